/*
 * Stand-in for williamchart 2.x's ChartView (williamchart 2.x is not served by Maven Central):
 * the bar chart view that BarChartView (vertical bars) and HorizontalBarChartView draw with.
 * It scales the data sets to the view, draws the grid, the axes, the value labels at each step,
 * the entry labels and the bars, and reports a tap on a bar to the OnEntryClickListener. Nothing
 * is drawn before show().
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.BarSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {

    public enum GridType {
        /** Lines at every value step and between all entries. */
        FULL
    }

    private final boolean horizontal;
    private final List<BarSet> data = new ArrayList<BarSet>();
    private final List<Rect> entryRects = new ArrayList<Rect>();
    private final List<int[]> entryIndexes = new ArrayList<int[]>();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap = Tools.fromDpToPx(4);

    private float borderSpacing;
    private float barSpacing;
    private GridType gridType;
    private Paint gridPaint;
    private boolean xAxis;
    private boolean yAxis;
    private AxisController.LabelPosition xLabels;
    private DecimalFormat labelsFormat = new DecimalFormat();
    private int step;
    private OnEntryClickListener entryListener;
    private boolean shown;

    protected ChartView(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(Tools.fromDpToPx(12));
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStrokeWidth(Tools.fromDpToPx(1));
        barPaint.setStyle(Paint.Style.FILL);
    }

    /** Space between the ends of the entry axis and the first and last entries, in pixels. */
    public ChartView setBorderSpacing(float spacing) {
        borderSpacing = spacing;
        return this;
    }

    /** Space between neighbouring entries, in pixels. */
    public void setBarSpacing(float spacing) {
        barSpacing = spacing;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        gridType = type;
        gridPaint = paint;
        return this;
    }

    public ChartView setXAxis(boolean show) {
        xAxis = show;
        return this;
    }

    public ChartView setYAxis(boolean show) {
        yAxis = show;
        return this;
    }

    public ChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        axisPaint.setColor(color);
        return this;
    }

    /** Labels along the bottom axis: entry labels of a vertical chart, values of a horizontal one. */
    public ChartView setXLabels(AxisController.LabelPosition position) {
        xLabels = position;
        return this;
    }

    public ChartView setLabelsFormat(DecimalFormat format) {
        labelsFormat = format;
        return this;
    }

    /** Distance between value labels and grid lines; 0 or less picks about four steps. */
    public ChartView setStep(int step) {
        this.step = step;
        return this;
    }

    public void addData(BarSet set) {
        data.add(set);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        entryListener = listener;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        entryRects.clear();
        entryIndexes.clear();
        int entries = 0;
        float min = 0;
        float max = 0;
        for (BarSet set : data) {
            entries = Math.max(entries, set.size());
            for (int i = 0; i < set.size(); i++) {
                min = Math.min(min, set.get(i).getValue());
                max = Math.max(max, set.get(i).getValue());
            }
        }
        if (!shown || entries == 0) {
            return;
        }
        float valueStep = step > 0 ? step : Math.max(1, (float) Math.ceil((max - min) / 4));
        float bottomValue = (float) Math.floor(min / valueStep) * valueStep;
        float topValue = Math.max((float) Math.ceil(max / valueStep) * valueStep, bottomValue + valueStep);
        List<Float> ticks = new ArrayList<Float>();
        for (float v = bottomValue; v <= topValue + valueStep / 1000; v += valueStep) {
            ticks.add(v);
        }

        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float bottomLabels = xLabels == AxisController.LabelPosition.OUTSIDE ? textHeight + gap : 0;
        float left;
        float right;
        float top;
        float bottom = getHeight() - getPaddingBottom() - bottomLabels;
        if (horizontal) {
            float widest = 0;
            for (int i = 0; i < data.get(0).size(); i++) {
                widest = Math.max(widest, labelPaint.measureText(String.valueOf(data.get(0).get(i).getLabel())));
            }
            left = getPaddingLeft() + Math.min(widest, getWidth() / 3f) + gap;
            right = getWidth() - getPaddingRight() - labelPaint.measureText(labelsFormat.format(topValue)) / 2;
            top = getPaddingTop();
        } else {
            float widest = 0;
            for (float v : ticks) {
                widest = Math.max(widest, labelPaint.measureText(labelsFormat.format(v)));
            }
            left = getPaddingLeft() + widest + gap;
            right = getWidth() - getPaddingRight();
            top = getPaddingTop() + textHeight / 2;
        }
        if (right <= left || bottom <= top) {
            return;
        }

        // Entry axis: one slot per entry; value axis: bottomValue..topValue.
        float entryStart = (horizontal ? top : left) + borderSpacing;
        float entryLength = (horizontal ? bottom - top : right - left) - 2 * borderSpacing;
        float slot = entryLength / entries;
        float zero = valueToPixel(0, bottomValue, topValue, left, right, top, bottom);

        if (gridType == GridType.FULL && gridPaint != null) {
            for (float v : ticks) {
                float p = valueToPixel(v, bottomValue, topValue, left, right, top, bottom);
                if (horizontal) {
                    canvas.drawLine(p, top, p, bottom, gridPaint);
                } else {
                    canvas.drawLine(left, p, right, p, gridPaint);
                }
            }
            for (int i = 0; i <= entries; i++) {
                float p = entryStart + i * slot;
                if (horizontal) {
                    canvas.drawLine(left, p, right, p, gridPaint);
                } else {
                    canvas.drawLine(p, top, p, bottom, gridPaint);
                }
            }
        }

        float thickness = Math.max(1, (slot - barSpacing) / data.size());
        for (int s = 0; s < data.size(); s++) {
            BarSet set = data.get(s);
            for (int i = 0; i < set.size(); i++) {
                float start = entryStart + i * slot + barSpacing / 2 + s * thickness;
                float end = valueToPixel(set.get(i).getValue(), bottomValue, topValue, left, right, top, bottom);
                Rect rect = horizontal
                        ? new Rect(Math.round(Math.min(zero, end)), Math.round(start),
                                Math.round(Math.max(zero, end)), Math.round(start + thickness))
                        : new Rect(Math.round(start), Math.round(Math.min(zero, end)),
                                Math.round(start + thickness), Math.round(Math.max(zero, end)));
                barPaint.setColor(set.get(i).getColor());
                canvas.drawRect(rect, barPaint);
                entryRects.add(rect);
                entryIndexes.add(new int[] {s, i});
            }
        }

        if (xAxis) {
            float y = horizontal ? bottom : zero;
            canvas.drawLine(left, y, right, y, axisPaint);
        }
        if (yAxis) {
            float x = horizontal ? zero : left;
            canvas.drawLine(x, top, x, bottom, axisPaint);
        }

        float baseline = -(metrics.ascent + metrics.descent) / 2;
        BarSet labels = data.get(0);
        if (horizontal) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels.size(); i++) {
                String text = fit(String.valueOf(labels.get(i).getLabel()), left - gap - getPaddingLeft());
                canvas.drawText(text, left - gap, entryStart + (i + 0.5f) * slot + baseline, labelPaint);
            }
            if (bottomLabels > 0) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                for (float v : ticks) {
                    float x = valueToPixel(v, bottomValue, topValue, left, right, top, bottom);
                    canvas.drawText(labelsFormat.format(v), x, bottom + gap - metrics.ascent, labelPaint);
                }
            }
        } else {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : ticks) {
                float y = valueToPixel(v, bottomValue, topValue, left, right, top, bottom);
                canvas.drawText(labelsFormat.format(v), left - gap, y + baseline, labelPaint);
            }
            if (bottomLabels > 0) {
                labelPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < labels.size(); i++) {
                    String text = fit(String.valueOf(labels.get(i).getLabel()), slot);
                    canvas.drawText(text, entryStart + (i + 0.5f) * slot, bottom + gap - metrics.ascent, labelPaint);
                }
            }
        }
    }

    /** Pixel position of value along the value axis (y of a vertical chart, x of a horizontal one). */
    private float valueToPixel(float value, float bottomValue, float topValue,
                               float left, float right, float top, float bottom) {
        float fraction = (value - bottomValue) / (topValue - bottomValue);
        return horizontal ? left + fraction * (right - left) : bottom - fraction * (bottom - top);
    }

    /** text, cut with an ellipsis when wider than width. */
    private String fit(String text, float width) {
        if (labelPaint.measureText(text) <= width) {
            return text;
        }
        int n = labelPaint.breakText(text, true, Math.max(0, width - labelPaint.measureText("\u2026")), null);
        return text.substring(0, n) + "\u2026";
    }

    /** A tap on a bar goes to the OnEntryClickListener; any other tap is a click of the view. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && entryListener != null) {
            for (int i = 0; i < entryRects.size(); i++) {
                Rect rect = entryRects.get(i);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    setPressed(false);
                    cancelLongPress();
                    entryListener.onClick(entryIndexes.get(i)[0], entryIndexes.get(i)[1], new Rect(rect));
                    return true;
                }
            }
        }
        return super.onTouchEvent(event) || entryListener != null;
    }
}
