/*
 * Kotlin extension helpers for views, fragments and activities. They cover deferring work until
 * layout, toggling visibility, snapshotting a view, toasts, hiding the keyboard, setting margins
 * and resolving resources.
 */
package com.pellevel.commons

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runs f once, at the first global layout pass where both measured sizes are positive; earlier
 * passes with a zero size are ignored.
 */
fun <T : View> T.afterMeasured(f: T.() -> Unit) {
  viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
      if (measuredWidth > 0 && measuredHeight > 0) {
        // The listener is removed before calling f, so f cannot run again on later layouts.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        f()
      }
    }
  })
}

/**
 * Passing false uses GONE, so the view also gives up its layout space.
 */
fun View.show(show: Boolean) {
  if (show) {
    visibility = View.VISIBLE
  } else {
    visibility = View.GONE
  }
}

/**
 * Despite its name, true makes the view visible. False uses INVISIBLE, which keeps the space.
 */
fun View.hide(show: Boolean) {
  if (show) {
    visibility = View.VISIBLE
  } else {
    visibility = View.INVISIBLE
  }
}

fun View.getBitmap(): Bitmap {
  // The bitmap uses the current width and height, so call this after layout. Bitmap.createBitmap
  // throws when either size is 0.
  val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(bitmap)
  draw(canvas)
  canvas.save()
  return bitmap
}

fun Context.toast(
  message: String,
  duration: Int = Toast.LENGTH_LONG
) = Toast.makeText(this, message, duration).show()

fun Activity.hideSoftKeyboard() {
  // Does nothing when no view holds focus.
  if (currentFocus != null) {
    val inputMethodManager =
      getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
  }
}

/**
 * Only the non-null arguments change a margin, and the rest keep their values.
 */
fun View.setMargins(
  top: Int? = null,
  bottom: Int? = null,
  left: Int? = null,
  right: Int? = null
) {
  fun ViewGroup.MarginLayoutParams.put() {
    top?.let {
      topMargin = it
    }

    bottom?.let {
      bottomMargin = it
    }

    left?.let {
      leftMargin = it
    }

    right?.let {
      rightMargin = it
    }

    // Assigning layoutParams back makes the view take up the new margins.
    layoutParams = this
  }

  (layoutParams as ViewGroup.MarginLayoutParams).put()
}

fun Fragment.color(@ColorRes color: Int): Int {
  // Returns 0 when the fragment is not attached to an activity.
  return activity?.let {
    ContextCompat.getColor(it.applicationContext, color)
  } ?: 0
}

fun Context.color(@ColorRes color: Int): Int {
  return ContextCompat.getColor(this.applicationContext, color)
}

fun Fragment.drawable(@DrawableRes drawable: Int): Drawable? {
  // Returns null when the fragment has no activity.
  return activity?.let {
    ContextCompat.getDrawable(it.applicationContext, drawable)
  }
}

fun ImageView.drawable(@DrawableRes drawable: Int): Drawable? {
  return context?.let {
    ContextCompat.getDrawable(it.applicationContext, drawable)
  }
}

fun Activity.color(@ColorRes color: Int): Int {
  return ContextCompat.getColor(applicationContext, color)
}
