/*
 * Wraps one images_url string; being a data class, it gets generated equals, hashCode and copy.
 */
package com.lorlarix.ats.dto

data class ArchiveUploadResponseDTO(var images_url: String)
