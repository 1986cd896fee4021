package com.ixvibex.pos.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.quickaction.PopupWindows;
import com.ixvibex.pos.utils.FontUtils;

/**
 * Popup window holding a single text notification, shown at a fixed offset in the anchor's window.
 */
public class POSNotification extends PopupWindows {

	private TextView mNotificationText;
	private View			mRootView;
	Context 			ctx;
	private String		messageText;
	private int 		rootWidth=0;
	
	/**
	 * Constructor.
	 * 
	 * @param context context used to inflate the notification view
	 * @param message text of the notification
	 */
	public POSNotification(Context context, String message) { 
		super(context);
		ctx = context;
		mInflater 		= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAnimStyle		= ANIM_AUTO;
		messageText = message;
		// messageText must be assigned before this call, because setRootViewId writes it into the
		// inflated TextView.
		setRootViewId(R.layout.notification);
	}

	
	/**
	 * Specify id for the menu's view.
	 * 
	 * @param id Id of the view. 
	 */
	public void setRootViewId(int id) {
		// Inflated with no parent, so the layout params are set here explicitly as wrap_content.
		mRootView	= (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
		
		mNotificationText  = (TextView) mRootView.findViewById(R.id.notification_text);
		mNotificationText.setText(messageText);
		mNotificationText.setTypeface(FontUtils.light);
		mNotificationText.setTextSize(24);
	}
	
	/**
	 * Animate window from left
	 */
	public static final int ANIM_GROW_FROM_LEFT  = 1;
	
	/**
	 * Animate window from right
	 */
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	
	/**
	 * Animate window from center
	 */
	public static final int ANIM_GROW_FROM_CENTER = 3;
	
	/**
	 * Animate window from bottom (reflect)
	 */
	public static final int ANIM_REFLECT = 4;
	
	/**
	 * Animate window automatically
	 */
	public static final int ANIM_AUTO = 5;

	private int 		mAnimStyle;
	private LayoutInflater mInflater;
	
	
	/**
	 * Set animation style
	 * 
	 * @param animStyle animation style, default is set to ANIM_AUTO
	 */
	public void setAnimStyle(int animStyle) {
		this.mAnimStyle = animStyle;
	}
	
	/**
	 * Shows the notification at a fixed position in the window of anchor.
	 *
	 * @param anchor {@link View} whose window hosts the notification
	 */
	public void show (View anchor) {
		preShow();

		int requestedX = 0;

		final int sdk = Build.VERSION.SDK_INT;
        Display display = mWindowManager.getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        // Display.getSize exists only from HONEYCOMB_MR2; older versions use the deprecated
        // getWidth and getHeight.
        if (sdk >= Build.VERSION_CODES.HONEYCOMB_MR2){
              Point size = new Point();
              display.getSize(size);
              screenWidth = size.x;
              screenHeight = size.y;
        } else {
              screenWidth = display.getWidth();
              screenHeight = display.getHeight();
        }

		requestedX = 20;
		
		// Measure contentView
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST), 
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.UNSPECIFIED));
		int rootHeight=mRootView.getMeasuredHeight();

		// The width is measured only on the first show and cached; later text changes do not
		// resize the popup.
		if (rootWidth==0) {
			rootWidth=mRootView.getMeasuredWidth();
		}

		setAnimationStyle(screenWidth, requestedX);
		mWindow.setWidth(rootWidth);
		mWindow.setOutsideTouchable(false);
		// Always placed at 20,40 in the anchor's window; requestedX and the anchor's own position
		// are not used for placement.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 20, 40);
	}
	
	/**
	 * Set animation style 
	 * 
	 * @param screenWidth screen width
	 * @param requestedX distance from left edge
	 */
	private void setAnimationStyle(int screenWidth, int requestedX) {

		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Reflect);
			break;

		// ANIM_AUTO uses the same animation as grow-from-left.
		case ANIM_AUTO:
			mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Left);
			break;
		}
	}
	
}
