package com.ixvibex.pos.admin.customers

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

/**
 * Helper class with OnTouchListener and OnItemSelectedListener to handle
 * only operations made by user on a spinner
 */
class SpinnerInteractionHelper(private val listener: OnItemSelectedListener) :
    AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Set by a touch and consumed by the next selection callback, so a programmatic setSelection
     * or the initial layout selection reports false.
     */
    private var userInteracted = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        userInteracted = true
        // Returning false leaves the touch unconsumed so the spinner still opens its dropdown.
        return false
    }

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Wrapping the Activity listener and adding the Boolean flag above
        listener.onItemSelected(userInteracted, parent, view, position, id)
        if (userInteracted) {
            // Reset after each callback so only the first selection following a touch counts as
            // user-made.
            userInteracted = false
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        // ... do nothing
    }

    interface OnItemSelectedListener {
        /**
         * Same as AdapterView.OnItemSelectedListener#onItemSelected(AdapterView<?>, View, int,
         * long) plus a flag indicating if the selection was done by the user (true) or not (false)
         */
        fun onItemSelected(
            userInteracted: Boolean,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        )
    }

    companion object {
        @JvmStatic
        fun attachListener(spinner: Spinner, listener: OnItemSelectedListener ) {
            // One helper serves as both listeners so the touch flag and the selection callback
            // share state.
            val helper = SpinnerInteractionHelper(listener)
            spinner.setOnTouchListener(helper)
            spinner.setOnItemSelectedListener(helper)
        }
    }
}
