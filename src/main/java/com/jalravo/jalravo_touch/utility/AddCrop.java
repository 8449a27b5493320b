/*
 * Holds one row of a crop or location entry and carries it between Android components as a
 * Parcelable. One constructor fills the crop fields and the other fills the location fields, so
 * any field the chosen constructor skips keeps its default of null or 0. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The amount and the two areas are
 * rounded to two decimals on the way out, so a round trip through a Parcel can change them
 * slightly.
 */
package com.jalravo.jalravo_touch.utility;

import android.os.Parcel;
import android.os.Parcelable;

public class AddCrop implements Parcelable {
	private int id = 0;
	private int position = 0;

	private String cropId = null;
	private String cropName = null;
	private String fieldName = null;
	private double amount = 0;

	private String cropMappingId;
	private String cropSeason;
	private String locationId = null;
	private String locationName = null;
	private double locationTotalArea = 0;
	private double locationWorkArea = 0;

	/**
	 * Crop form: locationName stays null and both location areas stay 0.
	 */
	public AddCrop(int _id, String _cropName, String _fieldName,
			double _amount, int _position, String _cropId, String _cropMappingId, String _cropSeason,String _locationId) {
		super();
		id = _id;
		cropName = _cropName;
		fieldName = _fieldName;
		amount = _amount;
		position = _position;
		cropId = _cropId;
		cropMappingId = _cropMappingId;
		cropSeason = _cropSeason;
		locationId = _locationId;

	}

	/**
	 * Location form: the crop name, field name, crop id, mapping id and season stay null, and
	 * amount stays 0.
	 */
	public AddCrop(int _id, String _locationName, double _locationTotalArea,
			double _locationWorkArea, int _position,String _locationId) {
		super();
		id = _id;
		position = _position;
		locationId = _locationId;
		locationName = _locationName;
		locationWorkArea = _locationWorkArea;
		locationTotalArea = _locationTotalArea;

	}

	/**
	 * Reads id, position, amount, five strings, location name and then the two areas, in exactly
	 * the order writeToParcel writes them. A change to either side must be made to the other, or
	 * every later value is read from the wrong slot.
	 */
	public AddCrop(Parcel parcel) {
		id = parcel.readInt();
		position = parcel.readInt();
		amount = parcel.readDouble();
		cropName = parcel.readString();
		fieldName = parcel.readString();
		cropId = parcel.readString();
		cropMappingId = parcel.readString();
		cropSeason = parcel.readString();
		locationId = parcel.readString();
		locationName = parcel.readString();
		locationTotalArea = parcel.readDouble();
		locationWorkArea = parcel.readDouble();

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCropId() {
		return cropId;
	}

	public void setCropId(String cropId) {
		this.cropId = cropId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public double getLocationTotalArea() {
		return locationTotalArea;
	}

	public void setLocationTotalArea(double locationTotalArea) {
		this.locationTotalArea = locationTotalArea;
	}

	public double getLocationWorkArea() {
		return locationWorkArea;
	}

	public void setLocationWorkArea(double locationWorkArea) {
		this.locationWorkArea = locationWorkArea;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(id);
		parcel.writeInt(position);
		double tempWorkArea = amount;
		// Rounds to two decimals by scaling, rounding to the nearest long and scaling back. For
		// example, 1.239 becomes 123.9, which rounds to 124 and gives 1.24.
		double doubleRoundOff_area = Math.round(tempWorkArea * 100.0) / 100.0;
		parcel.writeDouble(doubleRoundOff_area);
		parcel.writeString(cropName);
		parcel.writeString(fieldName);
		parcel.writeString(cropId);
		parcel.writeString(cropMappingId);
		parcel.writeString(cropSeason);
		parcel.writeString(locationId);
		parcel.writeString(locationName);
		// The same variable is reused to round the total area and then the work area before each
		// is written.
		doubleRoundOff_area = Math.round(locationTotalArea * 100.0) / 100.0;
		parcel.writeDouble(doubleRoundOff_area);
		doubleRoundOff_area = Math.round(locationWorkArea * 100.0) / 100.0;
		parcel.writeDouble(doubleRoundOff_area);
	}

	//Serializing data using Parcelable 
	public static final Parcelable.Creator<AddCrop> CREATOR = new Parcelable.Creator<AddCrop>() {

		@Override
		public AddCrop createFromParcel(Parcel parcel) {
			return new AddCrop(parcel);
		}

		@Override
		public AddCrop[] newArray(int size) {
			return new AddCrop[size];
		}
	};
	
	public String getCropMappingId() {
		return cropMappingId;
	}

	public void setCropMappingId(String cropMappingId) {
		this.cropMappingId = cropMappingId;
	}

	public String getCropSeason() {
		return cropSeason;
	}

	public void setCropSeason(String cropSeason) {
		this.cropSeason = cropSeason;
	}

}
