/*
 * Mutable record for one image job; catalog_id defaults to -1 and the ids default to null.
 */
package models

class ImageTask {
    var id: Int? = null
    var img_url = ""
    var md5 = ""
    var catalog_id = -1
    var product_id:Long? = null
    var category_id:Long? = null
    var task = ""
}
