/*
 * Carries an animal's id, official tag and mapping id, and turns the animal into a one-entry
 * ContentValues fragment that AnimalWeightList builds its weighing row on.
 */
package com.jalravo.jalravo_touch.entity;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;

public class Animal {

    @Expose
    private String Id;
    @Expose
    private String OfficialTag;
    @Expose
    private String AnimalMappingId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getOfficialTag() {
        return OfficialTag;
    }

    public void setOfficialTag(String OfficialTag) {
        this.OfficialTag = OfficialTag;
    }

    public String getAnimalMappingId() {
        return AnimalMappingId;
    }

    public void setAnimalMappingId(String AnimalMappingId) {
        this.AnimalMappingId = AnimalMappingId;
    }

    /**
     * Returns a new map with the single key WEIGHING_ANIMAL_ANIMAL_KEY; the string comparison
     * picks getOfficialTag for its value, the same value getAnimalKey returns.
     */
    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();

        if ("ANIMAL_RECORD_OFFICIAL_TAG".equals("ANIMAL_RECORD_OFFICIAL_TAG")) {
            values.put("WEIGHING_ANIMAL_ANIMAL_KEY", getOfficialTag());
        } else {
            values.put("WEIGHING_ANIMAL_ANIMAL_KEY", getAnimalMappingId());
        }
        return values;

    }

    public String getAnimalKey() {
        return ("ANIMAL_RECORD_OFFICIAL_TAG".equals("ANIMAL_RECORD_OFFICIAL_TAG")) ? getOfficialTag() :
                getAnimalMappingId();
    }

}
