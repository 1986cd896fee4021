/*
 * Declares Room access to variants and to their two link tables: var_prod ties a variant to
 * products and var_cat ties it to categories. Links are added and removed by variant id. The
 * queries join through the link tables to list the variants of one type that belong to a product
 * or a category.
 */
package daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Variant
import com.lorlarix.ats.persistence.models.VariantWithCategoriesAndProducts

@Dao
interface VariantDAO {

    /**
     * REPLACE overwrites a variant with the same _id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg variant: Variant): List<Long>

    /**
     * A variant whose key is already stored replaces that row, and the row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(variant: Variant): Long

    /**
     * Delete and update find the row by the entity's primary key; update returns the number of
     * rows changed.
     */
    @Delete
    fun delete(variant: Variant)

    @Update
    fun update(variant: Variant): Int

    /**
     * A pair that conflicts with an existing link replaces it instead of failing, so adding the
     * same link twice does not throw.
     */
    @Query("INSERT OR REPLACE INTO var_prod(var_prod_var, var_prod_prod) VALUES(:variantId, :productId)")
    fun insertVariantProduct(variantId: Long, productId: Long)

    @Query("INSERT OR REPLACE INTO var_cat(var_cat_var, var_cat_cat) VALUES(:variantId, :categoryId)")
    fun insertVariantCategory(variantId: Long, categoryId: Long)

    /**
     * Removes every product link of the variant; the variant row itself stays.
     */
    @Query("DELETE FROM var_prod WHERE var_prod_var = :variantId")
    fun deleteVariantProduct(variantId: Long)

    @Query("DELETE FROM var_cat WHERE var_cat_var = :variantId")
    fun deleteVariantCategory(variantId: Long)

    /**
     * Removes just one product link and leaves the variant's other links.
     */
    @Query("DELETE FROM var_prod WHERE var_prod_var = :variantId AND var_prod_prod = :productId")
    fun deleteVariantProductByProduct(variantId: Long, productId: Long)

    @Query("DELETE FROM var_cat WHERE var_cat_var = :variantId AND var_cat_cat = :categoryId")
    fun deleteVariantCategoryByCategory(variantId: Long, categoryId: Long)

    @Query("SELECT * FROM variant WHERE _id = :id")
    fun get(id: Long): Variant

    /**
     * The variant with the categories and products it is linked to.
     */
    @Transaction
    @Query("SELECT * FROM variant WHERE _id = :id")
    fun getWithCategoriesAndProducts(id: Long): VariantWithCategoriesAndProducts

    /**
     * With a nullable return, no match gives null; when several rows match, the first one is
     * returned.
     */
    @Query("SELECT * FROM variant WHERE variant_code = :code")
    fun getByCode(code: Int): Variant?

    @Query("SELECT * FROM variant WHERE variant_color = :color")
    fun getByColor(color: Int): Variant?

    @Query("SELECT * FROM variant WHERE _id = :id AND variant_code = :code")
    fun getByIdAndCode(id: Long, code: Int): Variant?

    @Query("SELECT * FROM variant WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId: Long): Variant?

    @Query("SELECT * FROM variant WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId(): List<Variant>

    @Query("SELECT * FROM variant")
    fun getAll(): List<Variant>

    /**
     * NOCASE only changes how text compares, so number values still sort numerically.
     */
    @Query("SELECT * FROM variant ORDER BY variant_name COLLATE NOCASE")
    fun getAllOrderedByName(): List<Variant>

    @Query("SELECT * FROM variant ORDER BY variant_color COLLATE NOCASE")
    fun getAllOrderedByColor(): List<Variant>

    @Query("SELECT * FROM variant ORDER BY variant_code COLLATE NOCASE")
    fun getAllOrderedByCode(): List<Variant>

    /**
     * Names sort in descending order here, while the getAllOrdered queries sort ascending.
     */
    @Query("SELECT * FROM variant INNER JOIN var_cat ON variant._id = var_cat.var_cat_var WHERE var_cat.var_cat_cat = :category AND variant.variant_type = :tipo ORDER BY variant.variant_name DESC")
    fun getVariantByCategoryAndTypeOrderedByName(category: Int, tipo: Int): List<Variant>

    @Query("SELECT * FROM variant INNER JOIN var_prod ON variant._id = var_prod.var_prod_var WHERE var_prod.var_prod_prod = :product AND variant.variant_type = :tipo ORDER BY variant.variant_name DESC")
    fun getVariantByProductAndTypeOrderedByName(product: Int, tipo: Int): List<Variant>

    /**
     * orderby names the column to sort on: variant_name, variant_code or variant_color.
     */
    @Query("SELECT * FROM variant INNER JOIN var_prod ON variant._id = var_prod.var_prod_var WHERE var_prod.var_prod_prod = :product AND variant.variant_type = :tipo AND variant.variant_name LIKE '%' || :like || '%' ORDER BY case when :orderby = 'variant_name' then variant_name end COLLATE NOCASE, case when :orderby = 'variant_code' then variant_code end COLLATE NOCASE, case when :orderby = 'variant_color' then variant_color end COLLATE NOCASE ")
    fun getVariantByProductAndTypeFilteredByNameOrderedBy(product: Long, tipo: Int, like: String, orderby: String): List<Variant>

    /**
     * Codes from 99000 up are left out.
     */
    @Query("SELECT MAX(variant_code) FROM variant WHERE variant_code < 99000")
    fun getMaxCode(): Int

    /**
     * The list is expanded to one placeholder per id. Variants without a remote_id are always
     * removed, and an empty list removes every variant.
     */
    @Query("DELETE FROM variant WHERE remote_id IS NULL OR remote_id NOT IN(:ids)")
    fun deleteRemoteIdNotIn(ids: List<String>)
}
