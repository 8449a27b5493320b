/*
 * Carries one product line, with its rate, water, name, work area, quantity and program, between
 * Android components as a Parcelable. Unlike AddCrop, it writes every double unrounded, so the
 * values read back match the ones written.
 */
package com.jalravo.jalravo_touch.utility;

import android.os.Parcel;
import android.os.Parcelable;

public class AddProduct implements Parcelable {

	private double productRate = 0;
	private double productWater = 0;
	private String product = null;
	private double productWorkArea = 0;
	private double productQuantity = 0;
	private String program = null;

	/**
	 * Copies each argument into its field and does no validation, so null strings and negative
	 * numbers are stored as given.
	 */
	public AddProduct(double _productRate, double _productWater,
			String _product, double _productWorkArea, double _productQuantity,
			String _program) {
		super();
		productRate = _productRate;
		productWater = _productWater;
		product = _product;
		productWorkArea = _productWorkArea;
		productQuantity = _productQuantity;
		program = _program;
	}

	/**
	 * Reads three doubles and two strings interleaved. The read order must match writeToParcel
	 * exactly, because a Parcel holds values by position, not by name.
	 */
	public AddProduct(Parcel parcel) {
		productRate = parcel.readDouble();
		productWater = parcel.readDouble();
		product = parcel.readString();
		productWorkArea = parcel.readDouble();
		productQuantity = parcel.readDouble();
		program = parcel.readString();

	}

	public double getProductRate() {
		return productRate;
	}

	public void setProductRate(double productRate) {
		this.productRate = productRate;
	}

	public double getProductWater() {
		return productWater;
	}

	public void setProductWater(double productWater) {
		this.productWater = productWater;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public double getProductWorkArea() {
		return productWorkArea;
	}

	public void setProductWorkArea(double productWorkArea) {
		this.productWorkArea = productWorkArea;
	}

	public double getProductQuantity() {
		return productQuantity;
	}

	public void setProductQuantity(double productQuantity) {
		this.productQuantity = productQuantity;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// The order here is rate, water, product, work area, quantity and program, which is the
		// same order the Parcel constructor reads.
		parcel.writeDouble(productRate);
		parcel.writeDouble(productWater);
		parcel.writeString(product);
		parcel.writeDouble(productWorkArea);
		parcel.writeDouble(productQuantity);
		parcel.writeString(program);
	}

	public static final Parcelable.Creator<AddProduct> CREATOR = new Parcelable.Creator<AddProduct>() {

		@Override
		public AddProduct createFromParcel(Parcel parcel) {
			return new AddProduct(parcel);
		}

		@Override
		public AddProduct[] newArray(int size) {
			return new AddProduct[size];
		}
	};
}
