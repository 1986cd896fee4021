package com.ixvibex.electronic_invoice;

/**
 * Una provincia italiana del file province.json.
 */
public class Provincia {
    private String sigla_automobilistica;

    public String getSigla_automobilistica() {
        return sigla_automobilistica;
    }
}
