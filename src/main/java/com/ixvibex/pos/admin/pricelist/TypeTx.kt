/*
 * Selects which field of a numbered group the Product accessors read or write.
 */
package com.ixvibex.pos.admin.pricelist

enum class TypeTx {
    NAME,
    COST1,
    COST2,
    COST3,
    COST4,
}
