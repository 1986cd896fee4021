package com.ixvibex.pos.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images made smaller for the archive export: decoded with a sample size so that neither side
 * exceeds MAX_SIZE pixels.
 */
public class ImageUtils {

	private static final int MAX_SIZE = 1024;
	private static ImageUtils instance;

	public static synchronized ImageUtils getInstant() {
		if (instance == null)
			instance = new ImageUtils();
		return instance;
	}

	public Bitmap getCompressedBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
