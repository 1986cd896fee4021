/*
 * Pairs a Product with one SmartMenu, with value equality from the data class.
 */
package models

import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.persistence.models.SmartMenu

data class ProductSmartMenu(
    val product:Product,
    val smartMenu: SmartMenu
)
