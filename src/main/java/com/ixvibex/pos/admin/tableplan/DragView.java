/*
 * A FrameLayout holding a background view, painted by the inner TableShape drawable, and an
 * optional content view on top; setSize keeps both the same size. Outside edit mode touches reach
 * the children as usual; in edit mode every touch is intercepted and onTouchEvent turns it into a
 * click, a long click, a move by translation or, when it starts in the bottom right corner of a
 * selected table, a resize. ACTION_DOWN records the start state that later events read; a drag
 * begins only past the touch slop and before the long press fires. The listener hears
 * onChangeEditing(true) when a drag starts and onChangeEditing(false) when it ends or is
 * cancelled.
 */
package com.ixvibex.pos.admin.tableplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixvibex.pos.admin.tableplan.shape.HasHandle;
import com.ixvibex.pos.admin.tableplan.shape.HasStroke;

/**
 * One table of the table plan: a shape (rectangle or circle) with the table's own view on top. In
 * edit mode it is moved by dragging and resized by dragging its bottom right corner, both snapped
 * to the grid; each finished change is reported through OnChangeViewListener.
 */
public class DragView extends FrameLayout {

	/**
	 * Grid and minimum size, set by TablePlanView from the width of the plan.
	 */
	public static float SNAP_GRID_INTERVAL_IN_DP = 20f;
	/**
	 * Both values are static, so a change applies to every table.
	 */
	public static float MIN_FRAME_SIZE_IN_DP = 80f;

	public static final int SHAPE_RECT = 0;
	public static final int SHAPE_CIRCLE = 1;

	/**
	 * onChangeView follows a finished move or resize, and a shape toggle.
	 */
	public interface OnChangeViewListener {
		void onChangeView();
		void onChangeEditing(boolean isModifying);
	}

	private final View backgroundView;
	private final TableShape tableShape = new TableShape();
	private View contentView;
	private boolean editMode;
	private int shape = SHAPE_RECT;
	private OnChangeViewListener onChangeViewListener;

