/*
 * Lets a TenderDetailsFragment be used where an androidx Fragment is needed. The constructor
 * creates the inner instance, and this class forwards onCreate, onCreateView and the three item
 * and button setters straight to it.
 */
package com.ixvibex.pos.admin.fiscal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvibex.pos.fiscalprinter.TenderItem;

// androidx Fragment wrapper delegating to TenderDetailsFragment
public class TenderDetailsFragmentV4 extends Fragment {

    /**
     * This class never attaches the inner instance to a FragmentManager; it only receives the
     * forwarded calls, so this class runs none of its other lifecycle methods.
     */
    private TenderDetailsFragment tenderDetailsFragment;

    public TenderDetailsFragmentV4() {
        tenderDetailsFragment = TenderDetailsFragment.C();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tenderDetailsFragment.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inner fragment's view becomes the view this fragment displays.
        return tenderDetailsFragment.onCreateView(inflater, container, savedInstanceState);
    }

    public void setItem(TenderItem item) {
        tenderDetailsFragment.setItem(item);
    }

    public void loadTenderItem(TenderItem item) {
        tenderDetailsFragment.loadTenderItem(item);
    }

    public void setVisibleDeleteButton(boolean isVisible) {
        tenderDetailsFragment.setVisibleDeleteButton(isVisible);
    }
}
