/*
 * A fragment lists ItemChooser entries in a RecyclerView, and its nested CassettoAdapter sends
 * each tapped entry to ChoserListener.onItemSelected. Fewer than four entries show in one column,
 * and more show in a two-column grid. A caller can toggle the progress overlay through
 * showProgress and hideProgress, but only once onViewCreated has set the lateinit views. The close
 * button goes through the activity's back handling. When the fragment is destroyed and the
 * activity's fragment manager holds no fragments, the activity finishes.
 */
package it.rch.integration.cima.ui

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import it.rch.integration.R
import it.rch.integration.cima.CimaOperationEnum

/**
 * Fragment that lists operations to choose from. Construction needs the list and listener; the
 * framework rebuilds it after a rotation or process death without them, and then it closes.
 */
class ChooserDialog(
    val listToDisplay: List<ItemChooser>,
    val listener: ChoserListener
) :
    Fragment() {

    /**
     * The no-argument constructor gives an empty list and a no-op listener, so a
     * framework-recreated instance reaches the empty check in onCreate and removes itself.
     */
    constructor() : this(emptyList(), object : ChoserListener {
        override fun onItemSelected(item: ItemChooser) {}
        override fun onChooserClose() {}
    })

    companion object {
        const val TAG = "ChooserDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (e.g. a rotation) without its list and listener: it closes.
        if (listToDisplay.isEmpty())
            // An instance built on purpose with an empty list is removed here in the same way.
            parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /**
     * Both fields are set in onViewCreated; calling showProgress or hideProgress before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var progressbar: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_cassetto_chooser, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This queries the activity's own fragment manager, not parentFragmentManager, so the
        // activity finishes only when that manager reports no fragments.
        if (requireActivity().supportFragmentManager.fragments.isEmpty()) {
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.dialog_close).setOnClickListener {
            // Closing is delegated to the activity's back press rather than removing the fragment
            // directly, so the activity decides what back means.
            requireActivity().onBackPressed()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.cassetto_dialog_list)

        // For example, three items give a single column, while four items give a two-column grid
        // of two rows.
        if (listToDisplay.size < 4) {
            recyclerView.layoutManager = LinearLayoutManager(
                requireContext()
            )
        } else {
            recyclerView.layoutManager =
                GridLayoutManager(
                    requireContext(),
                    2
                )
        }
        recyclerView.adapter =
            CassettoAdapter(
                listToDisplay,
                listener,
                this
            )
        progressLayout = view.findViewById<ConstraintLayout>(R.id.progress_layer)!!
        progressbar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        // SRC_IN recolours the spinner's indeterminate drawable with md_red_400 while keeping its
        // shape.
        progressbar.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.md_red_400
            ),
            PorterDuff.Mode.SRC_IN)
    }

    fun showProgress() {
        progressLayout.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressLayout.visibility = View.GONE
    }

    /**
     * id is the operation handed back to the listener, and text is the label shown on the row.
     */
    data class ItemChooser(val id: CimaOperationEnum, val text: String)

    interface ChoserListener {
        fun onItemSelected(item: ItemChooser)
        fun onChooserClose()
    }

    class CassettoAdapter(
        val list: List<ItemChooser>,
        val listener: ChoserListener,
        val dialog: ChooserDialog
    ) : RecyclerView.Adapter<CassettoAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tender_list_big, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val chooser = list[position]
            holder.text.text = chooser.text
            // The listener is reset on every bind, so a recycled holder reports the entry at its
            // current position.
            holder.itemView.setOnClickListener {
                listener.onItemSelected(chooser)
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * The text view is looked up once when the holder is created, not on every bind.
             */
            val text: TextView = view.findViewById(R.id.text_textview)
        }

    }
}
