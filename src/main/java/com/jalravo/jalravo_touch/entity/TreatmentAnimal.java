/*
 * Links an animal record id with its mapping id, both strings, reached through getAnimalRecordId
 * and getAnimalRecordMappingId and matching setters that store values unchanged.
 */
package com.jalravo.jalravo_touch.entity;

public class TreatmentAnimal {

    private String Id;
    private String AnimalMappingId;

    public String getAnimalRecordId() {
        return Id;
    }

    public void setAnimalRecordId(String Id) {
        this.Id = Id;
    }

    public String getAnimalRecordMappingId() {
        return AnimalMappingId;
    }

    public void setAnimalRecordMappingId(String AnimalMappingId) {
        this.AnimalMappingId = AnimalMappingId;
    }

}
