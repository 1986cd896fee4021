/*
 * Holds the integer codes that tell private customers from business customers.
 */
package com.lorlarix.ats.constants

object CustomerConst {

    //customer type values
    const val CUSTOMER_TYPE_PRIVATE = 0
    const val CUSTOMER_TYPE_BUSINESS = 1

}
