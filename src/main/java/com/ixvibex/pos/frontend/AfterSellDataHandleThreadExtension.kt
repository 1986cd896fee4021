/*
 * Stores a fiscal code on an existing documenti row.
 */
package com.ixvibex.pos.frontend

import android.content.ContentValues

import com.ixvibex.pos.utils.Static

fun saveCodeFisc(codeFis: String?, docId: Long) {
    // A null or empty code writes nothing.
    if (codeFis.isNullOrEmpty()) return

    val values = ContentValues()
    values.put("doc_cf", codeFis)
    Static.getDataBase()?.update("documenti", values,"_id = $docId", null)

}
