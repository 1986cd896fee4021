package com.ixvibex.pos.frontend.posmainpage;

import com.ixvibex.pos.utils.data.CategoryList;

/**
 * Hooks that the category and product adapters share. getLayoutFrontend returns 0 for the list
 * layout that gets buttons, images and colours.
 */
public interface MutualAdapterCallbacks {

    CategoryList.Category getCurrentCategory();

    int getLayoutFrontend();
}
