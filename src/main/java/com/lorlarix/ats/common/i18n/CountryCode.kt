/*
 * Checks ISO 3166-1 codes: two letters in either case, or exactly three digits.
 */
package com.lorlarix.ats.common.i18n

import java.util.regex.Pattern

/**
 * Country code as per ISO 3166-1.
 */
class CountryCode {
    companion object {
        fun isValidCountryCode(code: String) =
            Pattern.compile("^([a-zA-Z]{2}|[0-9]{3})\$").matcher(code).find()
    }
}
