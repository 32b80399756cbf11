package com.pz.util;

import android.graphics.drawable.Drawable;

/**
 * One entry of a PopuJar: an id the click handler dispatches on, a title and an icon.
 */
public class PopuItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;

	public PopuItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
