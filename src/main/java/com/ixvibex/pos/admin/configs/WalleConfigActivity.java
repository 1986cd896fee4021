/*
 * Marks one ImageButton as selected by tinting its icon red and greys out the others. prevButton
 * remembers the last selection, so setSelected can turn it grey before it tints the new one.
 */
package com.ixvibex.pos.admin.configs;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixvibex.pos.R;

public class WalleConfigActivity extends Activity {

    ImageButton prevButton = null;
    ViewGroup buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void unselectButtons() {
        // The container is looked up on every call, so the layout holding R.id.button_set must
        // already be set; children that are not ImageButtons are skipped.
        buttons = findViewById(R.id.button_set);
        for(int i = 0; i < buttons.getChildCount(); ++i) {
            View nextChild = buttons.getChildAt(i);
            if(nextChild instanceof ImageButton){
                ImageButton imgBtn = (ImageButton)nextChild;
                setUnselected(imgBtn);
            }
        }
    }

    public void setUnselected(ImageButton btn){
        // mutate() gives this button's drawable its own state, so the filter does not tint other
        // views that share the same drawable.
        Drawable mutate = btn.getDrawable().mutate();
        mutate.setColorFilter( getResources().getColor( R.color.medium_grey ), PorterDuff.Mode.SRC_ATOP);
    }

    public void setSelected(ImageButton btn){
        // Only the previous selection is reset here; unselectButtons resets every button.
        if(prevButton != null)
            setUnselected(prevButton);

        prevButton = btn;
        Drawable mutate = btn.getDrawable().mutate();
        mutate.setColorFilter( getResources().getColor( R.color.md_red_700 ), PorterDuff.Mode.SRC_ATOP);
    }
}
