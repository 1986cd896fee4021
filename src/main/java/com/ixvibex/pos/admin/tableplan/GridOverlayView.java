package com.ixvibex.pos.admin.tableplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the snap grid of the table plan; TablePlanView shows it while a table is moved or resized.
 */
public class GridOverlayView extends View {

	private float snapGridInterval;
	private final Paint paint = new Paint();

	public GridOverlayView(Context context) {
		super(context);
		paint.setColor(Color.argb(80, 0, 0, 0));
		paint.setStrokeWidth(1);
	}

	/**
	 * The distance between two grid lines, in pixels.
	 */
	public void setSnapGridInterval(float interval) {
		snapGridInterval = interval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (snapGridInterval <= 0)
			return;
		for (float x = snapGridInterval; x < getWidth(); x += snapGridInterval)
			canvas.drawLine(x, 0, x, getHeight(), paint);
		for (float y = snapGridInterval; y < getHeight(); y += snapGridInterval)
			canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
