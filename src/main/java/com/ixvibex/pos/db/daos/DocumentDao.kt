/*
 * Builds SQL WHERE clauses for document queries and passes them to loadDocuments. The four
 * condition queries exclude doc_type 8 and rows whose doc_training_mode is 1, and they narrow
 * further by timestamp range and/or closure id.
 */
package com.ixvibex.pos.db.daos

import android.content.Context
import com.ixvibex.pos.documents.Documento
import com.ixvibex.pos.documents.loadDocuments

class DocumentDao  {

    fun getAllDocumentsCondition1(context: Context): MutableList<Documento> {
        val documentList: MutableList<Documento> = loadDocuments(context,
                " WHERE (doc_type != 8) AND  doc_training_mode != 1")

        return documentList
    }

    fun getDocumentsByTimeRangeCondition1(context: Context, fromTime: Long?, toTime: Long?): MutableList<Documento> {
        val documentList: MutableList<Documento> = loadDocuments(context,
                " WHERE doc_timestamp BETWEEN " + fromTime + " AND " + toTime +
                        " AND (doc_type != 8) " +
                        " AND doc_training_mode != 1")
        return documentList
    }

    fun getAllDocsByZReportCondition1(context: Context, chiusuraIdList: List<Int>): MutableList<Documento> {
        // For [3, 7] the loop builds "(3,7," and the last comma is removed, giving "(3,7) ". An
        // empty list gives "(0) ".
        var chiusuraIds = "("
        if (chiusuraIdList.isNotEmpty()) {
            for (i in chiusuraIdList) {
                chiusuraIds += "$i,"
            }
            // Removes the trailing comma that the loop left.
            chiusuraIds = chiusuraIds.subSequence(0, chiusuraIds.length - 1).toString()
        } else {
            // Keeps the IN list from being empty when no ids are given.
            chiusuraIds += 0
        }
        chiusuraIds += ") "

        val documentList: MutableList<Documento> = loadDocuments(context, " WHERE doc_chiusura_id IN $chiusuraIds" +
                " AND (doc_type != 8) " +
                " AND doc_training_mode != 1")
        return documentList
    }

    @Throws(Exception::class)
    fun getDocsByTimeAndZReportCondition1(context: Context, fromTime: Long?, toTime: Long?, chiusuraIdList: List<Int>): MutableList<Documento> {
        var chiusuraIds = "("
        if (chiusuraIdList.isNotEmpty()) {
            for (i in chiusuraIdList) {
                chiusuraIds += "$i,"
            }
            chiusuraIds = chiusuraIds.subSequence(0, chiusuraIds.length - 1).toString()
        } else {
            chiusuraIds += 0
        }
        chiusuraIds += ") "

        val documentList: MutableList<Documento> = loadDocuments(context, " WHERE doc_chiusura_id" +
                " IN ${chiusuraIds}AND doc_timestamp BETWEEN " + fromTime + " AND " + toTime +
                " " +
                " AND (doc_type != 8) " +
                " AND doc_training_mode != 1")
        return documentList
    }

    /**
     * The caller must supply the whole clause, including WHERE, because it is passed on unchanged.
     */
    fun getDocsForXReport(context: Context, where : String) : MutableList<Documento> {
        return loadDocuments(context, where)
    }

}
