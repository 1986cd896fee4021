/*
 * Builds request URLs for the accounts endpoint of the table server and passes them, with
 * Gson-encoded bodies where needed, to the inherited call and syncCall methods along with the
 * caller's success and error listeners. Every URL starts from getPath, which reads the inherited
 * serverAddress and serverPort, and most requests add Configs.clientIndex and an operator id as
 * query parameters. The methods cover bills, parks and tables, order saving and printing,
 * progressive counters, take-away bookings, attendance and operator shifts. Many of them open a
 * progress dialog just before the request, so that step comes first and the request right after
 * it. Write requests often pass CommandType.REFRESH_BILLS and REFRESH_TABLES as trailing arguments
 * to call.
 */
package com.ixvibex.pos.httpd.rest;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.PastAccountsDlg;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.httpd.rest.data.WSBillCount;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSDocCache;
import com.ixvibex.pos.httpd.rest.data.WSItemLists;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.httpd.rest.data.WSMoveResult;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.httpd.rest.data.WSRoom;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.httpd.rest.data.WSTABooking;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.stats.ShiftsReportFragment;
import com.ixvibex.pos.stats.StornoItem;
import com.ixvibex.pos.stats.TimeAndAttendance;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.ixvibex.sync.SerialComanda;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Declares no fields of its own. Each method builds one URL and, when needed, one JSON body. The
 * state it reads is the inherited context, the server address and port, and the global
 * Configs.clientIndex.
 */
public class ServerAccountsAPIClient extends AccountsAPIClient
{
	/**
	 * Passes the context straight to AccountsAPIClient. Methods below later use it through the
	 * inherited context field to resolve dialog strings.
	 */
	public ServerAccountsAPIClient(Context con) {
		super(con);
	}

	@Override
	protected String getPath() {
		return "http://" + serverAddress + ":" + serverPort + "/api/server/accounts/";
	}

	public String getImagePath() {
		// Image URLs sit directly under the server root rather than under the accounts path, and
		// they carry no trailing slash.
		return "http://" + serverAddress + ":" + serverPort + "/getimage";
	}

	/**
	 * Because this method is static, serverAddress must be a static member reachable from the
	 * superclass, so every instance shares the same address. The answer depends on a stored
	 * preference and, in one case, on the device's own IP.
	 */
	public static boolean I_AmTheServer() {
		// The table-server flag counts as on only when it equals 1. With the default 0, or any
		// other value, the device treats itself as the server and the IP check is skipped.
		boolean server = !(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1);
		// With the flag on, the device is the server only if the IP returned by getIPAddress(true)
		// matches serverAddress, ignoring case. For example, flag 1 with equal addresses gives
		// true, and flag 1 with different addresses gives false.
		return server || InstallApp.getIPAddress(true).equalsIgnoreCase(serverAddress);
	}
	/*
	 * Conto (bills) API client:
	 * 
	 * - get in a list any bill (past and current) - new park - get parks - get
	 * bill count - save par/quickpark - get table, room, conto - edit park -
	 * delete park/table - reset bill (current and past bills) - delete closed
	 * bill - move bill - get open bills count - get past bills
	 */
	public void getFrontendBills(OnSuccessListener success, OnErrorListener error) {
		// Sends no parameters. The reply is decoded as a PastAccount array, the same shape used by
		// the two closed-bill lookups that follow.
		String url = getPath() + "getfrontendbills";
		call(url, PastAccountsDlg.PastAccount[].class, success, error);
	}

	public void getClosedBillsByTable(OnSuccessListener success, OnErrorListener error, int table) {
		String url = getPath() + "gettableclosedbills";
		// Only the table number is sent. The reply shape matches getFrontendBills.
		url += "?table=" + table;
		call(url, PastAccountsDlg.PastAccount[].class, success, error);
	}

	public void getClosedBillsByDesk(OnSuccessListener success, OnErrorListener error, int desk) {
		String url = getPath() + "getparkclosedbills";
		// Works like the table lookup, but is keyed by a desk id on the getparkclosedbills
		// endpoint.
		url += "?desk=" + desk;
		call(url, PastAccountsDlg.PastAccount[].class, success, error);
	}

	public void getParks(OnSuccessListener success, OnErrorListener error, boolean checkAccount) {
		String url = getPath() + "getparks";
		// With checkAccount true, status=busy is added. With false, no filter is sent at all,
		// instead of an explicit non-busy value.
		if(checkAccount)
			url += "?status=busy";
		call(url
				, DeskClientList.ClienteBanco[].class, success, error);
	}

	public void getBillCount(OnSuccessListener success, OnErrorListener error, boolean distinct) {
		String url = getPath() + "getbillcount";
		// The distinct=true parameter is appended only when requested. Otherwise it is omitted
		// rather than sent as false.
		if (distinct)
			url += "?distinct=true";
		call(url, WSBillCount[].class, success, error);
	}

