/*
 * Lets the user view and edit a cash kit, which is a list of denomination and quantity pairs,
 * through the Cima instance held by the hosting CimaActivity. When the view is created, the
 * fragment registers itself as the TABK callback, asks for the current configuration and shows
 * progress. Adding a banknote and removing a row both edit listOld in place, sort it by value and
 * send the whole list with setTABKConfiguration. onSetCimaTABK then fetches again, and
 * onGetCimaTABK replaces listOld and the adapter rows and recomputes the kit total, so the screen
 * always redraws from the fetched data.
 */
package it.rch.integration.cima.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.rch.integration.R
import it.rch.integration.cima.Cima
import it.rch.integration.cima.callback.CimaTABKCallback
import it.rch.integration.cima.networkModel.CimaBasicResponse
import it.rch.integration.cima.networkModel.transferAllButKit.CashTypeEnum
import it.rch.integration.cima.networkModel.transferAllButKit.CimaGetTABKResponse
import it.rch.integration.databinding.FragmentKitMinimoBinding
import java.text.DecimalFormat

class CimaKitFragment : Fragment(), CimaTABKCallback {

    private var _binding: FragmentKitMinimoBinding? = null
    /**
     * Non-null view of _binding, which is assigned only in onCreateView, so it must be read only
     * between that call and the view's destruction.
     */
    private val binding: FragmentKitMinimoBinding
        get() = _binding!!
    private var cimaInstance: Cima? = null

    private lateinit var listAdapter: Adapter
    /**
     * Local copy of the configuration last delivered to onGetCimaTABK; the send button and the
     * row-removal callback both change it before sending it back in full.
     */
    private val listOld = mutableListOf<CimaGetTABKResponse.CimaGetTABKDetail>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentKitMinimoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the host to be a CimaActivity, and the callback is registered before
        // getTABK so that the response reaches onGetCimaTABK here.
        cimaInstance = (requireActivity() as CimaActivity).getInstance()
        cimaInstance?.setCimaTABKback(this)
        cimaInstance?.getTABK()
        (requireActivity() as CimaActivity).showProgress()

        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // The spinner offers only the banknotes from 5 to 500; on send, the selected position
        // indexes this same list to recover the label.
        val list = mutableListOf(
            EUR5,
            EUR10,
            EUR20,
            EUR50,
            EUR100,
            EUR200,
            EUR500
        )

