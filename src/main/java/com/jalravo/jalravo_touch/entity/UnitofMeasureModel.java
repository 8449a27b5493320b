package com.jalravo.jalravo_touch.entity;

/**
 * Element of UnitofMeasureModels in the crop master data.
 */
public class UnitofMeasureModel {

    private String Id;
    private String Text;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

}
