/*
 * Fragment that shows one customer's wallet: a list of its movements, a details panel for the
 * tapped movement, and buttons to add a payment, delete all movements and reprint the shown one.
 * setCustomerData and setOperator must be called before the view is created, because the list
 * query, inserts and drawer deposits read customer.id and operator.id. A new payment goes from
 * addPayment through the tender dialog to handlePayment, which inserts a row through
 * CustomerWalletProvider, refreshes the list and prints and journals a receipt. The C factories
 * create instances reflectively from the class Injector resolves for CustomerWalletPage.
 */
package com.ixvibex.pos.admin.customers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.FatturaUtils;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.platform.custom.payments.CustomPayments;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;

public class CustomerWalletPage extends Fragment implements PrintListener
{
    CustomerWalletListAdapter customerWalletListAdapter;
    ListView walletlistView;
    protected Context context;
    View rootView;
    int width = PrintUtils.getDefaultPrinterWidth() - 1;

    private OperatorList.Operator operator;
    private CustomerList.Customer customer;
    /**
     * Movement currently shown in the details panel; the print button reprints it and does nothing
     * while it is null, which init restores.
     */
    private CustomerWalletEntry visibleCustomerWalletEntry = null;
    /**
     * Cursor behind the list adapter, replaced on every showCustomerWalletInfo call.
     */
    private Cursor mCursor = null;


    /**
     * Instantiates the class Injector resolves for CustomerWalletPage through its public
     * no-argument constructor; any reflection failure is only logged and null is returned, so
     * callers must check the result.
     */
    public static CustomerWalletPage C()
    {
        CustomerWalletPage r = null;
        final Class<?> clazz = Injector.I().getActualClass(CustomerWalletPage.class);
        try
        {
            final Constructor<?> ctor = clazz.getConstructor();
            r = (CustomerWalletPage) ctor.newInstance();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Same as C() but looks for a public constructor taking a Context and an Operator; if the
     * resolved class has none, NoSuchMethodException is caught and null is returned.
     */
    public static CustomerWalletPage C(Context context, OperatorList.Operator operator)
    {
        CustomerWalletPage r = null;
        final Class<?> clazz = Injector.I().getActualClass(CustomerWalletPage.class);
        try
        {
            final Constructor<?> ctor = clazz.getConstructor(Context.class, OperatorList.Operator.class);
            r = (CustomerWalletPage) ctor.newInstance(context, operator);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_customer_wallet, container, false);
        // Order matters: initUI and init need rootView inflated, and initData queries the wallet
        // by customer, which must already be set.
        initUI();
        init(customer);
        initData();
        return rootView;
    }

    private void initData()
    {
        showCustomerWalletInfo();
    }

    /**
     * Initializes all UI elements
     */
    private void initUI()
    {
        FontUtils.setCustomFont(rootView.findViewById(R.id.customer_wallet_root));

        Button addButton = rootView.findViewById(R.id.customer_wallet_add_btn);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addPayment();
            }
        });

