package com.ixvibex.pos.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvibex.pos.ui.components.PosButton;

import java.util.function.Predicate;

/** Finds the views a screen shows, as the user sees them, for the job tests of its screens. */
public final class Views {
    private Views() {
    }

    /** The first view under root (depth first) that test holds for, null when none. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A text view of that id showing that text. */
    public static Predicate<View> text(int id, String text) {
        return v -> v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The item of list that holds view. */
    public static View row(View view, ViewGroup list) {
        while (view.getParent() != list)
            view = (View) view.getParent();
        return view;
    }

    /** Presses the button that the adapter binds in the item (it numbers it by the item's position). */
    public static void press(View item) {
        find(item, v -> v instanceof PosButton && v.hasOnClickListeners()).performClick();
    }
}
