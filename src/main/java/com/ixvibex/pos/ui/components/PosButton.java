/*
 * When Configs.capacitive is off, the control is enabled and its PosGrid or PosList container is
 * not scrolling, the button ignores drags and replays the release at the press position. In every
 * other case it behaves as a plain Button.
 */
package com.ixvibex.pos.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ixvibex.pos.utils.Configs;

public class PosButton extends Button{
    View container;
    float downX=0, downY=0;
    private boolean enabled = true;

    public PosButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainer(View container) {
        this.container = container;
    }

    /**
     * A missing container or any other view type counts as scrolling, which keeps default touch
     * handling.
     */
    boolean containerShouldScroll() {
        if (container==null) return true;
        if (container instanceof com.ixvibex.pos.ui.components.PosGrid)
            return ((PosGrid)container).shouldScroll;
        if (container instanceof com.ixvibex.pos.ui.components.PosList)
            return ((PosList)container).shouldScroll;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(Configs.capacitive || !enabled || containerShouldScroll()) return super.onTouchEvent(ev);
        // DOWN records the press point, and UP is moved back to it so a release after a drift
        // still lands on the button. Any other action, including moves and cancels, is consumed
        // without reaching Button.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getAxisValue(MotionEvent.AXIS_X);
                downY = ev.getAxisValue(MotionEvent.AXIS_Y);
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                ev.setLocation(downX,downY); // release at the press position
                return super.onTouchEvent(ev);
            default:
                return true;    // drop
        }
    }

    public void setCustomControlEnabled(boolean enable){
        enabled = enable;
    }

}
