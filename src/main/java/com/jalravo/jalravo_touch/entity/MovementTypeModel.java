/*
 * Pairs a movement type's id and name as strings, exposed as getTypeId/setTypeId and
 * getTypeName/setTypeName with no checks.
 */
package com.jalravo.jalravo_touch.entity;

public class MovementTypeModel {

    private String Id;
    private String Name;

    public String getTypeId() {
        return Id;
    }

    public void setTypeId(String Id) {
        this.Id = Id;
    }

    public String getTypeName() {
        return Name;
    }

    public void setTypeName(String Name) {
        this.Name = Name;
    }

}
