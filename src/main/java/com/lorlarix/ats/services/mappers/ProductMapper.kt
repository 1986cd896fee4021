/*
 * Converts products between three forms: the stored Product model, the ProductDTO (whose id is the
 * product's remote id) and the flattened ProductThirdPartyApiDTO. Going to ProductDTO, local
 * references are resolved through services: barcodes by product id, VAT indexes to rate values,
 * category id to the category's remote id, the ateco id to a formatted code, and printer index
 * strings to printer names through CategoryMapper. Going back from ProductDTO, printer names
 * become index strings again, the ateco code string is looked up to a local ateco id, and most
 * null flags get 0 or 1 defaults. The third-party mapping reads only the Product, turning 0/1
 * integer flags into booleans and packing costs, types and VAT indexes into fixed-size arrays. The
 * object keeps no fields of its own, so its methods can be called in any order.
 */
package com.lorlarix.ats.services.mappers

import com.lorlarix.ats.common.ateco.AtecoUtils
import com.lorlarix.ats.dto.ProductDTO
import com.lorlarix.ats.dto.ProductThirdPartyApiDTO
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.services.category.CategoryService
import com.lorlarix.ats.services.product.ProductService
import com.lorlarix.ats.services.vat.AtecoService
import com.lorlarix.ats.services.vat.VatService

import java.util.ArrayList

/**
 * Each method builds a new target object and only reads from its argument.
 */
object ProductMapper {

