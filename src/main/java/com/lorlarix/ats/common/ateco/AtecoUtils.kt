package com.lorlarix.ats.common.ateco

object AtecoUtils {

    /**
     * Converts Ateco codes from int to formatted string; e.g.: Converts 812313 to "81.23.13".
     *
     * @param ateco Ateco code to format.
     * @return Given Ateco code formatted according to the standard form for business classification code in Italy.
     */
    fun format(ateco: Int): String {
        // Restores leading zeros lost in the Int, e.g. 12345 becomes "012345" and formats as
        // "01.23.45".
        val paddedAteco = ateco.toString().padStart(6, '0')

        val part1 = paddedAteco.substring(0,2)
        val part2 = paddedAteco.substring(2,4)
        val part3 = paddedAteco.substring(4, 6)

        return "$part1.$part2.$part3"
    }

    /**
     * Converts Ateco codes from formatted string to int; e.g.: Converts "81.23.13" to 812313.
     *
     * @param ateco Formatted Ateco code to parse.
     * @return Integer value of given formatted Ateco code string.
     */
    fun fromString(ateco: String): Int {
        // Throws NumberFormatException on anything but digits and dots; leading zeros are dropped,
        // so "01.23.45" gives 12345.
        return ateco.replace(".", "").toInt()
    }
}
