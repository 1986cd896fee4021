package com.lorlarix.ats.constants

object CategoryConst {
    //pseudo id values
    const val CATEGORY_HOME = 0
    /**
     * Negative so it can't clash with CATEGORY_HOME or a real category id.
     */
    const val CATEGORY_FAVORITES = -1

    //criteria of order of the list of words of the selected category
    const val ORDER_BY_NAME = 0
    /**
     * Alternative sort key to ORDER_BY_NAME for the words list.
     */
    const val ORDER_BY_DEPT_INDEX = 1

    //values for the field tipo in the category table
    const val TYPE_NONE = -1

    //values for the field tipo in the category table
    const val TYPE_GOOD = 0

    //values for the field tipo in the category table
    const val TYPE_SERVICE = 1


    //default max price value used to query the dB in case of maxPrice = null in SearchBoxUI composable
    const val DEFAULT_MAX_PRICE = 0.0

}
