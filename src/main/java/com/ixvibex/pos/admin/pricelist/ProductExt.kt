/*
 * Extension functions on Product that read and write its numbered fields by index instead of by
 * name, so callers can address a slot with a computed number. The transaction pair picks one of
 * six groups, each holding a name and four costs, by a zero-based txNum and a TypeTx field. The
 * other pairs handle one-based slots: four costs, three VAT indexes and three types. Setters
 * ignore indexes outside their range. Getters return a default for null fields and for
 * out-of-range indexes, except getProductTx.
 */
package com.ixvibex.pos.admin.pricelist

import com.lorlarix.ats.persistence.models.Product

/**
 * txNum is zero-based: 0 writes the T1 fields and 5 writes the T6 fields. Any other txNum changes
 * nothing. Each value is cast with `as`, so a value of the wrong runtime type throws
 * ClassCastException, for example an Int passed for COST1, or a null.
 */
fun Product.setProductTx(txNum: Int, field: TypeTx, value: Any) {
    when (txNum) {
        0 -> {
            when (field) {
                // NAME expects a String; COST1 to COST4 expect a Double.
                TypeTx.NAME -> this.t1Name = value as String
                TypeTx.COST1 -> this.cost1T1 = value as Double
                TypeTx.COST2 -> this.cost2T1 = value as Double
                TypeTx.COST3 -> this.cost3T1 = value as Double
                TypeTx.COST4 -> this.cost4T1 = value as Double
            }
        }

        1 -> {
            when (field) {
                TypeTx.NAME -> this.t2Name = value as String
                TypeTx.COST1 -> this.cost1T2 = value as Double
                TypeTx.COST2 -> this.cost2T2 = value as Double
                TypeTx.COST3 -> this.cost3T2 = value as Double
                TypeTx.COST4 -> this.cost4T2 = value as Double
            }
        }

        2 -> {
            when (field) {
                TypeTx.NAME -> this.t3Name = value as String
                TypeTx.COST1 -> this.cost1T3 = value as Double
                TypeTx.COST2 -> this.cost2T3 = value as Double
                TypeTx.COST3 -> this.cost3T3 = value as Double
                TypeTx.COST4 -> this.cost4T3 = value as Double
            }
        }

        3 -> {
            when (field) {
                TypeTx.NAME -> this.t4Name = value as String
                TypeTx.COST1 -> this.cost1T4 = value as Double
                TypeTx.COST2 -> this.cost2T4 = value as Double
                TypeTx.COST3 -> this.cost3T4 = value as Double
                TypeTx.COST4 -> this.cost4T4 = value as Double
            }
        }

        4 -> {
            when (field) {
                TypeTx.NAME -> this.t5Name = value as String
                TypeTx.COST1 -> this.cost1T5 = value as Double
                TypeTx.COST2 -> this.cost2T5 = value as Double
                TypeTx.COST3 -> this.cost3T5 = value as Double
                TypeTx.COST4 -> this.cost4T5 = value as Double
            }
        }

        5 -> {
            when (field) {
                TypeTx.NAME -> this.t6Name = value as String
                TypeTx.COST1 -> this.cost1T6 = value as Double
                TypeTx.COST2 -> this.cost2T6 = value as Double
                TypeTx.COST3 -> this.cost3T6 = value as Double
                TypeTx.COST4 -> this.cost4T6 = value as Double
            }
        }

        else -> {
            // must not happen
        }
    }
}

/**
 * Uses the same zero-based mapping as setProductTx; for example, txNum 2 with COST3 returns
 * cost3T3. For a txNum outside 0..5 the empty else block is the result, so the value returned is
 * Unit, not null.
 */
