/*
 * Declares the product service contract: create, read, update and delete over Product, lookups by
 * code, PLU, name, category, ATECO and tag, and several listings of active or favorite products.
 * Unlike the Ateco, Operator and Payment services, it declares no sync methods, and
 * GetImmediateProducts sits under a no-sync heading.
 */
package com.lorlarix.ats.services.interfaces

import com.lorlarix.ats.dto.ProductDTO
import com.lorlarix.ats.persistence.models.Product
import models.ProductProductTags
import models.ProductSmartMenu

interface ProductServiceInterface {
    //crud
    fun GetProducts(): List<Product>
    fun GetProduct(productId: Long): Product?
    fun CreateProduct(items: Product): Product
    fun CreateProduct(items: ProductDTO): Product
    fun UpdateProduct(items: Product): Product
    fun DeleteProduct(ProductId: Long)

    //returns
    fun GetProductToCheckValidCode(product_id: Long, code: String): Product?
    fun GetMaxProductCode(): Int?
    fun GetBarcodes(productId: Long): List<String>
    fun GetProductToCheckValidName(product_id: Long, name: String): Product?
    fun GetProductFromFavorites(page: Int, order: String): List<Product>
    fun GetProductsOrderByName(): List<Product>
    fun GetProductByCode(code: String): Product?
    fun GetProductByPLU(plu: Long): Product?
    fun GetProductByCategory(category_id: Long): List<Product>
    fun GetIdProductsByCategory(category_id: Long): List<Long>
    fun GetActiveProductsWithBundle(): List<Product>
    /**
     * The overloads of GetActiveProducts are told apart by arity and type: a String argument
     * selects ordering, an Int argument selects product type, and the three-argument form takes a
     * Long category id, an enabled-only flag and ordering.
     */
    fun GetActiveProducts(): List<Product>
    fun GetActiveProducts(orderBy: String): List<Product>
    fun GetActiveProducts(product_type_id: Int): List<Product>
    fun GetActiveProducts(category_id: Long, enabledOnly: Boolean, orderBy: String): List<Product>
    fun GetActiveAndEnabledProductByCode(code: String): Product?
    fun GetActiveProductByCode(code: String): Product?
    fun GetProductFromMenuList(orderBy: String, cashRegisterDepartments: ArrayList<Int>): List<Product>
    fun GetProductFromMenuList(category_id: Long, orderBy: String, cashRegisterDepartments: ArrayList<Int>): List<Product>
    fun GetProductTags(tag_id: Int): List<ProductProductTags>
    fun GetProductSmartMenuMU(): List<ProductSmartMenu>
    fun GetProductLikeName(productName: String): List<Product>
    /**
     * Returns a single nullable Product for an ATECO id, whereas the category lookups return
     * lists.
     */
    fun GetProductByAteco(atecoId: Int): Product?

    //no sync
    fun GetImmediateProducts(): List<Product>
}
