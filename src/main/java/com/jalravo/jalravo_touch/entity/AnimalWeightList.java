/*
 * Links one animal to one weighing, with the weight amount and mapping id, and flattens the pair
 * into a ContentValues row whose keys all start with WEIGHING_ANIMAL_.
 */
package com.jalravo.jalravo_touch.entity;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;

public class AnimalWeightList {
	
	@Expose
	private String Id;
	@Expose
	private Animal Animal;
	@Expose
	private String WeightId;
	@Expose
	private String WeightAmount;
	@Expose
	private String WeightMappingId;

	public AnimalWeightList() {
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public Animal getAnimal() {
		return Animal;
	}

	public void setAnimal(Animal animal) {
		this.Animal = animal;
	}

	public String getWeightId() {
		return WeightId;
	}

	public void setWeightId(String weightId) {
		this.WeightId = weightId;
	}

	public String getWeightAmount() {
		return WeightAmount;
	}

	public void setWeightAmount(String weightAmount) {
		this.WeightAmount = weightAmount;
	}

	public String getWeightMappingId() {
		return WeightMappingId;
	}

	public void setWeightMappingId(String WeightMappingId) {
		this.WeightMappingId = WeightMappingId;
	}

	/**
	 * Copies the animal's map first, so the row gets WEIGHING_ANIMAL_ANIMAL_KEY plus the four keys
	 * put here, five in all; setAnimal must run before this call, since a null animal throws
	 * NullPointerException.
	 */
	public ContentValues toContentValues() {

		ContentValues values = new ContentValues(getAnimal().toContentValues());

		values.put("WEIGHING_ANIMAL_LATEST_WEIGHT", getWeightAmount());
		values.put("WEIGHING_ANIMAL_ID", getId());
		values.put("WEIGHING_ANIMAL_WEIGHING_MAPPING_ID", getWeightMappingId());
		values.put("WEIGHING_ANIMAL_WEIGHING_ID", getWeightId());

		return values;

	}

}