	public void newPark(OnSuccessListener success, OnErrorListener error,
			String parkName) {
		// The park name is sent as the raw request body, not JSON-encoded, unlike editPark, which
		// serializes its argument with Gson.
		call(getPath() + "newpark", parkName, DeskClientList.ClienteBanco[].class,
				success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void editPark(OnSuccessListener success, OnErrorListener error,
			Object park) {
		// Any object is accepted and serialized with Gson, so its field names become the JSON keys
		// the server receives. The reply is decoded as a ClienteBanco array.
		call(getPath() + "editpark", new Gson().toJson(park),
				DeskClientList.ClienteBanco[].class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void tableClear(OnSuccessListener success, OnErrorListener error,
			long id, int operatorId) {
		// Carries the client index, the bill id and the operator in one concatenated query. The
		// reply is a single WSConto rather than an array.
		call(getPath() + "cleartable?client=" + Configs.clientIndex + "&id=" + id + "&op=" + operatorId, WSConto.class, success,
				error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void deletePark(OnSuccessListener success, OnErrorListener error,
			long id) {
		// Only the park id is sent. The reply is decoded as a ClienteBanco array, the same type
		// returned by newPark and editPark.
		call(getPath() + "delpark?id=" + id, DeskClientList.ClienteBanco[].class, success,
				error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void deleteClosedBills(OnSuccessListener success,
			OnErrorListener error) {
		// A null response class is passed, so no typed result is requested. The client index is
		// the only parameter.
		call(getPath() + "delclosed?client_index=" + Configs.clientIndex, null, success,
				error, CommandType.REFRESH_BILLS);
	}

	public void resetBills(OnSuccessListener success, OnErrorListener error) {
		// Sends no query parameters at all, unlike deleteClosedBills, which includes the client
		// index. Only REFRESH_BILLS is passed along.
		call(getPath() + "reset", null, success, error, CommandType.REFRESH_BILLS);
	}

	public void getTables(OnSuccessListener success, OnErrorListener error, boolean busy) {
		String url = getPath() + "gettables";
		// Same filter rule as getParks: status=busy is added only when busy is true. The reply is
		// decoded as a WSRoom array.
		if(busy)
			url += "?status=busy";
		call(url, WSRoom[].class, success, error);
	}

	public void getRooms(OnSuccessListener success, OnErrorListener error) {
		// Takes no parameters. The reply is decoded as a WSRoomConfig array, not as WSRoom.
		call(getPath() + "getrooms", WSRoomConfig[].class, success, error);
	}

	public void getContoWithoutLock(OnSuccessListener success, OnErrorListener error, long contoId, boolean group, int operatorId) {
		// Delegates with showProgress set to true, so this short form always opens the default
		// progress dialog.
		getContoWithoutLock(success, error,contoId,  group, operatorId, true);
	}

	public void getContoWithoutLock(OnSuccessListener success, OnErrorListener error, long contoId, boolean group, int operatorId, boolean showProgress) {
		// The query is assembled in a fixed order: bill, op, then lock=no. For contoId 42 and
		// operator 3 without grouping, the URL ends in getbill?bill=42&op=3&lock=no.
		StringBuilder s = new StringBuilder();
		s.append(getPath());
		s.append("getbill");
		s.append("?");
		s.append("bill=");
		s.append(contoId);
		s.append("&");
		s.append("op=");
		s.append(operatorId);
		s.append("&");
		s.append("lock=");
		s.append("no");

		// The group=yes parameter is appended only when grouping is requested. Nothing is sent for
		// the false case.
		if(group) {
			s.append("&");
			s.append("group=");
			s.append("yes");
		}
		if(showProgress) {

			// The dialog is set up before call, so its setup always comes before the request.
			setProgressDialog();
		}
		call(s.toString(), WSConto.class, success, error);

	}

	public void getConto(OnSuccessListener success, OnErrorListener error,
						 long contoId, int operatorId, boolean progress, String lockedBy) {
		// Unlike getContoWithoutLock, this sends locked_by instead of lock=no. String
		// concatenation turns a null lockedBy into the literal text null in the URL.
		String url = getPath() + "getbill";
		url += "?bill=" + contoId;
		url += "&op=" + operatorId;
		url += "&locked_by=" + lockedBy;
		if(progress) {
			// Uses the wait/loading_data strings, whereas getContoWithoutLock uses the default
			// dialog.
			setProgressDialog(R.string.wait, R.string.loading_data);
		}
		call(url, WSConto.class, success, error);
	}

	public void getConto(OnSuccessListener success, OnErrorListener error,
			long contoId, int operatorId, String lockedBy) {
		// Delegates with progress set to true, so the loading dialog is shown.
		getConto(success, error, contoId, operatorId, true, lockedBy);
	}

	public void getComanda(OnSuccessListener success, OnErrorListener error,
			long contoId, int operatorId) {
		String url = getPath() + "getcomanda";
		url += "?id=" + contoId;
		url += "&op=" + operatorId;
		// Adds the device's Android id as clientId next to the bill id and the operator. The reply
		// is decoded as a SerialComanda.
		url += "&clientId=" + Utils.getAndroidId();
		call(url, SerialComanda.class, success, error);
	}

	public void saveContoSospeso(OnSuccessListener success, OnErrorListener error,
			int iNewContoType, long contoSospesoId, long contoDestId, int parkId,
			POSBillItemList items, int operatorId, boolean print, int nPersone) {
		// Delegates with progress set to true. That both shows the dialog and leaves notifyall out
		// of the URL.
		saveContoSospeso(success, error, iNewContoType, contoSospesoId, contoDestId, parkId, items, operatorId, print, true, nPersone);
	}

	public void saveContoSospeso(OnSuccessListener success, OnErrorListener error,
			int iNewContoType, long contoSospesoId, long contoDestId, int parkId,
			POSBillItemList items, int operatorId, boolean print, boolean progress, int nPersone) {

		// The query parameters follow a fixed order: client, dest, park, op, sospeso, then the
		// optional print and notifyall, and finally npersone.
		StringBuilder url = new StringBuilder();
		url.append(getPath());
		// type 1 is a park, any other type a table
		if(iNewContoType == 1) {
			url.append("saveonpark");
		} else {
			url.append("saveontable");
		}
		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		url.append("&");
		url.append("dest=");
		url.append(contoDestId);
		url.append("&");
		url.append("park=");
		url.append(parkId);
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		url.append("&");
		url.append("sospeso=");
		url.append(contoSospesoId);
		// The print=true parameter is added only when printing is requested. There is no explicit
		// false.
		if(print) {
			url.append("&");
			url.append("print=");
			url.append(true);
		}
		// The notifyall parameter is tied to the progress flag: a call without a dialog adds
		// notifyall=true, and a call with a dialog omits it. For example, progress false with
		// print true gives ...&sospeso=S&print=true&notifyall=true&npersone=N.
		if(!progress){
			url.append("&");
			url.append("notifyall=");
			url.append(true);
		}
		url.append("&");
		url.append("npersone=");
		url.append(nPersone);

		// Only the three item lists of the POSBillItemList travel in the JSON body, copied into a
		// WSItemLists wrapper. Other fields of the list object are not sent.
		Gson gson = new Gson();
		WSItemLists wsItemLists = new WSItemLists();
		wsItemLists.blist = items.blist;
		wsItemLists.slist = items.slist;
		wsItemLists.slistHistory = items.slistHistory;
		String json = gson.toJson(wsItemLists);

		// The default dialog opens only when progress is true, which is the same case in which
		// notifyall was left out.
		if(progress)
			setProgressDialog();
		// Only REFRESH_BILLS is passed here, even when saving on a table.
		call(url.toString(), json, WSConto.class,
				success, error, CommandType.REFRESH_BILLS);

	}

	/**
	 * Park-only variant that takes the three lists separately and a long operator id. It never
	 * adds notifyall and always shows the saving dialog.
	 */
	public void saveContoSospesoOnPark(OnSuccessListener success, OnErrorListener error,
									   long operatorId, long contoSospesoId, int parkId, long contoDestId, ArrayList<POSBillItem> blist,
									   ArrayList<POSBillItem> slist, ArrayList<POSBillItem> slistHistory, boolean print, int nPersone) {

		StringBuilder url = new StringBuilder();
		url.append(getPath());

		url.append("saveonpark");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		url.append("&");
		url.append("dest=");
		url.append(contoDestId);
		url.append("&");
		url.append("park=");
		url.append(parkId);
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		url.append("&");
		url.append("sospeso=");
		url.append(contoSospesoId);
		// Same print rule as the general save: print=true is appended only on request.
		if(print) {
			url.append("&");
			url.append("print=");
			url.append(true);
		}
		url.append("&");
		url.append("npersone=");
		url.append(nPersone);

		Gson gson = new Gson();
		WSItemLists wsItemLists = new WSItemLists();
		// The three lists are placed into the wrapper as given. Null lists are passed on to Gson
		// unchanged.
		wsItemLists.blist = blist;
		wsItemLists.slist = slist;
		wsItemLists.slistHistory = slistHistory;
		String json = gson.toJson(wsItemLists);

		// The saving dialog is shown unconditionally, so callers cannot suppress it in this
		// variant.
		setProgressDialog(R.string.wait, R.string.salvataggio);

		call(url.toString(), json, WSConto.class,
				success, error, CommandType.REFRESH_BILLS);

	}

	/**
	 * Sends a caller-built string as the body to saveremoteonpark with no query parameters. It
	 * goes through syncCall, and the reply is decoded as an int array.
	 */
	public void saveTwoOrder(OnSuccessListener success, OnErrorListener error, String  list) {
		StringBuilder sb = new StringBuilder();
		sb.append(getPath());
		sb.append("saveremoteonpark");

		syncCall(sb.toString(), list, int[].class, success, error);
	}


	/**
	 * Sends an order again for printing. It uses the same client, dest, op and sospeso parameters
	 * as a table save, but has no park, print flag or npersone, and passes a null response class.
	 */
	public void retryOrderPrint(OnSuccessListener success, OnErrorListener error,
								long contoSospesoId, int operatorId, long contoId, ArrayList<POSBillItem> blist,
								ArrayList<POSBillItem> slist, ArrayList<POSBillItem> slistHistory) {

		StringBuilder url = new StringBuilder();
		url.append(getPath());

		url.append("retryorderprint");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		url.append("&");
		url.append("dest=");
		url.append(contoId);
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		url.append("&");
		url.append("sospeso=");
		url.append(contoSospesoId);

		Gson gson = new Gson();
		WSItemLists wsItemLists = new WSItemLists();
		wsItemLists.blist = blist;
		wsItemLists.slist = slist;
		wsItemLists.slistHistory = slistHistory;
		String json = gson.toJson(wsItemLists);

		// Shows the printing dialog rather than the saving one.
		setProgressDialog(R.string.wait, R.string.printing);

		// No CommandType values are passed here, unlike the save methods.
		call(url.toString(), json, null,
				success, error);

	}

	/**
	 * Table variant of the park save. It has no park parameter and, unlike saveContoSospesoOnPark,
	 * passes REFRESH_TABLES in addition to REFRESH_BILLS.
	 */
	public void saveContoSospesoOnTable(OnSuccessListener success, OnErrorListener error,
			long contoSospesoId, int operatorId, long contoId, ArrayList<POSBillItem> blist,
			ArrayList<POSBillItem> slist, ArrayList<POSBillItem> slistHistory, boolean print, int nPersone) {

		StringBuilder url = new StringBuilder();
		url.append(getPath());

		url.append("saveontable");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		url.append("&");
		url.append("dest=");
		url.append(contoId);
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		url.append("&");
		url.append("sospeso=");
		url.append(contoSospesoId);
		if(print) {
			url.append("&");
			url.append("print=");
			url.append(true);
		}
		url.append("&");
		url.append("npersone=");
		url.append(nPersone);

		Gson gson = new Gson();
		WSItemLists wsItemLists = new WSItemLists();
		wsItemLists.blist = blist;
		wsItemLists.slist = slist;
		wsItemLists.slistHistory = slistHistory;
		String json = gson.toJson(wsItemLists);

		setProgressDialog(R.string.wait, R.string.salvataggio);

		// Both refresh command types accompany a table save.
		call(url.toString(), json, WSConto.class,
				success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);

	}

	/**
	 * Sends the bill id, with the three item lists of the POSBillItemList as the body. The reply
	 * is decoded as a ProgressiveNumber, and no progress dialog is opened.
	 */
	public void reassignAccountOnTable(OnSuccessListener success, OnErrorListener error,
			int operatorId, long accountId, POSBillItemList posBillItemList) {
      
      StringBuilder url = new StringBuilder();
      url.append(getPath());

      url.append("riassegnaresiduo");
      
      url.append("?");
      url.append("client=");
      url.append(Configs.clientIndex);
      url.append("&");
      url.append("bill=");
      url.append(accountId);
      url.append("&");
      url.append("op=");
      url.append(operatorId);
      
      Gson gson = new Gson();
      WSItemLists wsItemLists = new WSItemLists();
      wsItemLists.blist = posBillItemList.blist;
      wsItemLists.slist = posBillItemList.slist;
      wsItemLists.slistHistory = posBillItemList.slistHistory;
      String json = gson.toJson(wsItemLists);

      call(url.toString(), json, ProgressiveNumber.class,
              success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
      
	}
	
	/**
	 * Always asynchronous. The overload below can run the same request through syncCall instead.
	 */
	public void getProgressivoComanda(OnSuccessListener success,
			OnErrorListener error, int mainId) {
		String url = getPath() + "getprogressivo";
		url += "?type=" + mainId;
		call(url, ProgressiveNumber.class, success, error);
	}

	public void getProgressivoComanda(OnSuccessListener success,
									  OnErrorListener error, int mainId, boolean isAsync) {
		String url = getPath() + "getprogressivo";
		url += "?type=" + mainId;
		// The URL is identical in both modes. Only the choice between call and syncCall depends on
		// isAsync.
		if (isAsync)
			call(url, ProgressiveNumber.class, success, error);
		else
			syncCall(url, ProgressiveNumber.class, success, error);
	}

	/**
	 * Here isSync only decides whether a dialog is shown. The request itself goes through call in
	 * both cases, with a null response class.
	 */
	public void resetProgressivoComanda(OnSuccessListener success,
			OnErrorListener error, int id, boolean isSync) {
		String url = getPath() + "resetprogressivo";
		url += "?type=" + id;
		if (isSync)
			setProgressDialog();
		call(url, null, success, error);
	}

	public void moveAccount(OnSuccessListener success, OnErrorListener error,
			long from, long to, int operatorId) {
		// The from and to values are sent as given, with the client index and the operator. Both
		// refresh command types are passed.
		String url = getPath() + "moveaccount";
		url += "?client=" + Configs.clientIndex;
		url += "&from=" + from;
		url += "&to=" + to;
		url += "&op=" + operatorId;
		call(url, null, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void moveAccountToHotelRoom(OnSuccessListener success, OnErrorListener error,
			long from, String to, int pmsCustomerId, int operatorId) {
		// URLEncoder produces form encoding, where a space becomes +, so each + is rewritten as
		// %20. For example, "Room 12" becomes Room%2012, and a literal plus, already encoded as
		// %2B, is unaffected.
		try {
			to = URLEncoder.encode (to, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = getPath() + "moveaccount_to_hotel";
		url += "?client=" + Configs.clientIndex;
		url += "&from=" + from;
		url += "&to=" + to;
		url += "&customer=" + pmsCustomerId;
		url += "&op=" + operatorId;
		// No CommandType values are passed for a move to a hotel room, unlike moveAccount.
		call(url, null, success, error);
	}

	public void tableAccess(int tableId, int serverId, Long oldAccountId,
							OnSuccessListener success, OnErrorListener error, String lockedBy) {
		String url = getPath() + "entertable";
		url += "?table=" + tableId;
		url += "&operator=" + serverId;
		url += "&client_index=" + Configs.clientIndex;
		url += "&locked_by=" + lockedBy;
		// A null oldAccountId still sends the parameter, with an empty value. For example, null
		// gives ...&billId= and 57L gives ...&billId=57.
		url += "&billId=" + (oldAccountId == null ? "" : oldAccountId.toString());
		// The default dialog is set before the entertable request.
		setProgressDialog();
		call(url, WSConto.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void parkAccess(OnSuccessListener success, OnErrorListener error,
						   int parkId, int serverId, String lockedBy) {
		// Same as tableAccess but for a park, and without any billId parameter.
		String url = getPath() + "enterpark";
		url += "?park=" + parkId;
		url += "&operator=" + serverId;
		url += "&client_index=" + Configs.clientIndex;
		url += "&locked_by=" + lockedBy;
		setProgressDialog();
		call(url, WSConto.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void lock(OnSuccessListener success, OnErrorListener error,
					 long accountId, int operatorId, String lockedBy) {
		// Sends the client, the account, the operator and locked_by. The reply is decoded as an
		// ApiResult, and both refresh types are passed.
		String url = getPath() + "lock";
		url += "?client=" + Configs.clientIndex;
		url += "&account=" + accountId;
		url += "&op=" + operatorId;
		url += "&locked_by=" + lockedBy;
		call(url, ApiResult.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void updateAndUnlock(OnSuccessListener success, OnErrorListener error,
			Conto conto) {
		String url = getPath() + "updateunlock";
		url += "?client=" + Configs.clientIndex;
		// Only conto.contoId is read from the bill, so conto must be non-null. No item data is
		// sent.
		url += "&conto_id=" + conto.contoId;
		call(url, ApiResult.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void annullaSospeso(OnSuccessListener success, OnErrorListener error,
			long id) {
		// Only the client index and the account id are sent. The reply is decoded as an ApiResult.
		String url = getPath() + "annullasospeso";
		url += "?client=" + Configs.clientIndex;
		url += "&account=" + id;
		call(url, ApiResult.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);

	}

	public void eliminaConto(OnSuccessListener success, OnErrorListener error,
			long id, boolean forever, long partial) {
		String url = getPath() + "eliminaconto";
		url += "?client=" + Configs.clientIndex;
		url += "&id=" + id;
		// The delete=true parameter is added only when forever is set. The partial parameter is
		// always present, placed after it.
		if (forever)
			url += "&delete=true";
		url += "&partial=" + partial;
		// The dialog opens before the request. The reply is decoded as a WSBillCount array.
		setProgressDialog();
		call(url, WSBillCount[].class, success, error, CommandType.REFRESH_BILLS);
	}

	public void riassegnaConto(OnSuccessListener success, OnErrorListener error,
			long id, long partial) {
		// Here the client index goes last and is named client_index, while most account requests
		// send it first as client.
		String url = getPath() + "riassegna";
		url += "?id=" + id;
		url += "&partial=" + partial;
		url += "&client_index=" + Configs.clientIndex;
		call(url, null, success, error, CommandType.REFRESH_BILLS);
	}

	public void closeConto(OnSuccessListener success, OnErrorListener error,
			long accountId, boolean closetable) {
		String url = getPath() + "closeconto";
		url += "?client=" + Configs.clientIndex;
		url += "&id=" + accountId;
		// The clean=1 parameter is appended only when the table should be cleared as well.
		if (closetable)
			url += "&clean=1";
		call(url, ApiResult.class, success, error, CommandType.REFRESH_BILLS);
	}

	
	/**
	 * Unlike the overload above, this version passes no CommandType in either mode. The sync flag
	 * selects syncCall or call.
	 */
	public void closeConto(OnSuccessListener success, OnErrorListener error,
			long accountId, boolean closetable, boolean sync) {
		String url = getPath() + "closeconto";
		url += "?client=" + Configs.clientIndex;
		url += "&id=" + accountId;
		if (closetable)
			url += "&clean=1";
		if (sync)
			syncCall(url, ApiResult.class, success, error);
		else
			call(url, ApiResult.class, success, error);
	}

	public void reopenConto(OnSuccessListener success, OnErrorListener error, long accountId, int serverId, String lockedBy) {
		// Sends the client, the operator, the bill id and locked_by. Only REFRESH_BILLS is passed.
		String url = getPath() + "reopenconto";
		url += "?client=" + Configs.clientIndex;
		url += "&operator=" + serverId;
		url += "&id=" + accountId;
		url += "&locked_by=" + lockedBy;

		call(url, ApiResult.class, success, error, CommandType.REFRESH_BILLS);
	}

	public void setContoDocId(OnSuccessListener success, OnErrorListener error, long contoId, long docId) {
		// Neither the client index nor the operator is sent. Only the bill id and the document id
		// are sent.
		String url = getPath() + "setcontodocid";
		url += "?id=" + contoId;
		url += "&doc_id=" + docId;
		call(url, ApiResult.class, success, error);
	}

	public void setPreconto(OnSuccessListener success, OnErrorListener error, long contoId) {
		// The reply is decoded as a WSConto, so the caller receives the updated bill.
		String url = getPath() + "setpreconto";
		url += "?client=" + Configs.clientIndex;
		url += "&account=" + contoId;
		call(url, WSConto.class, success, error, CommandType.REFRESH_BILLS);
	}

	public void test(OnSuccessListener success, OnErrorListener error) {
		String url = getPath() + "test";
		// The current time in milliseconds is appended, which makes probe URLs differ between
		// calls made in different milliseconds.
		url += "?time=" + System.currentTimeMillis();
		call(url, ApiResult.class, success, error);
	}

	public void quickTablePark(OnSuccessListener success, OnErrorListener error,
			int tableId, POSBillItemList items, OperatorList.Operator operator) {
		// The operator id comes from the id field of OperatorList.Operator. No dialog or
		// CommandType is used, and the body carries the three item lists.
		String url = getPath() + "quickpark";
		url += "?table=" + tableId;
		url += "&op=" + operator.id;
		Gson gson = new Gson();
		WSItemLists wsItemLists = new WSItemLists();
		wsItemLists.blist = items.blist;
		wsItemLists.slist = items.slist;
		wsItemLists.slistHistory = items.slistHistory;
		String json = gson.toJson(wsItemLists);
		call(url, json, ApiResult.class, success, error);
	}

	public void quickTablePick(OnSuccessListener success, OnErrorListener error,
							   int tableId, Operator operator, String lockedBy) {
		// This variant takes the persistence Operator and reads its id through getId().intValue().
		String url = getPath() + "quickpick";
		url += "?table=" + tableId;
		url += "&op=" + operator.getId().intValue();
		url += "&locked_by=" + lockedBy;
		// The default dialog is set before the quickpick request. The reply is decoded as a
		// WSConto.
		setProgressDialog();
		call(url, WSConto.class, success, error);
	}

	public void comandaSave(OnSuccessListener success, OnErrorListener error,
			Conto conto, int operatorId, int phase) {
		// Delegates with sync set to false, so the short form is asynchronous.
		comandaSave(success, error, conto, operatorId, phase, false);
	}
	
	public void comandaSave(OnSuccessListener success, OnErrorListener error,
			Conto conto, int operatorId, int phase, boolean sync) {
		// The query carries the client, the bill id, the operator and the phase, in that order.
		StringBuilder url = new StringBuilder(getPath());
		url.append("postcomanda");
		
		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		
		url.append("&");
		url.append("id=");
		url.append(conto.contoId);
		
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		
		url.append("&");
		url.append("phase=");
		url.append(phase);

		// The whole bill and the operator are wrapped in a SerialComanda and serialized as the
		// body. The phase travels only in the URL.
		SerialComanda comanda = new SerialComanda(conto, operatorId);

		Gson gson = new Gson();
		String json = gson.toJson(comanda);
		// The dialog is set before either kind of call, so it appears in both the sync and the
		// async path.
		setProgressDialog();
		if (sync) // wait for the call
			syncCall(url.toString(), json, WSConto.class, success, error);
		else // asynch call
			call(url.toString(), json, WSConto.class, success, error);
	}

	public void separatePart(OnSuccessListener success, OnErrorListener error,
			ComandaStruct newConto, Conto origConto, int operatorId) {

		// The original bill id goes in the URL, and only the phases of the new ComandaStruct are
		// serialized. The reply is decoded as a WSMoveResult, with no CommandType.
		StringBuilder url = new StringBuilder(getPath());
		url.append("separatepart");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("bill=");
		url.append(origConto.contoId);

		url.append("&");
		url.append("op=");
		url.append(operatorId);

		Gson gson = new Gson();
		String json = gson.toJson(newConto.phases);
		setProgressDialog();
		call(url.toString(), json, WSMoveResult.class, success, error);
	}

	public void movePartToAnotherTable(OnSuccessListener success,
			OnErrorListener error,
			ComandaStruct partConto, int dest, int operatorId, long contoId, String lockedBy) {

		// The destination table, the operator, the source bill id and locked_by are all query
		// parameters, while the moved phases form the body.
		StringBuilder url = new StringBuilder(getPath());
		url.append("movepart");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("table=");
		url.append(dest);

		url.append("&");
		url.append("op=");
		url.append(operatorId);

		url.append("&");
		url.append("conto_id=");
		url.append(contoId);

		url.append("&locked_by=" + lockedBy);

		Gson gson = new Gson();
		String json = gson.toJson(partConto.phases);
		setProgressDialog();
		// Unlike separatePart, this passes both refresh command types.
		call(url.toString(), json, WSMoveResult.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void setItemsAsPrinted(OnSuccessListener success, OnErrorListener error,
								  long id, ArrayList<Integer> items, int phase) {

		// The bill id and the phase are query parameters. The item indexes go in the body as a
		// JSON array, for example [3,5].
		StringBuilder url = new StringBuilder(getPath());
		url.append("setprinted");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("bill=");
		url.append(id);

		url.append("&");
		url.append("phase=");
		url.append(phase);

		Gson gson = new Gson();
		String json = gson.toJson(items);
		// A null response class is passed, so no typed result is requested.
		call(url.toString(), json, null, success, error);
	}

	/**
	 * Builds the same URL and body as setItemsAsPrinted, so the two methods send identical
	 * requests for the same arguments.
	 */
	public void setItemsAsSent(OnSuccessListener success, OnErrorListener error,
								  long id, ArrayList<Integer> items, int phase) {

		StringBuilder url = new StringBuilder(getPath());
		url.append("setprinted"); // same endpoint as setItemsAsPrinted

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("bill=");
		url.append(id);

		url.append("&");
		url.append("phase=");
		url.append(phase);

		Gson gson = new Gson();
		String json = gson.toJson(items);
		call(url.toString(), json, null, success, error);
	}

	public void saveDocCache(OnSuccessListener success, OnErrorListener error,	long documentId) {
		// Loads the local document first. Any exception from loading or from copying its fields is
		// printed, no request is made, and neither listener is called by this method.
		String url = getPath() + "savedoccache";
		try {
			Documento doc = DocumentUtils.loadDocument(documentId, false);
			Gson gson = new Gson();
			WSDocCache wsDoc = new WSDocCache();
			// The local document id is stored as original_id. deleteDocCache later identifies the
			// cached copy by that id together with client_index.
			wsDoc.original_id = doc.id;
			wsDoc.client_index = doc.client_index;
			wsDoc.timestamp = doc.timestamp;
			wsDoc.type = doc.type;
			wsDoc.progressivo = doc.progressivo;
			wsDoc.progressivo_2 = doc.progressivo_2;
			wsDoc.operator_id = doc.operator_id;
			wsDoc.id_cliente = doc.id_cliente;
			wsDoc.totale = doc.totale;
			wsDoc.chiusura_id = doc.chiusura_id;
			wsDoc.table = doc.table;
			wsDoc.storno_reason = doc.storno_reason;

			// The copied metadata forms the body. The reply is decoded as an ApiResult.
			String json = gson.toJson(wsDoc);
			call(url, json, ApiResult.class, success, error);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteDocCache(OnSuccessListener success, OnErrorListener error,long originalId, int originalCli) {
		String url = getPath() + "deletedoccache";
		// The cached copy is addressed by the original id and the client index, the same pair
		// saveDocCache stores.
		url += "?original_id=" + originalId;
		url += "&client_index=" + originalCli;
		call(url, ApiResult.class, success, error);

	}

	public void splitTable(OnSuccessListener success, OnErrorListener error,
						   int tableId, int operatorId, String lockedBy) {
		// Sends the client, the table, the operator and locked_by. The split dialog is shown, and
		// both refresh types are passed.
		StringBuilder url = new StringBuilder(getPath());
		url.append("splittable");
		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		url.append("&");
		url.append("table=");
		url.append(tableId);
		url.append("&");
		url.append("op=");
		url.append(operatorId);
		url.append("&locked_by=" + lockedBy);
		setProgressDialog(R.string.wait, R.string.dividi);
		call(url.toString(), WSConto.class, success, error, CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
	}

	public void reprintOrder(OnSuccessListener success, OnErrorListener error,
			long accountId, int clerkId, boolean split) {

		StringBuilder url = new StringBuilder(getPath());
		url.append("reprintorder");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("account=");
		url.append(accountId);

		url.append("&");
		url.append("op=");
		url.append(clerkId);

		// The split=true parameter is appended only when requested. Nothing is sent otherwise.
		if (split)
			url.append("&split=true");
		setProgressDialog(R.string.wait, R.string.printing);
		// Shows the printing dialog. A null response class is passed.
		call(url.toString(), null, success, error);

	}

	public void getOpenAccounts(OnSuccessListener success, OnErrorListener error, int clerkId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getopenaccounts");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("op=");
		url.append(clerkId);
		setProgressDialog();
		// The reply is decoded as an array of Conto objects, not WSConto.
		call(url.toString(), Conto[].class, success, error);
	}

	public void getOpenAccountsCancellations(OnSuccessListener success, OnErrorListener error, int clerkId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getopenaccountscanc");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("op=");
		url.append(clerkId);

		setProgressDialog();

		// Same parameters as getOpenAccounts, but on the cancellations endpoint. The reply is
		// decoded as a StornoItem array.
		call(url.toString(), StornoItem[].class, success, error);
	}

	public void resetTimeAttendance(OnSuccessListener success, OnErrorListener error) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("resetattendance");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		setProgressDialog();

		// Only the client index is sent, and only REFRESH_TABLES is passed.
		call(url.toString(), null, success, error, CommandType.REFRESH_TABLES);
	}

	public void logOperatorAttendance(OnSuccessListener success, OnErrorListener error, int clerkId, int login) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("logattendance");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("op=");
		url.append(clerkId);

		// action 1 is a login, any other value a logout
		if (login == 1)
			url.append("&action=login");
		else
			url.append("&action=logout");

		// No dialog is opened and no response class is given.
		call(url.toString(), null, success, error);
	}

	public void getWorkingIntervals(OnSuccessListener success, OnErrorListener error, int clerkId, long from, long to) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getclerkwork");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("op=");
		url.append(clerkId);

		url.append("&");
		url.append("start=");
		// The start and end bounds are sent as the longs passed in, unchanged. The reply is
		// decoded as TimeAndAttendance.
		url.append(from);

		url.append("&");
		url.append("end=");
		url.append(to);

		setProgressDialog();

		call(url.toString(), TimeAndAttendance.class, success, error);
	}

	public void getOpenAccountsCount(OnSuccessListener success, OnErrorListener error) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("openaccountscount");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		// The dialog strings are resolved from the context here rather than passed as resource
		// ids. A null response class follows.
		setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));

		call(url.toString(), null, success, error);
	}

	public void getOpenAccountsDetails(OnSuccessListener success, OnErrorListener error, int operatorId, boolean showDialog) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("openaccountsdetails");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);
		// A negative operatorId leaves op out entirely, while 0 and above are sent. For example,
		// -1 gives openaccountsdetails?client=C, and 4 gives ...&op=4.
		if (operatorId>=0) {
			url.append("&");
			url.append("op=");
			url.append(operatorId);
		}
		if (showDialog)
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));

		call(url.toString(), WSOpenBillsDetails.class, success, error);
	}

	public void getTABookings(OnSuccessListener success, OnErrorListener error, int operatorId, boolean isAsync) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("gettakeaway");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("op=");
		url.append(operatorId);

		// The dialog is shown in both modes. isAsync only selects between call and syncCall, with
		// a TABooking array as the reply.
		setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
		if (isAsync)
			call(url.toString(), TABooking[].class, success, error);
		else
			syncCall(url.toString(), TABooking[].class, success, error);
	}

	public void newTakeawayAccount(OnSuccessListener success, OnErrorListener error,
								   TABooking booking, POSBillItemList orderItems,
								   int operatorId) {
		// Delegates with showDialog set to true.
		newTakeawayAccount(success, error, booking, orderItems, operatorId, true);
	}

	public void newTakeawayAccount(OnSuccessListener success, OnErrorListener error, 
			TABooking booking, POSBillItemList orderItems,
			int operatorId, boolean showDialog) {
		
		StringBuilder sb = new StringBuilder(getPath());
		sb.append("newtakeaway");

		WSTABooking wsBooking = new WSTABooking();
		wsBooking.booking = booking;
		// Only blist and slist are copied into the booking's itemLists, and slistHistory is not
		// copied. These assignments need itemLists to be already created inside a new WSTABooking.
		wsBooking.itemLists.blist = orderItems.blist;
		wsBooking.itemLists.slist = orderItems.slist;

		Gson gson = new Gson();
	    String posBooking = gson.toJson(wsBooking);

	    sb.append("?");
		sb.append("client=");
		sb.append(Configs.clientIndex);

		sb.append("&");
		sb.append("op=");
		sb.append(operatorId);
		
		if(showDialog)
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
		// The booking and its items form one JSON body. The reply is decoded as a single
		// TABooking.
		call (sb.toString(), posBooking, TABooking.class, success, error);
	}

	public void overwriteTakeawayAccount(OnSuccessListener success, OnErrorListener error, 
			long id, POSBillItemList items, int operatorId) {
		
		StringBuilder sb = new StringBuilder(getPath());
		sb.append("overwritetakeaway");

		// As in newTakeawayAccount, only blist and slist are copied. The booking's account id goes
		// in the URL, and a null response class is passed.
		WSItemLists wsItemLists = new WSItemLists();
		wsItemLists.blist = items.blist;
		wsItemLists.slist = items.slist;
	
		Gson gson = new Gson();
	    String json = gson.toJson(wsItemLists);

	    sb.append("?");
		sb.append("client=");
		sb.append(Configs.clientIndex);

		sb.append("&");
		sb.append("account=");
		sb.append(id);

		sb.append("&");
		sb.append("op=");
		sb.append(operatorId);
		
		setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
		call (sb.toString(), json, null, success, error);
	}

	public void updateTakeawayAccount(OnSuccessListener success, OnErrorListener error, 
			TABooking tabooking, int operatorId) {
		
		StringBuilder sb = new StringBuilder(getPath());
		sb.append("updatetakeaway");

		Gson gson = new Gson();
	    // The whole TABooking is serialized as the body, with no item lists added separately.
	    String json = gson.toJson(tabooking);

	    sb.append("?");
		sb.append("client=");
		sb.append(Configs.clientIndex);
		
		sb.append("&");
		sb.append("op=");
		sb.append(operatorId);
		
		setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
		call (sb.toString(), json, TABooking.class, success, error);
	}


	public void setTakeawayAccountPayed(OnSuccessListener success, OnErrorListener error, long id, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("paytakeaway");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("accountId=");
		url.append(id);

		url.append("&");
		url.append("op=");
		url.append(operatorId);

		// Sends the account id as accountId with the operator. No dialog is shown, and the reply
		// is decoded as a TABooking.
		call(url.toString(), TABooking.class, success, error);
	}

	public void setTakeawayAccountDelivered(OnSuccessListener success, OnErrorListener error, long id) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("delivertakeaway");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("booking=");
		url.append(id);

		// Sends the booking id and the client only. There is no operator, dialog or response
		// class.
		call(url.toString(), null, success, error);
	}

	public void updateTakeawayAccountStatus(OnSuccessListener success, OnErrorListener error, 
			long id, int setMask, int clearMask) {

		StringBuilder url = new StringBuilder(getPath());
		url.append("updatetakeawaystatus");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		url.append("booking=");
		url.append(id);

		// Both masks go into the URL as decimal integers. For example, setMask 4 and clearMask 1
		// give ...&setMask=4&clearMask=1.
		url.append("&");
		url.append("setMask=");
		url.append(setMask);

		url.append("&");
		url.append("clearMask=");
		url.append(clearMask);

		call(url.toString(), null, success, error);
	}

	public void deleteTABooking(OnSuccessListener success, OnErrorListener error, long bookingId, 
			long accountId, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("deltakeaway");

		url.append("?");
		url.append("client=");
		url.append(Configs.clientIndex);

		url.append("&");
		// Sends both the booking id and its account id, with the operator. The reply is decoded as
		// a TABooking array.
		url.append("bookId=");
		url.append(bookingId);

		url.append("&");
		url.append("accountId=");
		url.append(accountId);

		url.append("&");
		url.append("op=");
		url.append(operatorId);

		setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));

		call(url.toString(), TABooking[].class, success, error);
	}

	public void getNProgressiviTallon(OnSuccessListener success, OnErrorListener error, int n, boolean isAsync) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getprogrtallon");

		url.append("?");
		// Only the requested count n is sent, with no client index. The reply is decoded as a
		// ProgressiveNumber array, presumably one per requested number.
		url.append("num=");
		url.append(n);

		if (isAsync)
			call(url.toString(), ProgressiveNumber[].class, success, error);
		else
			syncCall(url.toString(), ProgressiveNumber[].class, success, error);
	}

	public void setCounters(OnSuccessListener success, OnErrorListener error, ArrayList<WSKeyValue> counters) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("setcounters");

		Gson gson = new Gson();
		// The counters are serialized as a JSON array of WSKeyValue entries and sent as the body
		// of setcounters.
		String json = gson.toJson(counters);

		call(url.toString(), json, null, success, error);
	}

	public void getNumberResetProgressiveTallon(OnSuccessListener success, OnErrorListener error) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getnumberresetprogressivetallon");

		// Takes no parameters, and a null response class is passed. The same pattern is used by
		// the two getters that follow.
		call(url.toString(), null, success, error);
	}

	public void getValueBooleanResetCountersWithDailyClosure(OnSuccessListener success, OnErrorListener error) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getvaluebooleanenableresetcounterswithdailyclosure");

		call(url.toString(), null, success, error);
	}

	public void getValueBooleanEnableNumberingForCategory(OnSuccessListener success, OnErrorListener error) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getvaluebooleanenablenumberingforcategories");

		call(url.toString(), null, success, error);
	}

	public void getValuesCounterForCategoryTallon(OnSuccessListener success, OnErrorListener error, boolean isAsync) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getvaluescounterforcategorytallon");

		// The mode only selects between call and syncCall, with no dialog and no response class.
		if (isAsync)
			call(url.toString(), null, success, error);
		else
			syncCall(url.toString(), null, success, error);
	}

	public void setCounterCategoryTallon(OnSuccessListener success, OnErrorListener error, HashMap hm, boolean isAsync) {
		StringBuilder url = new StringBuilder(getPath());

		Gson gson = new Gson();
	    // The raw HashMap is serialized before the endpoint name is appended. This order is
	    // harmless because the JSON does not depend on the URL.
	    String json = gson.toJson(hm);

		url.append("setcountercategorytallon");

		if (isAsync)
			call(url.toString(), json, null, success, error);
		else
			syncCall(url.toString(), json, null, success, error);
	}

	public void tadSessionStart(OnSuccessListener success, OnErrorListener error, int tableId) {
		// The public wrapper always opens the dialog by passing true.
		tadSessionStart(success, error, tableId, true);
	}

	public void tadSessionStop(OnSuccessListener success, OnErrorListener error, String sessionId) {
		// The public wrapper always opens the dialog by passing true.
		tadSessionStop(success, error, sessionId, true);
	}

	private void tadSessionStatus(OnSuccessListener success, OnErrorListener error, String sessionId) {
		// The private wrapper fixes the dialog on, in the same way as the start and stop wrappers.
		tadSessionStatus(success, error, sessionId, true);
	}

	private void tadSessionStart(OnSuccessListener success, OnErrorListener error, int tableId, boolean showDialog) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("tadssessionstart");

		url.append("?");
		// The table id is the only parameter. The reply is decoded as a Boolean.
		url.append("table_id=");
		url.append(tableId);

		if (showDialog)
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
		call(url.toString(), Boolean.class, success, error);
	}

	private void tadSessionStop(OnSuccessListener success, OnErrorListener error, String sessionId, boolean showDialog) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("tadsessionstop");

		url.append("?");
		url.append("session_id=");
		// The session id is appended to the URL as given. The reply is decoded as a Boolean.
		url.append(sessionId);

		if (showDialog)
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));

		call(url.toString(), Boolean.class, success, error);
	}

	private void tadSessionStatus(OnSuccessListener success, OnErrorListener error, String sessionId,
			boolean showDialog) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("tadsessionstatus");

		url.append("?");
		url.append("session_id=");
		url.append(sessionId);

		if (showDialog)
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));

