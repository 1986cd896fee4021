/*
 * Popup that lets the user pick one of three screen areas (categories, products, cart), previews
 * that area's stored font size on a sample text and steps it up or down by 1 sp. Each step is
 * saved to the POS preference group. An area button sets currentConfig and loads currentFontSize
 * through loadConf. The increase and decrease buttons then change that shared pair, write it back
 * and tell the size listener. Until an area is chosen, currentConfig stays -1 and both size
 * buttons do nothing; the reset button writes each area's default straight to preferences and
 * notifies only the reset listener.
 */
package com.ixvibex.pos.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

public class FontSizeSelector extends PopupWindow {

    OnFontSizeSelectedListener mOnFontSizeSelectedListener;
    private OnResetSizeListener mOnResetSizeListener;

    Context mContext;
    private View rootView;
    /**
     * Area button clicked last; it is shown in blue, and the next area click turns it back to dark
     * grey.
     */
    Button prev;
    private LayoutInflater mInflater;

    /**
     * Button keys passed to loadConf, which maps them to indices 0, 1 and 2 into preferences.
     */
    private static final int CATEGORIES_BUTTON = 1001;
    private static final int PRODUCTS_BUTTON = 1002;
    private static final int CART_BUTTON = 1003;

    /**
     * Preference keys indexed by currentConfig; the order categories, products, cart is also the
     * index the size listener receives as its type.
     */
    String[] preferences;
    /**
     * Index of the chosen area in preferences, or -1 before any area button is clicked.
     */
    private int currentConfig = -1;

    /**
     * Size in sp of the chosen area, as shown on testText and last saved.
     */
    float currentFontSize;
    TextView testText;

