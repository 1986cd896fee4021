package com.ixvibex.pos.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.quickaction.PopupWindows;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.TextStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Popup listing the stored text messages, one TextView with a randomly tinted rounded background
 * per message.
 */
public class POSTextMessages extends PopupWindows {

	private ViewGroup			mRootView;
	Context 			ctx;
	private int 		rootWidth=0;
	private ArrayList<String> messageTexts;

	/**
	 * Constructor.
	 *
	 * @param context context used to load and show the stored messages
	 */
	public POSTextMessages(Context context) {
		super(context);
		ctx = context;
		mInflater 		= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRandom = new Random(System.currentTimeMillis());
		mAnimStyle		= ANIM_AUTO;
		// If reading the messages fails, the popup is built with an empty message list.
		try {
			messageTexts = loadFromFile();
		} catch (IOException e) {
			e.printStackTrace();
			messageTexts = new ArrayList<String>();
		}
		setRootViewId(R.layout.text_notification);
		// Messages are added once during construction; later changes to storage are not shown by
		// this instance.
		showMessages();
	}

	private ArrayList<String>  loadFromFile() throws IOException {
		TextStorage txtStg = new TextStorage(ctx);
		return txtStg.read();
	}

	/**
	 * Specify id for the menu's view.
	 *
	 * @param id Id of the view.
	 */
	public void setRootViewId(int id) {
		mRootView	= (ViewGroup) mInflater.inflate(id, null);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	private void showMessages() {
		for(int idx = 0; idx < messageTexts.size(); idx++) {
			String message = messageTexts.get(idx);
			TextView notificationText = new TextView(ctx);
			notificationText.setText(message);
			notificationText.setTypeface(FontUtils.light);
			notificationText.setTextColor(Color.WHITE);
			Drawable bg = ctx.getResources().getDrawable(R.drawable.roundedbackgroundwhite);
			// MULTIPLY tints the white rounded drawable with the random colour, while the text
			// stays white.
			bg.setColorFilter(new PorterDuffColorFilter(generateRandomColor(), PorterDuff.Mode.MULTIPLY));
			notificationText.setBackgroundDrawable(bg);

			notificationText.setTextSize(18);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each message fills the popup width, with a 5-pixel gap above and below.
			layout.setMargins(0, 5, 0, 5);
			notificationText.setLayoutParams(layout);
			notificationText.setPadding(10,3,10,3);

			mRootView.addView(notificationText);
		}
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
	 * Shows the messages at a fixed position in the window of anchor.
	 *
	 * @param anchor {@link View} whose window hosts the messages
	 */
	public void show (View anchor) {
		preShow();

		int requestedX = 0;

		final int sdk = Build.VERSION.SDK_INT;
		Display display = mWindowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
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

		// The width is cached after the first measure, as in POSNotification.
		if (rootWidth==0) {
			rootWidth=mRootView.getMeasuredWidth();
		}

		setAnimationStyle(screenWidth, requestedX);
		mWindow.setWidth(rootWidth);
		mWindow.setOutsideTouchable(false);
		// Fixed position 20,40 in the anchor's window, the same as POSNotification.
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

			case ANIM_AUTO:
				mWindow.setAnimationStyle(R.style.Animations2_PopDownMenu_Left);
				break;
		}
	}

	/**
	 * Seeded with the construction time, so colour sequences differ between instances.
	 */
	final Random mRandom;
	public int generateRandomColor() {
		// nextInt(512) % 8 gives an index from 0 to 7; 512 is a multiple of 8, so each of the
		// eight colours is equally likely.
		int nextInt = mRandom.nextInt(256 * 2) % 8;
		String rndMask[] = new String[]{
				"#FF5343","#7FF96A","#59CAF7","#FF9500","#5856D6","#D186E4","#D9D1C4","#8E8E93"
		};

		return Color.parseColor(rndMask[nextInt]);
	}
}
