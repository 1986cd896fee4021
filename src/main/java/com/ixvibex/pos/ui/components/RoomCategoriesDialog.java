/*
 * Edits which categories belong to a room, showing the category tree in a RecyclerView and keeping
 * the selection consistent along the hierarchy. setParameters must be called before
 * onActivityCreated: it builds the room's CategoryList and reads its current selection.
 * onActivityCreated then seeds the adapter's categoriesSelected with that selection and builds the
 * tree model recursively from the top-level categories. Tapping an item toggles its
 * fatherCategory, dragging in the ids returned by getDescendents and getAncestors. Confirm
 * requires a non-empty selection and dismisses only when createOrUpdateCategories reports success.
 */
package com.ixvibex.pos.ui.components;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.RoomCategoriesListAdapter;
import com.ixvibex.pos.frontend.RoomCategoriesListAdapterModel;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;
import java.util.List;

public class RoomCategoriesDialog extends DialogFragment {

    private RecyclerView categoriesRecyclerView;
    /**
     * Only the starting selection. Once onActivityCreated copies it, the adapter's
     * categoriesSelected is the working list that gets edited and saved.
     */
    private List<Category> categoriesSelected = new ArrayList<Category>();
    /**
     * Set by setParameters. getAdapterModel reads it in onActivityCreated, and confirm saves
     * through it.
     */
    private CategoryList roomCategoryList;
    private RoomCategoriesListAdapter categoriesListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.room_categories_dialog, container, false);

        FontUtils.setCustomFont(v.getRootView());

        categoriesRecyclerView = (RecyclerView) v.findViewById(R.id.categories_recyclerview);

        LinearLayoutManager grid = new LinearLayoutManager(getActivity());
        categoriesRecyclerView.setLayoutManager(grid);

        Button confirmButton = (Button) v.findViewById(R.id.categories_dialog_confirm);
        confirmButton.setOnClickListener(view -> {
                // With nothing selected, an error toast is shown and the dialog stays open. If
                // saving returns false, the generic error is shown and the dialog also stays open.
                if(!(categoriesListAdapter.categoriesSelected.size()>0))
                    Utils.errorToast(getActivity(), getString(R.string.sc_err_msg_limit));

                else if(null != roomCategoryList) {
                    ArrayList<Category> catlist = categoriesListAdapter.categoriesSelected;
                        if (!roomCategoryList.createOrUpdateCategories(catlist))
                            Utils.errorToast(getActivity(), getString(R.string.generic_error));
                        else
                            dismiss();


                }

        });
        Button closeButton = (Button) v.findViewById(R.id.categories_dialog_close);
        closeButton.setOnClickListener(view ->  dismiss());
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        ArrayList<RoomCategoriesListAdapterModel> adapterData = getAdapterModel();
        // A click on any item toggles that item's fatherCategory through selectCategory.
        categoriesListAdapter = new RoomCategoriesListAdapter(adapterData, (item)->{
            Category cat = item.fatherCategory;
            selectCategory(cat);
        });
        // The adapter's list is cleared and refilled, so it starts as a copy of the room's saved
        // selection rather than as whatever it held before.
        categoriesListAdapter.categoriesSelected.clear();
        categoriesListAdapter.categoriesSelected.addAll(categoriesSelected);
        categoriesRecyclerView.setAdapter(categoriesListAdapter);

    }

    public void setParameters( int roomID) {
        roomCategoryList = new CategoryList(true, roomID);
        categoriesSelected = roomCategoryList.getSelectedCategories();
    }

    private void selectCategory(Category category) {
        // Membership is tested with contains, which relies on Category.equals. The whole list is
        // then refreshed because the change can touch many rows.
        if (!categoriesListAdapter.categoriesSelected.contains(category)) {
            addSelectedCategory(category);
        } else {
            removeSelectedCategory(category);
        }
        categoriesListAdapter.notifyDataSetChanged();
    }

    /**
     * Adds every category returned by getDescendents and getAncestors for this id, skipping ones
     * already present, and adds the category itself last. selectCategory calls this only when the
     * category is not yet selected.
     */
    public void addSelectedCategory(Category categorySelected) {
        ArrayList<Long> children = new ArrayList<>();
        roomCategoryList.getDescendents(categorySelected.getId(), children, false);
        for(long idChild : children) {
            Category child = roomCategoryList.categoryList.getCategory(idChild);
            if(!categoriesListAdapter.categoriesSelected.contains(child))
                categoriesListAdapter.categoriesSelected.add(child);
        }
        ArrayList<Long> parents = new ArrayList<>();
        roomCategoryList.getAncestors(categorySelected.getId(), parents, false);
        for(long idParent : parents) {
            Category parent = roomCategoryList.categoryList.getCategory(idParent);
            if(!categoriesListAdapter.categoriesSelected.contains(parent))
                categoriesListAdapter.categoriesSelected.add(parent);
        }

        categoriesListAdapter.categoriesSelected.add(categorySelected);


    }

    private void removeSelectedCategory(Category categorySelected) {

        // Removes the category and each id from getDescendents. Each id from getAncestors is then
        // dropped unless something in its own getDescendents list is still selected. Example: if
        // parent A has selected children B and D, removing B keeps A because D remains, and
        // removing D afterwards drops A.
        categoriesListAdapter.categoriesSelected.remove(categorySelected);

        // check childs
        ArrayList<Long> children = new ArrayList<>();
        roomCategoryList.getDescendents(categorySelected.getId(), children, false);
        for(long idChild : children) {
            Category child = roomCategoryList.categoryList.getCategory(idChild);
            categoriesListAdapter.categoriesSelected.remove(child);
        }

        ArrayList<Long> parents = new ArrayList<>();
        roomCategoryList.getAncestors(categorySelected.getId(), parents, false);
        for(long idParent : parents) {
            // keep the ancestor only if one of its descendants is still selected
            ArrayList<Long> ancestorChildren = new ArrayList<>();
            roomCategoryList.getDescendents(idParent, ancestorChildren, false);
            boolean hasSelectedChild = false;
            for(long idAncestorChild : ancestorChildren) {
                Category ancestorChild = roomCategoryList.categoryList.getCategory(idAncestorChild);
                if(categoriesListAdapter.categoriesSelected.contains(ancestorChild)) {
                    hasSelectedChild = true;
                    break;
                }
            }
            if(!hasSelectedChild) {
                Category parent = roomCategoryList.categoryList.getCategory(idParent);
                categoriesListAdapter.categoriesSelected.remove(parent);
            }
        }
    }

    private ArrayList<RoomCategoriesListAdapterModel> getAdapterModel() {
        ArrayList<RoomCategoriesListAdapterModel> adapterModel = new ArrayList<>();

        // The roots of the model are the categories returned by filterForFather(0L), and each root
        // is expanded by mapCategoryToAdapterModel.
        for (Category category : roomCategoryList.categoryList.filterForFather(0L).clist) {
            adapterModel.add(mapCategoryToAdapterModel(category));
        }
        return adapterModel;
    }

    private RoomCategoriesListAdapterModel mapCategoryToAdapterModel (Category category){
        RoomCategoriesListAdapterModel adapterModel = new RoomCategoriesListAdapterModel(category);
        ArrayList<Long> children = new ArrayList<>();
        // Each id returned here is mapped recursively and attached under childrenCategory. The
        // recursion stops at categories for which no ids come back.
        roomCategoryList.categoryList.getDescendents(category.getId(), children, true);
        if(!children.isEmpty())
            for(long idChild : children) {
                Category child = roomCategoryList.categoryList.getCategory(idChild);
                RoomCategoriesListAdapterModel childModel = mapCategoryToAdapterModel(child);
                adapterModel.childrenCategory.add(childModel);
            }
        return adapterModel;
    }

}
