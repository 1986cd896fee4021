/*
 * Button whose look is fixed at construction from XML style flags: transparent, outlined or solid,
 * a colour role (danger, info or primary, action, warning, secondary, white) and rounded or
 * squared corners. init reads the flags, scales an optional left icon and picks a background
 * drawable, then tints icon and text to match. The same flags later drive the tinting of icons set
 * by resource id and the text colour applied by setCustomText. The flags are set only in init, so
 * a change of role needs a new button. Disabled buttons are drawn at 30% opacity.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;

public class CustomButton extends Button {
	private int buttonSelector;
	private int textSelector = R.color.table_grid_button_text_selector;
	

	/**
	 * Style flags from the CustomButton styleable; each defaults to false and several may be true
	 * at once, in which case the order of checks in init decides the look.
	 */
	private boolean isTransparent;
	private boolean isOutlined;
	private boolean isRounded;
	private boolean isWhite;
	private boolean isBlack;
	private boolean isPrimary;
	private boolean isSecondary;
	private boolean isDanger;
	private boolean isAction;
	private boolean isWarning;
	private boolean isInfo;

	String label;
	float labelSize;
	View rootView;
	int orientation = 0; //0 = horizontal - 1 = vertical
	private Context context;
	/**
	 * Null when the button is built from code, so every flag keeps its false default and the
	 * button ends up with no background resource of its own and white text.
	 */
	AttributeSet attrs;

	public CustomButton(Context context) {
		super(context);
		this.context = context;

		init();
	}
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;

		init();
	}

	private void init() {

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
		isTransparent = a.getBoolean(R.styleable.CustomButton_buttonIsTransparent, false);
		isOutlined = a.getBoolean(R.styleable.CustomButton_buttonIsOutlined, false);
		isRounded = a.getBoolean(R.styleable.CustomButton_buttonIsRounded, false);
		isWhite = a.getBoolean(R.styleable.CustomButton_buttonIsWhite, false);
		isBlack = a.getBoolean(R.styleable.CustomButton_buttonIsBlack, false);
		isPrimary = a.getBoolean(R.styleable.CustomButton_buttonIsPrimary, false);
		isSecondary = a.getBoolean(R.styleable.CustomButton_buttonIsSecondary, false);
		isDanger = a.getBoolean(R.styleable.CustomButton_buttonIsDanger, false);
		isAction = a.getBoolean(R.styleable.CustomButton_buttonIsAction, false);
		isWarning = a.getBoolean(R.styleable.CustomButton_buttonIsWarning, false);
		isInfo = a.getBoolean(R.styleable.CustomButton_buttonIsInfo, false);
		// -1 marks a missing icon attribute; only ids above 0 are loaded.
		int buttonDrawableRes = a.getResourceId(R.styleable.CustomButton_buttonDrawable, -1);

		Drawable buttonDrawable = null;
		if(buttonDrawableRes > 0) {
			int baseDimension = 25;

			// The cast requires a bitmap drawable; it is scaled with filtering to 25 by 25 pixels,
			// regardless of screen density.
			Bitmap bs = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), buttonDrawableRes)).getBitmap();
			buttonDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bs, baseDimension, baseDimension, true));
		}

		// Height is fixed at 40 pixels and width wraps the content; buttons inflated from XML get
		// their parent's layout params after construction, which replace these.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 40);

		setLayoutParams(params);
		// This goes to the framework's Drawable overload, not the int override below, so the icon
		// is tinted only by the branches that follow.
		this.setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);

		this.setIncludeFontPadding(false);

		// Transparent takes precedence over every other style flag; only action changes its
		// colour, to orange, and text and icon share that colour.
		if(isTransparent) {
			this.setBackgroundResource(R.drawable.transparent_button_selector);
			int color = R.color.dark_grey;
			if(isAction)
				color = R.color.md_orange_700;

			if(buttonDrawable != null)
				buttonDrawable.mutate().setColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);

			this.setTextColor(getResources().getColor(color));

			// Gap of 5 dp between icon and text, e.g. 10 px at density 2.
			float scale = getResources().getDisplayMetrics().density;
			int dpAsPixels = (int) (5*scale);
			this.setCompoundDrawablePadding(dpAsPixels);
		} else if (isOutlined) {
			// Outlined buttons check danger first, then info or primary, so an outlined button
			// marked both danger and primary is red.
			if(isDanger) {
				if(isRounded)
					this.setBackgroundResource(R.drawable.btn_red_outlined_round);
				else
					this.setBackgroundResource(R.drawable.btn_red_outlined_squared);

				if(buttonDrawable != null)
					buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.soft_red), PorterDuff.Mode.SRC_ATOP);
				this.setTextColor(getResources().getColor(R.color.soft_red));
			} else if (isInfo || isPrimary) {
				if(isRounded)
					this.setBackgroundResource(R.drawable.btn_blue_outlined_round);
				else
					this.setBackgroundResource(R.drawable.btn_blue_outlined_squared);

				if(buttonDrawable != null)
					buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_ATOP);
				this.setTextColor(getResources().getColor(R.color.md_blue_600));
			} else {
				if (isPrimary) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_gray_outlined_round);
					else
						this.setBackgroundResource(R.drawable.btn_gray_outlined_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(Color.parseColor("#777"), PorterDuff.Mode.SRC_ATOP);
					this.setTextColor(Color.parseColor("#777"));
				} else if(isAction) {
					
					// Action buttons are orange on the WallE platform and green elsewhere, in both
					// outlined and solid styles.
					if(Platform.isWallE()) {
						if(isRounded)
							this.setBackgroundResource(R.drawable.btn_orange_outlined_round);
						else
							this.setBackgroundResource(R.drawable.btn_orange_outlined_squared);

						if(buttonDrawable != null)
							buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.md_orange_500), PorterDuff.Mode.SRC_ATOP);
						this.setTextColor(getResources().getColor(R.color.md_orange_500));
					}
					else {

						if(isRounded)
							this.setBackgroundResource(R.drawable.btn_green_outlined_round);
						else
							this.setBackgroundResource(R.drawable.btn_green_outlined_squared);

						if(buttonDrawable != null)
							buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.soft_green), PorterDuff.Mode.SRC_ATOP);
						this.setTextColor(getResources().getColor(R.color.soft_green));
					}
				} else if(isWarning) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_yellow_outlined_round);
					else
						this.setBackgroundResource(R.drawable.btn_yellow_outlined_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.soft_yellow), PorterDuff.Mode.SRC_ATOP);
					this.setTextColor(getResources().getColor(R.color.soft_yellow));
				} else if(isSecondary) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_gray_outlined_round);
					else
						this.setBackgroundResource(R.drawable.btn_gray_outlined_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
					this.setTextColor(getResources().getColor(R.color.dark_grey));
				} else if(isWhite) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_white_outlined_round);
					else
						this.setBackgroundResource(R.drawable.btn_white_outlined_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
					this.setTextColor(getResources().getColor(R.color.dark_grey));
				} else {
					// An outlined button with no colour role keeps its default background and only
					// gets dark grey text and icon.
					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
					this.setTextColor(getResources().getColor(R.color.dark_grey));
				}
			}
		} else {
			// Solid branches set only the background; icons are tinted for secondary, white and
			// warning and otherwise keep their own colours.
			if(isDanger) {
				if(isRounded)
					this.setBackgroundResource(R.drawable.btn_red_solid_round);
				else
					this.setBackgroundResource(R.drawable.btn_red_solid_squared);
			} else if (isInfo || isPrimary) {
				if(isRounded)
					this.setBackgroundResource(R.drawable.btn_blue_solid_round);
				else
					this.setBackgroundResource(R.drawable.btn_blue_solid_squared);
			} else 	if (isAction) {
				if(Platform.isWallE()) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_orange_solid_round);
					else
						this.setBackgroundResource(R.drawable.btn_orange_solid_squared);
				}
				else {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_green_solid_round);
					else
						this.setBackgroundResource(R.drawable.btn_green_solid_squared);
				}
			} else {
				if (isSecondary) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_gray_solid_round);
					else
						this.setBackgroundResource(R.drawable.btn_gray_solid_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
				} else if(isWhite) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_white_solid_round);
					else
						this.setBackgroundResource(R.drawable.btn_white_solid_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
				} else if(isWarning) {
					if(isRounded)
						this.setBackgroundResource(R.drawable.btn_yellow_solid_round);
					else
						this.setBackgroundResource(R.drawable.btn_yellow_solid_squared);

					if(buttonDrawable != null)
						buttonDrawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
				}
			}

			// Text colour for solid buttons is chosen apart from the background: warning,
			// secondary and white get dark grey, all others white, e.g. a solid danger button
			// shows white text on red.
			if(isWarning || isSecondary || isWhite)
				this.setTextColor(getResources().getColor(R.color.dark_grey));
			else
				this.setTextColor(getResources().getColor(R.color.white));
		}
	}

	public void setSelector(int selector) {
		buttonSelector = selector;
	}
	
	public void setTextSelector(int selector) {
		textSelector = selector;
	}
	
	/**
	 * Each non-zero resource id is loaded and passed through colorizeDrawable, and the four
	 * results go to the Drawable overload; 0 leaves that side empty.
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
		Drawable dl = null;
		if(left != 0) {
			dl = context.getResources().getDrawable(left);
			colorizeDrawable(dl);
		}
		
		Drawable dt = null;
		if(top != 0) {
			dt = context.getResources().getDrawable(top);
			colorizeDrawable(dt);
		}
		
		Drawable dr = null;
		if(right != 0) {
			dr = context.getResources().getDrawable(right);
			colorizeDrawable(dr);
		}
		
		Drawable db = null;
		if(bottom != 0) {
			db = context.getResources().getDrawable(bottom);
			colorizeDrawable(db);
		}
		
		this.setCompoundDrawablesWithIntrinsicBounds(dl, dt, dr, db);
	}

	/**
	 * Follows the outlined colours of init, except that action is soft green with no platform
	 * check. Non-outlined buttons, transparent ones included, are tinted only when warning, in
	 * dark grey. mutate() keeps the tint from reaching other users of the same drawable resource.
	 */
	private void colorizeDrawable(Drawable drawable) {
		if(isOutlined) {
			if(isDanger) {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.soft_red), PorterDuff.Mode.SRC_ATOP);
			} else if (isInfo || isPrimary) {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.md_blue_500), PorterDuff.Mode.SRC_ATOP);
			} else if (isAction) {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.soft_green), PorterDuff.Mode.SRC_ATOP);
			} else if (isWarning) {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.soft_yellow), PorterDuff.Mode.SRC_ATOP);
			} else {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			if (isWarning) {
				drawable.mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
			}
		}
	}

	/**
	 * The transparent flag is not consulted here, so a transparent button follows the outlined or
	 * solid rule, e.g. a transparent action button that is not outlined gets white text.
	 */
	public void setCustomText(String text) {
		this.setText(text);

		if(isOutlined) {
			if(isDanger) {
				this.setTextColor(getResources().getColor(R.color.soft_red));
			} else if (isInfo || isPrimary) {
				this.setTextColor(getResources().getColor(R.color.md_blue_500));
			} else {
				if (isAction) {
					this.setTextColor(getResources().getColor(R.color.soft_green));
				} else if(isWarning) {
					this.setTextColor(getResources().getColor(R.color.soft_yellow));
				} else
					this.setTextColor(getResources().getColor(R.color.dark_grey));
			}
		} else {
			if(isWarning || isSecondary || isWhite)
				this.setTextColor(getResources().getColor(R.color.dark_grey));
			else
				this.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Alpha dims the whole view, background included, down to 30% when disabled and restores
		// it fully when enabled.
		if(enabled) {
			setAlpha(1f);
		} else {
			setAlpha(0.3f);
		}
	}
}
