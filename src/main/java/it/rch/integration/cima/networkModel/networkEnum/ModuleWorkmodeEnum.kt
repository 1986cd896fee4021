/*
 * A fixed set of module work modes; valueOf needs the exact lowercase spelling shown.
 */
package it.rch.integration.cima.networkModel.networkEnum

enum class ModuleWorkmodeEnum {
    disabled,
    cashIn,
    recycle,
    escrow,
    counterfeit,
    suspect,
    unfit
}
