/*
 * Ordered list of selected AccontiObj entries, each wrapped with a summedUp flag so amounts can be
 * totalled once and then marked as counted.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.frontend.acconti.AccontiObj;

import java.util.ArrayList;

public class SelectedAccontiList {

    public ArrayList<SelectedAccount> tlist = new ArrayList<>();

    public int size() {
        return tlist.size();
    }

    public void clear() {
        tlist.clear();
    }

    /**
     * Sums amount over entries not yet marked summedUp; returns 0 for an empty list.
     */
    public float getTotaleNonContabilizzato() {
        float tot = 0f;

        for (int ii = 0; ii < size(); ii ++) {
            if (!tlist.get(ii).summedUp)
                tot += tlist.get(ii).accontiObj.amount;
        }
        return tot;
    }

    /**
     * Marks every entry as counted, so the next getTotaleNonContabilizzato returns 0 until new
     * entries are added.
     */
    public void contabilizza () {
        for (int ii = 0; ii < size(); ii ++) {
            if (!tlist.get(ii).summedUp)
                tlist.get(ii).summedUp = true;
        }
    }

    /**
     * No duplicate check; returns the new list size.
     */
    public int add(AccontiObj acconto) {
        SelectedAccount t = new SelectedAccount(acconto);
        tlist.add(t);
        return size();
    }

    public AccontiObj get(int index) {
        return tlist.get(index).accontiObj;
    }

    public void delete(int index) {
        tlist.remove(index);
    }
}
