/*
 * Callbacks shared by main-page adapters: the current category and the frontend layout mode.
 */
package com.ixvibex.pos.frontend.posmainpage;

import com.lorlarix.ats.persistence.models.Category;

public interface MutualAdapterCallbacks {

    Category getCurrentCategory();

    int getLayoutFrontend();
}