        Button removeAllButton = rootView.findViewById(R.id.customer_wallet_trash_btn);
        removeAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SimpleAlertDialog d = new SimpleAlertDialog(context, "", (context.getString(R.string.customer_wallet_delete_confirm)),
                        null,
                        context.getString(R.string.yes), (dialog, which) -> {
                    // Removes every wallet movement of this customer through the content provider,
                    // not only the one shown in the details panel.
                    String[] args = new String[]{(customer.id + "")};
                    context.getContentResolver().delete(CustomerWalletProvider.CONTENT_URI,
                            "customer_wallet_customer_id=?", args);
                }, context.getString(R.string.no), (dialog, which) -> dialog.cancel());
                d.show();
            }
        });


        Button printButton = rootView.findViewById(R.id.customer_wallet_print_btn);
        printButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reprints without saving to the electronic journal, unlike the print done right
                // after a new payment.
                if (visibleCustomerWalletEntry != null)
                    printCustomerWalletEntry(visibleCustomerWalletEntry, null, false);
            }
        });
    }

    public void setOperator(OperatorList.Operator operator)
    {
        this.operator = operator;
    }

    public void setCustomerData(CustomerList.Customer customer_i)
    {
        this.customer = customer_i;
    }

    /**
     * Clears the selected movement and hides the details panel, so the print button does nothing
     * until a row is tapped.
     */
    public void init(CustomerList.Customer customer_i)
    {
        visibleCustomerWalletEntry = null;

        ConstraintLayout detailsLayout = rootView.findViewById(R.id.customer_wallet_details);
        detailsLayout.setVisibility(View.GONE);
    }

    public void updateAmountInWallet()
    {
        // The total comes from CustomerList for this customer id and is shown formatted with the
        // currency.
        final float totalAmount = CustomerList.getCustomerWalletAmount(customer.id);

        TextView amountTextView = rootView.findViewById(R.id.customer_wallet_total_amount);
        amountTextView.setText(Utils.formatPriceWithCurrency(totalAmount));
    }


    private void addPayment()
    {
        // Tenders collected here are disabled in the dialog: those with the NON_RISCOSSO or
        // BUONI_PASTO property, those described as "fidelity", and, when one exists, those sharing
        // the fidelity SA tender's description.
        final ArrayList<Integer> disabledPaymentsIndex = new ArrayList<>();
        final ArrayList<Integer> disabledPaymentsProcedure = new ArrayList<>();
        final TenderTable paymentTable = TenderTable.C();
        // Without a tender table no dialog is built and nothing happens.
        if (paymentTable == null)
            return;
        ArrayList<Integer> nonRiscossoIndexes = paymentTable.getPaymentIndexesWithSpecificProperty(TenderItem.Property.NON_RISCOSSO);
        ArrayList<Integer> buoniPastoIndexes = paymentTable.getPaymentIndexesWithSpecificProperty(TenderItem.Property.BUONI_PASTO);
        ArrayList<Integer> fidelityIndexes = paymentTable.getPaymentIndexesWithSpecificDescription("fidelity");
        disabledPaymentsIndex.addAll(nonRiscossoIndexes);
        disabledPaymentsIndex.addAll(buoniPastoIndexes);
        disabledPaymentsIndex.addAll(fidelityIndexes);
        final TenderItem fidelityTender = paymentTable.getTenderFidelitySA();
        if (fidelityTender != null)
        {
            ArrayList<Integer> fidelityTenderIndexes = paymentTable.getPaymentIndexesWithSpecificDescription(fidelityTender.paymentDescription);
            disabledPaymentsIndex.addAll(fidelityTenderIndexes);
        }

        disabledPaymentsProcedure.add(new Integer(6));

        final PaymentDialog paymentDialog = new PaymentDialog();
        paymentDialog.setOptions(true, true, false);
        paymentDialog.setDisabledPaymentsIndex(disabledPaymentsIndex);
        paymentDialog.setDisabledPaymentsProcedure(disabledPaymentsProcedure);
        paymentDialog.setOnSelectTenderListener(new PaymentDialog.OnSelectTenderListener()
        {
            @Override
            public void onSelectTender(final TenderItem tenderItem, final float amount, final boolean second_currency, Object data)
            {
                paymentDialog.dismiss();
                // Tenders with a payment procedure go through doCustomPayment; plain tenders are
                // recorded at once, with no external receipt.
                if (tenderItem.paymentProcedure != CustomPayments.PAYMENT_PROC_NONE)
                    doCustomPayment(tenderItem, amount);
                else
                    handlePayment(tenderItem, amount, second_currency, null);
            }
        });

        paymentDialog.show(((Activity) context).getFragmentManager(), null);
    }

    public void doCustomPayment(final TenderItem tenderItem, final float amount)
    {
    }

    /**
     * Completion of a custom payment: the movement is recorded like a plain one, passing the
     * receipt printer so its payer and payee lines are printed too.
     */
    public void onCustomPaymentDone(final PaymentReceiptPrinter customPaymentReceiptPrinter,
                                    final float amount, TenderItem tenderItem)
    {
        handlePayment(tenderItem, amount, false, customPaymentReceiptPrinter);
    }

    public void handlePayment(TenderItem tenderItem, float amount, boolean second_currency,
                              final PaymentReceiptPrinter customPaymentReceiptPrinter)
    {
        final Date date = new Date();
        // The next wallet progressive is consumed before the insert, so each call uses up a
        // number.
        final int progressivo = Counters.consumeProgressivoCustomerWallet();
        // Id 0 is a placeholder: the row id is assigned by the insert, and this entry object is
        // only used for the receipt.
        final CustomerWalletEntry entry = new CustomerWalletEntry(0,
                CustomerWalletEntry.TYPE_PAYMENT,
                progressivo, date,
                tenderItem.paymentIndex, tenderItem.paymentDescription,
                amount, operator,
                customer, null, "");
        final ContentValues values = new ContentValues();
        values.put("customer_wallet_operator_id", entry.operator.id);
        values.put("customer_wallet_customer_id", entry.customer.id);
        // Stored in seconds; the adapter multiplies by 1000 when reading it back.
        values.put("customer_wallet_timestamp", entry.date.getTime() / 1000);
        values.put("customer_wallet_type", entry.type);
        values.put("customer_wallet_number", entry.number);
        values.put("customer_wallet_payment_type", entry.paymentType);
        // Document id 0 makes the list adapter skip loading a document for this row.
        values.put("customer_wallet_document_id", 0);
        values.put("customer_wallet_amount", entry.amount);
        values.put("customer_wallet_note", entry.note);
        Uri customerUri = context.getContentResolver().insert(CustomerWalletProvider.CONTENT_URI, values);
        customerUri.getLastPathSegment();
        // Only movements whose payment type index is 1 also deposit the amount into the operator's
        // cash drawer, and in printCustomerWalletEntry they also add command 1 to the print task.
        if (entry.paymentType == 1)
        {
            CashDrawer drawer = new CashDrawer(context, operator.id);
            drawer.deposita(operator, amount, context.getString(R.string.customer_wallet), false);
        }

        // Rebuilds the list from a fresh query so the new row appears, then prints the receipt and
        // saves it to the journal.
        showCustomerWalletInfo();
        printCustomerWalletEntry(entry, customPaymentReceiptPrinter, true);
    }

    public void showCustomerWalletEntry(CustomerWalletEntry entry)
    {
        visibleCustomerWalletEntry = entry;

        ConstraintLayout detailsLayout = rootView.findViewById(R.id.customer_wallet_details);
        detailsLayout.setVisibility(View.VISIBLE);
        ImageButton documentReprintButton = detailsLayout.findViewById(R.id.customer_wallet_document_print_button);
        // Hidden first so a button set up for an earlier document does not stay visible for a
        // payment row.
        documentReprintButton.setVisibility(View.GONE);

        final String payment_type_description = entry.paymentDescription;
        String titleTxt = "";
        // Only withdrawals with a loaded document get the document title and the reprint button; a
        // withdrawal whose document failed to load is titled like a payment, by number and tender
        // description.
        if (entry.type == CustomerWalletEntry.TYPE_WITHDRAWAL && entry.documento != null)
        {
            titleTxt = "#" + entry.documento.progressivo + " " + context.getString(R.string.summary_cust_invoice);
            documentReprintButton.setVisibility(View.VISIBLE);
            // The document travels in the button's tag, so the listener reprints the document
            // bound when this entry was shown.
            documentReprintButton.setTag(entry.documento);
            documentReprintButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    reprintDocument((Documento) v.getTag());
                }
            });
        } else
            titleTxt = "#" + entry.number + " " + payment_type_description;


        TextView dateTextView = detailsLayout.findViewById(R.id.customer_wallet_date);
        dateTextView.setText(Utils.getDateString(entry.date.getTime() / 1000));

        TextView timeTextView = detailsLayout.findViewById(R.id.customer_wallet_operator);
        timeTextView.setText(entry.operator.name);

        TextView operatorTextView = detailsLayout.findViewById(R.id.customer_wallet_description);
        operatorTextView.setText(titleTxt);

        TextView amountTextView = detailsLayout.findViewById(R.id.customer_wallet_amount);
        amountTextView.setText(Utils.formatPriceWithCurrency(entry.amount));
    }

    private void printCustomerWalletEntry(CustomerWalletEntry customerWalletEntry, final PaymentReceiptPrinter customPaymentReceiptPrinter,
                                          boolean electronicJournalSave)
    {
        final PrintableDocument doc = new PrintableDocument();
        final ArrayList<String> intCassa = FiscalPrinterOptions.getIntestazioneCassa();
        // Non-empty header lines are printed, the first with one format and the rest with another;
        // empty lines are skipped but still count, so an empty first line means no line uses the
        // first format.
        for (int i = 0; i < intCassa.size(); i++)
        {
            if (intCassa.get(i).length() > 0)
            {
                if (i == 0)
                    doc.addLine(intCassa.get(i), new int[]{4, 10});
                else
                    doc.addLine(intCassa.get(i), new int[]{10, 0});
            }
        }
        doc.addBlankLines(2);

        final String deposito = context.getString(R.string.deposito);

        // The heading is chosen by the amount's sign, not by type: an amount of -20 prints the
        // prelievo string, while 0 or 15 prints the deposito string, both upper-cased.
        final String depositoPrelievo = (customerWalletEntry.amount < 0 ? context.getString(R.string.prelievo) : deposito).toUpperCase();
        doc.addLine(depositoPrelievo, new int[]{4, 10});

        final String strWallet = context.getString(R.string.customer_wallet).toUpperCase();
        doc.addLine(strWallet, new int[]{4, 10});
        doc.addBlankLines(1);

        final String payment_type_description = customerWalletEntry.paymentDescription;
        String paymentLabelTxt = payment_type_description;
        // Withdrawals print the invoice label, followed by the document progressive when one is
        // loaded, instead of the tender description.
        if (customerWalletEntry.type == CustomerWalletEntry.TYPE_WITHDRAWAL)
        {
            paymentLabelTxt = context.getString(R.string.summary_cust_invoice);
            if (customerWalletEntry.documento != null)
                paymentLabelTxt += " " + customerWalletEntry.documento.progressivo;
        }

        final String paymentAmountTxt = Utils.formatPriceWithCurrency(customerWalletEntry.amount);
        final String paymentTxt = PrintUtils.getTwoInOneLinePrintable(paymentLabelTxt, paymentAmountTxt);
        doc.addLine(paymentTxt, 4);
        doc.addBlankLines(1);

        final String customerTxt = context.getString(R.string.customer);
        final String customerNameTxt = customerWalletEntry.customer.name + "(" + customerWalletEntry.customer.code + ")";
        final String customerTxtSingleLine = PrintUtils.getTwoInOneLinePrintable(customerTxt, customerNameTxt);
        doc.addLine(customerTxtSingleLine, 0);
        doc.addBlankLines(1);

        final String operatoreT = context.getString(R.string.operator);
        final String operatoreName = customerWalletEntry.operator.name;
        final String txtSingleLine = PrintUtils.getTwoInOneLinePrintable(operatoreT, operatoreName);
        doc.addLine(txtSingleLine, 0);
        doc.addBlankLines(1);

        // Payer lines from a custom payment go into the wallet receipt before the date and number
        // line.
        if (customPaymentReceiptPrinter != null)
            doc.addLines(customPaymentReceiptPrinter.getPayerReceiptLines());

        final String dateTxt = Utils.getDateTimeString(customerWalletEntry.date.getTime() / 1000);
        // Example: entry number 7 prints as "#0007" next to the date and time.
        final String numberTxt = "#" + customerWalletEntry.getFormattedNumber();
        String tempT = PrintUtils.getTwoInOneLinePrintable(dateTxt, numberTxt);
        doc.addLine(tempT, 0);

        POSPrintUtilityTask task = new POSPrintUtilityTask(context, 5, this, true);
        // With a custom payment the payee receipt becomes printableDoc and the wallet receipt
        // printableDoc1; otherwise the wallet receipt alone is printableDoc.
        if (customPaymentReceiptPrinter != null)
        {
            PrintableDocument payeeDoc = new PrintableDocument();
            payeeDoc.addLines(customPaymentReceiptPrinter.getPayeeReceiptLines());
            task.printableDoc = payeeDoc;
            task.printableDoc1 = doc;
        } else
            task.printableDoc = doc;

        if (customerWalletEntry.paymentType == 1)
            task.addCmd(1);

        task.execute();

        // Only the wallet receipt is saved, not the payee receipt, under the entry's progressive
        // number.
        if (electronicJournalSave)
        {
            ElectronicJournal ej = new ElectronicJournal(context);
            ej.save(doc, customerWalletEntry.number, 6);
        }
    }

    private void reprintDocument(Documento documento)
    {
        // The current training-mode flag is passed when rebuilding the invoice's printable
        // document.
        PrintableDocument doc = FatturaUtils.getPrintableDocument(context, documento, null, Static.getTrainingMode());
        POSPrintUtilityTask task = new POSPrintUtilityTask(context, 5, this, true);
        task.printableDoc = doc;
        task.execute();
    }

    private void showCustomerWalletInfo()
    {
        // Loads every wallet row of the current customer with no ordering clause and replaces the
        // adapter, so each call shows fresh data.
        mCursor = Static.dataBase.rawQuery("SELECT * FROM customer_wallet " + " WHERE customer_wallet_customer_id = " + customer.id, null);
        customerWalletListAdapter = new CustomerWalletListAdapter(getActivity(), mCursor);
        walletlistView = rootView.findViewById(R.id.customer_wallet_list);
        walletlistView.setAdapter(customerWalletListAdapter);
        walletlistView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
            {
                // The row's tag is the CustomerWalletEntry built in
                // CustomerWalletListAdapter.bindView.
                CustomerWalletEntry entry = (CustomerWalletEntry) v.getTag();
                showCustomerWalletEntry(entry);
            }
        });
    }

    /**
     * Callbacks of the print tasks started here, which pass this fragment as listener; neither one
     * reacts to the result.
     */
    @Override
    public void handlePrintResponse(int reqId, Object back, Object back2)
    {

    }

    @Override
    public void handlePrintErrorResponse(int reqCode, Object data, Object back2)
    {

    }

}
