/*
 * Holds an approved chemical's id, product name and PCS number as strings, each behind a plain
 * getter and setter with matching names and no validation.
 */
package com.jalravo.jalravo_touch.entity;

public class ApprovedChemicalModel {

    private String ChemicalId;

    private String ProductName;
    private String PCSNumber;

    public String getChemicalId() {
        return ChemicalId;
    }

    public void setChemicalId(String chemicalId) {
        this.ChemicalId = chemicalId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public String getPCSNumber() {
        return PCSNumber;
    }

    public void setPCSNumber(String pCSNumber) {
        this.PCSNumber = pCSNumber;
    }

}
