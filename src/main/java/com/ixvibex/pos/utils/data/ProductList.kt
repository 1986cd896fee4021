/*
 * Resolves product data for the point of sale from ProductService and the raw database: prices per
 * size and price list, with optional happy-hour override, plus VAT slot and product type selection
 * by bill kind, and simple lookups by id, code or PLU. The companion methods are stateless and
 * take a Product or an id. A ProductList instance holds an ordered list of Product; every populate
 * method refills it through execProductQuery, which clears it first, and the position-based
 * accessors then read it by index. The listOrder field is the instance's only other state: it is
 * set by populate with an order argument or by populateFromMenuList(orderBy), is reused by later
 * populate calls, and is carried over by copy and addAll.
 */
package com.ixvibex.pos.utils.data

import com.ixvibex.pos.admin.pricelist.TypeTx
import com.ixvibex.pos.admin.pricelist.getProductTx
import com.ixvibex.pos.admin.pricelist.getProductType
import com.ixvibex.pos.admin.pricelist.getProductVatIndex
import com.ixvibex.pos.bills.POSBillItem
import com.ixvibex.pos.fiscalprinter.VatItem
import com.ixvibex.pos.fiscalprinter.VatTable
import com.ixvibex.pos.happy_hour.HappyHours
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Utils
import com.ixvibex.pos.utils.preferences.PosPreferences
import com.ixvibex.pos.verticals.VerticalsManager
import com.lorlarix.ats.persistence.models.Product
import com.lorlarix.ats.services.product.ProductService

/**
 * Data structure to keep active products with their sizes/prices
 */
