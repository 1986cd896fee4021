/*
 * Carries one order session's bill under the serialized names: its product lines, totals, services
 * and status.
 */
package it.rch.integration.mqttModule.model.syncBill

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SyncBillModel(
    @Expose
    @SerializedName("order_session_id")
    val orderSessionId: String,
    @Expose
    @SerializedName("products_list")
    val productList: List<ProductListModel>,
    @Expose
    @SerializedName("total_amount")
    val totalAmount: Double,
    @Expose
    @SerializedName("services")
    val servicesCount: Int,
    @Expose
    @SerializedName("service_price")
    val servicePrice: Double,
    @Expose
    @SerializedName("status")
    val status: String
) {
    /**
     * Sets each empty discount reason to null. Under Gson's default of skipping nulls, the key is
     * then left out, so call this before serializing. For example, "" becomes null while " "
     * stays.
     */
    fun checkProductList() {
        for (model in productList) {
            if (model.productDiscountReason.isNullOrEmpty())
                model.setProductDiscountReason(null)
        }
    }
}