fun Product.getProductTx(txNum: Int, field: TypeTx): Any? =
    when (txNum) {
        0 -> {
            when (field) {
                TypeTx.NAME -> this.t1Name
                TypeTx.COST1 -> this.cost1T1
                TypeTx.COST2 -> this.cost2T1
                TypeTx.COST3 -> this.cost3T1
                TypeTx.COST4 -> this.cost4T1
            }
        }

        1 -> {
            when (field) {
                TypeTx.NAME -> this.t2Name
                TypeTx.COST1 -> this.cost1T2
                TypeTx.COST2 -> this.cost2T2
                TypeTx.COST3 -> this.cost3T2
                TypeTx.COST4 -> this.cost4T2
            }
        }

        2 -> {
            when (field) {
                TypeTx.NAME -> this.t3Name
                TypeTx.COST1 -> this.cost1T3
                TypeTx.COST2 -> this.cost2T3
                TypeTx.COST3 -> this.cost3T3
                TypeTx.COST4 -> this.cost4T3
            }
        }

        3 -> {
            when (field) {
                TypeTx.NAME -> this.t4Name
                TypeTx.COST1 -> this.cost1T4
                TypeTx.COST2 -> this.cost2T4
                TypeTx.COST3 -> this.cost3T4
                TypeTx.COST4 -> this.cost4T4
            }
        }

        4 -> {
            when (field) {
                TypeTx.NAME -> this.t5Name
                TypeTx.COST1 -> this.cost1T5
                TypeTx.COST2 -> this.cost2T5
                TypeTx.COST3 -> this.cost3T5
                TypeTx.COST4 -> this.cost4T5
            }
        }

        5 -> {
            when (field) {
                TypeTx.NAME -> this.t6Name
                TypeTx.COST1 -> this.cost1T6
                TypeTx.COST2 -> this.cost2T6
                TypeTx.COST3 -> this.cost3T6
                TypeTx.COST4 -> this.cost4T6
            }
        }

        else -> {
            // must not happen
        }
    }

/**
 * index is one-based here (1..4), unlike txNum. A null value clears the cost, and any other index
 * is ignored.
 */
fun Product.setProductCost(value: Double?, index: Int) {
    when (index) {
        1 -> {
            this.cost1 = value
        }

        2 -> {
            this.cost2 = value
        }

        3 -> {
            this.cost3 = value
        }

        4 -> {
            this.cost4 = value
        }
    }
}

/**
 * A null cost and an out-of-range index both read as 0.0, so an unset cost looks the same as a
 * zero cost. For example, index 5 returns 0.0.
 */
fun Product.getProductCost(index: Int): Double =
    when (index) {
        1 -> { this.cost1 ?: 0.0 }
        2 -> { this.cost2 ?: 0.0 }
        3 -> { this.cost3 ?: 0.0 }
        4 -> { this.cost4 ?: 0.0 }
        else -> 0.0
    }

/**
 * Only three VAT slots exist, indexes 1..3. Any other index is ignored and a null value clears the
 * slot.
 */
fun Product.setProductVatIndex(value: Int?, index: Int) {
    when (index) {
        1 -> {
            this.vatIndex1 = value
        }

        2 -> {
            this.vatIndex2 = value
        }

        3 -> {
            this.vatIndex3 = value
        }
    }
}

/**
 * The default here is 1, not 0: an unset vatIndex2 reads as 1, and so does index 4.
 */
fun Product.getProductVatIndex(index: Int): Int =
    when (index) {
        1 -> { this.vatIndex1 ?: 1 }
        2 -> { this.vatIndex2 ?: 1 }
        3 -> { this.vatIndex3 ?: 1 }
        else -> 1
    }



/**
 * Three type slots with one-based indexes 1..3. Other indexes change nothing.
 */
fun Product.setProductType(value: Int?, index: Int) {
    when (index) {
        1 -> {
            this.type1 = value
        }

        2 -> {
            this.type2 = value
        }

        3 -> {
            this.type3 = value
        }
    }
}

/**
 * A null type or an index outside 1..3 reads as 0.
 */
fun Product.getProductType(index: Int): Int =
    when (index) {
        1 -> { this.type1 ?: 0 }
        2 -> { this.type2 ?: 0 }
        3 -> { this.type3 ?: 0 }
        else -> 0
    }
