/*
 * Holds category objects and string ids, both starting as empty lists.
 */
package com.lorlarix.ats.dto.category

import com.lorlarix.ats.dto.CategoryDTO

import java.util.ArrayList

class ListCategoriesDTO {

    var categories: List<CategoryDTO> = ArrayList()

    var ids: List<String> = ArrayList()
}
