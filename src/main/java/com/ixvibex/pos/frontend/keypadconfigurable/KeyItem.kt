/*
 * Holds one key's label, optional code and function, selection flag and icon.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

data class KeyItem(
    var name: String? = "",
    var key: Int?,
    var func: String?,
    var selected:Boolean = false,
    var icon:Int = 0
)
