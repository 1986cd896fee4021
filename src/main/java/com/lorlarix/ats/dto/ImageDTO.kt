/*
 * Ties a base-64 image payload and its format to a catalog id.
 */
package com.lorlarix.ats.dto

class ImageDTO(var catalog_id:Int,var base_64: String,var format:String)
