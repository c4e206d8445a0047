package com.galriren.bgi;

/**
 * One drawer row: its title and icon resource, -1 when the row has no icon.
 */
public class NavDrawerItem {

	private final String title;
	private final int icon;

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