    /**
     * Builds a ProductDTO from a stored Product and calls service lookups for barcodes, VAT
     * values, category and ateco. Most nullable integer flags get a default (1 for enabled,
     * visible and active, 0 for the others), so the DTO carries fewer nulls than the Product.
     */
    @JvmName("mapProductDTOFromProduct")
    fun mapProductDTOFromProduct(item:Product) :ProductDTO
    {
        var productDto = ProductDTO()

        val id = item.id
        if(id != null)
        {
            // Barcodes are read only for a saved product. A Product without an id leaves barcodes
            // at whatever ProductDTO starts with.
            productDto.barcodes = ProductService.GetBarcodes(id.toLong())
        }

        // A product that has no remote id yet is sent with id 0.
        if(item.remoteId != null)
            productDto.id = item.remoteId!!.toLong()
        else
            productDto.id = 0
        // A null or negative VAT index gives null, and so does a lookup that finds nothing.
        // Otherwise the index is resolved to its rate value through VatService. For example,
        // vatIndex1 = 2 sends the value of VAT entry 2, and vatIndex1 = -1 sends null. Indexes 2
        // and 3 below follow the same scheme.
        if(item.vatIndex1 != null) {
            if (item.vatIndex1!! >= 0) {
                productDto.vat_index_1 = if(item.vatIndex1!=null) VatService.GetVatByIndex(item.vatIndex1!!.toInt())?.value else null
            } else productDto.vat_index_1 = null
        }
        else productDto.vat_index_1 = null

        if(item.vatIndex2 != null) {
            if (item.vatIndex2!! >= 0) {
                productDto.vat_index_2 = if(item.vatIndex2!=null) VatService.GetVatByIndex(item.vatIndex2!!.toInt())?.value else null
            } else productDto.vat_index_2 = null
        }
        else productDto.vat_index_2 = null

        if(item.vatIndex3 != null) {
            if (item.vatIndex3!! >= 0) {
                productDto.vat_index_3 = if(item.vatIndex3!=null) VatService.GetVatByIndex(item.vatIndex3!!.toInt())?.value else null
            } else productDto.vat_index_3 = null
        }
        else productDto.vat_index_3 = null


        // local_id carries the product's own id, or 0 when it is unsaved, next to the remote id
        // held in id.
        productDto.local_id = item.id?.toLong() ?: 0
        productDto.name = item.name
        productDto.code = item.code
        productDto.secondary_name = item.secondaryName
        productDto.descr = item.description
        productDto.long_desc = item.longDesc
        // the DTO carries the category's remote id, left unset when it is unknown
        val categoryRemoteId = if (item.category != null) CategoryService.GetCategory(item.category!!.toLong())?.remoteId else null
        if (categoryRemoteId != null)
            productDto.category = categoryRemoteId.toLong()
        val color = item.color;
        productDto.color = if(color != null) color else 0;
        val cost1 = item.cost1
        productDto.cost1 = cost1 ?: 0.0
        // Tier cost rule: a stored tier cost is passed through even when it is null, as long as
        // the tier has no name. Only a named tier with a missing cost is sent as 0.0. For example,
        // t1Name = "Large" with cost1T1 = null gives 0.0, while t1Name = null with cost1T1 = null
        // gives null. Each costK row tests the name of tier K, so the cost2 rows below test
        // t2Name.
        productDto.cost1_t1 = if ((item.cost1T1 != null || item.t1Name == null)) item.cost1T1 else 0.0
        productDto.cost1_t2 = if ((item.cost1T2 != null || item.t1Name == null)) item.cost1T2  else 0.0
        productDto.cost1_t3 = if ((item.cost1T3 != null || item.t1Name == null)) item.cost1T3 else 0.0
        productDto.cost1_t4 = if ((item.cost1T4 != null || item.t1Name == null)) item.cost1T4 else 0.0
        productDto.cost1_t5 = if ((item.cost1T5 != null || item.t1Name == null)) item.cost1T5 else 0.0
        productDto.cost1_t6 = if ((item.cost1T6 != null || item.t1Name == null)) item.cost1T6 else 0.0

        val cost2 = item.cost2
        productDto.cost2 = cost2 ?: 0.0
        productDto.cost2_t1 = if ((item.cost2T1 != null || item.t2Name == null)) item.cost2T1  else 0.0
        productDto.cost2_t2 = if ((item.cost2T2 != null || item.t2Name == null)) item.cost2T2 else 0.0
        productDto.cost2_t3 = if ((item.cost2T3 != null || item.t2Name == null)) item.cost2T3 else 0.0
        productDto.cost2_t4 = if ((item.cost2T4 != null || item.t2Name == null)) item.cost2T4 else 0.0
        productDto.cost2_t5 = if ((item.cost2T5 != null || item.t2Name == null)) item.cost2T5 else 0.0
        productDto.cost2_t6 = if ((item.cost2T6 != null || item.t2Name == null)) item.cost2T6 else 0.0

        val cost3 = item.cost3
        productDto.cost3 = cost3 ?: 0.0
        productDto.cost3_t1 = if ((item.cost3T1 != null || item.t3Name == null)) item.cost3T1 else 0.0
        productDto.cost3_t2 = if ((item.cost3T2 != null || item.t3Name == null)) item.cost3T2 else 0.0
        productDto.cost3_t3 = if ((item.cost3T3 != null || item.t3Name == null)) item.cost3T3 else 0.0
        productDto.cost3_t4 = if ((item.cost3T4 != null || item.t3Name == null)) item.cost3T4 else 0.0
        productDto.cost3_t5 = if ((item.cost3T5 != null || item.t3Name == null)) item.cost3T5 else 0.0
        productDto.cost3_t6 = if ((item.cost3T6 != null || item.t3Name == null)) item.cost3T6 else 0.0

        val cost4 = item.cost4
        productDto.cost4 = cost4 ?: 0.0
        productDto.cost4_t1 = if ((item.cost4T1 != null || item.t4Name == null)) item.cost4T1 else 0.0
        productDto.cost4_t2 = if ((item.cost4T2 != null || item.t4Name == null)) item.cost4T2 else 0.0
        productDto.cost4_t3 = if ((item.cost4T3 != null || item.t4Name == null)) item.cost4T3 else 0.0
        productDto.cost4_t4 = if ((item.cost4T4 != null || item.t4Name == null)) item.cost4T4 else 0.0
        productDto.cost4_t5 = if ((item.cost4T5 != null || item.t4Name == null)) item.cost4T5 else 0.0
        productDto.cost4_t6 = if ((item.cost4T6 != null || item.t4Name == null)) item.cost4T6 else 0.0

        productDto.img_url = item.imgUrl
        // image_name is filled from imgMd5, and mapProductFromProductDTO copies it back into
        // imgMd5 the same way.
        productDto.image_name = item.imgMd5
        val enabled = item.enabled
        // enabled, visible and active default to 1 when null, while the other integer flags in
        // this method default to 0.
        productDto.enabled = if(enabled != null)enabled else 1
        val visible = item.visible
        productDto.visible = if(visible != null)visible else 1
        val openVariant = item.openVariant
        productDto.open_variant = if(openVariant != null)openVariant else 0
        val openNote = item.openNote
        productDto.open_note = if(openNote != null)openNote else 0
        val openSize = item.openSize
        productDto.open_size = if(openSize != null)openSize else 0
        // a sale quantity of zero is sent as null, a missing one as zero
        productDto.quantity_sale = if(item.quantitySale == null || item.quantitySale != 0) item.quantitySale ?: 0 else null
        val returnable = item.returnable
        productDto.returnable = if(returnable != null)returnable else 0

        val active = item.active
        productDto.active = if(active != null)active else 1


        val type1 = item.type1
        productDto.type_1 = if(type1 != null)type1 else 0
        val type2 = item.type2
        productDto.type_2 = if(type2 != null)type2 else 0
        val type3 = item.type3
        productDto.type_3= if(type3 != null)type3 else 0

        productDto.sub_nature = item.sottonatura

        // item.ateco is a local ateco record id. A positive id is resolved through AtecoService,
        // and the record's numeric code is formatted by AtecoUtils, with a missing code formatted
        // as 0. A null, zero or negative id gives null. The result of GetAteco is used without a
        // null check.
        productDto.ateco = if(item.ateco != null)if(item.ateco!!>0){
            AtecoUtils.format(AtecoService.GetAteco(item.ateco!!.toLong()).code?:0)
        }else null else null

        val ventilazioneIva = item.ventilazioneIva
        productDto.vat_ventilation = if(ventilazioneIva != null)ventilazioneIva else 0
        val happyHourOnly = item.happyHourOnly
        productDto.happy_hour_only = if(happyHourOnly != null)happyHourOnly else 0
        val costTakeawy = item.costTakeAway
        // A null take-away cost is sent as 0.0, the same default as cost1 to cost4.
        productDto.cost_takeaway = if(costTakeawy != null)costTakeawy else 0.0
        val disponibile = item.availability
        productDto.availability = if(disponibile != null)disponibile else 0

        val printers = item.printers
        if(printers != null) {
            // getNamesPrintersFromIndexes is called only for a non-empty index string. Both null
            // and empty become a new empty list, so neither case sends null. Secondary printers
            // below use the same rule.
            if (printers!!.length > 0)
                productDto.printers = CategoryMapper.getNamesPrintersFromIndexes(item.printers!!)
            else
                productDto.printers = ArrayList<String>()
        }
        else
            productDto.printers = ArrayList<String>()


        val secondaryPrinters = item.secondaryPrinters
        if(secondaryPrinters != null) {
            if (secondaryPrinters!!.length > 0)
                productDto.secondary_printers =
                    CategoryMapper.getNamesPrintersFromIndexes(item.secondaryPrinters!!)
            else
                productDto.secondary_printers = ArrayList<String>()
        }
        else
            productDto.secondary_printers = ArrayList<String>()

        val credit = item.credits
        // A null credits value is sent as 0. The reverse mapping applies the same default.
        productDto.credits = if(credit != null)credit else 0
        productDto.alternative_name = item.alternativeName
        productDto.t1_name = item.t1Name
        productDto.t2_name = item.t2Name
        productDto.t3_name = item.t3Name
        productDto.t4_name = item.t4Name
        productDto.t5_name = item.t5Name
        productDto.t6_name = item.t6Name
        // The remaining flags default to 0 when null. is_kiosk is copied as is, so a null kiosk
        // stays null.
        productDto.is_bundle = if(item.isBundle != null)item.isBundle else 0
        productDto.badge_required = if(item.badgeRequired != null)item.badgeRequired else 0
        productDto.closure_item = if(item.closureItem != null)item.closureItem else 0
        productDto.immediate_item = if(item.immediateItem != null)item.immediateItem else 0
        productDto.price_at_closure = if(item.priceAtClosure != null)item.priceAtClosure else 0
        productDto.is_kiosk = item.kiosk

        productDto.updated_at = item.updatedAt
        return productDto
    }
    /**
     * Builds a new Product from a ProductDTO, copying plain fields and filling most null flags
     * with 0, or with 1 for active, enabled and visible. No local id is assigned, so the result
     * carries only remoteId. Category and the three VAT indexes are copied as they arrive, without
     * the lookups done by mapProductDTOFromProduct. Printer names are turned back into index
     * strings and the ateco code into a local ateco id.
     */
    @JvmName("mapProductFromProductDTO")
    fun mapProductFromProductDTO(item:ProductDTO) : Product{

        var product = Product()
        product.remoteId = item.id.toInt()
        product.name = item.name
        product.active = if(item.active != null) item.active else 1
        // happy_hour_only is copied without a default, so null stays null, while the forward
        // mapping sends 0 for it.
        product.happyHourOnly = item.happy_hour_only
        product.code = item.code
        product.name = item.name
        product.description = item.descr
        product.longDesc = item.long_desc
        product.imgUrl = item.img_url
        product.imgMd5 = item.image_name
        // The DTO category is stored as given, narrowed from Long to Int. A null category stays
        // null.
        product.category = if(item.category!=null)item.category!!.toInt() else null
        product.vatIndex1 = item.vat_index_1
        product.vatIndex2 = item.vat_index_2
        product.vatIndex3 = item.vat_index_3
        // Missing base costs become 0.0, mirroring the forward mapping, which sends 0.0 for null.
        product.cost1 = item.cost1?:0.0
        product.cost2 = item.cost2?:0.0
        product.cost3 = item.cost3?:0.0
        product.cost4 = item.cost4?:0.0
        product.costTakeAway = item.cost_takeaway?:0.0;
        product.availability = item.availability;
        // A null or empty printer list leaves product.printers unassigned. Names that produce an
        // empty index string store null instead of an empty string.
        if(item.printers !=null) {
            if (item.printers!!.isNotEmpty())
            {
               val indexPrinters = CategoryMapper.getIndexPrintersFromNames(item.printers!!);
                product.printers =  if (indexPrinters.length > 0) indexPrinters else null;
            }

        }
        if(item.secondary_printers !=null) {
            if (item.secondary_printers!!.isNotEmpty())
            {
                val secondaryIndexPrinters  = CategoryMapper.getIndexPrintersFromNames(item.secondary_printers!!);
                product.secondaryPrinters = if (secondaryIndexPrinters.length > 0) secondaryIndexPrinters else null
            }

        }
        // color is copied without a default, while the forward mapping sends 0 for a null color.
        product.color = item.color
        product.credits = if(item.credits!=null) item.credits else 0
        product.enabled = if (item.enabled != null) item.enabled else 1
        product.visible = if (item.visible != null) item.visible else 1
        product.openVariant = if (item.open_variant != null) item.open_variant else 0
        product.openSize = if (item.open_size != null) item.open_size else 0
        product.openNote = if (item.open_note != null) item.open_note else 0
        product.secondaryName = item.secondary_name
        product.alternativeName = item.alternative_name
        // Combined with the forward mapping, a stored 0 travels out as null and comes back here as
        // 0, and a DTO value of null also becomes 0.
        product.quantitySale = if (item.quantity_sale == null) 0 else item.quantity_sale
        // Each tier name is assigned before the cost tests that read it back from product, for
        // example product.t1Name just below. An absent tier cost becomes 0.0 only when the tested
        // name is set; otherwise the DTO value, possibly null, is kept.
        product.t1Name = item.t1_name
        product.cost1T1 = if (item.cost1_t1 != null || product.t1Name == null) item.cost1_t1 else 0.0
        product.cost2T1 = if (item.cost2_t1 != null || product.t1Name == null) item.cost2_t1 else 0.0
        product.cost3T1 = if (item.cost3_t1 != null || product.t1Name == null) item.cost3_t1 else 0.0
        product.cost4T1 = if (item.cost4_t1 != null || product.t1Name == null) item.cost4_t1 else 0.0
        product.t2Name = item.t2_name
        product.cost1T2 = if (item.cost1_t2 != null || product.t1Name == null) item.cost1_t2 else 0.0
        product.cost2T2 = if (item.cost2_t2 != null || product.t2Name == null) item.cost2_t2 else 0.0
        product.cost3T2 = if (item.cost3_t2 != null || product.t3Name == null) item.cost3_t2 else 0.0
        product.cost4T2 = if (item.cost4_t2 != null || product.t4Name == null) item.cost4_t2 else 0.0
        product.t3Name = item.t3_name
        product.cost1T3 = if (item.cost1_t3 != null || product.t1Name == null) item.cost1_t3 else 0.0
        product.cost2T3 = if (item.cost2_t3 != null || product.t2Name == null) item.cost2_t3 else 0.0
        product.cost3T3 = if (item.cost3_t3 != null || product.t3Name == null) item.cost3_t3 else 0.0
        product.cost4T3 = if (item.cost4_t3 != null || product.t4Name == null) item.cost4_t3 else 0.0
        product.t4Name = item.t4_name
        product.cost1T4 = if (item.cost1_t4 != null || product.t1Name == null) item.cost1_t4 else 0.0
        product.cost2T4 = if (item.cost2_t4 != null || product.t2Name == null) item.cost2_t4 else 0.0
        product.cost3T4 = if (item.cost3_t4 != null || product.t3Name == null) item.cost3_t4 else 0.0
        product.cost4T4 = if (item.cost4_t4 != null || product.t4Name == null) item.cost4_t4 else 0.0
        product.t5Name = item.t5_name
        product.cost1T5 = if (item.cost1_t5 != null || product.t1Name == null) item.cost1_t5 else 0.0
        product.cost2T5 = if (item.cost2_t5 != null || product.t2Name == null) item.cost2_t5 else 0.0
        product.cost3T5 = if (item.cost3_t5 != null || product.t3Name == null) item.cost3_t5 else 0.0
        product.cost4T5 = if (item.cost4_t5 != null || product.t4Name == null) item.cost4_t5 else 0.0
        product.t6Name = item.t6_name
        product.cost1T6 = if (item.cost1_t6 != null || product.t1Name == null) item.cost1_t6 else 0.0
        product.cost2T6 = if (item.cost2_t6 != null || product.t2Name == null) item.cost2_t6 else 0.0
        product.cost3T6 = if (item.cost3_t6 != null || product.t3Name == null) item.cost3_t6 else 0.0
        product.cost4T6 = if (item.cost4_t6 != null || product.t4Name == null) item.cost4_t6 else 0.0
        product.returnable = if(item.returnable != null) item.returnable else 0
        product.isBundle = if(item.is_bundle != null)item.is_bundle else 0;
        product.type1=if(item.type_1!=null)item.type_1 else 0;
        product.type2=if(item.type_2!=null)item.type_2 else 0;
        product.type3=if(item.type_3!=null)item.type_3 else 0;
        product.sottonatura = item.sub_nature
        // ateco arrives as a code string, and null stores 0. Otherwise AtecoUtils.fromString
        // parses the string and AtecoService finds the matching record, whose id becomes
        // product.ateco. If no record matches, product.ateco is not assigned here. A matching
        // record without an id stores 0.
        if(item.ateco==null){

            product.ateco =0
        }else if (item.ateco != null) {

            val atecoTemp =  AtecoService.GetAtecoByCode(AtecoUtils.fromString(item.ateco!!))
            if(atecoTemp!=null)
            {
                    product.ateco = atecoTemp.id?.toInt() ?: 0
            }
        }

        product.badgeRequired = if(item.badge_required!=null) item.badge_required else 0
        product.ventilazioneIva = if(item.vat_ventilation!=null) item.vat_ventilation else 0
        product.closureItem  = if(item.closure_item!=null) item.closure_item else 0;
        product.immediateItem = if(item.immediate_item!=null) item.immediate_item else 0;
        product.priceAtClosure =if(item.price_at_closure!=null) item.price_at_closure else 0;
        // A null is_kiosk becomes 0 here, whereas the forward mapping passes a null kiosk through
        // unchanged.
        product.kiosk = if(item.is_kiosk != null) item.is_kiosk else 0;
        product.updatedAt = item.updated_at;
        return product
    }

