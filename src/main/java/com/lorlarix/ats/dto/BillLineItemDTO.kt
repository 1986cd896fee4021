package com.lorlarix.ats.dto

import kotlin.math.roundToInt

class BillLineItemDTO (
    quantity: Int,
    var quantityUnit: String,
    price: Int,
    var description: String,
    appliedPercDiscount: Int,
    var productId: Int,
    var appliedTaxId: Int
) {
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
        // Price is in integer cents; getFloatPrice divides by 100 for display.
        this.price = price

        //validate the discount rate to be between 0 and 100
        this.appliedPercDiscount = appliedPercDiscount
    }

    //convert from Int to always float price
    fun getFloatPrice() = price.toFloat()/ 100

    //Calculate the total amount of the product line item by multiplying quantity by price
    fun Total() : Int
    {
        // Int multiplication; a very large price times quantity overflows silently.
        val grossTotalBeforeDiscount = price * quantity

        if (appliedPercDiscount > 0 && appliedPercDiscount <= 100)
            // E.g. price 250, quantity 3, 15% off: 750 × 0.85 = 637.5, rounded to 638.
            return (grossTotalBeforeDiscount * ((100.toDouble() - appliedPercDiscount.toDouble()) / 100.toDouble())).roundToInt()
        else
            return grossTotalBeforeDiscount
    }

    //Calculate the total discount applied to the product line item
    fun getDiscountValue() : Int{
        // Discount is what rounding leaves; e.g. 750 - 638 = 112.
        return price * quantity - Total()
    }

    //convert from Int to always float discountValue
    fun getFloatDiscountValue() = (price * quantity - Total()).toFloat()/ 100
}
