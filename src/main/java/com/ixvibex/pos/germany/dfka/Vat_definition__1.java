package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * VAT definition as listed by the cash register.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Vat_definition__1 extends Vat_definition {
}