    public FontSizeSelector(Context context) {
        super(context);
        mContext = context;
        preferences = new String[]{PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, PosPreferences.PREF_FONT_SIZE_FRONTEND_PRODUCTS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CART};
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setRootViewId(R.layout.font_size_selector_dialog);
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // Each call inflates a fresh layout and rebinds every listener and testText to its views.
        rootView = mInflater.inflate(id, null);
        setContentView(rootView);
        FontUtils.setCustomFont(rootView.getRootView());
        ImageButton increase_size = rootView.findViewById(R.id.increase_size);
        ImageButton decrease_size = rootView.findViewById(R.id.decrease_size);
        Button categories_reset = rootView.findViewById(R.id.categories_font);
        Button products_font = rootView.findViewById(R.id.products_font);
        Button bill = rootView.findViewById(R.id.bill_font);
        // All three area buttons follow the same steps: restore the previous button's colour,
        // highlight this one and load its area's stored size.
        categories_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prev != null) {
                    prev.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                }
                prev = (Button) view;
                prev.setTextColor(mContext.getResources().getColor(R.color.blue));
                loadConf(CATEGORIES_BUTTON);
            }
        });
        products_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prev != null) {
                    prev.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                }
                prev = (Button) view;
                prev.setTextColor(mContext.getResources().getColor(R.color.blue));
                loadConf(PRODUCTS_BUTTON);
            }
        });
        bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prev != null) {
                    prev.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                }
                prev = (Button) view;
                prev.setTextColor(mContext.getResources().getColor(R.color.blue));
                loadConf(CART_BUTTON);
            }
        });
        increase_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseFontSize();
            }
        });
        decrease_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseFontSize();
            }
        });
        ImageButton font_size_reset = rootView.findViewById(R.id.font_selector_size_reset);
        font_size_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFonts();
            }
        });
        // Sample text whose size loadConf and the step methods set.
        testText = rootView.findViewById(R.id.font_selector_text);
    }

    /**
     * Writes the default sizes in sp straight to preferences without touching currentFontSize or
     * the sample text. Only the reset listener is told, not the size listener.
     */
    private void resetFonts() {
        PosPreferences.Pref.setFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES,
                dimenSp(R.dimen.small_text)
        );
        PosPreferences.Pref.setFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_FONT_SIZE_FRONTEND_PRODUCTS,
                dimenSp(R.dimen.medium_text)
        );
        PosPreferences.Pref.setFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_FONT_SIZE_FRONTEND_CART,
                dimenSp(R.dimen.medium_text)
        );
        if (mOnResetSizeListener != null)
            mOnResetSizeListener.onResetSize();
    }

    /**
     * getDimension returns pixels, so dividing by scaledDensity gives sp; for example 24 px at a
     * scaledDensity of 1.5 gives 16 sp.
     */
    private float dimenSp(int id) {
        return mContext.getResources().getDimension(id)
                / mContext.getResources().getDisplayMetrics().scaledDensity;
    }

    public void show(View parent) {
        // setWidth takes pixels, so the popup is a fixed 400 px wide whatever the screen density.
        setWidth(400);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Centred in the window that holds parent, with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Maps the clicked button to its area index, then reads that area's stored size. When nothing
     * is stored it falls back to the same default resetFonts writes: small_text for categories,
     * medium_text for products and cart. A key outside the three cases leaves currentConfig as it
     * was.
     */
    private void loadConf(int button) {
        switch (button) {
            case CATEGORIES_BUTTON:
                currentConfig = 0;
                break;
            case PRODUCTS_BUTTON:
                currentConfig = 1;
                break;
            case CART_BUTTON:
                currentConfig = 2;
                break;
        }
        final float medDef = dimenSp(R.dimen.medium_text);
        final float smallDef = dimenSp(R.dimen.small_text);
        float defaultSize = medDef;
        if (currentConfig == 0) {
            defaultSize = smallDef;
        }
        // Needs currentConfig in 0..2; each of the three callers passes a key that sets it.
        currentFontSize = PosPreferences.Pref.getFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                preferences[currentConfig], defaultSize
        );
        // setTextSize(float) reads the value as sp, the same unit resetFonts stores.
        testText.setTextSize(currentFontSize);

    }

    private void increaseFontSize() {
        if (currentConfig == -1) return;
        // Steps only while the size is at most 24, so from whole sizes the largest reachable is
        // 25: 24 becomes 25, then further clicks do nothing.
        if (currentFontSize > 24) {
            return;
        }
        currentFontSize++;
        testText.setTextSize(currentFontSize);
        // Saved on every step, so the new size persists even with no listener set.
        PosPreferences.Pref.setFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                preferences[currentConfig],
                currentFontSize
        );
        // The listener gets the area index and the new size in sp.
        if (mOnFontSizeSelectedListener != null) {
            mOnFontSizeSelectedListener.onSizeSelected(currentConfig, currentFontSize);
        }
    }

    private void decreaseFontSize() {
        if (currentConfig == -1) return;
        // Steps only while the size is at least 12, so from whole sizes the smallest reachable is
        // 11: 12 becomes 11, then clicks stop.
        if (currentFontSize < 12) {
            return;
        }
        currentFontSize--;
        testText.setTextSize(currentFontSize);
        PosPreferences.Pref.setFloat(
                PosPreferences.PREFERENCE_GROUP_POS,
                preferences[currentConfig],
                currentFontSize
        );
        if (mOnFontSizeSelectedListener != null) {
            mOnFontSizeSelectedListener.onSizeSelected(currentConfig, currentFontSize);
        }
    }

    /**
     * Keeps a single listener, replacing any earlier one; null stops notifications, since each
     * call site checks for it.
     */
    public void setOnSizeSelectedListener(OnFontSizeSelectedListener mOnFontSizeSelectedListener) {
        this.mOnFontSizeSelectedListener = mOnFontSizeSelectedListener;
    }

    public void setOnResetSizeListener(OnResetSizeListener mOnResetSizeListener) {
        this.mOnResetSizeListener = mOnResetSizeListener;
    }

    public interface OnFontSizeSelectedListener {
        /**
         * type is the area index: 0 categories, 1 products, 2 cart.
         */
        void onSizeSelected(int type, float size);
    }

    public interface OnResetSizeListener {
        void onResetSize();
    }

}