	/**
	 * Raw screen coordinates, because translating the view would shift view-relative ones under
	 * the finger.
	 */
	private float downRawX, downRawY;
	private float startTranslationX, startTranslationY;
	private int startWidth, startHeight;
	/**
	 * resizing is decided on ACTION_DOWN and kept for the whole gesture; longPressed blocks both
	 * the drag and the click.
	 */
	private boolean resizing, dragging, longPressed;
	private final int touchSlop;
	/**
	 * Posted on ACTION_DOWN and removed when a drag starts, on ACTION_UP and on ACTION_CANCEL.
	 */
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			performLongClick();
		}
	};

	public DragView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		backgroundView = new View(context);
		backgroundView.setBackground(tableShape);
		// Added first, so FrameLayout draws the content view over it.
		addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tableShape.setHandleSize(dp(6));
		tableShape.setCornerHandleSize(dp(12));
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Handles show only while the table is also selected.
		tableShape.setShowHandle(editMode && isSelected());
	}

	public void addContentView(View view) {
		if (contentView != null)
			removeView(contentView);
		contentView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Size of the table in pixels, never below the minimum frame.
	 */
	public void setSize(int width, int height) {
		// At density 2 the minimum is 160 px, so setSize(100, 300) gives 160 by 300.
		int min = (int) dp(MIN_FRAME_SIZE_IN_DP);
		LayoutParams lp = (LayoutParams) backgroundView.getLayoutParams();
		lp.width = Math.max(width, min);
		lp.height = Math.max(height, min);
		backgroundView.setLayoutParams(lp);
		if (contentView != null) {
			LayoutParams clp = (LayoutParams) contentView.getLayoutParams();
			clp.width = lp.width;
			clp.height = lp.height;
			contentView.setLayoutParams(clp);
		}
	}

	public View getBackgroundView() {
		return backgroundView;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
		// draw reads the outer shape field, so a redraw is enough.
		tableShape.invalidateSelf();
	}

	public void setShapeColor(int color) {
		tableShape.fillPaint.setColor(color);
		tableShape.invalidateSelf();
	}

	/**
	 * Turns a rectangle into a circle and back, and reports the change.
	 */
	public void changeShape() {
		setShape(shape == SHAPE_RECT ? SHAPE_CIRCLE : SHAPE_RECT);
		if (onChangeViewListener != null)
			onChangeViewListener.onChangeView();
	}

	public void setOnChangeViewListener(OnChangeViewListener listener) {
		this.onChangeViewListener = listener;
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// The outline follows selection alone; the handles also need edit mode.
		tableShape.setShowStroke(selected);
		tableShape.setShowHandle(editMode && selected);
		tableShape.invalidateSelf();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// in edit mode the table is handled as a whole, its own view does not take touches
		return editMode || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside edit mode normal view handling applies.
		if (!editMode)
			return super.onTouchEvent(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				startTranslationX = getTranslationX();
				startTranslationY = getTranslationY();
				startWidth = backgroundView.getWidth();
				startHeight = backgroundView.getHeight();
				float corner = dp(24);
				// The corner zone is a 24 dp square: at density 2 on a 160 px wide table, x must
				// exceed 112 px.
				resizing = isSelected() && event.getX() > startWidth - corner && event.getY() > startHeight - corner;
				dragging = false;
				longPressed = false;
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downRawX;
				float dy = event.getRawY() - downRawY;
				// Either axis past the slop starts the drag: with a slop of 16, dx 10 and dy 20
				// start it.
				if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) && !longPressed) {
					dragging = true;
					removeCallbacks(longPress);
					if (onChangeViewListener != null)
						onChangeViewListener.onChangeEditing(true);
				}
				if (dragging) {
					if (resizing)
						setSize((int) (startWidth + dx), (int) (startHeight + dy));
					else {
						setTranslationX(startTranslationX + dx);
						setTranslationY(startTranslationY + dy);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				removeCallbacks(longPress);
				if (dragging) {
					snapToGrid();
					if (onChangeViewListener != null) {
						onChangeViewListener.onChangeEditing(false);
						onChangeViewListener.onChangeView();
					}
				} else if (!longPressed)
					performClick();
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPress);
				// A cancelled drag neither snaps nor reports a change; the table stays where it
				// was left.
				if (dragging && onChangeViewListener != null)
					onChangeViewListener.onChangeEditing(false);
				dragging = false;
				return true;
		}
		return true;
	}

	/**
	 * Moves the corner to the nearest grid line and rounds the size to whole grid cells.
	 */
	private void snapToGrid() {
		float grid = dp(SNAP_GRID_INTERVAL_IN_DP);
		// A grid of zero or less leaves the position and size as dragged.
		if (grid <= 0)
			return;
		if (resizing) {
			// With a 40 px grid a width of 170 becomes round(4.25) times 40, that is 160, and
			// setSize still keeps the minimum.
			int w = Math.round(backgroundView.getLayoutParams().width / grid) * (int) grid;
			int h = Math.round(backgroundView.getLayoutParams().height / grid) * (int) grid;
			setSize(w, h);
		} else {
			// With a 40 px grid a translation of 130 becomes 3 times 40, that is 120.
			setTranslationX(Math.round(getTranslationX() / grid) * grid);
			setTranslationY(Math.round(getTranslationY() / grid) * grid);
		}
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * The shape drawn behind the table: filled, outlined while selected, with resize handles while
	 * selected in edit mode.
	 */
	class TableShape extends Drawable implements HasHandle, HasStroke {

		/**
		 * Package-visible so setShapeColor can change its color.
		 */
		final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean showStroke;
		private boolean showHandle;
		private float handleSize;
		private float cornerHandleSize;

		TableShape() {
			fillPaint.setColor(Color.LTGRAY);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(4);
			strokePaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
			handlePaint.setColor(Color.rgb(0xF4, 0x43, 0x36));
		}

		@Override
		public void draw(Canvas canvas) {
			RectF r = new RectF(getBounds());
			// Fill and outline use the same rectangle, inset by the stroke width so the outline
			// stays inside the bounds.
			r.inset(strokePaint.getStrokeWidth(), strokePaint.getStrokeWidth());
			if (shape == SHAPE_CIRCLE) {
				canvas.drawOval(r, fillPaint);
				if (showStroke)
					canvas.drawOval(r, strokePaint);
			} else {
				canvas.drawRect(r, fillPaint);
				if (showStroke)
					canvas.drawRect(r, strokePaint);
			}
			if (showHandle) {
				// middle of each side, and the bottom right corner that resizes
				canvas.drawCircle(r.centerX(), r.top, handleSize, handlePaint);
				canvas.drawCircle(r.centerX(), r.bottom, handleSize, handlePaint);
				canvas.drawCircle(r.left, r.centerY(), handleSize, handlePaint);
				canvas.drawCircle(r.right, r.centerY(), handleSize, handlePaint);
				canvas.drawRect(r.right - cornerHandleSize, r.bottom - cornerHandleSize, r.right, r.bottom, handlePaint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			// Only the fill takes the alpha and the color filter; the outline and handles do not.
			fillPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			fillPaint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setShowHandle(boolean value) {
			showHandle = value;
			invalidateSelf();
		}

		@Override
		public void setHandlePaint(Paint paint) {
			// The new paint is not redrawn at once; it shows at the next draw.
			handlePaint = paint;
		}

		@Override
		public void setHandleSize(float size) {
			handleSize = size;
		}

		@Override
		public void setCornerHandleSize(float size) {
			cornerHandleSize = size;
		}

		@Override
		public void setShowStroke(boolean value) {
			showStroke = value;
			invalidateSelf();
		}

		@Override
		public void setStrokePaint(Paint paint) {
			strokePaint = paint;
		}
	}
}
