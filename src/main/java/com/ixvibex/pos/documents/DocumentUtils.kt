/*
 * Reads sales documents from the documenti table into Documento objects, either from the local
 * database or, in client-server mode, through the shared SwitchableDB connection. loadDocuments
 * maps only the columns of each document row. loadCombinedDocuments maps the same columns and
 * then, for each document, runs further queries on the same source to attach issued vouchers, tax
 * totals, sold lines with their variants, customer, desk client, operator name and closure. Both
 * connect a remote SwitchableDB before the first query. Both disconnect only after every row, and
 * every nested query, has been read, so one connection serves the whole load.
 */
package com.ixvibex.pos.documents

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.provider.BaseColumns
import com.ixvibex.pos.admin.customers.CustomerList
import com.ixvibex.pos.platform.Platform.isNotWallE
import com.ixvibex.pos.platform.custom.Customization
import com.ixvibex.pos.platform.custom.Customization.isSwitzerland
import com.ixvibex.pos.utils.Static
import com.ixvibex.pos.utils.Static.Configs.clientserver
import com.ixvibex.pos.utils.Static.getDataBase
import com.ixvibex.pos.utils.data.DeskClientList
import com.ixvibex.pos.utils.db.SwitchableDB
import com.ixvibex.pos.vouchers.Voucher

