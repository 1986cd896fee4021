/*
 * Registers sold ski tickets with a Skidata web service in the background and prints one
 * non-fiscal slip per ticket. doInBackground expands each ticket-category bill item into one entry
 * per unit, buildBody turns those entries into a TSData XML message with one WhitelistRecord per
 * ticket, sendRequest posts it and scans the reply for errors, and printTickets prints each
 * ticket's name and QR code. Barcodes built during buildBody are kept in itemsBarCodes in ticket
 * order, so printTickets relies on buildBody having run first. The ProgressDialog created in
 * onPreExecute is dismissed in onPostExecute, which hands the final error text, or null, to the
 * listener.
 */
package com.ixvibex.pos.skidata;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.Date;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

public class Skidata extends AsyncTask<Object, Integer, String> {

    private static String LOG_SKIDATA = Skidata.class.getSimpleName();
    /**
     * Number of entries in ticketInfo; it bounds the loops in buildBody and printTickets.
     */
    int ticketsNumber;
    Context context;
    String body;
    TenderItem tenderItem;
    SkidataListener skidataListener;
    ProgressDialog progress;
    /**
     * Filled by getTicketBarCode in the same order as ticketInfo, so index i of both lists refers
     * to the same ticket.
     */
    ArrayList<String> itemsBarCodes = null;
    /**
     * The second value is the last two characters of the product code, used both as the PERSONCAT
     * property and inside the barcode.
     */
    ArrayList<String[]> ticketInfo = null; // for every ticket: name, person category

    static final String RECEIVER = "1";
    static final String VERSION = "HSHIF25";
    static final String ISSUER = "77";
    static final String EVENT = "0001";
    static final String PERSONCAT = "01";
    static final String ACTION = "I";
    static final String CODING = "33554432"; // 0x02000000
    static final int VALIDITY_HOURS = 24;

    public Skidata(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Object... params) {
        // Parameters must be passed in this order: listener, bill item list, tender item; any
        // other order fails with a ClassCastException.
        skidataListener = (SkidataListener)params[0];
        POSBillItemList billItemList = (POSBillItemList)params[1];
        tenderItem = (TenderItem)params[2];
        ticketInfo = new ArrayList<String[]>();
        for (POSBillItem item : billItemList.blist) {
            if (isTicketItem(item))
                for (int n = 0; n< item.itemQuantity; n++) {
                    Product product = ProductList.getProductById(item.itemId);
                    // Keeps only the last two characters of the product code: code 1234 gives
                    // "34", while a code of 5 stays "5".
                    String areaCode = (product.getCode()+"").length() > 2 ? (product.getCode()+"").substring((product.getCode()+"").length()-2) : product.getCode()+"";
                    ticketInfo.add(new String[] { item.itemName, areaCode });
                }
        }
        ticketsNumber = ticketInfo.size();
        itemsBarCodes = new ArrayList<String>();
        // When the body cannot be built, nothing is sent and nothing is printed.
        if (!buildBody())
            return "Internal error";
        String result = sendRequest();
        // Tickets are still printed on a server error, with the error text in place of the QR
        // code; the server's error is reported before the printer's.
        String printError = printTickets(result);
        return result != null ? result : printError;
    }