class ProductList {
    companion object {

        /**
         * These values match the positions of the column names in ORDER_PRODUCT_LIST: 0 is
         * product_name, 1 is product_code and 2 is product_color.
         */
        const val ORDER_BY_NAME = 0
        const val ORDER_BY_PROD_CODE = 1
        const val ORDER_BY_COLOR = 2

        /**
         * Returns true when the service's GetActiveProducts lookup for this id returns a non-empty
         * list.
         */
        fun productExists(id: Int): Boolean {
            ProductService.servicesInit()
            return ProductService.GetActiveProducts(id).size > 0
        }

        @JvmStatic
        fun getProductByPLU(code: Int) : Product? {
            ProductService.servicesInit()
            return ProductService.GetProductByPLU(code.toLong())
        }

        @JvmStatic
        fun validCode(code: String, productId: Long) : Boolean {
            ProductService.servicesInit()
            return ProductService.GetProductToCheckValidCode(productId,code) == null
        }

        @JvmStatic
        fun validName(name: String, productId: Long) : Boolean {
            ProductService.servicesInit()
            return ProductService.GetProductToCheckValidName(productId,name) == null
        }


        /**
         * This size index makes getSizePrices read the base cost1..cost4 columns instead of a
         * per-size set.
         */
        const val SIZE_DEFAULT = -1

        @JvmStatic
        fun getTablePrice(p: Product): Float {
            return getSizePriceConsideringHappyHour(p, SIZE_DEFAULT, Static.listino_tavoli);
        }

        /**
         * All getPrice overloads use the base size and Static.listino_frontend. They differ only
         * in the optional target and forced price they pass on.
         */
        fun getPrice(p: Product): Float {
            return getSizePriceConsideringHappyHour(p, SIZE_DEFAULT, Static.listino_frontend, null, null);
        }

        fun getPrice(p: Product, target: Any?): Float {
            return getSizePriceConsideringHappyHour(p, SIZE_DEFAULT, Static.listino_frontend, target, null);
        }

        @JvmStatic
        fun getPrice(p: Product, target: Any?, forcedPrice:Double?): Float {
            return getSizePriceConsideringHappyHour(p, SIZE_DEFAULT, Static.listino_frontend, target, forcedPrice);
        }

        /**
         * Same as the five-argument overload with no note target and no forced price.
         */
        fun getSizePriceConsideringHappyHour(
            p: Product,
            size: Int,
            listino: Int
        ): Float {
            return getSizePriceConsideringHappyHour(p, size, listino, null, null)
        }

        /**
         * Price for a specific size, considering happy hour
         */
        @JvmStatic
        fun getSizePriceConsideringHappyHour(
            p: Product,
            size: Int,
            listino: Int,
            target: Any?,
            forcedPrice: Double?
        ): Float {
            // Price list 5 is always free. It returns 0 before any forced price or happy hour is
            // considered.
            if (listino == 5)
                return 0f

            // When the "_HHH" vertical is inactive, a forced price is used only if it is greater
            // than zero. For example, a forced price of 2.5 returns 2.5, while null or 0.0 falls
            // back to the stored list price.
            if (!VerticalsManager.getInstance().isActive("_HHH")) {
                val price: Float
                if ((forcedPrice != null) && (forcedPrice.toFloat() > 0f)) {
                    price = forcedPrice.toFloat()
                } else {
                    price = getSizePrice(p, size, listino)
                }
                return price
            }

            // The forced price is passed into the happy-hour lookup, but when happy hour is
            // enabled its own price wins over the forced price.
            val hhInfo = HappyHours.getInstance()
                .getHappyHourInfo(p, size, listino, forcedPrice)
            // The branches mix the happy-hour price, the Double forced price and the Float list
            // price, so the result is converted with toFloat on return.
            val price = if (hhInfo.enabled) (hhInfo.price) else if ((forcedPrice != null) && (forcedPrice.toFloat() > 0f)) forcedPrice else getSizePrice(p, size, listino)
            // The happy-hour description is written only when happy hour applied. It overwrites a
            // POSBillItem's itemNote, is appended to a StringBuffer, and any other target type is
            // ignored.
            if (hhInfo.enabled && target != null) {
                if (target is POSBillItem) {
                    target.itemNote = hhInfo.descr
                } else if (target is StringBuffer) {
                    target.append(hhInfo.descr)
                }
            }
            return price.toFloat()
        }

        /**
         * Price for a specific size
         * @param size : -1 is default ; 0 is first size; 1 is second ...
         */
        @JvmStatic
        fun getSizePrice(p: Product, size: Int, listino: Int) : Float {
            // Price list 5 is free here too, so it never reaches the array index below.
            if (listino == 5)
                return 0f

            // The price list is a 1-based index into the four prices, so values outside 1..4
            // throw. A zero price falls back to price list 1. For example, price list 3 with cost3
            // = 0 and cost1 = 4.0 returns 4.0.
            val price = getSizePrices(p, size)[listino - 1]
            return if (price == 0f)
                getSizePrices(p, size)[0]
            else
                price
        }

        /**
         * Prices for a specific size
         * @param sizeIndex : -1 is default ; 0 is first size; 1 is second ...
         */
        fun getSizePrices(product: Product, sizeIndex: Int): FloatArray {
            // Slot i holds cost(i+1) for the chosen size, and null columns become 0. Size -1 reads
            // the base columns and sizes 0..5 read the T1..T6 columns; any other index returns all
            // zeros.
            var prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
            when(sizeIndex) {
                -1 -> { // base price (no size)
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1?.toFloat() ?: 0.0f
                    prices[1] = product.cost2?.toFloat() ?: 0.0f
                    prices[2] = product.cost3?.toFloat() ?: 0.0f
                    prices[3] = product.cost4?.toFloat() ?: 0.0f
                }
                0 -> { // first size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T1?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T1?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T1?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T1?.toFloat() ?: 0.0f
                }
                1 -> { // second size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T2?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T2?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T2?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T2?.toFloat() ?: 0.0f
                }
                2 -> { // third size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T3?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T3?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T3?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T3?.toFloat() ?: 0.0f
                }
                3 -> { // fourth size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T4?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T4?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T4?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T4?.toFloat() ?: 0.0f
                }
                4 -> { // fifth size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T5?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T5?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T5?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T5?.toFloat() ?: 0.0f
                }
                5 -> { // sixth size
                    prices = floatArrayOf(0.0f,0.0f,0.0f,0.0f)
                    prices[0] = product.cost1T6?.toFloat() ?: 0.0f
                    prices[1] = product.cost2T6?.toFloat() ?: 0.0f
                    prices[2] = product.cost3T6?.toFloat() ?: 0.0f
                    prices[3] = product.cost4T6?.toFloat() ?: 0.0f
                }
            }
            return prices
        }

        @JvmStatic
		fun getSizeValues(p: Product, listino: Int): LinkedHashMap<String, Float> {
            val map = LinkedHashMap<String, Float>();
            val count = getSizeQuantityIfExist(p)
            for (count_i in 0 until count) {
                val key = p.getProductTx(count_i, TypeTx.NAME) as String
                val value: Float = if (listino == 5) 0f else getSizePrices(p, count_i)[listino - 1];
                map.put(key, value);
            }
            return map;
        }

        @JvmStatic
        fun getSizeQuantityIfExist(p: Product): Int {
            var c = 0
            try {
                if ((p.t1Name ?: "") == "")
                    return 0
                c++
                if ((p.t2Name ?: "") == "")
                    return 1
                c++
                if ((p.t3Name ?: "") == "")
                    return 2
                c++
                if ((p.t4Name ?: "") == "")
                    return 3
                c++
                if ((p.t5Name ?: "") == "")
                    return 4
                c++
                if ((p.t6Name ?: "") == "")
                    return 5
                c++
            } catch (ex: Exception) {
            }
            return c
        }

        @JvmStatic
        fun getTags(id: Long) : IntArray? {
            var tags: IntArray? = null
            // The product id is concatenated directly into the selection clause.
            val cursor = Static.dataBase.query(
                "product_tags", arrayOf(),
                "product_tags_product_id = " + id, null, null, null, null
            )
            if (cursor.moveToFirst()) {
                //create tags array
                tags = IntArray(cursor.count)
                var i = 0
                do {
                    tags[i++] =
                        cursor.getString(cursor.getColumnIndex("product_tags_tag_id")).toInt()
                } while (cursor.moveToNext())
            }
            cursor.close()
            return tags
        }

        @JvmStatic
        fun getFrontendVatIndex(p: Product): Int {
            var vatIndex = p.getProductVatIndex(
                PosPreferences.Pref.getInteger(
                    PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_FRONTEND_BILL_VAT,
                    1)
            )
            if (vatIndex == -1)
                vatIndex = p.vatIndex1 ?: 1
            return vatIndex
        }

        @JvmStatic
        fun getFrontendProductType(p: Product): Int {
            var pType = p.getProductType(
                PosPreferences.Pref.getInteger(
                    PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_FRONTEND_BILL_VAT,
                    1))
            if (pType == -1)
                pType = p.type1 ?: 0
            return pType
        }

        @JvmStatic
        fun getVATbyCategoryIndex(index: Long): VatItem? {
            var gruppo: VatItem? = null
            val query =  "select * from vat_group where " + "vat_group_index= " +
                    "(select product_vat_index_1 from product where _id=$index)"
            val cursor = Static.dataBase.rawQuery(query, null)
            if (cursor.moveToFirst()) { // scorro la cerchia dei dati
                gruppo = VatItem()
                // The stored value is in hundredths, so 2200 becomes 22.0. vatPercentage keeps the
                // raw column text.
                gruppo.vatValue = cursor.getInt(cursor.getColumnIndex("vat_group_vatvalue")) / 100f
                gruppo.vatIndex = cursor.getInt(cursor.getColumnIndex("vat_group_index"))
                gruppo.vatDescriptor = cursor.getString(cursor.getColumnIndex("vat_group_vatdescriptor"))
                gruppo.vatPercentage =
                    cursor.getString(cursor.getColumnIndex("vat_group_vatvalue"))
            }
            cursor.close()
            return gruppo
        }

        @JvmStatic
        fun getFrontendVat(productId: Long, vatTable: VatTable): VatItem {
            return getCustomVAT(productId, PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, 1), vatTable)
        }

