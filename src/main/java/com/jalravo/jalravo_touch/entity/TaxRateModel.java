/*
 * Holds one tax rate as five strings: id, name, effective rate, status and tax type.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Element of TaxRateModels in the crop master data.
 */
public class TaxRateModel {

    private String Id;
    private String Name;
    /**
     * EffectiveRate is text rather than a number, so a calculation must parse it and decide what
     * to do with an empty or malformed value.
     */
    private String EffectiveRate;
    private String Status;
    private String TaxType;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEffectiveRate() {
        return EffectiveRate;
    }

    public void setEffectiveRate(String EffectiveRate) {
        this.EffectiveRate = EffectiveRate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTaxType() {
        return TaxType;
    }

    public void setTaxType(String TaxType) {
        this.TaxType = TaxType;
    }

}