    /**
     * Enabled only when a non-empty server address is stored; any exception while reading the
     * preference counts as disabled.
     */
    public static boolean isEnabled() {
        try {
            String serv = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_SERVER);
            if (serv != null && serv.length() > 0)
                return true;
        } catch (Exception e) {}
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    @Override
    protected void onPostExecute(String result) {
        // progress was created in onPreExecute, which runs before this method on the UI thread.
        progress.dismiss();
        if (skidataListener != null)
            skidataListener.onSkidataDone(result, tenderItem);
    }
    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context);
        progress.setTitle(context.getString(R.string.contacting_skidata_server));
        progress.setMessage(context.getString(R.string.wait));
        progress.show();
    }

    // return string error or null if success
    String printTickets(String sendReqResponse) {
        // Each ticket gets its own connection and non-fiscal document; the first failing step
        // returns the printer error and leaves the later tickets unprinted.
        for (int i = 0; i < ticketsNumber; i++) {
            try {

                int result = 0;
                result = RCHFiscalPrinter.getInstance().openConnection();
                // A return value of 1 from a printer call is treated as failure and routed to the
                // catch block.
                if (result == 1)
                    throw new Exception();
                result = RCHFiscalPrinter.getInstance().beginNonFiscal();
                if (result == 1)
                    throw new Exception();

                // print the description
                String fromName = ticketInfo.get(i)[0];
                result = RCHFiscalPrinter.getInstance().printNormal(fromName);
                if (result == 1)
                    throw new Exception();
                // print the barcode, or the server error if the request failed
                if (sendReqResponse == null) {

                    // Relies on itemsBarCodes having been filled in ticket order by buildBody.
                    result = RCHFiscalPrinter.getInstance().printQRCode(itemsBarCodes.get(i));
                    if (result == 1)
                        throw new Exception();
                } else {
                    result = RCHFiscalPrinter.getInstance().printNormal(sendReqResponse);
                    if (result == 1)
                        throw new Exception();
                }


            } catch (Exception e1) {
                return PosApplication.getInstance().getString(R.string.printer_error_occurred);
            } finally {
                // Runs even after a failure, so the non-fiscal document is ended and the
                // connection closed before the error is returned; errors here are ignored.
                try {
                    RCHFiscalPrinter.getInstance().endNonFiscal();
                    RCHFiscalPrinter.getInstance().closeConnection();
                } catch (Exception e) {}
            }
        }
        return null;
    }

    /**
     * Returns true as soon as one item qualifies, so callers can skip ticket processing for bills
     * without tickets.
     */
    public static boolean anyTicket(POSBillItemList billItemList) {
        for (POSBillItem item : billItemList.blist) {
            if (isTicketItem(item))
                return true;
        }
        return false;
    }

    static boolean isTicketItem(POSBillItem posBillItem) {
        // The category list is rebuilt on every call, once for each bill item checked.
        CategoryList list = new CategoryList();
        list.populate(1);
        try {
            // The preference holds comma-separated category indexes such as "3,7"; a missing
            // preference or a non-numeric entry throws and makes the item a non-ticket.
            String categories[] = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_CATEGORY).split(",");
            for (String categ : categories) {
                // Only standard articles qualify, and only when their category's index equals one
                // of the configured values.
                if (posBillItem.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD && list.getCategory(posBillItem.itemCategory).getIndex() == Integer.parseInt(categ))
                    return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /* se va bene ritorna null
     * se fallisce ritorna la descrizione dell'errore
     */
    private String sendRequest() {
        RNDBasicHttpBinding_IImporterWebService service = new RNDBasicHttpBinding_IImporterWebService();
        service.setUrl(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_SERVER));
        String response = "";
        try {
            // Any transport failure becomes the communication error text, and no parsing is
            // attempted.
            response = service.ProcessRequest(body);
        } catch (Exception e) {
            return context.getString(R.string.communication_error_skidata_server);
        }

        Log.d(LOG_SKIDATA, "response: " + response);
        Builder parser = new Builder();
        try {

            Document doc = parser.build(response, null);
            Element resp = doc.getRootElement();
            Elements localElements= resp.getChildElements();

            for (int i = 0; i< localElements.size(); i++) {
                Element tmpEle = localElements.get(i);
                // Only Error children of the root are inspected; one with Type "W" is skipped, and
                // so is one without a Type attribute.
                if (tmpEle.getLocalName().equals("Error")) {
                    if (tmpEle.getAttribute("Type") != null && !tmpEle.getAttribute("Type").getValue().equals("W")) {
                        Element errorEle = tmpEle;
                        Elements errorChildren = errorEle.getChildElements();
                        for (int j = 0; j< errorEle.getChildCount(); j++) {
                            Element childEle = errorChildren.get(j);
                            if (childEle.getLocalName().equals("Description")) {
                                // The first Description of the first qualifying error becomes the
                                // error text, which is also printed on the tickets in place of the
                                // QR code.
                                return childEle.getValue();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return context.getString(R.string.parse_response_error_skidata_server);
        }
        // No blocking error was found: null means success to doInBackground and printTickets.
        return null;
    }

    /**
     * Returns the stored message id and saves the next one, wrapping from 999999 back to 0, so
     * every call consumes an id.
     */
    private int getId() {
        int nextId = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_ID);
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_ID, (nextId+1)%1000000);
        return nextId;
    }

    String getExpire() {
        // +24 ore
        long hour = 3600 * 1000;
        // 24 hours is 86,400,000 ms added to the current time.
        long currentTime = System.currentTimeMillis() + (VALIDITY_HOURS * hour);
        Date expDate = new Date(currentTime);
        DateFormat df = new DateFormat();
        CharSequence cs = df.format("yyyy-MM-ddTHH:mm:ss", expDate);
        return cs.toString();
    }

    String getTicketBarCode(int ticket) {
        // With area 3, code "34" and counter 42, the barcode reads "77" + installation number +
        // "0001" + "03" + "34" + "0000000042" + ticket type. Because it is also appended to
        // itemsBarCodes, call it once per ticket in index order.
        String barcode = getIssuer() + getInstallnoId() + getEventId() + getAreaId() + ticketInfo.get(ticket)[1] + getTicketID() + getTickettypeId();
        itemsBarCodes.add(barcode);
        return barcode;

    }

    String getTicketID() {
        // Returns the persisted counter and stores it plus one; unlike getId, this counter does
        // not wrap.
        int nextPlTcktId = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_TICKET_ID);
        PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_TICKET_ID, (nextPlTcktId+1));
        // Zero-padded to 10 digits, so 42 becomes "0000000042".
        return String.format("%010d", nextPlTcktId);
    }

    String getInstallnoId() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_INSTALLNO);
    }
    String getAction() {
        return ACTION;
    }
    String getCoding() {
        return CODING;
    }
    int getUpid() {
        return 1;
    }
    String getReceiver() {
        return RECEIVER;
    }
    String getVersion() {
        return VERSION;
    }
    String getIssuer() {
        return ISSUER;
    }
    String getEventId() {
        return EVENT;
    }
    String getAreaId() {
        // Zero-padded to two digits, so area 3 becomes "03".
        return String.format("%02d", PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_AREA));
    }
    String getTickettypeId() {
        return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SKIDATA, PosPreferences.PREF_SKIDATA_TICKETTYPE);
    }

    /**
     * Builds the request into body and returns false if anything throws. Each call advances the
     * message id once and the ticket counter once per ticket, so it should run only once per
     * request.
     */
    boolean buildBody() {
        try {

            Element log = new Element("TSData");

            Element head = new Element("Header");

            Element version = new Element("Version");
            version.appendChild(getVersion());
            head.appendChild(version);

            Element issuer = new Element("Issuer");
            issuer.appendChild(getIssuer());
            head.appendChild(issuer);

            Element receiver = new Element("Receiver");
            receiver.appendChild(getReceiver());
            head.appendChild(receiver);

            Element id = new Element("ID");
            id.appendChild(getId()+"");
            head.appendChild(id);

            log.appendChild(head);


            for (int i = 0; i < ticketsNumber; i++) {

                Element whitelist = new Element("WhitelistRecord");

                // Each record's expiry is computed separately, 24 hours from the moment that
                // record is built.
                whitelist.addAttribute(new Attribute("Expire", getExpire()));

                Element action = new Element("Action");
                action.appendChild(getAction());
                whitelist.appendChild(action);

                Element utid = new Element("UTID");
                utid.appendChild(getTicketBarCode(i));
                whitelist.appendChild(utid);

                Element coding = new Element("Coding");
                coding.appendChild(getCoding());
                whitelist.appendChild(coding);

                Element permission = new Element("Permission");


                // Permission is attached before its children are added; XOM keeps the same
                // element, so the later appends still end up inside the record.
                whitelist.appendChild(permission);


                Element upid = new Element("UPID");
                upid.appendChild(getUpid() + "");
                permission.appendChild(upid);

                Element tsProperty = new Element("TSProperty");
                tsProperty.addAttribute(new Attribute("Type", "INSTALLNO"));
                Element tsPropertyId = new Element("ID");
                tsPropertyId.appendChild(getInstallnoId());
                tsProperty.appendChild(tsPropertyId);
                permission.appendChild(tsProperty);


                Element tsPropertyE = new Element("TSProperty");
                tsPropertyE.addAttribute(new Attribute("Type", "EVENT"));
                Element tsPropertyI = new Element("ID");
                tsPropertyI.appendChild(getEventId());
                tsPropertyE.appendChild(tsPropertyI);
                permission.appendChild(tsPropertyE);

                Element tsPropertyA = new Element("TSProperty");
                tsPropertyA.addAttribute(new Attribute("Type", "AREA"));
                Element tsPropertyIA = new Element("ID");
                tsPropertyIA.appendChild(getAreaId());
                tsPropertyA.appendChild(tsPropertyIA);
                permission.appendChild(tsPropertyA);

                Element tsPropertyPC = new Element("TSProperty");
                tsPropertyPC.addAttribute(new Attribute("Type", "PERSONCAT"));
                Element tsPropertyIPC = new Element("ID");
                // The person category comes from the per-ticket code in ticketInfo, not from the
                // PERSONCAT constant.
                tsPropertyIPC.appendChild(ticketInfo.get(i)[1]);
                tsPropertyPC.appendChild(tsPropertyIPC);
                permission.appendChild(tsPropertyPC);

                Element tsPropertyTp = new Element("TSProperty");
                tsPropertyTp.addAttribute(new Attribute("Type", "TICKETTYPE"));
                Element tsPropertyITp = new Element("ID");
                tsPropertyITp.appendChild(getTickettypeId());
                tsPropertyTp.appendChild(tsPropertyITp);
                permission.appendChild(tsPropertyTp);

                log.appendChild(whitelist);

            }

            Document doc = new Document(log);

            String message = doc.toXML();
            // skip the XML declaration line
            String msg[] = message.split("\n");
            body = msg[1];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Log.d(LOG_SKIDATA, "body: " + body);
        return true;
    }

    public interface SkidataListener {
        public void onSkidataDone(String error, TenderItem tenderItem);
    }
}