@Throws(Exception::class)
fun loadDocuments(context: Context?, where: String, forceLocalLoading: Boolean = true): MutableList<Documento> {
    val list = mutableListOf<Documento>()
    val whereTotal = "select * from documenti $where"

    // db stays null on the local path, and that null is what later decides whether disconnect is
    // called.
    var db: SwitchableDB? = null
    val cursor : Cursor

    if(clientserver && !forceLocalLoading) {
        db = SwitchableDB.getInstance()
        // Only a remote SwitchableDB needs connecting. A failed connect aborts the whole load with
        // an Exception before any query runs, so the caller gets no partial list.
        if (db.isRemote) {
            if (!db.connect(context))
                throw Exception("connection error")
        }
        // The query runs on SwitchableDB whether or not it is remote; isRemote only decides
        // whether connect is needed first.
        cursor = db.rawQuery(whereTotal, null)
    } else {
        cursor = getDataBase().rawQuery(whereTotal, null)
    }

    // Each row produces a fresh Documento.C with fields read by column name, so column order in
    // the table does not matter. Only doc_cf is checked for being absent from the result set.
    while (cursor.moveToNext()) {
        val doc = Documento.C()
        doc.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))
        doc.timestamp = cursor.getLong(cursor.getColumnIndex("doc_timestamp"))
        doc.type = cursor.getInt(cursor.getColumnIndex("doc_type"))
        doc.progressivo = cursor.getString(cursor.getColumnIndex("doc_progressivo"))
        doc.progressivo_2 = cursor.getString(cursor.getColumnIndex("doc_progressivo_2"))
        doc.operator_id = cursor.getInt(cursor.getColumnIndex("doc_operator_id_original"))
        doc.totale = cursor.getFloat(cursor.getColumnIndex("doc_totale"))
        doc.iva1 = cursor.getFloat(cursor.getColumnIndex("doc_iva1"))
        doc.iva2 = cursor.getFloat(cursor.getColumnIndex("doc_iva2"))
        doc.iva3 = cursor.getFloat(cursor.getColumnIndex("doc_iva3"))
        doc.iva4 = cursor.getFloat(cursor.getColumnIndex("doc_iva4"))
        doc.iva5 = cursor.getFloat(cursor.getColumnIndex("doc_iva5"))
        doc.iva6 = cursor.getFloat(cursor.getColumnIndex("doc_iva6"))
        doc.iva7 = cursor.getFloat(cursor.getColumnIndex("doc_iva7"))
        // listIvaPerc is rebuilt for every row with exactly seven entries: index 0 holds
        // doc_iva1_perc and index 6 holds doc_iva7_perc, lining up with iva1..iva7 above.
        doc.listIvaPerc = java.util.ArrayList()
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva1_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva2_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva3_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva4_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva5_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva6_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva7_perc")))
        doc.iva_esente = cursor.getFloat(cursor.getColumnIndex("doc_iva_esente"))
        // The ten payment slots are read as Double, while totale and the VAT fields above are read
        // as Float.
        doc.pagamento1 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento1"))
        doc.pagamento2 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento2"))
        doc.pagamento3 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento3"))
        doc.pagamento4 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento4"))
        doc.pagamento5 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento5"))
        doc.pagamento6 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento6"))
        doc.pagamento7 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento7"))
        doc.pagamento8 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento8"))
        doc.pagamento9 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento9"))
        doc.pagamento10 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento10"))
        // The first tip slot reads doc_tip_value with no suffix; slots 2 to 10 use the _2 to _10
        // suffixes.
        doc.tipValue1 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value"))
        doc.tipValue2 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_2"))
        doc.tipValue3 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_3"))
        doc.tipValue4 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_4"))
        doc.tipValue5 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_5"))
        doc.tipValue6 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_6"))
        doc.tipValue7 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_7"))
        doc.tipValue8 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_8"))
        doc.tipValue9 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_9"))
        doc.tipValue10 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_10"))
        doc.pagamentoId1 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id1"))
        doc.pagamentoId2 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id2"))
        doc.pagamentoId3 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id3"))
        doc.pagamentoId4 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id4"))
        doc.pagamentoId5 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id5"))
        doc.pagamentoId6 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id6"))
        doc.pagamentoId7 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id7"))
        doc.pagamentoId8 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id8"))
        doc.pagamentoId9 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id9"))
        doc.pagamentoId10 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id10"))
        doc.payment1Descr = cursor.getString(cursor.getColumnIndex("doc_payment1_descr"))
        doc.payment2Descr = cursor.getString(cursor.getColumnIndex("doc_payment2_descr"))
        doc.payment3Descr = cursor.getString(cursor.getColumnIndex("doc_payment3_descr"))
        doc.payment4Descr = cursor.getString(cursor.getColumnIndex("doc_payment4_descr"))
        doc.payment5Descr = cursor.getString(cursor.getColumnIndex("doc_payment5_descr"))
        doc.payment6Descr = cursor.getString(cursor.getColumnIndex("doc_payment6_descr"))
        doc.payment7Descr = cursor.getString(cursor.getColumnIndex("doc_payment7_descr"))
        doc.payment8Descr = cursor.getString(cursor.getColumnIndex("doc_payment8_descr"))
        doc.payment9Descr = cursor.getString(cursor.getColumnIndex("doc_payment9_descr"))
        doc.payment10Descr = cursor.getString(cursor.getColumnIndex("doc_payment10_descr"))
        doc.non_riscossi = cursor.getFloat(cursor.getColumnIndex("doc_non_riscossi"))
        doc.pagamento_seconda_valuta =
            cursor.getFloat(cursor.getColumnIndex("doc_pagamento_seconda_valuta"))
        doc.id_cliente = cursor.getInt(cursor.getColumnIndex("doc_id_cliente"))
        // desk_id_client is skipped only when isSwitzerland() is true and isNotWallE() is false.
        // In that case the column is not read and the field keeps whatever value Documento.C
        // starts with.
        if(!isSwitzerland()|| isNotWallE())
            doc.desk_id_client = cursor.getInt(cursor.getColumnIndex("doc_desk_id_client"))
        doc.resi = cursor.getFloat(cursor.getColumnIndex("doc_resi"))
        doc.abbuoni = cursor.getFloat(cursor.getColumnIndex("doc_abbuoni"))
        doc.sconti = cursor.getFloat(cursor.getColumnIndex("doc_sconti"))
        doc.maggiorazioni = cursor.getFloat(cursor.getColumnIndex("doc_maggiorazioni"))
        doc.buoni_pasto = cursor.getFloat(cursor.getColumnIndex("doc_buoni_pasto"))
        doc.vouchers = cursor.getFloat(cursor.getColumnIndex("doc_vouchers"))
        doc.nfc = cursor.getFloat(cursor.getColumnIndex("doc_nfc"))
        doc.service_charge = cursor.getFloat(cursor.getColumnIndex("doc_service_charge"))
        doc.chiusura_id = cursor.getInt(cursor.getColumnIndex("doc_chiusura_id"))
        doc.table = cursor.getInt(cursor.getColumnIndex("doc_table"))
        doc.table_des = cursor.getString(cursor.getColumnIndex("doc_table_des"))
        doc.client_index = cursor.getInt(cursor.getColumnIndex("doc_client_index"))
        doc.fiscal_id = cursor.getString(cursor.getColumnIndex("doc_fiscal_id"))
        doc.riepilogativa_id = cursor.getInt(cursor.getColumnIndex("doc_riepilogativa_id"))
        // exported_smb, synced and printed are stored as integers and widened to Long, while
        // cloud_synced stays Int.
        doc.exported_smb = cursor.getInt(cursor.getColumnIndex("doc_exported_smb")).toLong()
        doc.synced = cursor.getInt(cursor.getColumnIndex("doc_synced")).toLong()
        doc.cloud_synced = cursor.getInt(cursor.getColumnIndex("doc_cloud_synced"))
        doc.signature = cursor.getString(cursor.getColumnIndex("doc_signature"))
        doc.storno_reason = cursor.getInt(cursor.getColumnIndex("doc_storno_reason"))
        doc.storno_note = cursor.getString(cursor.getColumnIndex("doc_storno_note"))
        doc.location = cursor.getInt(cursor.getColumnIndex("doc_location"))
        doc.tx_id = cursor.getString(cursor.getColumnIndex("doc_tx_id"))
        doc.printed = cursor.getInt(cursor.getColumnIndex("doc_printed_bill")).toLong()
        // Only the exact value 1 counts as a refund; 0 or 2 both give false.
        doc.isRefund = cursor.getInt(cursor.getColumnIndex("doc_refund")) == 1
        doc.change = cursor.getDouble(cursor.getColumnIndex("doc_change"))

        // doc_cf is the one column whose absence is tolerated. getColumnIndex returns -1 when the
        // result set lacks it, and codFisc is then left untouched. When ustCodeReceiptEnable is
        // off, the column is not read at all.
        if (Customization.ustCodeReceiptEnable) {
            val col = cursor.getColumnIndex("doc_cf")
            if (col != -1) {
                doc.codFisc = cursor.getString(col)
            }
        }

        // fidelityInfos is read only while Customization.tipEnabled is set; otherwise it keeps its
        // constructed value.
        if(Customization.tipEnabled) {
            doc.fidelityInfos =
                cursor.getString(cursor.getColumnIndex("doc_fidelity_infos"))
        }

        doc.resoType = cursor.getInt(cursor.getColumnIndex("doc_reso_type"))
        list.add(doc)
    }
    // Disconnect happens only on the SwitchableDB path, where db is non-null, and after every row
    // has been read. The local database from getDataBase() is not closed here.
    cursor.close()
    db?.disconnect()

    return list
}


