/*
 * Defines the five shared return-source constants and lists them in a fixed order, optionally
 * keeping only those flagged as storno. getLabels maps the same filtered list to labels, so the
 * label at each position matches values(withStorno) at that position. Instances come from the
 * injector.
 */
package com.ixvibex.pos.frontend;

import com.ixvibex.pos.Injector;

import java.util.ArrayList;
import java.util.List;

public class ReturnSources {

    public static ReturnSource RETURN_INVOICE = new ReturnSource(4, "Fattura", true);
    public static ReturnSource RETURN_MATRICOLA = new ReturnSource(0, "Registratore Telematico", true);
    public static ReturnSource RETURN_POS = new ReturnSource(1, "POS bancario", false);
    public static ReturnSource RETURN_VR = new ReturnSource(2, "Vuoto a rendere", false);
    public static ReturnSource RETURN_ND = new ReturnSource(3, "Altro", false);

    /**
     * Builds a new list on each call in this order: matricola, POS, VR, ND, invoice; the code
     * values do not follow this order.
     */
    protected ArrayList<ReturnSource> getAllReturnSources() {
        ArrayList<ReturnSource> sources = new ArrayList<>();

        sources.add(RETURN_MATRICOLA);

        sources.add(RETURN_POS);

        sources.add(RETURN_VR);

        sources.add(RETURN_ND);

        sources.add(RETURN_INVOICE);

        return sources;
    }

    public static ReturnSources newInstance() {
        return Injector.I().getInstance(ReturnSources.class);
    }

    public List<String> getLabels(boolean withStorno) {
        List<ReturnSource> values = this.values(withStorno);

        List<String> labels = new ArrayList<>(values.size());

        for (ReturnSource v:values) {
            labels.add(v.getLabel());
        }

        return labels;
    }

    /**
     * With withStorno true, only storno sources are returned (RETURN_MATRICOLA then
     * RETURN_INVOICE); with false, all five are returned.
     */
    public List<ReturnSource> values(boolean withStorno) {
        if (!withStorno) {
            return this.getAllReturnSources();
        }

        ArrayList<ReturnSource> sources = new ArrayList<>();

        for (ReturnSource source: this.getAllReturnSources()) {
            if (source.isStorno()) {
                sources.add(source);
            }
        }

        return sources;
    }
}
