/*
 * Gives Room access to product_table and its link tables. Fixed @Query methods look products up by
 * id, remote id, PLU, code, barcode and name. Default methods build SQL strings at run time and
 * pass them to the @RawQuery getViaQuery, so the caller picks the sort column and the number of id
 * filters. Category membership is read through category_product_table, barcodes through
 * barcode_table and tags through product_productTags. Batch updates and deletes run in one
 * transaction, and sync helpers set the active flag or delete rows by remote id.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.lorlarix.ats.persistence.models.Product

import models.ProductProductTags
import models.ProductSmartMenu
import models.ProductWithVariants

@Dao
interface ProductDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg products: Product) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: Product) : Long

    @Delete
    fun delete(product: Product)

    @Query("SELECT * FROM product_table")
    fun getAll() : List<Product>

    /**
     * Runs any query built by the default methods below. Room maps each result row onto Product by
     * column name, so the raw SQL must select product_table columns.
     */
    @RawQuery
    fun getViaQuery(query : SupportSQLiteQuery) : List<Product>

    @Query("SELECT * FROM product_table WHERE _id = :id")
    fun get(id : Long) : Product?

    @Query("SELECT * FROM product_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId : Long) : Product?

    @Query("SELECT * FROM product_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId() : List<Product>

    /**
     * This overload has no ORDER BY, so SQLite returns the rows in no guaranteed order.
     */
    @Query("SELECT * FROM product_table WHERE product_active = 1")
    fun getAllActive() : List<Product>

    /**
     * orderBy is written into the SQL as the sort column in these queries.
     */
    fun getAllActive(orderBy: String) : List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT * FROM product_table WHERE product_active = 1 order by $orderBy"))

    /**
     * Only the category id is bound through ?, while orderBy is pasted into the text. The inner
     * join keeps only products linked to that category in category_product_table.
     */
    fun getAllActive(category:Long, orderBy: String): List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT product_table.* FROM product_table INNER join category_product_table on _id = category_product_table.category_product_product_id where category_product_category_id = ? and product_active = 1 order by $orderBy", arrayOf<Any>(category)))

    /**
     * Works like the query above, with product_enabled bound as the second ?. The arguments array
     * must match the placeholders in order: category first, then enabled.
     */
    fun getAllActiveEnabled(category:Long, enabled:Int, orderBy: String): List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT product_table.* FROM product_table INNER join category_product_table on _id = category_product_table.category_product_product_id where category_product_category_id = ? and product_active = 1 and product_enabled = ? order by $orderBy", arrayOf<Any>(category, enabled)))

    /**
     * joinToString emits one ? per id joined by ", ", so ids [3, 8] give "_id in (?, ?)" bound to
     * 3 and 8. An empty list gives "in ()", which matches nothing and returns an empty list.
     */
    fun getAllActiveFromMenuList(orderBy: String, menuIds: List<Int>) : List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT * FROM product_table WHERE product_active = 1 and _id in (${menuIds.joinToString { "?" }}) order by $orderBy", menuIds.toTypedArray<Any>()))

    /**
     * The spread puts category first and then every menu id, the same order as the placeholders:
     * category_product_category_id = ?, then one ? per id.
     */
    fun getAllActiveFromMenuList(category:Long, orderBy: String, menuIds: List<Int>) : List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT product_table.* FROM product_table INNER join category_product_table on _id = category_product_table.category_product_product_id where category_product_category_id = ? and product_active = 1 and _id in (${menuIds.joinToString { "?" }}) order by $orderBy", arrayOf<Any>(category, *menuIds.toTypedArray<Any>())))

    /**
     * Returns every product, unfiltered, sorted by the given column text.
     */
    fun getAll(orderBy: String) : List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT * FROM product_table order by $orderBy"))

    /**
     * Room returns an empty list rather than null when no row matches, despite the nullable types
     * here.
     */
    @Query("SELECT * FROM product_table WHERE product_enabled = 1 ORDER BY product_name Asc")
    fun getAllEnabled() : List<Product?>?

    @Query("SELECT * FROM product_table WHERE product_enabled = 1 AND product_active = 1 ORDER BY product_name Asc")
    fun getAllEnabledAndActive() : List<Product?>?

    @Query("SELECT * FROM product_table WHERE product_active = 1 AND product_id = :id")
    fun getAllActive(id:Int): List<Product>

    /**
     * Filters on product_table's own product_category_id column rather than on
     * category_product_table as the queries above do, so the two can give different products for
     * one category.
     */
    @Query("SELECT * FROM product_table WHERE product_category_id = :categoryId order by product_index Asc")
    fun getByCategory(categoryId : Long) : List<Product>

    /**
     * DISTINCT removes repeated links, so each product id appears once even if it is linked to the
     * category more than once.
     */
    @Query("SELECT DISTINCT category_product_product_id FROM category_product_table WHERE category_product_category_id = :categoryId")
    fun getIdProductsByCategory(categoryId: Long) : List<Long>

    /**
     * Matches product_plu exactly and returns null when no product has that PLU.
     */
    @Query("SELECT * FROM product_table WHERE product_plu = :code")
    fun getByPlu(code : Long) : Product?

    @Query("SELECT * FROM product_table WHERE product_ateco = :ateco")
    fun getByAteco(ateco : Int) : Product?

    @Query("SELECT * FROM product_table ORDER BY product_name ASC")
    fun getAllOrderByName(): List<Product>

    /**
     * Returns products flagged product_immediate = 1 without checking the active or enabled flags.
     */
    @Query("SELECT * FROM product_table WHERE product_immediate = 1")
    fun getImmediateItems(): List<Product>

    /**
     * Matches a substring, so code 12 also finds A120, and if several rows match, Room returns the
     * first. LIKE ignores case for ASCII letters, and a % or _ inside code acts as a wildcard.
     */
    @Query("SELECT * FROM product_table WHERE product_code LIKE '%' || :code || '%'")
    fun getByCode(code: String): Product?

    @Query("SELECT * FROM product_table WHERE product_name LIKE '%' || :name || '%' order by product_name")
    fun getLikeName(name:String): List<Product>

    /**
     * Finds the product that owns a barcode_table row with exactly this barcode, keeping only
     * products whose product_enabled is above 0. getActiveByCode below skips that check.
     */
    @Query("SELECT * FROM product_table INNER JOIN barcode_table ON product_table._id = barcode_table.barcode_product_id WHERE barcode_table.barcode_barcode = :code AND product_table.product_enabled > 0")
    fun getActiveAndEnabledByCode(code : String) : Product?

    @Query("SELECT * FROM product_table INNER JOIN barcode_table ON product_table._id = barcode_table.barcode_product_id WHERE barcode_table.barcode_barcode = :code")
    fun getActiveByCode(code: String): Product?

    @Transaction
    @Query("SELECT * FROM product_table WHERE product_active = 1 ORDER BY product_index ASC")
    fun getAllActiveWithBundle() : List<Product>

    @Transaction
    @Query("SELECT * FROM product_table WHERE _id = :id")
    fun getWithVariants(id: Long): ProductWithVariants?

    @Transaction
    @Delete
    fun deleteProducts(vararg products: Product)

    @Transaction
    @Update
    fun updateProducts(vararg products: Product) : Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(product: Product) : Int

    /**
     * The three link columns are named explicitly so the result maps onto ProductProductTags by
     * column name. The join drops links to products whose product_enabled is 0 or less.
     */
    @Query("SELECT product_productTags.product_productTags_id, product_productTags.product_productTags_product_tag_id, product_productTags.product_productTags_product_id FROM product_productTags INNER JOIN product_table ON product_table._id = product_productTags.product_productTags_product_id WHERE product_productTags.product_productTags_product_tag_id = :tagId AND product_table.product_enabled > 0")
    fun getProductTags(tagId : Int) : List<ProductProductTags>

    /**
     * Counts enabled products per category_id_1 and keeps the ten largest groups; the aliases
     * count and categoria_id are the names Room uses to fill ProductSmartMenu. For example, 12
     * products in category 3 and 5 in category 7 give the rows (12, 3) then (5, 7).
     */
    @Query("SELECT count(*) count, category_id_1 categoria_id FROM `product_table` WHERE product_enabled = 1 group by category_id_1 order by count(*) desc limit 10")
    fun getProductSmartMenuMU(): List<ProductSmartMenu>

    /**
     * page is bound as the OFFSET value, so 60 skips the first 60 favorites and returns up to 30
     * more. order is pasted into the SQL as the sort clause.
     */
    fun getProductFromFavorites(page : Int, order : String) : List<Product> =
        getViaQuery(SimpleSQLiteQuery("SELECT * FROM product_table WHERE product_is_favorite = 1 ORDER BY $order  Limit 30 offset ?", arrayOf<Any>(page)))

    /**
     * Only turns the flag on, so unlisted products keep their product_active value;
     * setActiveByIdList writes whatever value it is given.
     */
    @Query("UPDATE product_table SET product_active = 1 WHERE remote_id IN (:ids)")
    fun setActive(ids: List<String>)

    @Query("UPDATE product_table SET product_active = :active WHERE remote_id IN (:ids)")
    fun setActiveByIdList(ids: List<String>, active: Int)

    /**
     * Finds another product already using this exact code while excluding productId itself, so
     * editing a product never clashes with its own code; null means the code is free.
     * getCheckValidName below does the same for the name, ignoring case.
     */
    @Query("SELECT * FROM product_table WHERE product_code = :code AND _id != :productId LIMIT 1")
    fun getCheckValidCode(productId: Long, code: String): Product?

    @Query("SELECT * FROM product_table WHERE product_name = :name COLLATE NOCASE and _id != :productId")
    fun getCheckValidName(productId: Long, name: String): Product?

    // Only codes made of digits take part in the maximum
    @Query("SELECT MAX(CAST(product_code AS INTEGER)) AS maxNumericProductCode FROM product_table WHERE product_code != '' AND product_code NOT GLOB '*[^0-9]*'")
    fun getMaxProductCode() : Int?

    @Query("DELETE FROM product_table WHERE remote_id NOT IN (:ids)")
    fun deleteRemoteIdNotIn(ids : List<String>)

}
