/*
 * Draws a voucher receipt onto a bitmap for printing. createBitmap sets the width from the printer
 * line width, starts with a white 1100-px canvas and calls the write helpers in a fixed order.
 * Each helper takes the current y, draws below it and returns the y under what it drew. The order
 * is store headers, a divider, an asset image, the voucher code, the amount, an optional expiry
 * date, a second divider, the issue date and the cash register description. The working bitmap is
 * then copied into one trimmed to the final y.
 */
package com.ixvibex.pos.vouchers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class VoucherBitmapCreator {

	Context context;
	/**
	 * Static, so a change applies to every creator that draws afterwards.
	 */
	public static int textColor = Color.BLACK;

	PrintableDocument doc;
	
	private Bitmap image;
	/**
	 * Holds 576 until createBitmap recomputes it from the line width, and getWidth reports that
	 * value.
	 */
	private int bitmapWidth = 576;
	private float doubleWScaleX = 1.4f;
	private float doubleHScaleX = 0.7f;
	private float normalScaleX = 1.0f;
	boolean negativePrint = false, centerPrint = false, rightPrint = false;
	public static final float DOUBLE_TEXT_SIZE = 40.0f;
	public static final float XDOUBLE_TEXT_SIZE = 60.0f;
	public static final float XXDOUBLE_TEXT_SIZE = 80.0f;
	private static final float HUGE_TEXT_SIZE = 65.0f;
	public static final float NORMAL_TEXT_SIZE = 25.0f;	
	private static final float BIG_TEXT_SIZE = 50.0f;
	String printableFilePath;
	Voucher voucher = null;
	int lineWidth;
	
	public VoucherBitmapCreator(Context ctx, Voucher voucher) {
		context = ctx;
		this.voucher = voucher;
	}
	
	public Bitmap createBitmap(int lineWidth) {
		
		this.lineWidth = lineWidth;
		
		//check for paper width
		float yPos = 0;
		// The multiplication comes first in integer arithmetic: 32 characters give 576*32/48 = 384
		// px, and 42 give 24192/48 = 504 px.
		bitmapWidth = 576*lineWidth/48;
		
		// The fixed height is a working size; the returned bitmap is cut to the y the helpers
		// reach.
		image = Bitmap.createBitmap(bitmapWidth, 1100, Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.bold);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		
		//---------------------------------------------
		
		yPos = writeHeaders( canvas, yPos );
		
		//divider
		yPos += 10;
		yPos = writeDivider( canvas, yPos );
		
		//image
		yPos = writeAssetImage( canvas, yPos );
		
		//title
		yPos = writeTitle( canvas, yPos );
		
		//amount
		yPos = writeAmount( canvas, yPos );
		
		//exp date
		yPos = writeExpirationDate( canvas, yPos );
		
		//divider
		yPos += 5;
		yPos = writeDivider( canvas, yPos );
		
		//datetime
		yPos += 5;
		yPos = writeIssueDate( canvas, yPos );

		//cash register
		yPos += 5;
		yPos = writeCashRegister(canvas, yPos);

		//---------------------------------------------
		//resize to the required height
		return resizeImage(image, (int) Math.ceil(yPos));
	}
	
	/**
	 * Each line advances y by one line height before it is drawn, so the first header sits one
	 * line below the starting y. The block ends with 30 px of padding.
	 */
	protected float writeHeaders(Canvas canvas, float yPos) {
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.regular);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		float centeredX = bitmapWidth / 2;
		String headerLine;
		float lineH = getTextHeight(paint);
		List<String> file_text = FiscalPrinterOptions.getIntestazioneCassa();
		for (int i = 0; i < file_text.size(); i++) {
			headerLine = file_text.get(i) + "\n";
			yPos += lineH;
			canvas.drawText(headerLine,centeredX, yPos + getTextBaseline(paint), paint);
		}
		yPos += 30; //extra space
		return yPos;
	}

	/**
	 * The bar spans y+5 to y+7, but only 10 px in total are added. The next item therefore starts
	 * 3 px below the bar.
	 */
	protected float writeDivider(Canvas canvas, float yPos) {
		float dividerThickness = 2;
		
		//divider
		yPos += 5;
		Paint p = new Paint();
		p.setColor(Color.BLACK);
        canvas.drawRect(0, yPos, bitmapWidth, yPos+dividerThickness, p);
        yPos += 5;
		return yPos;
	}
	
	/**
	 * The image is centred and drawn 20 px below y, and y advances by its height plus 30. When the
	 * asset is missing or cannot be decoded, nothing is drawn and y is unchanged.
	 */
	protected float writeAssetImage(Canvas canvas, float yPos) {
		
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.regular);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
				
		//image
		Bitmap assetImage = openImageInAssets("gift.png");
				
		if(assetImage != null) {
	
			canvas.drawBitmap(assetImage, (bitmapWidth-assetImage.getWidth())/2, yPos+20, paint);
			yPos += assetImage.getHeight()+30;
		}

		return yPos;
	}
	
	/**
	 * One bold centred line with the localized voucher label followed by the code.
	 */
	protected float writeTitle(Canvas canvas, float yPos) {
		
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.bold);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = yPos + getTextBaseline(paint);
		float lineHeight = getTextHeight(paint);
		float centeredX = bitmapWidth / 2;
		canvas.drawText(context.getString(R.string.voucher) + " " + voucher.code, centeredX, baseline, paint);
		return yPos += lineHeight;
		
	}
	
	protected float writeAmount(Canvas canvas, float yPos) {
		Paint p = new Paint();
		// Line widths above 32 characters use 80 px text, narrower ones 60 px. For example, 48
		// gives 80 and 32 gives 60.
		p.setTextSize(lineWidth > 32 ? XXDOUBLE_TEXT_SIZE : XDOUBLE_TEXT_SIZE);
		p.setTextScaleX(1.0f);
		p.setTypeface(FontUtils.bold);
		p.setColor(textColor);
		p.setTextAlign(Paint.Align.CENTER);
		
		yPos += 30;
		
		float lineY = yPos + getTextHeight(p);
		float baseline = yPos + getTextBaseline(p);
		float centeredX = bitmapWidth / 2;
		
		canvas.drawText(""+Utils.formatPriceWithCurrency(voucher.amount), centeredX, baseline, p);
		// The amount line has 30 px of space above and 30 px below.
		return yPos += getTextHeight(p) + 30;
	}
	
	protected float writeExpirationDate(Canvas canvas, float yPos) {
		float lineH;
		float xpos;
		Paint paint = new Paint();
		// As with the amount, wide paper gets 40 px text instead of 25 px.
		paint.setTextSize(lineWidth > 32 ? DOUBLE_TEXT_SIZE : NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.bold);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.CENTER);
		float centeredX = bitmapWidth / 2;
		float baseline;
		// An expiration of 0 means no expiry, so the line is skipped and y is returned unchanged.
		if(voucher.expirationTimestamp > 0) {
			lineH = getTextHeight(paint);
			xpos = centeredX;
			baseline = yPos + getTextBaseline(paint);
			canvas.drawText(context.getString(R.string.valid_until)+" "+Utils.getDateString(voucher.expirationTimestamp), xpos, baseline, paint);
			yPos += lineH;
		}
		return yPos;
	}
	
	/**
	 * Left-aligned at x = 0, unlike the centred lines above.
	 */
	protected float writeIssueDate(Canvas canvas, float yPos) {
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.regular);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		float lineH = getTextHeight(paint);
		float baseline = yPos + getTextBaseline(paint);
		canvas.drawText(context.getString(R.string.issued)+" "+Utils.getDateString(voucher.issueTimestamp), 0, baseline, paint);
		return yPos += lineH;
	}

	/**
	 * The description comes from Utils and is drawn left-aligned at x = 0 in regular type.
	 */
	protected float writeCashRegister(Canvas canvas, float yPos) {
		String cr = Utils.getCashRegisterIDDescription(context);
		Paint paint = new Paint();
		paint.setTextSize(NORMAL_TEXT_SIZE);
		paint.setTextScaleX(1.0f);
		paint.setTypeface(FontUtils.regular);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		float lineH = getTextHeight(paint);
		float baseline = yPos + getTextBaseline(paint);
		canvas.drawText(cr, 0, baseline, paint);
		return yPos += lineH;
	}
	
	/**
	 * Opens an image from the assets folder
	 */
	protected Bitmap openImageInAssets(String nameOfImage) {
		AssetManager am = context.getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = am.open(nameOfImage);
			if (is != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(is, null, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Resize the created bitmap according to the required height
	 */
	protected Bitmap resizeImage(Bitmap bitmap, int newHeight) {
		Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, newHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();
		paint.setColor(textColor);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return newBitmap;
	}

	/**
	 * ascent is negative above the baseline, so it is negated. An ascent of -20 gives a baseline
	 * 20.5 px below the line top.
	 */
	private float getTextBaseline(Paint paint) {
		return (-paint.ascent() + 0.5f);
	}

	/**
	 * With an ascent of -20 and a descent of 5, a line is 20.5 + 5 + 0.5 = 26 px tall.
	 */
	private float getTextHeight(Paint paint) {
		return (getTextBaseline(paint) + paint.descent() + 0.5f);
	}
	
	public int getWidth() {		
		return bitmapWidth;
	}
	
	/**
	 * Reports the height of the 1100-px working image, not of the trimmed bitmap that createBitmap
	 * returns, and 0 before the first call.
	 */
	public int getHeight() {
		if(image != null)
			return image.getHeight();
		return 0;
	}
	
	/**
	 * Only the working image is recycled. The trimmed bitmap returned by createBitmap is a
	 * separate bitmap and is not affected.
	 */
	public void reset() {
		if(image != null)
			image.recycle();
		negativePrint = centerPrint = rightPrint = false;
		printableFilePath = null;
	}
}
