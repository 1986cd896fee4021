/*
 * Stand-in for Robinhood's spark SparkView (com.robinhood.spark is not served by Maven Central):
 * a sparkline, the adapter's values as one line scaled to the view, optionally morphed from the
 * previous line by a MorphSparkAnimator.
 */
package com.robinhood.spark;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.robinhood.spark.animation.MorphSparkAnimator;

import java.util.Arrays;

public class SparkView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private MorphSparkAnimator sparkAnimator;
    private ValueAnimator running;
    /** The values drawn now, and the adapter's values, whose range fills the view's height. */
    private float[] drawn;
    private float[] values;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line colour and width are fixed here, and the spark XML attributes passed in attrs are
        // never read; the library's SparkView takes them from attrs.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public void setSparkAnimator(MorphSparkAnimator animator) {
        sparkAnimator = animator;
    }

    /**
     * A null adapter throws NullPointerException here, and later changes to the adapter's data are
     * never seen; the library accepts null and redraws when the adapter notifies it.
     */
    public void setAdapter(SparkAdapter adapter) {
        final float[] to = new float[adapter.getCount()];
        float lowest = Float.MAX_VALUE;
        for (int i = 0; i < to.length; i++) {
            to[i] = adapter.getY(i);
            lowest = Math.min(lowest, to[i]);
        }
        // A first line rises from the bottom of the view.
        final float[] from = drawn != null ? drawn : new float[to.length];
        if (drawn == null) {
            Arrays.fill(from, lowest);
        }
        values = to;
        if (running != null) {
            running.cancel();
            running = null;
        }
        if (sparkAnimator == null) {
            drawn = to;
            invalidate();
            return;
        }
        drawn = sparkAnimator.morph(from, to, 0);
        running = ValueAnimator.ofFloat(0, 1);
        running.setDuration(sparkAnimator.getDuration());
        running.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawn = sparkAnimator.morph(from, to, (Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        running.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawn == null || drawn.length == 0) {
            return;
        }
        float min = values[0];
        float max = values[0];
        for (float v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float inset = linePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float width = getWidth() - getPaddingRight() - inset - left;
        float height = getHeight() - getPaddingBottom() - inset - top;
        path.reset();
        for (int i = 0; i < drawn.length; i++) {
            float x = drawn.length == 1 ? left + width / 2 : left + width * i / (drawn.length - 1);
            float y = max == min ? top + height / 2 : top + height * (max - drawn[i]) / (max - min);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
