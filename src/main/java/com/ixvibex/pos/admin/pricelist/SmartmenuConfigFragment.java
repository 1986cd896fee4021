/*
 * Hosts a two-way toggle that swaps the child fragment shown in a single container. The left side
 * shows a MenutemsSelectorFragment and is selected and shown when the view is created. The right
 * side shows a SuggestionsFragment.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.utils.FontUtils;

public class SmartmenuConfigFragment extends Fragment {

    View layout;
    Context context = null;
    CustomToggle menuconfigPageSelector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        getActivity().getIntent().getExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        layout = inflater.inflate(R.layout.smartmenu_fragment, container, false);
        FontUtils.setCustomFont(layout.getRootView());
        menuconfigPageSelector = (CustomToggle) layout.findViewById(R.id.smartmenuconfig_fragment_selector);

        // The toggle starts on the left so that it matches the menu configuration page shown at
        // the end of onCreateView.
        menuconfigPageSelector.setLeftSelected();

        menuconfigPageSelector.setOnClickListener(new CustomToggle.OnCustomToggleClickListener() {
            @Override
            public void onToggle(int id) {
                // Any id other than the left button is treated as the right side.
                if (id == R.id.custom_toggle_left) {
                    showMenuConfigs();
                } else {
                    showSuggestions();
                }
            }
        });

        showMenuConfigs();

        return layout;
    }

    private void showSuggestions(){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        SuggestionsFragment suggestionsFragment = new SuggestionsFragment();
        // Each switch builds a fresh child fragment and replaces whatever is in the container, so
        // no state is kept between switches. The transaction is not added to the back stack, so
        // Back does not step through earlier pages.
        transaction.replace(R.id.smartmenuconfig_fragment_container, suggestionsFragment);
        transaction.commit();
    }

    private void showMenuConfigs(){
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MenutemsSelectorFragment menutemsSelectorFragment = new MenutemsSelectorFragment();
        transaction.replace(R.id.smartmenuconfig_fragment_container, menutemsSelectorFragment);
        transaction.commit();
    }
}
