/*
 * Custom view that draws a bar, filled from the bottom, for value as a fraction of max. It prints
 * the percentage in the middle and the label near the bottom. set stores new values and calls
 * invalidate to redraw. The fill is drawn with paintH above 80% and with paintL otherwise.
 */
package com.ixvibex.pos.take_away;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TAWidget extends View {
	
	Paint paintH;
	Paint paintL;
	Paint paintT;
	
	Context context;
	
	
	public TAWidget(Context context) {
		super(context);
		this.context = context;
		initialize();
	}
	
	public TAWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}
	
	/**
	 * The paints are built once and reused on every draw.
	 */
	void initialize() {
		
		paintH = new Paint();
		paintH.setARGB(255, 244, 67, 54);
		paintH.setStyle(Paint.Style.FILL);
		paintH.setDither(true);
		paintH.setAntiAlias(true);

		paintL = new Paint();
		paintL.setARGB(255, 100, 221, 23);
		paintL.setStyle(Paint.Style.FILL);
		paintL.setDither(true);
		paintL.setAntiAlias(true);

		paintT = new Paint();
		paintT.setColor(Color.BLACK);
		paintT.setTextAlign(Paint.Align.CENTER);
		paintT.setTextSize(16);

		paintTS = new Paint();
		paintTS.setColor(Color.BLACK);
		paintTS.setTextAlign(Paint.Align.CENTER);
		paintTS.setTextSize(12);

		paintB = new Paint();
		paintB.setColor(Color.GRAY);
		paintB.setStyle(Paint.Style.STROKE);
		paintB.setDither(true);
		paintB.setAntiAlias(true);

		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * These defaults apply until set is first called.
	 */
	int max = 100;
	int value = 0;
	int h = 0, w = 0;
	
	Paint paintB;

	public void set(int max, int value, String label) {
		this.max = max;
		this.value = value;
		this.label = label;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With max 100, value 50 and height 200: percent is 0.5, y is 100, the lower half is
		// filled with paintL, and the text reads "50%".
		float percent = ((float)value) / ((float)max); 
		float y = 0;
		
		// Above 100% the fill is capped at full height, but the text still shows the real value,
		// such as "150%".
		if(percent > 1.0)
			y = 0;
		else
			y = (canvas.getHeight() - canvas.getHeight() * percent);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintB);
		// The gray outline is drawn first, then the fill from y down to the bottom edge.
		canvas.drawRect(0, y, canvas.getWidth(), canvas.getHeight(), percent > 0.8 ? paintH : paintL);
		// Ascent is negative, so subtracting half of descent plus ascent centers the text on the
		// middle.
		float ypos = ((int)(canvas.getHeight()/2 - ((paintT.descent() + paintT.ascent()) / 2))); 
		canvas.drawText((int)(percent * 100) + "%",
				 (canvas.getWidth()/2),
				 ypos,
				 paintT);
		// The label's baseline is placed 10 pixels above a point centered on the bottom edge.
		ypos = ((int)(canvas.getHeight() - ((paintTS.descent() + paintTS.ascent()) / 2) - 10)); 
		canvas.drawText(label,
				 (canvas.getWidth()/2),
				 ypos,
				 paintTS);
	}

	String label;
	Paint paintTS;
	
}
