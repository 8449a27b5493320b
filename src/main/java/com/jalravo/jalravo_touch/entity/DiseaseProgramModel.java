/*
 * Pairs a disease programme id with its name, both held as strings.
 */
package com.jalravo.jalravo_touch.entity;

/**
 * Element of DiseaseProgramModels in the crop master data.
 */
public class DiseaseProgramModel {

    private String Id;
    /**
     * Shown as the product's programme name when a spraying record is displayed.
     */
    private String DiseaseName;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getDiseaseName() {
        return DiseaseName;
    }

    public void setDiseaseName(String DiseaseName) {
        this.DiseaseName = DiseaseName;
    }

}
