/*
 * Shows a cash device's status screen: the global state with the failing module's error code and
 * area, an optional resolution GIF, the recycle-mode contents as a grid of denominations with a
 * total, the amount held in the other modules, and threshold alerts. onViewCreated builds all of
 * this once from the constructor data, reading views through the binding that onCreateView
 * inflates. The two content lists are fragment fields that are filled, sorted and then passed to
 * CashAdapter, which draws one cell per denomination and picks its image by exact value.
 * setThresholdWarning runs last and finds its views through view, which exists once onCreateView
 * has returned.
 */
package it.rch.integration.cima.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import it.rch.integration.R
import com.bumptech.glide.Glide
import it.rch.integration.cima.networkModel.configuration.CimaDeviceConfiguration
import it.rch.integration.cima.networkModel.content.CimaContentResponse
import it.rch.integration.cima.networkModel.networkEnum.CimaDeviceEnum
import it.rch.integration.cima.networkModel.networkEnum.ModuleWorkmodeEnum
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel
import it.rch.integration.databinding.FragmentStatusBinding
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * The data arrives through constructor parameters instead of arguments; the system recreates the
 * fragment with its default constructor, without them, and then it closes.
 */
class CimaStatusFragment(
    val cimaDeviceStatus: CimaDeviceStatus,
    val cimaContentResponse: CimaContentResponse?,
    val cimaConfig: List<CimaDeviceConfiguration>,
    val thresholds: List<CimaThresholdAlertModel>
) : Fragment() {

    /**
     * Used when the fragment is recreated without its data. It fills the properties with an empty
     * status and empty lists, and sets the flag that onCreate and onViewCreated check.
     */
    constructor() : this(CimaDeviceStatus(), null, emptyList(), emptyList()) {
        rebuilt = true
    }

    /**
     * This initializer runs in the primary constructor, before the secondary constructor's body,
     * so the true set there is not overwritten.
     */
    private var rebuilt = false

    private var _binding: FragmentStatusBinding? = null
    /**
     * Reading this throws while _binding is null, which is the case before onCreateView has run.
     */
    private val binding get() = _binding!!
    /**
     * Recycle-mode contents. Each onViewCreated refills this list and then replaces it with a new
     * sorted list, so the adapter keeps whichever list was current when it was created.
     */
    private var contentAvailableList: MutableList<CimaContentResponse.CimaContentModel> = mutableListOf()
    private var contentSicurezzaList: MutableList<CimaContentResponse.CimaContentModel> = mutableListOf()

    companion object {
        const val OK = "ok"
        const val KO = "ko"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (e.g. a rotation) without its status: it closes.
        if (rebuilt)
            parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter, and
        // without attaching to the container. The fragment manager attaches the returned root.
        _binding = FragmentStatusBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Closed when rebuilt, it is shown again only by Back through its entry: with no status.
        if (rebuilt)
            return

        // The enum constant's name is shown as the state text.
        binding.cimaState.text = cimaDeviceStatus.deviceStatus.globalStatus.name
        if (cimaDeviceStatus.deviceStatus.globalStatus == CimaDeviceEnum.ok) {
            binding.cimaState.setTextColor(
                ResourcesCompat.getColorStateList(resources, R.color.md_green_500, null)
            )
        } else {
            binding.cimaState.setTextColor(
                ResourcesCompat.getColorStateList(resources, R.color.md_red_400, null)
            )
            // Only a non-ok global state opens the details section. Banknotes are checked before
            // coins, so when both modules fail only the banknote module's code and area appear. If
            // both modules report ok, the error layout keeps its layout-file visibility.
            binding.cimaStateLayout.visibility = View.VISIBLE
            if (cimaDeviceStatus.deviceStatus.banknotesModuleStatus.status != CimaDeviceEnum.ok) {
                binding.cimaErrorStateLayout.visibility = View.VISIBLE
                binding.cimaErrorCode.text = cimaDeviceStatus.deviceStatus.banknotesModuleStatus.deviceErrorCode
                binding.cimaAreaCode.text = cimaDeviceStatus.deviceStatus.banknotesModuleStatus.errorArea
            } else if (cimaDeviceStatus.deviceStatus.coinsModuleStatus.status != CimaDeviceEnum.ok) {
                binding.cimaErrorStateLayout.visibility = View.VISIBLE
                binding.cimaErrorCode.text = cimaDeviceStatus.deviceStatus.coinsModuleStatus.deviceErrorCode
                binding.cimaAreaCode.text = cimaDeviceStatus.deviceStatus.coinsModuleStatus.errorArea
            }
        }
        // The arrow reflects the visibility set above: up when expanded. For example, a non-ok
        // status has just made the layout visible, so ic_up is shown.
        binding.cimaStateTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (binding.cimaStateLayout.visibility == View.VISIBLE) R.drawable.ic_up else R.drawable.ic_down,
            0
        )
        // The availability section keeps whatever visibility the layout file gives it, and this
        // arrow follows that.
        binding.cimaDisponibilitaTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (binding.cimaDisponibilitaLayout.visibility == View.VISIBLE) R.drawable.ic_up else R.drawable.ic_down,
            0
        )

        // Each tap toggles between VISIBLE and GONE and then redraws the arrow from the new state,
        // so the arrow and the section stay in step.
        binding.cimaStateTitle.setOnClickListener {
            binding.cimaStateLayout.visibility =
                if (binding.cimaStateLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.cimaStateTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (binding.cimaStateLayout.visibility == View.VISIBLE) R.drawable.ic_up else R.drawable.ic_down,
                0
            )
        }

        binding.cimaDisponibilitaTitle.setOnClickListener {
            binding.cimaDisponibilitaLayout.visibility =
                if (binding.cimaDisponibilitaLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.cimaDisponibilitaTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (binding.cimaDisponibilitaLayout.visibility == View.VISIBLE) R.drawable.ic_up else R.drawable.ic_down,
                0
            )
        }

        // With a null or empty URL, the GIF view keeps its layout visibility. Otherwise Glide
        // loads the GIF with a request tied to this fragment's lifecycle.
        if (!cimaDeviceStatus.resolutionGifURL.isNullOrEmpty()) {
            binding.cimaResolutionGif.visibility = View.VISIBLE
            Glide.with(this).asGif().load(cimaDeviceStatus.resolutionGifURL).into(binding.cimaResolutionGif)
        }


        // Clearing first means the lists hold only this pass's content when the view is created
        // again.
        contentAvailableList.clear()
        contentSicurezzaList.clear()
        cimaContentResponse?.deviceContent?.forEach {
            // Each content entry is matched to the configuration whose index equals its
            // stockIndex. first() throws if nothing matches, so every stock index needs a
            // configuration. When indexes repeat, only the first match counts.
            val config = cimaConfig.filter { c -> c.index == it.stockIndex }.first()
            // Recycle modules feed the grid and its total; every other workmode goes to the second
            // list.
            if (config.workmode == ModuleWorkmodeEnum.recycle) {
                contentAvailableList.addAll(it.content)
            } else {
                contentSicurezzaList.addAll(it.content)
            }
        }
        // Sorting ascending and then reversing gives descending denominations, e.g. 50, 20, 5,
        // 0.50. Entries with equal values end up in reverse input order.
        contentAvailableList = contentAvailableList.sortedBy { c -> c.denomination.value }.toMutableList()
        contentAvailableList.reverse()
        contentSicurezzaList = contentSicurezzaList.sortedBy { c -> c.denomination.value }.toMutableList()
        contentSicurezzaList.reverse()
        val cashAdapter = CashAdapter(contentAvailableList, requireContext())
        // Three cells per row.
        binding.cashRecycler.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.cashRecycler.adapter = cashAdapter

        var tot = 0.0
        var totAmountCoin = 0.0
        var totAmountBanknotes = 0.0
        // tot adds only positive quantities, while the banknote and coin subtotals add every
        // entry. Example: 3 × 20 banknotes and -1 × 2 coins give tot 60.00, banknotes 60.00 and
        // coins -2.00.
        contentAvailableList.forEach {
            if (it.quantity > 0) {
                tot += it.quantity.toDouble() * it.denomination.value
            }
            // Any cashType other than exactly "banknote" is counted as coin.
            if (it.denomination.cashType == "banknote") {
                totAmountBanknotes += it.quantity.toDouble() * it.denomination.value
            } else {
                totAmountCoin += it.quantity.toDouble() * it.denomination.value
            }
        }
        // The "0.00" pattern always prints two decimals using the default locale's separator, so
        // 62.5 becomes 62.50 or 62,50 depending on the locale.
        binding.cashTotalAmount.text = "€ ${DecimalFormat("0.00").format(tot)}"
        var totSic = 0.0
        var qtSic = 0
        // The second list's amount and piece count include every entry, whatever its sign.
        contentSicurezzaList.forEach {
            totSic += it.quantity.toDouble() * it.denomination.value
            qtSic += it.quantity
        }

        // The placeholder is filled with the piece count, the fixed literal and the formatted
        // total, in that order.
        binding.securityPotValue.text = String.format(
            getString(R.string.cima_contenuto_casetta_sec_placeholder_status), qtSic, "350", DecimalFormat("0.00").format(totSic)
        )

        // This runs after the view exists, because it reaches its views through view rather than
        // through binding.
        setThresholdWarning()

        // The subtotals are captured once at setup. Each tap builds a new balloon tied to this
        // fragment's lifecycle and shows it below the tapped view.
        binding.cashTotalAmountInfo.setOnClickListener { clickedView ->
            val balloon = Balloon.Builder(requireContext())
                // wrap content height
                .setHeight(Int.MIN_VALUE)
                .setText(
                    String.format(
                        getString(
                            R.string.cima_contenuto_cassetta_banknote_coin
                        ),
                        DecimalFormat("0.00").format(totAmountBanknotes), DecimalFormat("0.00").format(totAmountCoin)
                    )
                )
                .setTextColorResource(android.R.color.black)
                .setTextSize(15f)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setPadding(12)
                .setCornerRadius(8f)
                .setBackgroundColorResource(android.R.color.white)
                .setBalloonAnimation(BalloonAnimation.ELASTIC)
                .setLifecycleOwner(this)
                .build()
            balloon.showAlignBottom(clickedView)
        }
    }

    /**
     * A positive quantity means over threshold and a negative one means under. Zero-quantity
     * alerts fall into neither list but still make the section visible. Each alert becomes one
     * bulleted line made of the value formatted by CimaAlertDialog.df and the absolute count. For
     * example, quantity -3 ends in "di 3 pz.". The titles and texts are only ever shown here,
     * never hidden, so with no alerts of a kind they keep their layout visibility.
     */
    private fun setThresholdWarning() {
        view?.findViewById<LinearLayout>(R.id.thresholdLayout)?.visibility =
            if (thresholds.isNotEmpty()) View.VISIBLE else View.GONE

        val overThresholds = thresholds.filter { c -> c.quantity > 0 }
        val underThresholds = thresholds.filter { c -> c.quantity < 0 }

        val stringBuilderOver = SpannableStringBuilder()
        val stringBuilderUnder = SpannableStringBuilder()

        if (overThresholds.isNotEmpty()) {
            overThresholds.forEach {
                val span =
                    SpannableString(
                        String.format(
                            "%s € di %s pz.\n",
                            CimaAlertDialog.df.format(it.denomination.value),
                            abs(it.quantity).toString()
                        )
                    )
                // The bullet covers the whole line, including its trailing newline, with an 8
                // pixel gap before the text.
                span.setSpan(
                    BulletSpan(8),
                    0,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilderOver.append(span)
            }
            view?.findViewById<AppCompatTextView>(R.id.overThresholdTitle)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.overThresholdText)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.overThresholdText)?.text = stringBuilderOver
        }
        if (underThresholds.isNotEmpty()) {
            underThresholds.forEach {
                val span =
                    SpannableString(
                        String.format(
                            "%s € di %s pz.\n",
                            CimaAlertDialog.df.format(it.denomination.value),
                            abs(it.quantity).toString()
                        )
                    )
                span.setSpan(
                    BulletSpan(8),
                    0,
                    span.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilderUnder.append(span)
            }
            view?.findViewById<AppCompatTextView>(R.id.underThresholdTitle)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.underThresholdText)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.underThresholdText)?.text = stringBuilderUnder
        }
    }

    /**
     * The items reference is set only at construction and no change notification is sent, so the
     * grid shows exactly the list it was given.
     */
    class CashAdapter(
        private var items: List<CimaContentResponse.CimaContentModel>,
        private val context: Context
    ) : RecyclerView.Adapter<CashAdapter.ViewHolder>() {

        /**
         * getCashSrc compares denominations against these values by exact Double equality.
         */
        companion object {
            private const val CENT1 = 0.01
            private const val CENT2 = 0.02
            private const val CENT5 = 0.05
            private const val CENT10 = 0.10
            private const val CENT20 = 0.20
            private const val CENT50 = 0.50
            private const val EUR1 = 1.0
            private const val EUR2 = 2.0
            private const val EUR5 = 5.0
            private const val EUR10 = 10.0
            private const val EUR20 = 20.0
            private const val EUR50 = 50.0
            private const val EUR100 = 100.0
            private const val EUR200 = 200.0
            private const val EUR500 = 500.0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_status_cash, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindItem(items[position], context)
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(
            view: View
        ) : RecyclerView.ViewHolder(view) {

            /**
             * The amount is quantity times value with two decimals. For example, 7 × 0.20 gives
             * 1.4000000000000001, which is displayed as "1.40 €" with the locale's separator.
             */
            fun bindItem(item: CimaContentResponse.CimaContentModel, context: Context) {
                val image = itemView.findViewById<ImageView>(R.id.cash_image)
                val qt = itemView.findViewById<TextView>(R.id.cash_qt)
                val amount = itemView.findViewById<TextView>(R.id.cash_amount)

                image.setImageResource(getCashSrc(item.denomination.value))
                qt.text = "${item.quantity} pz."
                amount.text = DecimalFormat("0.00").format(item.quantity.toDouble() * item.denomination.value) + " €"

            }

            /**
             * Matching uses exact Double equality, so a value matches only when it is the same
             * double as the constant. Any unmatched value, including amounts that are not euro
             * denominations, falls back to the 1 euro image.
             */
            private fun getCashSrc(value: Double): Int {
                return when (value) {
                    CENT1 -> R.drawable.ic_cash_001
                    CENT2 -> R.drawable.ic_cash_002
                    CENT5 -> R.drawable.ic_cash_005
                    CENT10 -> R.drawable.ic_cash_010
                    CENT20 -> R.drawable.ic_cash_020
                    CENT50 -> R.drawable.ic_cash_050
                    EUR1 -> R.drawable.ic_cash_1
                    EUR2 -> R.drawable.ic_cash_2
                    EUR5 -> R.drawable.ic_cash_5
                    EUR10 -> R.drawable.ic_cash_10
                    EUR20 -> R.drawable.ic_cash_20
                    EUR50 -> R.drawable.ic_cash_50
                    EUR100 -> R.drawable.ic_cash_100
                    EUR200 -> R.drawable.ic_cash_200
                    EUR500 -> R.drawable.ic_cash_500
                    else -> R.drawable.ic_cash_1
                }
            }
        }
    }
}
