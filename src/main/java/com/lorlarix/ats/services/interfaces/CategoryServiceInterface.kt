/*
 * Declares the category service. It offers create, read, update and delete, with create accepting
 * a model or a DTO, and lookups by parent id, name, ATECO code and smart menu. It also offers
 * filtered listings, where active, enable and visible are nullable Int flags alongside an orderby
 * string, and one variant narrows further by room table id.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.CategoryDTO
import com.lorlarix.ats.persistence.models.Category

interface CategoryServiceInterface {
    //crud
    fun GetCategories(): List<Category>?
    fun GetCategory(categoryId: Long): Category?
    fun CreateCategory(categories: Category): Category?
    fun CreateCategory(categories: CategoryDTO): Category?
    fun UpdateCategory(categories: Category): Category?
    fun DeleteCategory(categoryId: Long)

    //returns
    fun GetCategoryByFatherId(category_father_id: Int): List<Category>?
    fun GetCategoryByName(name: String): Category?
    fun GetActiveCategories(): List<Category>
    /**
     * Returns a nullable list, unlike GetActiveCategories just above, so callers must handle null
     * as well as an empty result.
     */
    fun GetAllCategoriesByName(): List<Category>?
    fun GetAllWithoutProductsAssociated(): List<Category>?
    fun GetCategoryByAteco(ateco: Int): List<Category>?
    fun GetCategoryEnableVisibleActiveByParameters(
        active: Int?,
        enable: Int?,
        visible: Int?,
        orderby: String
    ): List<Category>?

    fun GetCategoryEnableVisibleActiveWithRoomTableByParameters(
        active: Int?,
        enable: Int?,
        visible: Int?,
        orderby: String,
        room_table_id: Int
    ): List<Category>?

    fun GetSmartMenuCategories(): List<Category>?
}
