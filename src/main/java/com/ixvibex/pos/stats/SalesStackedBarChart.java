/*
 * Turns the grid of a sales statistic into a stacked bar chart shown in its own activity. execute
 * flattens the chosen matrix and the header names into Intent extras under the EXTRA_* keys;
 * ChartActivity reads them back and hands them to ChartView, which draws the axes, one stacked bar
 * per column header and a legend of the row headers. The labels set beforehand become the activity
 * title and the name and description the chart reports.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * The sales grid as a stacked bar chart: one bar per column (X) header, stacked by the row (Y)
 * headers, measuring quantity or value as chosen for the grid. execute gives the Intent of the
 * activity that draws it.
 */
public class SalesStackedBarChart implements Ichart {

	/**
	 * Keys written by execute and read by ChartActivity; both sides must use the same ones.
	 */
	static final String EXTRA_X_LABEL = "x_label";
	static final String EXTRA_Y_LABEL = "y_label";
	static final String EXTRA_Z_LABEL = "z_label";
	static final String EXTRA_X_HEADERS = "x_headers";
	static final String EXTRA_Y_HEADERS = "y_headers";
	static final String EXTRA_VALUES = "values";

	private String xLabel = "", yLabel = "", zLabel = "";

	public void setXLabel(String label) {
		xLabel = label;
	}

	public void setYLabel(String label) {
		yLabel = label;
	}

	public void setZLabel(String label) {
		zLabel = label;
	}

	@Override
	public String getName() {
		return zLabel;
	}

	@Override
	public String getDesc() {
		return xLabel + " / " + yLabel;
	}

	/**
	 * The values travel row by row: values[x * ySize + y]. With FACT_BOTH the bars measure value.
	 */
	@Override
	public Intent execute(Context context, Sales.StatData data) {
		// The sizes come from the header lists, so the matrix must have at least xSize rows of
		// ySize values.
		int xSize = data.headersX.size();
		int ySize = data.headersY.size();
		String[] xHeaders = new String[xSize];
		String[] yHeaders = new String[ySize];
		for (int x = 0; x < xSize; x++)
			xHeaders[x] = data.headersX.items.get(x).name;
		for (int y = 0; y < ySize; y++)
			yHeaders[y] = data.headersY.items.get(y).name;
		double[][] matrix = data.factType == Sales.FACT_QUANTITY ? data.quantity : data.value;
		double[] values = new double[xSize * ySize];
		// Flattened so one double array fits in the Intent: with xSize 2 and ySize 3, matrix[1][2]
		// lands at values[5], and ChartView reads it back with the same formula.
		for (int x = 0; x < xSize; x++)
			for (int y = 0; y < ySize; y++)
				values[x * ySize + y] = matrix[x][y];

		Intent intent = new Intent(context, ChartActivity.class);
		intent.putExtra(EXTRA_X_LABEL, xLabel);
		intent.putExtra(EXTRA_Y_LABEL, yLabel);
		intent.putExtra(EXTRA_Z_LABEL, zLabel);
		intent.putExtra(EXTRA_X_HEADERS, xHeaders);
		intent.putExtra(EXTRA_Y_HEADERS, yHeaders);
		intent.putExtra(EXTRA_VALUES, values);
		return intent;
	}

	/**
	 * Shows the chart built by execute.
	 */
	public static class ChartActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent i = getIntent();
			// The title reads as "z label: x label / y label".
			setTitle(i.getStringExtra(EXTRA_Z_LABEL) + ": " + i.getStringExtra(EXTRA_X_LABEL) + " / " + i.getStringExtra(EXTRA_Y_LABEL));
			setContentView(new ChartView(this, i.getStringArrayExtra(EXTRA_X_HEADERS),
					i.getStringArrayExtra(EXTRA_Y_HEADERS), i.getDoubleArrayExtra(EXTRA_VALUES)));
		}
	}

	static class ChartView extends View {
		/**
		 * Row header y takes COLORS[y % 10], so the eleventh row header reuses the first color.
		 */
		private static final int[] COLORS = {0xFF2196F3, 0xFFF44336, 0xFF4CAF50, 0xFFFF9800, 0xFF9C27B0,
				0xFF00BCD4, 0xFFFFEB3B, 0xFF795548, 0xFF607D8B, 0xFFE91E63};
		private final String[] xHeaders, yHeaders;
		private final double[] values;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, String[] xHeaders, String[] yHeaders, double[] values) {
			super(context);
			this.xHeaders = xHeaders;
			this.yHeaders = yHeaders;
			this.values = values;
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int xSize = xHeaders.length, ySize = yHeaders.length;
			float textSize = getResources().getDisplayMetrics().density * 12;
			paint.setTextSize(textSize);
			// stacks of positive values; the legend takes one line per row header on the right
			double max = 0;
			// The scale is the tallest stack: bars of 2 + 3 and 4 + 6 give max 10; negative values
			// count as 0.
			for (int x = 0; x < xSize; x++) {
				double sum = 0;
				for (int y = 0; y < ySize; y++)
					sum += Math.max(0, values[x * ySize + y]);
				max = Math.max(max, sum);
			}
			// The right quarter is kept for the legend; margins in text-size units leave room for
			// the max label on the left and the column headers below.
			float legendWidth = getWidth() / 4f;
			float left = textSize * 4, bottom = getHeight() - textSize * 3, top = textSize * 2;
			float right = getWidth() - legendWidth;
			paint.setColor(Color.BLACK);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			// Only the top of the scale is labeled, with two decimals.
			canvas.drawText(String.format("%.2f", max), 0, top + textSize, paint);
			// With no columns or a max of 0 only the axes are drawn, which also keeps slot and the
			// heights from dividing by zero.
			if (xSize == 0 || max <= 0)
				return;
			float slot = (right - left) / xSize;
			for (int x = 0; x < xSize; x++) {
				// A 15% gap on each side leaves the bar 70% of its slot, e.g. a 100 px slot gives
				// a bar from 15 to 85.
				float barLeft = left + x * slot + slot * 0.15f;
				float barRight = left + (x + 1) * slot - slot * 0.15f;
				float y0 = bottom;
				for (int y = 0; y < ySize; y++) {
					double v = Math.max(0, values[x * ySize + y]);
					// Height is proportional to max: value 3, max 10 and a plot 200 px tall give
					// 60 px; y0 then moves up so the next segment sits on top.
					float h = (float) (v / max * (bottom - top));
					paint.setColor(COLORS[y % COLORS.length]);
					canvas.drawRect(barLeft, y0 - h, barRight, y0, paint);
					y0 -= h;
				}
				paint.setColor(Color.BLACK);
				canvas.drawText(xHeaders[x], barLeft, bottom + textSize * 1.5f, paint);
			}
			for (int y = 0; y < ySize; y++) {
				paint.setColor(COLORS[y % COLORS.length]);
				// Legend entries go down from top, 1.5 text sizes apart.
				float ly = top + y * textSize * 1.5f;
				canvas.drawRect(right + textSize, ly, right + textSize * 2, ly + textSize, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(yHeaders[y], right + textSize * 2.5f, ly + textSize, paint);
			}
		}
	}
}
