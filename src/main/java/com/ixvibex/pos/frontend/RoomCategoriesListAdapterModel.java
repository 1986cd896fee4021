/*
 * A tree node for the category adapter: a category, its child nodes (empty for a leaf), and
 * whether those children are shown, which starts true and flips on tap.
 */
package com.ixvibex.pos.frontend;

import com.lorlarix.ats.persistence.models.Category;

import java.util.ArrayList;
import java.util.List;

public class RoomCategoriesListAdapterModel {

    public Category fatherCategory;

    public List<RoomCategoriesListAdapterModel> childrenCategory = new ArrayList<>();

    public boolean childrenVisible = true;

    public RoomCategoriesListAdapterModel(Category fatherCategory) {
        this.fatherCategory = fatherCategory;
    }
}
