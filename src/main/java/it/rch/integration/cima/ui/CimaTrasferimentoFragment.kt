/*
 * Lets the user move banknotes from the device's available stock into one destination module whose
 * workmode is unfit, through the Cima instance of the hosting CimaActivity. onViewCreated builds
 * both adapters, registers this fragment as the transfer callback and requests the device status;
 * setLists then fills the banknote rows, picks or lists the unfit modules and summarises their
 * content. Each banknote row keeps its chosen quantity in a CimaTransferQt entry of the
 * companion's shared list, and every quantity change or destination click re-checks the send
 * button. Sending builds a CimaTransferBody from the positive entries and the selected module
 * index, then clears the entries.
 */
package it.rch.integration.cima.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rch.integration.R
import it.rch.integration.cima.Cima
import it.rch.integration.cima.CimaOperationEnum
import it.rch.integration.cima.callback.CimaTrasferimentoInterface
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse
import it.rch.integration.cima.networkModel.content.CimaContentResponse
import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum
import it.rch.integration.cima.networkModel.transfer.CimaTransferBody
import it.rch.integration.databinding.FragmentTrasferimentoBinding
import java.text.DecimalFormat

class CimaTrasferimentoFragment : Fragment(), CimaTrasferimentoInterface {

    private var _binding: FragmentTrasferimentoBinding? = null

    /**
     * Throws if read while _binding is null, so it is only usable between onCreateView and the end
     * of the view's life.
     */
    private val binding get() = _binding!!
    /**
     * Both adapters are created in onViewCreated before the first checkSendButton call, which
     * reads cassetteAdapter.selectedIndex.
     */
    private lateinit var cashAdapter: CimaTrasferimentoFragment.CashAdapter
    private lateinit var cassetteAdapter: CimaTrasferimentoFragment.CassetteAdapter
    private var cimaInstance: Cima? = null
    /**
     * Holds the content of every unfit module; it is refilled on each setLists call and only used
     * to build the summary text.
     */
    private val contentSicurezzaList = mutableListOf<CimaContentResponse.CimaContentModel>()

    companion object {
        // Shared across all instances through the companion object; rows register entries here
        // when bound and the send button reads it, and it is emptied when the view is created and
        // by resetUI.
        var cimaTransferQtLis = mutableListOf<CimaTransferBody.CimaTransferQt>()
        // Keyed by the Pair (stockIndex, denomination value), for example (2, 50.0), so each
        // banknote row maps to exactly one entry of cimaTransferQtLis; it is always cleared
        // together with that list so the two stay consistent.
        private val cimaTransferQtByStock = mutableMapOf<Any, CimaTransferBody.CimaTransferQt>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through the fragment's own layoutInflater with no parent; the root is attached
        // by the fragment framework.
        _binding = FragmentTrasferimentoBinding.inflate(layoutInflater)
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting from empty lists means rows bound for this view create fresh zero-quantity
        // entries instead of reusing ones left by an earlier instance.
        cimaTransferQtLis.clear()
        cimaTransferQtByStock.clear()
        showProgress()
        cassetteAdapter = CimaTrasferimentoFragment.CassetteAdapter(
            mutableListOf(), ) {
            checkSendButton()
        }
        cashAdapter = CimaTrasferimentoFragment.CashAdapter(
            mutableListOf(), requireContext()) {
            checkSendButton()
        }

        // Starts the button disabled, since no destination is selected and no quantity is set yet.
        checkSendButton()

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        cimaInstance = (requireActivity() as CimaActivity).getInstance()
        // The callback is registered before the status request so that a reply delivered to
        // setLists reaches this fragment.
        cimaInstance?.setCimaTransferimentoCallback(this)
        cimaInstance?.getCimaStatus(CimaOperationEnum.DEPOSITO_LIBERO_IN_CASSETTA)

        binding.casetteRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.casetteRecycler.adapter = cassetteAdapter
        binding.cashRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.cashRecycler.adapter = cashAdapter

        binding.back.setOnClickListener {  requireActivity().onBackPressed() }
        binding.sendButton.setOnClickListener {
            if (cimaTransferQtLis.isNotEmpty() && cassetteAdapter.selectedIndex >=0)
            {
                val cimaTransferBody = CimaTransferBody()
                // Only entries with a positive quantity are sent; with entries for stock 0 at 0
                // and stock 1 at 2, sources holds only stock 1 with quantity 2.
                val sources = cimaTransferQtLis.filter { it.quantity > 0 }.toMutableList()
                if (sources.size > 0) {
                    cimaTransferBody.sources =  sources
                    cimaTransferBody.destinationIndex = cassetteAdapter.selectedIndex
                    cimaInstance?.startTransfer(cimaTransferBody)
                    resetUI()
                }
            }
        }
    }

    /**
     * Clearing the shared entries and rebinding the cash rows makes each row create a new zero
     * entry and show "0"; the watcher is detached during that setText, so no listener call
     * follows.
     */
    private fun resetUI() {
        cimaTransferQtLis.clear()
        cimaTransferQtByStock.clear()
        cashAdapter.notifyDataSetChanged()
    }

