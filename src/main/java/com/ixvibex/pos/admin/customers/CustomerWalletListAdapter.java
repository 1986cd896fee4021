/*
 * Binds rows of the customer_wallet table to list items. Each bind reads the row's columns,
 * resolves the tender description from the pagamenti table, looks up the customer and, when a
 * document id is set, loads the linked document, then packs everything into a CustomerWalletEntry.
 * The entry is stored as the row view's tag so a click handler can recover the whole movement
 * without querying again; CustomerWalletPage reads it that way. The cursor must expose _id and the
 * customer_wallet_* columns read here, otherwise getColumnIndexOrThrow throws.
 */
package com.ixvibex.pos.admin.customers;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerWalletListAdapter extends CursorAdapter
{

    public CustomerWalletListAdapter(Context context, Cursor c)
    {
        // Flags 0 registers no content observer, so the list does not refresh by itself when
        // wallet rows change; a new cursor has to be supplied.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return LayoutInflater.from(context).inflate(R.layout.customer_wallet_list_item, parent, false);
    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor)
    {
        FontUtils.setCustomFont(view);
        TextView textViewTitle = (TextView) view.findViewById(R.id.customer_wallet_description);
        TextView textViewDateTime = (TextView) view.findViewById(R.id.customer_wallet_datetime);
        TextView textViewAmount = (TextView) view.findViewById(R.id.customer_wallet_amount);

        int id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        int operatorId = cursor.getInt(cursor.getColumnIndexOrThrow("customer_wallet_operator_id"));
        int customerId = cursor.getInt(cursor.getColumnIndexOrThrow("customer_wallet_customer_id"));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("customer_wallet_type"));
        int number = cursor.getInt(cursor.getColumnIndexOrThrow("customer_wallet_number"));
        int paymentType = cursor.getInt(cursor.getColumnIndexOrThrow("customer_wallet_payment_type"));
        String paymentDescription = "";
        // The pagamenti table is queried again for every bound row; a payment type with no
        // matching index leaves the description empty.
        List<TenderItem> paymentTypes = getListPaymentType();
        for (TenderItem item : paymentTypes)
        {
            if (item.paymentIndex == paymentType)
            {
                paymentDescription = item.paymentDescription;
                break;
            }
        }
        long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("customer_wallet_timestamp"));
        long documentId = cursor.getLong(cursor.getColumnIndexOrThrow("customer_wallet_document_id"));
        float amount = cursor.getFloat(cursor.getColumnIndexOrThrow("customer_wallet_amount"));
        String note = cursor.getString(cursor.getColumnIndexOrThrow("customer_wallet_note"));
        // Timestamps are stored in seconds, so they are multiplied by 1000 for Date: a stored 1000
        // becomes 1,000,000 ms.
        Date date = new Date(timestamp * 1000);

        OperatorList.Operator operator = new OperatorList.Operator(operatorId);
        CustomerList.Customer customer = CustomerList.getCustomerById(customerId);
        Documento documento = null;
        // Zero marks a movement with no linked document, and payments are inserted with 0; a load
        // failure is only logged and leaves documento null, so the row falls back to the plain
        // invoice label.
        if (documentId > 0)
        {
            try
            {
                documento = DocumentUtils.loadDocument(documentId);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        final CustomerWalletEntry entry = new CustomerWalletEntry(id, type, number, date, paymentType, paymentDescription, amount, operator, customer, documento, note);
        // Divided back to seconds, the same unit the wallet table stores and the other date
        // formatting calls receive.
        final String textD = Utils.getDateString(date.getTime() / 1000);
        final String payment_type_description = entry.paymentDescription;
        String textT = "";
        // TYPE_WITHDRAWAL rows show the linked document's number, or just the label when no
        // document loaded.
        if (entry.type == CustomerWalletEntry.TYPE_WITHDRAWAL)
        {
            textT = context.getString(R.string.summary_cust_invoice);
            if (entry.documento != null)
                textT = "#" + entry.documento.progressivo + " " + textT;
        } else
        {
            textT = "#" + entry.number + " " + payment_type_description;
        }

        textViewTitle.setText(textT);
        textViewDateTime.setText(textD);
        textViewAmount.setText(Utils.formatPriceWithCurrency(amount));

        // CustomerWalletPage's item click listener casts this tag back to CustomerWalletEntry, so
        // the tag's type must stay the same.
        view.setTag(entry);
    }

    /**
     * Reads the index and description of every row of the pagamenti table ordered by
     * pagamento_id; only those two fields are used to label the movements. The cursor is closed
     * before returning.
     */
    private List<TenderItem> getListPaymentType()
    {
        List<TenderItem> listPaymentType = new ArrayList<TenderItem>();
        Cursor cursor = Static.dataBase.query("pagamenti", new String[]{"pagamento_id", "pagamento_descrizione"}, null, null, null, null, "pagamento_id");
        try
        {
            while (cursor.moveToNext())
            {
                TenderItem myobj = new TenderItem();
                myobj.paymentIndex = cursor.getInt(0);
                myobj.paymentDescription = cursor.getString(1);
                listPaymentType.add(myobj);
            }
        } finally
        {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return listPaymentType;
    }
}
