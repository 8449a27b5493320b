/*
 * Pairs a model name with an enabled flag; getModelName and setModelName read and write the Name
 * field.
 */
package com.jalravo.jalravo_touch.entity;

public class ApplicationModel {

	private String Name;
	private boolean IsEnabled;

	public boolean isEnabled() {
		return IsEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.IsEnabled = isEnabled;
	}

	public String getModelName() {
		return Name;
	}

	public void setModelName(String name) {
		this.Name = name;
	}

}
