/*
 * Returns a localized error message when the denomination is null or empty, and null when it is
 * acceptable.
 */
package com.ixvibex.pos.ui;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;

public class BaseFieldsCheck {

    public static String checkDenomination(String denomination) {
        return denomination == null || denomination.length() == 0 ?
                PosApplication.getInstance().getString(R.string.il_campo_denominazione_nun_puo_essere_vuoto) : null;
    }
}
