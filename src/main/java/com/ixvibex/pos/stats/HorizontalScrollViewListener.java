/*
 * Callback receiving new and previous scroll offsets of an ObservableHorizontalScrollView.
 */
package com.ixvibex.pos.stats;

public interface HorizontalScrollViewListener {
	void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
