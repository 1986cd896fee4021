/*
 * Overrides the take-away print hook so that printing a take-away document returns the change
 * amount exactly as passed, making no use of the tender or the printed items.
 */
package com.ixvibex.pos.italy.take_away;

import android.app.Activity;

import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.take_away.GestioneTakeAway;
import com.lorlarix.ats.persistence.models.Operator;

public class GestioneTakeAway_C extends GestioneTakeAway {

    public GestioneTakeAway_C(Activity activity, Operator operator) {
        super(activity, operator);
    }

    @Override
    protected float printTADocumentHook(TenderItem tt, float change, POSBillItemList prnItems) {
        return change;
    }

}
