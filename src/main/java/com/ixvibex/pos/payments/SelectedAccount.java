/*
 * Wraps one AccontiObj with a summedUp flag that starts false and is set once its amount has been
 * counted.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.frontend.acconti.AccontiObj;

public class SelectedAccount {

    public AccontiObj accontiObj;
    public boolean summedUp = false;

    public SelectedAccount(AccontiObj acconto) {
        this.accontiObj = acconto;
    }
}
