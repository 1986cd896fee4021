/*
 * Routes REST calls from the embedded HTTP server to handlers for bills (Conto), tables, parks,
 * take-away bookings, counters, cached documents and operator shifts. serve cuts a fixed-length
 * prefix off the URI and compares the rest, ignoring case, against a long chain of route names. It
 * hands the session to a private handler, and a route with no match gets WebServices.return404().
 * Handlers read query parameters with getParms(); write routes call parseBody, whose raw JSON text
 * arrives under the "postData" key. Many handlers load a Conto by id, change it through Conto,
 * ListaConti, PosGestioneContiUtils, Shifts or direct SQLite calls on Static.dataBase, and reply
 * with a Gson-serialized ApiResult inside an HTTP 200, so callers read success from the result
 * code rather than the HTTP status; several also lock or unlock the bill and broadcast
 * AccountServerNotification events so other clients refresh.
 */
package com.ixvibex.pos.httpd.rest.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.ArchiveManagement;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.BillSignature;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.bills.PastAccountsDlg;
import com.ixvibex.pos.bills.RemoteBillHandler;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.hotel.MoveTavoloToHotelRoom;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSDocCache;
import com.ixvibex.pos.httpd.rest.data.WSItemLists;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.httpd.rest.data.WSMoveResult;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.httpd.rest.data.WSTABooking;
import com.ixvibex.pos.httpd.twoOrder.TwoOrderData;
import com.ixvibex.pos.httpd.twoOrder.TwoOrderHeadings;
import com.ixvibex.pos.httpd.twoOrder.TwoOrderRow;
import com.ixvibex.pos.order.ComandaData;
import com.ixvibex.pos.order.ComandaPhase;
import com.ixvibex.pos.order.ComandaStruct;
import com.ixvibex.pos.order.DeletedItemList;
import com.ixvibex.pos.order.GestioneTavoli;
import com.ixvibex.pos.order.Lockable;
import com.ixvibex.pos.order.MoveTavoloTask;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.order.PosGestioneContiUtils;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.print.POSPrintNonFiscalBill;
import com.ixvibex.pos.print.POSReprintOrderTask;
import com.ixvibex.pos.print.PrintWarning;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.stats.ShiftsReportFragment;
import com.ixvibex.pos.stats.TimeAndAttendance;
import com.ixvibex.pos.tad.services.TadOffDigService;
import com.ixvibex.pos.tad.services.TadServiceInterface;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.take_away.TABookings;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.CountersCategoryTallon;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.StornoItemList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.ixvibex.sync.SerialComanda;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.operator.OperatorService;
import com.lorlarix.ats.services.product.ProductService;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerAccountsApi {
	
	/**
	 * Message paired with result code 401 by handleAccessTableRequest, both when a table already
	 * has bills and when the requested bill is locked.
	 */
	public static final String BILL_LOCKED = "bill locked";
	/**
	 * Android context used for string resources, building bill item lists, printing and the
	 * pre-bill documents; handlers that log shifts use PosApplication.getInstance() instead.
	 */
	Context context;
	/**
	 * Resolves operator ids from request parameters into Operator records that are passed to
	 * printing, bill saving, logging and report building.
	 */
	private OperatorService operatorService;

	/**
	 * Each new instance calls NetworkConfiguration.clearClientsNode() before it serves anything,
	 * so creating the API object also resets that network state.
	 */
	public ServerAccountsApi(Context context) {
		this.context = context;
		operatorService = OperatorService.INSTANCE;
		NetworkConfiguration.clearClientsNode();
	}
	
	/**
	 * Single entry point: the first route name that matches wins, and each match returns at once,
	 * so adding a route means inserting one more if-block anywhere before the final 404. Names are
	 * compared with equalsIgnoreCase, so "GetBills" and "getbills" reach the same handler.
	 */
	public Response serve(IHTTPSession session){
		String uri = session.getUri();
		
		// The URI must be at least 21 characters long or substring throws
		// StringIndexOutOfBoundsException; whatever follows the first 21 characters is the route
		// name tested below.
		uri = uri.substring(21);
		Log.d("ServerAccountsApi","*** API called "+uri);
		if(uri.equalsIgnoreCase("test")){
			return handleTestRequest(session);
		}
		if(uri.equalsIgnoreCase("entertable")){
			return handleAccessTableRequest(session);
		}
		if(uri.equalsIgnoreCase("enterpark")){
			return handleAccessParkRequest(session);
		}
		if(uri.equalsIgnoreCase("getbillcount")){
			return handleGetBillCountRequest(session);
		}
		if(uri.equalsIgnoreCase("getprogrtallon")){
			return handleGetNTallonProgressiveRequest(session);
		}
		if(uri.equalsIgnoreCase("getnumberresetprogressivetallon")){
			return handleGetNumberResetProgressiveTallonRequest(session);
		}
		if(uri.equalsIgnoreCase("getvaluebooleanenableresetcounterswithdailyclosure")){
			return handleGetValueBooleanEnableResetCountersWithDailyClosure(session);
		}
		if(uri.equalsIgnoreCase("getvaluebooleanenablenumberingforcategories")){
			return handleGetValueBooleanEnableNumberingForCategory(session);
		}
		if(uri.equalsIgnoreCase("getvaluescounterforcategorytallon")){
			return handlgeGetValuesCounterForCategoryTallon(session);
		}
		if(uri.equalsIgnoreCase("setcounters")) {
			return handleSetCountersRequest(session);
		}
		if(uri.equalsIgnoreCase("setcountercategorytallon")){
			return handleSetCounterCategoryTallon(session);
		}
		if(uri.equalsIgnoreCase("getparks")){
			return handleGetParksRequest(session);
		}
		if(uri.equalsIgnoreCase("getfrontendbills")){
			return handleGetFrontendBillsRequest(session);
		}
		if(uri.equalsIgnoreCase("gettableclosedbills")){
			return handleGetTableClosedBillsRequest(session);
		}
		if(uri.equalsIgnoreCase("getparkclosedbills")){
			return handleGetParkClosedBillsRequest(session);
		}
		if(uri.equalsIgnoreCase("editpark")){
			return handleEditParkRequest(session);
		}
		if(uri.equalsIgnoreCase("newpark")){
			return handleNewParkRequest(session);
		}
		if(uri.equalsIgnoreCase("getprogressivo")){
			return handleProgressivoComandaRequest(session);
		}
		if(uri.equalsIgnoreCase("postcomanda")){
			return handlePostComandaRequest(session);
		}
		if(uri.equalsIgnoreCase("setprinted")){
			return handleSetPrintedRequest(session);
		}
		if(uri.equalsIgnoreCase("splittable")){
			return handleSplitTableRequest(session);
		}
		if(uri.equalsIgnoreCase("reprintorder")){
			return handleReprintOrderRequest(session);
		}
		if(uri.equalsIgnoreCase("separatepart")){
			return handleSeparatePartRequest(session);
		}
		if(uri.equalsIgnoreCase("movepart")){
			return handleMovePartRequest(session);
		}
		if(uri.equalsIgnoreCase("saveonpark")){
			return handleParkContoRequest(session);
		}
        if(uri.equalsIgnoreCase("saveremoteonpark")){
            return handleTwoOrderArray(session);
        }
		if(uri.equalsIgnoreCase("saveontable")){
			return handleTableContoRequest(session);
		}
		if(uri.equalsIgnoreCase("retryorderprint")){
			return handlePrintRetryRequest(session);
		}
		if(uri.equalsIgnoreCase("riassegnaresiduo")){
			return handleRiassegnaResiduoRequest(session);
		}
		if(uri.equalsIgnoreCase("resetprogressivo")){
			return handleResetProgressivoComandaRequest(session);
		}
		if(uri.equalsIgnoreCase("moveaccount")){
			return handleMoveTableRequest(session);
		}
		if(uri.equalsIgnoreCase("moveaccount_to_hotel")) {
			return handleMoveTableToHotelRoomRequest(session);
		}
		if(uri.equalsIgnoreCase("updateunlock")){
			return handleUpdateAccountRequest(session);
		}
		if(uri.equalsIgnoreCase("annullasospeso")){
			return handleAnnullaSospesoRequest(session);
		}
		if(uri.equalsIgnoreCase("lock")){
			return handleLockAccountRequest(session);
		}
		if(uri.equalsIgnoreCase("quickpick")){
			return handleQuickPickRequest(session);
		}
		if(uri.equalsIgnoreCase("quickpark")){
			return handleQuickParkRequest(session);
		}
		if(uri.equalsIgnoreCase("getopenaccounts")){
			return handleGetOpenAccountsRequest(session);
		}
		if(uri.equalsIgnoreCase("gettakeaway")){
			return handleGetTABookingsRequest(session);
		}
		if(uri.equalsIgnoreCase("deltakeaway")){
			return handleDeleteTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("newtakeaway")){
			return handleNewTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("updatetakeaway")){
			return handleUpdateTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("overwritetakeaway")){
			return handleOverwriteTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("paytakeaway")){
			return handlePayTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("delivertakeaway")){
			return handleDeliverTABookingRequest(session);
		}
		if(uri.equalsIgnoreCase("updatetakeawaystatus")){
			return handleUpdateTABookingStatusRequest(session);
		}
		if(uri.equalsIgnoreCase("openaccountscount")){
			return handleGetOpenAccountsCountRequest(session);
		}
		if(uri.equalsIgnoreCase("openaccountsdetails")){
			return handleGetOpenAccountsDetailsRequest(session);
		}
		if(uri.equalsIgnoreCase("getopenaccountscanc")){
			return handleGetOpenAccountsCancellationRequest(session);
		}
		if(uri.equalsIgnoreCase("getclerkwork")){
			return handleGetClerkWorkRequest(session);
		}
		if(uri.equalsIgnoreCase("logattendance")){
			return handleLogOperatorAttendanceRequest(session);
		}
		if(uri.equalsIgnoreCase("resetattendance")){
			return handleResetTimeAttendanceRequest(session);
		}
		
		
		// Room list served inline, with no parameters, straight from
		// WebServices.writeJsonRoomList().
		if(uri.equalsIgnoreCase("getrooms")){
			String json = WebServices.writeJsonRoomList();
			return  Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		// status=busy (any case) sets mode 1, which asks writeJsonTableList for busy tables only;
		// a missing or different status lists every table. This route adds the
		// "Access-Control-Allow-Origin: *" header, which no other route in this class sets.
		if(uri.equalsIgnoreCase("gettables")){
			int mode = 0;
			String status = session.getParms().get("status");
			if(status != null) {
				if(status.equalsIgnoreCase("busy"))
					mode = 1;
			}
			String json = WebServices.writeJsonTableList(mode==1);
			Response response = Response.newFixedLengthResponse(Status.OK, "application/json", json);
			response.addHeader("Access-Control-Allow-Origin", "*");
			return response;
		}
		// getbills and getfloor differ only in the flag passed to writeJsonBillList: true here,
		// false for getfloor.
		if(uri.equalsIgnoreCase("getbills")){
			String json = WebServices.writeJsonBillList(context, true);
			return  Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		if(uri.equalsIgnoreCase("delpark")){
			return handleDeleteParksRequest(session);
		}
		if(uri.equalsIgnoreCase("cleartable")){
			return handleClearTableRequest(session);
		}
		if(uri.equalsIgnoreCase("delclosed")){
			return handleDeleteClosedBillRequest(session);
		}
		if(uri.equalsIgnoreCase("reset")){
			return handleResetBillsRequest(session);
		}
		if(uri.equalsIgnoreCase("getfloor")){
			String json = WebServices.writeJsonBillList(context, false);
			return  Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		if(uri.equalsIgnoreCase("closeconto")){
			return handleCloseContoRequest(session);
		}
		if(uri.equalsIgnoreCase("reopenconto")){
			return handleReopenContoRequest(session);
		}
		if(uri.equalsIgnoreCase("setcontodocid")){
			return handleSetContoDocIdRequest(session);
		}
		if(uri.equalsIgnoreCase("setpreconto")){
			return handleSetPrecontoRequest(session);
		}
		if(uri.equalsIgnoreCase("eliminaconto")){
			return handleEliminaContoRequest(session);
		}
		if(uri.equalsIgnoreCase("riassegna")){
			return handleRiassegnaContoRequest(session);
		}
		if(uri.equalsIgnoreCase("getcomanda")){
			return handleGetComandaRequest(session);
		}
		if(uri.equalsIgnoreCase("getbill")){
			return handleGetBillRequest(session);
		}
		if(uri.equalsIgnoreCase("getbillbydocid")){
			return handleGetBillByDocIdRequest(session);
		}
		// Unlike most routes, this name and the four lock routes below it keep a leading slash, so
		// the part after the 21-character prefix must itself begin with "/" to match.
		if(uri.equalsIgnoreCase("/getBillRemote")){
			Map<String, String> params = session.getParms();
			String billId = params.get("bill");
			long contoId = 0;
			String tableId = params.get("table");
			String operatorId = params.get("operator");
			String lockedById = params.get("locked_by");
			String json = "";
			// Bad or missing numbers only print a stack trace and leave the id at 0, which then
			// decides the branch taken below.
			try{
				contoId = Long.parseLong(billId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			int tavoloId = 0;
			try{
				tavoloId = Integer.parseInt(tableId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			int opId = 0;
			try{
				opId = Integer.parseInt(operatorId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The operator is fetched even when opId stayed 0; it is later given to
			// RemoteBillHandler and the pre-bill document.
			Operator oper = operatorService.GetOperator(opId);
			Conto conto = null;
			
			// Three outcomes: a bill id above 0 prints a pre-bill and closes that bill; otherwise
			// a table id above 0 just locks the table's first bill and answers "[]"; with both at
			// 0 the response body stays "" with status 200.
			if(contoId > 0){
				conto = new Conto(contoId);
				// The bill is unlocked first and its locker is read afterwards; the check then
				// accepts a locker of -1 or the requesting operator, and anyone else gets HTTP
				// 401.
				conto.unlock();
				int lockerOperatorId = conto.getLockerOperatorId();
				if(lockerOperatorId == -1||lockerOperatorId ==opId)
					lockContoTavolo(conto, opId,lockedById);
				else
					return Response.newFixedLengthResponse(Status.UNAUTHORIZED, "application/json", 
							"[\"locked\":\""+opId+"\"]\"");
				RemoteBillHandler rbh = new RemoteBillHandler(context, null, conto, oper);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();
				// Builds the bill's item list from the database; getTotale and, in VAT-exclusive
				// mode, getTotaleTax are called on it before service charge and aggregation are
				// applied.
				POSBillItemList vect=POSBillItemList.createWithConto(context, conto);
				vect.getTotale();
				Counters pc =Counters.getInstance();//public progressive counter
				if (Configs.vat_exclusive) {
					vect.getTotaleTax();
				}
				int printerWidth = DeviceList.getStampantePreconti(context).printerWidth;
				boolean vat_exclusive = Configs.vat_exclusive;
				// With automatic service charge on, the charge is removed and added again, so it
				// is rebuilt from the list as it stands now.
				if (vect.applyAutomaticServiceCharge) {
					vect.removeServiceCharge();
					vect.addServiceCharge();
				}
				// Table service VAT is applied to real tables, virtual tables and customer (park)
				// bills alike.
				if(conto.isVirtualTable() || conto.isRealTable() || conto.isCustomer()){
					vect.applyTableServiceVat();
				}
				// aggregateMenuItems returns a list that replaces vect, so the later steps and
				// rbh.billList see menu items already grouped.
				vect = Menu.aggregateMenuItems(vect);	
				
				PaymentDoc billDoc = new PaymentDoc();
				billDoc.setContext(context);
				billDoc.setPosBillItemList(vect);
				billDoc.setOperator(oper);
				billDoc.setConto(conto);
				// The remote pre-bill document is built from the prepared list, operator and bill
				// before any extra lines are appended to it.
				PrintableDocument ps = billDoc.getPrecontoRemote();
				// Reads extralines1 through extralines9 (i runs 1..9); underscores become spaces
				// and empty values are skipped, so extralines3=Thank_you adds the line "Thank you"
				// to the pre-bill.
				for (int i = 1; i<10; ++i) {
					String el = params.get("extralines"+i);
					if (el != null && el.length() > 0) {
						el = el.replace("_", " ");
						ps.addLine(el);
					}
				}
				conto.setPreconto(true);
				
				// Printed as document type 1 with the current public receipt progressive;
				// printBillRemote(3) returns the printable documents, and that list, serialized
				// with nulls kept, becomes the response body.
				POSPrintNonFiscalBill nonFiscalBill = new POSPrintNonFiscalBill(context, true);
				nonFiscalBill.documento = 1;
				nonFiscalBill.progressivo = pc.getProgressivoScontrini();
				nonFiscalBill.inputDoc = ps;
				ArrayList<PrintableDocument> psList = nonFiscalBill.printBillRemote(3);
				json = gson.toJson(psList);
				
				rbh.billList = vect;
				// cardId is parsed without a catch, so a non-numeric value throws
				// NumberFormatException out of serve; -1 means no card, any other value sets
				// rbh.cardId and payment 1 before closing.
				String cardId = params.get("cardId");
				if (cardId != null && cardId.length() > 0) {
					int block = Integer.parseInt(cardId);
					if (block != -1) {
						rbh.cardId = block;
						rbh.payment = 1;
					}
				}
				// The bill is closed only after the pre-bill JSON has been produced, so the
				// response describes the bill as it was just before closing.
				rbh.closeConto();
			}
			else if(tavoloId > 0)
				try{
					// Takes the first open bill of the table for this operator; any exception
					// here, including an empty list, turns into WebServices.returnError().
					conto = new ListaConti(tavoloId, false, opId).get(0);
					int lockerOperatorId = conto.getLockerOperatorId();
					if(Lockable.NO_OPERATOR_LOCK == lockerOperatorId||lockerOperatorId ==opId)
						lockContoTavolo(conto, opId,lockedById);
					else
						return Response.newFixedLengthResponse(Status.UNAUTHORIZED, "application/json", 
								"[\"locked\":\""+opId+"\"]\"");
					json = "[]";
				}catch(Exception e) {
					return WebServices.returnError();
				}
			// Refreshes the table grid when the PosGestioneConti screen instance exists; otherwise
			// recomputes the table's bills directly. On the bill-id path tavoloId is whatever the
			// table parameter held, possibly 0.
			PosGestioneConti pgc = PosGestioneConti.getInstance();
			if(pgc != null) pgc.updateGridTavoli();
			else
				Conto.updateContiTavolo(tavoloId);
			return  Response.newFixedLengthResponse(Status.OK, "application/json", json);

		}
		// Locks one bill for operator "locker" with the locked_by tag; a bad bill or locker number
		// becomes 0 and is still passed to Conto.lock, whose result picks confirmation or error.
		if(uri.equalsIgnoreCase("/lockbill")) {
			Map<String, String> params = session.getParms();
			String billId = params.get("bill");
			String operatorId = params.get("locker");
			String lockedById = params.get("locked_by");
			long contoId = 0;

			try{
				contoId = Long.parseLong(billId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			int opId = 0;
			try{
				opId = Integer.parseInt(operatorId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if(new Conto(contoId).lock(opId,lockedById))
				return WebServices.returnConfirmation();
			else
				return WebServices.returnError();
		}
		// Unlocks a bill by id; the locker parameter plays no part in the outcome, which is
		// decided by the boolean from Conto.unlock().
		if(uri.equalsIgnoreCase("/unlockbill")) {
			Map<String, String> params = session.getParms();
			String billId = params.get("bill");
			String operatorId = params.get("locker");
			long contoId = 0;

			try{
				contoId = Long.parseLong(billId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if(new Conto(contoId).unlock()){
				return WebServices.returnConfirmation();
			}
			else
				return WebServices.returnError();
		}
		// Unlocks the bill given by "bill", or an empty new Conto() when that parameter is absent.
		// The bill value is parsed without a catch, so a non-numeric value throws.
		if(uri.equalsIgnoreCase("/unlocktable")) {
			Map<String, String> params = session.getParms();
			String tableId = params.get("table");
			String operatorId = params.get("op");
			String billId = params.get("bill");
			int tavoloId = 0;
			Conto Cconto = new Conto();
			if(billId!=null)
				Cconto=new Conto(Integer.parseInt(billId));
			// A table parameter of 0 falls back to the bill's own table id, so the grid refresh
			// below targets the right table.
			try {
				tavoloId = Integer.parseInt(tableId);
				if(tavoloId==0&&Cconto.getTableId()!=0)
					tavoloId = Cconto.getTableId();
			}catch(NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				Integer.parseInt(operatorId);
			}catch(NumberFormatException e) {
				e.printStackTrace();
			}
			// unlockContoTavolo goes through WSConto for real tables and Conto.unlock otherwise;
			// the grid is refreshed only when the unlock succeeds.
			if (unlockContoTavolo(Cconto)) {
				PosGestioneConti pgc = PosGestioneConti.getInstance();
				if(pgc != null)pgc.updateGridTavoli();
				else  Conto.updateContiTavolo(tavoloId);
				return WebServices.returnConfirmation();
			}	
			else
				return WebServices.returnError();
		}
		// Locks the bill under its own operatorId rather than an operator from the request; note
		// the parameter here is spelled "lockedBy", not "locked_by" as in other routes.
		if(uri.equalsIgnoreCase("/lockTable")) {
			Map<String, String> params = session.getParms();
			String billId = params.get("bill");
			String lockedBy = params.get("lockedBy");
			long contoId = 0;
			try{
			contoId = Long.parseLong(billId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Conto conto =new Conto(contoId) ;
			int tavoloId = 0;

			try {
				if(conto.getTableId()>0)
					tavoloId = conto.getTableId();

			}catch(NumberFormatException e) {
				e.printStackTrace();
			}
			// Only real tables are actually locked by lockContoTavolo; for other bill types it
			// reports success, so the grid is refreshed and a confirmation is sent.
			if (lockContoTavolo(conto, conto.operatorId,lockedBy)) {
					PosGestioneConti pgc = PosGestioneConti.getInstance();
					if(pgc != null)pgc.updateGridTavoli();
					else Conto.updateContiTavolo(tavoloId);
					return WebServices.returnConfirmation();
			}	
			else
					return WebServices.returnError();
		}
		if(uri.equalsIgnoreCase("savedoccache")){
			return handleSaveDocCacheRequest(session);
		}
		if(uri.equalsIgnoreCase("deletedoccache")){
			return handleDeleteDocCacheRequest(session);
		}
		if(uri.equalsIgnoreCase("tadssessionstart")){
			return handleTadSessionStart(session);
		}
		if(uri.equalsIgnoreCase("tadsessionstop")){
			return handleTadSessionStop(session);
		}
		if(uri.equalsIgnoreCase("tadsessionstatus")){
			return handleTadSessionStatus(session);
		}
		if(uri.equalsIgnoreCase("getbillitemlists")){
			return handleGetBillItemListsRequest(session);
		}
		if(uri.equalsIgnoreCase("tableserver")){
			return handleTableServerRequest(session);
		}
		if(uri.equalsIgnoreCase("getcurrentshift")){
			return handleGetCurrentShiftRequest(session);
		}
		if(uri.equalsIgnoreCase("updatebillrecap")){
			return handleUpdateBillRecapRequest(session);
		}
		if(uri.equalsIgnoreCase("deletebillrecap")){
			return handleDeleteBillRecapRequest(session);
		}
		if(uri.equalsIgnoreCase("adddocumentbillrecap")){
			return handleAddDocumentToBillRecapRequest(session);
		}
		if(uri.equalsIgnoreCase("getcurrentshifts")){
			return handleGetCurrentShiftsRequest(session);
		}
		if(uri.equalsIgnoreCase("getfreeoperators")){
			return handleGetFreeOperatorsRequest(session);
		}
		if(uri.equalsIgnoreCase("getshiftwalletreportelements")){
			return handleGetShiftWalletReportElements(session);
		}
		if(uri.equalsIgnoreCase("getshiftsummaryelements")){
			return handleGetShiftSummaryElements(session);
		}
		if(uri.equalsIgnoreCase("resetshifts")){
			return handleResetShiftsRequest(session);
		}
		if(uri.equalsIgnoreCase("getopentablebyoperator")){
			return handleGetOpenTableByOperatorRequest(session);
		}
		if(uri.equalsIgnoreCase("transferbill")){
			return handleTransferBillRequest(session);
		}
		if(uri.equalsIgnoreCase("transferbills")){
			return handleTransferBillsRequest(session);
		}
		if(uri.equalsIgnoreCase("getlastwallet")){
			return handleGetLastWalletRequest(session);
		}
		if(uri.equalsIgnoreCase("openshift")){
			return handleOpenShiftRequest(session);
		}
		if(uri.equalsIgnoreCase("closeshift")){
			return handleCloseShiftRequest(session);
		}
		if(uri.equalsIgnoreCase("addwalletoperation")){
			return handleAddWalletOperationRequest(session);
		}
		if(uri.equalsIgnoreCase("deletewalletoperation")){
			return handleDeleteWalletOperationRequest(session);
		}
		if(uri.equalsIgnoreCase("updatewalletchangeshift")){
			return handleUpdateWalletChangeShiftRequest(session);
		}
		if(uri.equalsIgnoreCase("getcurrentshifttotals")) {
			return handleGetCurrentShiftTotalsRequest(session);
		}

		// Reached when no route name matched.
		return WebServices.return404();
	}

	/**
	 * Liveness check: the client sends its clock in milliseconds as "time" and gets back now minus
	 * that value, e.g. time 250 ms behind the server's clock yields "server responding in 250 ms".
	 * The figure mixes network delay with any clock difference; a missing or bad time throws
	 * NumberFormatException.
	 */
	private Response handleTestRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		long date = Long.parseLong(params.get("time"));
		long offset = System.currentTimeMillis() - date;
		String json = new ApiResult(0,"server responding in "+offset+" ms" ).toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Opens a table for an operator. table, operator and client_index are parsed without a catch
	 * and billId must be present, so any missing one throws; an empty billId means "start a new
	 * bill".
	 */
	private Response handleAccessTableRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String tableId = params.get("table");
		String operatorId = params.get("operator");
		String clientIndex = params.get("client_index");
		String lockedBy =params.get("locked_by");
		String billId = params.get("billId");
		ApiResult result=null;
		int tavoloId = Integer.parseInt(tableId);
		int opId = Integer.parseInt(operatorId);
		int cIndex = Integer.parseInt(clientIndex);
		
		Long cId;
		if(billId.contentEquals("")) cId = null;
		else
			cId = Long.parseLong(billId);
		
		WSConto conto = null;
		
		// Without a bill id, a table that already has any bill for this query is refused with 401
		// and no data; otherwise a new table bill named "a" is created with the client index and
		// lock tag and returned.
		if(cId == null){
			ListaConti contoList = new ListaConti(tavoloId, false, opId);
			if(contoList.contiList.size()>0)
				result=new ApiResult(401, BILL_LOCKED);
			else {
				Conto nc = new Conto(Conto.CONTO_TYPE_TABLE,tavoloId,"a", opId, cIndex,lockedBy);
				conto = new WSConto(nc);
				result=new ApiResult(0,"ok");
			}
		}
		else {
			// With a bill id, the bill must be among the table's bills or the reply is 404 "{}"; a
			// locked bill gets 401, otherwise it is locked for the caller and returned.
			ListaConti contoList = new ListaConti(tavoloId, false, opId);
			for(Conto c: contoList.contiList){
				if(c.contoId == cId.longValue())
					conto = new WSConto(c);
			}
			if(conto==null)
				return Response.newFixedLengthResponse(Status.NOT_FOUND, "application/json","{}");
			if(conto.isLocked()){
				result=new ApiResult(401, BILL_LOCKED);
			}
			else {
				conto.lockConto(opId,lockedBy);
				result=new ApiResult(0,"ok");
			}
		}
		
		// In the 401 branch with no bill id, conto is still null, so the result carries null data.
		result.setResponseData(conto);
		// Plain Gson here, so null fields are left out of the JSON, unlike the serializeNulls
		// builders used elsewhere.
		String json = new Gson().toJson(result);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * distinct=true is the only value that passes true to writeJsonBillCount.
	 */
	private Response handleGetBillCountRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String distinct = params.get("distinct");
		boolean arg= distinct != null && distinct.equals("true");
		String json = WebServices.writeJsonBillCount(context,arg);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Opens a park (desk client) by id; park, operator and client_index are parsed without a catch
	 * and must be numeric.
	 */
	private Response handleAccessParkRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String tableId = params.get("park");
		String operatorId = params.get("operator");
		String clientIndex = params.get("client_index");
		String lockedBy =params.get("locked_by");
		
		int tavoloId = Integer.parseInt(tableId);
		int opId = Integer.parseInt(operatorId);
		int cIndex = Integer.parseInt(clientIndex);
		DeskClientList.ClienteBanco cliente = new DeskClientList.ClienteBanco(tavoloId);
		Conto conto = null;
		ApiResult result  =  new ApiResult(0,"ok");
		
		// A park that already has a bill reuses it: if locked the result becomes 401 "park locked"
		// but the bill is still returned; if free it is locked for the caller. A park without a
		// bill gets a new desk bill named "a".
		if(cliente.getContoId() > 0){
			conto = new Conto(cliente.getContoId());
			if(conto.isLocked())
				result  =  new ApiResult(401,"park locked");
			else
				conto.lock(opId,lockedBy);
		}
		else
			conto = new Conto(Conto.CONTO_TYPE_DESK, tavoloId, "a", opId, cIndex,lockedBy);

		// The reply wraps only the Conto; item lists are not attached here.
		WSConto wsc = new WSConto();
		wsc.conto = conto;
		result.setResponseData(wsc);
		String json = result.toJson();  
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Deletes the closed bills recorded for one client index, then that client's cached documents;
	 * a bad client_index becomes 0 and is used as is.
	 */
	private Response handleDeleteClosedBillRequest(IHTTPSession session){	
		Map<String, String> params = session.getParms();
		String clientIndex = params.get("client_index");

		int cIndex = 0;
		
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		int deleted =  ListaConti.deleteClosedBills(cIndex);
		Static.deleteDBEntry("documenti_cache", "doc_cache_client_index="+cIndex);
		// Reports the number of bills removed by ListaConti.deleteClosedBills in the "deleted"
		// field.
		return Response.newFixedLengthResponse(Status.OK, "application/json", "{\"deleted\":\""+deleted+"\"}\"");
	}
	
	/**
	 * Clears bills through ArchiveManagement.resetBills(); true maps to code 0 "ok", false to -1
	 * "fail", serialized with nulls kept.
	 */
	private Response handleResetBillsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		boolean result = ArchiveManagement.resetBills();
		int ret = result ? 0 : -1;
		ApiResult res = new  ApiResult(ret, result ? "ok" : "fail");
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson= gsonBuilder.serializeNulls().create();
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}	
	
	/**
	 * Closes a bill for a client: parameters client, id and clean. Nothing is closed unless id is
	 * non-zero and client is above 0, in which case the reply is -1 "fail".
	 */
	private Response handleCloseContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("id");
		String cleanTable = params.get("clean");
		
		long closedId = 0;
		
		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {
			
		}
		
		int cIndex = 0;
		
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		int clean = 0;
		
		// clean is reduced to 1 or 0: only the exact value 1 deletes the bill's order rows below;
		// 2, -1 or text all count as 0.
		try {
			clean = Integer.parseInt(cleanTable);
			if (clean == 1)
				clean = 1;
			else
				clean = 0;
		} catch (NumberFormatException e) {
			
		}
		
		boolean closed = false;
		Conto conto=null;
		if(closedId != 0 && cIndex > 0){
			conto = new Conto(closedId);
			// The reported outcome is the return of setClosed; the later steps run whatever it
			// returned.
			closed =  conto.setClosed(cIndex);
			// Real tables are also marked free, pre-bill cleared and stamped with the closing
			// client index so the table can be reused.
			if(conto.isRealTable()){
				conto.updateContoStatus(false);
				conto.setPreconto(false);
				conto.setClientIndex(cIndex);
			}
			// Closing a take-away bill marks its booking as paid and writes the new status to the
			// database.
			if (conto.isTakeAway()) {
				TABooking i = TABookings.getIstance().getByConto(closedId);
				i.setPayed();
				i.updateStatusToDB();
			}
			// With clean=1 every comanda row of the bill is deleted, so its order lines do not
			// stay behind.
			if (clean == 1) {
				String where = "comanda_conto="+ conto.contoId;
				Static.deleteDBEntry("comanda", where);
			}
		}
			
		int ret = closed ? 0 : -1;
		ApiResult res = new  ApiResult(ret, closed ? "ok" : "fail");
		// The bill is unlocked whenever it was loaded, whether or not closing succeeded.
		if (conto != null)
			conto.unlock();
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Reopens a closed bill and locks it for the caller; requires id non-zero and client above 0,
	 * otherwise -1 "fail".
	 */
	private Response handleReopenContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String operatorId = params.get("operator");
		String contoId = params.get("id");
		String lockedBy =params.get("locked_by");
		long closedId = 0;
		
		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		int cIndex = 0;
		
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {	
		}
		
		boolean closed = false;
		
		if(closedId != 0 && cIndex > 0){
			Conto conto = new Conto(closedId);
			// reopen's own result is not checked: once the preconditions hold the reply is "ok"
			// and a forced notification goes out for the bill.
			conto.reopen();
			new WSConto(conto).lockConto(opId,lockedBy);
			closed= true;
			this.sendNotification(cIndex, conto);
		}
			
		int ret = closed ? 0 : -1;
		ApiResult res = new  ApiResult(ret, closed ? "ok" : "fail");
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Stores a document id on a bill; a bad doc_id is stored as 0. An id of 0 leaves conto null
	 * and yields -1 "fail".
	 */
	private Response handleSetContoDocIdRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String contoId = params.get("id");
		String docIdRequest = params.get("doc_id");

		long closedId = 0;
		
		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		long docId = 0;
		
		try {
			docId = Long.parseLong(docIdRequest);
		} catch (NumberFormatException e) {	
		}
		
		Conto conto = null;
		
		if(closedId != 0)
			conto = new Conto(closedId);
		
		boolean statusChanged = false;
		
		if(conto != null){
			conto.setDocId(docId);
			statusChanged = true;
		}
			
		int ret = statusChanged ? 0 : -1;
		ApiResult res = new  ApiResult(ret, statusChanged ? "ok" : "fail");
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Marks a bill as pre-billed and replies with the bill plus its item lists blist and slist so
	 * the client can show it.
	 */
	private Response handleSetPrecontoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String contoId = params.get("account");

		long closedId = 0;
		
		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		Conto conto = null;
		
		if(closedId != 0)
			conto = new Conto(closedId);
		
		boolean statusChanged = false;
		
		if(conto != null){
			conto.setPreconto(true);
			statusChanged = true;
		}
			
		int ret = statusChanged ? 0 : -1;
		ApiResult res = new  ApiResult(ret, statusChanged ? "ok" : "fail");
		POSBillItemList il = POSBillItemList.createWithConto(context, conto);
		
		WSConto wsc = new WSConto();
		wsc.conto = conto;
		wsc.blist = il.blist;
		wsc.slist = il.slist;
		res.setResponseData(wsc);
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Deletes or dissolves a bill. delete=true with a client above 0 closes it and replies with
	 * the refreshed bill count JSON; otherwise a virtual table's rows move to the "partial" bill.
	 */
	private Response handleEliminaContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("id");
		
		String removeComandaStatus = params.get("delete");
		String destContoId = params.get("partial");
		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		long closedId = 0;

		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		long destId = 0;

		try {
			destId = Long.parseLong(destContoId);
		} catch (NumberFormatException e) {	
		}

		
		boolean deleteStatus = false;
		
		if (removeComandaStatus != null && removeComandaStatus.equalsIgnoreCase("true"))
			deleteStatus = true;
		
		Conto conto = null;
		
		if (closedId != 0) 
			conto = new Conto(closedId);
		conto.setPreconto(false);
		
		boolean closed = false;

		if (deleteStatus && cIndex > 0) 
			closed = conto.setClosed(cIndex);

		String json = "";
		// For a virtual table being dissolved, its comanda rows are reassigned to the destination
		// bill with transfer and paid flags reset to 0, then the now-empty source is purged.
		if(conto.isVirtualTable() && !deleteStatus){
			ContentValues values = new ContentValues();
			values.put("comanda_conto", destId);
			values.put("comanda_transfer_table", 0);
			values.put("comanda_payed" , 0);
			String where = "comanda_conto="+ conto.contoId;
			int updated = Static.updateDB("comanda", values, where);
			conto.purgeTable();
			closed = true;
		}
		// Unlocks the bill on every path, through WSConto for real tables and Conto.unlock
		// otherwise.
		unlockContoTavolo(conto);
		if (deleteStatus) {
			json = WebServices.writeJsonBillCount(context,false);
		}
		else {
			int ret = closed ? 0 : -1;
			ApiResult res = new ApiResult(ret, closed ? "ok" : "fail");
			json = res.toJson();
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Merges one bill into another: order rows move from "id" to "partial" and the source bill row
	 * is removed, all inside one database transaction.
	 */
	private Response handleRiassegnaContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String contoId = params.get("id");
		String desContoId = params.get("partial");
		String clientIndex = params.get("client_index");
		long closedId = 0;
		long destId = 0;

		try {
			closedId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		try {
			destId = Long.parseLong(desContoId);
		} catch (NumberFormatException e) {	
		}

		int cIndex = 0;
		
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		ContentValues values = new ContentValues();
		
		// endTransaction in the finally block rolls the changes back unless
		// setTransactionSuccessful was reached, so a failure midway leaves rows and bills
		// unchanged before the exception propagates.
		try {
			Static.dataBase.beginTransaction();
			
			values.put("comanda_conto", destId);
			values.put("comanda_transfer_table", 0);
			values.put("comanda_payed" , 0);
			String where = "comanda_conto="+ closedId;
			// Row ids are parsed longs concatenated into the WHERE clause; a bad value becomes 0
			// and matches bill 0.
			int updated = Static.dataBase.update("comanda", values, where, null);
			String whereToDelete = "_id = "+ closedId;
			Static.dataBase.delete("conti", whereToDelete, null);
			values.clear();
			values.put("conto_preconto", 0);
			values.put("conto_client_index", cIndex);
			String wh= "_id = "+ closedId;
			Static.dataBase.update("conti", values , wh, null);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		// The reply is 0 "ok" whenever the transaction code returns without an exception; the
		// number of rows moved is not reported.
		ApiResult res = new  ApiResult(0,"ok");
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}	

	/**
	 * Returns one bill as JSON. Locking is on unless lock=no, and group=yes asks WebServices to
	 * group items.
	 */
	private Response handleGetBillRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String billId = params.get("bill");
		String operatorId = params.get("op");
		String lock = params.get("lock");
		String group = params.get("group");
		String lockedById = params.get("locked_by");
		long contoId = 0;
		boolean lockConto = true;
		boolean groupConto = false;
		String json = "";
		try {
			contoId = Long.parseLong(billId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		if(lock != null && lock.equals("no")) lockConto = false;

		if(group != null && group.equals("yes")) groupConto = true;
		
		if(contoId > 0){
			Conto conto = new Conto(contoId);
			int lockerOperatorId = conto.getLockerOperatorId();
			// A free bill or one held by the caller is returned, locked first when requested; a
			// bill held by someone else comes back in a 401 ApiResult that still carries the
			// serialized bill.
			if(Lockable.NO_OPERATOR_LOCK == lockerOperatorId||lockerOperatorId ==opId) {
				if(lockConto)
					lockContoTavolo(conto, opId,lockedById);
				json = WebServices.writeJsonBill(context,conto, groupConto);
			}
			else {
				ApiResult r= new ApiResult(401);
				r.setResponseData(WebServices.getSerializedConto(context,conto, groupConto));
				json = r.toJson();
			}
		}
		else
			json = new ApiResult(404).toJson();
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Finds the bill carrying a given document id and returns it ungrouped.
	 */
	private Response handleGetBillByDocIdRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String billId = params.get("doc");
		long docid = 0;
		String json = "";
		
		try {
			docid = Long.parseLong(billId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		if(docid > 0){
			Log.d("debug", "docid "+docid);
			Cursor c = Static.dataBase.query("conti", new String[]{"_id"}, "conto_doc_id = "+docid,null, null, null, null);
			int contoid  = 0;
			// If several bills share the document id the loop keeps the last row returned; with no
			// match contoid stays 0 and Conto(0) is what gets serialized.
			while (c.moveToNext()) {
				Log.d("debug", "dentro loop query");
				contoid = c.getInt(c.getColumnIndex("_id"));
			}
			c.close();
			Log.d("debug", "contoid "+contoid);
			Conto conto = new Conto(contoid);
			json = WebServices.writeJsonBill(context,conto, false);
		}
		else
			json = new ApiResult(404).toJson();
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Returns a bill's order (SerialComanda) for an operator; ids default to 0 when unparsable.
	 */
	private Response handleGetComandaRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String billId = params.get("id");
		String operatorId = params.get("op");
		String clientId = params.get("clientId");		
		long contoId = 0;
		String json = "";
		
		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		try {
			contoId = Long.parseLong(billId);
		} catch (NumberFormatException e) {
		
		}
		
		// Called with the bill id and the raw clientId string before the bill is loaded, so the
		// Conto built below reads the updated row.
		DBUtils.updateContoCreateByAtosForContiTable(contoId, clientId);

		Conto conto = new Conto(contoId);
		SerialComanda comanda = new SerialComanda(conto, opId);
		ApiResult res =  new ApiResult(0); 
		res.setResponseData(comanda);
		json = res.toJson(); 
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Deletes a park by id. On success the reply is the refreshed park list from
	 * writeJsonParkList, not an ApiResult; when no row was deleted it is -1 with the localized
	 * db_error text.
	 */
	private Response handleDeleteParksRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String billId = params.get("id");
		long contoId = 0;
		
		try {
			contoId = Long.parseLong(billId);
		} catch (NumberFormatException e) {
		
		}
		
		ApiResult res =  new ApiResult(0,"ok");
		String json="";
		int deleted =  DeskClientList.deletePark(contoId);
		
		if(deleted == 0){
			Log.d("delpark API", "http 500");
			res = new  ApiResult(-1,  context.getString(R.string.db_error));
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.create();
			json= gson.toJson(res);
		}
		else {
			json = WebServices.writeJsonParkList(0, false);
			Log.d("delpark API", "http 200"+json);
		}	
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Empties a table: snapshots its items, purges and frees it, unlocks it, prints a cancellation
	 * ticket and tells table clients the table changed.
	 */
	private Response handleClearTableRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();

		String billId = params.get("id");
		String operatorId = params.get("op");
		String clientIndex = params.get("client");
		int cIndex = 0;
		
		try{
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
				
		}
		
		long contoId = 0;

		try{
			contoId = Long.parseLong(billId);
		} catch (NumberFormatException e) {
			
		}
		
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		Conto conto = new Conto(contoId);
		Operator op = operatorService.GetOperator(opId);
		ComandaStruct comandaStruct = new ComandaStruct(context, conto);
		// requery(2, true) loads the order phases; the loop below reads phases.get(0), so at least
		// one phase must exist.
		comandaStruct.requery(2, true);
		
		DeletedItemList dil = new DeletedItemList();
				
		POSBillItemList itemList = POSBillItemList.createWithConto(context, conto);
		
        
        // Each phase-0 item goes into the deleted list at its own index, marked as already sent
        // and with its original quantity, so the cancellation ticket lists what was on the table.
        for (int i = 0; i < comandaStruct.phases.get(0).comandaItem.size(); i++) {
            dil.addItems(comandaStruct.phases.get(0).comandaItem.get(i), i, 0, "");
            dil.get(i).comandaDataItem.sent = true;
            dil.get(i).quantity = comandaStruct.phases.get(0).comandaItem.get(i).quantity;
        }
		
		// The response lists are taken from itemList before purgeTable, so the client receives the
		// items as they were before clearing.
		WSConto wsc = new WSConto();
		wsc.conto = conto;
		wsc.blist = itemList.blist;
		wsc.slist = itemList.slist;
		conto.purgeTable();
		conto.updateContoStatus(false);
		conto.unlock();
		// The cancellation print runs as an async task; the response does not wait for the
		// printer.
		new GestioneTavoli.PrintTableCancel(context, conto, conto.getNomeConto(), dil, op).execute();
		
		// Broadcast on channel 1 with event code 12 and the table's WSRoomTable so other clients
		// redraw that table.
		new AccountServerNotification().broadcast(1,
				new MessageEvent(cIndex, 12, new WSRoomTable(conto.getTableId())));
		
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(wsc);
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Creates a park from a PUT or POST whose body is the raw park name, not JSON; any other
	 * method gets 405.
	 */
	private Response handleNewParkRequest(IHTTPSession session){
		Method method = session.getMethod();
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			String postBody = files.get("postData");// Get the POST request body

			if (postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "fail");

			// A name already used by another park gets result code 403 with the
			// card_already_in_use text, still inside HTTP 200.
			if(DeskClientList.searchByName(postBody) != -1) {
				ApiResult res =  new ApiResult(403, context.getString(R.string.card_already_in_use));
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();
				String json= gson.toJson(res);
				return Response.newFixedLengthResponse(Status.OK, "application/json", json);
			}


			ContentValues cv = new ContentValues();
			cv.put("desk_client_name", postBody);
			// Insert time is stored in Unix seconds.
			long time = System.currentTimeMillis()/1000;
			cv.put("desk_client_insert_time", time);

			long id = Static.insertDB("desk_client", cv);

			String json="";
			// A positive row id means success: the reply holds the updated park list from
			// getParkList(1, false) and the new park id in the action field.
			if(id > 0){
				ArrayList<DeskClientList.ClienteBanco> parks = WebServices.getParkList(1,false);
				ApiResult res =  new ApiResult(0,"ok", parks);
				res.setAction((int) id);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();
				 json= gson.toJson(res);
			}
			else{
				ApiResult res =  new ApiResult(-1,"fail");
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.create();
				 json= gson.toJson(res);
			}

			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		else{
			return Response.newFixedLengthResponse(Status.METHOD_NOT_ALLOWED, "application/json", "");
		}		
	}
	
	/**
	 * Renames a park from a JSON ClienteBanco body carrying id and name; only PUT and POST are
	 * accepted.
	 */
	private Response handleEditParkRequest(IHTTPSession session){
		Method method = session.getMethod();	
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			String postBody = files.get("postData");// Get the POST request body

			if(postBody==null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "fail");
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.serializeNulls().create(); 			
			DeskClientList.ClienteBanco cb = gson.fromJson(postBody, DeskClientList.ClienteBanco.class);
			
			int found=DeskClientList.searchByName(cb.name);
			
			// The name may match the park's own id (renaming to the same name) but not another
			// park's, which yields 403 name_already_in_use.
			if(found != -1 && found != cb.id){
				ApiResult res =  new ApiResult(403, context.getString(R.string.name_already_in_use));
				GsonBuilder gsonBuilderer = new GsonBuilder();
				Gson g = gsonBuilderer.create();
				String json= g.toJson(res);
				return Response.newFixedLengthResponse(Status.OK, "application/json", json);
			}
			
			ContentValues cv = new ContentValues();
			cv.put("desk_client_name", cb.name);
			
			int ups = Static.updateDB("desk_client", cv, "_id=" + cb.id);	
			// On success the refreshed park list is returned with content type text/plain rather
			// than application/json.
			if (ups > 0) {
				String json = WebServices.writeJsonParkList(0, false);
				return Response.newFixedLengthResponse(Status.OK, "text/plain", json);		
			}
			else{
				ApiResult res =  new ApiResult(-1,"fail");
				GsonBuilder gsonBuilderer = new GsonBuilder();
				Gson g = gsonBuilderer.create();
				String json = g.toJson(res);
				return Response.newFixedLengthResponse(Status.OK, "text/plain", json);
			}
		}
		else
			return Response.newFixedLengthResponse(Status.METHOD_NOT_ALLOWED, "application/json", "");		
	}
	
	/**
	 * Loads every take-away booking from the database and returns them as the response data.
	 */
	private Response handleGetTABookingsRequest(IHTTPSession session){
		ArrayList<TABooking> tabookings = TABookings.loadFromDB();
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(tabookings);
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Creates a take-away booking with its bill. Operator and client index come from the query;
	 * the body is a WSTABooking holding the booking and its item lists.
	 */
	private Response handleNewTABookingRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		Method method = session.getMethod();
		String operatorId = params.get("op");
		String clientIndex = params.get("client");
		int opId = 0, cIndex = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {}
		Operator operator= operatorService.GetOperator(opId);
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}

		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			String postBody = files.get("postData");// Get the POST request body

			if (postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());

			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson = gsonBuilder.serializeNulls().create();
			WSTABooking wstaBooking = gson.fromJson(postBody, WSTABooking.class);
			TABooking taBooking= wstaBooking.booking;
			// The booking is numbered from the local take-away counter and saved before the bill
			// is made, because the bill's table id is the booking's new database id.
			taBooking.counter= Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAKE_AWAY);
			taBooking.saveToDB();
			//conto and taBooking now have ids
			Conto conto = new Conto(Conto.CONTO_TYPE_TAKEAWAY, (int) taBooking.id, "a",opId, cIndex,Utils.getAndroidId());
			conto.totalAmount=conto.calcBillAmount();
			conto.nItems=conto.calcNumItems();
			taBooking.conto=conto;
			PosGestioneContiUtils gc = new PosGestioneContiUtils(operator, cIndex, conto, wstaBooking.itemLists.blist, wstaBooking.itemLists.slist, wstaBooking.itemLists.slistHistory, null);
			// Saves the item lists on the new bill under the booking number, without showing the
			// bill.
			gc.saveConto(context, taBooking.counter, false);
			//old data needs to be cleared
			String where = "comanda_conto="+ conto.contoId + " and " + "comanda_type=" + 15;
			Static.dataBase.delete("comanda", where, null);

			LogEntry entry = LogEntry.createEntry();
			entry.event = LogEntry.LogEvent.EVENT_TA;
			entry.operatorId = operator.getId();
			entry.description = context.getString(R.string.ta_order_created);
			entry.appendDescription(taBooking.customerName,"<small>");
			entry.appendDescription(DateFormat.getDateTimeInstance().format(new Date(taBooking.time)),"<small>");
			entry.tavolo = context.getString(R.string.take_away) + " " + taBooking.counter;
			// Totals are recomputed after saveConto, since the first calculation ran before the
			// items were written, so the log entry carries the saved amount and item count.
			taBooking.conto.totalAmount = taBooking.conto.calcBillAmount();
			taBooking.conto.nItems = taBooking.conto.calcNumItems();
			entry.amount = taBooking.conto.totalAmount;
			entry.itemsNum = taBooking.conto.nItems;
			new POSLog(entry, 1);

			// A booking without a customer name is renamed to the localized "customer" word plus
			// its id and updated in the database.
			if(taBooking.customerName.length()==0) {
				taBooking.customerName = context.getString(R.string.customer) + " " + taBooking.getId();
				taBooking.updateToDB();
			}

			// Broadcast on channel 4 with event 16 and the booking, so other clients add it to
			// their take-away lists.
			MessageEvent evento=new MessageEvent(cIndex, 16, taBooking);
			new AccountServerNotification().broadcast(4,evento);
			ApiResult res =  new ApiResult(0,"ok");
			res.setResponseData(taBooking);
			String json= res.toJson();
			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());
	}

	/**
	 * Replaces a booking's stored fields from a TABooking JSON body; only PUT and POST with a
	 * non-empty body can succeed.
	 */
	private Response handleUpdateTABookingRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		int opId = 0, cIndex = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {}
		OperatorList.Operator oper = new OperatorList.Operator(opId);
		String clientIndex = params.get("client");
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}
		Method method = session.getMethod();
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();
			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			String postBody = files.get("postData");// Get the POST request body
			if (postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());

			Gson gson = new Gson();
			TABooking taBooking = gson.fromJson(postBody, TABooking.class);
			// Event 18 on channel 4 is sent only when the database update succeeds.
			if(taBooking.updateToDB()) {
				MessageEvent evento = new MessageEvent(cIndex, 18, taBooking);
				new AccountServerNotification().broadcast(4, evento);
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
			}
			else
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());
		}
		else
		return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());
	}

	/**
	 * Replaces the items of an existing take-away order. "account" is the bill id, which is also
	 * how the booking is looked up; the body carries the new blist and slist.
	 */
	private Response handleOverwriteTABookingRequest( IHTTPSession session  )
	{
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		int opId = 0, cIndex = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {}
		OperatorList.Operator oper = new OperatorList.Operator(opId);
		String clientIndex = params.get("client");
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}
		String contoId = params.get("account");
		long bookingId = 0;
		try {
			bookingId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {}
		Method method = session.getMethod();
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();
			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			String postBody = files.get("postData");// Get the POST request body
			if (postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());

			Gson gson = new Gson();
			WSItemLists wsItemLists = gson.fromJson(postBody, WSItemLists.class);
			boolean success=false;
			TABooking taBooking = TABookings.getIstance().getByConto(bookingId);
			if (taBooking != null) {
				// Overwriting clears the booking's deliveryRequested flag in memory.
				taBooking.deliveryRequested = false;
				Conto conto = new Conto(bookingId);
				POSBillItemList itemList = POSBillItemList.createWithConto(context, conto);
				itemList.blist = wsItemLists.blist;
				itemList.slist = wsItemLists.slist;
				// The signature is computed from the new lists before the old rows are cleared, so
				// it can be compared with the booking's stored signature afterwards.
				BillSignature newItemList = new BillSignature(itemList);
				// Old order rows are deleted and the new lists saved on the same bill under the
				// booking's number.
				itemList.clearComandaItemsFromDB();
				itemList.saveAllOnDestination(conto, taBooking.counter);
				// Yields the printers whose output differs between the old and new signatures; on
				// a booking already in work, those printers get the order reprinted and
				// updateStatus(0, 16) is applied.
				ArrayList<Integer> printToUpdate = newItemList.getPrintersToUpdate(taBooking.billSignature);
				if (taBooking.isWorking()) {
					if (printToUpdate.size() > 0) {
						new ComandaStruct(null, conto).setToBeReprinted(printToUpdate);
						taBooking.updateStatus(0, 16);
					}
				}
				success=true;
			}
            // A missing booking gives failure; otherwise event 18 tells other clients the booking
            // changed.
            if(success) {
                MessageEvent evento = new MessageEvent(cIndex, 18, taBooking);
                new AccountServerNotification().broadcast(4, evento);

                return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
            }
            else
                return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());
        }
        return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().failure());
	}
	
	/**
	 * Marks the booking of a bill as paid; accountId is a bill id, and a bad value becomes 0.
	 */
	private Response handlePayTABookingRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String contoId = params.get("accountId");
		String clientIndex = params.get("client");
		int accountId = 0, cIndex = 0;
		try {
			accountId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {}
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}
		
		TABooking ta = TABookings.getIstance().getByConto(accountId);
		ta.setPayed();
		ta.updateStatusToDB();
		
		MessageEvent evento=new MessageEvent(cIndex, 18, ta);
		new AccountServerNotification().broadcast(4,evento);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
		
	}
	
	/**
	 * Marks a booking delivered by booking id (not bill id) and broadcasts event 18.
	 */
	private Response handleDeliverTABookingRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String contoId = params.get("booking");
		String clientIndex = params.get("client");
		int cIndex = 0;
		long bookingId = 0;
		try {
			bookingId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {}
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}
		
		TABooking ta = TABookings.getIstance().getById(bookingId);
		ta.setDelivered();
		
		MessageEvent evento=new MessageEvent(cIndex, 18, ta);
		new AccountServerNotification().broadcast(4,evento);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
		
	}
	
	/**
	 * Changes booking status bits: setMask and clearMask default to 0, so an omitted mask leaves
	 * those bits alone, depending on updateStatus.
	 */
	private Response handleUpdateTABookingStatusRequest(IHTTPSession session ){
		Map<String, String> params = session.getParms();
		String taBookingId = params.get("booking");
		long bookingId = 0;
		try {
			bookingId = Long.parseLong(taBookingId);
			} catch (NumberFormatException e) {	
			}
			
		String set = params.get("setMask");
		int setMask = 0, clearMask=0;
		try {
			setMask = Integer.parseInt(set);
		} catch (NumberFormatException e) {}
		String clear = params.get("clearMask");
		try {
			clearMask = Integer.parseInt(clear);
		} catch (NumberFormatException e) {}
		
		TABooking ta = TABookings.getIstance().getById(bookingId);
		ta.updateStatus(setMask, clearMask);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
	}
	
	
	/**
	 * Deletes a take-away booking (bookId) and reverses its bill (accountId); both ids are needed
	 * because they are not looked up from each other.
	 */
	private Response handleDeleteTABookingRequest( IHTTPSession session ){
		Map<String, String> params = session.getParms();
		String _id = params.get("bookId");
		String contoId = params.get("accountId");
		int accountId = 0;
		try {
			accountId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {}
			
		int id = 0;
		try {
			id = Integer.parseInt(_id);
		} catch (NumberFormatException e) {}
		
		String op = params.get("op");
		int opId = 0;
		try {
			opId = Integer.parseInt(op);
		} catch (NumberFormatException e) {}
		Operator operator =operatorService.GetOperator(opId);
		
		String clientIndex = params.get("client");
		int cIndex = 0;
		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {}
				
		Static.deleteDBEntry("ta_booking", "_id="+id);
		//delete related bill
		
		Conto conto = new Conto(accountId);
		// Items are read before purgeTable, so the storno task receives the bill's lines; its
		// argument array order is application, bill, items, operator, false.
		POSBillItemList itemList = POSBillItemList.createWithConto(context, conto);

		Object[] st = {PosApplication.getInstance(), conto, itemList,operator,false};
		new StornaContoAsyncTask().execute(st);

		conto.purgeTable();
		conto.updateContoStatus(false);
		ArrayList<TABooking> tabookings = TABookings.loadFromDB();
		// Channel 4, event 17 carries only the deleted booking id; the reply holds the reloaded
		// booking list.
		MessageEvent evento= new MessageEvent(cIndex, 17, id);
		new AccountServerNotification().broadcast(4,evento);
		
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(tabookings);
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Open bills for one operator; a missing or bad op becomes 0 and is passed on as is.
	 */
	private Response handleGetOpenAccountsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		String json = WebServices.writeJsonOpenAccounts(opId);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * The count is returned in the action field of the result, not in the response data.
	 */
	private Response handleGetOpenAccountsCountRequest(IHTTPSession session){
		int count = 0;
		String sql = "select count(_id) from conti_ where conto_type=0 or conto_type=1 and conto_table_id != "
				+ String.valueOf(Conto.PENDING_BILL);
		Cursor c = Static.dataBase.rawQuery(sql, null);
		if (c.moveToFirst()) 
			count = c.getInt(0);
		c.close();
		ApiResult res =  new ApiResult(0,"ok");
		res.setAction(count );
		final String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Summarises open bills: count, covers and amount, plus the cancelable item list. A missing or
	 * non-numeric op stays -1, which means no operator filter.
	 */
	private Response handleGetOpenAccountsDetailsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		
		int opId = -1;
		if(operatorId!=null){
			try {
				opId = Integer.parseInt(operatorId);
			} catch (NumberFormatException e) {
				opId = -1;
			}
		}

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT ");
		queryBuilder.append("_id");
		queryBuilder.append(",");
		queryBuilder.append("conto_npersone");
		queryBuilder.append(" FROM ");
		queryBuilder.append("conti_");

		if(opId != -1){
			queryBuilder.append(" WHERE ");
			queryBuilder.append("conto_operator");
			queryBuilder.append(" = ");
			queryBuilder.append(opId);
		}

		Cursor c = Static.dataBase.rawQuery(queryBuilder.toString(), null);
		double finalyze = 0;
		int die = 0;
		int coperti=0;
		long id = 0;
		
		// Each row builds a full Conto to get its amount, so cost grows with the number of open
		// bills; e.g. rows with 2 and 4 covers and amounts 10.5 and 20 give count 2, covers 6,
		// amount 30.5.
		while (c.moveToNext()) {
			die++;
			id = c.getLong(0);
			coperti += c.getInt(1);
			Conto conto = new Conto(id);
			double amount = conto.getBillAmount();
			finalyze+= amount;
		}
		
		c.close();
		WSOpenBillsDetails details = new WSOpenBillsDetails();
		details.setAmount(finalyze);
		details.setCoperti(coperti);
		details.setCount(die);
		// StornoItemList is filled for the same opId, including -1.
		StornoItemList itemsList = new StornoItemList(context);
		itemsList.populateFromAccounts(opId);
		details.itemList = itemsList.itemList;
		
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(details);
		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Working intervals of an operator between start and end; any bad number becomes 0.
	 */
	private Response handleGetClerkWorkRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		String start = params.get("start");
		String end = params.get("end");
		
		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		long startLong = 0;
		long endLong = 0;
		
		try {
			startLong = Long.parseLong(start);
		} catch (NumberFormatException e) {
			
		}
		
		try {
			endLong = Long.parseLong(end);
		} catch (NumberFormatException e) {
			
		}
		
		TimeAndAttendance clerkWork = new TimeAndAttendance();
		clerkWork.getWorkingIntervals(opId, startLong, endLong);
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(clerkWork);
		String json = res.toJson();
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

    /**
     * action=login registers a login; any other value registers a logout. action must be present,
     * since equals is called on it.
     */
    private Response handleLogOperatorAttendanceRequest(IHTTPSession session){
        Map<String, String> params = session.getParms();
        String operatorId = params.get("op");
        String action = params.get("action");

        int opId = 0;
        try {
            opId = Integer.parseInt(operatorId);
        } catch (NumberFormatException e) {

        }

        boolean resAction = false;

        if(action.equals("login")) resAction = TimeAndAttendance.registerLogin(opId);
        else resAction = TimeAndAttendance.registerLogout(opId);

        int res = 0;
        if(!resAction) res = -1;

        ApiResult r = new ApiResult(res, resAction ? "ok" : "fail");
        String json = r.toJson();

        return Response.newFixedLengthResponse(Status.OK, "application/json", json);
    }

    /**
     * Clears the attendance history; 0 "ok" or -1 "fail" from resetHistory.
     */
    private Response handleResetTimeAttendanceRequest(IHTTPSession session){
        Map<String, String> params = session.getParms();
        boolean action = TimeAndAttendance.resetHistory();

        int res = 0;
        if(!action) res = -1;

        ApiResult r = new ApiResult(res, action ? "ok" : "fail");
        String json = r.toJson();

        return Response.newFixedLengthResponse(Status.OK, "application/json", json);
    }
	
	/**
	 * Cancellable open bills for an operator, straight from WebServices.
	 */
	private Response handleGetOpenAccountsCancellationRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("op");
		
		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		String json = WebServices.writeJsonOpenAccountsCancellation(opId);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * status=busy selects busy parks; order is an integer sort mode passed through, 0 when absent.
	 */
	private Response handleGetParksRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String status = params.get("status");
		String order = params.get("order");
		int mode = 0;
		int Order = 0;
		
		if(status != null && status.equalsIgnoreCase("busy"))
			mode = 1;
		
		try {
			Order = Integer.parseInt(order);
		} catch (NumberFormatException e) {
		}
		
		String json = WebServices.writeJsonParkList(Order,mode==1);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}
	
	/**
	 * Reserves num progressive tally numbers: counters are re-read first so the numbers start from
	 * the stored values, and each is wrapped as a ProgressiveNumber of type 3.
	 */
	private Response handleGetNTallonProgressiveRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String number = params.get("num");
		int num=0;
		try {
			num = Integer.parseInt(number);
		} catch (NumberFormatException e) {
		}
		
		Counters ctr = Counters.getInstance();
		ctr.read();
		int[] progressivo=ctr.getProgressiviTallonLocal(num);
		ProgressiveNumber[] ris = new ProgressiveNumber[progressivo.length];
		for(int i=0; i<progressivo.length; i++) {
			ris[i] = new ProgressiveNumber(progressivo[i], 3);
		}
		ApiResult res =  new ApiResult(0,"ok");
		res.setResponseData(ris);
		String json= res.toJson();
        return Response.newFixedLengthResponse(Status.OK, "application/json", json);
    }

	/**
	 * Exposes the counter value returned by getNumberResetProgressiveTallon.
	 */
	private Response handleGetNumberResetProgressiveTallonRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();

		Counters ctr = Counters.getInstance();

		int num = ctr.getNumberResetProgressiveTallon();
		ApiResult res = new ApiResult(0, "ok");
		res.setResponseData(num);
		String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Returns the counter flag as an int rather than a boolean.
	 */
	private Response handleGetValueBooleanEnableResetCountersWithDailyClosure(IHTTPSession session) {
		Map<String, String> params = session.getParms();

		Counters ctr = Counters.getInstance();
		int bool = ctr.getValoreBooleanAbilitazioneResetContatoriConChiusuraGiornaliera();

		ApiResult res = new ApiResult(0, "ok");
		res.setResponseData(bool);
		String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Same shape as the previous getter, for the per-category numbering flag.
	 */
	private Response handleGetValueBooleanEnableNumberingForCategory(IHTTPSession session) {
		Map<String, String> params = session.getParms();

		Counters ctr = Counters.getInstance();
		int bool = ctr.getValoreBooleanAbilitazioneNumerazionePerCategoria();

		ApiResult res = new ApiResult(0, "ok");
		res.setResponseData(bool);
		String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Returns the raw map of per-category counters as the response data.
	 */
	private Response handlgeGetValuesCounterForCategoryTallon(IHTTPSession session) {
		Map<String, String> params = session.getParms();

		CountersCategoryTallon ctrCategoryTallon = CountersCategoryTallon.getInstance();
		Map countersCategory = ctrCategoryTallon.getCountersForCategoriesLocal();

		ApiResult res = new ApiResult(0, "ok");
		res.setResponseData(countersCategory);
		String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Writes counter columns from a JSON array of key/value pairs; each value must be an integer
	 * string or parseInt throws, and a repeated key keeps its last value.
	 */
	private Response handleSetCountersRequest(IHTTPSession session) {
		Method method = session.getMethod();

        ApiResult res =  new ApiResult(0,"ok");
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

            try {
                session.parseBody(files);
            } catch (IOException ioe) {
                return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (NanoHTTPD.ResponseException re) {
                return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
            }

            String postBody = files.get("postData");
            if(postBody !=null && postBody.length() > 0) {
                Gson gson = new Gson();
                // read values
                WSKeyValue[] values = gson.fromJson(postBody, WSKeyValue[].class);

                // store them
                ContentValues cv = new ContentValues();
                for (int i = 0; i < values.length; i++) {
                    cv.put(values[i].key, Integer.parseInt(values[i].value));
                }
                // send them to db
                int updated = Static.updateDB("contatori", cv, null);

                if (updated == 0)
					res = new ApiResult(-1, "fail");
            }
        }
		String json= res.toJson();
        return Response.newFixedLengthResponse(Status.OK, "application/json", json);
    }

	/**
	 * Stores tally counts per category from a JSON object whose keys are "categoria" plus the
	 * category id.
	 */
	private Response handleSetCounterCategoryTallon(IHTTPSession session) {
		Method method = session.getMethod();

		ApiResult res =  new ApiResult(0,"ok");
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			try {
				Map<String, String> files = new HashMap<String, String>();
				session.parseBody(files);
				String postBody = files.get("postData");
				if(postBody !=null && postBody.length() > 0) {
					Gson gson = new Gson();

					// A raw HashMap makes Gson read the JSON numbers as Double, so {"categoria7":
					// 3} becomes id 7 and count 3 after intValue(). The key minus "categoria" must
					// be numeric or Integer.valueOf throws.
					HashMap<String, Double> result =
							gson.fromJson(postBody, HashMap.class);

					for(Map.Entry<String, Double> entry : result.entrySet()) {
						String categoryRaw = entry.getKey();
						String categoria = categoryRaw.replace("categoria","");
						int idCategoria = Integer.valueOf(categoria);
						int numeroTalloncini = entry.getValue().intValue();

						ContentValues cv = new ContentValues();
						cv.put("config_counter_category_id", idCategoria);
						cv.put("config_counter_number", numeroTalloncini);
						// Updates the category's row; if any category has no row the result
						// becomes -1 "fail" while the remaining entries are still written.
						int updated = Static.updateDB("config_counter_for_category", cv, "config_counter_category_id = "+idCategoria);
						if (updated == 0)
							res = new ApiResult(-1, "fail");
					}
				}
			} catch (IOException e) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + e.getMessage());
			} catch (NanoHTTPD.ResponseException e) {
				return Response.newFixedLengthResponse(e.getStatus(), "text/plain", e.getMessage());
			}

		}

		String json= res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Cached documents that no bill references; getFrontendPastAccounts returns null rather than
	 * an empty array when there are none.
	 */
	private Response handleGetFrontendBillsRequest(IHTTPSession session){
		PastAccountsDlg.PastAccount[] frontendPastAccounts = getFrontendPastAccounts();
		ApiResult res = new ApiResult(0,"ok");
		res.setResponseData(frontendPastAccounts);
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * A missing or bad table gives -1 "ko" with no data; table 0 is accepted and means no table
	 * filter.
	 */
	private Response handleGetTableClosedBillsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String tableId = params.get("table");
		int id = 0;
		int errorcode = 0;
		
		PastAccountsDlg.PastAccount[] tablePastAccounts = null;
		
		try{
			id = Integer.parseInt(tableId);
			tablePastAccounts = getPastAccounts(0, id);
		} catch (NumberFormatException e) {
			errorcode = -1;
		}
		
		ApiResult res = new ApiResult(errorcode, errorcode == 0 ? "ok":"ko");
		if(errorcode == 0)
			res.setResponseData(tablePastAccounts);
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Unlike the table variant, a bad desk value silently becomes 0, listing closed bills of every
	 * park.
	 */
	private Response handleGetParkClosedBillsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String deskId = params.get("desk");
		int id = 0;
		
		try{
			id = Integer.parseInt(deskId);
		} catch (NumberFormatException e) {
		}
		
		PastAccountsDlg.PastAccount[] parkPastAccounts = getPastAccounts(1, id);
		ApiResult res = new ApiResult(0,"ok");
		res.setResponseData(parkPastAccounts);
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	 /**
	  * entryType 0 selects table documents; any other value is treated as a park.
	  */
	 private PastAccountsDlg.PastAccount[] getPastAccounts(int entryType, int id){
		 PastAccountsDlg.PastAccount[] _return = null;
		 
		 if(entryType == 0)
			 _return =  getTablePastAccounts(id);
		 else // so that the desk and the simple queue entry get elaborated as PARK
			 _return =  getParkPastAccounts(id);
		 
		 return _return;
	 }
	
	/**
	 * Saves item lists onto a park bill. Parameters: client, dest (existing bill), park (park id
	 * for a new bill), op, print, sospeso (bill the items come from) and npersone.
	 */
	private Response handleParkContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		Method method = session.getMethod();
		String clientIndex = params.get("client");
		String contoId = params.get("dest");
		String contoSourceId = params.get("park");
		String operatorId = params.get("op");
		String print =  params.get("print");
		boolean showConto = false;
		if(print != null && print.equals("true")) showConto = true;
		String sospesoId = params.get("sospeso");
		String npersoneS = params.get("npersone");
		int npersone = 0;
		int opId = 0;
	
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int destId = 0;
		
		try {
			destId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {
			
		}
		
		int sourceId = 0;
		
		try {
			sourceId = Integer.parseInt(contoSourceId);
		} catch (NumberFormatException e) {	
		}
		
		long sId = 0;
		
		try {
			sId = Long.parseLong(sospesoId);
		} catch (NumberFormatException e) {	
		}
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		try {
			npersone = Integer.parseInt(npersoneS);
		} catch (NumberFormatException e) {	
		}
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody !=null && postBody.length() > 0){	
				Counters ctrs = Counters.getInstance();
				// An order number is taken from the table counter before the body is decoded, and
				// becomes the order id in the reply.
				int progressivo = ctrs.getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
				
				ProgressiveNumber pr = new ProgressiveNumber(progressivo, 1);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();
				WSItemLists itemLists = gson.fromJson(postBody, WSItemLists.class);
		
				Conto conto = null;
				
				// dest above 0 reuses that bill; otherwise a new desk bill named "a" is opened on
				// the park, tagged with this device's id.
				if (destId > 0) {
					conto = new Conto(destId);
				}
				else {
					conto = new Conto(Conto.CONTO_TYPE_DESK, sourceId, "a",opId, clientId, Utils.getAndroidId());
				}
				// Covers are overwritten only by a positive npersone.
				if(npersone >0) {
					conto.nPersone=npersone;
				}
				// The source bill is built even when sospeso is 0, and passed to
				// PosGestioneContiUtils in every case.
				Conto sospeso = new Conto(sId);
				
				// checkBillRecap is called with the operator and bill before saving.
				Shifts.checkBillRecap(opId, conto);
				
				ContentValues values = new ContentValues();
				Operator operator=operatorService.GetOperator(opId);
				PosGestioneContiUtils gpconti = new PosGestioneContiUtils(operator, clientId, conto, itemLists.blist, itemLists.slist, itemLists.slistHistory,sospeso);
				gpconti.saveConto(context,pr.getProgressive(),showConto);
				
				this.sendNotification(clientId, conto);
				
				if (showConto == false)
					values.put("comanda_sent", 2);
				// The source bill is unlocked unless it is pending; the destination bill is
				// unlocked afterwards in both cases.
				if(!sospeso.isPending())
					this.unlockContoTavolo(sospeso);
				
				this.unlockContoTavolo(conto);
				ApiResult res =  new ApiResult(0,"ok");
				WSConto wsc = new WSConto();
				// The reply reloads the bill by id so it carries the state written by saveConto.
				wsc.conto = new Conto(conto.contoId);
				wsc.orderId = pr.getProgressive();
				res.setResponseData(wsc);
				
				final String json = gson .toJson(res);
				
				ArrayList<WSRoomConfig> arcf = WSRoomConfig.getRoomList();
				
				// With print=true the order is printed after the reply JSON is built, so print
				// warnings are not part of the response.
				if(showConto){
					gpconti.printComanda(context, arcf);
				
					return Response.newFixedLengthResponse(Status.OK, "application/json", json);
				} else
					return Response.newFixedLengthResponse(Status.OK, "application/json", json);
			} else {
				// An empty body and any method other than PUT or POST both answer the plain text
				// "ok", not an ApiResult.
				return Response.newFixedLengthResponse(Status.OK, "application/json", "ok" );
			}
		}
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", "ok" );
	}

	/**
	 * Saves item lists onto a table bill; parameters mirror saveonpark plus notifyall, but dest
	 * must name an existing bill.
	 */
	private Response handleTableContoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		Method method = session.getMethod();
		String clientIndex = params.get("client");
		String contoId = params.get("dest");
		String operatorId = params.get("op");
		int opId = 0;
		String print =  params.get("print");
		String notifyAll =  params.get("notifyall");
		boolean showConto = false;
		if(print != null && print.equals("true")) showConto = true;
		String sospesoId = params.get("sospeso");
		String npersoneS = params.get("npersone");
		int npersone = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int destId = 0;
		
		try {
			destId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {
			
		}
		

		long sId = 0;
		
		try {
			sId = Long.parseLong(sospesoId);
		} catch (NumberFormatException e) {	
		}
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
	
		try {
			npersone = Integer.parseInt(npersoneS);
		} catch (NumberFormatException e) {	
		}
		
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody !=null && postBody.length() > 0){	
				Counters ctrs = Counters.getInstance();
				int progressivo = ctrs.getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
				
				ProgressiveNumber pr = new ProgressiveNumber(progressivo, 1);
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();
				WSItemLists itemLists = gson.fromJson(postBody, WSItemLists.class);
		
				Conto conto = new Conto(destId);
				if(npersone >0) {
					conto.nPersone=npersone;
				}
				
				Conto sospeso = new Conto(sId);
				
				// A source bill on a different table is unlocked here; one on the same table is
				// left as is.
				if (sospeso.tableData != null && sospeso.getTableId() != conto.getTableId())
					sospeso.unlock();
				Shifts.checkBillRecap(opId,conto);
				ContentValues values = new ContentValues();
				Operator operator=operatorService.GetOperator(opId);
				PosGestioneContiUtils gpconti = new PosGestioneContiUtils(operator, clientId, conto, itemLists.blist, itemLists.slist, itemLists.slistHistory,sospeso);
				gpconti.saveConto(context,pr.getProgressive(),showConto);
				
				conto.unlock();
				
				// notifyall=true forces the notification even when the table server preference is
				// off; otherwise it depends on that preference.
				if(notifyAll != null && notifyAll.equals("true"))
					this.sendNotification(clientId, conto, true);
				else
					this.sendNotification(clientId, conto, false);
				// When the items came from a park bill, channel 3 event 15 sends that park so
				// clients refresh it.
				if (sospeso.isCustomer()) {
					DeskClientList.ClienteBanco cb = new DeskClientList.ClienteBanco(sospeso.getTableId());
					MessageEvent evento = new MessageEvent(clientId, 15, cb);
					new AccountServerNotification().broadcast(3,evento);
				}
				if (showConto == false)
					values.put("comanda_sent", 2);
				ApiResult finalApiResult;
				WSConto wsc = new WSConto();
				Conto refreshedConto = new Conto(conto.contoId);
				wsc.conto = refreshedConto;
				wsc.orderId = pr.getProgressive();
				
				ArrayList<WSRoomConfig> arcf = WSRoomConfig.getRoomList();
				// Print results decide the reply: no warnings gives 0 and a table update; exactly
				// one non-blocking warning gives 0 with the warning and a table update; anything
				// else, e.g. two warnings, gives 204 with the warnings and no update.
				if (showConto) {
					ArrayList<PrintWarning> result = gpconti.printComanda(context, arcf);
					if (result != null && result.size() > 0) {
						if(result.size() == 1 && !result.get(0).isBlocking()){
							finalApiResult = new ApiResult(0,"ok", wsc);
							finalApiResult.setWarnings(result);
							new WSRoomTable(refreshedConto.getTableId()).notifyUpdate();
						}else{
							finalApiResult = new ApiResult(204, "ok", wsc);
							finalApiResult.setWarnings(result);
						}
					}
					else {
						finalApiResult = new ApiResult(0,"ok", wsc);
						new WSRoomTable(refreshedConto.getTableId()).notifyUpdate();
					}
				}
				else
					finalApiResult = new ApiResult(0,"ok", wsc);
				return Response.newFixedLengthResponse(Status.OK, "application/json", gson.toJson(finalApiResult));
			}else {
				ApiResult res = new ApiResult();
				return Response.newFixedLengthResponse(Status.OK, "application/json", res.failure()); 
			}
		}else {
			ApiResult res = new ApiResult();
			return Response.newFixedLengthResponse(Status.OK, "application/json", res.failure());
		}
	}
	
	/**
	 * Prints a table order again without saving items; takes client, dest, op and sospeso, while
	 * the "order" parameter does not affect the outcome.
	 */
	private Response handlePrintRetryRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		Method method = session.getMethod();
		String clientIndex = params.get("client");
		String contoId = params.get("dest");
		String operatorId = params.get("op");
		String sourceId = params.get("order");
		int opId = 0;
		String sId = params.get("sospeso");
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int destId = 0;
		
		try {
			destId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {
			
		}

		long sospesoId = 0;
		try {
			sospesoId = Long.parseLong(sId);
		} catch (NumberFormatException e) {}
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody !=null && postBody.length() > 0){	
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();
				WSItemLists itemLists = gson.fromJson(postBody, WSItemLists.class);
				
				Conto conto = new Conto(destId);
				Conto sospeso = new Conto(sospesoId);
				if (sospeso.tableData != null && sospeso.getTableId() != conto.getTableId())
					sospeso.unlock();
				Operator operator=operatorService.GetOperator(opId);
				Shifts.checkBillRecap(opId,conto);
				PosGestioneContiUtils gpc = new PosGestioneContiUtils(operator, clientId,conto, itemLists.blist, itemLists.slist, itemLists.slistHistory,sospeso);
				ArrayList<WSRoomConfig> roomList = WSRoomConfig.getRoomList();
				//printer order
				ArrayList<PrintWarning> result =  gpc.printComanda(context, roomList);
				
				// Any warning returns code 204 with the warnings; only a clean print notifies
				// table clients and returns success.
				if(result!= null && result.size() > 0){
					ApiResult aResult = new ApiResult(204, "ok");
					aResult.setWarnings(result);
					
					return Response.newFixedLengthResponse(Status.OK, "application/json", gson.toJson(aResult));
					
				}
				
				new WSRoomTable(conto.getTableId()).notifyUpdate();
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult().success());
			}else {
				ApiResult res = new ApiResult();
				return Response.newFixedLengthResponse(Status.OK, "application/json", res.failure()); 
			}
		}else {
			ApiResult res = new ApiResult();
			return Response.newFixedLengthResponse(Status.OK, "application/json", res.failure());
		}
	}

	/**
	 * Writes the remaining items back onto the same bill: the bill is passed both as destination
	 * and as source, saved without printing, then unlocked.
	 */
	private Response handleRiassegnaResiduoRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		Method method = session.getMethod();
		String clientIndex = params.get("client");
		String billId = params.get("bill");
		String operatorId = params.get("op");
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int destId = 0;
		
		try {
			destId = Integer.parseInt(billId);
		} catch (NumberFormatException e) {
			
		}
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {	
		}
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody !=null && postBody.length() > 0){	

                Counters pc = Counters.getInstance();
                int progressivo =pc.getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
                ProgressiveNumber pr = new ProgressiveNumber(progressivo, 1);

                Gson gson = new GsonBuilder().serializeNulls().create();

                WSItemLists itemLists = gson.fromJson(postBody, WSItemLists.class);

                Conto conto = new Conto(destId);
                Shifts.checkBillRecap(opId,conto);
                ContentValues values=new ContentValues();
                Operator operator=operatorService.GetOperator(opId);
                PosGestioneContiUtils gpconti = new PosGestioneContiUtils(operator,clientId, conto,itemLists.blist,itemLists.slist,itemLists.slistHistory,conto);
                gpconti.saveConto(context,pr.getProgressive(),false);
                conto.unlock();
                ApiResult res = new ApiResult(0,"ok");
                return Response.newFixedLengthResponse(Status.OK, "application/json", res.toJson());
			}else {
				ApiResult res = new ApiResult(-1,"");
				return Response.newFixedLengthResponse(Status.OK, "application/json", res.toJson()); 
			}
		}
        else {
			ApiResult res = new ApiResult(-1,"");
			return Response.newFixedLengthResponse(Status.OK, "application/json", res.toJson());
		}
	}
	
	/**
	 * type 0 or missing returns ProgressiveNumber(0, 0) without reading a counter; another type
	 * reads that counter and echoes the type.
	 */
	private Response handleProgressivoComandaRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String type = params.get("type");
		int t = 0;
		
		try {
			t = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			
		}
		
		Counters ctrs = Counters.getInstance();
		ProgressiveNumber pr = new ProgressiveNumber(0, 0);
		
		if(t != 0){
			int progressivo = ctrs.getProgressivoComandaLocal(t);
			pr = new ProgressiveNumber(progressivo, t);
		}	
		
		ApiResult res =  new ApiResult(0,"ok", pr);
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json); 
	}
	
	/**
	 * Resets the counter of the given type; the outcome of doResetProgressivoComanda picks 0 "ok"
	 * or -1 "fail".
	 */
	private Response handleResetProgressivoComandaRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String type = params.get("type");
		int t = 0, errorcode = 0;
		
		try {
			t = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			
		}
		boolean succesfullyReset = Counters.doResetProgressivoComanda(t);
		if(!succesfullyReset) errorcode = -1;
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.serializeNulls().create();
		ApiResult res =  new ApiResult(errorcode, succesfullyReset ? "ok" : "fail");
		String json= gson.toJson(res);
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}
	
	/**
	 * Stores an order sent as a SerialComanda JSON body for bill "id" and phase "phase", numbering
	 * it from the table counter.
	 */
	private Response handlePostComandaRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("id");
		String operatorId = params.get("op");
		String phase = params.get("phase");
		
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		long actualContoId = 0;
		
		try {
			actualContoId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		int finalPhase = 0;
		try {
			finalPhase = Integer.parseInt(phase);
		} catch (NumberFormatException e) {	
		}
		
		Method method = session.getMethod();
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult(-1).toJson());
			
			Counters ctrs = Counters.getInstance();
			
			int progressivo = ctrs.getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
			
			Gson gson = new Gson();
			SerialComanda serialComanda = gson.fromJson(postBody, SerialComanda.class);
			
			// The value returned by toServer is sent back in the action field; the notification
			// uses the bill embedded in the body.
			int result = serialComanda.toServer(context, progressivo, clientId,finalPhase);
			this.sendNotification(clientId, serialComanda.conto);
			WSConto wsc = new WSConto();
			// The reply reloads the bill from the "id" parameter, not from the body's bill.
			wsc.conto = new Conto(actualContoId);
			wsc.orderId = progressivo;
			
			ApiResult apiRes = new ApiResult(0, "ok", wsc);
			apiRes.setAction(result);	
			
			String json = new Gson().toJson(apiRes);
		
			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
			
		}
		
		String json = new ApiResult(-1).toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}
	
	/**
	 * Splits a table by adding a new bill to it; null from addNewConto gives -1, otherwise the new
	 * bill is flagged split and locked for the caller.
	 */
	private Response handleSplitTableRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String tableId = params.get("table");
		String operatorId = params.get("op");
		String lockedById = params.get("locked_by");
		int clientId = 0;

		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		int tavoloId = 0;

		try {
			tavoloId = Integer.parseInt(tableId);
		} catch (NumberFormatException e) {

		}

		int opId = 0;

		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		ListaConti contoList = new ListaConti(tavoloId, false, opId);
		Conto conto = contoList.addNewConto(0, lockedById);

		if(conto == null){
			String json = new ApiResult(-1).toJson();
			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		
		conto.setSplitted(true);
		
		WSConto wsc = new WSConto(conto);
		wsc.lockConto(opId, lockedById);
		ApiResult result = new ApiResult(0);
		result.setResponseData(wsc);
		String json = result.toJson();
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json); 
	}
	
	/**
	 * Reprints a bill's order in the background; split=true is the only value that marks the bill
	 * split before the task starts.
	 */
	private Response handleReprintOrderRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("account");
		String operatorId = params.get("op");
		String split = params.get("split");
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		long actualContoId = 0;
		
		try {
			actualContoId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		boolean cSplit = split != null && split.equals("true");
		
		Conto conto = new Conto(actualContoId);
		Operator operator = operatorService.GetOperator(opId);
		conto.setSplitted(cSplit);
		
		POSReprintOrderTask task = new POSReprintOrderTask(conto, context, operator,false);
		task.execute();
		
		// Success is returned as soon as the task is started, before any printing finishes.
		String json = new ApiResult().success();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}
	
	/**
	 * The body is parsed before getParms so that parameters sent in a form body are also read.
	 */
	private Response handleSetPrintedRequest(IHTTPSession session){
		try {
			session.parseBody(new HashMap<String, String>()); // the items posted, read off the connection
		} catch (IOException ioe) {
			return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
		} catch (NanoHTTPD.ResponseException re) {
			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
		}
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("bill");
		String phase = params.get("phase");
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		int actualContoId = 0;
		
		try {
			actualContoId = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {	
		}
		
		int phaseInt = 0;
		
		try {
			phaseInt = Integer.parseInt(phase);
		} catch (NumberFormatException e) {	
		}
		
		// Targets the bill's rows still marked sent 0 or 1.
		String condition = "comanda_conto" + " = " + actualContoId + " AND " + "(" + "comanda_sent" + " = 0" + " OR " + "comanda_sent" + " = 1" + ")";
		
		// With a phase above 0, rows must be in that phase or be immediate products, e.g. phase 2
		// with immediate products 4 and 9 adds "(comanda_phase = 2 OR comanda_product IN (4,9))".
		if (phaseInt > 0) {
			
			ProductService productService = ProductService.INSTANCE;
			productService.servicesInit();
			List<Product> products = productService.GetImmediateProducts(); 

			String allowedProducts = "";

			for (Product item : products) {
				if (allowedProducts.length() > 0)
					allowedProducts += ",";
				allowedProducts += item.getId();
			}
			String whereComponent = "comanda_product" + " IN (" + allowedProducts + ")";
			condition = condition + " AND " + "(" + "comanda_phase" + " = "+phaseInt+" OR " + whereComponent + ")";
		}
		
		ContentValues values = new ContentValues();
		
		// Marks rows as sent (2) and saved, stamping the phase time in Unix seconds.
		values.put("comanda_sent", 2);
		values.put("comanda_saved", 1);
		values.put("comanda_phase_time", (int) (System.currentTimeMillis() / 1000L));
		
		int updated = Static.updateDB("comanda", values, condition);
		
		// Success means at least one row changed; nothing left to mark gives -1.
		if(updated > 0){
			String json = new ApiResult(0, "ok").toJson();
			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		
		String json = new ApiResult(-1).toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Moves chosen items of a bill into a new virtual-table bill on the same table; the body is a
	 * ComandaPhase array, of which only the first phase is read.
	 */
	private Response handleSeparatePartRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("bill");
		String operatorId = params.get("op");
		
		int opId = 0;
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		long actualContoId = 0;
		
		try {
			actualContoId = Long.parseLong(contoId);
		} catch (NumberFormatException e) {	
		}
		
		Method method = session.getMethod();
		
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}
			
			String postBody = files.get("postData");

			if(postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", new ApiResult(-1).toJson());
			
			Counters ctrs = Counters.getInstance();
			
			int progressivo = ctrs.getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
			
			Gson gson = new Gson();
			
			ComandaPhase[] phases = gson.fromJson(postBody, ComandaPhase[].class);
			
			ContentValues values = new ContentValues();
			Conto oldconto = new Conto(actualContoId);
			// The destination is created before the transaction, so it exists even if moving rows
			// fails.
			Conto newconto = new Conto(Conto.CONTO_TYPE_VIRTUAL_TABLE, oldconto.getTableId(), "a", opId, clientId, Utils.getAndroidId());
			
			ComandaPhase oneOfPhases = phases[0];
			int total = 0;
			// trasferimento concreto dei dati
			try {
				Static.dataBase.beginTransaction();
				
				String[] splitted;
				
				for (int i = 0; i < oneOfPhases.comandaItem.size(); i++) {
					ComandaData data = oneOfPhases.comandaItem.get(i);
					// Items with a menu id move every comanda row carrying that menu id in one
					// update; other items list their row ids as "12,13", each moved by _id. total
					// counts updates, one per menu item and one per id, so "12,13" adds 2.
					if (data.item.getMenuId() != null && !data.item.getMenuId().equals("")) {
						values.put("comanda_conto", newconto.contoId);
						values.put("comanda_transfer_table", 1);
						values.put("comanda_payed" , 0);
						String whMenu = null;
						String[] whMenuArgs = null;
						if (data.item.getMenuId() == null)
							whMenu = "comanda_menu_id IS NULL ";
						else {
							whMenu = "comanda_menu_id = ?";
							whMenuArgs = new String[]{data.item.getMenuId()};
						}
						Static.dataBase.update("comanda", values, whMenu, whMenuArgs);
						total++;
					}
					else  {
						splitted = data.item.comandaIds.split(",");
						for (int z = 0; z < splitted.length; z++) {
							values.put("comanda_conto", newconto.contoId);
							values.put("comanda_transfer_table", 1);
							values.put("comanda_payed" , 0);
							Static.dataBase.update("comanda", values, "_id = ?", new String[]{splitted[z]});
							total++;
						}
					}
				}
				Static.dataBase.setTransactionSuccessful();
			} finally {
				Static.dataBase.endTransaction();
			}
			// The reply reports the new bill id and type, the update count and the table's log
			// description.
			WSMoveResult wsmr = new WSMoveResult();
			wsmr.contoDestId = newconto.contoId;
			wsmr.contoType = newconto.type;
			wsmr.movedItems = total;
			wsmr.description = newconto.getTavoloLogString(context);
			
			ApiResult result = new ApiResult(0, "ok");				
			result.setResponseData(wsmr);
			String json = new Gson().toJson(result);
		
			return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		}
		String json = new ApiResult(-1).toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
	
	/**
	 * Moves chosen items onto an existing bill: conto_id names it directly, or when absent (-1)
	 * the first bill of the given table is used.
	 */
	private Response handleMovePartRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String clientIndex = params.get("client");
		String contoId = params.get("table");
		String operatorId = params.get("op");
		String billAccountId = params.get("conto_id");
		String lockedById = params.get("locked_by");
		int opId = 0;
		
		try {
			opId =  Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
		}
		int contoIdInt = 0;
		
		try {
			contoIdInt = Integer.parseInt(contoId);
		} catch (NumberFormatException e) {
		}

		long billIdLong = -1;
		try {
			billIdLong = Long.parseLong(billAccountId);
		} catch (NumberFormatException e) {
		}

		Method method = session.getMethod();

		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}

			String postBody = files.get("postData");

			if (postBody != null && postBody.length() > 0) {
					Conto finalConto;
				if(billIdLong == -1)
					finalConto= new ListaConti(contoIdInt, true, opId).get(0);
				else
					finalConto= new Conto(billIdLong);

				OperatorList.Operator operator = new OperatorList.Operator(opId);
				// With restrict_table on, a non-admin operator may move items only onto his own
				// bill; otherwise result 402 operator_not_allowed.
				if (Configs.restrict_table && !operator.admin && finalConto.operatorId != operator.id) {
					ApiResult result = new ApiResult(402, context.getString(R.string.operator_not_allowed));
					return Response.newFixedLengthResponse(Status.OK, "application/json", result.toJson());
				}

				GsonBuilder gsonBuilder = new GsonBuilder();
				ComandaPhase[] phases = gsonBuilder.create().fromJson(postBody, ComandaPhase[].class);

				int total=0;
				ContentValues values = new ContentValues();
				String[] splitted;
				WSConto wsConto = new WSConto(finalConto);
				// The destination is locked for the caller during the move and unlocked after its
				// status is refreshed.
				wsConto.lockConto(opId,lockedById);
				ComandaPhase serialComanda = phases[0];
				try {
					Static.dataBase.beginTransaction();
					for (int z = 0; z < serialComanda.comandaItem.size(); z++) {
						ComandaData data = serialComanda.comandaItem.get(z);
						if (data.item.getMenuId() != null && !data.item.getMenuId().equals("")){
							values.put("comanda_conto", finalConto.contoId);
							values.put("comanda_transfer_table", 1);
							values.put("comanda_payed", 0);
							String whMenu = null;
							String[] whMenuArgs = null;
							if (data.item.getMenuId() == null)
								whMenu = "comanda_menu_id IS NULL ";
							else {
								whMenu = "comanda_menu_id = ?";
								whMenuArgs = new String[]{data.item.getMenuId()};
							}
							Static.dataBase.update("comanda", values, whMenu, whMenuArgs);
							total++;
						} else {
							splitted = data.item.comandaIds.split(",");
							for (int y = 0; y < splitted.length; y++) {
								values.put("comanda_conto", finalConto.contoId);
								values.put("comanda_transfer_table", 1);
								values.put("comanda_payed", 0);
								Static.dataBase.update("comanda", values, "_id = ?", new String[]{splitted[y]});
								total++;
							}
						}
					}
					Static.dataBase.setTransactionSuccessful();
				} finally {
					Static.dataBase.endTransaction();
				}

				WSMoveResult wsmr = new WSMoveResult();
				wsmr.contoDestId = finalConto.contoId;
				wsmr.contoType = finalConto.type;
				wsmr.movedItems = total;
				wsmr.description = finalConto.getTavoloLogString(context);

				ApiResult result = new ApiResult(0, "ok");
				result.setResponseData(wsmr);
				finalConto.updateContoStatus(false);
				unlockContoTavolo(finalConto);
				return Response.newFixedLengthResponse(Status.OK, "application/json", result.toJson());
			}
		}
		String json = new ApiResult(-1).toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	
	}
	
	/**
	 * Notifies without checking the table server preference.
	 */
	private void sendNotification(final int clientIndex, final Conto conto) {

		sendNotification(clientIndex, conto, true);
	}
	
	/**
	 * Unless forced, sends nothing when the table_server_enabled preference is not 1.
	 */
	private void sendNotification(final int clientIndex, final Conto conto, final boolean force) {
		int tsOn = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0);
		if (tsOn != 1 && !force)
			return;

		// Broadcasts on a new thread so the HTTP reply is not delayed; real tables go out on
		// channel 1 as event 3, parks on channel 3 as event 4, and other bill types send nothing.
		Thread t = new Thread() {
			@Override
			public void run() {

				if(conto.isRealTable()){
					WSRoomTable wss = new WSRoomTable(conto.getTableId());

					MessageEvent evento = new MessageEvent(clientIndex, 3, wss) ;
					new AccountServerNotification().broadcast(1,evento);
				}
				else if (conto.isCustomer()) {
					DeskClientList.ClienteBanco cb = new DeskClientList.ClienteBanco(conto.getTableId());
					MessageEvent evento = new MessageEvent(clientIndex, 4, cb);
					new AccountServerNotification().broadcast(3,evento);
				}
			}
		};	
		t.start();
	}
	
	/**
	 * Transfers a bill to a hotel room; the "to" value goes to transferTable as the raw string,
	 * while customer, op and client are parsed to ints defaulting to 0.
	 */
	private Response handleMoveTableToHotelRoomRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String fromId = params.get("from");
		String toContoId = params.get("to");
		String customerId = params.get("customer");
		String operatorId = params.get("op");
		String clientIndex = params.get("client");
		int opId = 0, customerIdint = 0;
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
		}
		try {
			customerIdint = Integer.parseInt(customerId);
		} catch (NumberFormatException e) {
			
		}
		
		long fId = 0, tIdint = 0;
		
		try {
			fId = Long.parseLong(fromId);
		} catch (NumberFormatException e) {	
		}
		
		try {
			tIdint = Long.parseLong(toContoId);
		} catch (NumberFormatException e) {	
		}
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		Conto conto = new Conto(fId);
		
		String json = "";
		int error = 0;
		
		boolean res = MoveTavoloToHotelRoom.transferTable(context, conto, toContoId, customerIdint, opId, clientId);
		if(!res) error = -1;
		
		ApiResult apiRes = new ApiResult(error, res ? "ok" : "fail"); 
		json = new Gson().toJson(apiRes);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}

    /**
     * Imports a batch of remote orders from a JSON array of TwoOrderData; each becomes a new park
     * bill that is saved and printed.
     */
    public Response handleTwoOrderArray(IHTTPSession session){
        String json="";

        Method method = session.getMethod();
        if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();

            try {
                session.parseBody(files);
            } catch (IOException ioe) {
                return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (NanoHTTPD.ResponseException re) {
                return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
            }
            String postBody = files.get("postData");// Get the POST request body

            if (postBody == null || postBody.length() <= 0)
                json = "";
            else
                json = postBody;
        }

        Gson gson = new Gson();
        TwoOrderData[] dataList;
        // Malformed JSON makes this method return null instead of a Response.
        try{
            dataList = gson.fromJson(json,TwoOrderData[].class);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
        //send result
        int[] result = new int[dataList.length];

        for(int i = 0; i < dataList.length; i++){
            result[i] = this.handleTwoOrderItem(dataList[i]);
        }

        // One channel 3 event 22 is sent after the whole batch, not per order.
        new AccountServerNotification().broadcast(3, new MessageEvent(Configs.clientIndex, 22));

        ApiResult apiResult = new ApiResult(0,"ok");
        apiResult.setResponseData(result);
        return Response.newFixedLengthResponse(Status.OK, "application/json", gson.toJson(apiResult));
    }

    /**
     * Turns one remote order into a park with a saved, printed desk bill and returns the order's
     * id_order.
     */
    private int handleTwoOrderItem(TwoOrderData twoOrder){

        TwoOrderRow[] rows = twoOrder.rows;
        TwoOrderHeadings heading = twoOrder.headings;
        ArrayList<POSBillItem> blist = new ArrayList<POSBillItem>();
        ArrayList<POSBillItem> slist = new ArrayList<POSBillItem>();

        //caricare items
        String date = heading.accepted_time_iso.split("T")[0];
        String time = heading.accepted_time_iso.split("T")[1];
        String year = date.split("-")[0];
        String month = date.split("-")[1];
        String day = date.split("-")[2];
        int hour = Integer.parseInt(time.substring(0,2));
        String finalDateTime = day + "/" + month + "/" + year + " " + hour + ":" + heading.accepted_time_iso.split("T")[1].substring(3,5);

        //notes of order
        String notes = "two_order " + finalDateTime + "\n";

        for(int i = 0; i < rows.length; i++){
            //check if it's a note
            if(rows[i].id_item == 992){
                notes += rows[i].description + "\n";
                continue;
            }

            //check if it's a modifier
            if(rows[i].id_item == 991){
                if(blist.get(blist.size()-1).variantList == null)
                    blist.get(blist.size()-1).variantList = new POSBillItemVariantList();

                blist.get(blist.size()-1).
                        variantList.addItem(rows[i].id_item, rows[i].description, (float)rows[i].price_unit, 1, rows[i].qty);
                continue;
            }

            POSBillItem newItem = new POSBillItem();
            newItem.itemId = rows[i].id_item;
            newItem.itemName = rows[i].description;
            newItem.itemQuantity = rows[i].qty;
            newItem.setItemPrice((float)rows[i].price_unit);
            blist.add(newItem);
        }

        long desk_client_time = System.currentTimeMillis() / 1000;
        ContentValues cv = new ContentValues();
        // The park is named "<id_table>-<nominative>" and timestamped in Unix seconds.
        String name = heading.id_table + "-" + heading.nominative;
        cv.put("desk_client_name", name);
        cv.put("desk_client_insert_time", desk_client_time);
        long deskClientId = Static.insertDB("desk_client", cv);

        cv.clear();

        // The bill is opened as operator 1, client 1, tagged with this device's id, and saved and
        // printed with a table counter number.
        Conto conto = new Conto(Conto.CONTO_TYPE_DESK, (int)deskClientId, "a", 1,1, Utils.getAndroidId());
        conto.setNote(notes);

        Operator operator=operatorService.GetOperator(1);
        int clientId = 1;
        PosGestioneContiUtils gpconti = new PosGestioneContiUtils(operator,clientId, conto,blist,slist,null,null);

        int progressivo = Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
		ProgressiveNumber pr = new ProgressiveNumber(progressivo, 1);

        gpconti.saveConto(context,pr.getProgressive(),true);

        gpconti.printComanda(context,null);

        return heading.id_order;
    }

	/**
	 * Moves bill "from" onto bill "to"; a destination locked by another operator is refused with
	 * 401 before anything changes.
	 */
	private Response handleMoveTableRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String fromId = params.get("from");
		String toId = params.get("to");
		String operatorId = params.get("op");
		String lockedById = params.get("locked_by");
		String clientIndex = params.get("client");
		int opId = 0;
		int clientId = 0;
		
		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}
		
		long tId = 0, fId = 0;
		
		try {
			fId = Long.parseLong(fromId);
		} catch (NumberFormatException e) {	
		}
		
		try {
			tId = Long.parseLong(toId);
		} catch (NumberFormatException e) {	
		}
		
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		Conto conto = new Conto(fId);
		Conto destinazione = new Conto(tId);
		
		String json = "";
		boolean resAction = false;
		int error = 0;
		if(destinazione.isLocked() && destinazione.getLockerOperatorId()!=opId)
		{
			json = new GsonBuilder().serializeNulls().create().toJson(new ApiResult(401, "fail"));
		} else {

			resAction = MoveTavoloTask.transferTable(conto, destinazione, opId, clientId, lockedById);

			if(!resAction)error = -1;
			ApiResult apiRes = new ApiResult(error, resAction ? "ok" : "fail");
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson= gsonBuilder.serializeNulls().create();
			json = gson.toJson(apiRes);
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
		
	}
	
	/**
	 * Frees and unlocks a bill, then sends the unlocked-table notification for its table; the
	 * reply body is empty.
	 */
	private Response handleUpdateAccountRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		
		String contoId = params.get("conto_id");
		long id = -1;
		
		try{
			id = Long.parseLong(contoId);
		} catch (NumberFormatException e) {
			
		}
		
		Conto conto = new Conto(id);
		conto.updateContoStatus(false);
		conto.unlock();
		this.sendUnlockedTableNotification(conto.getTableId());
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", "");
	}
	
	private void sendUnlockedTableNotification(int tableId) {
		WSRoomTable wss = new WSRoomTable(tableId);
		wss.sendUnlockedTableNotification();
	}
	
	/**
	 * Cancels a suspended bill by returning its rows to the bill on the same table that shares its
	 * nickname; such a bill must exist.
	 */
	private Response handleAnnullaSospesoRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		
		String contoId = params.get("account");
		
		long conto_id =  0;
		
		try{
			conto_id = Long.parseLong(contoId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		Conto sospeso = new Conto(conto_id);
		
		int tavolo = sospeso.getTableId();
		String tLocked = sospeso.nickname;
		
		ListaConti lc = new ListaConti(tavolo);
		Conto relativo = null;
		
		for (int i = 0; i < lc.size(); i++) {
			if(lc.get(i).getTableId() == tavolo
					&& lc.get(i).nickname.equals(tLocked)){
				relativo = lc.get(i);
				break;
			}
		}
		
		ContentValues cv = new ContentValues();
		cv.put("comanda_conto", relativo.contoId);
		
		String where = "comanda_conto" + "=" + sospeso.contoId;
		int ups = Static.updateDB("comanda", cv, where);
		
		// After purging the suspended bill, the table's bills are recomputed and an unlocked
		// notification is sent only if unlockContiTavolo succeeds.
		sospeso.purgeTable();
		Conto.updateContiTavolo(tavolo);
		if (Conto.unlockContiTavolo(tavolo, sospeso.type))
			this.sendUnlockedTableNotification(tavolo);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", "");
	}
	
	/**
	 * Locks a bill through lockContoTavolo, which acts only on real tables; the reply is empty
	 * either way.
	 */
	private Response handleLockAccountRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		
		String contoId = params.get("account");
		String clientIndex = params.get("client");
		String operatorId = params.get("op");
		String lockedById = params.get("locked_by");
		long conto_id =  0;
		int clientId = 0;

		try{
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}

		int opId = 0;

		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}

		try{
			conto_id = Long.parseLong(contoId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		Conto dest = new Conto(conto_id);
				
		lockContoTavolo(dest, opId, lockedById);
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", "");
	}
	
	/**
	 * Returns an empty application/json body whatever the parameters or body hold.
	 */
	private Response handleQuickParkRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		String clientIndex = params.get("table");
		String operatorId = params.get("op");
		
		int clientId = 0;

		try{
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {
			
		}

		int opId = 0;

		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {
			
		}
		
		Method method = session.getMethod();
		new OperatorList.Operator(opId);
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}

			String postBody = files.get("postData");

			if (postBody == null || postBody.length() <= 0)
				return Response.newFixedLengthResponse(Status.OK, "application/json", ""); 
		}		
		return Response.newFixedLengthResponse(Status.OK, "application/json", ""); 
	}
	
	/**
	 * Opens a table in one call: "table" is the table id and client_index the client index; the
	 * table's first bill is reused, or a new one is created.
	 */
	private Response handleQuickPickRequest(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		String clientIndex = params.get("table");
		String operatorId = params.get("op");
		String cardId = params.get("client_index");
		String lockedById = params.get("locked_by");

		int clientId = 0;

		try {
			clientId = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		int opId = 0;

		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(cardId);
		} catch (NumberFormatException e) {

		}

		OperatorList.Operator operator = new OperatorList.Operator(opId);
		ListaConti lc = new ListaConti(clientId, false, opId);
		String json;
		if (lc.size() > 0) {
			Conto c = lc.get(0);
			// With restrict_table on, a non-admin operator may not pick up another operator's bill
			// and gets 402.
			if(c != null && Configs.restrict_table && !operator.admin && c.operatorId != operator.id){
				ApiResult res =  new ApiResult(402, context.getString(R.string.operator_not_allowed));
				return Response.newFixedLengthResponse(Status.OK, "application/json", res.toJson());
			}else{
				ApiResult res =  new ApiResult(0,"ok");
			}
			// The existing bill is returned with its item lists and locked for the caller.
			POSBillItemList itemList = POSBillItemList.createWithConto(context, c);
			WSConto wsc = new WSConto();
			wsc.conto = c;
			wsc.blist = itemList.blist;
			wsc.slist = itemList.slist;
			ApiResult res = new ApiResult(0);
			res.setResponseData(wsc);
			lockContoTavolo(c, opId,lockedById);
			json = res.toJson();
		}
		else {
			// A new table bill is created, locked, and returned with action 1, which tells the
			// client the bill is new.
			Conto c  = new Conto(Conto.CONTO_TYPE_TABLE, clientId, "a", opId, cIndex,lockedById);
            WSConto conto = new WSConto(c);
			conto.lockConto(opId,lockedById);
			ApiResult res =  new ApiResult(0,"ok", conto);
			res.setAction(1);
			GsonBuilder gsonBuilder = new GsonBuilder();
			Gson gson= gsonBuilder.serializeNulls().create();
			json = gson.toJson(res);
		}
		
		return Response.newFixedLengthResponse(Status.OK, "application/json", json); 
	}

    /**
     * Only real tables are locked; other bill types report true without locking.
     */
    private boolean lockContoTavolo(Conto conto, int opId,String lockedById) {
        if (conto.isRealTable()) {
            WSConto wsc = new WSConto(conto);
            return wsc.lockConto(opId, lockedById);
        } else
            return true;
    }

    /**
     * Real tables unlock through WSConto, others through Conto.unlock, and the boolean reports the
     * outcome.
     */
    private boolean unlockContoTavolo(Conto conto) {
        if (conto.isRealTable()) {
            WSConto wsc = new WSConto(conto);
            return wsc.unlockConto();
        } else
            return conto.unlock();
    }
	
	/**
	 * Copies a WSDocCache JSON body field by field into a new documenti_cache row; other methods
	 * get an empty 200 body.
	 */
	private Response handleSaveDocCacheRequest(IHTTPSession session) {
		Method method = session.getMethod();

		String json = "";
		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}

			String postBody = files.get("postData");
			if(postBody !=null && postBody.length() > 0){
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();

				WSDocCache dc = gson.fromJson(postBody, WSDocCache.class);

				ContentValues cv = new ContentValues();

				cv.put("doc_cache_original_id", dc.original_id);
				cv.put("doc_cache_client_index", dc.client_index);
				cv.put("doc_cache_timestamp", dc.timestamp);
				cv.put("doc_cache_type", dc.type);
				cv.put("doc_cache_progressivo", dc.progressivo);
				cv.put("doc_cache_progressivo_2", dc.progressivo_2);
				cv.put("doc_cache_operator_id", dc.operator_id);
				cv.put("doc_cache_id_cliente", dc.id_cliente);
				cv.put("doc_cache_totale", dc.totale);
				cv.put("doc_cache_chiusura_id", dc.chiusura_id);
				cv.put("doc_cache_table", dc.table);
				cv.put("doc_cache_storno_reason", dc.storno_reason);


				Static.insertDB("documenti_cache", cv);
			}

			// "ok" is returned for PUT/POST whether or not a row was inserted.
			ApiResult res =  new ApiResult(0,"ok");
			json = new Gson().toJson(res);
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Deletes a client's cached documents; original_id=-1 removes every document of that client,
	 * any other value (default 0) just one.
	 */
	private Response handleDeleteDocCacheRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();

		String originalId = params.get("original_id");
		String clientIndex = params.get("client_index");

		long docId = 0;

		try {
			docId = Long.parseLong(originalId);
		} catch (NumberFormatException e) {

		}

		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		// With original_id=-1 and client_index=2 the condition is only "doc_cache_client_index=
		// 2".
		String where = "doc_cache_client_index= "+cIndex;

		if(docId != -1)
			where = where+" AND "+"doc_cache_original_id="+docId;

		Static.deleteDBEntry("documenti_cache", where);

		ApiResult res =  new ApiResult(0,"ok");
		String json = new Gson().toJson(res);

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}


	/**
	 * Builds closed table bills from cached documents; returns null rather than an empty array
	 * when no row matches.
	 */
	private PastAccountsDlg.PastAccount[] getTablePastAccounts(int tableId)
	{
		PastAccountsDlg.PastAccount[] items = null;

		RoomList rl = new RoomList();

		StringBuilder queryb = new StringBuilder();
		queryb.append("select d.*, d.");
		queryb.append("doc_cache_original_id");
		queryb.append(" as did, contitavolo.");
		queryb.append("_id");
		queryb.append(" as cid,");
		queryb.append("contitavolo.");
		queryb.append("table_descr");
		queryb.append(" as name, ");
		queryb.append("contitavolo.");
		queryb.append("table_room");
		queryb.append(" as room ");
		queryb.append(" from ");
		queryb.append("documenti_cache");
		queryb.append(" d left join (");
		queryb.append("conti");
		queryb.append(" c ");
		queryb.append(" left join ");
		queryb.append("tavolo");
		queryb.append(" tt ");
		queryb.append(" on c.");
		queryb.append("conto_table_id");
		queryb.append("=tt.");
		queryb.append("_id");
		queryb.append(") as contitavolo");
		queryb.append(" on contitavolo.");
		queryb.append("conto_doc_id");
		queryb.append("=d.");
		queryb.append("doc_cache_original_id");
		// A document matches a bill whose doc id equals the cached original id and whose closing
		// client index equals the document's client index.
		queryb.append(" and contitavolo.");
		queryb.append("conto_closed");
		queryb.append("=");
		queryb.append("doc_cache_client_index");
		queryb.append(" WHERE d.");
		queryb.append("doc_cache_totale");
		queryb.append("!=0");
		// Bill types 0 and 3 only; because this test is in WHERE, documents with no matching bill
		// drop out of the left join.
		queryb.append(" and (contitavolo.");
		queryb.append("conto_type");
		queryb.append("=");
		queryb.append(0);
		queryb.append(" or contitavolo.");
		queryb.append("conto_type");
		queryb.append("=");
		queryb.append(3);
		queryb.append(")");

		if(tableId > 0		){
			queryb.append(" and contitavolo.");
			queryb.append("conto_table_id");
			queryb.append("=");
			queryb.append(tableId);

		}

		Cursor c = Static.dataBase.rawQuery(queryb.toString(), null);
		int count = c.getCount();

		if(count > 0){
			items = new PastAccountsDlg.PastAccount[count];
		}

		int i = 0;

		while (c.moveToNext()) {
			PastAccountsDlg.PastAccount item = new PastAccountsDlg.PastAccount();
			item.clientIndex = c.getInt(c.getColumnIndex("doc_cache_client_index"));
			item.documentId = c.getInt(c.getColumnIndex("did"));
			item.conto = new Conto(c.getLong(c.getColumnIndex("cid")));
			item.documentAmount = c.getDouble(c.getColumnIndex("doc_cache_totale"));
			item.documentProgressive = c.getString(c.getColumnIndex("doc_cache_progressivo"));
			item.documentTimestamp = c.getLong(c.getColumnIndex("doc_cache_timestamp"));
			item.ownerDescription = c.getString(c.getColumnIndex("name"));
			item.documentType = c.getInt(c.getColumnIndex("doc_cache_type"));
			item.documentClientId = c.getInt(c.getColumnIndex("doc_cache_id_cliente"));
			// With more than one room, the room name is appended, e.g. "T4" becomes "T4 - " plus
			// the room name.
			if(rl.getList().size() > 1) {
				int room_id = c.getInt(c.getColumnIndex("room"));
				item.ownerDescription += " - " + rl.getNameById(room_id);
			}
			items[i] = item;
			i++;
		}
		c.close();
		return items;
	}
	
	
	/**
	 * Cached documents not linked to any bill, with no storno reason, a non-zero total and no
	 * closing id; these are front-end receipts, so conto is null.
	 */
	private PastAccountsDlg.PastAccount[] getFrontendPastAccounts()
	{
		PastAccountsDlg.PastAccount[] items = null;
		StringBuilder queryb = new StringBuilder();
		
		queryb.append("select d.*, d.");
		queryb.append("doc_cache_original_id");
		queryb.append(" as did, c.");
		queryb.append("_id");
		queryb.append(" as cid from ");
		queryb.append("documenti_cache");
		queryb.append(" d left join ");
		queryb.append("conti");
		queryb.append(" c ");
		queryb.append(" on c.");
		queryb.append("conto_doc_id");
		queryb.append("=d.");
		queryb.append("doc_cache_original_id");
		queryb.append(" WHERE c.");
		queryb.append("conto_doc_id");
		queryb.append(" IS NULL");
		queryb.append(" and d.");
		queryb.append("doc_cache_storno_reason");
		queryb.append("=0");
		queryb.append(" and d.");
		queryb.append("doc_cache_totale");
		queryb.append("!=0");
		queryb.append(" and d.");
		queryb.append("doc_cache_chiusura_id");
		queryb.append("=0");
				
		Cursor c = Static.dataBase.rawQuery(queryb.toString(), null);
		int count = c.getCount();
		
		if(count > 0)
			items = new PastAccountsDlg.PastAccount[count];
		
		int i = 0;
		while (c.moveToNext()) {
			PastAccountsDlg.PastAccount item = new PastAccountsDlg.PastAccount();
			item.clientIndex = c.getInt(c.getColumnIndex("doc_cache_client_index"));
			item.documentId = c.getInt(c.getColumnIndex("did"));
			item.conto = null;
			item.documentAmount = c.getDouble(c.getColumnIndex("doc_cache_totale"));
			item.documentProgressive = c.getString(c.getColumnIndex("doc_cache_progressivo"));
			item.documentTimestamp = c.getLong(c.getColumnIndex("doc_cache_timestamp"));
			item.documentType = c.getInt(c.getColumnIndex("doc_cache_type"));
			item.documentClientId = c.getInt(c.getColumnIndex("doc_cache_id_cliente"));
			items[i] = item;
			i++;
		}
		
		c.close();
		return items;
	}
	
	/**
	 * Closed park bills: documents joined to bills of type 1 and their park name; deskId above 0
	 * narrows to one park; null when empty.
	 */
	private PastAccountsDlg.PastAccount[] getParkPastAccounts(int deskId) {
		PastAccountsDlg.PastAccount[] items = null;
		
		StringBuilder queryb = new StringBuilder();
		
		queryb.append("select d.*, d.");
		queryb.append("doc_cache_original_id");
		queryb.append(" as did, ");
		queryb.append("conticliente.");
		queryb.append("_id");
		queryb.append(" as cid,");
		queryb.append("conticliente.");
		queryb.append("desk_client_name");
		queryb.append(" as name ");
		queryb.append(" from ");
		queryb.append("documenti_cache");
		queryb.append(" d inner join (");
		queryb.append("conti");
		queryb.append(" c ");
		queryb.append(" left join ");
		queryb.append("desk_client");
		queryb.append(" dc on c.");
		queryb.append("conto_table_id");
		queryb.append("=dc.");
		queryb.append("_id");
		queryb.append(") as conticliente");
		queryb.append(" on conticliente.");
		queryb.append("conto_doc_id");
		queryb.append("=d.");
		queryb.append("doc_cache_original_id");
		queryb.append(" and conticliente.");
		queryb.append("conto_closed");
		queryb.append("=");
		queryb.append("doc_cache_client_index");
		queryb.append(" WHERE d.");
		queryb.append("doc_cache_totale");
		queryb.append("!=0");
		queryb.append(" and conticliente.");
		queryb.append("conto_type");
		queryb.append("=");
		queryb.append(1);
		
		if(deskId > 0){
			queryb.append(" and conticliente.");
			queryb.append("conto_table_id");
			queryb.append("=");
			queryb.append(deskId);
		}
		
		Cursor c = Static.dataBase.rawQuery(queryb.toString(), null);
		int count = c.getCount();
		
		if(count > 0){
			items = new PastAccountsDlg.PastAccount[count];
		}
		
		int i = 0;
		
		while (c.moveToNext()) {
			PastAccountsDlg.PastAccount item = new PastAccountsDlg.PastAccount();
			item.clientIndex = c.getInt(c.getColumnIndex("doc_cache_client_index"));
			item.documentId = c.getInt(c.getColumnIndex("did"));
			item.conto = new Conto(c.getLong(c.getColumnIndex("cid")));
			item.documentAmount = c.getDouble(c.getColumnIndex("doc_cache_totale"));
			item.documentProgressive = c.getString(c.getColumnIndex("doc_cache_progressivo"));
			item.documentTimestamp = c.getLong(c.getColumnIndex("doc_cache_timestamp"));
			item.ownerDescription = c.getString(c.getColumnIndex("name"));
			item.documentType = c.getInt(c.getColumnIndex("doc_cache_type"));
			item.documentClientId = c.getInt(c.getColumnIndex("doc_cache_id_cliente"));
			items[i] = item;
			i++;
		}
		
		c.close();
		
		return items;
	}

	/**
	 * Starts a session for table_id, which is parsed without a catch; an IOException or a false
	 * result leaves -1 "error".
	 */
	private Response handleTadSessionStart(IHTTPSession session)
	{
		Map<String, String> params = session.getParms();
		String table_id = params.get("table_id");

		TadServiceInterface tadService = new TadOffDigService(context);
		ApiResult result = new ApiResult(-1, "error");
		try {
			if (tadService.SessionsStart(Integer.parseInt(table_id)))
				result = new ApiResult(0, "ok");
		} catch(IOException e) {
			e.printStackTrace();
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json",  new Gson().toJson(result));
	}

	/**
	 * Stops the session; the session id is passed as a string.
	 */
	private Response handleTadSessionStop(IHTTPSession session)
	{
		Map<String, String> params = session.getParms();
		String session_id = params.get("session_id");

		TadServiceInterface tadService = new TadOffDigService(context);
		ApiResult result = new ApiResult(-1, "error");
		try {
			if (tadService.SessionsStop(session_id))
				result = new ApiResult(0, "ok");
		} catch(IOException e) {
			e.printStackTrace();
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json",  new Gson().toJson(result));
	}

	/**
	 * The status text from the service becomes the result message on success.
	 */
	private Response handleTadSessionStatus(IHTTPSession session)
	{
		Map<String, String> params = session.getParms();
		String session_id = params.get("session_id");

		TadServiceInterface tadService = new TadOffDigService(context);
		ApiResult result = new ApiResult(-1, "error");
		try {
			String status = tadService.SessionsStatus(session_id);
			result = new ApiResult(0, status);
		} catch(IOException e) {
			e.printStackTrace();
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json",  new Gson().toJson(result));
	}

	/**
	 * Returns bills with their item lists for a JSON array of ids; a TypeToken is needed so Gson
	 * yields an ArrayList of Long.
	 */
	private Response handleGetBillItemListsRequest(IHTTPSession session){
		Method method = session.getMethod();
		String json = "";

		ArrayList<Long> contoIdArray = null;
		WSConto[] contoArray;

		if (Method.PUT.equals(method) || Method.POST.equals(method)) {
			Map<String, String> files = new HashMap<String, String>();

			try {
				session.parseBody(files);
			} catch (IOException ioe) {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			} catch (NanoHTTPD.ResponseException re) {
				return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
			}

			String postBody = files.get("postData");
			if(postBody !=null && postBody.length() > 0){
				GsonBuilder gsonBuilder = new GsonBuilder();
				Gson gson = gsonBuilder.serializeNulls().create();

				contoIdArray = gson.fromJson(postBody, new TypeToken<ArrayList<Long>>(){}.getType());

			}

			// An absent or empty id list answers HTTP 500 "No conto found"; non-POST requests get
			// an empty 200 body.
			if(contoIdArray != null && contoIdArray.size() > 0){
				contoArray = new WSConto[contoIdArray.size()];
				int i = 0;
				for(long id : contoIdArray){
					Conto conto = new Conto(id);
					POSBillItemList vect = POSBillItemList.createWithConto(context, conto);

					WSConto wsc = new WSConto();
					wsc.conto = conto;
					wsc.blist = vect.blist;
					wsc.slist = vect.slist;
					contoArray[i] = wsc;
					i++;
				}

				ApiResult res = new ApiResult(0,"ok");

				res.setResponseData(contoArray);
				json = new Gson().toJson(res);
			} else {
				return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "No conto found");
			}
		}
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Returns the client index registered for the caller's remote IP address.
	 */
	private Response handleTableServerRequest(IHTTPSession session){
		ApiResult res = new ApiResult(0,"ok");
		int clientIndex = NetworkConfiguration.getClientIndex(session.getRemoteIpAddress());
		res.setResponseData(clientIndex);
		String json = res.toJson();
		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}


	/**
	 * The response data is null when the operator has no current shift.
	 */
	private Response handleGetCurrentShiftRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("operator");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}
		ApiResult res = new ApiResult(0,"ok");
		Shifts.Shift shift = Shifts.getCurrentShift(opId);

		res.setResponseData(shift);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}


	/**
	 * Charges the part of a bill not yet recorded to the operator's current shift, e.g. total 50
	 * with 30 already recorded adds 20; nothing happens without a current shift or when the
	 * difference is 0.
	 */
	private Response handleUpdateBillRecapRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String conto = params.get("conto");
		String operatorId = params.get("operator");
		String clientIndex = params.get("client_index");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		int contoId = 0;
		try {
			contoId = Integer.parseInt(conto);
		} catch (NumberFormatException e) {

		}

		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		Shifts.Shift current = Shifts.getCurrentShift(opId);

		if(current != null){
			double recap = Shifts.getBillRecapForEveryShift((long) contoId, cIndex);
			Conto c = new Conto((long) contoId);
			double total = c.calcBillAmount();
			double rest = total - recap;
			if(rest != 0){
				Shifts.updateBillRecap(c.contoId, current.id, rest, cIndex);
			}
		}

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Deletes the recap rows of one bill for one client index.
	 */
	private Response handleDeleteBillRecapRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String conto = params.get("conto");
		String clientIndex = params.get("client_index");

		long contoId = 0;
		try {
			contoId = Integer.parseInt(conto);
		} catch (NumberFormatException e) {

		}

		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		Static.dataBase.delete("sintesi_conti", "sintesi_conti_idconto = "+contoId+" AND "+"sintesi_conti_idclient = "+cIndex, null);

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Records a document and its total in the bill recap for bill, operator and client.
	 */
	private Response handleAddDocumentToBillRecapRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String conto = params.get("conto");
		String operatorId = params.get("operator");
		String documento = params.get("doc");
		String totaleDocumento = params.get("totale_documento");
		String clientIndex = params.get("client_index");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		int contoId = 0;
		try {
			contoId = Integer.parseInt(conto);
		} catch (NumberFormatException e) {

		}

		int docId = 0;
		try {
			docId = Integer.parseInt(documento);
		} catch (NumberFormatException e) {

		}

		double totale = 0;
		try {
			totale = Double.parseDouble(totaleDocumento);
		} catch (NumberFormatException e) {

		}

		int cIndex = 0;

		try {
			cIndex = Integer.parseInt(clientIndex);
		} catch (NumberFormatException e) {

		}

		Shifts.addDocumentToBillRecap(contoId, opId, docId, totale, cIndex);

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}


	private Response handleGetCurrentShiftsRequest(IHTTPSession session){

		ApiResult res = new ApiResult(0,"ok");

		res.setResponseData(Shifts.getCurrentShifts());
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	private Response handleGetFreeOperatorsRequest(IHTTPSession session){

		ApiResult res = new ApiResult(0,"ok");

		res.setResponseData(Shifts.getFreeOperators());
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Builds the cash-wallet report for shifts selected by shiftsWhere, in start order.
	 */
	private Response handleGetShiftWalletReportElements(IHTTPSession session) {
		Map<String, String> params = session.getParms();
		ArrayList<String> args = new ArrayList<String>();
		String query = "SELECT _id FROM turni" + shiftsWhere(params, args) + " ORDER BY turni_data_inizio";
		ApiResult res = new ApiResult(0, "ok");
		int[] shiftIdList;

		SimpleDateFormat dfStart = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		ArrayList<ShiftsReportFragment.ShiftWalletReportElement> shiftWalletReportElements = new ArrayList<ShiftsReportFragment.ShiftWalletReportElement>();

		Cursor cursor = Static.dataBase.rawQuery(query, args.toArray(new String[0]));
		shiftIdList = new int[cursor.getCount()];

		if (cursor.moveToFirst()) {
			do {
				// The cursor position doubles as the array index, filling shiftIdList in query
				// order.
				shiftIdList[cursor.getPosition()] = cursor.getInt(cursor.getColumnIndex("_id"));
			} while (cursor.moveToNext());
		}

		cursor.close();
		for (int i = 0; i < shiftIdList.length; i++) {
			int shiftId = shiftIdList[i];

			Shifts.Shift currentShift = Shifts.getShift(shiftId);

			double totalTransfert = Shifts.getRealOpenValue(currentShift.id);
			double totalWalletTransfert = Shifts.getTotalWalletTransfertShift(currentShift.id);
			double totalWalletDeposit = Shifts.getTotalDepositShift(currentShift.id);
			double totalWalletWithdraw = Shifts.getTotalWithdrawShift(currentShift.id);
			double cashAmount = Shifts.getTotalPaymentsShift(currentShift.id);
			// Expected wallet = transferred - deposited + withdrawn + cash taken, e.g. 100 - 30 +
			// 10 + 50 = 130.
			double finalWallet = totalWalletTransfert - totalWalletDeposit + totalWalletWithdraw + cashAmount;


			ShiftsReportFragment.ShiftWalletReportElement shiftWalletReportElement = new ShiftsReportFragment.ShiftWalletReportElement();

			shiftWalletReportElement.shiftId = shiftId;
			shiftWalletReportElement.nome = operatorService.GetOperator(currentShift.shiftOperator).getName();
			// Shift times are seconds, multiplied by 1000 for Date; a shift with end 0 shows the
			// localized "now".
			String startingDate = dfStart.format(new Date((currentShift.startingTime * 1000)));
			shiftWalletReportElement.startingTime = startingDate;
			if (currentShift.endingTime != 0) {
				String endingDate = dfStart.format(new Date((currentShift.endingTime * 1000)));
				shiftWalletReportElement.periodo = String.format("%s\n%s", startingDate, endingDate);
				shiftWalletReportElement.endingTime = endingDate;
			} else {
				shiftWalletReportElement.periodo = String.format("%s\n%s", startingDate, context.getString(R.string.now));
				shiftWalletReportElement.endingTime = context.getString(R.string.now);
			}

			shiftWalletReportElement.valoreInizialeDichiarato = Utils.formatPrice(Double.valueOf(currentShift.openValue));
			shiftWalletReportElement.valoreInizialeReale = Utils.formatPrice(Double.valueOf(totalTransfert));
			shiftWalletReportElement.totaleTrasferito = Utils.formatPrice(Double.valueOf(totalWalletTransfert));
			shiftWalletReportElement.totaleVersato = Utils.formatPrice(Double.valueOf(totalWalletDeposit));
			shiftWalletReportElement.totalePrelevato = Utils.formatPrice(Double.valueOf(totalWalletWithdraw));
			shiftWalletReportElement.totaleIncassato = Utils.formatPrice(Double.valueOf(cashAmount));
			shiftWalletReportElement.valoreFinaleDichiarato = Utils.formatPrice(Double.valueOf(currentShift.closeValue));
			shiftWalletReportElement.valoreFinaleReale = Utils.formatPrice(Double.valueOf(finalWallet));
			shiftWalletReportElement.walletOperationPrint = Shifts.getWalletOperationPrint(PosApplication.getInstance(), shiftId);

			shiftWalletReportElements.add(shiftWalletReportElement);
		}
		res.setResponseData(shiftWalletReportElements);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	private Response handleGetShiftSummaryElements(IHTTPSession session){
		Map<String, String> params = session.getParms();
		ArrayList<String> args = new ArrayList<String>();
		// "now" is added first because its placeholder in the jobtime column comes before the
		// WHERE placeholders that shiftsWhere appends.
		args.add(params.get("now"));
		String query = "SELECT turni._id AS _id, turni_operatore, turni_data_inizio, turni_data_fine,"
				+ " (SELECT IFNULL(SUM(sintesi_conti_totale_ordinato), 0) FROM sintesi_conti WHERE sintesi_conti_idturno = turni._id) AS ordered,"
				+ " (SELECT COUNT(DISTINCT sintesi_conti_idconto) FROM sintesi_conti WHERE sintesi_conti_idturno = turni._id) AS ntavoli,"
				+ " ((CASE WHEN turni_data_fine > 0 THEN turni_data_fine ELSE ? END) - turni_data_inizio) AS jobtime"
				+ " FROM turni" + shiftsWhere(params, args) + " ORDER BY turni_operatore, turni_data_inizio";

		ApiResult res = new ApiResult(0,"ok");

		// lista di OperatorData ciascuna con la lista delle Summary

		Cursor cursor = Static.dataBase.rawQuery(query, args.toArray(new String[0]));
		ArrayList<ShiftsReportFragment.OperatorsShiftSummary> summaries = new ArrayList<ShiftsReportFragment.OperatorsShiftSummary>();
		// un summary per ogni turno, opernew ad ogni cambio operatore

		int operazione = 0;
		int oldOperazione = -1;
		ShiftsReportFragment.OperatorsShiftSummary currentOperator = null;
		// Rows are ordered by operator, so a change of operator closes the current summary;
		// operators 3, 3, 5 give two summaries with 2 and 1 shifts, and the last one is added
		// after the loop.
		while (cursor.moveToNext()) {
			operazione = cursor.getInt(cursor.getColumnIndex("turni_operatore"));
			if(operazione != oldOperazione) {
				if(currentOperator != null)
					summaries.add(currentOperator);
				currentOperator = new ShiftsReportFragment.OperatorsShiftSummary();
				currentOperator.operatorId = operazione;
				currentOperator.openedBills = Shifts.getOperatorOpenList(currentOperator.operatorId);
				currentOperator.nOpenedBills = currentOperator.openedBills.size();
				currentOperator.summaries = new ArrayList<ShiftsReportFragment.ShiftSummary>();
				oldOperazione = operazione;
			}
			long startingTime = cursor.getLong(cursor.getColumnIndex("turni_data_inizio"));
			long endingTime = cursor.getLong(cursor.getColumnIndex("turni_data_fine"));
			double orderedAmount = cursor.getDouble(cursor.getColumnIndex("ordered"));
			int nTavoli = cursor.getInt(cursor.getColumnIndex("ntavoli"));
			int shiftId = cursor.getInt(cursor.getColumnIndex("_id"));
			ShiftsReportFragment.ShiftSummary summary = new ShiftsReportFragment.ShiftSummary(shiftId, startingTime, endingTime, orderedAmount, nTavoli);
			currentOperator.summaries.add(summary);
			currentOperator.orderedAmount += orderedAmount;
			currentOperator.workedTime += cursor.getInt(cursor.getColumnIndex("jobtime"));
			currentOperator.nTavoli += nTavoli;
			currentOperator.nTurni++;
			if (endingTime <= 0)
				currentOperator.isInShift = true;

		}
		if(currentOperator != null)
			summaries.add(currentOperator);
		cursor.close();
		for (ShiftsReportFragment.OperatorsShiftSummary operator : summaries) {
			StringBuilder builder = new StringBuilder();
			for (ShiftsReportFragment.ShiftSummary summary : operator.summaries) {
				if(builder.length() != 0)
					builder.append(",");
				builder.append(summary.id);
			}

			// Collects the document ids recorded in recap rows of this operator's shifts.
			String commissionQuery = "SELECT "+ "sintesi_conti_iddocumento"+" FROM "+"sintesi_conti"+" WHERE "+"sintesi_conti_idturno"+ " in ("+builder+")";

			Cursor commissionCursor = Static.dataBase.rawQuery(commissionQuery, null);
			while (commissionCursor.moveToNext()) {
				operator.docIdList.add(commissionCursor.getInt(commissionCursor.getColumnIndex("sintesi_conti_iddocumento")));
			}
			commissionCursor.close();
		}

		for (ShiftsReportFragment.OperatorsShiftSummary operator : summaries) {
			for (ShiftsReportFragment.ShiftSummary summary : operator.summaries) {
				// Commissions are computed per shift with the table server flag and summed per
				// operator.
				boolean tableServer = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,"table_server_enabled",0) == 1;
				summary.provvigione = Shifts.getShiftCommissions(summary.id, operator.operatorId, tableServer);
				operator.totalCommission += summary.provvigione;
			}
		}

		res.setResponseData(summaries);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * The shifts that started in the request's period (start, stop), of its operator if it names
	 * one, still open if onshift is 1; the values go to args.
	 */
	private static String shiftsWhere(Map<String, String> params, ArrayList<String> args) {
		// Values are appended to args in placeholder order, so a caller must add any placeholder
		// that appears earlier in its query before calling.
		String where = " WHERE turni_data_inizio >= ? AND turni_data_inizio <= ?";
		args.add(params.get("start"));
		args.add(params.get("stop"));
		if (params.get("operator") != null) {
			where += " AND turni_operatore = ?";
			args.add(params.get("operator"));
		}
		if ("1".equals(params.get("onshift")))
			where += " AND (turni_data_fine IS NULL OR turni_data_fine <= 0)";
		return where;
	}

	/**
	 * Empties shifts, wallet operations and bill recaps with three separate deletes and no
	 * transaction.
	 */
	private Response handleResetShiftsRequest(IHTTPSession session){
		ApiResult res = new ApiResult(0,"ok");
		Static.dataBase.delete("turni", null, null);
		Static.dataBase.delete("operazioni_borsellino", null, null);
		Static.dataBase.delete("sintesi_conti", null, null);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Tables still open for an operator, as strings from Shifts.getOpenTables.
	 */
	private Response handleGetOpenTableByOperatorRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("operator");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		ArrayList<String> openedTables = Shifts.getOpenTables(opId);

		ApiResult res = new ApiResult(0,"ok");
		res.setResponseData(openedTables);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Reassigns one bill to an operator.
	 */
	private Response handleTransferBillRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("operator");
		String conto = params.get("conto");

		int contoId = 0;
		try {
			contoId = Integer.parseInt(conto);
		} catch (NumberFormatException e) {

		}

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		ApiResult res = new ApiResult(0,"ok");
		Shifts.transferBill(contoId,opId);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Moves every bill of the origin operator to the destination.
	 */
	private Response handleTransferBillsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String origin = params.get("origin");
		String destination = params.get("destination");


		int originOperatorId = 0;
		try {
			originOperatorId = Integer.parseInt(origin);
		} catch (NumberFormatException e) {

		}

		int destinationOperatorId = 0;
		try {
			destinationOperatorId = Integer.parseInt(destination);
		} catch (NumberFormatException e) {

		}

		ApiResult res = new ApiResult(0,"ok");
		Shifts.transferBills(originOperatorId,destinationOperatorId);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Returns the operator's last wallet value.
	 */
	private Response handleGetLastWalletRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("operator");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		double previousWallet = Shifts.getLastWallet(opId);

		ApiResult res = new ApiResult(0,"ok");
		res.setResponseData(previousWallet);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}


	/**
	 * Opens a shift; "operations" must be present, and its comma list is split with the spaces
	 * around commas trimmed, so "4, 7" yields "4" and "7".
	 */
	private Response handleOpenShiftRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();

		String operatorId = params.get("operator");
		String opener = params.get("opener");
		String previousShiftId = params.get("previous");
		String startingValue = params.get("start");
		String operations = params.get("operations");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}
		int openerId = 0;
		try {
			openerId = Integer.parseInt(opener);
		} catch (NumberFormatException e) {

		}
		int previousId = -1;
		try {
			previousId = Integer.parseInt(previousShiftId);
		} catch (NumberFormatException e) {

		}
		double _startingValue = 0;
		try {
			_startingValue = Double.parseDouble(startingValue);
		} catch (NumberFormatException e) {

		}
		List<String> _operations = Arrays.asList(operations.split("\\s*,\\s*"));

		Operator operator= OperatorService.INSTANCE.GetOperator(opId);
		Context context= PosApplication.getInstance();

		// When the operator already has a current shift and a previous shift is named, a type 2
		// wallet operation with the previous operator's last wallet is added and that operator's
		// bills move here.
		if(Shifts.getCurrentShift(opId) != null){

			if (previousId != -1){
				Shifts.Shift prevShift = Shifts.getShift(previousId);

				if(prevShift != null) {
					Shifts.addWalletOperation(2, Shifts.getLastWallet(prevShift.shiftOperator), System.currentTimeMillis(), previousId, opId);
					Shifts.transferBills(prevShift.shiftOperator, opId);
				}

			}
		}

		int turnoId = Shifts.openShift(opId, openerId, _startingValue);
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_SHIFT;
		entry.operatorId = opId;
		entry.description = context.getString(R.string.open_shift) + " "+context.getString(R.string.operator)+" "+operator.getName()+" "
				+context.getString(R.string.value)+" "+Utils.formatPrice(Double.valueOf(_startingValue));
		new POSLog(entry, 1);
		// Each listed wallet operation is linked to the new shift; empty parts such as the one
		// from an empty string are skipped.
		for (String operation : _operations) {
			if(operation.length() > 0){
				Shifts.updateOperation(Integer.parseInt(operation), turnoId);
			}
		}

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	private Response handleCloseShiftRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();

		String operatorId = params.get("operator");
		String shift = params.get("shift");
		String endingValue = params.get("end");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		int turnoId = 0;
		try {
			turnoId = Integer.parseInt(shift);
		} catch (NumberFormatException e) {

		}

		double _endingValue = 0;
		try {
			_endingValue = Double.parseDouble(endingValue);
		} catch (NumberFormatException e) {

		}
		Operator operator= OperatorService.INSTANCE.GetOperator(opId);
		Context context= PosApplication.getInstance();
		// The log entry is written only when closeShift returns non-zero; the reply is "ok"
		// regardless.
		int err=Shifts.closeShift(turnoId, opId, _endingValue);
		if(err!=0) {
			LogEntry entry = LogEntry.createEntry();
			entry.event = LogEntry.LogEvent.EVENT_SHIFT;
			entry.operatorId = opId;
			entry.description = context.getString(R.string.close_shift) + " "+context.getString(R.string.operator)+" "+operator.getName()+" "
					+context.getString(R.string.value)+" "+Utils.formatPrice(Double.valueOf(_endingValue));
			new POSLog(entry, 1);
		}

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * Adds a wallet operation; shift defaults to -1 and the new operation id is returned.
	 */
	private Response handleAddWalletOperationRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();

		String operatorId = params.get("operator");
		String type = params.get("type");
		String value = params.get("value");
		String time = params.get("time");
		String shift = params.get("shift");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}
		int _type = 0;
		try {
			_type = Integer.parseInt(type);
		} catch (NumberFormatException e) {

		}
		int turnoId = -1;
		try {
			turnoId = Integer.parseInt(shift);
		} catch (NumberFormatException e) {

		}

		double _value = 0;
		try {
			_value = Double.parseDouble(value);
		} catch (NumberFormatException e) {

		}

		long timestamp = 0;
		try {
			timestamp = Long.parseLong(time);
		} catch (NumberFormatException e) {

		}
		int operationId = Shifts.addWalletOperation(_type,_value,timestamp,turnoId,opId);

		ApiResult res = new ApiResult(0,"ok");
		res.setResponseData(operationId);
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * The "id" parameter is the wallet operation id to delete.
	 */
	private Response handleDeleteWalletOperationRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String id = params.get("id");
		int opId = 0;
		try {
			opId = Integer.parseInt(id);
		} catch (NumberFormatException e) {

		}

		Shifts.deleteOperation(opId);

		ApiResult res = new ApiResult(0,"ok");
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	/**
	 * On a change of shift, returns the previous shift operator's last wallet and transfers his
	 * bills to the new operator.
	 */
	private Response handleUpdateWalletChangeShiftRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String shiftId = params.get("shift");
		String operatorId = params.get("operator");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		int shift = 0;
		try {
			shift = Integer.parseInt(shiftId);
		} catch (NumberFormatException e) {

		}

		ApiResult res = new ApiResult(0,"ok");
		Shifts.Shift prevShift = Shifts.getShift(shift);

		if(prevShift != null) {
			double currentWallet = Shifts.getLastWallet(prevShift.shiftOperator);
			Shifts.transferBills(prevShift.shiftOperator,opId);
			res.setResponseData(currentWallet);
		}

		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}

	private Response handleGetCurrentShiftTotalsRequest(IHTTPSession session){
		Map<String, String> params = session.getParms();
		String operatorId = params.get("operator");

		int opId = 0;
		try {
			opId = Integer.parseInt(operatorId);
		} catch (NumberFormatException e) {

		}

		// Totals order: withdrawals, deposits, payments, wallet transfers; with no current shift
		// no data is set.
		double[] totals = new double[4];

		ApiResult res = new ApiResult(0,"ok");
		Shifts.Shift current = Shifts.getCurrentShift(opId);

		if(current != null){
			totals[0] = Shifts.getTotalWithdrawShift(current.id);
			totals[1] = Shifts.getTotalDepositShift(current.id);
			totals[2] = Shifts.getTotalPaymentsShift(current.id);
			totals[3] = Shifts.getTotalWalletTransfertShift(current.id);

			res.setResponseData(totals);
		}
		String json = res.toJson();

		return Response.newFixedLengthResponse(Status.OK, "application/json", json);
	}
}
