package com.ixvibex.pos.httpd;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.RoomList;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.HttpBillHandler;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.RemoteBillHandler;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.Notifications.POSMessage;
import com.ixvibex.pos.httpd.rest.Authentication;
import com.ixvibex.pos.httpd.rest.api.ClientAccountsApi;
import com.ixvibex.pos.httpd.rest.api.ServerAccountsApi;
import com.ixvibex.pos.httpd.rest.api.ServerProductDailyAvailabilityApi;
import com.ixvibex.pos.httpd.rest.api.SmartmenuApi;
import com.ixvibex.pos.httpd.rest.api.v2.BillApi;
import com.ixvibex.pos.httpd.rest.api.v2.BillServiceApi;
import com.ixvibex.pos.httpd.rest.api.v2.CustomerApi;
import com.ixvibex.pos.httpd.rest.api.v2.DiscoverApi;
import com.ixvibex.pos.httpd.rest.api.v2.PaymentApi;
import com.ixvibex.pos.httpd.rest.api.v2.PrinterApi;
import com.ixvibex.pos.httpd.rest.api.v2.ProductApi;
import com.ixvibex.pos.httpd.rest.api.v2.VatApi;
import com.ixvibex.pos.httpd.rest.api.v3.LicenseApi;
import com.ixvibex.pos.httpd.rest.api.v3.OrderApi;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.order.OrderSender;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.CheckPrinter;
import com.ixvibex.pos.print.POSPrintBill;
import com.ixvibex.pos.print.POSPrintNonFiscalBill;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.service.Server;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.stats.ShiftsReportFragment;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.TextStorage;
import com.ixvibex.pos.utils.TimeInfo;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;
import com.ixvibex.sync.SerialComanda;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServer extends NanoHTTPD implements PosDaemon {

	public static final int HTTP_PORT = 8081;

	public static final String LOG_TAG = "WebServer";
	static WebServer instance;

	private Context context;

	private final ServerAccountsApi serverAccountsApi;
	private final ClientAccountsApi clientAccountsApi;
	private final SmartmenuApi smartmenuApi;
	private final PrinterApi printerApi;
	private final BillApi billApi;
	private final BillServiceApi billServiceApi;
	private final ProductApi productApi;
	private final CustomerApi customerApi;
	private final VatApi vatApi;
	private final PaymentApi paymentApi;
	private final DiscoverApi discoverApi;
	private final ServerProductDailyAvailabilityApi serverProductDailyAvailabilityApi;
	private final OrderApi orderApi;
	private final LicenseApi licenseApi;
	private OperatorService operatorService;

	public static WebServer getInstance(Context ctx) {
		if (instance==null)
			instance = createInstance(ctx);
		return instance;
	}

	public static WebServer createInstance(Context ctx) {
		{
			Class<? extends WebServer > t = Injector.I().getActualClass(WebServer.class);

			try {

				Constructor<?> c = t.getConstructor(Context.class);

				Object o = c.newInstance(ctx);

				return (WebServer) o;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			return null;

			
		}
	}

	public WebServer(Context ctx) {
		super(HTTP_PORT);

		this.context = ctx;

		this.serverAccountsApi = new ServerAccountsApi(ctx);
		this.clientAccountsApi = new ClientAccountsApi(ctx);
		this.smartmenuApi = new SmartmenuApi(ctx);
		this.printerApi = new PrinterApi(ctx);
		this.billApi = new BillApi(ctx);
		this.billServiceApi = new BillServiceApi(ctx);
		this.productApi = new ProductApi(ctx);
        this.customerApi = new CustomerApi(ctx);
        this.vatApi = new VatApi(ctx);
        this.paymentApi = new PaymentApi(ctx);
        this.discoverApi = new DiscoverApi(ctx);
        this.serverProductDailyAvailabilityApi = new ServerProductDailyAvailabilityApi();
		this.orderApi = new OrderApi(ctx);
		this.licenseApi = new LicenseApi(ctx);
		this.operatorService = OperatorService.INSTANCE;
	}

	public static final String MIME_PLAINTEXT = "text/plain";
	public static final String MIME_HTML = "text/html";
	public static final String MIME_JS = "application/javascript";
	public static final String MIME_CSS = "text/css";
	public static final String MIME_PNG = "image/png";
	public static final String MIME_JPG = "image/jpg";
	public static final String MIME_DEFAULT_BINARY = "application/octet-stream";
	public static final String MIME_XML = "text/xml";
	public static final String MIME_JSON = "application/json";

	@Override
	public Response serve(IHTTPSession session) {
		Method method = session.getMethod();
		String uri = session.getUri();

		System.out.println(method + " '" + uri + "' ");

		// CORS
		if (session.getMethod()== Method.OPTIONS) {
			Response resp = new Response(Status.NO_CONTENT, null, null, 0L);
			resp.addHeader("Access-Control-Allow-Methods", "*");
			resp.addHeader("Access-Control-Allow-Origin", "*");
			resp.addHeader("Access-Control-Allow-Headers", "*");
			return resp;
		}
		if (uri.startsWith("/api/server/accounts/")) {
			if (!session.getRemoteIpAddress().equals("127.0.0.1")) {
				NetworkConfiguration.addNode(session.getRemoteIpAddress());
				Log.d("WebServer.java", session.getRemoteIpAddress() + " has been added to the network");
			}
			return serverAccountsApi.serve(session);
		}

		if (uri.startsWith("/api/client/accounts/")) {
			return clientAccountsApi.serve(session);
		}

		if(uri.startsWith("/api/menu/")) {
			return smartmenuApi.serve(session);
		}

		if(uri.startsWith("/api/v2/printer")) {
			return printerApi.serve(session);
		}

		if(uri.startsWith("/api/v2/billservice")) {
			return billServiceApi.serve(session);
		}

		if(uri.startsWith("/api/v2/bill")) {
			return billApi.serve(session);
		}

		if(uri.startsWith("/api/v2/product")) {
			return productApi.serve(session);
		}

        if(uri.startsWith("/api/v2/customer")) {
            return customerApi.serve(session);
        }

        if(uri.startsWith("/api/v2/vat")) {
            return vatApi.serve(session);
        }

        if(uri.startsWith("/api/v2/payment")) {
            return paymentApi.serve(session);
        }

        if(uri.startsWith("/api/v2/discover")) {
            return discoverApi.serve(session);
        }

		if(uri.startsWith("/api/v3/order")) {
			return orderApi.serve(session);
		}

		if(uri.startsWith("/api/v3/license")) {
			return licenseApi.serve(session);
		}

        if(serverProductDailyAvailabilityApi.canServe(session)) {
            return serverProductDailyAvailabilityApi.serve(session);
        }

		// check for remote client calls
		if (uri.equalsIgnoreCase("/")) {
			String msg = getTestHtml(context);
			return Response.newFixedLengthResponse(msg);
		} else if (uri.equalsIgnoreCase("/test")) {
			String msg = getTestHtml(context);
			Response resp = Response.newFixedLengthResponse(Status.OK, MIME_HTML, msg);
			// cors
			resp.addHeader("Access-Control-Allow-Origin","*");
			return resp;
		} else if (uri.equalsIgnoreCase("/time")) {
			String timeString = getTimeInfo();
			return Response.newFixedLengthResponse(timeString);
		}
		else if (uri.equalsIgnoreCase("/getaccountserver")) {
			String addressJson = WebServices.writeAccountServerAddress();
			return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, addressJson);
		}
		else if (uri.equalsIgnoreCase("/status")) {
			String statusJson = WebServices.writeNodeStatus(context);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, statusJson);
		}
		else if (uri.equalsIgnoreCase("/appstatus")) {
			String statusJson = WebServices.writeClientStatus(context);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, statusJson);
		}
		else if (uri.equalsIgnoreCase("/apilicense")) {
			String appId = session.getParms().get("appId");
			String statusJson = WebServices.getAPILicense(context, appId);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, statusJson);
		}
		else if (uri.equalsIgnoreCase("/getlistino")) {
			String listino = "";
			// in this case any parms can be sent
			String list = session.getParms().get("list");
			listino += WebServices.writeJsonWholeList(list);
			Response resp = Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
			// cors
			resp.addHeader("Access-Control-Allow-Origin","*");
			return resp;
		} else if (uri.equalsIgnoreCase("/getcategorie")) {

			String listino = "";
			// in this case any parms can be sent
			String list = session.getParms().get("list");
			listino += WebServices.writeJsonCategoryList();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		} else if (uri.equalsIgnoreCase("/getprodotti")) {
			String listino = "";
			// in this case any parms can be sent
			String list = session.getParms().get("list");
			listino += WebServices.writeJsonProductList();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getimage")) {
			Map<String, String> parms = session.getParms();
			String path = parms.get("path");
			String md5 = parms.get("md5");
			return WebServices.writeImageBuffer(context, path, md5);
		}
		else if (uri.equalsIgnoreCase("/getvarianti")) {
			String listino = "";
			listino += WebServices.writeJsonVariantList();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getpreferiti")) {
			String listino = "";
			listino += WebServices.writeJsonFavoriteList();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getstampanti")) {
			String listino = "";
			listino += WebServices.writeJsonPrinterList();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		} else if (uri.equalsIgnoreCase("/getintestazione")) {
			String listino = "";
			listino += WebServices.writeJsonFiscalHeader();
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getscorta")) {
			Map<String, String> parms = session.getParms();
			String gp = parms.get("product");

			long pid = 0;
			try {
				pid = Long.parseLong(gp);

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String listino = "";
			listino += WebServices.writeJsonStockAvailability(context, pid);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getOpenBillsNumber")) {
			Map<String, String> parms = session.getParms();
			String operatorId = parms.get("operatorId");

			int res = Shifts.getNumOfOpenedBills(Integer.parseInt(operatorId));
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, res+"");
		}
        else if (uri.equalsIgnoreCase("/setBill")) {

            if (Method.PUT.equals(method) || Method.POST.equals(method)) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    session.parseBody(files);
                } catch (IOException ioe) {
                    return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                } catch (ResponseException re) {
                    return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
                }

                // Get the raw body as a String
                String postBody = files.get("postData");

                int payment = -1;
                SerialComanda serialComanda = null;
                int operatorId = -1;
                boolean remotePrint = false;
                int cardId = -1;
                ArrayList<String> extraLines = null;
                Gson gson = new Gson();
                JSONObject jsonObj = null;
                String date = null;
                String stan = null;
                if(postBody != null && postBody.length() > 0) {
                    try {
                        jsonObj = new JSONObject(postBody);
                        operatorId = jsonObj.getInt("operator");
                        serialComanda = gson.fromJson((String) jsonObj.get("serialComanda"), SerialComanda.class);
                        if(jsonObj.getInt("remotePrint") == 1)
                            remotePrint = true;
                        payment = jsonObj.getInt("payment");
                        cardId = jsonObj.getInt("cardId");

                        if (cardId != -1) {
                            String extraLinesString = (String) jsonObj.get("extraLines");
                            extraLines = gson.fromJson(extraLinesString,
                                    new TypeToken<ArrayList<String>>(){}.getType());
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if(jsonObj != null) {
                        try {
                            date = jsonObj.getString("date");
                            stan = jsonObj.getString("stan");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Operator operator = operatorService.GetOperator(operatorId);
                if(operatorId != -1 && payment != -1 && serialComanda != null) {

                    CheckPrinter check = new CheckPrinter(context);
                    check.check(serialComanda);
                    if (check.warnings.size()>0) {
                        String warnings = "";
                        for (int i = 0; i < check.warnings.size(); i++) {
                            int status = check.warnings.get(i).status;
                            warnings += check.warnings.get(i).name + " " +
                                    (status == 3 ? context.getString(R.string.not_connected) :
                                            status == 1 ? context.getString(R.string.open) :
                                                    status == 2 ? context.getString(R.string.without_paper) : "") + " \\n";
                        }
                        warnings += "\u0007";
                        return Response.newFixedLengthResponse(Status.OK, MIME_JSON, warnings);
                    }
                    if (!Platform.isFiscalVersion()) {
                        check.checkBill();
                    }

                    if (check.warnings.size()>0) {
                        String warnings = "";
                        for (int i = 0; i < check.warnings.size(); i++) {
                            int status = check.warnings.get(i).status;
                            warnings += check.warnings.get(i).name + " " +
                                    (status == 3 ? context.getString(R.string.not_connected) :
                                            status == 1 ? context.getString(R.string.open) :
                                                    status == 2 ? context.getString(R.string.without_paper) : "") + " \\n";
                        }
                        warnings += "\u0007";
                        return Response.newFixedLengthResponse(Status.OK, MIME_JSON, warnings);
                    }


                    Conto currConto = serialComanda.conto;
                    currConto.contoId = serialComanda.toDB();
                    if(serialComanda.progressivoComanda < 1) {
                        int progressivoWServer = Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO);
                        long temp = progressivoWServer;
                        String progressivoString = Counters.getProgressivoTextComanda(1, temp, Configs.clientIndex, context);
                        serialComanda.progressivoComanda = temp;
                        ContentValues cv = new ContentValues();
                        cv.put("comanda_progressivo", progressivoWServer);
                        cv.put("comanda_progressivo_text", progressivoString);
                        Static.dataBase.update("comanda", cv, "comanda_conto = " + currConto.contoId, null);
                    }

                    // send to printer
                    OrderSender ordSender = new OrderSender(context, operator, 0);
                    ordSender.send(currConto);

                    currConto.setPreconto(serialComanda.preconto);
                    currConto.updateContoStatus(false);



                    String returnString = "";
                    if (ordSender.orderPrinter.warnings.size()>0) {
                        int len = ordSender.orderPrinter.warnings.size();
                        String warnings = "";
                        for (int i = 0; i < len; i++) {
                            int status = ordSender.orderPrinter.warnings.get(i).status;
                            warnings += ordSender.orderPrinter.warnings.get(i).name + " " +
                                    (status == 3 ? context.getString(R.string.not_connected) :
                                            status == 1 ? context.getString(R.string.open) :
                                                    status == 2 ? context.getString(R.string.without_paper) : "") + " \\n";
                        }
                        warnings += "\u0007";
                        returnString = warnings;
                    }
                    else {
                        ordSender.setPrintedItemsOnServer(currConto.comanda_phase);

                        if (ordSender.orderPrinter.printedRecords.size() > 0) {
                            //esegue il log della comanda
                            //contiene informazioni su progressivo scontrino, tavolo, operatore...
                            LogEntry logEntry = LogEntry.createEntry();
                            logEntry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
                            logEntry.operatorId = operatorId;
                            logEntry.description = context.getString(R.string.order);
                            logEntry.description += " " + ordSender.orderPrinter.getLogComanda();
                            logEntry.description += "\nWAITER";

                            logEntry.tavolo = currConto.getTavoloLogString(context);
                            logEntry.amount = currConto.calcBillAmount();
                            logEntry.itemsNum = currConto.calcNumItems();
                            logEntry.orderNumber = serialComanda.progressivoComanda;

                            new POSLog(logEntry, 1);
                        }

                        Shifts.checkBillRecap(operatorId, currConto);
                        returnString = "";
                    }

                    if(!remotePrint) {
                        Handler handler = Server.getInstance().billHandler;
                        RemoteBillHandler remoteBillHandler = RemoteBillHandler.create(context,
                                handler, currConto, operator);
                        if (remoteBillHandler != null) {
                            if (cardId != -1) {
                                remoteBillHandler.cardId = cardId;
                            }
                            if (extraLines != null && extraLines.size() > 0) {
                                remoteBillHandler.extraLines = extraLines;
                            }
                            if (date != null && date.length() > 0 && stan != null && stan.length() > 0) {
                                Calendar calendar = Calendar.getInstance(Locale.ITALY);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

                                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                                try {
                                    Date parsedDate = dateFormat.parse(date);
                                    if (parsedDate != null) {
                                        calendar.setTime(parsedDate);
                                    }
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }
                                remoteBillHandler.addCustomPaymentObject(new Pair(calendar, stan));
                            }
                            if (Configs.do_not_print_bill) {
                                remoteBillHandler.justClose(payment);
                            } else {
                                remoteBillHandler.printAndClose(payment);
                            }
                        }
                        returnString += "ok";
                    }
                    else {
                        RemoteBillHandler remoteBillHandler = RemoteBillHandler.create(context,
                                null, currConto, operator);
                        POSBillItemList billItemList = POSBillItemList.createWithConto(context, currConto);

                        Counters counters = Counters.getInstance();

                        if (billItemList.applyAutomaticServiceCharge) {
                            billItemList.removeServiceCharge();
                            billItemList.addServiceCharge();
                        }
                        if (currConto.isVirtualTable() || currConto.isRealTable() || currConto.isCustomer()) {
                            billItemList.applyTableServiceVat();
                        }
                        POSBillItemList aggregatedBillList = Menu.aggregateMenuItems(billItemList);

                        if (payment > 0) {
                            TenderTable tT = new TenderTable();
                            TenderItem tI = tT.getTenderByIndex(payment);
                            if (tI != null) {
                                aggregatedBillList.addPayment(tI.paymentIndex, tI.paymentDescription,
                                        aggregatedBillList.getTotale(), 0.0, null);
                            }
                        }

                        PaymentDoc currPaymentDoc = PaymentDoc.createInstance();
                        currPaymentDoc.setContext(context);
                        currPaymentDoc.setPosBillItemList(aggregatedBillList);
                        currPaymentDoc.setOperator(operator);
                        currPaymentDoc.setConto(currConto);

                        PrintableDocument printableBillRemote = currPaymentDoc.getCorpoDocumentoRemote(true);
                        if (extraLines != null && extraLines.size() > 0) {
                            for (String extra : extraLines) {
                                if (extra != null && extra.length() > 0)
                                    printableBillRemote.addLine(extra.replace("_", " "));
                            }
                        }
                        nonFiscalBillAddExtraContoHook(aggregatedBillList, printableBillRemote);
                        // set preconto flag
                        currConto.setPreconto(true);
                        /*
                         * invio remoto
                         */
                        POSPrintNonFiscalBill np = new POSPrintNonFiscalBill(context, true);
                        np.documento = 1;
                        np.progressivo = counters.getProgressivoScontrini();
                        np.inputDoc = printableBillRemote;
                        ArrayList<PrintableDocument> pl = np.printBillRemote(3);
                        returnString += new Gson().toJson(pl);

                        remoteBillHandler.billList = aggregatedBillList;
                        if (cardId != -1) {
                            remoteBillHandler.cardId = cardId;
                            remoteBillHandler.payment = 1;
                        }
                        remoteBillHandler.closeConto();
                    }

                    return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnString);
                }
            }
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, MIME_PLAINTEXT, "invalid data");
        }
        else if (uri.equalsIgnoreCase("/payBill")) {

            if (Method.PUT.equals(method) || Method.POST.equals(method)) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    session.parseBody(files);
                } catch (IOException ioe) {
                    return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                } catch (ResponseException re) {
                    return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
                }

                // Get the raw body as a String
                String postBody = files.get("postData");

                int payment = -1;
                int contoId = -1;
                int operatorId = -1;
                boolean remotePrint = false;
                String lockedBy = null;
                String date = null;
                String stan = null;
                JSONObject jsonObj = null;

                if(postBody != null && postBody.length() > 0) {
                    try {
                        jsonObj = new JSONObject(postBody);
                        operatorId = jsonObj.getInt("operator");
                        if(jsonObj.getInt("remotePrint") == 1)
                            remotePrint = true;
                        payment = jsonObj.getInt("payment");
                        contoId = jsonObj.getInt("contoId");
                        lockedBy = jsonObj.getString("locked_by");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if(jsonObj != null) {
                        try {
                            date = jsonObj.getString("date");
                            stan = jsonObj.getString("stan");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Operator operator = operatorService.GetOperator(operatorId);
                if(operatorId == -1 || payment == -1 || contoId == -1) {
                    return Response.newFixedLengthResponse(Status.BAD_REQUEST, MIME_PLAINTEXT, "invalid data");
                }

                Conto currConto = new Conto(contoId);
                currConto.lock(operatorId, lockedBy);

                currConto.setPreconto(currConto.preconto);

                Shifts.checkBillRecap(operatorId, currConto);

                if(!remotePrint) {
                    Handler handler = Server.getInstance().billHandler;
                    RemoteBillHandler remoteBillHandler = RemoteBillHandler.create(context,
                            handler, currConto, operator);

                    String address = session.getRemoteIpAddress();
                    remoteBillHandler.setIpAddressWaiter(address);
                    if (date != null && date.length() > 0 && stan != null && stan.length() > 0) {
                        Calendar calendar = Calendar.getInstance(Locale.ITALY);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                        try {
                            Date parsedDate = dateFormat.parse(date);
                            if (parsedDate != null) {
                                calendar.setTime(parsedDate);
                            }
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        remoteBillHandler.addCustomPaymentObject(new Pair(calendar, stan));
                    }
                    if (Configs.do_not_print_bill) {
                        remoteBillHandler.justClose(payment);
                    } else {
                        remoteBillHandler.printAndClose(payment);
                    }

                    AccountServerNotification asn = new AccountServerNotification();
                    MessageEvent me = new MessageEvent(0, 5, currConto);
                    asn.broadcast(5, me);

                    return Response.newFixedLengthResponse("ok");
                }
                else {
                    RemoteBillHandler remoteBillHandler = RemoteBillHandler.create(context,
                            null, currConto, operator);
                    POSBillItemList billItemList = POSBillItemList.createWithConto(context, currConto);

                    Counters counters = Counters.getInstance();

                    if (billItemList.applyAutomaticServiceCharge) {
                        billItemList.removeServiceCharge();
                        billItemList.addServiceCharge();
                    }
                    if (currConto.isVirtualTable() || currConto.isRealTable() || currConto.isCustomer()) {
                        billItemList.applyTableServiceVat();
                    }
                    POSBillItemList aggregatedBillList = Menu.aggregateMenuItems(billItemList);

                    if (payment > 0) {
                        TenderTable tT = new TenderTable();
                        TenderItem tI = tT.getTenderByIndex(payment);
                        if (tI != null) {
                            aggregatedBillList.addPayment(tI.paymentIndex, tI.paymentDescription,
                                    aggregatedBillList.getTotale(), 0.0, null);
                        }
                    }

                    PaymentDoc currPaymentDoc = PaymentDoc.createInstance();
                    currPaymentDoc.setContext(context);
                    currPaymentDoc.setPosBillItemList(aggregatedBillList);
                    currPaymentDoc.setOperator(operator);
                    currPaymentDoc.setConto(currConto);

                    PrintableDocument printableBillRemote = currPaymentDoc.getCorpoDocumentoRemote(true);

                    nonFiscalBillAddExtraContoHook(aggregatedBillList, printableBillRemote);
                    // set preconto flag
                    currConto.setPreconto(true);

                    // invio remoto
                    POSPrintNonFiscalBill np = new POSPrintNonFiscalBill(context, true);
                    np.documento = 1;
                    np.progressivo = counters.getProgressivoScontrini();
                    np.inputDoc = printableBillRemote;
                    ArrayList<PrintableDocument> pl = np.printBillRemote(3);
                    String returnString = new Gson().toJson(pl);

                    remoteBillHandler.billList = aggregatedBillList;
                    remoteBillHandler.closeConto();

                    return Response.newFixedLengthResponse(returnString);
                }
            }
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, MIME_PLAINTEXT, "invalid data");
		}
		else if (uri.equalsIgnoreCase("/getOperatorOpenList")) {
			Map<String, String> parms = session.getParms();
			String operatorId = parms.get("operatorId");

			ArrayList<ShiftsReportFragment.OpenConto> res = Shifts.getOperatorOpenList(Integer.parseInt(operatorId));
			String returnValue = new Gson().toJson(res);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnValue);
		}
		else if (uri.equalsIgnoreCase("/getStornoItems")) {
			Map<String, String> parms = session.getParms();
			String shiftId = parms.get("operatorId");

			ArrayList<ShiftsReportFragment.StornoItem> res = ShiftsReportFragment.getOperatorStornoList(Integer.parseInt(shiftId));
			String returnValue = new Gson().toJson(res);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnValue);
		}
		else if (uri.equalsIgnoreCase("/getShiftCommissions")) {
			Map<String, String> parms = session.getParms();
			String id = parms.get("id");
			String operator = parms.get("operator");

			String listino = "";
			listino += Shifts.getShiftCommissions(Integer.parseInt(id), Integer.parseInt(operator), false);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
		}
		else if (uri.equalsIgnoreCase("/getOpenTables")) {
			Map<String, String> parms = session.getParms();
			String operatorId = parms.get("operatorId");

			String returnValue = "";
			ArrayList<String> temp = Shifts.getOpenTables(Integer.parseInt(operatorId));

			ArrayList<String> empty = new ArrayList<>();

			for(String s : temp) {
				empty.add(s+"_"+ NetworkConfiguration.myself().node_index);
			}

			returnValue = new Gson().toJson(empty);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnValue);
		}
		else if (uri.equalsIgnoreCase("/getOpenTablesGarcon")) {
			Map<String, String> parms = session.getParms();
			String operatorId = parms.get("operatorId");

			String returnValue = "";
			ArrayList<String> empty = Shifts.getOpenTables(Integer.parseInt(operatorId));

			returnValue = new Gson().toJson(empty);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnValue);
		}
        else if (uri.equalsIgnoreCase("/card")) {
            String data = session.getParms().get("c");

            SANFCExtended.getInstance().fire(data.getBytes());
            return Response.newFixedLengthResponse(Status.OK, MIME_JSON, "Card read :-)");
        }
        else if (uri.equalsIgnoreCase("/preconto")) {
            Map<String, String> parms = session.getParms();
            String billId = parms.get("bill");
            long contoid = 0;
            try {
              contoid = Long.parseLong(billId);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            String operatorIdStr = parms.get("operator");
            int operatorId = 0;
            try {
              operatorId = Integer.parseInt(operatorIdStr);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            Operator operator = operatorService.GetOperator(operatorId);

            Conto currConto = new Conto(contoid);
            POSBillItemList billItemList = new POSBillItemList(context, currConto);
            if (billItemList.applyAutomaticServiceCharge) {
              billItemList.removeServiceCharge();
              billItemList.addServiceCharge();
            }
            if (currConto.isVirtualTable() || currConto.isRealTable() || currConto.isCustomer()) {
              billItemList.applyTableServiceVat();
            }

            POSBillItemList aggregatedBillList = Menu.aggregateMenuItems(billItemList);

            String preSplitString = parms.get("divider");
            int preSplit = 1;
            try {
              preSplit = Integer.parseInt(preSplitString);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            String note = null;
            if (preSplit > 1) {
              double res = aggregatedBillList.getTotale();
              double totale_per_persona = res / preSplit;
              note = context.getString(R.string.per_persona) + " /"
                  + preSplit + " : " + Utils.formatPrice(totale_per_persona);
            }

            PaymentDoc currPaymentDoc = new PaymentDoc();
            currPaymentDoc.setContext(context);
            currPaymentDoc.setPosBillItemList(aggregatedBillList);
            currPaymentDoc.setOperator(operator);
            currPaymentDoc.setConto(currConto);

            if (Platform.isFiscalVersion() ? FiscalPrinterOptions.precontiOnPrintF() : false) {
              final int[] result = {0};

              currPaymentDoc.printPreconto(null, null, null, new PrintFListener() {
                @Override
                public void handlePrintFResponse(int cmd, Object resp) {
                  currConto.setPreconto(true);

                  WSRoomTable roomTable = new WSRoomTable(currConto.getTableId());
                  MessageEvent msg = new MessageEvent(0, 21, roomTable);
                  AccountServerNotification asn = new AccountServerNotification();
                  asn.broadcast(1, msg);

                  result[0] = 0;
                }

                @Override
                public void handlePrintFErrorResponse(int cmd, Object resp, RCHFiscalPrinterCommAbstract driverObj) {
                  result[0] = 1;
                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent event) {
                }

                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent event) {
                }
              });

              if (result[0] != 0) {
                return WebServices.return404();
              }
            }
            else {
              PrintableDocument printableBill = currPaymentDoc.getPrecontoDoc(note, null, null, null);

              POSPrintBill ps = new POSPrintBill(context, 4, 0, true);
              ps.setPrintableDoc(printableBill);
              RoomList roomList = new RoomList();
              int roomID = -1;
              if (currConto.isRealTable()) {
                if (roomList.size() > 1) {
                  String roomName = currConto.getRoomDescription();
                  for (RoomList.Room room : roomList.getList()) {
                    if (room.descrizione.equals(roomName))
                      roomID = room.id;
                  }
                }
              }
              if (roomID != -1)
                ps.setRoom(roomID);

              if (ps.print()) {
                currConto.setPreconto(true);

                WSRoomTable roomTable = new WSRoomTable(currConto.getTableId());
                MessageEvent msg = new MessageEvent(0, 21, roomTable);
                AccountServerNotification asn = new AccountServerNotification();
                asn.broadcast(1, msg);
              } else {
                return WebServices.return404();
              }
            }
            return WebServices.returnConfirmation();
          }
          else if (uri.equalsIgnoreCase("/precontoRemote")) {
            Map<String, String> parms = session.getParms();
            String billId = parms.get("bill");
            long contoid = 0;
            try {
              contoid = Long.parseLong(billId);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            String operatorIdStr = parms.get("operator");
            int operatorId = 0;
            try {
              operatorId = Integer.parseInt(operatorIdStr);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            Operator operator = operatorService.GetOperator(operatorId);

            Conto currConto = new Conto(contoid);
            POSBillItemList billItemList = new POSBillItemList(context, currConto);
            if (billItemList.applyAutomaticServiceCharge) {
              billItemList.removeServiceCharge();
              billItemList.addServiceCharge();
            }
            if (currConto.isVirtualTable() || currConto.isRealTable() || currConto.isCustomer()) {
              billItemList.applyTableServiceVat();
            }

            POSBillItemList aggregatedBillList = Menu.aggregateMenuItems(billItemList);

            PaymentDoc currPaymentDoc = new PaymentDoc();
            currPaymentDoc.setContext(context);
            currPaymentDoc.setPosBillItemList(aggregatedBillList);
            currPaymentDoc.setOperator(operator);
            currPaymentDoc.setConto(currConto);

            PrintableDocument printableBill = currPaymentDoc.getCorpoDocumentoRemote(false);

            currConto.setPreconto(true);

            String returnValue = new Gson().toJson(printableBill);

            return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnValue);
        }
        else if (uri.equalsIgnoreCase("/movement")) {
          Map<String, String> parms = session.getParms();
          String source = parms.get("src");
          String dest = parms.get("dest");
          String msg = parms.get("msg");
          long source_id = 0;
          try {
            source_id = Long.parseLong(source);
          } catch (NumberFormatException e) {
          }
          long dest_id = 0;
          try {
            dest_id = Long.parseLong(dest);
          } catch (NumberFormatException e) {
          }
          Conto sourceConto = new Conto(source_id);
          Conto destConto = new Conto(dest_id);
          sourceConto.updateContoStatus(false);
          destConto.updateContoStatus(false);

          WSKeyValue kv = new WSKeyValue("msg", msg);
          MessageEvent me = new MessageEvent(0, 20, kv);
          AccountServerNotification asn = new AccountServerNotification();
          asn.broadcast(7, me);

          return Response.newFixedLengthResponse(Status.OK, MIME_JSON, new ApiResult().success());
        }
        else if (uri.equalsIgnoreCase("/closebill")) {
          Map<String, String> parms = session.getParms();
          String billId = parms.get("bill");
          long contoid = 0;
          try {
            contoid = Long.parseLong(billId);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          Conto currConto = new Conto(contoid);



          chiusuraConto(currConto);
          return WebServices.returnConfirmation();
        }
        else if (uri.equalsIgnoreCase("/cashbill")) {
            Map<String, String> parms = session.getParms();
            String billId = parms.get("bill");
            String caller = parms.get("caller");
            long contoid = 0;
            try {
                contoid = Long.parseLong(billId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            boolean fromWeb = false;
            if (caller != null && caller.equalsIgnoreCase("web"))
                fromWeb = true;
            Conto currConto = new Conto(contoid);

            HttpBillHandler bH = new HttpBillHandler(context, currConto);
            String msg = bH.handleBill(fromWeb ? 1 : 0);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, msg);
        }
        else if (uri.equalsIgnoreCase("/moveconto")) {
          Map<String, String> parms = session.getParms();
          long src = Long.parseLong(parms.get("src"));
          long dst = 0;
          if (parms.get("dst") != null)
            dst = Long.parseLong(parms.get("dst"));
          int tavolo = 0;
          if (parms.get("table") != null)
            tavolo = Integer.parseInt(parms.get("table"));
          int op = Integer.parseInt(parms.get("op"));
          String locked_by = parms.get("locked_by");
          
          if (tavolo != 0) {
            Conto dst_conto = new Conto(0, tavolo, "a", op, Configs.clientIndex, locked_by); 
            ContentValues cv = new ContentValues();
            cv.put("comanda_conto", dst_conto.contoId);
            Static.updateDB("comanda", cv, "comanda_conto = " + src);
          } else if (dst != 0) {
            ContentValues cv = new ContentValues();
            cv.put("comanda_conto", dst);
            Static.updateDB("comanda", cv, "comanda_conto = " + src);
          }
          Conto src_conto = new Conto(src);
          src_conto.purgeTable();

          return WebServices.returnConfirmation();
        }
          else if (uri.equalsIgnoreCase("/placebooking")) {
						Map<String, String> parms = session.getParms();
            String source = parms.get("table");
            String bookindId = parms.get("bookid");
            int tavolo = 0;
            tavolo = Integer.parseInt(source);
            ListaConti listaConti = new ListaConti(tavolo, true, 1);
            String retstring = "";
            retstring += listaConti.get(0).getTableDescription() + ";";
            retstring += listaConti.get(0).contoId;
              return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, retstring);
          }
        else if (uri.equalsIgnoreCase("/pendingcart")) {
            if (PosApplication.getInstance().getStatus() == 1)
                return WebServices.returnError();
            String listino = "";
            listino += WebServices.writeJsonPendingCart(context,false);
            return Response.newFixedLengthResponse(Status.OK, MIME_JSON, listino);
        }
        else if (uri.equalsIgnoreCase("/unlockapp")) {
            Map<String, String> parms = session.getParms();
            String matricola = parms.get("matricola");
            String modules = parms.get("modules");

            String msg = appDeviceUnlock(matricola, modules);
            Main m = Main.getInstance();
            if (m != null) {
                m.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DBUtils.updateInstallTime();
                        m.initNormal();
                    }
                });
            }
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, msg);
        } else if (uri.equalsIgnoreCase("/notify")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              parseNotification(postBody);
            }
          }
        } else if (uri.equalsIgnoreCase("/accountnotify")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              try {
        AccountServerNotification asn = new AccountServerNotification();
        asn.parseAccountServerNotification(postBody);
      } catch (JSONException e) {
        e.printStackTrace();
      }
            }
          }
        } else if (uri.equalsIgnoreCase("/auth")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              return handleAuthMessage(postBody);
            }
          }
        } else if (uri.equalsIgnoreCase("/scan")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              return handleScanMessage(postBody);
            }
          }
        } else if (uri.equalsIgnoreCase("/textmsg")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              handleTextMessage(postBody);
            }
          }
        } else if (uri.equalsIgnoreCase("/savedoc")) {
          if (Method.PUT.equals(method) || Method.POST.equals(method)) {
            Map<String, String> files = new HashMap<String, String>();
            try {
              session.parseBody(files);
            } catch (IOException ioe) {
              return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
            } catch (ResponseException re) {
              return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
            }

            // Get the raw body as a String
            String postBody = files.get("postData");
            if (postBody != null && postBody.length() > 0) {
              return Response.newFixedLengthResponse(handleDoc(postBody));
            }
          }
        }
        // scanner
        else if (uri.equalsIgnoreCase("/barcode")) {
            if (Method.PUT.equals(method) || Method.POST.equals(method)) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    session.parseBody(files);
                } catch (IOException ioe) {
                    return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                } catch (ResponseException re) {
                    return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
                }

                // Get the raw body as a String
                String postBody = files.get("postData");
                if (postBody != null && postBody.length() > 0) {
                    String resp = WebServices.handleScannedCode(postBody);
                    return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, resp);
                }
            }
        }
        else if (uri.equalsIgnoreCase("/openShift")) {
            Map<String, String> parms = session.getParms();
            int operatorId = Integer.parseInt(parms.get("shiftOperator"));
            int openId = Integer.parseInt(parms.get("opener"));
            double startingValue = Double.parseDouble(parms.get("startingValue"));

            int result = Shifts.openShift(operatorId, openId, startingValue);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Integer.toString(result));
        }
        else if (uri.equalsIgnoreCase("/closeShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shift"));
            int closeId = Integer.parseInt(parms.get("closener"));
            double endingValue = Double.parseDouble(parms.get("endingValue"));

            int result = Shifts.closeShift(shiftId, closeId, endingValue);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Integer.toString(result));
        }
        else if (uri.equalsIgnoreCase("/getShiftOperatorList")) {
            ArrayList<String> list = new ArrayList<>();
            OperatorList opList = new OperatorList();
            opList.populate();

            for(Operator o : opList.oplist) {
                if(Shifts.isInShiftOperator(o.getId()) && o.getId() != 0)
                    list.add(String.valueOf(o.getId()));
            }
            Gson gson = new Gson();
            String json = gson.toJson(list);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, json);
        }
        else if (uri.equalsIgnoreCase("/getNotShiftOperatorList")) {
            ArrayList<String> list = new ArrayList<>();
            OperatorList opList = new OperatorList();
            opList.populate();

            for(Operator o : opList.oplist) {
                if(!Shifts.isInShiftOperator(o.getId()) && o.getId() != 0)
                    list.add(String.valueOf(o.getId()));
            }
            Gson gson = new Gson();
            String json = gson.toJson(list);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, json);
        }
        else if (uri.equalsIgnoreCase("/getCurrentShift")) {
            Map<String, String> parms = session.getParms();
            int operatorId = Integer.parseInt(parms.get("operator"));

            Shifts.Shift currentShift = Shifts.getCurrentShift(operatorId);

            Gson gson = new Gson();
            String json = gson.toJson(currentShift);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, json);
        }
        else if (uri.equalsIgnoreCase("/getShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shiftId"));

            Shifts.Shift currentShift = Shifts.getShift(shiftId);

            Gson gson = new Gson();
            String json = gson.toJson(currentShift);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, json);
        }
        else if (uri.equalsIgnoreCase("/addWalletOperation")) {
            Map<String, String> parms = session.getParms();
            int type = Integer.parseInt(parms.get("type"));
            double value = Double.parseDouble(parms.get("value"));
            int shiftId = Integer.parseInt(parms.get("shiftOperator"));
            int operatorId = Integer.parseInt(parms.get("operator"));
            long time = Long.parseLong(parms.get("time"));
            Shifts.Shift currentShift = Shifts.getCurrentShift(shiftId);

            int res = Shifts.addWalletOperation(type, value, time, currentShift != null ? currentShift.id : -1, operatorId);

            // withdraw
            if(type == 0) {
                CashDrawer cd = new CashDrawer(PosMainPage.getInstance(), operatorId);
                cd.preleva(operatorService.GetOperator(operatorId), (float)value, context.getString(R.string.wallet), false);
            }

            // deposit
            if(type == 1) {
                CashDrawer cd = new CashDrawer(PosMainPage.getInstance(), operatorId);
                cd.deposita(operatorService.GetOperator(operatorId), (float)value, context.getString(R.string.wallet), false);
            }

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Integer.toString(res));
        }
        else if (uri.equalsIgnoreCase("/getTotalWithdrawShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shift"));

            double res = Shifts.getTotalWithdrawShift(shiftId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Double.toString(res));
        }
        else if (uri.equalsIgnoreCase("/getTotalDepositShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shift"));

            double res = Shifts.getTotalDepositShift(shiftId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Double.toString(res));
        }
        else if (uri.equalsIgnoreCase("/getTotalPaymentsShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shift"));

            double res = Shifts.getTotalPaymentsShift(shiftId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Double.toString(res));
        }
        else if (uri.equalsIgnoreCase("/getTotalWalletTransfertShift")) {
            Map<String, String> parms = session.getParms();
            int shiftId = Integer.parseInt(parms.get("shift"));

            double res = Shifts.getTotalWalletTransfertShift(shiftId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Double.toString(res));
        }
        else if (uri.equalsIgnoreCase("/updateWalletOperation")) {
            Map<String, String> parms = session.getParms();
            int motivoId = Integer.parseInt(parms.get("shift"));
            int operationId = Integer.parseInt(parms.get("idOperation"));

            Shifts.updateOperation(operationId, motivoId);
        }
        else if (uri.equalsIgnoreCase("/deleteWalletOperation")) {
            Map<String, String> parms = session.getParms();

            int operationId = Integer.parseInt(parms.get("idOperation"));
            Shifts.deleteOperation(operationId);
        }
        else if (uri.equalsIgnoreCase("/getLastWallet")) {
            Map<String, String> parms = session.getParms();
            int operatorId = Integer.parseInt(parms.get("operator"));

            double lastWallet = Shifts.getLastWallet(operatorId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, Double.toString(lastWallet));
        }
        else if (uri.equalsIgnoreCase("/transferBill")) {
            Map<String, String> parms = session.getParms();
            int contoid = Integer.parseInt(parms.get("contoid"));
            int operator = Integer.parseInt(parms.get("operator"));

            Shifts.transferBill(contoid, operator);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "");
        }
        else if (uri.equalsIgnoreCase("/transferBillClient")) {
            Map<String, String> parms = session.getParms();
            int contoid = Integer.parseInt(parms.get("contoid"));
            int operator = Integer.parseInt(parms.get("operator"));

            Shifts.transferBill(contoid, operator);
            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "");
        }
        else if (uri.equalsIgnoreCase("/transferBills")) {
            Map<String, String> parms = session.getParms();
            int operatorId = Integer.parseInt(parms.get("operatorOrigin"));
            int operatorDestinationId = Integer.parseInt(parms.get("operatorDestination"));

            Shifts.transferBills(operatorId, operatorDestinationId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "");
        }
        else if (uri.equalsIgnoreCase("/transferBillsLocal")) {
            Map<String, String> parms = session.getParms();
            int operatorId = Integer.parseInt(parms.get("operatorOrigin"));
            int operatorDestinationId = Integer.parseInt(parms.get("operatorDestination"));

            Shifts.transferBills(operatorId, operatorDestinationId);

            return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "");
        }
        else if (uri.equalsIgnoreCase("/splitBill")) {
            Map<String, String> parms = session.getParms();
            String unlockStr = parms.get("unlock");
            boolean unlock = true;
            if (unlockStr != null && unlockStr.equals("true")) {
                unlock = true;
            }

            if (Method.PUT.equals(method) || Method.POST.equals(method)) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    session.parseBody(files);
                } catch (IOException ioe) {
                    return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                } catch (ResponseException re) {
                    return Response.newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
                }

                // Get the raw body as a String
                String postBody = files.get("postData");

                int payment = -1;
                SerialComanda serialComandaSplit = null;
                SerialComanda serialComandaConto = null;
                int operatorId = -1;
                boolean remotePrint = false;
                int cardId = -1;
                ArrayList<String> extraLines = null;
                Gson gson = new Gson();
                JSONObject jsonObj = null;
                String date = null;
                String stan = null;
                if(postBody != null && postBody.length() > 0) {
                    try {
                        jsonObj = new JSONObject(postBody);
                        operatorId = jsonObj.getInt("operator");
                        serialComandaSplit = gson.fromJson((String) jsonObj.get("serialComandaSplit"), SerialComanda.class);
                        serialComandaConto = gson.fromJson((String) jsonObj.get("serialComandaConto"), SerialComanda.class);
                        if(jsonObj.getInt("remotePrint") == 1)
                            remotePrint = true;
                        payment = jsonObj.getInt("payment");
                        cardId = jsonObj.getInt("cardId");

                        if (cardId != -1) {
                            String extraLinesString = (String) jsonObj.get("extraLines");
                            extraLines = gson.fromJson(extraLinesString,
                                    new TypeToken<ArrayList<String>>(){}.getType());
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    if(jsonObj != null) {
                        try {
                            date = jsonObj.getString("date");
                            stan = jsonObj.getString("stan");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(operatorId != -1 && payment != -1 && serialComandaConto != null && serialComandaSplit != null) {
                    long billId = serialComandaSplit.toDB();
                    Conto currConto = new Conto(billId);
                    currConto.setType(3);
                    currConto.setPreconto(serialComandaSplit.preconto);

                    String returnString = "";
                    Operator operator = operatorService.GetOperator(operatorId);

                    if(!remotePrint) {
                        Handler handler = Server.getInstance().billHandler;
                        RemoteBillHandler remoteBillHandler = RemoteBillHandler.create(context,
                                handler, currConto, operator);
                        if (cardId != -1) {
                            remoteBillHandler.cardId = cardId;
                        }
                        if (extraLines != null && extraLines.size() > 0) {
                            remoteBillHandler.extraLines = extraLines;
                        }
                        if (date != null && date.length() > 0 && stan != null && stan.length() > 0) {
                            Calendar calendar = Calendar.getInstance(Locale.ITALY);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                            try {
                                Date parsedDate = dateFormat.parse(date);
                                if (parsedDate != null) {
                                    calendar.setTime(parsedDate);
                                }
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                            remoteBillHandler.addCustomPaymentObject(new Pair(calendar, stan));
                        }
                        if (Configs.do_not_print_bill) {
                            remoteBillHandler.justClose(payment);
                        } else {
                            remoteBillHandler.printAndClose(payment);
                        }
                        returnString += "ok";
                    }
                    else {
                        RemoteBillHandler remoteBillHandler = new RemoteBillHandler(context,
                                null, currConto, operator);
                        POSBillItemList billItemList = POSBillItemList.createWithConto(context, currConto);

                        double total = billItemList.getTotale();
                        Counters counters = Counters.getInstance();

                        double bilTax = 0.0;
                        if (Configs.vat_exclusive) {
                            bilTax = billItemList.getTotaleTax();
                        }
                        int pdocWidth = DeviceList.getStampantePreconti(context).printerWidth;
                        boolean vat_exc = Configs.vat_exclusive;
                        if (billItemList.applyAutomaticServiceCharge) {
                            billItemList.removeServiceCharge();
                            billItemList.addServiceCharge();
                        }
                        if (currConto.isVirtualTable() || currConto.isRealTable() || currConto.isCustomer()) {
                            billItemList.applyTableServiceVat();
                        }
                        POSBillItemList aggregatedBillList = Menu.aggregateMenuItems(billItemList);

                        if (payment > 0) {
                            TenderTable tT = new TenderTable();
                            TenderItem tI = tT.getTenderByIndex(payment);
                            if (tI != null) {
                                aggregatedBillList.addPayment(tI.paymentIndex, tI.paymentDescription,
                                        aggregatedBillList.getTotale(), 0.0, null);
                            }
                        }

                        PaymentDoc currPaymentDoc = PaymentDoc.createInstance();
                        currPaymentDoc.setContext(context);
                        currPaymentDoc.setPosBillItemList(aggregatedBillList);
                        currPaymentDoc.setOperator(operator);
                        currPaymentDoc.setConto(currConto);

                        PrintableDocument printableBillRemote = currPaymentDoc.getCorpoDocumentoRemote(true);

                        if (extraLines != null && extraLines.size() > 0) {
                            for (String extra : extraLines) {
                                if (extra != null && extra.length() > 0)
                                    printableBillRemote.addLine(extra.replace("_", " "));
                            }
                        }
                        currConto.setPreconto(true);

                        // invio remoto
                        POSPrintNonFiscalBill np = new POSPrintNonFiscalBill(context, true);
                        np.documento = 1;
                        np.progressivo = counters.getProgressivoScontrini();
                        np.inputDoc = printableBillRemote;
                        ArrayList<PrintableDocument> pl = np.printBillRemote(3);
                        returnString += new Gson().toJson(pl);

                        remoteBillHandler.billList = aggregatedBillList;
                        if (cardId != -1) {
                            remoteBillHandler.cardId = cardId;
                            remoteBillHandler.payment = 1;
                        }
                        remoteBillHandler.closeConto();
                    }

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    currConto = serialComandaConto.conto;
                    currConto.contoId = serialComandaConto.toDB();
                    currConto.setPreconto(serialComandaConto.preconto);

                    Shifts.checkBillRecap(operatorId, currConto);
                    return Response.newFixedLengthResponse(Status.OK, MIME_JSON, returnString);
                }
            }
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, MIME_PLAINTEXT, "invalid data");
        }
        else if (uri.equalsIgnoreCase("/nodelist")) {
            String nodeList = writeJsonNodeList();

        return Response.newFixedLengthResponse(Status.OK, MIME_JSON, nodeList);
        }
        else if (uri.equalsIgnoreCase("/floor")) {
            InputStream inputReader = getContent("/floor.html");
            return Response.newChunkedResponse(Status.OK, MIME_HTML, inputReader);
        }
        else if (uri.equalsIgnoreCase("/menu")) {
            InputStream inputReader = getContent("/index.html");
            return Response.newChunkedResponse(Status.OK, MIME_HTML, inputReader);
        }
        else if (uri.equalsIgnoreCase("/syncLock")) {
            String billId = session.getParms().get("bill");
            long contoId = 0;
            if(billId != null) {
                try {
                    contoId = Long.parseLong(billId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            Gson gson = new GsonBuilder().serializeNulls().create();

            Conto currConto = new Conto(contoId);

            HashMap<Integer, String> result = new HashMap<>();
            result.put(currConto.getLockerOperatorId(), currConto.getLockedBy());
            String json = gson.toJson(result);
            return Response.newFixedLengthResponse(Status.OK, MIME_JSON, json);
        }
        else if (uri.contains(".png")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_PNG, inputReader);
        }
        else if (uri.contains(".jpg")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_JPG, inputReader);
        }
        else if (uri.contains(".js")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_JS, inputReader);
        }
        else if (uri.contains(".css")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_CSS, inputReader);
        }
        else if (uri.contains(".ttf")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_CSS, inputReader);
        }
        else if (uri.contains(".woff")) {
            InputStream inputReader = getContent(uri);

            return Response.newChunkedResponse(Status.OK, MIME_CSS, inputReader);
        }
        else {
            Response extraResponse = serveExtraHook(session);
            return extraResponse != null ? extraResponse : WebServices.return404();
        }

		return Response.newFixedLengthResponse("");
    }

    // hook for subclasses to serve further routes; null leaves the uri unknown
    protected Response serveExtraHook(IHTTPSession session) {
        return null;
    }

    private InputStream getContent(String uri) {
        InputStream input = null;
        try {
            input = PosApplication.getInstance().getAssets().open(("html/" + uri.substring(1)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return input;
    }

    /** A JSON key becomes a column name of the insert, so it must be a plain identifier. */
    private static void checkColumnName(String key) throws JSONException {
        if (!key.matches("[A-Za-z_][A-Za-z0-9_]*"))
            throw new JSONException("invalid key: " + key);
    }

    private String handleDoc(String postBody) {
        JSONObject jsonObj = null;
        String retstring = "";
        JSONObject jObj = null;
        ContentValues cv = new ContentValues();
        try {
            jsonObj = new JSONObject(postBody);
            JSONArray doclist = jsonObj.getJSONArray("docs");
            for (int i = 0; i < doclist.length(); i++) {
                jObj = (JSONObject) doclist.get(i);
                String docIdStr = "";
                for (int f = 0; f < jObj.length(); f++) {
                    String key = (String) jObj.names().get(f);
                    checkColumnName(key);
                    if (!key.equalsIgnoreCase("venduto")) {
                        System.out.println(key + " - " + jObj.get(key));
                        if (!key.equalsIgnoreCase("_id")) {
                            cv.put(key, ""+jObj.get(key));
                        } else {
                            docIdStr = jObj.get("_id") + ",";
                        }
                    }
                }
                Static.dataBase.beginTransaction();
                try {
                    long docid = Static.dataBase.insertOrThrow("documenti", null, cv);
                    cv.clear();
                    handleVenduto((JSONObject) jObj.get("venduto"), docid);
                    Static.dataBase.setTransactionSuccessful();
                } finally {
                    Static.dataBase.endTransaction();
                }
                retstring += docIdStr;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return retstring;
    }

    private void handleVenduto(JSONObject jObj, long newId) throws JSONException {
        ContentValues cv = new ContentValues();
        JSONArray vlist = jObj.getJSONArray("items");
        for (int i = 0; i < vlist.length(); i++ ) {
            jObj = (JSONObject) vlist.get(i);
            for (int j = 0; j < jObj.length(); j++) {
                String name = (String) jObj.names().get(j);
                checkColumnName(name);
                System.out.println("VENDUTO: " +name + " - " + jObj.get(name));
                if (!name.equalsIgnoreCase("_id"))
                    cv.put(name, "" + jObj.get(name));
                if (name.equalsIgnoreCase("venduto_doc_id"))
                    cv.put("venduto_doc_id", newId);
            }
            long insertID = Static.dataBase.insertOrThrow("venduto", null, cv);
            cv.clear();
        }
    }

    private void handleTextMessage(String txtMsg) {
		TextStorage ts = new TextStorage(context);
		ts.save(txtMsg);
        PosMainPage platformMain = PosMainPage.getInstance();
        if (platformMain != null) {
            platformMain.showMessages();
        }
    }

    private Response handleAuthMessage(String postBody) {
		Gson gson = new Gson();
		Authentication auth = gson.fromJson(postBody, Authentication.class);
		OperatorList.Operator user = new OperatorList.Operator(auth.authCode);
		if (user.id != OperatorList.Operator.ID_NOUSER.intValue()) {
			String jsonStr = WebServices.writeJsonOperator(user);
			return Response.newFixedLengthResponse(Status.OK, MIME_JSON, jsonStr);
		} else {
			return Response.newFixedLengthResponse(Status.UNAUTHORIZED, MIME_PLAINTEXT,
					"Authentication failure.");
		}
	}

	private Response handleScanMessage(String postBody){
		return Response.newFixedLengthResponse(Status.OK, MIME_PLAINTEXT, "ok");
	}

	private void parseNotification(String jsonBuf) {
		Gson gson = new Gson();
		POSMessage queue = gson.fromJson(jsonBuf, POSMessage.class);
		// skip own notification
		if (queue.sender == NetworkConfiguration.myOwnIndex())
			return;
		handleNotificationQueue(queue);
	}

	private void handleNotificationQueue(POSMessage queue) {
		Log.d("handleNotificationQueue", "messaggi: "+queue.msgs.size());
		Log.d("handleNotificationQueue", "code = "+queue.msgs.get(0).code);
		queue.msgs.remove(0);

	}

	private void chiusuraConto(final Conto conto) {

		Static.deleteDBEntry("comanda", "comanda_conto=" + conto.contoId);
		conto.setPreconto(false);
		conto.unlock();
		conto.updateContoStatus(false);
	}

    private String writeJsonNodeList() {
        ArrayList<NetworkNode> nodes = NetworkConfiguration.getNodesFromDB();

        Gson gson = new Gson();
        return gson.toJson(nodes);
    }

    private String appDeviceUnlock(String matricola, String modules) {

        InstallApp ia = new InstallApp(context, false);

        InstallApp.AutomaticAuthInfo res = ia.automaticAuth(matricola, modules);

        return new Gson().toJson(res);
	}
    private String getTestHtml(Context ctx) {
	    String ret = "";
        ret += "<html><body>";
        ret += "<h1>API test</h1><br/>";
        ret += "</body></html>";
	    return ret;
	}
	private String getTimeInfo() {	    
	    TimeInfo ti = new TimeInfo();
	    ti.timestamp = System.currentTimeMillis()/1000;
	    ti.timezone =  TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000/60/60;
	    ti.timezone_name = TimeZone.getDefault().getID() ;
	    return (new Gson()).toJson(ti);   
	}

    /*
     * close bill
     */
    public void closeConto(final Conto conto, int paymentDoc, Counters counters) {

        cancellazioneCurrentConto(conto);
        if (conto.isRealTable()) {
            conto.setPreconto(false);
            conto.unlock();
            final PosGestioneConti pgc = PosGestioneConti.getInstance();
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

        String progressivoFiscaleTxt = "--";// default per le versioni fiscali
        if (!Platform.isFiscalVersion()) {
            counters.read();
            switch (paymentDoc) {
                case 0:
                    int progressivo = counters.getProgressivoScontrini();
                    progressivoFiscaleTxt = Integer.toString(progressivo);
                    break;
                case 4:
                    int progressivoNonFiscal = counters.getProgressivoNonFiscale();
                    progressivoFiscaleTxt = Integer.toString(progressivoNonFiscal);
                    break;
            }
        }
    }

    private void cancellazioneCurrentConto(Conto currentConto) {
        Static.dataBase.beginTransaction();
        try {
            Static.dataBase.delete("comanda", "comanda_conto=" + currentConto.contoId, null);
            Static.dataBase.setTransactionSuccessful();
        }
        finally {
            Static.dataBase.endTransaction();
        }
    }

    @Override
    public void startDaemon() {
        try {
            start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

  @Override
  public void stopDaemon() {
    stop();
    instance = null;
  }

  private String notAvailable() {
      String ret = "";
      ret += "<html><head></head>";
      ret += "<body><h1>API test</h1><hr><p>Transaction not started</p></body></html>";
      
      return ret;
  }

    // hook for subclasses to add content to the non-fiscal bill
    public void nonFiscalBillAddExtraContoHook(POSBillItemList ritem, PrintableDocument ret){
    }
}
