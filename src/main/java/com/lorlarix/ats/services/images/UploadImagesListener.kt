/*
 * Callbacks for UploadImages: missing image paths, then one completion message.
 */
package com.lorlarix.ats.services.images

interface UploadImagesListener {
    fun onFinish(error: String?)
    fun onImageLoadError(image:String?)
}
