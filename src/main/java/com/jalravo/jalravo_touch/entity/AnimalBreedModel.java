/*
 * Holds a breed's id, name and code; the accessors carry a Breed prefix, so getBreedId and
 * setBreedId read and write the Id field.
 */
package com.jalravo.jalravo_touch.entity;

public class AnimalBreedModel {

    private String Id;
    private String BreedName;
    private String BreedCode;


    public String getBreedId() {
        return Id;
    }

    public void setBreedId(String id) {
        this.Id = id;
    }

    public String getBreedName() {
        return BreedName;
    }

    public void setBreedName(String breedName) {
        this.BreedName = breedName;
    }

    public String getBreedCode() {
        return BreedCode;
    }

    public void setBreedCode(String breedCode) {
        this.BreedCode = breedCode;
    }
}
