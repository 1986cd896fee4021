/*
 * Writes one sheet with the column names in row 0 and one row per product after it. Numeric SQLite
 * values become numeric cells and all other values become text; NULL values and columns missing
 * from the table leave the cell empty. The distinct parent folders of the product image paths are
 * added to the caller's list.
 */
package com.ixvibex.pos.admin

import android.content.Context
import com.ixvibex.pos.R
import com.ixvibex.pos.utils.Static
import jxl.write.Label
import jxl.write.Number
import jxl.write.WritableWorkbook
import jxl.write.WriteException
import java.io.File

/**
 * The products sheet of the archive export, in the column order ArchiveManagement's import reads
 * back; the folders of the product images are collected for the images zip.
 */
class ArchiveExportProducts {

    companion object {

        /**
         * Columns of the sheet; "smartmenu" is 1 for the products listed in the smartmenu table.
         */
        private val FIELDS = arrayOf(
            "_id", "product_name", "product_category",
            "product_cost1", "product_cost2", "product_cost3", "product_cost4",
            "product_descr", "product_long_desc", "product_img_url", "product_credits", "product_color",
            "product_secondary_name", "product_quantity_sale", "product_printers", "product_secondary_printers",
            "product_code", "product_alternative_name", "product_open_variant", "product_open_size",
            "product_open_note", "product_cost_takeaway", "product_returnable",
            "product_t1_name", "product_cost1_t1", "product_cost2_t1", "product_cost3_t1", "product_cost4_t1",
            "product_t2_name", "product_cost1_t2", "product_cost2_t2", "product_cost3_t2", "product_cost4_t2",
            "product_t3_name", "product_cost1_t3", "product_cost2_t3", "product_cost3_t3", "product_cost4_t3",
            "product_t4_name", "product_cost1_t4", "product_cost2_t4", "product_cost3_t4", "product_cost4_t4",
            "product_t5_name", "product_cost1_t5", "product_cost2_t5", "product_cost3_t5", "product_cost4_t5",
            "product_t6_name", "product_cost1_t6", "product_cost2_t6", "product_cost3_t6", "product_cost4_t6",
            "product_vat_index_1", "product_vat_index_2", "product_vat_index_3", "product_active",
            "smartmenu", "product_sottonatura", "product_ateco", "product_type_1", "product_type_2", "product_type_3",
            "product_closure_item", "product_ventilazione_iva", "product_immediate_item", "product_price_at_closure",
            "product_is_kiosk"
        )

        /**
         * A WriteException from adding a cell reaches the caller.
         */
        @Throws(WriteException::class)
        fun exportSheetProdotti(ctx: Context, wb: WritableWorkbook, productImagesFolders: ArrayList<String>) {
            val sheet = wb.createSheet(ctx.getString(R.string.products), ArchiveManagement.SHEET_PRODOTTI)
            for (col in FIELDS.indices)
                sheet.addCell(Label(col, 0, FIELDS[col]))

            // The LEFT JOIN keeps products that have no smartmenu row, with smartmenu set to 0. A
            // product with two smartmenu rows is written on two rows.
            val query = "SELECT p.*, CASE WHEN s.product_id IS NULL THEN 0 ELSE 1 END AS smartmenu" +
                    " FROM product p LEFT JOIN smartmenu s ON s.product_id = p._id ORDER BY p._id"
            Static.dataBase.rawQuery(query, null).use { c ->
                var row = 0
                // row starts at 0 and is raised before writing, so the first product lands on row
                // 1, under the header.
                while (c.moveToNext()) {
                    row++
                    for (col in FIELDS.indices) {
                        // Columns follow the FIELDS order, not the query's order. A name missing
                        // from the result gives -1 and leaves that cell blank.
                        val index = c.getColumnIndex(FIELDS[col])
                        if (index < 0 || c.isNull(index))
                            continue
                        when (c.getType(index)) {
                            // Integers are also written through getDouble, so 3 becomes the
                            // numeric cell 3.0, and longs above 2^53 lose precision.
                            android.database.Cursor.FIELD_TYPE_INTEGER,
                            android.database.Cursor.FIELD_TYPE_FLOAT -> sheet.addCell(Number(col, row, c.getDouble(index)))
                            else -> sheet.addCell(Label(col, row, c.getString(index)))
                        }
                    }
                    // the images zip takes every folder that holds a product image
                    val imgIndex = c.getColumnIndex("product_img_url")
                    val img = if (imgIndex < 0) null else c.getString(imgIndex)
                    if (!img.isNullOrEmpty()) {
                        // A path of "/sdcard/img/a.png" gives "/sdcard/img". A bare file name has
                        // no parent and is skipped. The contains check also skips folders the list
                        // already held before the call.
                        val folder = File(img).parent
                        if (folder != null && !productImagesFolders.contains(folder))
                            productImagesFolders.add(folder)
                    }
                }
            }
        }
    }
}