		// The reply is decoded as a String, unlike the Boolean returned by start and stop.
		call(url.toString(), String.class, success, error);

	}

	public void getBillItemLists(OnSuccessListener success, OnErrorListener error, ArrayList<Long> contoIdList) {
		String url = getPath() + "getbillitemlists";
		try {
			Gson gson = new Gson();
			// The bill ids are sent as a JSON array, for example [12,13]. The reply is decoded as
			// a WSConto array. Any exception is printed, and no request follows.
			String json = gson.toJson(contoIdList);
			setProgressDialog(context.getString(R.string.wait), context.getString(R.string.processing));
			call(url, json, WSConto[].class, success, error);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkTableServer(OnSuccessListener success, OnErrorListener error, boolean isAsync) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("tableserver");

		// Takes no parameters. The reply is decoded as an Integer, either through call or through
		// syncCall.
		if (isAsync)
			call(url.toString(), Integer.class, success, error);
		else
			syncCall(url.toString(), Integer.class, success, error);

	}

	public void getCurrentShift(OnSuccessListener success, OnErrorListener error, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getcurrentshift");

		url.append("?");
		url.append("operator=");
		url.append(operatorId);

		// Only the operator id is sent. The reply is decoded as a Shifts.Shift.
		call(url.toString(), Shifts.Shift.class, success, error);
	}

	public void addDocumentToBillRecap(int contoIndex, int operatorId, long documentId, double totale, int clientIndex) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("adddocumentbillrecap");

		url.append("?");
		url.append("conto=");
		url.append(contoIndex);

		url.append("&");
		url.append("operator=");
		url.append(operatorId);

		url.append("&");
		url.append("doc=");
		url.append(documentId);

		url.append("&");
		url.append("totale_documento=");
		// StringBuilder.append(double) writes the Java text form of the total. For example, 12.5
		// gives totale_documento=12.5, and 10 gives totale_documento=10.0.
		url.append(totale);

		url.append("&");
		url.append("client_index=");
		url.append(clientIndex);

		// A null response class and null listeners are passed, so the caller receives no
		// notification of the outcome.
		call(url.toString(), null, null, null);
	}

	public void updateBillRecap(long contoIndex, int operatorId, int clientIndex) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("updatebillrecap");

		url.append("?");
		url.append("conto=");
		url.append(contoIndex);

		url.append("&");
		url.append("operator=");
		url.append(operatorId);

		url.append("&");
		url.append("client_index=");
		url.append(clientIndex);

		// Same fire-and-forget pattern as addDocumentToBillRecap, here with a long bill index.
		call(url.toString(), null, null, null);
	}

	public void getCurrentShifts(OnSuccessListener success, OnErrorListener error) {
		String url = getPath() + "getcurrentshifts";

		// A TypeToken is used because a class literal cannot express the generic
		// ArrayList<Shifts.Shift>. This call overload therefore receives a Type.
		call(url, new TypeToken<ArrayList<Shifts.Shift>>() {
		}.getType(), success, error);
	}

	public void getFreeOperators(OnSuccessListener success, OnErrorListener error) {
		String url = getPath() + "getfreeoperators";

		// Same TypeToken approach, here for a list of persistence Operator objects.
		call(url, new TypeToken<ArrayList<Operator>>() {
		}.getType(), success, error);
	}


	public void getShiftWalletReportElements(OnSuccessListener success,
											 OnErrorListener error, String query) {
		// The dialog is set before the URL is even built.
		setProgressDialog(context.getResources().getString(R.string.wait),
				context.getResources().getString(R.string.computing_statistics));

		StringBuilder url = new StringBuilder(getPath());

		url.append("getshiftwalletreportelements");
		url.append("?");
		// The query is appended verbatim after the question mark, so the caller must pass it
		// already formatted. For example, a=1&b=2 gives getshiftwalletreportelements?a=1&b=2.
		url.append(query);

		call(url.toString(), new TypeToken<ArrayList<ShiftsReportFragment.ShiftWalletReportElement>>() {
		}.getType(), success, error);
	}

	public void getShiftSummaryElements(OnSuccessListener success,
										OnErrorListener error, String query) {
		// The statistics dialog opens first, as in the wallet report.
		setProgressDialog(context.getResources().getString(R.string.wait),
				context.getResources().getString(R.string.computing_statistics));

		StringBuilder url = new StringBuilder(getPath());

		url.append("getshiftsummaryelements");
		url.append("?");
		url.append(query);

		// The reply is decoded through a TypeToken into a list of OperatorsShiftSummary.
		call(url.toString(), new TypeToken<ArrayList<ShiftsReportFragment.OperatorsShiftSummary>>() {
		}.getType(), success, error);
	}


	public void deleteBillRecap(long contoIndex, int clientIndex) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("deletebillrecap");

		url.append("?");
		url.append("conto=");
		url.append(contoIndex);

		url.append("&");
		url.append("client_index=");
		url.append(clientIndex);

		// Fire-and-forget: there are no listeners and no response class.
		call(url.toString(), null, null, null);
	}

	public void resetShifts() {
		String url = getPath() + "resetshifts";

		// Takes no parameters and passes no listeners, so no result reaches the caller.
		call(url, null, null, null);
	}

	public void getOpenTablesByOperator(OnSuccessListener success, OnErrorListener error, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getopentablebyoperator");

		url.append("?");
		url.append("operator=");
		url.append(operatorId);

		// The reply is decoded as a list of strings.
		call(url.toString(), new TypeToken<ArrayList<String>>() {
		}.getType(), success, error);
	}

	public void trasnferBill(int conto, int idOperator) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("transferbill");

		url.append("?");
		url.append("conto=");
		url.append(conto);

		url.append("&");
		url.append("operator=");
		url.append(idOperator);

		// Moves one bill to the given operator. No listeners are passed, so no result is reported.
		call(url.toString(), null, null, null);
	}

	public void transferBills(int opIdo, int opIdDest) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("transferbills");

		url.append("?");
		url.append("origin=");
		url.append(opIdo);

		url.append("&");
		url.append("destination=");
		url.append(opIdDest);

		// Sends the origin and destination operator ids. No listeners are passed, so no result is
		// reported.
		call(url.toString(), null, null, null);
	}

	public void getGetLastWallet(OnSuccessListener success, OnErrorListener error, int idOperator) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getlastwallet");

		url.append("?");
		url.append("operator=");
		url.append(idOperator);

		// Only the operator id is sent. The reply is decoded as a Double.
		call(url.toString(), Double.class, success, error);
	}

	public void openShift(OnSuccessListener success, OnErrorListener error, int idOperator, int operatorId_opener,
						  int previousShift_id, double startingValue, String walletElement) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("openshift");

		url.append("?");
		url.append("operator=");
		url.append(idOperator);

		url.append("&");
		url.append("opener=");
		url.append(operatorId_opener);

		url.append("&");
		url.append("previous=");
		url.append(previousShift_id);

		url.append("&");
		url.append("start=");
		// The starting value is written in Java double text form. For example, 50 gives
		// start=50.0.
		url.append(startingValue);

		url.append("&");
		url.append("operations=");
		// The wallet text is URL encoded as UTF-8.
		try {
			// String.valueOf turns a null walletElement into the text null before encoding.
			// URLEncoder writes spaces as + here, with no rewrite to %20.
			url.append(URLEncoder.encode(String.valueOf(walletElement), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		call(url.toString(), null, success, error);
	}

	public void closeShift(OnSuccessListener success, OnErrorListener error, int idOperator,
						   int idShift, double endValue) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("closeshift");

		url.append("?");
		url.append("operator=");
		url.append(idOperator);

		url.append("&");
		url.append("shift=");
		url.append(idShift);

		url.append("&");
		url.append("end=");
		url.append(endValue);

		// Sends the operator, the shift id and the closing value. A null response class is passed.
		call(url.toString(), null, success, error);
	}

	public void addWalletOperation(OnSuccessListener success, OnErrorListener error, int type, double value,
								   long time, int shiftId, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("addwalletoperation");

		url.append("?");
		url.append("operator=");
		// The operator comes first in the URL even though it is the last parameter of the method.
		// The reply is decoded as an Integer.
		url.append(operatorId);

		url.append("&");
		url.append("type=");
		url.append(type);

		url.append("&");
		url.append("value=");
		url.append(value);

		url.append("&");
		url.append("time=");
		url.append(time);

		url.append("&");
		url.append("shift=");
		url.append(shiftId);

		call(url.toString(), Integer.class, success, error);
	}

	public void deleteWalletOperation(int idDb) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("deletewalletoperation");

		url.append("?");
		url.append("id=");
		url.append(idDb);

		// Only the id is sent. No listeners are passed, so no result is reported.
		call(url.toString(), null, null, null);
	}

	public void updateWalletForChangeShift(OnSuccessListener success, OnErrorListener error, int shiftId,
										   int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("updatewalletchangeshift");

		url.append("?");
		url.append("shift=");
		url.append(shiftId);

		url.append("&");
		url.append("operator=");
		url.append(operatorId);

		// Sends the shift and the operator. The reply is decoded as a Double.
		call(url.toString(), Double.class, success, error);
	}

	public void getCurrentShiftTotals(OnSuccessListener success, OnErrorListener error, int operatorId) {
		StringBuilder url = new StringBuilder(getPath());
		url.append("getcurrentshifttotals");

		url.append("?");
		url.append("operator=");
		url.append(operatorId);

		// Only the operator id is sent. The reply is decoded as a primitive double array.
		call(url.toString(), double[].class, success, error);
	}
	
}
