/*
 * Copies every Variant returned by VariantService into serializable items. Each item holds the id,
 * type, code, name, secondary name, and four plus and four minus costs. The class has no method
 * that writes the items back.
 */
package com.ixvibex.sync;

import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerialVariant implements Serializable {

    private static final long serialVersionUID = 1L;

    ArrayList<SerialVariantItem> items = new ArrayList<SerialVariant.SerialVariantItem>();

    public SerialVariant() {

        List<Variant> list = VariantService.INSTANCE.GetVariants();
        for(Variant r : list) {
            // One item is added per returned Variant, in the order of the list.
            items.add(new SerialVariantItem(r));
        }
    }

    class SerialVariantItem implements Serializable {

        private static final long serialVersionUID = 1L;

        int  id;
        float cost_plus1, cost_plus2, cost_plus3, cost_plus4;
        float cost_minus1, cost_minus2, cost_minus3, cost_minus4;
        int type;
        String name;
        int code;
        String secondary_name;

        public SerialVariantItem(Variant r) {

            // The Long id is narrowed to int with intValue.
            id = r.getId().intValue();
            // Each cost is cast down to float, so digits beyond a float's precision are lost in
            // the snapshot.
            cost_plus1 = (float) r.getCostPlus1();
            cost_plus2 = (float) r.getCostPlus2();
            cost_plus3 = (float) r.getCostPlus3();
            cost_plus4 = (float) r.getCostPlus4();
            cost_minus1 = (float) r.getCostMinus1();
            cost_minus2 = (float) r.getCostMinus2();
            cost_minus3 = (float) r.getCostMinus3();
            cost_minus4 = (float) r.getCostMinus4();
            type = r.getType();
            name = r.getName();
            code = r.getCode();
            secondary_name = r.getSecondaryName();
        }
    }
}
