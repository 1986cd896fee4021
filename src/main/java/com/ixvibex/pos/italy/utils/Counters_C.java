/*
 * Returns the invoice progressive, first resetting it to 1 when the annual-numbering config flag
 * is nonzero and this is the year's first invoice.
 */
package com.ixvibex.pos.italy.utils;

import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.db.DBUtils;

public class Counters_C extends Counters {

    @Override
    public int getProgressivoFatture() {
        if (DBUtils.getConfigsParameterAsInt("programmazione_printf", "progr_printf_fattura_annuale") != 0 && isFirstInvoiceOfCurrentYear()) {
            setProgressivoFatture(1);
        }
        return progressivo_fatture;
    }
}
