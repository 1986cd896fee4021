/*
 * Lists the modules of the closing's TSE under "modules". The list is stored as passed; an empty
 * list is still written, while a null one is left out.
 */
package com.ixvibex.pos.germany.dfka;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * TSE of the closing with its modules.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "modules"
})
public class Tse {

    @JsonProperty("modules")
    private List<Module> modules;

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
