/*
 * Receives taps on keypad grid keys, with the tapped view and its key id.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.view.View

interface OnSelectKeyConfigurable {

    fun onSelectButton(view: View, key: Int)
}