    /**
     * Builds the flattened ProductThirdPartyApiDTO from a Product alone. The only lookup is
     * printer names through CategoryMapper. Integer flags become booleans that are true only for
     * the value 1, so enabled = 2 gives false. A null flag gives true for enabled and visible and
     * false for the rest. Costs, types and VAT indexes are packed into arrays, with null entries
     * written as 0.
     */
    fun mapProductThirdPartyApiDTOFromProduct(item :Product): ProductThirdPartyApiDTO{
        var productThirdPartyApiDto = ProductThirdPartyApiDTO()



        productThirdPartyApiDto.id = if(item.remoteId != null)item.remoteId!!.toLong() else 0
        // local_id is the stored id, or 0 for an unsaved product.
        productThirdPartyApiDto.local_id = item.id?.toLong() ?: 0.toLong()
        productThirdPartyApiDto.name = item.name
        productThirdPartyApiDto.code = item.code.toString()
        productThirdPartyApiDto.secondaryName = item.secondaryName
        productThirdPartyApiDto.shortDescription = item.description
        productThirdPartyApiDto.longDescription =  item.longDesc

        // Unlike mapProductDTOFromProduct, this sends the local category id without looking up its
        // remote id. A null category gives 0.
        productThirdPartyApiDto.product_category = if(item.category!= null) item.category!!.toLong() else 0.toLong()
        // cost holds cost1 to cost4 at indexes 0 to 3, narrowed from Double to Float, so digits
        // beyond Float precision are dropped.
        var cost = FloatArray(4)
        cost[0] = if(item.cost1!= null) item.cost1!!.toFloat() else 0.0.toFloat();
        cost[1] = if(item.cost2 != null) item.cost2!!.toFloat() else 0.0.toFloat();
        cost[2] = if(item.cost3!= null) item.cost3!!.toFloat() else 0.0.toFloat();
        cost[3] = if(item.cost4!= null) item.cost4!!.toFloat() else 0.0.toFloat()
        productThirdPartyApiDto.color =
        if(item.color != null)item.color!! else 0
        productThirdPartyApiDto.cost = cost
        productThirdPartyApiDto.imgUrl = item.imgUrl
        productThirdPartyApiDto.enabled = if(item.enabled != null) (item.enabled==1) else true
        productThirdPartyApiDto.visible = if(item.visible != null) (item.visible == 1)else true
        productThirdPartyApiDto.showVariants = if(item.openVariant != null) (item.openVariant ==1) else false
        productThirdPartyApiDto.showNote = if(item.openNote != null) (item.openNote==1) else false
        productThirdPartyApiDto.showSizes = if(item.openSize != null) (item.openSize==1) else false
        // quantitySale is sent as stored, including 0, with no zero-to-null conversion. A null
        // becomes 0.
        productThirdPartyApiDto.saleMeasure = if(item.quantitySale != null) (item.quantitySale!!) else 0
        productThirdPartyApiDto.returnable = if(item.returnable != null) (item.returnable!!) else 0
        // A null active gives 0 here, whereas mapProductDTOFromProduct defaults it to 1.
        productThirdPartyApiDto.active = if(item.active != null) (item.active) ?: 0 else 0
        // This array holds type1..type3 in that order.
        var types = IntArray(3)
        types[0] = if(item.type1 != null) (item.type1!!) else 0
        types[1] = if(item.type2 != null) (item.type2!!) else 0
        types[2] = if(item.type3 != null) (item.type3!!) else 0
        productThirdPartyApiDto.type = types
        productThirdPartyApiDto.sottonatura = item.sottonatura
        // atecoCode carries the local ateco id, not the formatted code sent in ProductDTO. A null
        // gives 0.
        productThirdPartyApiDto.atecoCode = item.ateco?: 0
        productThirdPartyApiDto.ventilazioneIva = if(item.ventilazioneIva != null) (item.ventilazioneIva==1) else false
        // Raw VAT indexes are sent rather than rate values, and a negative index is kept as is,
        // while the ProductDTO mapping turns it into null.
        var vatIndexes = IntArray(3)
        vatIndexes[0] = if(item.vatIndex1!= null) (item.vatIndex1!!) else 0
        vatIndexes[1] = if(item.vatIndex2 != null) (item.vatIndex2!!) else 0
        vatIndexes[2] = if(item.vatIndex3 != null) (item.vatIndex3!!)else 0
        productThirdPartyApiDto.vatIndexes = vatIndexes
        productThirdPartyApiDto.happyHourOnly = if(item.happyHourOnly != null) (item.happyHourOnly==1) else false
        productThirdPartyApiDto.costTakeAway = if(item.costTakeAway != null) item.costTakeAway!!.toFloat() else 0.0.toFloat()
        productThirdPartyApiDto.availability =  if(item.availability != null) (item.availability==1) else false
        // printerOut, secondaryPrinterOut and additionalPrinterOut appear only in this method;
        // neither ProductDTO mapping reads or writes them.
        productThirdPartyApiDto.printerOut = if(item.printerOut != null) (item.printerOut==1) else false
        productThirdPartyApiDto.secondaryPrinterOut = if(item.secondaryPrinterOut != null) (item.secondaryPrinterOut==1) else false
        productThirdPartyApiDto.additionalPrinterOut = if(item.additionalPrinterOut != null) (item.additionalPrinterOut==1) else false

        // A null or empty index string leaves printers unset. A non-empty one whose indexes
        // resolve to no names sends null rather than an empty list, which differs from the
        // ProductDTO mapping. Secondary printers below follow the same rule.
        if(item.printers != null) {
            if (item.printers!!.length > 0) {
                val printersNames = CategoryMapper.getNamesPrintersFromIndexes(item.printers!!)
                productThirdPartyApiDto.printers =  if(printersNames.size > 0) printersNames else null
            }
        }

        if(item.secondaryPrinters != null) {
            if (item.secondaryPrinters!!.length > 0) {
                val printersNames = CategoryMapper.getNamesPrintersFromIndexes(item.secondaryPrinters!!)
                productThirdPartyApiDto.secondaryPrinters =  if(printersNames.size > 0) printersNames else null
            }
        }
        // A null credits value gives 0, matching both ProductDTO mappings.
        productThirdPartyApiDto.credits = if(item.credits != null) (item.credits)?:0 else 0
        productThirdPartyApiDto.alternativeName = item.alternativeName

        //cost
        productThirdPartyApiDto.t1Name = item.t1Name
        // Each tN cost array holds that tier's cost1 to cost4 at indexes 0 to 3, for example
        // t1Cost[0] = cost1T1. A null cost gives 0f whether or not the tier has a name, unlike the
        // tier rule in the ProductDTO mappings.
        var t1Cost = FloatArray(4)
        t1Cost[0] = if(item.cost1T1 != null) (item.cost1T1?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t1Cost[1] = if(item.cost2T1 != null) (item.cost2T1?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t1Cost[2] = if(item.cost3T1 != null) (item.cost3T1?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t1Cost[3] = if(item.cost4T1 != null) (item.cost4T1?.toFloat())?:0.0.toFloat() else 0.toFloat()

        productThirdPartyApiDto.t1Cost = t1Cost

        productThirdPartyApiDto.t2Name = item.t2Name
        var t2Cost = FloatArray(4)
        t2Cost[0] = if(item.cost1T2 != null) (item.cost1T2?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t2Cost[1] = if(item.cost2T2 != null) (item.cost2T2?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t2Cost[2] = if(item.cost3T2 != null) (item.cost3T2?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t2Cost[3] = if(item.cost4T2 != null) (item.cost4T2?.toFloat())?:0.0.toFloat() else 0.toFloat()

        productThirdPartyApiDto.t2Cost = t2Cost

        productThirdPartyApiDto.t3Name = item.t3Name
        var t3Cost = FloatArray(4)
        t3Cost[0] = if(item.cost1T3 != null) (item.cost1T3?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t3Cost[1] = if(item.cost2T3 != null) (item.cost2T3?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t3Cost[2] = if(item.cost3T3 != null) (item.cost3T3?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t3Cost[3] = if(item.cost4T3 != null) (item.cost4T3?.toFloat())?:0.0.toFloat() else 0.toFloat()
        productThirdPartyApiDto.t3Cost = t3Cost

        productThirdPartyApiDto.t4Name = item.t4Name
        var t4Cost = FloatArray(4)
        t4Cost[0] = if(item.cost1T4 != null) (item.cost1T4?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t4Cost[1] = if(item.cost2T4 != null) (item.cost2T4?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t4Cost[2] = if(item.cost3T4 != null) (item.cost3T4?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t4Cost[3] = if(item.cost4T4 != null) (item.cost4T4?.toFloat())?:0.0.toFloat() else 0.toFloat()
        productThirdPartyApiDto.t4Cost = t4Cost

        productThirdPartyApiDto.t5Name = item.t5Name
        var t5Cost = FloatArray(4)
        t5Cost[0] = if(item.cost1T5 != null) (item.cost1T5?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t5Cost[1] = if(item.cost2T5 != null) (item.cost2T5?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t5Cost[2] = if(item.cost3T5 != null) (item.cost3T5?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t5Cost[3] = if(item.cost4T5 != null) (item.cost4T5?.toFloat())?:0.0.toFloat() else 0.toFloat()
        productThirdPartyApiDto.t5Cost = t5Cost

        productThirdPartyApiDto.t6Name = item.t6Name
        var t6Cost = FloatArray(4)
        t6Cost[0] = if(item.cost1T6 != null) (item.cost1T6?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t6Cost[1] = if(item.cost2T6 != null) (item.cost2T6?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t6Cost[2] = if(item.cost3T6 != null) (item.cost3T6?.toFloat())?:0.0.toFloat() else 0.toFloat()
        t6Cost[3] = if(item.cost4T6 != null) (item.cost4T6?.toFloat())?:0.0.toFloat() else 0.toFloat()
        productThirdPartyApiDto.t6Cost = t6Cost

        // Same rule as the other flags: only the value 1 gives true, and null gives false.
        productThirdPartyApiDto.isBundle = if(item.isBundle != null) (item.isBundle==1) else false
        productThirdPartyApiDto.badgeRequired = if(item.badgeRequired != null) (item.badgeRequired==1) else false
        productThirdPartyApiDto.closureItem = if(item.closureItem != null) (item.closureItem==1) else false
        productThirdPartyApiDto.immediateItem = if(item.immediateItem != null) (item.immediateItem==1) else false
        productThirdPartyApiDto.priceAtClosure = if(item.priceAtClosure != null) (item.priceAtClosure==1) else false
        // kiosk is copied as is, without the 1-only boolean conversion used for the flags above.
        productThirdPartyApiDto.kiosk = item.kiosk

        productThirdPartyApiDto.updated_at = item.updatedAt
        return productThirdPartyApiDto
    }

}
