/*
 * Shows KeyItem entries as buttons in the item_key_horizontal layout, with no selection dimming.
 * Only the button takes taps, not the whole row. A tap informs up to two optional listeners, in
 * this order: onActionClickListener with the button, then keyBoardListener with the whole row view
 * and the item's key. Assigning itemsList rebinds every row, so click handlers always index the
 * current list.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.ixvibex.pos.R
import kotlin.properties.Delegates

class KeyConfigurableHorizontalAdapter(items: List<KeyItem> = emptyList())
    : RecyclerView.Adapter<KeyConfigurableHorizontalAdapter.ViewHolderItem>() {

    var keyBoardListener: OnSelectKeyConfigurable? = null
    var onActionClickListener: ((View, KeyItem, Int) -> Unit)? = null
    /**
     * Any assignment redraws all rows through notifyDataSetChanged, which also rebinds the click
     * handlers.
     */
    var itemsList: List<KeyItem> by Delegates.observable(items) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_key_horizontal, parent, false)
        return ViewHolderItem(inflatedView)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        // let only keeps the returned row view so the click handler can pass it to
        // keyBoardListener.
        holder.bindItems(itemsList[position]).let { view ->
            holder.btnFunc.setOnClickListener {
                // position is the value captured at bind time, and it is used to index itemsList
                // when the tap happens.
                onActionClickListener?.invoke(holder.btnFunc, itemsList[position], position)
                // The keyboard listener receives the whole item view; -1 when the item has no key
                keyBoardListener?.onSelectButton(view, itemsList[position].key ?: -1)
            }

        }
    }

    override fun getItemCount() = itemsList.size

    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The button is found once per holder and reused on later binds.
         */
        val btnFunc: Button by lazy { itemView.findViewById<Button>(R.id.btnFunc) }
        fun bindItems(item: KeyItem): View {
            btnFunc.text = item.name
            return itemView
        }
    }
}
