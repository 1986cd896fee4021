/*
 * Data class with one required, reassignable integer row size.
 */
package com.lorlarix.ats.dto

data class PrinterInfoDTO (
    var rowsize:Int
)
