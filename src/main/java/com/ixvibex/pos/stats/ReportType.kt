/*
 * Holds one report menu entry: its label, icon, dispatch tag and sort position.
 */
package com.ixvibex.pos.stats

data class ReportType(
    val label: String?,
    val iconResId: Int?,
    val tag: Int?,
    val order: Int
)
