/*
 * Sends an order (comanda) for a bill to the production printers on a background thread, then
 * settles the outcome on the UI thread. doInBackground may print a summary ticket, hands the order
 * to an OrderSender, and prints deleted items through a PrintCancellazioneTask only when the send
 * raised no printer warnings. onPostExecute either confirms the send (marking printed items,
 * logging, closing or paying the bill) or shows the warnings and resets the bill's comanda_sent
 * rows. The dialog's retry sets those rows back and runs a fresh task with the same settings, so
 * setters must be called before execute.
 */
package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.OrderPrinter;
import com.ixvibex.pos.print.OrderRiepilogo;
import com.ixvibex.pos.print.PrintCancellazioneTask;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

public class SetOrderTask extends DialogAsynkTask
{
	Conto conto;
	Operator operator;
	Comanda comanda = null;
    DeletedItemList deletedItemList = null;
	boolean printDeletedItems = true;
	/**
	 * Selects which OrderSender constructor is used; only the first constructor sets it, otherwise
	 * it stays false.
	 */
	boolean sendFirstPrintAll = false;
    private static final int send = 1;

    String sala = null;
    int roomsNumber = 1;
    /**
     * Passed to comanda.logComanda once the send is confirmed.
     */
    private long progressivoComanda = 0;
    String label1;
    String label2;

	OrderSender orderSender;

	PrintCancellazioneTask delPrint;

	Context context;
	boolean logOut = false;
    private boolean printPreOrderRemainingPhases = false;
    private boolean printSummary = true;
    /**
     * Stays -1 unless given by the first constructor or setPhaseId; handed to
     * setPrintedItemsOnServer on success.
     */
    int phaseId = -1;
	private boolean payAfterSend = false;

