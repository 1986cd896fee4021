package com.ixvibex.pos.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixvibex.core.print.DocumentLine;
import com.ixvibex.core.print.LineToken;
import com.ixvibex.core.print.PrintableDocument;

import java.util.ArrayList;

/**
 * Turns a document, or an image file, into the raster a thermal printer prints (for printers and
 * scripts that can't print their text): one dot per pixel, black on white, 12 dots per character
 * of the line width. getPixels() gives the data of the raster command GS v 0 after its mode byte:
 * xL xH yL yH and then the rows, 8 dots a byte, the first dot in the top bit.
 */
public class BitmapPrinter {

	/** The colour that counts as ink. */
	public static int textColor = Color.BLACK;

	private static final int DOTS_PER_CHAR = 12;
	private static final int LINE_HEIGHT = 24;

	private final ArrayList<String> lines;
	private final int width;
	private Bitmap bitmap;

	public BitmapPrinter(Context context, com.ixvibex.core.print.PrintableDocument document, int lineWidth) {
		this.lines = document.getLines();
		this.width = (lineWidth * DOTS_PER_CHAR + 7) / 8 * 8;
	}

	/** An image file, scaled to the width of the line when it is wider. */
	public BitmapPrinter(Context context, String imagePath, int lineWidth) {
		this.lines = null;
		int maxWidth = (lineWidth * DOTS_PER_CHAR + 7) / 8 * 8;
		Bitmap b = BitmapFactory.decodeFile(imagePath);
		if (b != null && b.getWidth() > maxWidth)
			b = Bitmap.createScaledBitmap(b, maxWidth, Math.max(1, b.getHeight() * maxWidth / b.getWidth()), true);
		this.width = b == null ? 0 : (b.getWidth() + 7) / 8 * 8;
		if (b != null) {
			bitmap = Bitmap.createBitmap(width, b.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(b, 0, 0, null);
		}
	}

	private static float scaleX(int modifier) {
		switch (modifier) {
			case PrintableDocument.FORMAT_DOUBLE_HW:
			case PrintableDocument.FORMAT_DOUBLE_W:
			case PrintableDocument.FORMAT_BIG_TEXT:
			case PrintableDocument.FORMAT_HUGE_TEXT:
				return 2f;
			default:
				return 1f;
		}
	}

	private static int lineScaleY(DocumentLine line) {
		int scale = 1;
		for (LineToken t : line.tokens) {
			switch (t.modifierCode) {
				case PrintableDocument.FORMAT_DOUBLE_HW:
				case PrintableDocument.FORMAT_DOUBLE_H:
				case PrintableDocument.FORMAT_DOUBLE_H2:
				case PrintableDocument.FORMAT_BIG_TEXT:
					scale = Math.max(scale, 2);
					break;
				case PrintableDocument.FORMAT_HUGE_TEXT:
					scale = Math.max(scale, 3);
					break;
			}
		}
		return scale;
	}

	/** Draws the document's lines; false when there is nothing to draw. */
	public boolean textAsBitmap() {
		if (lines == null || lines.isEmpty() || width == 0)
			return false;
		ArrayList<DocumentLine> parsed = new ArrayList<>();
		int height = 0;
		for (String l : lines) {
			DocumentLine dl = PrintableDocument.parseLine(l);
			parsed.add(dl);
			height += LINE_HEIGHT * lineScaleY(dl);
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setAntiAlias(false);
		int y = 0;
		for (DocumentLine dl : parsed) {
			int scaleY = lineScaleY(dl);
			y += LINE_HEIGHT * scaleY;
			float x = 0;
			int align = PrintableDocument.FORMAT_ALIGN_LEFT;
			boolean negative = false;
			for (LineToken t : dl.tokens) {
				int m = t.modifierCode;
				if (m == PrintableDocument.FORMAT_ALIGN_LEFT || m == PrintableDocument.FORMAT_ALIGN_CENTER
						|| m == PrintableDocument.FORMAT_ALIGN_RIGHT)
					align = m;
				else if (m == PrintableDocument.FORMAT_NEGATIVE)
					negative = true;
				else if (m == PrintableDocument.FORMAT_UNSET_NEGATIVE || m == PrintableDocument.FORMAT_POSITIVE)
					negative = false;
				if (t.s == null || t.s.length() == 0 || t.type == LineToken.QRCODE_TYPE)
					continue;
				paint.setTextSize(LINE_HEIGHT * 0.85f * scaleY);
				paint.setTextScaleX(scaleX(m) / scaleY);
				float textWidth = paint.measureText(t.s);
				if (align == PrintableDocument.FORMAT_ALIGN_CENTER)
					x = (width - textWidth) / 2;
				else if (align == PrintableDocument.FORMAT_ALIGN_RIGHT)
					x = width - textWidth;
				if (negative) {
					paint.setColor(textColor);
					canvas.drawRect(x, y - LINE_HEIGHT * scaleY, x + textWidth, y, paint);
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(textColor);
				}
				canvas.drawText(t.s, x, y - LINE_HEIGHT * 0.2f * scaleY, paint);
				x += textWidth;
			}
		}
		return true;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** xL xH yL yH (bytes per row, rows) and the rows of dots; empty without a bitmap. */
	public byte[] getPixels() {
		if (bitmap == null)
			return new byte[0];
		int w = bitmap.getWidth(), h = bitmap.getHeight(), bytesPerRow = w / 8;
		int[] row = new int[w];
		byte[] data = new byte[4 + bytesPerRow * h];
		data[0] = (byte) (bytesPerRow & 0xff);
		data[1] = (byte) ((bytesPerRow >> 8) & 0xff);
		data[2] = (byte) (h & 0xff);
		data[3] = (byte) ((h >> 8) & 0xff);
		for (int y = 0; y < h; y++) {
			bitmap.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int c = row[x];
				int luminance = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
				if (Color.alpha(c) > 127 && luminance < 128)
					data[4 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
			}
		}
		return data;
	}

	/** Frees the bitmap. */
	public void reset() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}
