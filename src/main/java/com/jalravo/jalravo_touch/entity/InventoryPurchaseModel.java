/*
 * Holds one inventory purchase line as strings, together with the purchased InventoryItem and a
 * public edit flag; every setter stores its argument as is, with no parsing or checks.
 */
package com.jalravo.jalravo_touch.entity;

public class InventoryPurchaseModel {

    /**
     * Public and mutable, so callers can read or flip it directly without an accessor; it starts
     * false for every new instance.
     */
    public boolean isEditable = false;
    private String BatchId;
    private String Type;
    /**
     * Quantity, UnitPrice, TaxId, taxAmount and totalPrice are stored independently and no method
     * here computes one from another, so changing Quantity leaves totalPrice as it was until a
     * caller sets it again.
     */
    private String Quantity;
    private String UnitPrice;
    private String TaxId;
    private String taxAmount;
    private String totalPrice;
    private String BatchNo;
    private String PackSize;
    private String LocationId;
    /**
     * Stores the reference passed to the setter and the getter returns that same reference, so
     * changes made to the item through one holder are seen by every other holder of it.
     */
    private InventoryItem PurchaseInventoryItem;
    private String SeedTreatment;
    private String SeedLotNumber;
    private String HomeSaved;
    /**
     * taxEffectiveRate and TaxRate are separate fields with separate accessors; setting one never
     * touches the other.
     */
    private String taxEffectiveRate;
    /**
     * Read and written through getPcsMappNo and setPcsMappNo, so the accessor name does not follow
     * the field name and lookups by name must use the right one.
     */
    private String Mapp_PcsNo;
    private String TaxRate;

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTaxId() {
        return TaxId;
    }

    public void setTaxId(String taxId) {
        TaxId = taxId;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }


    public String getPackSize() {
        return PackSize;
    }

    public void setPackSize(String packSize) {
        PackSize = packSize;
    }

    public String getSeedTreatment() {
        return SeedTreatment;
    }

    public void setSeedTreatment(String seedTreatment) {
        SeedTreatment = seedTreatment;
    }

    public String getSeedLotNumber() {
        return SeedLotNumber;
    }

    public void setSeedLotNumber(String seedLotNumber) {
        SeedLotNumber = seedLotNumber;
    }

    public String getHomeSaved() {
        return HomeSaved;
    }

    public void setHomeSaved(String homeSaved) {
        HomeSaved = homeSaved;
    }


    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public InventoryItem getPurchaseInventoryItem() {
        return PurchaseInventoryItem;
    }

    public void setPurchaseInventoryItem(InventoryItem purchaseInventoryItem) {
        PurchaseInventoryItem = purchaseInventoryItem;

    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String t) {
        this.totalPrice = t;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String tax) {
        this.taxAmount = tax;
    }

    public String getTaxEffectiveRate() {
        return taxEffectiveRate;
    }

    public void setTaxEffectiveRate(String taxEffectiveRate) {
        this.taxEffectiveRate = taxEffectiveRate;
    }

    public String getPcsMappNo() {
        return Mapp_PcsNo;
    }

    public void setPcsMappNo(String PcsMappNo) {
        Mapp_PcsNo = PcsMappNo;
    }

    public String getTaxRate() {
        return TaxRate;
    }

    public void setTaxRate(String taxRate) {
        TaxRate = taxRate;
    }
}
