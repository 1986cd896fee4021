/*
 * Moves a table's account to a hotel room in two independent ways. The instance path starts in the
 * constructor, which builds the source and destination descriptions and calls doMove at once.
 * doMove asks the accounts server to move the account and shows a progress dialog; on success it
 * either alerts that the table is locked or prints and completes the move in the hosting screen.
 * The static path, transferTable, loads the hotel's rooms and then its products into shared static
 * arrays. It then calls doTransfer, which builds one room charge with a sale item per bill line
 * and sends it.
 */
package com.ixvibex.pos.httpd.hotel;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.print.PrintSpostamentoTask;
import com.ixvibex.pos.utils.Utils;
import com.google.gson.Gson;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.Calendar;

public class MoveTavoloToHotelRoom {

	ProgressDialog progress;
	
    int status = 0;
	Conto src;
    String destRoom;
    Context context;
	String FromDesc = null, ToDesc = null;
	Operator operator;
	/**
	 * Customer id passed through unchanged to the server move request.
	 */
	int pmsCustomerId = 0;

	/**
	 * Static and shared across calls: each transferTable overwrites them, and doTransfer reads
	 * whatever was loaded last.
	 */
	private static H5SRoom[] hotelRooms;
	private static H5SProduct[] hotelProducts;
	
	public MoveTavoloToHotelRoom(Conto from, String to, int pmsCustomerId, Context ctx,
			Operator op, boolean customer) {
		destRoom = to;
		this.src = from;
		this.pmsCustomerId = pmsCustomerId;
		
		context = ctx;
		operator = op;
		// Both branches use the table description. The room is appended only for a non-customer
		// account when the customer flag is set, giving for example "Table 5 (Room 12)".
		if(from.isCustomer()) {
			FromDesc = src.getTableDescription();
		}
		else {
			FromDesc = src.getTableDescription();
			if(customer)
				FromDesc += " (" + from.getRoomDescription() + ")";
		}
		ToDesc = destRoom;
        // Building the object performs the move, so there is no separate call to start it.
        doMove();
    }
	
	protected void doMove() {
		// The request is issued before the dialog is shown, and a failure to show the dialog is
		// swallowed so that it never stops the move.
		new ServerAccountsAPIClient(context)
				.moveAccountToHotelRoom(
						new AccountsAPIClient.OnSuccessListener() {
							@Override
							public void onSuccess(AccountsAPIClient.HTTPResponse response,
												  ApiResult resData) {
								dismissProgressDialog();
								// A 401 code in the result body means the table is locked; only
								// other codes go on to printing and completing the move.
								if (resData.getCode() == 401) {
									Utils.genericAlert(context,
											R.string.table_locked);
								} else
									onPostExecute();
							}
						}, new AccountsAPIClient.OnErrorListener() {
							@Override
							public void onError(AccountsAPIClient.HTTPResponse response) {
								// A transport error only closes the dialog and shows no message.
								dismissProgressDialog();
							}
						}, src.contoId, destRoom,
						pmsCustomerId, operator.getId());
		try {
			progress = ProgressDialog.show(context,
					context.getString(R.string.wait),
					context.getString(R.string.spostamento), true);
		} catch(Exception e) {}
	}

	/**
	 * The null and isShowing checks plus the catch let both callbacks call this without risk of
	 * throwing.
	 */
	private void dismissProgressDialog() {
		try { 
			if (progress != null && progress.isShowing())
				progress.dismiss();
		} catch (Exception e) {}
	}

