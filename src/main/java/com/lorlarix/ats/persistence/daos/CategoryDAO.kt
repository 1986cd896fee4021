/*
 * Queries and updates category_table through Room. Most methods return lists filtered by the
 * category_active, category_enabled and category_visible flags and sorted by category_index or
 * category_name. Single-row lookups give null when nothing matches, and bulk helpers mark or
 * delete rows by remote id. A few queries join category_room_table or category_product_table to
 * relate categories to rooms and products. Vararg updates and deletes run in one transaction, so a
 * batch applies fully or not at all.
 */
package com.lorlarix.ats.persistence.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.lorlarix.ats.persistence.models.Category
import com.lorlarix.ats.persistence.models.CategoryUpdate
import com.lorlarix.ats.persistence.models.RoomCategory

import models.CategoryWithVariants

@Dao
interface CategoryDAO {

    /**
     * With REPLACE, a clashing row is deleted and inserted again, so every column takes the new
     * object's values. The returned row ids follow the argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg categories: Category): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: Category): Long

    @Query("SELECT * FROM category_table WHERE _id = :id")
    fun get(id: Long): Category?

    @Query("SELECT * FROM category_table WHERE category_name = :name")
    fun getByName(name: String): Category?

    @Query("SELECT * FROM category_table WHERE remote_id = :remoteId")
    fun getByRemoteId(remoteId: Long): Category?

    @Query("SELECT * FROM category_table WHERE remote_id IS NULL")
    fun getAllWithoutRemoteId(): List<Category>

    /**
     * getAll sorts by category_index and getAllByName sorts by name; both return every row
     * whatever its flags.
     */
    @Query("SELECT * FROM category_table ORDER BY category_index asc")
    fun getAll(): List<Category>

    @Query("SELECT * FROM category_table ORDER BY category_name ASC")
    fun getAllByName(): List<Category>

    /**
     * With an empty ids list, NOT IN () is true for every row, so all categories are deleted,
     * including those with a NULL remote_id. With a non-empty list, rows whose remote_id is NULL
     * stay, because NULL NOT IN (...) is not true.
     */
    @Query("DELETE FROM category_table WHERE remote_id NOT IN (:ids)")
    fun deleteRemoteIdNotIn(ids : List<String>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(category: Category): Int

    /**
     * Returns the number of rows Room changed, which is 0 when the key carried by categoryUpdate
     * matches no row.
     */
    @Update
    fun update(categoryUpdate: CategoryUpdate): Int

    @Delete
    fun delete(category: Category)

    /**
     * Splits rows on category_is_kiosk: value 1 comes back here and 0 from getAllChildrens. Rows
     * holding NULL or any other value come back from neither.
     */
    @Query("SELECT * FROM category_table WHERE category_is_kiosk = 1")
    fun getAllFathers(): List<Category>

    @Query("SELECT * FROM category_table WHERE category_is_kiosk = 0")
    fun getAllChildrens(): List<Category>

    @Query("SELECT * FROM category_table WHERE category_is_kiosk = :id ORDER BY category_father_id ASC, category_index ASC")
    fun getByFatherId(id: Int): List<Category>

    @Query("SELECT * FROM category_table WHERE category_ateco = :ateco ORDER BY category_index ASC")
    fun getByAteco(ateco: Int): List<Category>

    @Query("SELECT * FROM category_table WHERE category_enabled = 1 ORDER BY category_name Asc")
    fun getAllEnabled(): List<Category>

    @Query("SELECT * FROM category_table WHERE category_enabled = 1 AND category_active = 1 ORDER BY category_name Asc")
    fun getAllEnabledAndActive(): List<Category>

    /**
     * Returns only categories whose category_father_id equals id and whose three flags are all 1,
     * in category_index order.
     */
    @Query("SELECT * FROM category_table WHERE category_father_id = :id AND category_active = 1 AND category_enabled = 1 AND category_visible = 1 ORDER BY category_index Asc")
    fun getByParent(id: Long): List<Category>

    @Query("SELECT * FROM category_table WHERE category_active = 1 ORDER BY category_index Asc")
    fun getAllActive(): List<Category>

    @Query("SELECT * FROM category_table WHERE category_enabled = 1 ORDER BY category_index ASC")
    fun getEnable(): List<Category>

    @Query("SELECT * FROM category_table WHERE category_enabled = 1 AND category_visible = 1 ORDER BY category_index ASC")
    fun getEnableAndVisible(): List<Category>

    /**
     * Only sets the flag to 1 for the listed remote ids; unlisted categories keep their current
     * category_active value.
     */
    @Query("UPDATE category_table SET category_active = 1 WHERE remote_id in (:ids)")
    fun setActive(ids: List<String>)

    @Transaction
    @Query("SELECT * FROM category_table WHERE _id = :id")
    fun getWithVariants(id: Long): CategoryWithVariants

    /**
     * The vararg batch runs inside one transaction, so if any delete throws, none of them is kept.
     */
    @Transaction
    @Delete
    fun deleteCategories(vararg categories: Category)

    @Transaction
    @Update
    fun updateCategories(vararg categories: Category): Int

    /**
     * A NULL category_prod_unit_id fails >= 0 just as a negative value does, so only categories
     * with a set, non-negative unit id are returned.
     */
    @Query("SELECT * FROM category_table WHERE category_prod_unit_id >= 0")
    fun getAllWithProdUnit(): List<Category>

    /**
     * orderBy is bound as a value and picks the sort column, 'category_name' or 'category_index';
     * any other value leaves the order unset. A NULL flag matches no row.
     */
    @Query("SELECT * FROM category_table where category_visible = :visible and category_enabled = :enabled and category_active = :active order by case when :orderBy = 'category_name' then category_name end collate nocase, case when :orderBy = 'category_index' then category_index end asc")
    fun getEnableVisibleActiveByParameters(active : Int?, enabled:Int?, visible:Int?, orderBy: String): List<Category>

    /**
     * Restricted to categories linked to roomId through category_room_table; orderBy picks the
     * sort column as above.
     */
    @Query("SELECT category_table.* FROM category_table INNER JOIN category_room_table ON category_table._id = category_room_table.category_room_table_old_category_id where category_room_table_room_id = :roomId and category_visible = :visible and category_enabled = :enabled and category_active = :active order by case when :orderBy = 'category_name' then category_name end asc, case when :orderBy = 'category_index' then category_index end asc")
    fun getEnableVisibleActiveWithRoomTableByParameters(active : Int?, enabled:Int?, visible:Int?, orderBy: String, roomId : Int): List<Category>

    /**
     * Returns null when the room has no link row for that category.
     */
    @Query("SELECT * FROM category_room_table where category_room_table_room_id = :roomId and category_room_table_old_category_id = :categoryId")
    fun getRoomCategoryByCategoryId(roomId : Int, categoryId : Int) : RoomCategory?

    @Query("SELECT * FROM category_table WHERE category_active = 1 AND category_enabled = 1 AND category_visible = 1 ORDER BY category_index ASC")
    fun getSmartMenuCategories() : List<Category>?

    @Query("SELECT * FROM category_table WHERE remote_id IS NULL AND _id not in (SELECT category_product_category_id from category_product_table)")
    fun getAllWithoutProductsAssociated(): List<Category>

}