	SetOrderTask(String label1, String label2, Conto conto, Comanda comanda, Operator operator, DeletedItemList deletedItemList, boolean printDeletedItems, long progressivoComanda, int phaseId, boolean sendFirstPrintAll) {
		this.conto = conto;
		this.comanda = comanda;
		this.operator = operator;
        this.deletedItemList = deletedItemList;
        this.printDeletedItems = printDeletedItems;
        this.phaseId = phaseId;
        roomsNumber = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_ROOMS, 1);
		this.sala = conto.getRoomDescription();
        this.progressivoComanda = progressivoComanda;
        this.sendFirstPrintAll = sendFirstPrintAll;
		this.label1 = label1;
		this.label2 = label2;
		init(comanda, label1, label2);
	}

	/**
	 * Variant that keeps a context and the logOut flag, but leaves phaseId at -1 and
	 * sendFirstPrintAll false.
	 */
	SetOrderTask(String label1, String label2, Conto conto, Comanda comanda, Operator operator, DeletedItemList deletedItemList, boolean printDeletedItems, long progressivoComanda, Context context, boolean logOut) {
		this.conto = conto;
		this.comanda = comanda;
		this.operator = operator;
        this.deletedItemList = deletedItemList;
        this.printDeletedItems = printDeletedItems;
        roomsNumber = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_ROOMS, 1);
		this.sala = conto.getRoomDescription();
        this.progressivoComanda = progressivoComanda;
		this.context = context;
		this.logOut = logOut;

		init(comanda, label1, label2);
	}

	protected Void doInBackground(Void[] p1)
    {
        // stampa riepilogo comanda: produzioni, totale, operatore e tavolo
        // le stampe di riepilogo devono avvenire prima dell'invio delle comande ai centri di produzione
        DeviceList.Device device = DeviceList.getStampanteRiepiloghi();
        if(device != null && device.enabled && printSummary) {
            OrderRiepilogo orderRiepilogo = new OrderRiepilogo(comanda, conto, operator, device);
            if (printPreOrderRemainingPhases)
                orderRiepilogo.setPrintAll(true);
            orderRiepilogo.print();
        }

		// With sendFirstPrintAll false the boolean overload receives false; otherwise the int
		// overload receives send (1).
		if (!sendFirstPrintAll)
			orderSender = new OrderSender(comanda, operator, sendFirstPrintAll);
		else
			orderSender = new OrderSender(comanda, operator, send);

        if (printPreOrderRemainingPhases)
            orderSender.setPrintPreOrderRemainingPhases(true);

		orderSender.send(this.conto);

		// A send with warnings skips the deleted-items print, so delPrint stays null and
		// onPostExecute sees no delete warnings.
		if (orderSender.orderPrinter.warnings.size() == 0) {
            String descrizioneConto = conto.getTableDescription();
            // With more than one room the room is appended, e.g. table "5" in room "Hall" becomes
            // "5 (Hall)".
            if (roomsNumber > 1)
                descrizioneConto = descrizioneConto + " (" + sala + ")";

            // stampa storni item da comande
            delPrint = null;
            if (printDeletedItems && deletedItemList != null && deletedItemList.size() > 0) {
                sala = conto.getRoomDescription();
                delPrint = new PrintCancellazioneTask(comanda, conto, descrizioneConto, deletedItemList, operator);
                delPrint.execute();
            }
        }
		return null;
	}

	/**
	 * Returns the count of all warnings, whatever their status; status 3, 1 and 2 pick a message,
	 * any other status shows the printer name with an empty message. E.g. two warnings with status
	 * 2 and 3 give two lines, one per printer, and a return of 2; the dialog opens only when at
	 * least one warning exists.
	 */
	int doWarningServer(OrderPrinter orderPrinter)
	{
		String s = "";
		int n = 0;
		for (int i = 0; i < orderPrinter.warnings.size(); i++) {
			int st = orderPrinter.warnings.get(i).status;
			String name = orderPrinter.warnings.get(i).name;
			n++;
			String msg = "";
			if (st == 3) {
				msg = comanda.getString(R.string.not_avaiable_check_status);
			}
			else if (st == 1) {
				msg = comanda.getString(R.string.open);
			}
			else if (st == 2) {
				msg = comanda.getString(R.string.without_paper);
			}
			// Entries after the first are separated by the line break produced by Html.fromHtml.
			if (!s.equals("")) s += Html.fromHtml("<br/>");
			s +=  comanda.getString(R.string.printer) + " " + name + " " + msg;
		}
		if (!s.equals("")) {
			buildPrinterWarningDialog(s);
		}
		return n;
	}

	/**
	 * Hands control back to the caller with result code 3, carrying the bill id, a
	 * completed-payment flag and the customer-park deletion flag, then closes comanda.
	 */
	void terminateAndPay() {
		Intent return_intent = new Intent();
		return_intent.putExtra("pay_conto", conto.contoId);
		return_intent.putExtra("payment_completed", 1);
		return_intent.putExtra("DELETE_CUSTOMER_AFTER_PAYMENT", comanda.getDeleteCustomerParkAfterPayment());
		comanda.setResult(3, return_intent);
		comanda.comandaFinish(false);
	}

	protected void onPostExecute(Void p1)
    {
		terminate();
		if (comanda != null) {
			// controlla gli errori sulle stampanti
			boolean setSent = true;
			// Any printer warning at all blocks confirmation of the send.
			int n = doWarningServer(orderSender.orderPrinter);
			if (n != 0) setSent = false;
			// Warnings from the deleted-items print also block confirmation.
			if (delPrint != null && delPrint.haveWarnings()) setSent = false;
			// Confirmation marks printed items for phaseId, logs deletions and the order
			// progressive, and checks the shift recap before paying or returning.
			if (setSent) {
				orderSender.setPrintedItemsOnServer(phaseId);
                comanda.logCancellazioneItem(deletedItemList);
                comanda.logComanda(progressivoComanda);
			    Shifts.checkBillRecap(operator.getId(), conto);
                // cancella il conto rimasto vuoto
                if(Customization.manageStorni && deletedItemList != null && deletedItemList.size() > 0)
                    if (conto.getNumItems() == 0)
                        comanda.justCloseconto();
                if (payAfterSend) {
					terminateAndPay();
				} else {
					comanda.setComandaSentIntent(logOut);
				}
			} else {
				if (delPrint != null)
					delPrint.doWarning();

				// With payAfterSend the payment goes ahead despite the warnings, and the sent
				// flags are not reset.
				if (payAfterSend) {
					terminateAndPay();
				} else {
					// ripristina conto da inviare al termine, con item senza errori sulle stampanti
					String whcls = " comanda_conto = " + conto.contoId;
					ContentValues values = new ContentValues();
					values.put("comanda_sent", 0);
					// Rows of this bill still flagged as sent go back to 0 so they are sent again;
					// the dialog's retry sets them back to 1 before resending.
					Static.updateDB("comanda", values, whcls + " AND comanda_sent = 1");
				}
			}
			// The list is refreshed on both the confirmed and the failed path.
			comanda.updateList();
		}
	}

	private void buildPrinterWarningDialog(String e_message) {
		// Not cancelable, so the user must pick cancel or retry; cancel only dismisses, leaving
		// the rows reset to unsent unless payAfterSend skipped the reset.
		AlertDialog.Builder alertDialogBuilder  = new AlertDialog.Builder(comanda);
		alertDialogBuilder
				.setMessage(e_message).setNegativeButton(comanda.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		alertDialogBuilder.setPositiveButton(comanda.getString(R.string.retry), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// segna di nuovo le comande del conto come inviate e ripete l'invio
				String whcls = " comanda_conto = " + conto.contoId;
				ContentValues values = new ContentValues();
				values.put("comanda_sent", 1);
				Static.updateDB("comanda", values, whcls + " AND comanda_sent = 0");
				// The constructor does not take these five fields, so they are copied; without
				// them the retry would run with defaults such as payAfterSend false and
				// printSummary true.
				SetOrderTask retryTask = new SetOrderTask(label1, label2, conto, comanda, operator, deletedItemList, printDeletedItems, progressivoComanda, phaseId, sendFirstPrintAll);
				retryTask.context = context;
				retryTask.logOut = logOut;
				retryTask.payAfterSend = payAfterSend;
				retryTask.printSummary = printSummary;
				retryTask.printPreOrderRemainingPhases = printPreOrderRemainingPhases;
				retryTask.execute();
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.create().show();
	}

	/**
	 * Read only in onPostExecute, so it must be set before execute.
	 */
	public void setSendAndPay() {
		payAfterSend = true;
	}

	public void setPrintPreOrderRemainingPhases(boolean b) {
        printPreOrderRemainingPhases = b;
    }

	public void setPhaseId(int id) {
		phaseId = id;
	}

	public void setPrintSummary(boolean b) {
		printSummary = b;
	}
}
