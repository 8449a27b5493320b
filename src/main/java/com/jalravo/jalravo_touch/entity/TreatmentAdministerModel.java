/*
 * Pairs an id and a name as strings, exposed as getAdministerId/setAdministerId and
 * getAdministerName/setAdministerName with no checks.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentAdministerModel {

    private String Id;
    private String Name;

    public String getAdministerId() {
        return Id;
    }

    public void setAdministerId(String Id) {
        this.Id = Id;
    }

    public String getAdministerName() {
        return Name;
    }

    public void setAdministerName(String Name) {
        this.Name = Name;
    }

}
