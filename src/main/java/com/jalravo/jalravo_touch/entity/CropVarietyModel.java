/*
 * Holds one crop variety: its Id, a CropTypeID tying it to a crop type, a name reached through
 * getCropVarietyName, and a separate _id reached through getCursorAdapterId.
 */
package com.jalravo.jalravo_touch.entity;

public class CropVarietyModel {

    private String CropTypeID;
    /**
     * Read and written as CropVarietyName; the field and accessor names differ.
     */
    private String CropName;
    private String Id;
    private String _id;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCropTypeID() {
        return CropTypeID;
    }

    public void setCropTypeID(String CropTypeID) {
        this.CropTypeID = CropTypeID;
    }

    public String getCropVarietyName() {
        return CropName;
    }

    public void setCropVarietyName(String CropName) {
        this.CropName = CropName;
    }

    public String getCursorAdapterId() {
        return _id;
    }

    public void setCursorAdapterId(String _id) {
        this._id = _id;
    }
}
