/*
 * Tells a selection listener whether each spinner selection followed a touch. A touch sets a flag,
 * and the next onItemSelected passes that flag to the wrapped listener and then clears it.
 * Selections with no touch before them therefore arrive with false.
 */
package com.ixvibex.pos.italy.admin.customers

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

class SpinnerInteractionHelper(
    private val listener: OnItemSelectedListener
) : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private var userInteracted = false

    interface OnItemSelectedListener {
        fun onItemSelected(userInteracted: Boolean, parent: AdapterView<*>?, view: View?, position: Int, id: Long)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        userInteracted = true
        // Returning false leaves the touch unconsumed, so the spinner still opens and handles it
        // as usual.
        return false
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        listener.onItemSelected(userInteracted, parent, view, position, id)

        if (userInteracted) {
            userInteracted = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        //ignore
    }

    companion object {
        @JvmStatic
        fun attachListener(spinner: Spinner, listener: OnItemSelectedListener) {
            SpinnerInteractionHelper(listener).apply {
                spinner.setOnTouchListener(this)
                spinner.onItemSelectedListener = this
            }
        }
    }
}
