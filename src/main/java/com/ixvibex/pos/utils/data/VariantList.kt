/*
 * Keeps an in-memory list of Variant records, loaded through VariantService and exposed by
 * position. Each populate method clears vlist before refilling it, so positions read by the
 * getters refer only to the latest load. The companion object offers static lookups, code
 * validation and price selection, which query VariantService directly without using any list
 * instance.
 */
package com.ixvibex.pos.utils.data

import com.lorlarix.ats.persistence.models.Variant
import com.lorlarix.ats.services.variant.VariantService

class VariantList {

    var vlist = ArrayList<Variant>()

    fun populateFromProduct(product : Long){
        this.vlist.clear()
        this.vlist.addAll(VariantService.GetVariantsFromProduct(product))
    }

    /**
     * Order 0 loads variants sorted by name, 2 by code and 3 by color; 1 and any other value load
     * GetVariants as returned.
     */
    fun populate(order: Int){
        this.vlist.clear()

        when(order){
            0 ->{
                this.vlist.addAll(VariantService.GetVariantsOrderByName())
            }
            1 ->{
                this.vlist.addAll(VariantService.GetVariants())
            }
            2 ->{
                this.vlist.addAll(VariantService.GetVariantsOrderByCode())
            }
            3 ->{
                this.vlist.addAll(VariantService.GetVariantsOrderByColor())
            }
            else ->{
                this.vlist.addAll(VariantService.GetVariants())
            }
        }
    }

    /**
     * Precondition: the variant at this position has a non-null id, as the !! asserts.
     */
    fun getId(position: Int) : Long{
        return vlist.get(position).id!!
    }

    fun getDescription(position: Int): String? {
        return vlist.get(position).name
    }

    fun getsecondaryDescription(position: Int): String? {
        return vlist.get(position).secondaryName
    }

    /**
     * Indexes 0 to 3 of the result hold the costs for price lists 1 to 4, the same numbering that
     * listino uses in getVariantPricePlus; getCostMinus follows the same layout.
     */
    fun getCostPlus(position: Int): FloatArray? {
        return floatArrayOf(vlist.get(position).costPlus1.toFloat(), vlist.get(position).costPlus2.toFloat(),
                vlist.get(position).costPlus3.toFloat(), vlist.get(position).costPlus4.toFloat())
    }

    fun getCostMinus(position: Int): FloatArray? {
        return floatArrayOf(vlist.get(position).costMinus1.toFloat(), vlist.get(position).costMinus2.toFloat(),
                vlist.get(position).costMinus3.toFloat(), vlist.get(position).costMinus4.toFloat())
    }

    /**
     * A null type reads as 0; getColor and getCode below use the same rule.
     */
    fun getVariantType(position: Int): Int {
        return if(vlist.get(position).type != null) vlist.get(position)!!.type!! else 0
    }

    fun getColor(position: Int): Int {
        return if(vlist.get(position).color != null) vlist.get(position)!!.color!! else 0
    }

    fun getCode(position: Int): Int {
        return if(vlist.get(position).code != null) vlist.get(position)!!.code!! else 0
    }

    /**
     * Returns the ids of the associations that GetCategoriesFromVariant gives for this variant and
     * skips null ids; a variant without an id gives an empty list.
     */
    fun getCategoryAssociation(position: Int) : List<Long>{
        val associationIdList = arrayListOf<Long>()

        if (vlist.get(position).id != null) {
            val associationList = VariantService.GetCategoriesFromVariant(vlist.get(position)!!.id!!)
            for (association in associationList) {
                association.id?.let { associationIdList.add(it) }
            }
        }

        return associationIdList
    }

    /**
     * Works like getCategoryAssociation, but for linked products.
     */
    fun getProductAssociation(position: Int) : List<Long>{
        val associationIdList = arrayListOf<Long>()

        if (vlist.get(position).id != null) {
            val associationList = VariantService.GetProductsFromVariant(vlist.get(position)!!.id!!)

            for (association in associationList) {
                association.id?.let { associationIdList.add(it) }
            }
        }

        return associationIdList
    }

    fun size(): Int {
        return vlist.size
    }

    fun isKiosk(position: Int): Int? {
        return vlist.get(position).kiosk
    }

    /**
     * filter must not be null, as the !! asserts; tipo and ordine pass straight to VariantService.
     */
    fun populateFilteredProduct(product: Long, tipo: Int, ordine: Int, filter: String?){
        this.vlist.clear()

        this.vlist.addAll(VariantService.GetVariantsByProductAndTypeFilterByNameOrderByName(product, tipo, ordine, filter!!))
    }

     companion object {

         @JvmStatic
         fun getVariantColor(color: Int) : Variant?{
             return VariantService.GetVariantByColor(color)
         }

         @JvmStatic
         fun validCode(code: Int, variantId: Long) : Boolean{
             if(variantId < 1){
                 var studentList = VariantService.GetVariantByCode(code)

                 return studentList == null
             }else{
                 var studentList = VariantService.GetVariantByCode(code)

                 if(studentList == null){
                     return true
                 }else{
                     var variantList = VariantService.GetVariantByIdAndCode(variantId, code)

                     return variantList != null
                 }
             }
         }

         @JvmStatic
         fun suggestVariantCode() : Long{
             val maxVariantCode = VariantService.GetMaxVariantCode()
             val incrVariantCode = maxVariantCode.takeIf { it > 0 }
                     ?.let { it + 1 }
                     ?.toLong()
                     ?: 1L
             return incrVariantCode
         }

         @JvmStatic
         fun getVariantByCode(code: Int): Variant?{
             return VariantService.GetVariantByCode(code)
         }

         @JvmStatic
         fun getVariantById(id: Long): Variant{
             return VariantService.GetVariant(id)
         }

         @JvmStatic
         fun getVariantPricePlus(id: Int, listino: Int): Float {
             // Destructuring reads the 9th to 12th components of Variant as the four plus prices.
             // listino 2, 3 or 4 picks that list, and any other value, such as 7, falls back to
             // list 1.
             val (_, _, _, _, _, _, _, _, costPlus1, costPlus2, costPlus3, costPlus4) = VariantService.GetVariant(id.toLong())
             return when (listino) {
                 2 -> {
                     costPlus2.toFloat()
                 }
                 3 -> {
                     costPlus3.toFloat()
                 }
                 4 -> {
                     costPlus4.toFloat()
                 }
                 else -> {
                     costPlus1.toFloat()
                 }
             }
         }

         @JvmStatic
         fun getVariantPriceMinus(id: Int, listino: Int): Float {
             // Uses the same listino selection as getVariantPricePlus, with the minus prices read
             // from the 5th to 8th components.
             val (_, _, _, _, costMinus1, costMinus2, costMinus3, costMinus4) = VariantService.GetVariant(id.toLong())
             return when (listino) {
                 2 -> {
                     costMinus2.toFloat()
                 }
                 3 -> {
                     costMinus3.toFloat()
                 }
                 4 -> {
                     costMinus4.toFloat()
                 }
                 else -> {
                     costMinus1.toFloat()
                 }
             }
         }

         @JvmStatic
         fun getVariantDescriptionById(id: Long): String?{
             return getVariantById(id).name
         }

         @JvmStatic
         fun getAllVariants(): List<Variant>{
             return VariantService.GetVariants()
         }
    }
}
