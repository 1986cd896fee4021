package com.ixvibex.pos.tad;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of fetch-orders: the new orders of the store, under "tad_orders".
 */
public class TAD_schema {

    private List<Tad_order> tad_orders = new ArrayList<>();

    public List<Tad_order> getTad_orders() {
        return tad_orders;
    }
}
