/*
 * Groups payments with a list of string ids, both empty by default.
 */
package com.lorlarix.ats.dto

class ListPaymentsDTO {
     var payments: List<PaymentDTO> = mutableListOf<PaymentDTO>()
     var ids: List<String> = mutableListOf()

}
