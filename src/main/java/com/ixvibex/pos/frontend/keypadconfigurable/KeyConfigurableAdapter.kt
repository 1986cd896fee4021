/*
 * Shows a list of KeyItem entries as key buttons in a RecyclerView, one item_key row per item.
 * Assigning a new itemsList redraws every row, and bindItems dims the rows whose item is selected.
 * A tap anywhere on a row passes the row's key view, its item and its position to
 * onActionClickListener.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvibex.pos.R
import kotlin.properties.Delegates

class KeyConfigurableAdapter(items: List<KeyItem> = emptyList()) : RecyclerView.Adapter<KeyConfigurableAdapter.ViewHolderItem>() {
    var onActionClickListener: ((View, KeyItem, Int) -> Unit)? = null
    /**
     * Any assignment, even of the same list, triggers a full rebind; changing fields of items
     * already in the list does not.
     */
    var itemsList: List<KeyItem> by Delegates.observable(items) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyConfigurableAdapter.ViewHolderItem {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_key, parent, false)
        return ViewHolderItem(inflatedView)
    }

    override fun onBindViewHolder(holder: ViewHolderItem, position: Int) {
        // The listener sits on the whole row, but the callback receives btnKey; the item is read
        // again from itemsList when the tap happens.
        holder.bindItems(itemsList[position]).setOnClickListener {
            onActionClickListener?.invoke(holder.btnKey, itemsList[position], position)
        }
    }

    override fun getItemCount() = itemsList.size

    class ViewHolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view is looked up once per holder, as a Button, and exposed as a TextView.
         */
        val btnKey: TextView by lazy { itemView.findViewById<Button>(R.id.btnKey) }
        fun bindItems(item: KeyItem): View {
            btnKey.text = item.name
            // A selected item is drawn at 60% opacity, any other fully opaque.
            btnKey.alpha = if (item.selected) 0.6f else 1f
            return itemView
        }
    }
}
