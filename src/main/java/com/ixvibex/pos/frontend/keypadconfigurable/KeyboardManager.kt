/*
 * Builds a flat list of every key function that has a non-empty name. Each call creates a fresh
 * PosKeyFunctions, loads it with fromJson(null), and resolves each function's icon name to a
 * drawable id, or to 0.
 */
package com.ixvibex.pos.frontend.keypadconfigurable

import android.content.Context
import com.ixvibex.pos.admin.configs.PosKeyFunctions
import javax.inject.Inject

class KeyboardManager @Inject constructor() {

    /**
     * Each call clears and refills this same list, so a list returned earlier changes along with
     * it.
     */
    private var funcList: ArrayList<KeyItem> = ArrayList()

    fun getKeyItems(context: Context): List<KeyItem> {
        return updateKeys(context)
    }

    private fun updateKeys(context: Context): ArrayList<KeyItem> {
        funcList.clear()
        val posKeyFunctions = PosKeyFunctions(context);
        posKeyFunctions.fromJson(null)
        val size = posKeyFunctions.getMaxFunction()
        for (i in 0 until size) {
            val func = posKeyFunctions.getFunction(i)
            val name = func.functionName
            if (!name.isNullOrEmpty()) {
                // The id is 0 when iconResName is null or no drawable with that name exists.
                val resId = func.iconResName?.let { context.getResources().getIdentifier(it, "drawable", context.packageName) } ?: 0
                funcList.add(
                    KeyItem(
                        func.functionName,
                        func.keyId,
                        func.keyResName,
                        func.isSelected,
                        if (resId != 0) resId else 0
                    )
                )
            }
        }
        return funcList
    }
}
