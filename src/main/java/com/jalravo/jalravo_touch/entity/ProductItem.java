/*
 * Holds the state of one product row: identity, a checked flag, and for rate, water and program a
 * text value, a position and an id each; fields have package access, so classes in this package
 * can bypass the accessors.
 */
package com.jalravo.jalravo_touch.entity;

public class ProductItem {

    /**
     * Identity fields start null, so an unfilled item reads as null rather than empty.
     */
    String productId = null;
    String productMappingId = null;
    String productName = null;
    /**
     * Starts unchecked; isChecked with setChecked forms the boolean property checked.
     */
    boolean isChecked = false;
    /**
     * Rate, water and program text default to "" while their unit fields default to null, so
     * calling isEmpty on a fresh productRate works but the same call on productRateUnit throws.
     */
    String productRate = "";
    String productWater = "";
    String productRateUnit = null;
    String productWaterUnit = null;
    String productProgram = "";
    /**
     * These positions default to 0, so an item never set looks the same as one set to position 0;
     * only pos uses -1 to mark unset.
     */
    int productRateUnitPos = 0;
    int productWaterUnitPos = 0;
    int productProgramPos = 0;

    /**
     * The id forms are stored apart from the text and position forms; setting one leaves the other
     * two as they were, so callers must update all three together to keep them matching.
     */
    String productRateUnitId = null;
    String productWaterUnitId = null;
    String productProgramId = null;
    /**
     * Work area and quantity default to null, unlike the "" of productRate and productWater.
     */
    String productWorkArea = null;
    String productQuantity = null;
    /**
     * Starts at -1, so a check pos < 0 tells a never-assigned item apart from one set to 0 or
     * above.
     */
    int pos = -1;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductMappingId() {
        return productMappingId;
    }

    public void setProductMappingId(String productMappingId) {
        this.productMappingId = productMappingId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getProductRate() {
        return productRate;
    }

    public void setProductRate(String productRate) {
        this.productRate = productRate;
    }

    public String getProductWater() {
        return productWater;
    }

    public void setProductWater(String productWater) {
        this.productWater = productWater;
    }

    public String getProductProgram() {
        return productProgram;
    }

    public void setProductProgram(String productProgram) {
        this.productProgram = productProgram;
    }

    public String getProductWorkArea() {
        return productWorkArea;
    }

    public void setProductWorkArea(String productWorkArea) {
        this.productWorkArea = productWorkArea;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getProductRateUnit() {
        return productRateUnit;
    }

    public void setProductRateUnit(String productRateUnit) {
        this.productRateUnit = productRateUnit;
    }

    public String getProductWaterUnit() {
        return productWaterUnit;
    }

    public void setProductWaterUnit(String productWaterUnit) {
        this.productWaterUnit = productWaterUnit;
    }

    public int getProductRateUnitPos() {
        return productRateUnitPos;
    }

    public void setProductRateUnitPos(int productRateUnitPos) {
        this.productRateUnitPos = productRateUnitPos;
    }

    public int getProductWaterUnitPos() {
        return productWaterUnitPos;
    }

    public void setProductWaterUnitPos(int productWaterUnitPos) {
        this.productWaterUnitPos = productWaterUnitPos;
    }

    public int getProductProgramPos() {
        return productProgramPos;
    }

    public void setProductProgramPos(int productProgramPos) {
        this.productProgramPos = productProgramPos;
    }

    public String getProductRateUnitId() {
        return productRateUnitId;
    }

    public void setProductRateUnitId(String productRateUnitId) {
        this.productRateUnitId = productRateUnitId;
    }

    public String getProductWaterUnitId() {
        return productWaterUnitId;
    }

    public void setProductWaterUnitId(String productWaterUnitId) {
        this.productWaterUnitId = productWaterUnitId;
    }

    public String getProductProgramId() {
        return productProgramId;
    }

    public void setProductProgramId(String productProgramId) {
        this.productProgramId = productProgramId;
    }

}
