/*
 * Lets the user assign functions to the keys of a configurable keypad. init(), run from
 * onViewCreated, does the setup: loadKBDLayout places a ViewPager backed by
 * MyKeyConfigurablePagerAdapter, and initOptionsList fills a list of available KeyFunction
 * entries. Tapping a key reaches setKeypadListener through onSelectKeyConfigurable, which stores
 * the key in selectKey and shows the list. Tapping a list entry then hands that function and
 * selectKey to the adapter. context is assigned in onCreateView, so everything that needs it runs
 * from onViewCreated onward.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.keys.KeyFunction;
import com.ixvibex.pos.frontend.keypadconfigurable.MyKeyConfigurablePagerAdapter;
import com.ixvibex.pos.frontend.keypadconfigurable.OnSelectKeyConfigurable;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.utils.FontUtils;
import com.pellevel.commons.persistence.SimpleSavePref;

public class LayoutKeyboardSettingsFragment extends Fragment{

    private MyKeyConfigurablePagerAdapter adapterKey;

    private PosKeyFunctions keyFunctions;
    private ListView optionsList;
    View rootView;
    private TextView choiceIndicator;
    View prevSelected = null;
    /**
     * The key chosen last on the keypad. It is -1 until the first key is tapped, and linkFunction
     * passes it unchanged to the adapter.
     */
    int selectKey = -1;
    private UIStyle uiStyle;
    private ViewGroup keypadViewPagerIndicator;
    /**
     * Handed to the pager adapter in loadKBDLayout, so key taps on its pages come back to this
     * fragment.
     */
    private OnSelectKeyConfigurable onSelectKeyConfigurable = new OnSelectKeyConfigurable() {
        @Override
        public void onSelectButton(View view, int key) {
            Log.i("ats","onSelectButton "+key);
            setKeypadListener(view, key);
        }
    };

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() builds a new instance once context is set, replacing this one.
        keyFunctions = new PosKeyFunctions(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_layout, container, false);
        FontUtils.setCustomFont(rootView.getRootView());
        // init() reads context and runs from onViewCreated, after this method returns.
        context = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState){
        super.onViewCreated(rootView, savedInstanceState);
        uiStyle = new UIStyle();
        init();

    }

    private void init() {
        keyFunctions = new PosKeyFunctions(context);
        loadKBDLayout();
        keypadViewPagerIndicator = rootView.findViewById(R.id.pager_indicator);
        initOptionsList();
    }

    private void loadKBDLayout() {
        ViewGroup keypadConfigContainer = rootView.findViewById(R.id.keypad_config_layout);
        // Emptied before inflating, so a repeated load replaces the keypad instead of adding a
        // second one.
        keypadConfigContainer.removeAllViews();
        ViewGroup viewKeypad = (ViewGroup) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.keypad_btn_layout, keypadConfigContainer,false);
        keypadConfigContainer.addView(viewKeypad);
        ViewPager keypadSecondaryViewPager = rootView.findViewById(R.id.kbd_right_top_alt);
        keyFunctions.clear();
        keyFunctions.fromJson(null);
        adapterKey = new MyKeyConfigurablePagerAdapter(getChildFragmentManager());
        adapterKey.setListener(onSelectKeyConfigurable);
        keypadSecondaryViewPager.setAdapter(adapterKey);
        keypadSecondaryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fills the dot for position and clears the other dot. (position + 1) % 2 covers exactly two
     * dots; for example, position 1 clears child 0.
     */
    private void setPageIndicator(int position) {
        ((ImageView) keypadViewPagerIndicator.getChildAt(position)).setImageResource(R.drawable.pager_indicator_full);
        ((ImageView) keypadViewPagerIndicator.getChildAt((position + 1) % 2)).setImageResource(R.drawable.pager_indicator_void);
    }

    private void initOptionsList() {
        KeyFunction[] functions = null;
        // A local instance, separate from the keyFunctions field, used only to read the list of
        // functions.
        PosKeyFunctions keyFunctions = new PosKeyFunctions(context);
        keyFunctions.loadAvailableFunctions();
        SimpleSavePref prefs = new SimpleSavePref();
        prefs.setup(context.getApplicationContext());
        boolean isWalle8T = prefs.getBValue("walle8T", false);
        boolean isMonolite = prefs.getBValue("walle8tmonolite", false);
        // The Walle8t function set is used only when both flags are true; either flag alone gives
        // the regular set.
        if(isWalle8T && isMonolite)
            functions = keyFunctions.getFunctionsWalle8t();
        else
            functions = keyFunctions.getFunctions();

        choiceIndicator = rootView.findViewById(R.id.choose_btn_indicator);
        // functions is reassigned above, so the lambda needs this copy, which is never reassigned.
        KeyFunction[] clickFunctions = functions;

        optionsList = (ListView) rootView.findViewById(R.id.key_options);
        optionsList.setOnItemClickListener((parent, view, position, id) -> {
            linkFunction(clickFunctions[position]);
        });
        OptionsAdapter adapter = new OptionsAdapter(context, R.layout.options_list_item, functions);
        optionsList.setAdapter(adapter);

    }

    private void linkFunction(KeyFunction func) {
        // Both branches update the key held in selectKey with func, whatever its keyId.
        if(func.keyId == 0) {
            adapterKey.updateKey(selectKey, func);
        } else {
            adapterKey.updateKey(selectKey, func);
        }
    }

    private void setKeypadListener(View btn, int key) {
        // Records the tapped key in keyFunctions and in selectKey and shows the options list, then
        // asks the adapter to refresh its keys.
        keyFunctions.setSelected(key);
        prevSelected = btn;
        selectKey = key;
        handleKeypadClick();
        adapterKey.updateKeys();
    }
    /**
     * on keypad click, during configuration
     * the list of options/links is shown
     */
    private void handleKeypadClick() {
        optionsList.setVisibility(View.VISIBLE);
        choiceIndicator.setVisibility(View.GONE);
    }

    private class OptionsAdapter extends ArrayAdapter<KeyFunction> {

        private final KeyFunction[] functionList;
        int layout;
        LayoutInflater vi;

        OptionsAdapter(Context context, int resource, KeyFunction[] objects) {
            super(context, resource, objects);
            functionList = objects;
            layout = resource;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int p, View convertView, ViewGroup parent) {
            // Row views are recycled, so every field below is set on each call, including the
            // icon's visibility.
            if (convertView == null) convertView = vi.inflate(layout, null);

            TextView name = (TextView) convertView.findViewById(R.id.item_desc_primary);
            name.setText(functionList[p].functionName);

            ImageView icon = convertView.findViewById(R.id.item_icon);
            // A result of 0 or below means the function has no icon.
            int iconResId = functionList[p].getIconResId(context);
            if(iconResId > 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconResId);
                // mutate() gives this row its own drawable state, so the grey filter does not
                // spread to other users of the same resource.
                icon.getDrawable().mutate().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
            }
            else
                icon.setVisibility(View.INVISIBLE);//ottengo spazio per allineare i nomi delle funzioni
            FontUtils.setCustomFont(convertView);

            return convertView;
        }

        @Override
        public int getCount() {
            // Counts from the array passed in, the same array the list's click listener indexes by
            // position.
            return functionList.length;
        }
    }
}
