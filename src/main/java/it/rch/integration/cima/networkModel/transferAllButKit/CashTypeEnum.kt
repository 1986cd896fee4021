/*
 * Tells banknote from coin; these two constants are the only values.
 */
package it.rch.integration.cima.networkModel.transferAllButKit

enum class CashTypeEnum {
    banknote,
    coin
}
