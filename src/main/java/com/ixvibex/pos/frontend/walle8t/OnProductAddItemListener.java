/*
 * Callback for a tap on a product category, passing the tapped view and its position.
 */
package com.ixvibex.pos.frontend.walle8t;

import android.view.View;

public interface OnProductAddItemListener {
    public void onSelectProductCategory(View v,int position);
}
