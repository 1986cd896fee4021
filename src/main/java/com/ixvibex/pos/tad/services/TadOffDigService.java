/*
 * Pulls new orders from a remote ordering service and turns each one into a local account with
 * bill items, then saves it through ServerAccountsAPIClient; it also opens, stops and queries
 * table ordering sessions. Every public call rebuilds the Retrofit client and the accounts client,
 * runs its HTTP request synchronously on the calling thread, and catches its own exceptions, so
 * failures are logged rather than thrown. On a 401 each call repeats itself once with its flag set
 * to false, so a second 401 is only logged. GetToken stores the access token in preferences and
 * then fetches orders straight away.
 */
package com.ixvibex.pos.tad.services;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.tad.Order_line;
import com.ixvibex.pos.tad.TAD_schema;
import com.ixvibex.pos.tad.Tad_order;
import com.ixvibex.pos.tad.services.api.TadServiceApiInterface;
import com.ixvibex.pos.tad.services.dto.AuthTokenResponseDTO;
import com.ixvibex.pos.tad.services.dto.GetOrderingSessionStatusResponseDTO;
import com.ixvibex.pos.tad.services.dto.OpenOrderingSessionRequestDTO;
import com.ixvibex.pos.tad.services.dto.OpenOrderingSessionResponseDTO;
import com.ixvibex.pos.tad.services.dto.PasswordFlowRequestDTO;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.take_away.TABookings;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Product;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class TadOffDigService extends BaseService implements TadServiceInterface {
    /**
     * Reassigned at the start of every request method, so no built client is reused between calls.
     */
    private TadServiceApiInterface client;
    private ServerAccountsAPIClient serverAccountsAPIClient;

    /**
     * Read once in the constructor; a changed store preference only takes effect on a new
     * instance.
     */
    private String storeId;

    public TadOffDigService(Context context) {
        super(context);
        this.storeId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_STORE_ID);
    }

    @Override
    String tadBaseUrl() {
        String protocol = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_PROTOCOL);
        String address = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_ADDRESS);
        String port = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_PORT);

        String url;
        if (protocol == null || address == null || port == null) {
            url = "https://www.ordering.example:443";
        } else {
            url = protocol + "://" + address + ":" + port;
        }

        Log.d("TadOffDigService", "Service Url: " + url);

        return url;
    }

    @Override
    void RefreshToken(){
        GetToken();
    }

    @Override
    void GetToken() {
        String clientId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_ID);
        Log.d("TadOffDigService", "client_id: " + clientId);

        String clientPassword = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_CLIENT_PASSWORD);
        // The secret is masked in the log, while the client id above is logged in clear.
        Log.d("TadOffDigService", "client_secret: ***");

        // If building the client fails, the error is only logged and the method goes on with
        // whatever client the field already holds.
        try {
            this.client = HttpClientFactory(TadServiceApiInterface.class, true);
        } catch (Exception ex) {
            Log.e("TODS[GetToken]", ex.getLocalizedMessage());
        }

        this.serverAccountsAPIClient = new ServerAccountsAPIClient(this.context);

        Call<AuthTokenResponseDTO> tokenRequest = client.getToken(new PasswordFlowRequestDTO(clientId, clientPassword));
        try {
            // execute() blocks until the response arrives, so this method must be called off the
            // Android main thread.
            Response<AuthTokenResponseDTO> response = tokenRequest.execute();
            if (response.isSuccessful()){
                // The token is persisted in preferences rather than kept in a field, so later
                // clients built by HttpClientFactory can read it there.
                PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_TAD_OAUTH_ACCESS_TOKEN, response.body().access_token);

                Log.d("TODS[GetToken]", "Logged IN");
                // The flag is false here, so a 401 right after logging in is logged instead of
                // being retried.
                GetNewOrders(false);
            } else {
                Log.d("TODS[GetToken]", "Error authenticating TAD service.");
                Log.d("TODS[GetToken]", "Status code: " + response.code());
            }
        } catch (IOException ex) {
            Log.e("TODS[GetToken]","Exception: " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    @Override
    public void GetNewOrders() throws IOException {
        GetNewOrders(true);
    }

    public void GetNewOrders(boolean refreshTokenOnForbidden) throws IOException {
        try {
            this.client = HttpClientFactory(TadServiceApiInterface.class);
            this.serverAccountsAPIClient = new ServerAccountsAPIClient(this.context);

            Call<TAD_schema> orderRequest = client.getNewOrders(this.storeId);
            Response<TAD_schema> response = orderRequest.execute();

            if (response.isSuccessful()) {

                // Each order is sent to a handler by its type: TAKE_AWAY and DELIVERY share one
                // handler, INTERNAL goes to the table handler, and any other type is skipped.
                for (Tad_order item : response.body().getTad_orders()) {

                    if (isTakeAway(item)) {
                        ProcessTakeAwayAndDeliveryOrders(item);
                    } else if (isDelivery(item)) {
                        ProcessTakeAwayAndDeliveryOrders(item);
                    } else if (isTableOrder(item)) {
                        ProcessTableOrder(item);
                    }
                    // Waits 500 ms after every order, so a batch of 10 orders takes at least 5
                    // seconds on top of the saves.
                    Thread.sleep(500);
                }
            } else {
                if (response.code() == 401) {
                    if (refreshTokenOnForbidden){
                        GetNewOrders(false);
                    } else {
                        Log.d("TODS[GetNewOrders]", "Error during calling TAD service.");
                        Log.d("TODS[GetNewOrders]", "Status code: " + response.code());
                    }
                } else {
                    Log.d("TODS[GetNewOrders]", "Error during calling TAD service.");
                    Log.d("TODS[GetNewOrders]", "Status code: " + response.code());
                }
            }
        } catch (Exception ex){
            Log.e("TODS[GetNewOrders]", "exp: " + ex.getMessage());
        }
    }

    @Override
    public Boolean SessionsStart(int tableId) throws IOException {
        return SessionsStart(tableId, true);
    }

    /**
     * Returns true only when the service answers with success; every other outcome, including
     * exceptions, leaves the result false.
     */
    public Boolean SessionsStart(int tableId, boolean refreshTokenOnForbidden) throws IOException {
        Boolean result = false;
        try{
            this.client = HttpClientFactory(TadServiceApiInterface.class);
            this.serverAccountsAPIClient = new ServerAccountsAPIClient(this.context);

            Call<OpenOrderingSessionResponseDTO> openOrderingSessionResponse = client.sessionStart(new OpenOrderingSessionRequestDTO(this.storeId, tableId));
            Response<OpenOrderingSessionResponseDTO> response = openOrderingSessionResponse.execute();

            if (response.isSuccessful()) {
                // Builds a table account list for the table from the session id and PIN the
                // service returns.
                new ListaConti(
                        Conto.CONTO_TYPE_TABLE,
                        tableId,
                        true,
                        1,
                        response.body().session_id,
                        response.body().pin
                );

                result = true;
            } else {
                if (response.code() == 401) {
                    if (refreshTokenOnForbidden) {
                        // The retry's own result becomes this call's result, so a retry that
                        // succeeds still returns true.
                        result = SessionsStart(tableId, false);
                    } else {
                        Log.d("TODS[SessionsStart]", response.body().error.toString());
                    }
                } else{
                    Log.d("TODS[SessionsStart]", response.body().error.toString());
                }
            }
        } catch (Exception e){
            Log.d("TODS[SessionsStart]","exp: " + e.getMessage());
        }

        return result;
    }

    @Override
    public Boolean SessionsStop(String session_uuid) throws IOException {
        return SessionsStop(session_uuid, true);
    }

    /**
     * Returns true when the session ends up stopped as far as the service is concerned; other
     * failures return false.
     */
    public Boolean SessionsStop(String session_uuid, boolean refreshTokenOnForbidden) throws IOException {
        Boolean result = false;

        try{
            this.client = HttpClientFactory(TadServiceApiInterface.class);
            this.serverAccountsAPIClient = new ServerAccountsAPIClient(this.context);

            Call<Object> sessionStop = client.sessionStop(session_uuid);
            Response<Object> response = sessionStop.execute();

            if (response.isSuccessful()) {
                result = true;
            } else {
                // 410 and 404 count as success, so a session the service has already removed or
                // never had is treated as stopped.
                if(response.code() == 410 || response.code() == 404) {
                    result = true;
                } else {
                    if (response.code() == 401) {
                        if (refreshTokenOnForbidden) {
                            result = SessionsStop(session_uuid, false);
                        } else {
                            Log.d("TODS[SessionsStop]", "Error during stopping session " + session_uuid);
                        }
                    } else {
                        Log.d("TODS[SessionsStop]", "Error during stopping session " + session_uuid);
                    }
                }
            }
        } catch (Exception e){
            Log.d("TODS[SessionsStop]","exp: " + e.getMessage());
        }

        return result;
    }

    @Override
    public String SessionsStatus(String sessionUuid) throws IOException {
        return SessionsStatus(sessionUuid, true);
    }

    /**
     * Returns the session state on success, the error text from the body on 404, and an empty
     * string for any other failure or exception.
     */
    public String SessionsStatus(String sessionUuid, boolean refreshTokenOnForbidden) throws IOException {
        String result = "";

        try{
            this.client = HttpClientFactory(TadServiceApiInterface.class);
            this.serverAccountsAPIClient = new ServerAccountsAPIClient(this.context);

            Call<GetOrderingSessionStatusResponseDTO> sessionStop = client.sessionStatus(sessionUuid);
            Response<GetOrderingSessionStatusResponseDTO> response = sessionStop.execute();

            if (response.isSuccessful()) {
                result = response.body().state;
            } else {
                if (response.code() == 404) {
                    // The error body is a one-shot stream, so it is read exactly once and parsed
                    // with Gson into the same DTO that a success uses.
                    result = new Gson().fromJson(response.errorBody().string(), GetOrderingSessionStatusResponseDTO.class).error.toString();
                } else {
                    if (response.code() == 401) {
                        if (refreshTokenOnForbidden) {
                            // A second 401 falls through with no log entry and returns the empty
                            // string.
                            result = SessionsStatus(sessionUuid, false);
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.d("TODS[SessionsStatus]","exp: " + e.getMessage());
        }

        return result;
    }

    /**
     * INTERNAL orders are the table orders; the two checks below pick out delivery and take-away.
     */
    private boolean isTableOrder(Tad_order item) {
        return item.getOrder_type() == Tad_order.Order_type.INTERNAL;
    }

    private boolean isDelivery(Tad_order item) {
        return item.getOrder_type() == Tad_order.Order_type.DELIVERY;
    }

    private boolean isTakeAway(Tad_order item) {
        return item.getOrder_type() == Tad_order.Order_type.TAKE_AWAY;
    }

    /**
     * Makes a table account from the order's table id, session uuid and PIN, and saves its items
     * as a suspended bill only when exactly one account results.
     */
    private void ProcessTableOrder(Tad_order item) {
        // Create ListaConti
        ListaConti auxListaConti = new ListaConti(
                Conto.CONTO_TYPE_TABLE,
                item.getTable_id().intValue(),
                true,
                1,
                item.getSession_uuid(),
                item.getPin());

        if(auxListaConti.size() == 1) {

            ProgressiveNumber progressiveNumber = new ProgressiveNumber(
                    Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAVOLO),
                    1);

            Conto conto = auxListaConti.get(0);
            // The items are built against a new empty Conto, while the account found above
            // supplies the id and guest count for the save.
            POSBillItemList list = getPosBillItemList(item, new Conto());

            Shifts.checkBillRecap(1, conto);

            final OperatorList.Operator newOperator = new OperatorList.Operator(1);

            // Saving is asynchronous; a result code other than 0 in the success callback shows the
            // server's message as a toast.
            serverAccountsAPIClient.saveContoSospeso(
                    new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                            if( resData.getCode() != 0 ) {
                                Utils.errorToast(context, resData.getResponse());
                            }
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse response) {
                            // The success callback shows a non-zero result code. A transport error
                            // is shown here.
                            Utils.errorToast(context, R.string.communication_error);
                        }
                    },
                    0,
                    0L,
                    conto.contoId,
                    0,
                    list,
                    1,
                    false,
                    false,
                    conto.nPersone
            );
        } else {
            Log.d("TODS[ProcessTableOrder]", "Error during conto creation on table order from TAD");
        }

    }

    /**
     * Turns each order line into a POSBillItem priced from the local product catalogue; a line
     * whose product id is not in ProductList is dropped with no message.
     */
    private POSBillItemList getPosBillItemList(Tad_order item, Conto conto) {
        POSBillItemList list = new POSBillItemList(context, conto);

        for (Order_line orderLines : item.getOrder_lines()) {
            Product product = ProductList.getProductById(orderLines.getProduct_id());

            if (product != null) {
                // The VAT table is created and reloaded for every line, and the rate is read at
                // the product's front-end VAT position.
                VatTable vatTable = VatTable.create();
                vatTable.loadVatTable();

                float vat = vatTable.getVatValueByPosition(ProductList.getFrontendVatIndex(product));

                // The course is the enum position plus one, so the first course constant gives 1,
                // the third gives 3, and a missing course defaults to 1.
                int orderCourseNumber = orderLines.getLine_course() != null
                        ? orderLines.getLine_course().ordinal() + 1
                        : 1;

                // A missing, zero or negative quantity becomes 1; otherwise intValue drops any
                // fraction, e.g. 2.7 becomes 2.
                int orderQuantity = orderLines.getProduct_quantity() != null && orderLines.getProduct_quantity() > 0
                        ? orderLines.getProduct_quantity().intValue()
                        : 1;

                POSBillItem orderLine = new POSBillItem(
                        orderLines.getProduct_id().longValue(),
                        product.getName(),
                        0,
                        product.getCategory().intValue(),
                        orderQuantity,
                        product.getCost1().floatValue(),
                        orderCourseNumber,
                        orderLines.getNotes(),
                        ProductList.getFrontendVatIndex(product),
                        vat,
                        false,
                        0.0F,
                        0,
                        System.currentTimeMillis(),
                        product.getImgUrl());

                // Variants whose id is not found in VariantList are skipped.
                if(orderLines.getVariants() != null){
                    POSBillItem finalOrderLine = orderLine;
                    orderLines.getVariants().forEach(v -> {

                        com.lorlarix.ats.persistence.models.Variant variant = VariantList.getVariantById(v.getVariant_id());

                        if(variant != null){

                            // The sign of the quantity picks the price: below zero uses the minus
                            // price and above zero the plus price, each looked up for a quantity
                            // of 1; zero keeps a price of 0. The item still records the signed
                            // quantity, e.g. -2.
                            float price = 0;
                            if(v.getVariant_quantity() < 0){
                                price = VariantList.getVariantPriceMinus(variant.getId().intValue(), 1);
                            } else if (v.getVariant_quantity() > 0){
                                price = VariantList.getVariantPricePlus(variant.getId().intValue(), 1);
                            }

                            finalOrderLine.variantList.addItem(variant.getId().intValue(), variant.getName(), price, variant.getType(), v.getVariant_quantity().intValue());
                        }
                    });
                }

                list.add(orderLine);
            }
        }
        return list;
    }

    /**
     * Take-away and delivery orders share this path: the account has the take-away type with table
     * 0, and nothing is saved, and nothing logged, unless exactly one account results.
     */
    private void ProcessTakeAwayAndDeliveryOrders(Tad_order item) {
        ListaConti auxListaConti = new ListaConti(
                Conto.CONTO_TYPE_TAKEAWAY,
                0,
                true,
                1,
                item.getSession_uuid(),
                item.getPin());

        if(auxListaConti.size() == 1){

            ProgressiveNumber progressiveNumber = new ProgressiveNumber(
                    Counters.getInstance().getProgressivoComandaLocal(Counters.COUNTER_TYPE_TAKE_AWAY),
                    2);

            Conto conto = auxListaConti.get(0);
            // Unlike the table path, the items here are built against the account that was just
            // found.
            POSBillItemList list = getPosBillItemList(item, conto);

            TABooking taBooking = new TABooking(item, list, conto);

            // Customer data is saved only when the order asks for an invoice.
            if(item.getDocument_type() == Tad_order.Document_type.INVOICE) {
                taBooking.saveCustomer(PosApplication.getInstance());
            }

            ServerAccountsAPIClient taAccountsAPIClient = new ServerAccountsAPIClient(context);
            taAccountsAPIClient.newTakeawayAccount(
                    new AccountsAPIClient.OnSuccessListener() {
                        @Override
                        public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                            // On result code 0 the booking returned by the server, not the local
                            // taBooking, is added to the shared bookings list and a confirmation
                            // is shown.
                            if( resData.getCode() == 0 ) {
                                TABooking booking = (TABooking) resData.getResponseData();

                                TABookings.getIstance().add(booking);
                                Utils.genericConfirmation(context, R.string.ta_order_created);
                            } else {
                                Utils.errorToast(context, resData.getResponse());
                            }
                        }
                    }, new AccountsAPIClient.OnErrorListener() {
                        @Override
                        public void onError(AccountsAPIClient.HTTPResponse response) {
                            Utils.errorToast(context, R.string.communication_error);
                        }
                    }, taBooking, list, 0, false);

        }
    }
}
