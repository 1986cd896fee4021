package com.ixvibex.pos.ui.components.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction menu: its id (handed to the click listener), title and icon. A
 * sticky entry keeps the menu open when clicked (a title row).
 */
public class ActionItem {

	private final long actionId;
	private final String title;
	private final Drawable icon;
	private boolean sticky;

	public ActionItem(long actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public ActionItem(long actionId, String title) {
		this(actionId, title, null);
	}

	public ActionItem(long actionId, Drawable icon) {
		this(actionId, null, icon);
	}

	public long getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