        @JvmStatic
        fun getTableServiceVat(productId: Long, vatTable: VatTable): VatItem {
            return getCustomVAT(productId, PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, 1), vatTable)
        }

        @JvmStatic
        fun getTakeAwayVat(productId: Long, vatTable: VatTable): VatItem {
            return getCustomVAT(productId, PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1), vatTable)
        }

        /**
         * The preferred slot (1..3) selects vatIndex1..vatIndex3, with null slots read as 1. A
         * non-positive slot falls back to slot 1 if that is positive, otherwise to 1. For example,
         * indexes (2, 0, 4) with preferredVat 2 give 2. For an existing product, preferredVat
         * outside 1..3 throws.
         */
        private fun getCustomVAT(productId: Long, preferredVat:Int, vatTable: VatTable): VatItem {
            var vatIndex = 0;
            ProductService.servicesInit();
            val product = ProductService.GetProduct(productId);
            if(product != null) {
                val vatIndexes = intArrayOf(product.vatIndex1 ?: 1, product.vatIndex2 ?: 1, product.vatIndex3 ?: 1)
                vatIndex = vatIndexes[preferredVat - 1]
                if (vatIndex <= 0) {
                    if (vatIndexes[0] > 0)
                        vatIndex = vatIndexes[0]
                    else
                        vatIndex = 1
                }
            }
            // vatIndex stays 0 only when no product was found, and then the preferred slot number
            // itself is used as the table index.
            if (vatIndex == 0) //could be product not exists
                vatIndex = preferredVat;

            return vatTable.getVatItemByIndex(vatIndex);
        }

        @JvmStatic
        fun getProductCategory(id: Long): Long {
            val product = ProductService.GetProduct(id)
            return if(product!=null) (product.category?:0).toLong() else 0
        }

        @JvmStatic
        fun getProductColor(id: Long): Int {
            val product = ProductService.GetProduct(id)
            return if(product!=null) product.color?:0 else 0
        }

        @JvmStatic
        fun suggestProductCode(): Long {
            ProductService.servicesInit()
            val code = ProductService.GetMaxProductCode()
            return if(code!=null) (code + 1).toLong() else 1L
        }

        @JvmStatic
        fun getProductPrice(productId: Long, listino:Int, size:Int): Float {
            val id = getProductById(productId) ?: return 0f
            return getSizePrice(id, size, listino)
        }

        @JvmStatic
        fun getProductNameById(prodId: Long): String? {
            val product = ProductService.GetProduct(prodId)
            return product?.name
        }

        @JvmStatic
        fun getProductNameByPLU(plu: Long): String? {
            val product = ProductService.GetActiveProductByCode("" + plu)
            return product?.name
        }

        @JvmStatic
        fun getProductById(id: Long): Product? {
            val product = ProductService.GetProduct(id)
            return if(product!=null && product.category!=0) product else null
        }

        @JvmStatic
        fun getActiveProductById(id: Long): Product? {
            val product = ProductService.GetProduct(id)
            return if(product!=null && product.category!=0 && product.active == 1) product else null
        }

        @JvmStatic
        fun getActiveAndEnabledProductByCode(code: String?): Product? {
            val product = ProductService.GetActiveAndEnabledProductByCode(code!!)
            return if(product!=null && product.category!=0) product else null
        }

        @JvmStatic
        fun getTakeAwayPrice(id: Long): Float {
            val product = ProductService.GetProduct(id)
            return if(product != null) (product.costTakeAway?.toFloat()?:0f) else 0f
        }

        @JvmField
        val ORDER_PRODUCT_LIST = arrayOf(
            "product_name",
            "product_code",
            "product_color"
        )
    }

    /**
     * Every position argument in the accessors below is an index into this list, and an
     * out-of-range position throws.
     */
    var plist = ArrayList<Product>()
    /**
     * This order is passed to the service by the populate methods until it is replaced by populate
     * with an order or by populateFromMenuList(orderBy).
     */
    private var listOrder: String =
        "_id"

    fun add(item: Product) {
        this.plist.add(item)
    }

    fun clear() {
        plist.clear()
    }

    /**
     * Loads this category's products through the service using the current listOrder, replacing
     * the current contents.
     */
    fun populate(category: Long, enabledOnly: Boolean): Int {
        ProductService.servicesInit()
        val pList = ProductService.GetActiveProducts(category, enabledOnly, this.listOrder)
        return execProductQuery(pList)
    }

    fun populateFromMenuList(category: Long) : Int {
        // Reads every product id in smartmenu and sends them to the service in one call, together
        // with the category.
        val receiver = Static.dataBase.rawQuery("SELECT product_id FROM smartmenu", null)
        var productsInMenu = ArrayList<Int>()
        if (receiver.moveToFirst()) {
            do {
                productsInMenu.add(receiver.getInt(receiver.getColumnIndex("product_id")))
            } while (receiver.moveToNext())
        }
        receiver.close()

        ProductService.servicesInit()
        val pList = ProductService.GetProductFromMenuList(category, this.listOrder,
            productsInMenu)
        return execProductQuery(pList)
    }

    fun populateFromMenuList(orderBy: String) : Int {
        // The order is stored and kept for later populate calls. Only the three known column names
        // add an ORDER BY; any other value leaves the id query unordered.
        this.listOrder = orderBy
        var query = "select product_id from smartmenu inner join product on smartmenu.product_id = product._id"
        when(listOrder) {
            "product_name" -> query += " order by product_name collate nocase asc"
            "product_code" -> query += " order by product_code collate nocase asc"
            "product_color" -> query += " order by product_color collate nocase asc"
        }
        val receiver = Static.dataBase.rawQuery(query, null)
        var productsInMenu = ArrayList<Int>()
        if (receiver.moveToFirst()) {
            do {
                productsInMenu.add(receiver.getInt(receiver.getColumnIndex("product_id")))
            } while (receiver.moveToNext())
        }
        receiver.close()

        ProductService.servicesInit()
        // data might be too large for GetProductFromMenuList query, so we split it into chunks
        val chunks = productsInMenu.chunked(100)

        // Retrieve the products for each chunk
        val allProducts = mutableListOf<Product>()
        // For example, 250 ids give three calls of 100, 100 and 50. Results are concatenated in
        // chunk order, so the SQL order decides which ids share a chunk and the service's
        // listOrder applies within each chunk.
        for (chunk in chunks) {
            val pList = ProductService.GetProductFromMenuList(this.listOrder, ArrayList(chunk))
            allProducts.addAll(pList)
        }

        return execProductQuery(allProducts)

    }

    /**
     * Loads every product the service's GetActiveProducts returns for the current listOrder.
     */
    fun populateAll(): Int {
        ProductService.servicesInit()
        return execProductQuery(ProductService.GetActiveProducts(this.listOrder))
    }

    /**
     * Replaces the contents rather than appending, and returns the number of products loaded.
     */
    private fun execProductQuery(pList: List<Product>): Int {
        this.clear()
        for (p in pList)
            this.add(p)
        return pList.size
    }

    fun getNames(): java.util.ArrayList<String?> {
        val t = ArrayList<String?>()
        for (i in plist.indices) t.add(plist[i].name)
        return t
    }

    fun getId(position: Int): Long {
        // The non-null assertion throws when the stored product has no id.
        return plist[position].id!!
    }

    fun isEnabled(position: Int): Boolean {
        // Only a value of exactly 1 counts as enabled, and null counts as disabled.
        return plist[position].enabled != null && plist[position].enabled == 1
    }

    fun getCode(position: Int): String {
        // The code is concatenated into a string, so a null code becomes the text "null".
        return "" + plist[position].code
    }

    fun getName(position: Int): String? {
        return plist[position].name
    }

    fun getSecondaryName(position: Int): String? {
        return plist[position].secondaryName
    }

    fun getImg(position: Int): String? {
        return plist[position].imgUrl
    }

    fun getCategory(position: Int): Long {
        return if(plist[position].category==null) 0 else plist[position].category!!.toLong()
    }

    fun getColor(position: Int): Int {
        return if(plist[position].color==null) 0 else plist[position].color!!
    }

    fun getReturnable(position: Int): Int {
        return if(plist[position].returnable==null) 0 else plist[position].returnable!!
    }

    fun getPrinterOut(position: Int): IntArray {
        // The printers text field is parsed into printer numbers by
        // Utils.getPrinterListFromTextField.
        return Utils.getPrinterListFromTextField(plist[position].printers)
    }

    fun getSecondaryPrinterOut(position: Int): IntArray {
        return Utils.getPrinterListFromTextField(plist[position].secondaryPrinters)
    }

    /**
     * Collects names, in list order, of loaded products whose returnable value equals id. The
     * result is empty when none match.
     */
    fun getProductNameByReturnableId(id: Int): java.util.ArrayList<String?> {
        val t = ArrayList<String?>()
        for (i in plist.indices) {
            if(plist[i].returnable!=null && plist[i].returnable!! == id)
                t.add(getName(i))
        }
        return t
    }

    /**
     * Same match as getProductNameByReturnableId, but it returns the Product objects themselves.
     */
    fun getProductsByReturnableId(id: Int): ArrayList<Product> {
        val t = ArrayList<Product>()
        for (i in plist.indices) {
            if(plist[i].returnable!=null && plist[i].returnable!! == id)
                t.add(plist[i])
        }
        return t
    }

    /**
     * Default size price considering happy hour
     */
    fun getDefaultSizePriceConsideringHappyHour(
        position: Int,
        listino: Int
    ): Float {
        return getSizePriceConsideringHappyHour(plist[position], SIZE_DEFAULT, listino)
    }

    /**
     * Default size price considering happy hour
     */
    fun getDefaultSizePriceConsideringHappyHour(
        position: Int,
        listino: Int,
        target: Any?,
        forcedPrice: Double?
    ): Float {
        return getSizePriceConsideringHappyHour(plist[position], SIZE_DEFAULT, listino, target, forcedPrice)
    }


    /**
     * Same as the four-argument overload with no forced price.
     */
    fun getDefaultSizePriceConsideringHappyHour(
        position: Int,
        listino: Int,
        target: Any?
    ): Float {
        return getSizePriceConsideringHappyHour(plist[position], SIZE_DEFAULT, listino, target, null)
    }

    /**
     * Default size price
     */
    fun getDefaultSizePrice(position: Int, listino: Int): Float {
        // Skips happy hour entirely, and takes the stored price with its fallback to price list 1.
        return getSizePrice(plist[position], SIZE_DEFAULT, listino)
    }

    fun mustShowVariants(productId: Long): Boolean {
        // Scans only the loaded list, and the first product with this id decides. It returns false
        // when the product is not loaded.
        for (i in 0 until size()) {
            if (productId == getId(i))
                return (plist[i].openVariant != null && plist[i].openVariant == 1)
        }
        //not found
        return false
    }

    /**
     * Must we show the size selection?
     */
    fun mustShowSizes(productId: Long): Boolean {
        // Scans the loaded list the same way as mustShowVariants, but reads openSize.
        for (i in 0 until size()) {
            if (productId == getId(i))
                return (plist[i].openSize != null && plist[i].openSize == 1)
        }
        //not found
        return false
    }

    fun getSaleMeasure(position: Int): Int {
        // Returns 0 when quantitySale is null.
        return if(plist[position].quantitySale!=null) plist[position].quantitySale!! else 0
    }

    fun size() = plist.size

    /**
     * The order argument is used only for this call and is not stored in listOrder.
     */
    fun populateFavorites(page: Int, order: String): Int {
        ProductService.servicesInit()
        val pList = ProductService.GetProductFromFavorites(page, order)
        return execProductQuery(pList)
    }

    fun populate(cat_id: Long, enabled: Boolean, order: String): Int {
        // Unlike populateFavorites, the order is stored and kept for later populate(category,
        // enabledOnly) calls.
        listOrder = order
        return populate(cat_id, enabled)
    }

    fun getNameById(id: Long): String? {
        // Returns the first loaded product with this id, or null when it is absent or the id is
        // null.
        for (i in plist.indices) {
            if (plist[i].id != null && plist[i].id == id) {
                return plist[i].name
            }
        }
        return null
    }

    fun getSecondaryNameById(id: Int): String? {
        for (i in plist.indices) {
            // The Int id is widened to Long before comparing.
            if (plist[i].id != null && plist[i].id == id.toLong()) {
                return plist[i].secondaryName
            }
        }
        return null
    }

    /**
     * Shallow copy of this list
     */
    fun copy(): ProductList {
        // Adding or removing items in the copy leaves this list unchanged, but the Product objects
        // are shared, so a change to a product shows in both lists.
        val copiedList = ProductList()
        copiedList.plist = ArrayList(plist)
        copiedList.listOrder = listOrder
        return copiedList
    }

    fun addAll(productList: ProductList) {
        // Replaces this list's contents and order with those of the other list instead of
        // appending to them.
        this.plist.clear()
        this.plist.addAll(productList.plist)
        this.listOrder = productList.listOrder
    }

}
