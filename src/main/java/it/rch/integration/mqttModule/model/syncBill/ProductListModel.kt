/*
 * Holds one product line of a synchronised bill for Gson. The discount reason sits in a private
 * mutable field. It is read through a property and rewritten by a setter, so
 * SyncBillModel.checkProductList can normalise it after the object is built.
 */
package it.rch.integration.mqttModule.model.syncBill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductListModel (@Expose
                        @SerializedName("name")
                        val productName: String,
                        @Expose
                        @SerializedName("price")
                        val productPrice: Float,
                        @Expose
                        @SerializedName("quantity")
                        val productQuantity: Int,
                        @Expose
                        @SerializedName("discount")
                        val productDiscount: Float,
                        @Expose
                        @SerializedName("discount_reason")
                        private var discountReason: String? = null,
                        val variantType:Int) {

    val productDiscountReason: String?
        get() {
            return discountReason
        }

    fun setProductDiscountReason(descr: String? = null) {
        this.discountReason = descr
    }
}
