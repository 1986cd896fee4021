package com.ixvibex.pos.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's typefaces, loaded once from the assets at start (Main), and the walk that puts them
 * on every text of a layout: bold text gets the bold face, any other the regular one.
 */
public class FontUtils {

	public static Typeface light;
	public static Typeface regular;
	public static Typeface bold;
	public static Typeface condensed;

	public static void loadFonts(Context context) {
		light = load(context, "fonts/Exo2Light.otf", Typeface.DEFAULT);
		regular = load(context, "fonts/Exo2Regular.otf", Typeface.DEFAULT);
		bold = load(context, "fonts/Exo2SemiBoldExpanded.otf", Typeface.DEFAULT_BOLD);
		condensed = load(context, "fonts/Exo2Condensed.otf", Typeface.DEFAULT);
	}

	private static Typeface load(Context context, String asset, Typeface fallback) {
		try {
			return Typeface.createFromAsset(context.getAssets(), asset);
		} catch (RuntimeException e) {
			Log.e("FontUtils", "font " + asset + " not found", e);
			return fallback;
		}
	}

	public static void setCustomFont(View view) {
		if (view == null || regular == null)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			Typeface current = tv.getTypeface();
			tv.setTypeface(current != null && current.isBold() ? bold : regular);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				setCustomFont(group.getChildAt(i));
		}
	}
}
