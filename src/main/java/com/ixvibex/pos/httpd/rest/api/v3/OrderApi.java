/*
 * Accepts orders from an external sender on two exact paths: /post creates a new desk order (a
 * conto), and /close records a receipt for an existing order and closes it. Both handlers accept
 * only PUT or POST and otherwise answer 400. PostOrder inserts a desk_client row, builds bill
 * items from the requested products, saves the conto through PosGestioneContiUtils, and broadcasts
 * it. It returns the order name "<sender>-<progressive>". CloseOrder looks the order up by an
 * order_id that must contain a dash, the same form as that name. It saves a fiscal document,
 * closes and broadcasts the conto, may book cash into a shift wallet, and removes the parked
 * order.
 */
package com.ixvibex.pos.httpd.rest.api.v3;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.Notifications.AccountServerNotification;
import com.ixvibex.pos.httpd.Notifications.MessageEvent;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.httpd.rest.data.WSRoomTable;
import com.ixvibex.pos.order.OrderSender;
import com.ixvibex.pos.order.PosGestioneContiUtils;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.DeskClientList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.dto.OrderDTO;
import com.lorlarix.ats.dto.OrderItemCustomization;
import com.lorlarix.ats.dto.OrderItemDTO;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.operator.OperatorService;
import com.lorlarix.ats.services.product.ProductService;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi extends BaseApi {

    Context context;
    Gson gson;

    public OrderApi(Context context)
    {
        this.context = context;
        this.gson = new GsonBuilder().serializeNulls().create();
    }

    public Response serve(IHTTPSession session) {

        // Matching is exact and case-sensitive, so "/post/" or "/Post" reach the 404 branch.
        String pathAndParameters = session.getUri().substring(13);
        Log.d("OrderApi", "*** API called " + pathAndParameters);

        switch(pathAndParameters)
        {
            case "/post":  //posting a new order
                return PostOrder(session);

            case "/close":    //closing an order
                return CloseOrder(session);

            default:
                return WebServices.return404();

        }
    }

    /**
     * Closes the order named by order_id. It optionally sends the order to print, saves a
     * confirmed fiscal document with a single payment, marks the conto closed, and broadcasts. For
     * real tables it also unlocks the table; it may book the cash into the shift wallet, and
     * finally deletes the parked order.
     */
    private Response CloseOrder(IHTTPSession session) {

        Method m = session.getMethod();
        if (!Method.PUT.equals(m) && !Method.POST.equals(m)) {
            return Response.newFixedLengthResponse(Status.BAD_REQUEST,  "text/plain", "invalid data");
        }

        String requestBody = ReadBodyAsString(session);

        // Unlike PostOrder, an empty body is answered with 200 "ok" and nothing is closed.
        if (requestBody == null || requestBody.length() <= 0)
            return Response.newFixedLengthResponse(Status.OK, "application/json", "ok");

        // These sentinel values (-1 or null) make the mandatory-field check reject any field that
        // was never read.
        String fiscal_id = null;
        int document_z_report = -1;
        String document_number = null;
        String order_id = null;
        String order_sender_id = null;
        Boolean print_order = false;
        int payment_id = -1;
        String pager = null;

        try {
            JSONObject obj = new JSONObject(requestBody);
            // getInt and getString throw when a key is absent or cannot be converted, so these six
            // keys are required; print_order and pager are read only when present.
            payment_id = obj.getInt("payment_id");
            order_id = obj.getString("order_id");
            document_number = obj.getString("document_number");
            document_z_report = obj.getInt("document_z_report");
            fiscal_id = obj.getString("fiscal_id");
            order_sender_id = obj.getString("order_sender_id");

            if(obj.has("print_order"))
                print_order = obj.getBoolean("print_order");

            if(obj.has("pager"))
                pager = obj.getString("pager");

        } catch (JSONException e) {
            // any parse error makes the request invalid
            document_z_report = -1;
            e.printStackTrace();
        }

        //check mandatory fields
        if (payment_id < 0 || document_number == null || document_number.length() == 0 || document_z_report < 0 || order_id == null || order_id.length() == 0 ||
                fiscal_id == null || fiscal_id.length() == 0 || order_sender_id == null || order_sender_id.length() == 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        //look for order
        if(order_id.lastIndexOf("-") == -1)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        // A null conto on the lookup means no order matches order_id, answered with 400.
        DeskClientList.ClienteBanco banco = new DeskClientList.ClienteBanco(order_id);

        if(banco.conto == null)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        Conto conto = banco.conto;

        // Operator 1 is used both for the kitchen send and for the saved document, whoever made
        // the request.
        Operator operator = OperatorService.INSTANCE.GetOperator(1);

        // The order is sent when the request asks for it or when the conto is take-away, even if
        // print_order is false.
        if(print_order || conto.togo)
        {
            //set items as to be printed, when printed will be cleaned
            conto.setItemsAsToBePrinted();
            OrderSender sender = new OrderSender(context, operator, 0);

            if(pager != null)
                sender.setPagerId(pager);

            sender.send(conto);
        }

        POSBillItemList billItemList
                = POSBillItemList.createWithConto(context, conto);
        billItemList = Menu.aggregateMenuItems(billItemList); // conto system items to receipt items
        // payment_id is a tender index; if no tender has that index, no payment line is added, but
        // the document is still saved.
        TenderItem pi = new TenderTable().getTenderByIndex(payment_id);
        if (pi != null) {
            // The whole bill total is booked as one payment of the chosen tender.
            billItemList.addPayment(pi.paymentIndex, pi.paymentDescription, billItemList.getTotale(), 0, null);
        }
        // create PaymentDoc for the current conto
        PaymentDoc pd = PaymentDoc.createInstance();
        pd.setContext(PosApplication.getInstance());
        pd.setPosBillItemList(billItemList);
        pd.setOperator(operator);
        pd.setConto(conto);
        // The document is a receipt marked as fiscally confirmed. It stores the request's
        // document_number, document_z_report and fiscal_id, with order_sender_id as its external
        // id.
        pd.setDocType(PaymentDocCore.DOC_SCONTRINO);
        pd.setRequestOriginAsWaiter();
        pd.setDocFiscalConfirmed(true);
        pd.setDocProgressivo(document_number);
        pd.setDocChiusura(document_z_report);
        pd.setDocFiscalId(fiscal_id);
        pd.setDocExternalId(order_sender_id);
        // saveDoc returns the new row id, which the update below needs, so this order cannot
        // change.
        long docId = pd.saveDoc();

        ContentValues values = new ContentValues();
        // The saved document is then flagged as not yet cloud-synced.
        values.put("doc_cloud_synced", 0);
        Static.dataBase.update("documenti", values, "_id=" + docId, null);

        //status is now CLOSED
        conto.setClosed(Configs.clientIndex);

        //broadcast the closed conto
        MessageEvent messageEvent = new MessageEvent(0, 5, conto);
        new AccountServerNotification().broadcast(5, messageEvent);

        // Only real tables are unlocked, have preconto cleared and get a table-status broadcast;
        // desk orders skip this.
        if(conto.isRealTable())
        {
            // unlock and save on db
            conto.setPreconto(false);
            conto.unlock();
            conto.updateContoStatus(false);

            WSRoomTable roomTable = new WSRoomTable(conto.getTableId());

            MessageEvent message = new MessageEvent(0, 21, roomTable);
            new AccountServerNotification().broadcast(1, message);
        }

        //salva l'incasso nel relativo cassetto
        float totaleDocumento = billItemList.getTotale();
        // Only the part not already collected by NFC counts as cash: a total of 20.00 with 5.00
        // collected by NFC books 15.00, and zero or less books nothing.
        float totalePagamentiEffettiviCassa = totaleDocumento - billItemList.getTotaleNFCIncassati();
        if(totalePagamentiEffettiviCassa > 0) {
            // Both preferences default to 0, so wallet booking happens only when shifts are active
            // and both are explicitly set to 1.
            if(Shifts.isActivated()
                    && ( PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_WALLET, 0)==1)
                    && ( PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0)==1)
            ) {
                // The shift is fetched through a callback; the response below does not wait for
                // it, and a null current shift books nothing.
                Shifts.getCurrentShift(operator.getId().intValue(), currentShift -> {
                    //save the payment in the shift's wallet
                    if(currentShift != null) {
                        Shifts.addWalletOperation(
                                3,
                                totalePagamentiEffettiviCassa,
                                System.currentTimeMillis(),
                                currentShift.id,
                                operator.getId().intValue(),
                                new Shifts.IntegerCallbackInterface() {
                                    @Override
                                    public void onIntReturn(int result) {
                                    }
                                });
                    }
                });
            }
        }

        //remove order
        DeskClientList.deletePark(banco.id);

        // The "ok" reply is sent without waiting for the asynchronous wallet write to finish.
        return Response.newFixedLengthResponse(Status.OK, "application/json", "ok");

    }

    /**
     * Creates a desk order from a JSON OrderDTO and returns its name, or 400 on the first invalid
     * part of the request.
     */
    private Response PostOrder(IHTTPSession session) {

        Method m = session.getMethod();
        if (!Method.PUT.equals(m) && !Method.POST.equals(m)) {
            return Response.newFixedLengthResponse(Status.BAD_REQUEST,  "text/plain", "invalid data");
        }

        String requestBody = ReadBodyAsString(session);

        if(requestBody == null || requestBody.length() <= 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        //deserialize order
        Type collectionType = new TypeToken<OrderDTO>(){}.getType();
        // A null result from Gson is answered with 400 below.
        OrderDTO orderDTO = gson.fromJson(requestBody,collectionType);

        if(orderDTO == null)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        // Both the sender name and the sender id must be non-empty.
        if(orderDTO.getOrder_sender_name().length() == 0 || orderDTO.getOrder_sender_id().length() == 0)
            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

        //create a new conto
        long unix_timestamp = System.currentTimeMillis() / 1000L;
        // The progressive comes from the local take-away counter and is used both in the desk
        // client name and in the reply.
        ProgressiveNumber comandaProgressive = new ProgressiveNumber(Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAKE_AWAY), 2);

        long deskClientInsertId;
        ContentValues values = new ContentValues();
        // For sender "Kiosk" the stored name is "Kiosk-" followed by the progressive, the same
        // text returned at the end.
        values.put("desk_client_name", orderDTO.getOrder_sender_name() + "-" + comandaProgressive.getProgressive());
        values.put("desk_client_insert_time", unix_timestamp);
        deskClientInsertId = Static.insertDB("desk_client", values);
        values.clear();

        // The new desk_client row id, cast to int, ties the conto to that row, and the sender id
        // is passed as the last argument.
        Conto conto = new Conto(Conto.CONTO_TYPE_DESK, (int)deskClientInsertId, "a", 1, 1, orderDTO.getOrder_sender_id());

        ArrayList<POSBillItem> posItems = new ArrayList<POSBillItem>();

        // The VAT table is loaded once and reused for each line's rate lookup.
        VatTable vatTable = VatTable.create();
        vatTable.loadVatTable();

        for(OrderItemDTO orderItemDTO : orderDTO.getLine_items())
        {
            // Only line items of type 0 are accepted; any other type rejects the whole order.
            if(orderItemDTO.getType() != 0)
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid data");

            // element_id is looked up as a product id; a missing product or a non-positive id
            // gives "invalid order item".
            Product product = ProductService.INSTANCE.GetProduct(orderItemDTO.getElement_id());

            if(product == null || product.getId() == null || product.getId() <= 0)
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid order item");
            else
            {
                POSBillItem billItem;
                // The VAT position comes from the stored product, and its rate is read from the
                // table loaded above.
                int fiscalDpt = ProductList.getFrontendVatIndex(product);
                float fiscalDptValue = vatTable.getVatValueByPosition(fiscalDpt);

                // Description, quantity, cost and note come from the request, while category and
                // image come from the stored product. A phase of 0 becomes 1, and the time is in
                // seconds.
                billItem = new POSBillItem(
                        orderItemDTO.getElement_id(),
                        orderItemDTO.getDescr(),
                        orderItemDTO.getType(),
                        product.getCategory(),
                        orderItemDTO.getQuantity(),
                        orderItemDTO.getCost(),
                        orderItemDTO.getPhase() != 0 ? orderItemDTO.getPhase() : 1,
                        orderItemDTO.getNote(),
                        fiscalDpt,
                        fiscalDptValue,
                        false,
                        1,
                        0,
                        (System.currentTimeMillis() / 1000),
                        product.getImgUrl()
                );

                // Each item gets its own new variant list, so customizations never leak between
                // lines.
                billItem.variantList = new POSBillItemVariantList();

                if (orderItemDTO.getOrder_item_customizations() != null) {
                    for (OrderItemCustomization oic : orderItemDTO.getOrder_item_customizations()) {
                        // Each customization must be non-null with a positive id; otherwise the
                        // whole order is rejected.
                        if (oic != null && oic.getId() > 0)
                            billItem.variantList.addItem(oic.getId(), oic.getDesc(), oic.getCost(), oic.getType(), oic.getQuantity());
                        else
                            return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", "invalid order customization item");
                    }
                }

                posItems.add(billItem);
            }
        }

        Operator operator = OperatorService.INSTANCE.GetOperator(1);

        // The pager value is stored as the conto note.
        if(orderDTO.getPager() != null)
            conto.setNote(orderDTO.getPager());

        //save the new order
        PosGestioneContiUtils pgcu = new PosGestioneContiUtils(operator, 1 , conto, posItems, new ArrayList<>(), new ArrayList<>() ,null);
        pgcu.saveConto(context, comandaProgressive.getProgressive(), false);

        // A new Conto built from the saved contoId is used for the following steps.
        Conto myConto = new Conto(conto.contoId);

        Shifts.checkBillRecap(1, myConto);

        // When printing is not requested, the items are marked as printed remotely, and the conto
        // status is refreshed only in the success callback; the code continues without waiting for
        // it.
        if(!orderDTO.getPrint()) {
            new ServerAccountsAPIClient(context).setItemsAsPrinted(
                    new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult result) {
                            myConto.updateContoStatus(false);
                        }
                    }, null, myConto.contoId, null, myConto.comanda_phase);
        }

        myConto.unlock();

        //notify the new order
        DeskClientList.ClienteBanco banco = new DeskClientList.ClienteBanco(myConto.getTableId());

        MessageEvent messageEvent;
        messageEvent = new MessageEvent(Configs.clientIndex, 4, banco);
        new AccountServerNotification().broadcast(3, messageEvent);

        //return the name of the created order
        return Response.newFixedLengthResponse(Status.OK, "application/json", orderDTO.getOrder_sender_name() + "-" + comandaProgressive.getProgressive());

    }
}
