/*
 * Null-tolerant view helpers: a guard that runs a block only on a non-null view, and Glide image
 * loading.
 */
package com.ixvibex.pos.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

object ViewUtils {

    fun View?.safeView(onSafe: (View) -> Unit) {

        this?.let { view ->
            onSafe(view)
        }
    }


    fun loadImage(imageView: ImageView?, url: String?) {
        // A null url is passed to Glide as the text "null".
        imageView?.let {
            //load the image into the view with Glide
            Glide.with(it.context).load(url.toString()).into(it)
        }
    }


}
