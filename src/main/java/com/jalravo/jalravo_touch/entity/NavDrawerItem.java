package com.jalravo.jalravo_touch.entity;

/**
 * One row of a slide-menu drawer: its label and its icon (a drawable resource id, or -1 for none).
 */
public class NavDrawerItem {

	private String title;
	private int icon;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
