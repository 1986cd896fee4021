/*
 * A text view that draws its text in the icomoon.ttf font from the app's assets, so glyphs in that
 * font can be shown as icons.
 */
package com.yuyh.jsonviewer.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        // Chains to the three-argument constructor so every construction path sets the typeface.
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "icomoon.ttf"));
    }
}