    /**
     * The button is usable only when a destination module index is set and at least one row has a
     * positive quantity; otherwise it is disabled and drawn at half opacity.
     */
    private fun checkSendButton() {
        if(cassetteAdapter.selectedIndex != -1 && cimaTransferQtLis.filter { it.quantity > 0 }.isNotEmpty()) {
            binding.sendButton.isEnabled = true
            binding.sendButton.alpha = 1.toFloat()
        } else {
            binding.sendButton.isEnabled = false
            binding.sendButton.alpha = 0.5.toFloat()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setLists() {
        // The !! operators throw if the Cima instance or its available content is still null, so
        // this expects the status data to be loaded before it is called.
        val availableBanknotes = cimaInstance?.cimaContentAvailable!!.deviceContent
            .filter { it.quantity > 0 && it.denomination.cashType == "banknote" }
            .toMutableList()
        if (availableBanknotes.isEmpty()) {
            binding.noAmountAvailableMessage.visibility = View.VISIBLE
            binding.cashRecycler.visibility = View.GONE
        } else {
            binding.noAmountAvailableMessage.visibility = View.GONE
            binding.cashRecycler.visibility = View.VISIBLE
            cashAdapter.update(availableBanknotes)
        }

        val unfitModules = cimaInstance?.currentDeviceConfiguration!!
            .filter { it.workmode == ModuleWorkmodeEnum.unfit }
            .toMutableList()
        // With exactly one unfit module it becomes the destination without user choice: only
        // selectedIndex is set, selectedIndexPos stays -1, and the picker is hidden. With zero or
        // several, the list is shown and a destination can only come from a click.
        if (unfitModules.size == 1){
            binding.destinationCasetteLayout.visibility = View.GONE
            cassetteAdapter.selectedIndex = unfitModules.first().index
        } else {
            binding.destinationCasetteLayout.visibility = View.VISIBLE
            cassetteAdapter.update(unfitModules)
        }

        contentSicurezzaList.clear()
        cimaInstance?.cimaContent?.deviceContent?.forEach { deviceContent ->
            // filter sicurezza module
            cimaInstance?.currentDeviceConfiguration?.first { it.index == deviceContent.stockIndex }?.let { config ->
                if (config.workmode == ModuleWorkmodeEnum.unfit) contentSicurezzaList.addAll(deviceContent.content)
            }
        }
        // Sums pieces and value over the unfit modules' content; for 2 notes of 50.0 and 1 of
        // 20.0, count is 3 and totalAmount 120.0, shown as "120.00".
        var count = 0
        var totalAmount = 0.0
        contentSicurezzaList.forEach { content ->
            count += content.quantity
            totalAmount += content.denomination.value * content.quantity
        }
        // DecimalFormat formats with the default locale's decimal separator, so the total may show
        // a comma instead of a dot.
        binding.cassettaSicurezzaContentMsg.text = String.format(getString(R.string.cima_contenuto_casetta_sec_placeholder), count, "350", DecimalFormat("0.00").format(totalAmount))
        // Hiding the overlay here ends the progress started in onViewCreated once the lists are
        // filled.
        hideProgress()
    }

    fun showProgress() {
        // Tints the spinner's indeterminate drawable with SRC_IN, so its shape keeps the red
        // colour in place of its own.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.md_red_400), PorterDuff.Mode.SRC_IN)
        binding.progressLayer.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressLayer.visibility = View.GONE
    }

    /**
     * Lists the banknotes that can be moved, one row per stock and denomination, and lets the user
     * pick how many of each to transfer.
     */
    class CashAdapter(
        private var items: MutableList<CimaContentAvailableResponse.CimaContentModel>,
        private val context: Context,
        val listener: () -> Unit
    ) :
        RecyclerView.Adapter<CimaTrasferimentoFragment.CashAdapter.ViewHolder>() {

        class ViewHolder(view: View, val listener: () -> Unit) : RecyclerView.ViewHolder(view) {
            val cashType: TextView = itemView.findViewById(R.id.cash_type)
            val cashAmount: TextView = itemView.findViewById(R.id.cash_amount)
            val cashTotal: TextView = itemView.findViewById(R.id.cash_total)
            val quantityRemove: ImageView = itemView.findViewById(R.id.trasferimento_quantitiy_remove)
            val quantityAdd: ImageView = itemView.findViewById(R.id.trasferimento_quantitiy_add)
            val quantityInput: EditText = itemView.findViewById(R.id.trasferimento_quantitiy_input)
            private var quantityWatcher: TextWatcher? = null

            @SuppressLint("SetTextI18n")
            fun bindItem(
                item: CimaContentAvailableResponse.CimaContentModel,
                context: Context) {
                // A denomination value of 5.0 is shown as "5.00 €".
                cashType.text = "${DecimalFormat("0.00").format(item.denomination.value)} €"
                cashAmount.text = "${item.quantity} pz."
                // The row total is pieces times value, so 4 pieces of 20.0 show "80.00 €".
                cashTotal.text =
                    "${DecimalFormat("0.00").format(item.quantity * item.denomination.value)} €"
                // The first bind of a row appends a zero-quantity entry to the shared list; later
                // binds of the same row (scrolling, notifyDataSetChanged) reuse that entry.
                val entry = cimaTransferQtByStock.getOrPut(item.stockIndex to item.denomination.value) { CimaTransferBody().CimaTransferQt(item.stockIndex,0).also { cimaTransferQtLis.add(it) } }
                // A recycled holder still carries the watcher of the row it showed before;
                // removing it first keeps this setText from writing into that other row's entry.
                quantityInput.removeTextChangedListener(quantityWatcher)
                quantityInput.setText(entry.quantity.toString())
                quantityWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        // Typed text that is not an Int counts as 0; typed values are stored as
                        // parsed, while only the buttons keep the value between 0 and the row's
                        // piece count.
                        entry.quantity = s.toString().toIntOrNull() ?: 0
                        listener()
                    }
                }
                quantityInput.addTextChangedListener(quantityWatcher)
                quantityRemove.setOnClickListener {
                    // Text that does not parse as Int, including an empty field, counts as 0.
                    if ((quantityInput.text.toString().toIntOrNull() ?: 0) > 0) {
                        val newQt = (quantityInput.text.toString().toIntOrNull() ?: 0)-1
                        // setText fires the watcher, which already stores the value and calls
                        // listener, so a click updates the entry and notifies twice.
                        quantityInput.setText(newQt.toString())
                        // Both the button path and text typed into the field update the shared
                        // entry.
                        entry.quantity = newQt
                    }
                    listener()
                } // remove
                quantityAdd.setOnClickListener {
                    // The upper bound is the row's available pieces: with item.quantity 3 and the
                    // field at "3", a click leaves the value unchanged and only calls listener.
                    if ((quantityInput.text.toString().toIntOrNull() ?: 0) < item.quantity) {
                        val newQt = (quantityInput.text.toString().toIntOrNull() ?: 0) + 1
                        quantityInput.setText(newQt.toString())
                        entry.quantity = newQt
                    }
                    listener()
                    // add
                }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_trasferimento_cash, parent,
                false
            )
            // Every holder gets the adapter's listener, which is the fragment's checkSendButton.
            return CimaTrasferimentoFragment.CashAdapter.ViewHolder(v, listener)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItem(items[position], context)
        }

        /**
         * Replaces the content of the list passed in at construction; entries in the shared map
         * survive, so a row for the same stock and denomination keeps its quantity.
         */
        fun update(newList: MutableList<CimaContentAvailableResponse.CimaContentModel>) {
            items.clear()
            items.addAll(newList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

    }

    /**
     * Lists the candidate destination modules and keeps a single selection.
     */
    class CassetteAdapter(
        val list: MutableList<CimaDeviceConfiguration>,
        val listener: () -> Unit
    ) :
        RecyclerView.Adapter<CimaTrasferimentoFragment.CassetteAdapter.ViewHolder>() {

        /**
         * selectedIndexPos is the adapter position of the checked row and drives the checkboxes;
         * selectedIndex is that module's configuration index and is what gets sent. -1 in either
         * means nothing is selected.
         */
        var selectedIndexPos = -1
        var selectedIndex = -1

        fun update(newList: List<CimaDeviceConfiguration>) {
            list.clear()
            list.addAll(newList)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.item_trasferimento_cassetta, parent,
                false
            )
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val configuration = list[position]
            holder.label.text = String.format("%s n° %d", configuration.stockType, configuration.index)

            // The separator is hidden under the last row only.
            if(position == list.lastIndex) {
                holder.line.visibility = View.GONE
            } else {
                holder.line.visibility = View.VISIBLE
            }

            if(selectedIndexPos >=0) {
                holder.checkBox.isChecked = position == selectedIndexPos
            } else {
                holder.checkBox.isChecked = false
            }
            // Clicking a checked row clears the selection, and clicking any other row moves it
            // there; the full rebind then unchecks every other row, so at most one stays checked.
            // The position captured here is current because each change rebinds every row.
            holder.itemView.setOnClickListener {
                if (holder.checkBox.isChecked) {
                    selectedIndexPos = -1
                    selectedIndex = -1
                } else {
                    selectedIndexPos = position
                    selectedIndex = configuration.index
                }
                listener()
                notifyDataSetChanged()
            }

        }

        override fun getItemCount(): Int = list.size

        /**
         * Looks up the label, checkbox and separator views once per inflated row.
         */
        class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val label: AppCompatTextView = view.findViewById(R.id.cima_transf_label)
            val checkBox: AppCompatCheckBox = view.findViewById(R.id.cima_transf_chechbox)
            val line: View = view.findViewById(R.id.cima_transf_separator)
        }
    }
}
