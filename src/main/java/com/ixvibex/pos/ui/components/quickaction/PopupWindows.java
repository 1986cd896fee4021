package com.ixvibex.pos.ui.components.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window over the screen that subclasses fill with their view (setContentView) and place
 * themselves (mWindow.showAtLocation after preShow). By default a touch outside closes it.
 */
public class PopupWindows {

	protected Context mContext;
	protected PopupWindow mWindow;
	protected WindowManager mWindowManager;
	/** The window's background; a transparent one when null. */
	protected Drawable mBackground = null;
	private View contentView;

	public PopupWindows(Context context) {
		this(context, true);
	}

	public PopupWindows(Context context, boolean dismissOnTouchOutside) {
		mContext = context;
		mWindow = new PopupWindow(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (dismissOnTouchOutside) {
			mWindow.setTouchInterceptor((v, event) -> {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();
					return true;
				}
				return false;
			});
		}
		mWindow.setOnDismissListener(this::onDismiss);
	}

	/** Called when the window closes. */
	protected void onDismiss() {
	}

	/** Sets up the window before it is shown. */
	protected void preShow() {
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");
		mWindow.setBackgroundDrawable(mBackground == null ? new ColorDrawable(0) : mBackground);
		mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
		mWindow.setContentView(contentView);
	}

	public void setContentView(View root) {
		contentView = root;
		mWindow.setContentView(root);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
