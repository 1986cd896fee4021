/*
 * Holds the name label and check box of one remote-tender list row, looked up once from the row
 * view when the holder is built.
 */
package com.ixvibex.pos.paybox

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvibex.pos.R

class PayBoxRemoteTenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var mainText: TextView = itemView.findViewById(R.id.item_name)
    var checkBox: CheckBox = itemView.findViewById(R.id.item_check)
}
