/*
 * Shows a dialog pinned to the window's top-right corner with a title, a DSFinV-K progress bar, a
 * TSE progress bar and a skip link. onCreateDialog inflates the layout and binds the views. The
 * public setters then update those views, and they do nothing while the views are still null.
 * Tapping skip notifies the registered listener, if there is one, and then dismisses the dialog.
 */
package com.ixvibex.pos.germany.stats.tse

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.ixvibex.pos.germany.R

class ProgressExportDialog : DialogFragment() {

    private var tvDSFinVKProgress: TextView? = null
    private var tvTitle: TextView? = null
    private var tvTseProgress: TextView? = null
    private var pBarDSFinVK: ProgressBar? = null
    private var pBarTse: ProgressBar? = null
    private var tvSkip: TextView? = null
    private var listener: ProgressExportListener? = null

    private var rootView: View? = null

    /**
     * initView must run after the inflate because it looks its views up in rootView;
     * builder.create() wraps that same view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth))

        val inflater = activity.layoutInflater
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        rootView = inflater.inflate(R.layout.dialog_progress_export, null)

        // Here we use our custom layout file
        builder.setView(rootView)

        initView()

        return builder.create()
    }

    /**
     * The window only exists once the dialog has been created, so gravity is set here rather than
     * in onCreateDialog.
     */
    override fun onResume() {
        super.onResume()
        val window: Window? = dialog?.window
        if (window != null) {
            window.setGravity(Gravity.TOP or Gravity.RIGHT) // place dialog at top, aligned with right
        }
    }

    private fun initView() {
        tvDSFinVKProgress = rootView?.findViewById(R.id.tvDSFinVKProgress)
        tvTitle = rootView?.findViewById(R.id.tvTitle)
        tvTseProgress = rootView?.findViewById(R.id.tvTseProgress)
        pBarDSFinVK = rootView?.findViewById(R.id.pBarDSFinVK)
        pBarTse = rootView?.findViewById(R.id.pBarTse)
        tvSkip = rootView?.findViewById(R.id.tvSkip)


        tvSkip?.setOnClickListener {
            listener?.onSkipAction()
            dismiss()
        }
    }

    fun setTitle(title: String?) {
        tvTitle?.text = title
    }

    /**
     * The bar takes value as its progress, clamped to the bar's max, and the label appends a
     * percent sign, e.g. 42 gives "42%".
     */
    fun setDsFinvkPercentage(value: Int) {
        pBarDSFinVK?.progress = value
        tvDSFinVKProgress?.text = "$value%"
    }

    fun setTsePercentage(value: Int) {
        pBarTse?.progress = value
        tvTseProgress?.text = "$value%"
    }

    /**
     * The skip click reads the listener when it fires, so the listener may be set before or after
     * the dialog is shown.
     */
    fun setListener(listener: ProgressExportListener?) {
        this.listener = listener
    }

    interface ProgressExportListener {
        fun onSkipAction()
    }
}
