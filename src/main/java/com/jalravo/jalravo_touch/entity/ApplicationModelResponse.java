/*
 * Wraps a list of ApplicationModel entries; the getter returns the stored list itself, null until
 * set.
 */
package com.jalravo.jalravo_touch.entity;

import java.util.List;

public class ApplicationModelResponse {

	private List<ApplicationModel> ApplicationModel;

	public List<ApplicationModel> getApplicationModelList() {
		return ApplicationModel;
	}

	public void setApplicationModelList(List<ApplicationModel> applicationModel) {
		this.ApplicationModel = applicationModel;
	}

}