        val adapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), R.layout.item_kit_spinner, list)
        binding.parameterSpinner.adapter = adapter

        // Starts light grey because the quantity field begins empty, so there is nothing to
        // decrement.
        binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), R.color.light_grey))
        // Decrements only when the text is non-empty and not "0", so taps never push the quantity
        // below zero; for example, "1" becomes "0" and the button turns light grey.
        binding.kitQuantitiyRemove.setOnClickListener{
            if (binding.kitQuantitiyInput.text.toString() != EMPTY && binding.kitQuantitiyInput.text.toString() != "0") {
                val newQuantity = binding.kitQuantitiyInput.text.toString().toInt() - 1
                binding.kitQuantitiyInput.setText(newQuantity.toString())
                binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), if(binding.kitQuantitiyInput.text.toString() != "0") R.color.dark_grey else R.color.light_grey))
            } else {
                binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), R.color.light_grey))
            }
        }

        // On an empty field the first tap writes "0", not "1", so a second tap is needed to reach
        // 1.
        binding.kitQuantitiyAdd.setOnClickListener{
            if (binding.kitQuantitiyInput.text.toString() != EMPTY) {
                val newQuantity = binding.kitQuantitiyInput.text.toString().toInt() + 1
                binding.kitQuantitiyInput.setText(newQuantity.toString())
                binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), R.color.dark_grey))
            } else {
                binding.kitQuantitiyInput.setText("0")
            }
        }

        // Keeps the remove tint in step with typed text; only the exact text "0" gives light grey,
        // so an empty field shows dark grey.
        binding.kitQuantitiyInput.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.toString() == "0") {
                    binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), R.color.light_grey))
                } else {
                    binding.kitQuantitiyRemove.setColorFilter(ContextCompat.getColor(requireContext(), R.color.dark_grey))
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        val items = mutableListOf<CimaGetTABKResponse.CimaGetTABKDetail>()

        // Row removal: the item passed in comes from the same response list that filled listOld,
        // so remove finds it there; the remaining, sorted list is then sent as the new
        // configuration.
        listAdapter = Adapter(items, requireContext()) {
            if(listOld.size > 1)
                listOld.sortBy { it.denomination.value }
            listOld.remove(it)

            val toSend = CimaGetTABKResponse()
            toSend.enabled = true
            toSend.cashDetailList = listOld
            cimaInstance?.setTABKConfiguration(toSend)
            (requireActivity() as CimaActivity).showProgress()
        }

        binding.cashRecycler.adapter = listAdapter
        binding.cashRecycler.layoutManager = LinearLayoutManager(requireContext())

        // Resets to the first spinner entry (5,00 €) and clears the quantity; nothing is sent.
        binding.resetButton.setOnClickListener {
            binding.parameterSpinner.setSelection(0)
            binding.kitQuantitiyInput.setText(null)
        }

        // Sends only when a quantity greater than zero is entered; the label check always passes
        // for entries of list.
        binding.sendButton.setOnClickListener {
            if(
                list[binding.parameterSpinner.selectedItemPosition] != ""
                && binding.kitQuantitiyInput.text.toString() != ""
                && binding.kitQuantitiyInput.text.toString().toInt() > 0
            ) {
                val cash = list[binding.parameterSpinner.selectedItemPosition]
                val quantity = binding.kitQuantitiyInput.text.toString().toInt()

                val toSend = CimaGetTABKResponse()
                val listDetail = CimaGetTABKResponse.CimaGetTABKDetail()
                // Builds one EUR detail from the spinner label, using getCashType and getCashValue
                // to turn the text into a type and a numeric value.
                val denomination = CimaGetTABKResponse.CimaGetTABKDetail.CimaGetTABKDenomination()

                toSend.enabled = true
                listDetail.quantity = quantity
                denomination.currency = "EUR"
                denomination.cashType = getCashType(cash)
                denomination.value = getCashValue(cash)
                listDetail.denomination = denomination

                // An already configured denomination only gets its quantity replaced
                var found = false
                // Matching is by numeric value, and the found flag makes only the first matching
                // entry take the new quantity.
                listOld.forEach { oldCash ->
                    if(oldCash.denomination.value == denomination.value && !found) {
                        oldCash.quantity = quantity
                        found = true
                    }
                }

                // A denomination not yet present is appended as a new row.
                if(!found) {
                    listOld.add(listDetail)
                }

                // Ascending order by value: for example, [20.0, 5.0] with 10.0 added is sent as
                // [5.0, 10.0, 20.0].
                if(listOld.size > 1)
                    listOld.sortBy { it.denomination.value }

                toSend.cashDetailList = listOld

                cimaInstance?.setTABKConfiguration(toSend)
                (requireActivity() as CimaActivity).showProgress()
            }
        }
    }

    /**
     * The cent labels and the 1 and 2 euro labels map to coin; every other label, including all
     * the spinner choices, maps to banknote.
     */
    private fun getCashType(cash: String): CashTypeEnum =
        when (cash) {
            CENT1,
            CENT2,
            CENT5,
            CENT10,
            CENT20,
            CENT50,
            EUR1,
            EUR2 -> CashTypeEnum.coin
            else -> {
                CashTypeEnum.banknote }
        }

    /**
     * Turns a display label into its numeric value; any label not listed falls back to 1.00.
     */
    private fun getCashValue(cash: String): Double =
        when (cash) {
            CENT1 -> CENT1_VALUE
            CENT2 -> CENT2_VALUE
            CENT5 -> CENT5_VALUE
            CENT10 -> CENT10_VALUE
            CENT20 -> CENT20_VALUE
            CENT50 -> CENT50_VALUE
            EUR1 -> EUR1_VALUE
            EUR2 -> EUR2_VALUE
            EUR5 -> EUR5_VALUE
            EUR10 -> EUR10_VALUE
            EUR20 -> EUR20_VALUE
            EUR50 -> EUR50_VALUE
            EUR100 -> EUR100_VALUE
            EUR200 -> EUR200_VALUE
            EUR500 -> EUR500_VALUE
            else -> {
                EUR1_VALUE }
        }

    override fun onCimaTransferKitError() {
    }

    override fun onCimaTransferKitSuccess() {
    }

    /**
     * Replaces both the local copy and the adapter rows with the fetched list, then sums quantity
     * times value; for example, 3 × 5.0 + 2 × 20.0 gives 55.0, shown with two decimals and the
     * default locale's separator.
     */
    override fun onGetCimaTABK(response: CimaGetTABKResponse?) {
        listOld.clear()
        listOld.addAll(response!!.cashDetailList)
        listAdapter.update(response.cashDetailList)
        var total = 0.0
        response.cashDetailList.forEach { detail ->
            total += detail.quantity * detail.denomination.value
        }
        binding.cashTotalKit.text = "${DecimalFormat("0.00").format(total)} €"
    }

    /**
     * Every set response, whatever its content, triggers a fresh getTABK, so the list and total
     * are refreshed from the fetched state.
     */
    override fun onSetCimaTABK(response: CimaBasicResponse?) {
        cimaInstance?.getTABK()
    }

    /**
     * Shows one row per configured denomination and reports taps on a row's remove icon through
     * click.
     */
    class Adapter(
        private val items: MutableList<CimaGetTABKResponse.CimaGetTABKDetail>,
        private val context: Context,
        private val click: (CimaGetTABKResponse.CimaGetTABKDetail) -> Unit
    ) : RecyclerView.Adapter<Adapter.ViewHolder>() {



        /**
         * Copies the given list into the adapter's own items and redraws every row, because any
         * number of rows may have changed.
         */
        fun update(list: List<CimaGetTABKResponse.CimaGetTABKDetail>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_kit_list, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bindItem(item, context, click)
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Looks the row views up on each bind and shows the denomination value, the quantity
             * and the line total (quantity × value); the remove icon hands this row's item to
             * click.
             */
            fun bindItem(item: CimaGetTABKResponse.CimaGetTABKDetail, context: Context, click: (CimaGetTABKResponse.CimaGetTABKDetail) -> Unit) {
                val cashType = itemView.findViewById<TextView>(R.id.cash_type)
                val cashAmount = itemView.findViewById<TextView>(R.id.cash_amount)
                val cashTotal = itemView.findViewById<TextView>(R.id.cash_total)
                val imgRemove = itemView.findViewById<ImageView>(R.id.img_remove)

                cashType.text = "${DecimalFormat("0.00").format(item.denomination.value)} €"
                cashAmount.text = "${DecimalFormat("0").format(item.quantity)}"
                cashTotal.text = "${DecimalFormat("0.00").format(item.quantity * item.denomination.value)} €"

                imgRemove.setOnClickListener {
                    click.invoke(item)
                }
            }
        }
    }

    interface ChoserListener {
        fun onSendKit()
    }

    /**
     * Labels use a comma as the decimal mark, matching the spinner text, and each label has a
     * matching numeric value used in the request.
     */
    companion object {
        private const val CENT1 = "0,01 €"
        private const val CENT2 = "0,02 €"
        private const val CENT5 = "0,05 €"
        private const val CENT10 = "0,10 €"
        private const val CENT20 = "0,20 €"
        private const val CENT50 = "0,50 €"

        private const val CENT1_VALUE = 0.01
        private const val CENT2_VALUE = 0.02
        private const val CENT5_VALUE = 0.05
        private const val CENT10_VALUE = 0.10
        private const val CENT20_VALUE = 0.20
        private const val CENT50_VALUE = 0.50

        private const val EUR1 = "1,00 €"
        private const val EUR2 = "2,00 €"
        private const val EUR5 = "5,00 €"
        private const val EUR10 = "10,00 €"
        private const val EUR20 = "20,00 €"
        private const val EUR50 = "50,00 €"
        private const val EUR100 = "100,00 €"
        private const val EUR200 = "200,00 €"
        private const val EUR500 = "500,00 €"

        private const val EUR1_VALUE = 1.00
        private const val EUR2_VALUE = 2.00
        private const val EUR5_VALUE = 5.00
        private const val EUR10_VALUE = 10.00
        private const val EUR20_VALUE = 20.00
        private const val EUR50_VALUE = 50.00
        private const val EUR100_VALUE = 100.00
        private const val EUR200_VALUE = 200.00
        private const val EUR500_VALUE = 500.00

        /**
         * Compared with the quantity text to tell an empty field from a number.
         */
        private const val EMPTY = ""
    }
}
