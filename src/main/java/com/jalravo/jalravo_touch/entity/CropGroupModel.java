/*
 * Holds one crop group with an Id, a name reached through getCropGroupName, and a separate _id
 * reached through getCursorAdapterId.
 */
package com.jalravo.jalravo_touch.entity;

public class CropGroupModel {

    private String Id;
    private String Name;
    /**
     * Independent of Id; setting one does not change the other.
     */
    private String _id;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCropGroupName() {
        return Name;
    }

    public void setCropGroupName(String Name) {
        this.Name = Name;
    }

    public void setCursorAdapterId(String _id) {
        this._id = _id;
    }

    public String getCursorAdapterId() {
        return _id;
    }
}
