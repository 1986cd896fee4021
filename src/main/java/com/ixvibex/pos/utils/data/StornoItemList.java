/*
 * Loads individual storno line items into itemList, either from venduto lines of open documents or
 * from comanda rows on accounts that have no document yet. Index-based getters then read from that
 * list. Both loaders append, so clear() is needed before a reload. Amounts are worked out per line
 * while loading: cost times quantity, replaced by a fractional amount when the line is measured or
 * flagged fractional. The Context only resolves reason labels.
 */
package com.ixvibex.pos.utils.data;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Splitter;
import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class StornoItemList {

    /**
     * One line item. Only populateFromOpenDocs fills doc_progressivo and type, so items from
     * accounts keep the defaults "" and 0.
     */
    public class StornoItem {
        public long   id = 0;
        public int    type = 0;
        public long   timestamp = 0;
        public String description = null;
        public int    quantity = 0;
        public String doc_progressivo = "";

        public double amount;
        public int    stornoReason = 0;
        public int    stornoType = 0;
        public String stornoNote = "";
        public int operatorId;
    }

    public List<StornoItem> itemList = new ArrayList<>();

    Context context;

    public StornoItemList(Context c) {
        context = c;
    }

    /**
     * Passes -1, which adds no operator filter.
     */
    public void populateFromOpenDocs(int deletionWhen) {
        populateFromOpenDocs(deletionWhen, -1);
    }
    
    public void populateFromOpenDocs(int deletionWhen, long operatorId) {
        // deletionWhen is matched against venduto_storno_type. Each document must be open and
        // either have no document-level reason or have one with a zero total, so lines of
        // documents that StornoDocList lists whole are not repeated. The category join drops lines
        // whose venduto_reparto has no category row. Results are ordered by reason, then by
        // timestamp.
        String q = "SELECT venduto._id as vid, " +
                "venduto_quantita," +
                "venduto_descrizione," +
                "venduto_timestamp," +
                "venduto_cost*venduto_quantita as amount," +
                "venduto_type," +
                "venduto_frazionario*venduto_quantita AS fractional_amount," +
                "venduto_misura," +
                "venduto_storno_reason," +
                "venduto_storno_note, " +
                "venduto_storno_type, " +
                "category_name," +
                "doc_progressivo " +
                "FROM venduto,documenti,category" +
                " WHERE venduto_storno_type=" + deletionWhen +
                " AND venduto_storno_reason!=0" +
                " AND venduto_doc_id=documenti._id " +
                " AND venduto_reparto=category._id " +
                " AND documenti.doc_chiusura_id=0" +
                " AND (documenti.doc_storno_reason=0" +
                " OR (documenti.doc_storno_reason!=0 " +
                " AND documenti.doc_totale=0 ))" +
                (operatorId != -1 ? 
                    " AND documenti.doc_operator_id = " + operatorId :
                    "") +
                " ORDER BY venduto_storno_reason, venduto_timestamp";

        Cursor c = Static.dataBase.rawQuery(q, null);

        if (c != null) {
            while (c.moveToNext()) {
                StornoItem item = new StornoItem();
                item.id = c.getLong(c.getColumnIndex("vid"));
                item.description = c.getString(c.getColumnIndex("venduto_descrizione"));
                item.quantity = c.getInt(c.getColumnIndex("venduto_quantita"));
                item.type = c.getInt(c.getColumnIndex("venduto_type"));
                item.doc_progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                item.timestamp = c.getLong(c.getColumnIndex("venduto_timestamp"));
                item.amount = c.getDouble(c.getColumnIndex("amount"));

                // Measured lines use frazionario times quantity instead. For example,
                // venduto_misura 1, frazionario 2.40 and quantity 2 give 4.80, whatever the cost.
                if (c.getInt(c.getColumnIndex("venduto_misura")) > 0) {
                    item.amount = c.getDouble(c.getColumnIndex("fractional_amount"));
                }

                item.stornoType = c.getInt(c.getColumnIndex("venduto_storno_type"));
                item.stornoReason = c.getInt(c.getColumnIndex("venduto_storno_reason"));
                item.stornoNote = c.getString(c.getColumnIndex("venduto_storno_note"));

                itemList.add(item);
            }
        }
        if (c != null)
            c.close();
    }

    public void populateFromAccounts(int operatorId) {
        // Rows of storno type 2 on accounts whose conto_doc_id is 0 are grouped by phase time,
        // cost and product, and the row count becomes the quantity. storno_item_id takes the id of
        // one grouped row.
        String q = "SELECT *, comanda._id AS storno_item_id," +
                "  count(comanda._id) as quantity " +
                " FROM comanda left join conti c " +
                " ON comanda_conto=c._id" +
                " WHERE comanda_storno_type=2" +
                " AND c.conto_doc_id=0" +
                (operatorId != -1 ?
                        " AND comanda_operator = " + operatorId :
                        "") +
                " GROUP BY comanda_phase_time, comanda_cost, comanda_product";

        Cursor c = Static.dataBase.rawQuery(q, null);

        if (c != null) {
            while (c.moveToNext()) {
                StornoItem item = new StornoItem();
                item.id = c.getLong(c.getColumnIndex("storno_item_id"));
                item.description = c.getString(c.getColumnIndex("comanda_descr"));
                item.quantity = c.getInt(c.getColumnIndex("quantity"));
                item.timestamp = c.getLong(c.getColumnIndex("comanda_phase_time"));
                // Unit cost times the grouped count, e.g. cost 3.00 over 2 rows gives 6.00.
                item.amount = (c.getDouble(c.getColumnIndex("comanda_cost")) * item.quantity);
                String fractional_sale = c.getString(c.getColumnIndex("comanda_fractional_sale"));
                float coefficient = 1;
                boolean is_fractional = false;
                // fractional sale is stored as "coefficient|flag" and may be null
                if (fractional_sale != null) {
                    String[] fractional_args = fractional_sale.split("\\|");
                    Splitter ss = new Splitter(fractional_args);
                    coefficient = ss.getFloat(0, 1);
                    is_fractional = ss.getInt(1, 0) != 0;
                }
                // The coefficient is applied only when the flag field is nonzero, with the result
                // rounded to two decimals. For example, 6.00 with coefficient 0.35 becomes
                // round(210.0) / 100 = 2.10. A null column leaves the amount unchanged.
                if(is_fractional) {
                    item.amount = Math.round(item.amount * coefficient * 100.0) / 100.0F;
                }

                item.stornoType = c.getInt(c.getColumnIndex("comanda_storno_type"));
                item.stornoReason = c.getInt(c.getColumnIndex("comanda_storno_reason"));
                item.stornoNote = c.getString(c.getColumnIndex("comanda_storno_note"));

                itemList.add(item);
            }
        }
        if (c != null)
            c.close();
    }

    public void add(StornoItem item) {
        itemList.add(item);
    }

    public int getStornoReason(int i) {
        return itemList.get(i).stornoReason;
    }

    /**
     * Uses the same code-to-label mapping as StornoDocList: codes 1 to 5 resolve to string
     * resources, and any other code yields an empty string.
     */
    public String getReasonExplained(int index) {
        int reason = itemList.get(index).stornoReason;
        String retVal = "";
        switch (reason) {
            case 1:
                retVal = context.getString(R.string.storno);
                break;
            case 2:
                retVal = context.getString(R.string.broken);
                break;
            case 3:
                retVal = context.getString(R.string.complaint);
                break;
            case 4:
                retVal = context.getString(R.string.gift);
                break;
            case 5:
                retVal = context.getString(R.string.personal);
                break;
        }
        return retVal;
    }

    public double getStornoItemAmount(int index) {
        return itemList.get(index).amount;
    }

    public int size() {
        return itemList.size();
    }

    public long getTimestamp(int index) {
        return itemList.get(index).timestamp;
    }

    public String getDescription(int index) {
        return itemList.get(index).description;
    }

    public int getQuantity(int index) {
        return itemList.get(index).quantity;
    }
    
    public void clear() {
        itemList.clear();
    }

    public String getProgressivo(int i) {
        return itemList.get(i).doc_progressivo;
    }
}
