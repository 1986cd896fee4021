/*
 * Dialog fragment that collects a date, a time and an electronic payment code for a tender. One
 * Calendar, created when the view is built and set to the current moment, backs both picker
 * buttons, and each picker writes its result back into it and updates the button label. The code
 * field is prefilled from the tender when it has a code. Save hands the Calendar and the typed
 * code to the callback and then dismisses.
 */
package com.ixvibex.pos.frontend

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.ixvibex.pos.R
import com.ixvibex.pos.fiscalprinter.TenderItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectronicPaymentDataDialog(val tender: TenderItem) : DialogFragment() {

    private lateinit var btDatePickerDialog: Button
    private lateinit var btTimePickerDialog: Button
    private lateinit var calendar: Calendar

    /**
     * Receives the dialog's own Calendar instance, not a copy. If the callback is unset, Save only
     * dismisses.
     */
    var callback: ((calendar: Calendar, code: String) -> Unit)? = null

    /**
     * Placeholders only: initDateButton and initTimeButton overwrite these from the calendar
     * before any picker opens.
     */
    private var year = 2020
    private var month = 1
    private var day = 1

    private var hours = 0
    private var minutes = 0

    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.electronic_payment_data_dialog, container, false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(true)
        // Must be created before the init calls below, because the button setup reads it. Seconds
        // and milliseconds stay at their creation values, since only the date fields, hour and
        // minute are ever set.
        calendar = Calendar.getInstance(Locale.ITALY)

        initDateButton()
        initTimeButton()
        initEditText()
        initSaveButton()

        return rootView
    }

    private fun initEditText() {
        if(tender.electronicPaymentCode != null) {
            val electronicPaymentCode = rootView.findViewById<EditText>(R.id.etElectronicPaymentDataDialogCode)
            electronicPaymentCode.setText(tender.electronicPaymentCode)
        }
    }

    private fun initSaveButton() {
        val btSave = rootView.findViewById<Button>(R.id.btElectronicPaymentDataDialogSave)
        btSave.setOnClickListener {
            val electronicPaymentCode = rootView.findViewById<EditText>(R.id.etElectronicPaymentDataDialogCode)
            callback?.invoke(calendar, electronicPaymentCode.text.toString())
            dismiss()
        }
    }

    private fun initTimeButton() {
        // Seeds the picker's starting time from the calendar so it opens on the shown value.
        hours = calendar.get(Calendar.HOUR_OF_DAY)
        minutes = calendar.get(Calendar.MINUTE)

        btTimePickerDialog = rootView.findViewById(R.id.btElectronicPaymentDataDialogTime)

        val timeFormat = SimpleDateFormat("HH:mm", Locale.ITALY)
        btTimePickerDialog.text = timeFormat.format(calendar.time)

        btTimePickerDialog.setOnClickListener {
            openTimePickerDialog()
        }
    }

    private fun openTimePickerDialog() {
        // The final true selects a 24-hour picker, matching the HH:mm label.
        val timePickerDialog = TimePickerDialog(requireContext(), TimePickerDialog.OnTimeSetListener { _, selectedHour, selectedMinute ->
            hours = selectedHour
            minutes = selectedMinute
            calendar.set(Calendar.HOUR_OF_DAY, selectedHour)
            calendar.set(Calendar.MINUTE, selectedMinute)

            val timeFormat = SimpleDateFormat("HH:mm", Locale.ITALY)
            btTimePickerDialog.text = timeFormat.format(calendar.time)
        }, hours, minutes, true)

        timePickerDialog.setTitle(R.string.hour)
        timePickerDialog.show()
    }

    private fun initDateButton() {
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, which DatePickerDialog also expects, so no offset is
        // applied in either direction.
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)


        btDatePickerDialog = rootView.findViewById(R.id.btElectronicPaymentDataDialogDate)

        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
        btDatePickerDialog.text = dateFormat.format(calendar.time)

        btDatePickerDialog.setOnClickListener {
            openDatePickerDialog()
        }
    }

    private fun openDatePickerDialog() {
        val datePickerDialog = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDayOfMonth ->
            year = selectedYear
            month = selectedMonth
            day = selectedDayOfMonth
            // Only year, month and day change here; the hour and minute chosen earlier are kept.
            calendar.set(Calendar.YEAR, selectedYear)
            calendar.set(Calendar.MONTH, selectedMonth)
            calendar.set(Calendar.DAY_OF_MONTH, selectedDayOfMonth)

            val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ITALY)
            btDatePickerDialog.text = dateFormat.format(calendar.time)
        }, year, month, day)

        datePickerDialog.setTitle(R.string.date)
        datePickerDialog.show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Toggle the soft keyboard when the dialog is dismissed
        val imm = rootView.findViewById<EditText>(R.id.etElectronicPaymentDataDialogCode).context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        super.onDismiss(dialog)
    }
}
