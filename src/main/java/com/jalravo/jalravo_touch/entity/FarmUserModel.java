package com.jalravo.jalravo_touch.entity;

/**
 * Element of FarmUserList in the herd master data.
 */
public class FarmUserModel {

    private String Id;
    private String Name;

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

}
