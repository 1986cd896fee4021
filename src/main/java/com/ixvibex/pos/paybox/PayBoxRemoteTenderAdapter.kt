/*
 * Shows a list of RemoteTenderDetail rows, each with a label and a checkbox, and reports
 * selections through OnItemCheckListener. Binding itself reports rows that are already active, and
 * it always checks, locks and reports rows of type "rchpay". As a result, onItemCheck can fire
 * again for the same item whenever a row is rebound. When provisioning and sync are both active,
 * every checkbox is disabled and no user changes are reported.
 */
package com.ixvibex.pos.paybox

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ixvibex.pos.R
import com.lorlarix.ats.services.catalog.CatalogService

import java.util.ArrayList

class PayBoxRemoteTenderAdapter(var remoteTenderList: ArrayList<RemoteTenderDetail>, var onItemCheckListener: OnItemCheckListener) : RecyclerView.Adapter<PayBoxRemoteTenderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayBoxRemoteTenderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkbox_wrapped_list_row, parent, false)
        return PayBoxRemoteTenderViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayBoxRemoteTenderViewHolder, position: Int) {
        val data = remoteTenderList[position]
        holder.mainText.text = data.name
        // The recycled holder may still carry a listener bound to another row's data, so it is
        // cleared before isChecked is set programmatically.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isEnabled = true
        holder.checkBox.isChecked = data.active
        // An "rchpay" row is forced checked and disabled whatever its active flag, and it is
        // reported as checked on every bind.
        if (data.type == "rchpay"){
            holder.checkBox.isChecked = true
            holder.checkBox.isEnabled = false
            onItemCheckListener.onItemCheck(item = data)

        } else if (data.active){
            onItemCheckListener.onItemCheck(item = data)
        }

        holder.checkBox.tag = data.type
        // While provisioning sync is active the rows are read only. No listener is set in that
        // branch; any listener from an earlier bind was cleared above.
        if (CatalogService.isProvisioningEnabled && CatalogService.isSyncActive)
            holder.checkBox.isEnabled = false
        else
            holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                when (isChecked){
                    true -> onItemCheckListener.onItemCheck(item = data)
                    false -> onItemCheckListener.onItemUncheck(item = data)
                }
            }
    }

    override fun getItemCount(): Int {
        return remoteTenderList.size
    }

    /**
     * The given list is stored as is, and the full refresh rebinds every row, which reports all
     * active and "rchpay" items again.
     */
    fun setList(list: ArrayList<RemoteTenderDetail>){
        remoteTenderList = list
        this.notifyDataSetChanged()
    }

    /**
     * Receives user toggles as well as the check reports made during binding.
     */
    interface OnItemCheckListener {
        fun onItemCheck(item : RemoteTenderDetail)
        fun onItemUncheck(item : RemoteTenderDetail)
    }
}
