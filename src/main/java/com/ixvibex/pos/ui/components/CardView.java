/*
 * A compound view that inflates a card layout into itself and sets it up from XML attributes: a
 * main label, optional top-right and bottom-right labels, a background tint and an icon. A style
 * value of "flat" swaps in the transparent layout. A label with missing or empty text is hidden,
 * and the label setters show or hide it again later. The inflated layout must contain every id
 * looked up in init.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;

public class CardView extends LinearLayout {
	/**
	 * inflate with this as the attached root returns this view, so rootView refers to the card
	 * itself.
	 */
	View rootView;
	Context context;
	/**
	 * Null when built through the one-argument constructor; the styled attributes then yield only
	 * defaults, so there are no labels or icon and the default layout is used.
	 */
	AttributeSet attrs;
	
	int iconResource;
	String mainLabel;
	private TextView mainLabelText;
	String bottomRightLabel;
	private TextView bottomRightLabelText;
	/**
	 * getDimension returns pixels, so this default of 12 is in px, and labels are sized with
	 * COMPLEX_UNIT_PX.
	 */
	private float bottomRightLabelTextSize = 12;
	
	private int topRightLabelColor;
	String topRightLabel;
	private TextView topRightLabelText;
	private float topRightLabelTextSize = 12;
	String style = "default";

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		
		init();
	}

	public CardView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		// retrieve XML attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardView, 0, 0);
					
		int resource = R.layout.card_view;
		
		String resStyle = a.getString(R.styleable.CardView_cardviewStyle);
		// Only the exact string "flat" selects card_view_transparent; any other value keeps
		// card_view.
		if(resStyle != null && resStyle.equals("flat")) {
			style = "flat";
			resource = R.layout.card_view_transparent;			
		}
		
		iconResource = a.getResourceId(R.styleable.CardView_cardviewIcon, 0);		
		mainLabel = a.getString(R.styleable.CardView_cardviewMainLabelText);
		
		bottomRightLabel = a.getString(R.styleable.CardView_cardviewBottomRightLabelText);
		bottomRightLabelTextSize = a.getDimension(R.styleable.CardView_cardviewBottomRightLabelTextSize, 12);		

		topRightLabel = a.getString(R.styleable.CardView_cardviewTopRightLabelText);
		topRightLabelColor = a.getColor(R.styleable.CardView_cardviewTopRightLabelTextColor, Color.WHITE);
		topRightLabelTextSize = a.getDimension(R.styleable.CardView_cardviewTopRightLabelTextSize, 12);		
	
		// inflate UI and add to layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(resource, this);
	
		// apply settings and customization
		mainLabelText = (TextView) findViewById(R.id.card_view_main_text);
		bottomRightLabelText = (TextView) findViewById(R.id.card_view_bottom_right_text);
		topRightLabelText = (TextView) findViewById(R.id.card_view_top_right_text);
		// This color is also used to tint the icon when a main label is shown.
		int labelColor = a.getColor(R.styleable.CardView_cardviewMainLabelTextColor, getResources().getColor(R.color.dark_grey));
		
		// show main label 
		if(mainLabel != null && mainLabel.length()>0) {
			mainLabelText.setText(mainLabel);
			mainLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.CardView_cardviewMainLabelTextSize,20));
			mainLabelText.setTextColor(labelColor);
			
			// Only "bold", "regular" and "light" change the typeface; any other value keeps the
			// layout's own.
			String fontWeight = a.getString(R.styleable.CardView_cardviewMainLabelFontWeight);
			if(fontWeight != null) {
				if(fontWeight.equals("bold")) {
					mainLabelText.setTypeface(FontUtils.bold);
				}
				else if(fontWeight.equals("regular")) {
					mainLabelText.setTypeface(FontUtils.regular);
				}
				else if(fontWeight.equals("light")) {
					mainLabelText.setTypeface(FontUtils.light);
				}
			}
		}
		else {
			mainLabelText.setVisibility(View.GONE);
		}
		
		// show bottom right label 
		if(bottomRightLabel != null && bottomRightLabel.length()>0) {
			bottomRightLabelText.setText(bottomRightLabel);
			bottomRightLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomRightLabelTextSize);
		}
		else {
			bottomRightLabelText.setVisibility(View.GONE);
		}	
		
		// show top right label 
		if(topRightLabel != null && topRightLabel.length()>0) {
			topRightLabelText.setText(topRightLabel);
			topRightLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, topRightLabelTextSize);
			topRightLabelText.setTextColor(topRightLabelColor);
		}
		else {
			topRightLabelText.setVisibility(View.GONE);
		}	
		
		// A color of 0 means no tint. MULTIPLY scales each background pixel by the color, so white
		// areas take on the color fully and darker areas get darker.
		int color = a.getColor(R.styleable.CardView_cardviewColor, 0);
		if(color != 0) { 
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY );
			findViewById(R.id.card_view_root).getBackground().setColorFilter(filter);
		}
		
		// show icon if correspond
		if(iconResource != 0) {
			ImageView icon = (ImageView) findViewById(R.id.card_view_icon);
			icon.setImageDrawable(getResources().getDrawable(iconResource));
			
			if(mainLabel != null && mainLabel.length()>0) {
				icon.getDrawable().mutate();
				icon.getDrawable().setColorFilter(labelColor, PorterDuff.Mode.SRC_ATOP);		
			}
		}		
	}	
	
	/**
	 * A color of 0 leaves the new drawable in its own colors.
	 */
	public void setIcon(int resource, int color) {
		iconResource = resource;
		ImageView icon = (ImageView) findViewById(R.id.card_view_icon);
		icon.setImageDrawable(getResources().getDrawable(iconResource));
		
		if(color != 0) {
			icon.getDrawable().mutate();
			icon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	/**
	 * Changes only the text; a label hidden in init because the XML gave no text stays hidden.
	 */
	public void setMainLabel(String mainLabel) {
		mainLabelText.setText(mainLabel);
	}	
	
	/**
	 * Null or empty text hides the label; otherwise it is made visible again with the stored size.
	 */
	public void setBottomRightLabel(String bottomRightLabel) {
		this.bottomRightLabel = bottomRightLabel;
		bottomRightLabelText.setText(bottomRightLabel);
		// show bottom right label 
		if(bottomRightLabel != null && bottomRightLabel.length()>0) {
			bottomRightLabelText.setVisibility(View.VISIBLE);
			bottomRightLabelText.setText(this.bottomRightLabel);
			bottomRightLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomRightLabelTextSize);
		}
		else {
			bottomRightLabelText.setVisibility(View.GONE);
		}	
	}	
	
	/**
	 * Reapplies the stored size and color, so labels shown later look like those set from XML.
	 */
	public void setTopRightLabel(String topRightLabel) {
		this.topRightLabel = topRightLabel;
		topRightLabelText.setText(topRightLabel);
		// show top right label 
		if(topRightLabel != null && topRightLabel.length()>0) {
			topRightLabelText.setVisibility(View.VISIBLE);
			topRightLabelText.setText(this.topRightLabel);
			topRightLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, topRightLabelTextSize);
			topRightLabelText.setTextColor(topRightLabelColor);
		}
		else {
			topRightLabelText.setVisibility(View.GONE);
		}	
	}	
	
	/**
	 * The badge background stays in place through later calls to setTopRightLabel.
	 */
	public void setTopRightLabelBadge() {
		topRightLabelText.setBackgroundResource(R.drawable.red_circle_border);
	}
}
