/*
 * Carries what is needed to close a Conto at a remote request: operator, payment kind, the bill
 * list and, optionally, a fidelity card id. printAndClose and justClose store the payment and
 * build billList, then post this object as Message.obj to the Handler given at construction. As a
 * PrintListener, a successful print calls closeConto, which marks the Conto closed, broadcasts
 * notifications and records card and wallet movements. A failed print unlocks the Conto and
 * refreshes it. closeConto needs billList, so one of the two posting methods must run first.
 * Instances come from C, which builds the class that Injector maps.
 */
package com.ixvibex.pos.bills;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fidelity.SA.SATrans;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class RemoteBillHandler implements PrintListener {

	public static final int PAYMENT_CASH = 0;
	public static final int PAYMENT_FIDELITY = 1;
	public Operator operator;
	/**
	 * Set by printAndClose and justClose; callers can use PAYMENT_CASH or PAYMENT_FIDELITY.
	 */
	public int payment;
	public Conto conto;
	public POSBillItemList billList;
	public boolean justClose = false;
	/**
	 * -1 means no fidelity card; closeConto writes an SATrans only for any other value.
	 */
	public int cardId = -1;
    public ArrayList<String> extraLines = null;
	private String ipAddressWaiter = "";
	private WharehouseManager wManager;

	//give the possibility to customize or redefine the payment widget		
	public Object customPaymentObj = null;
	Handler billHandler;
	
	/**
	 * C looks up a public constructor with exactly this parameter list by reflection, so a mapped
	 * subclass must declare one with the same signature.
	 */
	public RemoteBillHandler(Context context, Handler handler, Conto tavolo, Operator op) {
		this.operator = op;
		this.conto = tavolo;
		this.ctx = context;
		this.billHandler = handler;
	}
	
	/**
     * Get an instance of the derived class
     * @return
     */
    public static RemoteBillHandler C(Context context, Handler handler, Conto tavolo, Operator op) {        
    	// If the mapped class lacks the constructor, or the constructor throws, the exception is
    	// printed and null is returned, so callers must check for null.
    	Class<?> c = Injector.I().getActualClass(RemoteBillHandler.class);
    	RemoteBillHandler instance = null;		    	
    	try {
			Constructor<?> cons = c.getConstructor(Context.class, Handler.class, Conto.class, Operator.class);
			instance = (RemoteBillHandler)cons.newInstance(context, handler, tavolo, op);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}		
    	return instance;
    }

    /** The same as C: the instance of the class the Injector maps, for the server's callers. */
    public static RemoteBillHandler create(Context context, Handler handler, Conto tavolo, Operator op) {
    	return C(context, handler, tavolo, op);
    }
	
    /**
     * Print and close the account
     * @param payment
     */
	public void printAndClose(final int payment) {
		this.payment = payment;
		// Builds the bill list from the Conto as it is now, before the message is queued.
		billList = POSBillItemList.C(ctx, conto);
		Message msg = new Message();
		msg.obj = this;
        // sendMessage only queues the message, so this returns before the receiver of the message
        // on the Handler's thread gets this object.
        billHandler.sendMessage(msg);
	}
	
	
	/**
	 * Set in the constructor and used by both methods that build billList.
	 */
	private Context ctx;
	/**
     * Just closes the account
     * @param payment
     */
	public void justClose(final int payment) {
		this.payment = payment;
		// Never reset to false, so an instance stays in just-close mode once this has been called.
		justClose = true;
		billList = POSBillItemList.C(ctx, conto);
		Message msg = new Message();
		msg.obj = this;
        billHandler.sendMessage(msg);
	}
	
	/**
	 * Close the account
	 */
	public void closeConto() {
		// The Conto is marked closed before any broadcast, so listeners receiving the first event
		// see it closed; the table-specific unlock and status update apply only to real tables.
		conto.setClosed(Configs.clientIndex);
		new AccountServerNotification().broadcast(5, new MessageEvent(0,5,conto));
		if(conto.isRealTable()){
			conto.setPreconto(false);
			conto.unlock();
			
			conto.updateContoStatus(false);

			WSRoomTable table = new WSRoomTable(conto.getTableId());
			MessageEvent event = new MessageEvent(0, 21, table);
			new AccountServerNotification().broadcast(1, event);
		}

		// Cardfidelity payment
		float totale = billList.getTotale();
		float totaleNFCIncassati = billList.getTotaleNFCIncassati();
		if (cardId != -1) {
			// The NFC total is passed as an int scaled by 100, for example 5.50f becomes 550.
			SATrans trans = new SATrans(cardId, System.currentTimeMillis(), (int) (totaleNFCIncassati*100.0f), 0, 0, 0, true, "unknown");
			trans.saveToDB();
		}
		
		// Wallet
		if ((totale - totaleNFCIncassati) > 0 &&
			Shifts.isActivated() &&
			PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 0) == 1) {
			boolean posWallet = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1;
			if (posWallet == true) {
				Shifts.getCurrentShift(operator.getId().intValue(), shift -> {
					if (shift != null) {
						// For example, a total of 30.00 with 10.00 collected by NFC records 20.00
						// on the operator's current shift; if no shift is found, nothing is
						// recorded.
						float allRemainingAmount = totale - totaleNFCIncassati;
						Shifts.addWalletOperation(3, allRemainingAmount, System.currentTimeMillis(),
								shift.id, operator.getId().intValue(), new Shifts.IntegerCallbackInterface() {
									@Override
									public void onIntReturn(int value) { }
								});
					}
				});
			}
		}
	}
	


	/**
	 * Uses its parameter, not the ipAddressWaiter field, as the single device that receives the
	 * refresh commands.
	 */
	public void unlockTableAndRefresh(String ipAddressWaiter) {

		conto.unlock();
		conto.updateContoStatus(true);

		WSRoomTable table = new WSRoomTable(conto.getTableId());
		MessageEvent event = new MessageEvent(0, 21, table);
		new AccountServerNotification().broadcast(1, event);
		PosApplication.getInstance().getPushNotificationManager().broadcastCommandsToSingleDevice(ipAddressWaiter, CommandType.REFRESH_TABLES_SHOW_MESSAGE, CommandType.REFRESH_BILLS);

	}

	@Override
	public void handlePrintResponse(int status, Object data1, Object data2) {
		// The print's status and data are not inspected; any success response closes the account.
		closeConto();
	}

	@Override
	public void handlePrintErrorResponse(int status, Object data1, Object data2) {
		// unlock tables and dismiss
		conto.unlock();
		final PosGestioneConti pgc = PosGestioneConti.getInstance();
		// When the order screen instance exists, the refresh runs on its UI thread; otherwise only
		// the Conto's stored status is updated here.
		if (pgc != null) {
			pgc.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pgc.refreshTavolo(conto, false);
				}
			});
		} else {
			conto.updateContoStatus(false);
		}
	}


	/**
	 * Defaults to the empty string until this setter is called.
	 */
	public void setIpAddressWaiter(String ipAddressString) {
		ipAddressWaiter = ipAddressString;
	}

	public String getIpAddressWaiter() {
		return ipAddressWaiter;
	}

	//add Custom Payment Widgets, give the possibility to customize or redefine the payment widget		
	public void addCustomPaymentObject(Object obj) {
		customPaymentObj = obj;
	}
}
