/*
 * Stand-in for Robinhood's spark MorphSparkAnimator (com.robinhood.spark is not served by Maven
 * Central): moves each point of a SparkView from where it was drawn to its new value.
 */
package com.robinhood.spark.animation;

public class MorphSparkAnimator {

    private static final long DURATION_MS = 300;

    public long getDuration() {
        return DURATION_MS;
    }

    /** The points at fraction (0..1) of the way from from to to; points beyond from stay at to. */
    public float[] morph(float[] from, float[] to, float fraction) {
        float[] points = new float[to.length];
        for (int i = 0; i < to.length; i++) {
            float start = i < from.length ? from[i] : to[i];
            points[i] = start + (to[i] - start) * fraction;
        }
        return points;
    }
}
