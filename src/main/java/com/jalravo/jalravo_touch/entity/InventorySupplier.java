/*
 * Holds one supplier as four strings: id, name, phone number and contact mapping id.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Supplier of an inventory order; sent under Supplier and stored as JSON in INVENTORY_RECORD_SUPPLIER.
 */
public class InventorySupplier {

    private String Id;
    private String Name;
    private String PhoneNumber;
    /**
     * Ties the supplier to a contact through the mapping id, the same field name that ContactModel
     * uses.
     */
    private String ContactMappingId;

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

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getContactMappingId() {
        return ContactMappingId;
    }

    public void setContactMappingId(String ContactMappingId) {
        this.ContactMappingId = ContactMappingId;
    }

}
