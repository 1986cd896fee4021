package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Benutzerdefinierte Felder of an item.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Custom_fields {
}
