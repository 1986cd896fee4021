/*
 * Shows one page of a configurable POS keypad as a three-column grid. When its view is built, it
 * loads the key functions with PosKeyFunctions.fromJson(null), drops keys tied to verticals while
 * the license status is 0, and takes nine functions for its page as KeyItems. Key taps go to the
 * registered OnSelectKeyConfigurable. updateKey writes a change through PosKeyFunctions and then
 * rebuilds the page. posKeyFunctions is created only in createList, so calls made before
 * onCreateView rebuild from an empty function list.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvibex.pos.R
import com.ixvibex.pos.admin.configs.PosKeyFunctions
import com.ixvibex.pos.admin.configs.keys.KeyFunction
import com.ixvibex.pos.verticals.VerticalsManager

/**
 * Bundle key for the page index, written by newInstance and read in onCreate.
 */
private const val PAGE = "page"

class KeyPadConfigurableFragment : Fragment() {

    /**
     * Zero-based page index: page 0 shows filtered functions 0 to 8, and page 1 shows 9 to 17.
     */
    private var page = 0

    private var viewFrag: View? = null

    private var rvGrid: RecyclerView? = null
    private var posKeyFunctions: PosKeyFunctions? = null
    /**
     * Functions that pass checkCanFunction, kept in PosKeyFunctions order; the page slice is
     * indexed into this list.
     */
    private var functionsFilteredList: List<KeyFunction> = listOf()
    private var listenerKey: OnSelectKeyConfigurable? = null
    private var adapter: KeyConfigurableAdapter = KeyConfigurableAdapter();
    /**
     * Holds only this page's items, and the same list object is handed to the adapter on each
     * refresh.
     */
    private var funcList: ArrayList<KeyItem> = ArrayList()


    /**
     * Nine keys per page fill three rows of the three-column grid.
     */
    private var maxForPage = 9
    /**
     * Key ids hidden by checkCanFunction when the license status is 0.
     */
    private var funcVerticals = listOf(
        R.id.custom_key_abbuono,
        R.id.pos_use_account,
        R.id.pos_cash_account,
        R.id.custom_key_service_charge,
        R.id.custom_key_ristampa_ultimo,
        R.id.custom_key_prelievo,
        R.id.custom_key_deposito,
        R.id.custom_key_cash_surcharge,
        R.id.custom_key_reso,
        R.id.custom_key_plu_select,
        R.id.custom_key_customer_select
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, page stays 0.
        arguments?.let {
            page = it.getInt(PAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewFrag = inflater.inflate(R.layout.fragment_keyconfigurable, container, false)
        createList()
        return viewFrag
    }

    private fun createList() {
        activity?.let {
            posKeyFunctions = PosKeyFunctions(it.applicationContext)
            posKeyFunctions?.fromJson(null)
            updateKeys()
            // Selection is cleared only on the first build; later refreshes through updateAllKeys
            // keep each function's isSelected.
            funcList.forEach {
                it.selected = false
            }
            viewFrag?.let { viewFrag ->
                rvGrid = viewFrag.findViewById(R.id.rvGrid)

                rvGrid?.apply {
                    layoutManager = GridLayoutManager(
                        viewFrag.context,
                        3
                    )
                }

                adapter = KeyConfigurableAdapter()
                // A null key is reported as -1.
                adapter.onActionClickListener = { view, item, _ ->
                    listenerKey?.onSelectButton(view, item.key ?: -1)
                }
                rvGrid?.adapter = adapter
                adapter.itemsList = funcList

            }

        }

    }

    fun setListener(listener: OnSelectKeyConfigurable?) {
        listenerKey = listener
    }

    /**
     * Rebuilds this page's items from posKeyFunctions and pushes them to the adapter.
     */
    fun updateAllKeys() {
        updateKeys()
        adapter.itemsList = funcList
    }

    private fun updateKeys() {
        // With no activity attached, funcList is left unchanged.
        activity?.let {
            funcList.clear()
            functionsFilteredList = getFunctionFiltered()
            for (i in 0 until maxForPage) {
                // For example, page 1 with i = 3 gives index 12.
                val index = page * maxForPage + i
                // With 10 functions, page 1 gets only index 9, since 9 < 10 holds and 10 does not.
                if (index < functionsFilteredList.size) {
                    val func = functionsFilteredList[index]
                    funcList.add(
                        KeyItem(
                            if (func.keyId == 0) "" else func.functionName,
                            func.keyId,
                            func.keyResName,
                            func.isSelected
                        )
                    )
                }
            }
        }
    }

    private fun getFunctionFiltered(): List<KeyFunction> {
        // A null posKeyFunctions gives an empty array, so the page stays empty.
        val function = posKeyFunctions?.functions ?: emptyArray()
        return function.filter { func ->
            checkCanFunction(func)
        }.toList()
    }

    fun updateKey(selectKey: Int, func: KeyFunction) {
        posKeyFunctions?.updateKey( selectKey,  func)
        updateAllKeys()
    }

    /**
     * Returns true when the license status is not 0, or when the key id is not in funcVerticals.
     */
    fun checkCanFunction(func: KeyFunction): Boolean {
        // With license status 0 the vertical-only keys are hidden
        return VerticalsManager.getInstance().licenseStatus != 0 || !funcVerticals.contains(
            func.keyId
        )
    }


    companion object {

        @JvmStatic
        fun newInstance(page: Int) =
            KeyPadConfigurableFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE, page)
                }
            }
    }
}
