/*
 * Carries an error message, preset to generic text until overwritten.
 */
package com.lorlarix.ats.dto

class GenericErrorDTO {
    var error: String = "An error happened during request"
}
