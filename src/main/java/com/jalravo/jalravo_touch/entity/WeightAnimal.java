/*
 * Holds one animal's entry in a weighing, with its weight kept as a double. The identifiers are
 * strings: its own id, the weighing and animal mapping ids, the animal id and the official tag.
 * getAnimalKey picks which of these identifiers the animal is keyed by.
 */
package com.jalravo.jalravo_touch.entity;

public class WeightAnimal {

    private String id;
    private String mappingId;
    private String animalWeighingMappingId;
    private String animalMappingId;
    private String animalOfficialTag;
    private String animalId;
    /**
     * The weight starts at 0 rather than being unset, so an animal that was never given a weight
     * reads as 0.0.
     */
    private double animalWeight = 0;


    public WeightAnimal() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public String getAnimalWeighingMappingId() {
        return animalWeighingMappingId;
    }

    public void setAnimalWeighingMappingId(String animalWeighingMappingId) {
        this.animalWeighingMappingId = animalWeighingMappingId;
    }

    public String getAnimalMappingId() {
        return animalMappingId;
    }

    public void setAnimalMappingId(String animalMappingId) {
        this.animalMappingId = animalMappingId;
    }

    public String getAnimalOfficialTag() {
        return animalOfficialTag;
    }

    public void setAnimalOfficialTag(String animalOfficialTag) {
        this.animalOfficialTag = animalOfficialTag;
    }

    public String getAnimalId() {
        return animalId;
    }

    public void setAnimalId(String animalId) {
        this.animalId = animalId;
    }

    public double getAnimalWeight() {
        return animalWeight;
    }

    public void setAnimalWeight(double animalWeight) {
        this.animalWeight = animalWeight;
    }

    public String getAnimalKey() {
        // The literal is compared with an equal literal, so the condition is true and the official
        // tag is returned; a null tag therefore gives a null key.
        return "ANIMAL_RECORD_OFFICIAL_TAG".equals("ANIMAL_RECORD_OFFICIAL_TAG") ? getAnimalOfficialTag()
                : getAnimalMappingId();
    }
}
