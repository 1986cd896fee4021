/*
 * Moves an order account from one table or customer to another: the constructor builds printable
 * descriptions of both ends and at once asks the server to move the account, showing a progress
 * dialog while it waits. On a success reply that is not a lock refusal, onPostExecute may print a
 * move slip, refreshes the PosGestioneConti screen and writes a log entry. The static
 * transferTable does the local database side of a move and notifies connected clients.
 */
package com.ixvibex.pos.order;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.httpd.rest.data.WSSwitchedAccounts;
import com.ixvibex.pos.print.PrintSpostamentoTask;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;

import java.net.HttpURLConnection;

/**
 * Transfer table task
 */
public class MoveTavoloTask {
	Context context;
	ProgressDialog progress;
	/** spostamento status */
	int status = 0; // OK
	
	Conto dest;
	Conto src;

	String FromDesc = null;
	String ToDesc = null;

	// operator is needed to check if printing of "spostamento" is enabled
	Operator operator;
	
	public MoveTavoloTask(Conto source, Conto destination, Context ctx, Operator operator, boolean includeRoom) {
		super();
		dest = destination;
		src = source;
		context = ctx;
		this.operator = operator;
		
		// Customer accounts use only their description; table accounts get the room appended when
		// includeRoom is set, giving for example "5 (Terrace)".
		if (source.isCustomer()){
			FromDesc = src.getTableDescription();
		} else {
			FromDesc = src.getTableDescription();
			if(includeRoom)
				FromDesc = FromDesc + " (" +source.getRoomDescription()+")";
		}
		
		if (destination.isCustomer()){
			ToDesc = dest.getTableDescription();
		} else {
			ToDesc = dest.getTableDescription();
			if(includeRoom)
				ToDesc = ToDesc + " (" +destination.getRoomDescription()+")";
		}
		
		// Construction starts the move, so creating the object is enough to run it.
		doMove();
	}

	protected void doMove() {
		new ServerAccountsAPIClient(context)
				.moveAccount(new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
						dismissProgressDialog();
						// The server reports a locked table as an unauthorized code inside the
						// result, not as a failed request.
						if(resData.getCode()==HttpURLConnection.HTTP_UNAUTHORIZED) {
							Utils.genericAlert(context, R.string.table_locked);
						} else {
							onPostExecute();
						}
					}

				}, new AccountsAPIClient.OnErrorListener() {
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						// A failed request only closes the progress dialog; no alert is shown and
						// onPostExecute does not run.
						dismissProgressDialog();
					}
				}, src.contoId, dest.contoId, operator.getId());
		// The dialog is shown after the request is started; any exception from showing it is
		// ignored and the move goes on without a dialog.
		try {
			progress = ProgressDialog
					.show(context,
							context.getString(R.string.wait),
							context.getString(R.string.spostamento),
							true);
		} catch (Exception e) {
		}

	}

	/**
	 * Checks the showing state and swallows exceptions, so it also works when the dialog was never
	 * shown.
	 */
	private void dismissProgressDialog() {
		try {
			if(progress!=null && progress.isShowing())
				progress.dismiss();
		} catch (Exception e) {}
	}

	/**
	 * Transfer account from source to destination table
	 */
	public static boolean transferTable (Conto from, Conto to, int operatorId, int clientIndex,
									  String lockedBy) {
		// lock destination table, then copy the source
		// Db entry into destination then delete source entry
		to.lock(operatorId, lockedBy);
		ContentValues cv = new ContentValues();
		// copy the pre-bill flag to the destination account
		final String PreCon ="conto_preconto";
		Cursor c = Static.dataBase.query("conti_",
				new String[] { PreCon }, "_id = " + from.contoId,
				null, null, null, null);
		// With no source row found, the pre-bill flag is not copied and only the order rows move.
		if(c.moveToFirst()){
			cv.put(PreCon, c.getInt(0));
			Static.updateDB("conti", cv, "_id = " + to.contoId);
			// cv is cleared before reuse so the pre-bill column is not written into the comanda
			// table.
			cv.clear();
		}
		c.close();
		// Every order row of the source account is repointed to the destination, which is what
		// moves the items.
		cv.put("comanda_conto", to.contoId);
		Static.updateDB("comanda", cv,
				"comanda_conto = " + from.contoId);
		// The source is purged only after its rows are moved, and both accounts are unlocked
		// before their status is recomputed.
		from.purgeTable();
		from.unlock();
		to.unlock();
		from.updateContoStatus(false);
		to.updateContoStatus(false);

		// notify client
		WSSwitchedAccounts wsAccounts = new WSSwitchedAccounts();
		// Each end is sent as a room table with type 0 when it is a real table, otherwise as a
		// desk client with type 1.
		if (from.isRealTable()) {
			wsAccounts.srcTable = new WSRoomTable(from.getTableId());
			wsAccounts.srcType = 0;
		} else {
			wsAccounts.srcPark = new DeskClientList.ClienteBanco(from.getTableId());
			wsAccounts.srcType = 1;
		}
		if (to.isRealTable()) {
			wsAccounts.dstTable = new WSRoomTable(to.getTableId());
			wsAccounts.dstType = 0;
		} else {
			wsAccounts.dstPark = new DeskClientList.ClienteBanco(to.getTableId());
			wsAccounts.dstType = 1;
		}

		new AccountServerNotification().broadcast(1,
				new MessageEvent(clientIndex, 9, wsAccounts));
		// Returns true on every path.
		return true;
	}

	void doWarning(){
        Utils.IOErrorAlert(context);
	}
	
	void onPostExecute(){
		
		switch (status) {
		
		case 0:
			// The move slip prints only when the operator's setting is exactly 1; the context is
			// then cast to PosGestioneConti, so this success path needs that screen.
			if (operator.getStampaSpostamentoTavolo().intValue() == 1)
				new PrintSpostamentoTask(FromDesc, ToDesc, context, operator).execute();

			((PosGestioneConti)this.context).updatePianoTavoli();
			((PosGestioneConti)this.context).completaSpostamento();

			LogEntry le = LogEntry.createEntry();
			le.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
			le.operatorId = operator.getId();
			le.tavolo = src.getTavoloLogString(context);
			// Amount and item count are taken from the destination, which now holds the moved
			// items.
			le.amount = dest.calcBillAmount();
			le.itemsNum = dest.calcNumItems();
			le.description = context.getString(R.string.spostamento) + " " + src.getNomeConto() + " -> " + dest.getNomeConto();

			new POSLog(le, 1);
			
			break;
		case 1: // IO Error
		default:
			doWarning();
			break;
		}
	}
}
