package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Bestandteil of an item.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Sub_item {
}