	/**
	 * Chains two requests: the products are fetched only after the rooms arrive, and doTransfer
	 * runs only after both. The true result is returned immediately and says nothing about whether
	 * the transfer succeeded.
	 */
	public static boolean transferTable(
			Context ctx,
			Conto fromAccount,
			String toRoom,
			int pms_customer_id,
			int operatorId,
			int clientIndex) {

		new Hotel5Stelle(ctx).getRooms(new Hotel5Stelle.OnSuccessListener() {
			@Override
			public void onSuccess(Hotel5Stelle.HTTPResponse response) {
				String room_response = response.response;
				// Parses the JSON reply into H5SRooms and keeps its array in the static field for
				// doTransfer.
				H5SRooms rooms = new Gson().fromJson(room_response, H5SRooms.class);
				hotelRooms = rooms.rooms;
				new Hotel5Stelle(ctx).getProducts(new Hotel5Stelle.OnSuccessListener() {
					@Override
					public void onSuccess(Hotel5Stelle.HTTPResponse response) {
						String products_response = response.response;
						H5SProducts products = new Gson().fromJson(products_response, H5SProducts.class);
						hotelProducts = products.products;
						doTransfer(ctx, fromAccount, toRoom, pms_customer_id, operatorId, clientIndex);
					}
				}, new Hotel5Stelle.OnErrorListener() {
					@Override
					public void onError(Hotel5Stelle.HTTPResponse response) {
						// A failed products request shows a communication error, and no transfer
						// is attempted.
						Utils.errorToast(ctx, R.string.communication_error);
					}
				}, true);
			}
		}, new Hotel5Stelle.OnErrorListener() {
			@Override
			public void onError(Hotel5Stelle.HTTPResponse response) {
				Utils.errorToast(ctx, R.string.communication_error);
			}
		}, true);
		return true;
	}

	/**
	 * Requires hotelRooms and hotelProducts to be loaded first; an empty product list stops the
	 * transfer with an error.
	 */
	public static void doTransfer(Context ctx, Conto fromAccount, String toRoom, int pms_customer_id, int operatorId, int clientIndex) {
		H5SCharges charges = new H5SCharges();
		POSBillItemList pos_from = new POSBillItemList(ctx, fromAccount);
		H5SRooms rooms = new H5SRooms();
		rooms.setRooms(hotelRooms);
		// Finds the hotel's room code for the destination room name in the loaded room list.
		String code = rooms.getRoomCode(toRoom);
		// One charge, dated now, for the chosen room and customer, carrying the bill total.
		H5SCharge charge = new H5SCharge(Calendar.getInstance(), code, pms_customer_id, pos_from.getTotale());
		if (hotelProducts.length == 0) {
			fromAccount.unlock();
			Utils.errorToast(ctx, R.string.communication_error);
			return;
		}
		// Each sale item uses the external code of the first loaded product, whatever the bill
		// item is.
		String default_ext_code = hotelProducts[0].ext_code;
		// One SaleItem per bill line, made from its quantity, that default code, its name and its
		// absolute price.
		for (int i = 0; i < pos_from.size(); i++){
			charge.add(new SaleItem(
					pos_from.getQuantity(i),
					default_ext_code,
					pos_from.getName(i),
					pos_from.getAbsolutePrice(i)
			));
		}
		charges.add(charge);
		// A one-element array lets the anonymous listener record success, because a captured local
		// must be effectively final.
		final boolean[] charged = {false};
		new Hotel5Stelle(ctx).saveContoSospesoOnRoom(
				new Hotel5Stelle.OnSuccessListener() {
					@Override
					public void onSuccess(Hotel5Stelle.HTTPResponse response) {
						// The local table is purged and unlocked once the room charge is accepted.
						charged[0] = true;
						fromAccount.purgeTable();
						fromAccount.unlock();
						fromAccount.updateContoStatus(false);
					}
				}, new Hotel5Stelle.OnErrorListener() {
					@Override
					public void onError(Hotel5Stelle.HTTPResponse response) {}
				},charges,true);
		// The call is synchronous. A refused charge or an I/O error calls no success listener
		// (often none at all), so the table keeps its items and is only unlocked here.
		if (!charged[0]) {
			fromAccount.unlock();
			Utils.errorToast(ctx, R.string.communication_error);
		}
	}

	void doWarning(){
		Utils.IOErrorAlert(context);
	}
	
	/**
	 * status starts at 0 and this class never changes it. The move is printed only when the
	 * operator's setting equals 1, and the context must be a PosGestioneConti or the cast throws.
	 */
	void onPostExecute(){
		if(status != 0)
        	doWarning();
		else {
			// verifica se devo stampare
        	if(operator.getStampaSpostamentoTavolo() == 1)
        		new PrintSpostamentoTask(FromDesc,ToDesc,context,operator).execute();
        	// completa lo spostamento, in foreground
			((PosGestioneConti)context).completaSpostamento();
		}
	}

}
