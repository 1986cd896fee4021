package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Referenz on another transaction or document.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Reference {
}
