package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Amount of one VAT id, gross or net.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Vat_amounts_gross_or_net {
}
