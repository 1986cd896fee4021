/*
 * Serves the smart-menu HTTP endpoints by routing each request on the URI text after its first ten
 * characters. The handlers return the menu items or suggestions as JSON, stream a menu image from
 * the SD card, answer a latency probe, or turn a posted order into a saved table bill. Every route
 * answers 404 unless vertical 5 is active in VerticalsManager. The order handler reads the body
 * and maps each item to a POSBillItem using the product catalogue and VAT table. It saves the bill
 * through PosGestioneContiUtils under a new progressive number, broadcasts a table notification
 * and returns a Conto as JSON. The menu item, suggestion and image responses carry a wildcard CORS
 * header so browser pages from any origin can read them.
 */
package com.ixvibex.pos.httpd.rest.api;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.httpd.rest.dto.ComandaDTO;
import com.ixvibex.pos.httpd.rest.dto.ComandaItemDTO;
import com.ixvibex.pos.order.PosGestioneContiUtils;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartmenuApi extends BaseApi {

	/**
	 * Android context passed to saveConto when a posted order is stored.
	 */
	Context context;
	/**
	 * Operator lookup service, taken from the shared singleton once in the constructor and used to
	 * fetch operator 1 for every saved order.
	 */
	private OperatorService operatorService;

	public SmartmenuApi(Context context) {
		this.context = context;
		operatorService = OperatorService.INSTANCE;
	}

	@Override
	public Response serve(IHTTPSession session) {
		String pathname = session.getUri();
		
		// Gate for the whole API: when vertical 5 is inactive, every endpoint, known or unknown,
		// answers 404.
		if ( ! VerticalsManager.getInstance().isActive(5) ) {
			return WebServices.return404();
		}

        // The endpoint name is whatever follows the first ten characters of the URI, matched
        // case-insensitively below; any name not listed gets 404.
        String uri = pathname.substring(10);
        Log.d("SmartmenuApi", "*** API called " + uri);
        if(uri.equalsIgnoreCase("test")){
            return handleTestRequest(session);
        } else if (uri.equalsIgnoreCase("getmenuitems")) {
            return handleMenuItemsRequest(session);
        } else if(uri.equalsIgnoreCase("getimg")){
            return handleMenuImagesRequest(session);
        } else if(uri.equalsIgnoreCase("getmenusuggestions")){
            return handleMenuSuggestionsRequest(session);
        } else if(uri.equalsIgnoreCase("postcomanda")){
            return handleMenuPostComandaRequest(session);
        } else {
            return WebServices.return404();
        }
	}

    /**
     * Only PUT and POST are accepted; any other method gets 400 "invalid data", while an empty
     * body or a body that parses to null falls through to the 404 at the end.
     */
    private Response handleMenuPostComandaRequest(IHTTPSession session) {
        Method method = session.getMethod();
        if((Method.PUT.equals(method)) || (Method.POST.equals(method))) {
            String val = ReadBodyAsString(session);
            // serializeNulls only affects output, making Gson write null fields as JSON null
            // instead of dropping them; parsing the body is unaffected.
            final Gson gson = new GsonBuilder().serializeNulls().create();

            if(val != null && val.length() > 0)
            {
                Type type = new TypeToken<ComandaDTO>() {}.getType();
                ComandaDTO comandaDTO = gson.fromJson(val, type);

                if(comandaDTO != null) {

                    // Takes the next local order number from the table counter; its progressive is
                    // handed to saveConto for this bill.
                    ProgressiveNumber comanda = new ProgressiveNumber(Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO), 1);
                    // Builds the bill list for the posted table id and works on its first bill,
                    // which is the one saved and notified below.
                    ListaConti lista = new ListaConti(Conto.CONTO_TYPE_TABLE, comandaDTO.getConto().getTableId(),true, 1);
                    Conto conto = lista.get(0);

                    ArrayList<POSBillItem> billItemList = new ArrayList<>();
                    List<ComandaItemDTO> comandaItemDTOList = comandaDTO.getItems();
                    // Each posted line becomes one POSBillItem with quantity 1. The catalogue
                    // product supplies category, image URL and VAT index, and the posted line
                    // supplies id, description, type, phase, note and price.
                    for(ComandaItemDTO d : comandaItemDTOList){
                        Product p = ProductList.getProductById(d.getProduct_id());
                        // The VAT table is created and loaded again for every line, and the rate
                        // is read at the product's frontend VAT index.
                        VatTable vatTable = VatTable.create();
                        vatTable.loadVatTable();
                        float vat = vatTable.getVatValueByPosition(ProductList.getFrontendVatIndex(p));

                        POSBillItem item = new POSBillItem(
                                d.getProduct_id(),
                                d.getDescr(),
                                d.getType(),
                                p.getCategory(),
                                1,
                                d.getCost()[0],
                                d.getPhase(),
                                d.getNote(),
                                ProductList.getFrontendVatIndex(p),
                                vat,
                                false,
                                1,
                                0,
                                System.currentTimeMillis(),
                                p.getImgUrl()
                        );
                        // Price is the first entry of the posted cost array, so cost [3.50, 4.00]
                        // prices the item at 3.50; id and phase are assigned again after
                        // construction.
                        item.setItemPrice(d.getCost()[0]);
                        item.itemId = d.getProduct_id();
                        item.itemPhase = d.getPhase();
                        billItemList.add(item);
                    }
                    // The bill recap check and the operator 1 lookup come before the save, which
                    // receives the operator, the bill, the new lines and two empty lists.
                    Shifts.checkBillRecap(1,conto);
                    Operator operator = operatorService.GetOperator(1);
                    PosGestioneContiUtils gestioneContiUtils = new PosGestioneContiUtils(operator, 0, conto, billItemList, new ArrayList(), new ArrayList(), null);
                    gestioneContiUtils.saveConto(context, comanda.getProgressive(),false);
                    /*GESTIONE NOTIFICA*/
                    WSRoomTable wsRoomTable = new WSRoomTable(conto.getTableId());
                    // After the save, a MessageEvent carrying the table id is broadcast through
                    // AccountServerNotification.
                    MessageEvent msg = new MessageEvent(0, 3, wsRoomTable);
                    AccountServerNotification notify = new AccountServerNotification();
                    notify.broadcast(1,msg);

                    // The reply is a Conto constructed from the saved bill's id, serialised with
                    // null fields kept.
                    Conto contoResponse = new Conto(conto.contoId);

                    final Gson responseGson = new GsonBuilder().serializeNulls().create();

                    return Response.newFixedLengthResponse(Status.OK, "application/json", responseGson.toJson(contoResponse));
                }
            }
        } else {
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");
        }
        return WebServices.return404();
    }

    /**
     * Returns the menu item JSON built by WebServices, with a wildcard CORS header.
     */
    private Response handleMenuItemsRequest(IHTTPSession session) {
        String jsonData = WebServices.writeJsonMenuItems();
        Response response = Response.newFixedLengthResponse(Status.OK, "application/json", jsonData);
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    /**
     * Serves one image below the SD card root, using the path and size query parameters; size must
     * be present and numeric, since Long.parseLong throws otherwise.
     */
    private Response handleMenuImagesRequest(IHTTPSession session) {

        Response response = null;
        Map<String, String> parameters = session.getParms();
        String path = parameters.get("path");
        long size = Long.parseLong(parameters.get("size"));

        FileInputStream fis = null;
        try {
            String sdPath = Utils.getSDPath();
            File imageFile = new File(sdPath + path);
            // A path that resolves outside the SD root, for example through "../", gets 404 before
            // the file is read.
            if (!isInsideFolder(new File(sdPath), imageFile)) {
                return WebServices.return404();
            }

            // Size works as a cache check: if the client sends size=2048 and the file is 2048
            // bytes long, 304 is sent with no body, and any other length streams the whole file as
            // image/jpg.
            if(imageFile.length() == size){
                response = Response.newFixedLengthResponse(Status.NOT_MODIFIED, "image/jpg", null, -1);
                response.addHeader("Access-Control-Allow-Origin", "*");
            } else {
                fis = new FileInputStream(imageFile);
                response = Response.newFixedLengthResponse(Status.OK, "image/jpg", fis, -1);
                response.addHeader("Access-Control-Allow-Origin", "*");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and symbolic links. The
     * separator is appended so a sibling sharing the prefix is rejected: folder /a/b and file
     * /a/bc/x give the prefix "/a/b/", which "/a/bc/x" does not start with.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Same shape as the menu items endpoint, returning the suggestion JSON from WebServices with a
     * wildcard CORS header.
     */
    private Response handleMenuSuggestionsRequest(IHTTPSession session) {
        String jsonData = WebServices.writeJsonMenuSuggestions();
        Response response = Response.newFixedLengthResponse(Status.OK, "application/json", jsonData);
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    /**
     * Latency probe: the client sends its clock in ms as time, and the reply reports the server's
     * clock minus that value. For example, time=1000 against a server clock of 1250 gives "server
     * responding in 250 ms", so any offset between the two clocks is included. A missing or
     * non-numeric time makes Long.parseLong throw.
     */
    private Response handleTestRequest(IHTTPSession session) {
        long time, elapsed;
        Map<String, String> parameters = session.getParms();
        time = Long.parseLong(parameters.get("time"));

        elapsed = System.currentTimeMillis();
        elapsed -= time;

        ApiResult<String> apiResult = new ApiResult<>(0, "server responding in "+elapsed+" ms");

        String msg = apiResult.toJson();
        return Response.newFixedLengthResponse(Status.OK, "application/json", msg);
    }
}
