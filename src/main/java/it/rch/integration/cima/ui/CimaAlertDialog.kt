/*
 * Shows a full-screen dialog for one cash-device operation type, built from the type, message and
 * listeners passed to the constructor. In onViewCreated, setLayout picks the text, buttons and
 * optional list for that type in a single when. Callers load list data and button flags through
 * the setters before the view is created, because setLayout reads those fields only once. Button
 * clicks report back through CimaDialogInterface and then dismiss, and any dismissal also notifies
 * CimaDialogInterfaceDismiss. Three nested RecyclerView adapters draw the list variants, and the
 * confirm buttons read the selection that the transfer-kit and empty-out adapters keep.
 */
package it.rch.integration.cima.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rch.integration.R
import it.rch.integration.cima.Cima
import it.rch.integration.cima.CimaOperationEnum
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse
import it.rch.integration.cima.networkModel.content.CimaContentResponse
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * type picks the branch in setLayout, and message is the text most branches show. When listener is
 * null, the buttons only close the dialog. listenerDismiss hears every dismissal, whichever button
 * or gesture caused it.
 */
class CimaAlertDialog(
    val type: CimaOperationEnum,
    val message: String? = "",
    val listener: CimaDialogInterface? = null,
    val listenerDismiss: CimaDialogInterfaceDismiss? = null
) : DialogFragment() {

    /**
     * The framework recreates fragments through a no-argument constructor. This one passes ERROR
     * and flags the instance so that onCreate closes it.
     */
    constructor() : this(CimaOperationEnum.ERROR) {
        rebuilt = true
    }

    /**
     * The secondary constructor body runs after this initializer, so the true value it writes is
     * the one that remains.
     */
    private var rebuilt = false

    private var cimaContent: MutableList<CimaContentResponse.CimaDeviceContentModel> = mutableListOf()
    /**
     * Filled by setEmptyOutList or setContentAvailable. It is the row source for SVUOTAMENTO and
     * the source of current quantities in the thresholds view.
     */
    private var cimaContentAvailable: MutableList<CimaContentAvailableResponse.CimaContentModel> =
        mutableListOf()

    /**
     * TransferKitAdapter.selectedIndex is a position in this list. The value sent to the listener
     * is the index field of the element at that position.
     */
    private var transferKitList: MutableList<CimaDeviceConfiguration> = mutableListOf()
    private var refillList: MutableList<RefillItem> = mutableListOf()

    /**
     * Each adapter is assigned only in its own branch and read only by click listeners set in that
     * same branch, so it is initialized whenever it is read.
     */
    private lateinit var emptyOutAdapter: EmptyOutAdapter
    private lateinit var transferKitAdapter: TransferKitAdapter

    /**
     * Cleared by hideButtons. Only the SVUOTAMENTO and DEPOSITO_INCASSATO_BANCONOTE branches read
     * these flags, and only while setLayout runs.
     */
    private var showConfirmButton = true
    private var showCancelButton = true

    /**
     * The sign of each quantity decides whether the entry is listed as over or under threshold.
     */
    private var thresholdsAlert: MutableList<CimaThresholdAlertModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (e.g. a rotation) without its type, message and listeners: it closes.
        if (rebuilt)
            dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_cima, container, false).rootView
    }

    /**
     * The transparent window background and MATCH_PARENT size let the inflated layout fill the
     * screen and draw its own frame.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancelable is set to true first because several branches in setLayout turn it off
        // afterwards. setLayout must therefore run after this call.
        dialog?.setCancelable(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setLayout()

    }

    /**
     * Runs for every way the dialog closes, including back and outside taps, so listenerDismiss
     * also hears dismissals that no button reported.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listenerDismiss?.onDismiss()
    }

    /**
     * Every callback carries the operation type, so one listener can serve several dialogs. Only
     * WITHDRAW fills withdrawAmount and withdrawNote.
     */
    interface CimaDialogInterface {
        fun onCimaDialogNegativeBtn(type: CimaOperationEnum)
        fun onCimaDialogPositiveBtn(
            type: CimaOperationEnum,
            withdrawAmount: Double? = null,
            withdrawNote: String? = null
        )

        /**
         * Receives CimaDeviceConfiguration.index of the chosen kit, not its row position.
         */
        fun onCimaTransferKitConfirm(index: Int)
        /**
         * Receives the adapter's live stockselected list itself. It may be empty if no row was
         * ticked.
         */
        fun onCimaEmptyOutStockSelected(list: MutableList<CimaContentAvailableResponse.CimaContentModel>)
    }

    interface CimaDialogInterfaceDismiss {
        fun onDismiss()
    }

    /**
     * Views that the layout lacks come back as null, and every later access is null-safe, so a
     * missing view is skipped instead of failing. Each branch sets the visibility of the parts it
     * uses.
     */
    private fun setLayout() {
        val messageView = view?.findViewById<AppCompatTextView>(R.id.custom_alert_message)
        val withdrawInputAmount =
            view?.findViewById<AppCompatEditText>(R.id.dialog_edit_text_withdraw_amount)
        val withdrawInputNote =
            view?.findViewById<AppCompatEditText>(R.id.dialog_edit_text_withdraw_note)
        val positiveButton = view?.findViewById<Button>(R.id.custom_alert_positive_button)
        val negativeButton = view?.findViewById<Button>(R.id.custom_alert_negative_button)
        val buttonLayout = view?.findViewById<LinearLayout>(R.id.buttonLayout)
        when (type) {
            // Not cancelable, and only the negative action is offered, so the user must cancel
            // through the listener or the caller must dismiss.
            CimaOperationEnum.PAYMENT -> {
                messageView?.text = message
                dialog?.setCancelable(false)
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.cima_cancel_payment)
                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = View.GONE
            }

            // No buttons are shown. Cancelable stays true from onViewCreated, so a back or outside
            // tap, or the caller, closes it.
            CimaOperationEnum.PAYMENT_CANCELED -> {
                messageView?.text = message
                buttonLayout?.visibility = View.GONE
            }

            // Both buttons report to the listener with this type. The positive and negative
            // callbacks are the only way the caller tells the two choices apart.
            CimaOperationEnum.PAYMENT_HANDLE_CANCEL -> {
                messageView?.text = message
                dialog?.setCancelable(false)
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.cima_payment_give_import)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = this.getString(R.string.cima_payment_keep_import)

                positiveButton?.setOnClickListener {
                    listener?.onCimaDialogPositiveBtn(type)
                    dismiss()
                }
            }

            CimaOperationEnum.PAYMENT_HANDLE_NO_CHANGE -> {
                messageView?.text = message
                dialog?.setCancelable(false)
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.cima_change_not_available_reject_payment)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = this.getString(R.string.cima_change_not_available_accept_payment)

                positiveButton?.setOnClickListener {
                    listener?.onCimaDialogPositiveBtn(type)
                    dismiss()
                }
            }

            // The adapter wraps cimaContentAvailable itself, not a copy, so EmptyOutAdapter.update
            // also rewrites that field.
            CimaOperationEnum.SVUOTAMENTO -> {
                messageView?.text = message
                val emptyList = view?.findViewById<RecyclerView>(R.id.cimaDialogList)

                emptyOutAdapter = EmptyOutAdapter(list = cimaContentAvailable)

                emptyList?.adapter = emptyOutAdapter

                emptyList?.layoutManager = LinearLayoutManager(requireContext())

                emptyList?.visibility = View.VISIBLE

                negativeButton?.visibility = if (this.showCancelButton) View.VISIBLE else View.GONE
                negativeButton?.text = this.getString(R.string.common_cancel)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = if (showConfirmButton) View.VISIBLE else View.GONE
                positiveButton?.text = this.getString(R.string.common_confirm)

                // Reads the selection at click time, so rows ticked after the dialog opened are
                // included.
                positiveButton?.setOnClickListener {
                    listener?.onCimaEmptyOutStockSelected(emptyOutAdapter.stockselected)
                    dismiss()
                }
            }

            CimaOperationEnum.OPERATION_COMPLETED -> {
                messageView?.text = message
                negativeButton?.visibility = View.GONE
                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = this.getString(R.string.close)

                positiveButton?.setOnClickListener {
                    dismiss()
                }
            }

            // Only the negative action reaches the listener. The positive button just closes the
            // dialog.
            CimaOperationEnum.ERROR -> {
                messageView?.text = message

                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.cima_go_to_state)
                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }

                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = this.getString(R.string.close)

                positiveButton?.setOnClickListener {
                    dismiss()
                }
            }

            // A null or empty message shows the amount and note input form. Any other message
            // shows a status view with no buttons that the user cannot cancel.
            CimaOperationEnum.WITHDRAW -> {
                if (message.isNullOrEmpty()) {
                    dialog?.setCancelable(true)
                    messageView?.text = this.getString(R.string.cima_withdraw_insert_cash)
                    withdrawInputAmount?.visibility = View.VISIBLE
                    withdrawInputNote?.visibility = View.VISIBLE

                    negativeButton?.visibility = View.VISIBLE
                    negativeButton?.text = this.getString(R.string.common_cancel)

                    negativeButton?.setOnClickListener {
                        dismiss()
                    }

                    positiveButton?.visibility = View.VISIBLE
                    positiveButton?.text = this.getString(R.string.common_confirm)

                    positiveButton?.setOnClickListener {
                        try {
                            // parse reads the leading number of the text using the default
                            // locale's symbols. Text with no leading number, such as an empty
                            // field, throws ParseException. The catch below then returns, leaving
                            // the dialog open with nothing sent, and it treats an exception from
                            // the listener the same way.
                            val format = DecimalFormat("0.00")
                            listener?.onCimaDialogPositiveBtn(
                                type = type,
                                withdrawAmount = format.parse(withdrawInputAmount?.text.toString())?.toDouble(),
                                withdrawNote = withdrawInputNote?.text.toString()
                            )
                            dismiss()
                        } catch (ex: Exception) {
                            return@setOnClickListener
                        }
                    }
                } else {
                    messageView?.text = message
                    dialog?.setCancelable(false)
                    buttonLayout?.visibility = View.GONE
                }
            }

            CimaOperationEnum.REFILL -> {
                messageView?.visibility = View.VISIBLE

                // This uses the same cimaDialogList view as SVUOTAMENTO. setRefillList later puts
                // a new adapter into this same view.
                val list = view?.findViewById<RecyclerView>(R.id.cimaDialogList)
                list?.visibility = View.VISIBLE

                list?.adapter = RefillAdapter(list = refillList)

                list?.layoutManager = LinearLayoutManager(requireContext())

                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.common_termina)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = View.GONE

                if (refillList.isEmpty()) {
                    hideButtons()
                }
            }

            CimaOperationEnum.ASK_CONFIRM_TRANS_KIT -> {
                // The text comes from a fixed resource, and the constructor message is ignored.
                messageView?.text = this.getString(R.string.cima_ask_confirm)
                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = this.getString(R.string.common_confirm)

                positiveButton?.setOnClickListener {
                    listener?.onCimaDialogPositiveBtn(type)
                    dismiss()
                }
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = this.getString(R.string.common_cancel)
                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
            }

            // Only the text is set, and the buttons keep whatever the inflated layout gives them.
            CimaOperationEnum.RESET -> {
                messageView?.text = message
            }

            CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA -> {
                messageView?.text = message
                buttonLayout?.visibility = View.GONE
            }

            // The message is hidden, and the kit list in transferAllLayout replaces it.
            CimaOperationEnum.DEPOSITO_INCASSATO_BANCONOTE -> {
                messageView?.visibility = View.GONE

                view?.findViewById<LinearLayout>(R.id.transferAllLayout)?.visibility = View.VISIBLE
                val transferAllList = view?.findViewById<RecyclerView>(R.id.transferAllLayoutList)


                transferKitAdapter = TransferKitAdapter(list = transferKitList)

                transferAllList?.adapter = transferKitAdapter

                transferAllList?.layoutManager = LinearLayoutManager(requireContext())

                negativeButton?.visibility = if (this.showCancelButton) View.VISIBLE else View.GONE
                negativeButton?.text = this.getString(R.string.common_cancel)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
                positiveButton?.visibility = if (showConfirmButton) View.VISIBLE else View.GONE
                positiveButton?.text = this.getString(R.string.common_confirm)

                positiveButton?.setOnClickListener {
                    // selectedIndex starts at -1 and a second tap on the chosen row sets it back
                    // to -1, so confirming with no row chosen does nothing and keeps the dialog
                    // open.
                    if (transferKitAdapter.selectedIndex < 0) return@setOnClickListener
                    listener?.onCimaTransferKitConfirm(transferKitList[transferKitAdapter.selectedIndex].index)
                    dismiss()
                }

                //Only one kit: select and confirm it automatically
                if (transferKitList.size == 1) {
                    // performClick runs the listener at once, inside onViewCreated, even when the
                    // button is GONE. The listener is called and the dialog dismissed before the
                    // user can choose.
                    transferKitAdapter.selectedIndex = 0
                    positiveButton?.performClick()
                }
            }

            CimaOperationEnum.TRASFERIMENTO_KIT_AVVISO -> {
                messageView?.text = message
                buttonLayout?.visibility = View.GONE
            }

            CimaOperationEnum.DOWNLOAD_LOG -> {
                messageView?.text = message
                buttonLayout?.visibility = View.GONE
            }

            // Entries with quantity above zero go to the over list and those below zero to the
            // under list, so an entry with zero appears in neither. For example, quantities 3, -2
            // and 0 give one over line and one under line. The OK message stays hidden because the
            // list is not empty.
            CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO -> {

                messageView?.visibility = View.GONE

                val thresholdLayout =
                    view?.findViewById<LinearLayout>(R.id.thresholdLayout)

                thresholdLayout?.visibility = View.VISIBLE

                val overThresholedList = this.thresholdsAlert.filter { it.quantity > 0 }
                val underThresholedList = this.thresholdsAlert.filter { it.quantity < 0 }

                if (overThresholedList.isNotEmpty()) {
                    var overText = ""

                    val cimaContentAvailable =
                        this.cimaContentAvailable

                    // Without content data, each line shows only the denomination and the absolute
                    // quantity. For example, value 5.0 with quantity -2 gives "- 5.00 € x 2 pz."
                    // with the default locale's decimal separator.
                    if (cimaContentAvailable.isEmpty()) {
                        overThresholedList.forEach {
                            overText += "- %s € x %s pz.\n".format(
                                df.format(it.denomination.value),
                                abs(it.quantity)
                            )
                        }
                    } else {
                        overThresholedList.forEach {

                            // The match is by exact denomination value. When there is no match,
                            // quantity is null and %d prints it as the text null.
                            val content =
                                cimaContentAvailable.firstOrNull { c -> c.denomination.value == it.denomination.value }
                            val quantity = content?.quantity

                            // The capacity figure comes from Cima.getMaxCapacityByValue, called
                            // with the same two-decimal string shown for the denomination.
                            overText += "- %s € x %s pz. (attualmente %d/%s)\n".format(
                                df.format(it.denomination.value),
                                abs(it.quantity),
                                quantity,
                                Cima.getMaxCapacityByValue(df.format(it.denomination.value))
                            )
                        }
                    }

                    view?.findViewById<AppCompatTextView>(R.id.overThresholdTitle)
                        ?.visibility = View.VISIBLE
                    view?.findViewById<AppCompatTextView>(R.id.overThresholdText)?.visibility =
                        View.VISIBLE

                    view?.findViewById<AppCompatTextView>(R.id.overThresholdText)?.text = overText
                }

                // Same layout as the over block, filled from entries whose quantity is negative.
                if (underThresholedList.isNotEmpty()) {

                    var underText = ""
                    val cimaContentAvailable =
                        this.cimaContentAvailable

                    if (cimaContentAvailable.isEmpty()) {
                        underThresholedList.forEach { it ->
                            underText += "- %s € x %s pz.\n".format(
                                df.format(it.denomination.value),
                                abs(it.quantity)
                            )
                        }
                    } else {
                        underThresholedList.forEach { it ->
                            val content =
                                cimaContentAvailable.firstOrNull { c -> c.denomination.value == it.denomination.value }
                            val quantity = content?.quantity
                            underText += "- %s € x %s pz. (attualmente %d/%s)\n".format(
                                df.format(it.denomination.value),
                                abs(it.quantity),
                                quantity,
                                Cima.getMaxCapacityByValue(df.format(it.denomination.value))
                            )

                        }


                    }

                    view?.findViewById<AppCompatTextView>(R.id.underThresholdTitle)
                        ?.visibility = View.VISIBLE
                    view?.findViewById<AppCompatTextView>(R.id.underThresholdText)?.visibility =
                        View.VISIBLE

                    view?.findViewById<AppCompatTextView>(R.id.underThresholdText)?.text =
                        underText

                }

                // The OK message depends only on the whole list being empty, so a list holding
                // only zero quantities shows neither a section nor this message.
                if (this.thresholdsAlert.isEmpty()) {
                    view?.findViewById<AppCompatTextView>(R.id.thresholdOkMessage)?.visibility =
                        View.VISIBLE
                }

                // The listener is not called here, so closing this view is a local action only.
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text =
                    this.getString(R.string.close)

                negativeButton?.setOnClickListener {
                    dismiss()
                }
            }

            // Only cancel is offered, and it reports to the listener before closing.
            CimaOperationEnum.RITIRO_CASSETTA -> {
                messageView?.text = message
                negativeButton?.visibility = View.VISIBLE
                positiveButton?.visibility = View.GONE
                negativeButton?.text =
                    this.getString(R.string.common_cancel)

                negativeButton?.setOnClickListener {
                    listener?.onCimaDialogNegativeBtn(type)
                    dismiss()
                }
            }
            else -> {}
        }

        // This runs after any branch. A message equal to this resource hides both buttons as
        // INVISIBLE, which keeps their space in the layout, whatever the type.
        if (message == this.getString(R.string.cima_payment_operation_canceled)) {
            negativeButton?.visibility = View.INVISIBLE
            positiveButton?.visibility = View.INVISIBLE
        }
    }

    /**
     * Has effect only when called before setLayout runs. Later calls change the flags but not the
     * buttons already shown.
     */
    fun hideButtons() {
        this.showCancelButton = false
        this.showConfirmButton = false
    }

    /**
     * Updates the message of a dialog already on screen. requireView throws when no view exists
     * yet or any more, and the empty catch makes the call do nothing in those cases.
     */
    fun setMessage(msg: String?) {
        try {
            requireView().findViewById<AppCompatTextView>(R.id.custom_alert_message)?.also {
                it.visibility = View.VISIBLE
                it.text = msg
            }
        } catch (ex: Exception) {

        }

    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the dialog.
     */
    fun setThresholdsList(_thresholdsAlert: List<CimaThresholdAlertModel>) {
        thresholdsAlert = _thresholdsAlert.toMutableList()
    }

    /**
     * Keeps only entries with quantity above zero and sorts them by denomination value ascending.
     * For example, values 20.0 with quantity 0, 5.0 with 3 and 0.5 with 10 give 0.5 then 5.0.
     */
    fun setEmptyOutList(cimaContent: CimaContentAvailableResponse) {
        val newList: MutableList<CimaContentAvailableResponse.CimaContentModel> = mutableListOf()

        cimaContent.deviceContent.forEach {
            if (it.quantity > 0)
                newList.add(it)
        }
        cimaContentAvailable = newList.sortedBy { it.denomination.value }.toMutableList()
    }

    /**
     * Unlike setEmptyOutList, this neither filters nor sorts, so rows with zero quantity stay.
     */
    fun setContentAvailable(list: List<CimaContentAvailableResponse.CimaContentModel>) {
        cimaContentAvailable = list.toMutableList()
    }

    /**
     * A multi-select list: tapping a row toggles its checkbox and its membership in stockselected.
     */
    class EmptyOutAdapter(val list: MutableList<CimaContentAvailableResponse.CimaContentModel>) :
        RecyclerView.Adapter<EmptyOutAdapter.ViewHolder>() {

        /**
         * contains and remove compare with the model's equals, so the selection follows the items
         * across row rebinding.
         */
        val stockselected = mutableListOf<CimaContentAvailableResponse.CimaContentModel>()

        /**
         * list is the same object the adapter was built with, so clearing it here also clears the
         * owner's list.
         */
        fun update(newList: List<CimaContentAvailableResponse.CimaContentModel>) {
            list.clear()
            list.addAll(newList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_emptyout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.label.text =
                "€ %s (Qt. %d)".format(df.format(item.denomination?.value), item.quantity)
            // Hides the separator on the last row only.
            if (position == list.lastIndex)
                holder.line.visibility = View.GONE

            // Rows are recycled, so the check state is restored from stockselected on every bind
            // instead of kept in the view.
            holder.checkBox.isChecked = stockselected.contains(item)
            // The tap target is the whole row, and the checkbox is flipped here by code rather
            // than by the user.
            holder.itemView.setOnClickListener {
                holder.checkBox.isChecked = !holder.checkBox.isChecked
                if (holder.checkBox.isChecked) {
                    stockselected.add(item)
                } else {
                    stockselected.remove(item)
                }
            }
        }

        override fun getItemCount(): Int = list.size

        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val label = view.findViewById<AppCompatTextView>(R.id.cima_empty_label)
            val checkBox = view.findViewById<AppCompatCheckBox>(R.id.cima_empty_chechbox)
            val line = view.findViewById<View>(R.id.cima_empty_separator)
        }
    }

    fun setTransferKitList(list: List<CimaDeviceConfiguration>) {
        transferKitList = list.toMutableList()
    }

    /**
     * A single-select list: selectedIndex holds at most one row position, and -1 means no
     * selection.
     */
    class TransferKitAdapter(val list: MutableList<CimaDeviceConfiguration>) :
        RecyclerView.Adapter<TransferKitAdapter.ViewHolder>() {

        var selectedIndex: Int = -1

        fun update(newList: List<CimaDeviceConfiguration>) {
            list.clear()
            list.addAll(newList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_emptyout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.label.text =
                "N° %d".format(item.index)
            if (position == list.lastIndex)
                holder.line.visibility = View.GONE


            // Sets the checkbox in both cases, so a recycled row never keeps a stale tick.
            if (selectedIndex >= 0) {
                if (position == selectedIndex)
                    holder.checkBox.isChecked = true
                else
                    holder.checkBox.isChecked = false
            } else {
                holder.checkBox.isChecked = false
            }

            holder.itemView.setOnClickListener {
                // The position is fixed when the row is bound. notifyDataSetChanged rebinds every
                // row, so the tick on a previously chosen row is cleared.
                if (selectedIndex == position) selectedIndex = -1 else selectedIndex = position
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = list.size

        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val label = view.findViewById<AppCompatTextView>(R.id.cima_empty_label)
            val checkBox = view.findViewById<AppCompatCheckBox>(R.id.cima_empty_chechbox)
            val line = view.findViewById<View>(R.id.cima_empty_separator)
        }
    }

    /**
     * Does nothing when no view exists.
     */
    fun hideList() {
        view?.findViewById<RecyclerView>(R.id.cimaDialogList)?.visibility = View.GONE
    }

    /**
     * amount and maxQt are shown exactly as given, and qt is printed as a number. For example, qt
     * 4 with maxQt "50" gives "(4 pz. / 50)".
     */
    data class RefillItem(
        val amount: String,
        val qt: Int,
        val maxQt: String
    )

    /**
     * Before the view exists, only the field is set, and the REFILL branch then reads it.
     * Afterwards, a new adapter replaces the one on the shown list.
     */
    fun setRefillList(list: MutableList<RefillItem>) {
        this.refillList = list
        view?.findViewById<RecyclerView>(R.id.cimaDialogList)?.adapter = RefillAdapter(list)
    }

    /**
     * Display only: rows have no click handling and no selection state.
     */
    class RefillAdapter(val list: MutableList<RefillItem>) :
        RecyclerView.Adapter<RefillAdapter.ViewHolder>() {

        fun update(newList: List<RefillItem>) {
            list.clear()
            list.addAll(newList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_refill, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder._amount.text = item.amount
            holder._qt.text = "(" + item.qt + " pz. / " + item.maxQt + ")"
        }

        override fun getItemCount(): Int = list.size

        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val _amount = view.findViewById<AppCompatTextView>(R.id.amount)
            val _qt = view.findViewById<AppCompatTextView>(R.id.quantity)
        }
    }

    companion object {
        const val TAG = "CimaAlertDialog"
        /**
         * A shared formatter with exactly two decimals, using the default locale's symbols. It
         * formats denominations in the list labels, threshold lines and capacity lookup keys.
         */
        val df = DecimalFormat("0.00")
    }

}
