/*
 * Fills a spinner with one entry per customer type, in enum declaration order. Each entry shows
 * its localized label, because `ArrayAdapter` displays `toString()`.
 */
package com.ixvibex.pos.italy.admin.customers;

import android.content.Context;
import android.widget.ArrayAdapter;

public class CustomerTypeAdapter extends ArrayAdapter<CustomerTypeAdapter.CustomerType> {

    public CustomerTypeAdapter(Context ctx) {
        super(ctx, android.R.layout.simple_spinner_item);

        // Items are added in declaration order, so an item's position equals its type id only
        // while the ids follow that order.
        for (CustomerTypeEnum cte : CustomerTypeEnum.values()) {
            add(new CustomerType(cte, ctx));
        }

        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Pairs a type with its label, which is resolved once, when the adapter is created.
     */
    public static class CustomerType {
        private CustomerTypeEnum typeEnum;
        private String label;

        public CustomerType(CustomerTypeEnum cte, Context ctx) {
            typeEnum = cte;
            label = cte.getLabel(ctx);
        }

        public CustomerTypeEnum getEnum() {
            return typeEnum;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
