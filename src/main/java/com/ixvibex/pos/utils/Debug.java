package com.ixvibex.pos.utils;

import android.content.Context;

import com.ixvibex.pos.PosApplication;

import java.util.ArrayList;

/**
 * The entries of the service (debug) menu: each a label and the action it runs. An app adds its
 * own in define(), which the constructor calls; the actions run with the application's context.
 */
public class Debug {

	public static class DebugItem {
		public final String label;
		public final Runnable action;

		public DebugItem(String label, Runnable action) {
			this.label = label;
			this.action = action;
		}
	}

	protected Context context;
	protected final ArrayList<DebugItem> items = new ArrayList<>();

	public Debug() {
		context = PosApplication.getInstance();
		define();
	}

	protected void define() {
	}

	protected void add(DebugItem item) {
		items.add(item);
	}
}
