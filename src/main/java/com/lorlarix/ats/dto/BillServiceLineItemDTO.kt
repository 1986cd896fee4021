package com.lorlarix.ats.dto

import kotlin.math.roundToInt

/**
 * Nullable fields accept missing server values; their getters return defaults instead of null.
 */
class BillServiceLineItemDTO (
    quantity: Int,
    quantityUnit: String,
    price: Int,
    var description: String,
    appliedPercDiscount: Int,
    productId: Int?,
    appliedTaxId: Int,
    categoryName: String?,
    appliedTaxValue: Int?,
) {
    var quantityUnit: String? = quantityUnit

    /**
     * A null id reads as -1, so callers never see null.
     */
    var productId: Int? = productId
        get() = field ?: -1

    /**
     * A null tax id reads as 0.
     */
    var appliedTaxId: Int? = appliedTaxId
        get() = field ?: 0

    var categoryName: String? = categoryName
    /**
     * A null tax value reads as 0.
     */
    var appliedTaxValue: Int? = appliedTaxValue
        get() = field ?: 0

    var quantity : Int = 0
        get() = field
        set(newValue){
            // Zero quantity is rejected; a line always has at least one unit.
            if (newValue < 1)
                throw IllegalArgumentException("quantity: $newValue must be >= 1")

            field = newValue
        }

    var price : Int = 0
        get() = field
        set(newValue){
            // Zero is allowed, so free lines are valid.
            if (newValue < 0)
                throw IllegalArgumentException("price: $newValue must be >= 0")

            field = newValue
        }

    //0..100 percentage
    var appliedPercDiscount : Int = 0
        get() = field
        set(newValue){
            //validate the discount rate to be between 0 and 100
            if (newValue !in 0..100)
                throw IllegalArgumentException("appliedPercDiscount: $newValue higher than 100")

            field = newValue
        }

    /**
     * Assigning through the properties runs the setters, so invalid constructor arguments throw
     * here.
     */
    init {
        //if the price or quantity are not valid the exception is thrown
        this.quantity = quantity
        this.price = price

        //validate the discount rate to be between 0 and 100
        this.appliedPercDiscount = appliedPercDiscount
    }

    //Calculate the total amount of the product line item by multiplying quantity by price
    fun Total(): Int {
        // Int multiplication; a very large price times quantity overflows silently.
        val gross = price * quantity
        // E.g. price 199, quantity 2, 50% off: 398 × 0.5 = 199.
        return if (appliedPercDiscount in 1..100)
            (gross * ((100.0 - appliedPercDiscount) / 100)).roundToInt()
        else gross
    }

    //convert from Int to always float price
    fun getFloatPrice() = price.toFloat()/ 100

    //Calculate the total discount applied to the product line item
    fun getDiscountValue(): Int = price * quantity - Total()

    //convert from Int to always float discountValue
    fun getFloatDiscountValue(): Float = getDiscountValue().toFloat() / 100
}
