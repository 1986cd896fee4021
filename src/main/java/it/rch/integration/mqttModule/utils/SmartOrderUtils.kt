package it.rch.integration.mqttModule.utils

import it.rch.integration.mqttModule.model.syncBill.ProductListModel

object SmartOrderUtils {

    /**
     * Total of the products of a smart-order bill: each line is its price plus its variant's
     * cost (the "discount" field), times its quantity; rounded to cents.
     */
    @JvmStatic
    fun getTotaleSmartorder(products: List<ProductListModel>): Double {
        var total = 0.0
        for (p in products) {
            total += (p.productPrice.toDouble() + p.productDiscount.toDouble()) * p.productQuantity
        }
        return Math.round(total * 100) / 100.0
    }
}