@SuppressLint("Range")
@Throws(Exception::class)
fun loadCombinedDocuments(context: Context?, where: String, forceLocalLoading: Boolean): List<Documento> {
    val list = mutableListOf<Documento>()
    val whereTotal = "select * from documenti where $where"

    // On the client-server path db stays non-null for the whole loop, so every nested query below
    // uses the same SwitchableDB connection as the document query.
    var db: SwitchableDB? = null
    val cursor : Cursor

    if(clientserver && !forceLocalLoading) {
        db = SwitchableDB.getInstance()
        if (db.isRemote) {
            // A failed connect throws before anything is read, so no documents are returned.
            if (!db.connect(context))
                throw Exception("connection error")
        }
        cursor = db.rawQuery(whereTotal, null)
    } else {
        cursor = getDataBase().rawQuery(whereTotal, null)
    }

    // Each pass maps one document row and then, before moving on, loads everything that hangs off
    // that document.
    while (cursor.moveToNext()) {
        val doc = Documento.C()
        doc.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))
        doc.timestamp = cursor.getLong(cursor.getColumnIndex("doc_timestamp"))
        doc.type = cursor.getInt(cursor.getColumnIndex("doc_type"))
        doc.progressivo = cursor.getString(cursor.getColumnIndex("doc_progressivo"))
        doc.progressivo_2 = cursor.getString(cursor.getColumnIndex("doc_progressivo_2"))
        // operator_id, filled from doc_operator_id_original, is also the key used further down to
        // look up operatorName.
        doc.operator_id = cursor.getInt(cursor.getColumnIndex("doc_operator_id_original"))
        doc.totale = cursor.getFloat(cursor.getColumnIndex("doc_totale"))
        doc.iva1 = cursor.getFloat(cursor.getColumnIndex("doc_iva1"))
        doc.iva2 = cursor.getFloat(cursor.getColumnIndex("doc_iva2"))
        doc.iva3 = cursor.getFloat(cursor.getColumnIndex("doc_iva3"))
        doc.iva4 = cursor.getFloat(cursor.getColumnIndex("doc_iva4"))
        doc.iva5 = cursor.getFloat(cursor.getColumnIndex("doc_iva5"))
        doc.iva6 = cursor.getFloat(cursor.getColumnIndex("doc_iva6"))
        doc.iva7 = cursor.getFloat(cursor.getColumnIndex("doc_iva7"))
        // Seven percentages go in, index 0 for doc_iva1_perc through index 6 for doc_iva7_perc.
        doc.listIvaPerc = java.util.ArrayList()
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva1_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva2_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva3_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva4_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva5_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva6_perc")))
        doc.listIvaPerc.add(cursor.getFloat(cursor.getColumnIndex("doc_iva7_perc")))
        doc.iva_esente = cursor.getFloat(cursor.getColumnIndex("doc_iva_esente"))
        doc.pagamento1 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento1"))
        doc.pagamento2 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento2"))
        doc.pagamento3 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento3"))
        doc.pagamento4 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento4"))
        doc.pagamento5 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento5"))
        doc.pagamento6 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento6"))
        doc.pagamento7 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento7"))
        doc.pagamento8 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento8"))
        doc.pagamento9 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento9"))
        doc.pagamento10 = cursor.getDouble(cursor.getColumnIndex("doc_pagamento10"))
        doc.tipValue1 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value"))
        doc.tipValue2 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_2"))
        doc.tipValue3 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_3"))
        doc.tipValue4 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_4"))
        doc.tipValue5 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_5"))
        doc.tipValue6 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_6"))
        doc.tipValue7 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_7"))
        doc.tipValue8 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_8"))
        doc.tipValue9 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_9"))
        doc.tipValue10 = cursor.getDouble(cursor.getColumnIndex("doc_tip_value_10"))
        doc.pagamentoId1 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id1"))
        doc.pagamentoId2 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id2"))
        doc.pagamentoId3 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id3"))
        doc.pagamentoId4 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id4"))
        doc.pagamentoId5 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id5"))
        doc.pagamentoId6 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id6"))
        doc.pagamentoId7 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id7"))
        doc.pagamentoId8 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id8"))
        doc.pagamentoId9 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id9"))
        doc.pagamentoId10 = cursor.getInt(cursor.getColumnIndex("doc_pagamento_id10"))
        doc.payment1Descr = cursor.getString(cursor.getColumnIndex("doc_payment1_descr"))
        doc.payment2Descr = cursor.getString(cursor.getColumnIndex("doc_payment2_descr"))
        doc.payment3Descr = cursor.getString(cursor.getColumnIndex("doc_payment3_descr"))
        doc.payment4Descr = cursor.getString(cursor.getColumnIndex("doc_payment4_descr"))
        doc.payment5Descr = cursor.getString(cursor.getColumnIndex("doc_payment5_descr"))
        doc.payment6Descr = cursor.getString(cursor.getColumnIndex("doc_payment6_descr"))
        doc.payment7Descr = cursor.getString(cursor.getColumnIndex("doc_payment7_descr"))
        doc.payment8Descr = cursor.getString(cursor.getColumnIndex("doc_payment8_descr"))
        doc.payment9Descr = cursor.getString(cursor.getColumnIndex("doc_payment9_descr"))
        doc.payment10Descr = cursor.getString(cursor.getColumnIndex("doc_payment10_descr"))
        doc.non_riscossi = cursor.getFloat(cursor.getColumnIndex("doc_non_riscossi"))
        doc.pagamento_seconda_valuta =
            cursor.getFloat(cursor.getColumnIndex("doc_pagamento_seconda_valuta"))
        doc.id_cliente = cursor.getInt(cursor.getColumnIndex("doc_id_cliente"))
        // When this read is skipped, desk_id_client keeps its Documento.C initial value. The
        // desk_client lookup further down runs only if that value is non-zero.
        if(!isSwitzerland()|| isNotWallE())
            doc.desk_id_client = cursor.getInt(cursor.getColumnIndex("doc_desk_id_client"))
        doc.resi = cursor.getFloat(cursor.getColumnIndex("doc_resi"))
        doc.abbuoni = cursor.getFloat(cursor.getColumnIndex("doc_abbuoni"))
        doc.sconti = cursor.getFloat(cursor.getColumnIndex("doc_sconti"))
        doc.maggiorazioni = cursor.getFloat(cursor.getColumnIndex("doc_maggiorazioni"))
        doc.buoni_pasto = cursor.getFloat(cursor.getColumnIndex("doc_buoni_pasto"))
        doc.vouchers = cursor.getFloat(cursor.getColumnIndex("doc_vouchers"))
        doc.nfc = cursor.getFloat(cursor.getColumnIndex("doc_nfc"))
        doc.service_charge = cursor.getFloat(cursor.getColumnIndex("doc_service_charge"))
        doc.chiusura_id = cursor.getInt(cursor.getColumnIndex("doc_chiusura_id"))
        doc.table = cursor.getInt(cursor.getColumnIndex("doc_table"))
        doc.table_des = cursor.getString(cursor.getColumnIndex("doc_table_des"))
        doc.client_index = cursor.getInt(cursor.getColumnIndex("doc_client_index"))
        doc.fiscal_id = cursor.getString(cursor.getColumnIndex("doc_fiscal_id"))
        doc.riepilogativa_id = cursor.getInt(cursor.getColumnIndex("doc_riepilogativa_id"))
        doc.exported_smb = cursor.getInt(cursor.getColumnIndex("doc_exported_smb")).toLong()
        doc.synced = cursor.getInt(cursor.getColumnIndex("doc_synced")).toLong()
        doc.cloud_synced = cursor.getInt(cursor.getColumnIndex("doc_cloud_synced"))
        doc.signature = cursor.getString(cursor.getColumnIndex("doc_signature"))
        doc.storno_reason = cursor.getInt(cursor.getColumnIndex("doc_storno_reason"))
        doc.storno_note = cursor.getString(cursor.getColumnIndex("doc_storno_note"))
        doc.location = cursor.getInt(cursor.getColumnIndex("doc_location"))
        doc.tx_id = cursor.getString(cursor.getColumnIndex("doc_tx_id"))
        doc.printed = cursor.getInt(cursor.getColumnIndex("doc_printed_bill")).toLong()
        doc.isRefund = cursor.getInt(cursor.getColumnIndex("doc_refund")) == 1
        doc.change = cursor.getDouble(cursor.getColumnIndex("doc_change"))

        // doc_cf may be missing from the result set; a -1 index leaves codFisc untouched instead
        // of reading it.
        if(Customization.ustCodeReceiptEnable) {
            val col = cursor.getColumnIndex("doc_cf")
            if (col != -1) {
                doc.codFisc = cursor.getString(col)
            }
        }

        if(Customization.tipEnabled) {
        doc.fidelityInfos =
            cursor.getString(cursor.getColumnIndex("doc_fidelity_infos"))
        }

        doc.resoType = cursor.getInt(cursor.getColumnIndex("doc_reso_type"))

        // Everything in this block runs once per document inside the outer loop, so N documents
        // cost several extra queries each on top of the main query.
        doc?.apply {
            // GET VOUCHER ISSUE DOCUMENT
            val vouchers = arrayListOf<Voucher>()

            // Loads only non-deleted vouchers issued by this document. They form a pool that the
            // type 15 sold lines below take from, one voucher per line.
            val whereTotal = "SELECT * FROM voucher WHERE voucher_issue_document_id=${doc.id}  AND voucher_deleted= 0"
            // This cursor shadows the outer document cursor only within this block; the outer one
            // keeps its position for the while loop.
            val cursor : Cursor
            // Each nested query uses db when the client-server path opened it and the local
            // database otherwise, so nested rows come from the same source as the document row.
            if(db != null){
                cursor = db.rawQuery(whereTotal, null)
            }else{
                cursor = Static.dataBase.rawQuery(whereTotal, null)
            }

            while (cursor.moveToNext()) {
                val voucher = Voucher().apply{
                    id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID))
                    code = cursor.getString(cursor.getColumnIndex("voucher_code"))
                    operatorId = cursor.getLong(cursor.getColumnIndex("voucher_operator_id"))
                    issueDocumentId = cursor.getLong(cursor.getColumnIndex("voucher_issue_document_id"))
                    documentId = cursor.getLong(cursor.getColumnIndex("voucher_document_id"))
                    issueTimestamp = cursor.getLong(cursor.getColumnIndex("voucher_issue_timestamp"))
                    expirationTimestamp =
                        cursor.getLong(cursor.getColumnIndex("voucher_expiration_timestamp"))
                    amount = cursor.getDouble(cursor.getColumnIndex("voucher_amount"))
                    cashedTimestamp =
                        cursor.getLong(cursor.getColumnIndex("voucher_cashed_timestamp"))
                    // reissued follows the same rule as isRefund: only 1 maps to true.
                    reissued = cursor.getInt(cursor.getColumnIndex("voucher_reissued")) == 1
                }
                vouchers.add(voucher)
            }
            cursor.close()

            // tax

            var cursor3 = "SELECT * FROM doc_tax WHERE doc_tax_doc_id = ${doc.id}"
            // cursor3 holds query text, not a cursor. It is reassigned for the customer, desk
            // client and operator queries.
            val cursor2 :Cursor
            if(db != null){
                cursor2 = db.rawQuery(cursor3, null)
            }else{
                cursor2 = Static.dataBase.rawQuery(cursor3, null)
            }
            // If doc_tax holds several rows for the document, each row overwrites tax_1..tax_7 and
            // the last row read wins. With no row, the fields keep their previous values.
            while (cursor2.moveToNext()) {
                tax_1 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_1"))
                tax_2 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_2"))
                tax_3 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_3"))
                tax_4 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_4"))
                tax_5 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_5"))
                tax_6 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_6"))
                tax_7 = cursor2.getFloat(cursor2.getColumnIndex("doc_tax_7"))
            }
            cursor2.close() // tax

            // venduto
            val selectQuery =
                "SELECT venduto.*, category.category_name AS reparto_name  FROM venduto LEFT JOIN category ON venduto.venduto_reparto=category._id WHERE venduto_doc_id = ${doc.id} ORDER BY _id"
            // The LEFT JOIN keeps lines whose venduto_reparto matches no category, giving them a
            // null reparto_name. ORDER BY _id delivers rows in ascending id, which the variant
            // grouping below relies on.
            val cursor1 :Cursor
            if(db != null){
                cursor1 = db.rawQuery(selectQuery, null)
            }else{
                cursor1 = getDataBase().rawQuery(selectQuery, null)
            }
            while (cursor1.moveToNext()) {
                val v = Venduto().apply {
                    id = cursor1.getInt(cursor1.getColumnIndex(BaseColumns._ID))
                    timestamp = cursor1.getLong(cursor1.getColumnIndex("venduto_timestamp"))
                    product_id = cursor1.getInt(cursor1.getColumnIndex("venduto_product_id"))
                    descrizione = cursor1.getString(cursor1.getColumnIndex("venduto_descrizione"))
                    quantita = cursor1.getFloat(cursor1.getColumnIndex("venduto_quantita"))
                    frazionario = cursor1.getFloat(cursor1.getColumnIndex("venduto_frazionario"))
                    misura = cursor1.getInt(cursor1.getColumnIndex("venduto_misura"))
                    operator_id = cursor1.getInt(cursor1.getColumnIndex("venduto_operator_id"))
                    cost = cursor1.getFloat(cursor1.getColumnIndex("venduto_cost"))
                    type = cursor1.getInt(cursor1.getColumnIndex("venduto_type"))
                    reparto = cursor1.getInt(cursor1.getColumnIndex("venduto_reparto"))
                    aliquota_iva = cursor1.getFloat(cursor1.getColumnIndex("venduto_aliquota_iva"))
                    vat_index = cursor1.getInt(cursor1.getColumnIndex("venduto_vat_index"))
                    iva_esente = cursor1.getInt(cursor1.getColumnIndex("venduto_iva_esente"))
                    doc_id = cursor1.getInt(cursor1.getColumnIndex("venduto_doc_id"))
                    list_price = cursor1.getInt(cursor1.getColumnIndex("venduto_list_price"))
                    size_id = cursor1.getInt(cursor1.getColumnIndex("venduto_size_id"))
                    storno_reason = cursor1.getInt(cursor1.getColumnIndex("venduto_storno_reason"))
                    storno_type = cursor1.getInt(cursor1.getColumnIndex("venduto_storno_type"))
                    storno_note = cursor1.getString(cursor1.getColumnIndex("venduto_storno_note"))
                    // size and size_id are both filled from venduto_size_id.
                    size = cursor1.getInt(cursor1.getColumnIndex("venduto_size_id"))
                    variantType = cursor1.getInt(cursor1.getColumnIndex("venduto_variant_type"))
                    comandaReturnable = cursor1.getInt(cursor1.getColumnIndex("venduto_comanda_returnable"))
                    repartoName = cursor1.getString(cursor1.getColumnIndex("reparto_name"))
                    idsMenu = cursor1.getString(cursor1.getColumnIndex("venduto_ids_menu"))
                    menuId = cursor1.getString(cursor1.getColumnIndex("venduto_menu_id"))
                    itemQuantitySoldInMenu = cursor1.getString(cursor1.getColumnIndex("venduto_quantity_sold_id_menu"))
                    oddItemPrice = cursor1.getDouble(cursor1.getColumnIndex("venduto_odd_price"))
                    // Only 1 marks the line as saved.
                    isSaved = cursor1.getInt(cursor1.getColumnIndex("venduto_saved")) == 1
                    note = cursor1.getString(cursor1.getColumnIndex("venduto_note"))
                }
                // A type 15 line takes the first pooled voucher whose amount equals its cost
                // widened to Double, compared exactly. Because a matched voucher leaves the pool,
                // two type 15 lines of cost 10 with two vouchers of 10.0 get one voucher each, and
                // a third such line gets none.
                for (voucher in vouchers) {
                    if (v.type == 15 && voucher.amount == v.cost.toDouble()) {
                        v.voucher = voucher
                        // Breaking right after remove leaves the for loop before its iterator
                        // steps over the changed list again.
                        vouchers.remove(voucher)
                        break
                    }
                }

                // A type 1 line becomes a variant of the last entry in vendutoList. For example,
                // rows A, v1, B, v2 with v1 and v2 of type 1 yield A holding v1 and B holding v2.
                // A type 1 row that arrives before any other line is added as a top-level line
                // instead.
                if (v.type == 1 && doc.vendutoList.size > 0) {
                    doc.vendutoList[doc.vendutoList.size - 1].variantiList.add(v)
                    v.totalAmount
                } else {
                    doc.vendutoList.add(v)
                    v.totalAmount
                }
            }

            cursor1.close() // venduto

            // The customer is looked up only for a non-zero id_cliente, and only the first
            // matching row is used. Without a match, doc.customer is not assigned.
            if (doc.id_cliente != 0) {
                cursor3 = "SELECT * FROM customer WHERE _id = ${doc.id_cliente}"
                val cursor4 : Cursor
                if(db !=null){
                    cursor4 = db.rawQuery(cursor3, null)
                }else{
                    cursor4 = Static.dataBase.rawQuery(cursor3, null)
                }
                if (cursor4.moveToFirst()) {
                    val c = CustomerList.Customer().apply {
                        id = cursor4.getLong(cursor4.getColumnIndex(BaseColumns._ID))
                        code = cursor4.getString(cursor4.getColumnIndex("customer_code"))
                        type = cursor4.getInt(cursor4.getColumnIndex("customer_type"))
                        name = cursor4.getString(cursor4.getColumnIndex("customer_name"))
                        partita_iva = cursor4.getString(cursor4.getColumnIndex("customer_p_iva"))
                        codice_fiscale = cursor4.getString(cursor4.getColumnIndex("customer_cod_fisc"))
                        address_city = cursor4.getString(cursor4.getColumnIndex("customer_address_city"))
                        delivery_address_city =
                            cursor4.getString(cursor4.getColumnIndex("customer_delivery_address_city"))
                        address_prov = cursor4.getString(cursor4.getColumnIndex("customer_address_prov"))
                        address_street =
                            cursor4.getString(cursor4.getColumnIndex("customer_address_street"))
                        address_country =
                            cursor4.getString(cursor4.getColumnIndex("customer_address_country"))
                        delivery_address_street =
                            cursor4.getString(cursor4.getColumnIndex("customer_delivery_address_street"))
                        address_zip = cursor4.getString(cursor4.getColumnIndex("customer_address_zip"))
                        email = cursor4.getString(cursor4.getColumnIndex("customer_email"))
                        phone = cursor4.getString(cursor4.getColumnIndex("customer_phone"))
                        additional_line_1 =
                            cursor4.getString(cursor4.getColumnIndex("customer_additional_line1"))
                        if (additional_line_1 != null && additional_line_1 == "null") additional_line_1 =
                            ""
                        additional_line_2 =
                            cursor4.getString(cursor4.getColumnIndex("customer_additional_line2"))
                        if (additional_line_2 != null && additional_line_2 == "null") additional_line_2 =
                            ""
                        additional_line_3 =
                            cursor4.getString(cursor4.getColumnIndex("customer_additional_line3"))
                        if (additional_line_3 != null && additional_line_3 == "null") additional_line_3 =
                            ""
                        additional_line_4 =
                            cursor4.getString(cursor4.getColumnIndex("customer_additional_line4"))
                        if (additional_line_4 != null && additional_line_4 == "null") additional_line_4 =
                            ""
                        additional_line_5 =
                            cursor4.getString(cursor4.getColumnIndex("customer_additional_line5"))
                        if (additional_line_5 != null && additional_line_5 == "null") additional_line_5 =
                            ""

                        sconto = cursor4.getFloat(cursor4.getColumnIndex("customer_sconto"))
                        unpaid_limit =
                            cursor4.getDouble(cursor4.getColumnIndex("customer_unpaid_limit"))
                        listino = cursor4.getInt(cursor4.getColumnIndex("customer_listino"))

                        iva_default = cursor4.getFloat(cursor4.getColumnIndex("customer_vat"))
                        vatIndex = cursor4.getInt(cursor4.getColumnIndex("customer_vat_index"))
                        enabled = cursor4.getInt(cursor4.getColumnIndex("customer_enabled")) == 1
                    }
                    doc.customer = c
                }
                cursor4.close()
            }

            // The desk client lookup mirrors the customer one: it runs only for a non-zero
            // desk_id_client, uses the first matching row, and leaves desk_client unassigned when
            // nothing matches.
            if (doc.desk_id_client != 0) {
                cursor3 = "SELECT * FROM desk_client WHERE _id = ${doc.desk_id_client}"
                val cursor4 :Cursor
                if(db !=null){
                    cursor4 = db.rawQuery(cursor3, null)
                }else{
                    cursor4 = Static.dataBase.rawQuery(cursor3, null)
                }
                if (cursor4.moveToFirst()) {
                    val b = DeskClientList.ClienteBanco().apply {
                        id = cursor4.getInt(cursor4.getColumnIndex(BaseColumns._ID))
                        name = cursor4.getString(cursor4.getColumnIndex("desk_client_name"))
                        insertTime =
                            cursor4.getLong(cursor4.getColumnIndex("desk_client_insert_time"))
                        comandaTime =
                            cursor4.getLong(cursor4.getColumnIndex("desk_client_comanda_time"))
                        // preconto is true only when the stored value is 1.
                        preconto =
                            cursor4.getInt(cursor4.getColumnIndex("desk_client_preconto")) == 1
                        imgUrl = cursor4.getString(cursor4.getColumnIndex("desk_client_imgurl"))
                    }
                    doc.desk_client = b
                }
                cursor4.close()
            }

            // The operator is looked up for every document, with no zero check, by the operator_id
            // read from doc_operator_id_original. Without a matching row, operatorName is not
            // assigned.
            cursor3 = "SELECT * FROM operator WHERE _id = ${doc.operator_id}"

            // separate cursor, so the outer document cursor stays open for the next row
            val cursor5 :Cursor

            if(db != null){
                cursor5 = db.rawQuery(cursor3, null)
            }else{
                cursor5 = Static.dataBase.rawQuery(cursor3, null)
            }
            if (cursor5.moveToFirst()) {
                doc.operatorName =
                    cursor5.getString(cursor5.getColumnIndex("operator_name"))
            }
            cursor5.close()

            doc.apply {
                // chiusura is set from what ChiusureUtils.loadChiusura returns for this document's
                // chiusura_id. It receives context, and db is not passed to it.
                val chiusura = ChiusureUtils.loadChiusura(context, chiusura_id)
                this.chiusura = chiusura
            }

        }

        // The document joins the result only after its vouchers, taxes, lines, customer, desk
        // client, operator name and closure have been attached.
        list.add(doc)

    }

    // Disconnect waits until every nested query of every document has finished, since they all
    // share db; on the local path db is null and nothing is disconnected.
    cursor.close()
    db?.disconnect()

    return list
}
