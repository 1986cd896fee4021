/*
 * Accepts a bill posted as JSON and prints it as a commercial receipt on the fiscal printer,
 * handling POST only and answering 404 for every other method. The body is mapped to a
 * POSBillItemList with one line per item, an extra discount line when the item or the bill carries
 * a percentage discount, and one payment per tender. A PaymentDoc sends the receipt
 * asynchronously, and its listener fills a shared PrintScontrinoResult and raises a done flag. The
 * request thread polls that flag for up to a minute, then answers Ok or ServerError from the
 * result.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.PrintScontrinoResult;
import com.ixvibex.pos.utils.Discount;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lorlarix.ats.dto.BillDTO;
import com.lorlarix.ats.dto.BillLineItemDTO;
import com.lorlarix.ats.dto.BillPaymentDTO;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;

import java.util.List;

public class BillApi extends BaseApi {

    /**
     * Built once with serializeNulls and reused to parse every request body.
     */
    Gson gson;
    Context context;

    public BillApi(Context context) {
        this.context = context;
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uristr = session.getUri();
        // The text after the first twelve characters is used only in the log line; routing depends
        // on the HTTP method alone.
        String moduleName = uristr.substring(12);
        Log.d("BillApi", "*** API called " + moduleName);
        switch (session.getMethod()) {
            case GET:
                return WebServices.return404();
            case POST:
                return PostBill(session);
            case PUT:
                return WebServices.return404();
            case DELETE:
                return WebServices.return404();
        }
        return WebServices.return404();
    }

    private Response PostBill(IHTTPSession session) {
        try {
            String json = ReadBodyAsString(session);
            BillDTO billDTO = gson.fromJson(json, BillDTO.class);
            // Payments are validated before any item or printer work, and a failing bill is passed
            // back through BadRequest.
            if(!billDTO.ValidatePayments()) return BadRequest(billDTO);

            POSBillItemList billItemList = new POSBillItemList(context);
            List<BillLineItemDTO> items = billDTO.getLineItems();
            for(BillLineItemDTO billLineItemDTO : items){
                // The catalogue product is looked up only for its category; name, quantity, VAT
                // index and price come from the posted line.
                Product product = ProductList.getProductById(billLineItemDTO.getProductId());
                POSBillItem posBillItem = new POSBillItem();
                posBillItem.itemId = billLineItemDTO.getProductId();
                posBillItem.itemName = billLineItemDTO.getDescription();
                posBillItem.itemQuantity = billLineItemDTO.getQuantity();
                posBillItem.itemVATIndex = billLineItemDTO.getAppliedTaxId();
                posBillItem.setItemPrice(billLineItemDTO.getFloatPrice());
                posBillItem.itemCategory = product.getCategory();
                billItemList.add(posBillItem);
                // Both percentages go to Discount.MultipleDiscount, and its factor is applied to
                // quantity times unit price: quantity 2 at 5.00 with a factor of 0.1 gives a
                // discount line priced 1.00.
                if(billLineItemDTO.getAppliedPercDiscount() > 0 || billDTO.getAppliedPercDiscount() > 0){
                    POSBillItem posBillItemDiscount = new POSBillItem();
                    posBillItemDiscount.itemType = POSBillItemList.ITEM_ABBUONO;
                    posBillItemDiscount.itemId = billLineItemDTO.getProductId();
                    posBillItemDiscount.itemName = billLineItemDTO.getDescription();
                    posBillItemDiscount.itemQuantity = 1;
                    posBillItemDiscount.itemVATIndex = billLineItemDTO.getAppliedTaxId();
                    double[] discounts = { billLineItemDTO.getAppliedPercDiscount(), billDTO.getAppliedPercDiscount() };
                    float discountedAmount = (float) Discount.MultipleDiscount(discounts);
                    posBillItemDiscount.setItemPrice(billLineItemDTO.getQuantity() * billLineItemDTO.getFloatPrice() * discountedAmount);
                    posBillItemDiscount.itemCategory = product.getCategory();
                    billItemList.add(posBillItemDiscount);
                }
            }

            List<BillPaymentDTO> payments = billDTO.getPaymentItems();
            for(BillPaymentDTO billPaymentDTO : payments){
                // The payment id indexes the tender table, and the tender's own index and
                // description are recorded with the posted amount.
                TenderItem item = new TenderTable().getTenderByIndex(billPaymentDTO.getPaymentId());
                billItemList.addPayment(item.paymentIndex, item.paymentDescription,
                        billPaymentDTO.getFloatValue(), 0, null);
            }
            // The VAT table is loaded after all lines and payments are in the list.
            billItemList.loadVatTable();

            OperatorList operatorList = new OperatorList();
            operatorList.populate();
            // The receipt is issued under operator id 1 for every request.
            Operator operator = operatorList.findById(1);

            // A single-element array lets the anonymous listener set the flag that the waiting
            // loop reads; res is shared with the listener the same way.
            final boolean[] done = {false};
            final PrintScontrinoResult res = new PrintScontrinoResult();
            PaymentDoc paymentDoc = PaymentDoc.createInstance();
            paymentDoc.setContext(context);
            paymentDoc.setPosBillItemList(billItemList);
            paymentDoc.setOperator(operator);
            paymentDoc.setDocType(PaymentDocCore.DOC_SCONTRINO);
            PrintFListener listener = new PrintFListener() {
                // Success callback: clears the printing flag, takes the document number when
                // msgWhat is 2, and marks the result successful.
                @Override
                public void handlePrintFResponse(int msgWhat, Object obj) {
                    billItemList.setPrinting(false);
                    if (msgWhat == 2) {
                        PaymentDoc responseDoc = (PaymentDoc)obj;
                        res.DocumentNumber = responseDoc.getDocProgressivo();
                    }
                    res.IsSuccess = true;
                    done[0] = true;
                }

                // The error, DirectIO and status-update callbacks all end the wait as a failure,
                // with the event object's class name as the error message.
                @Override
                public void handlePrintFErrorResponse(int msgWhat, Object obj, RCHFiscalPrinterCommAbstract fp) {
                    res.IsSuccess = false;
                    res.ErrorMessage = obj.getClass().getName();
                    done[0] = true;
                }

                @Override
                public void fireDirectIOEvent(DirectIOEvent eventObj) {
                    res.IsSuccess = false;
                    res.ErrorMessage = eventObj.getClass().getName();
                    done[0] = true;
                }

                @Override
                public void fireStatusUpdateEvent(StatusUpdateEvent eventObj) {
                    res.IsSuccess = false;
                    res.ErrorMessage = eventObj.getClass().getName();
                    done[0] = true;
                }
            };
            paymentDoc.setListener(listener);
            // send async command to printer, result will be handled via listener callbacks
            paymentDoc.handleDocumentoCommerciale();

            // Polls every 10 ms, giving at most 6000 sleeps within the 60000 ms budget; the loop
            // also stops as soon as a document number is set.
            int countdown = 60000; // 1 minute timeout
            while(!done[0] && res.DocumentNumber == null && countdown > 0){
                try {
                    Thread.sleep(10);
                    countdown -= 10;
                } catch (InterruptedException e) {
                    Log.d("API/BILL", e.getLocalizedMessage());
                }
            }
            // "Timeout" is recorded only if no callback arrived; the success flag then chooses
            // between Ok and ServerError.
            if(countdown <= 0 && !done[0]){
                res.ErrorMessage = "Timeout";
            }
            if(res.IsSuccess){
                return Ok(res);
            } else {
                return ServerError(res);
            }
        } catch (JsonSyntaxException ex) {
            // Malformed JSON gives BadRequest with no bill object.
            return BadRequest(null);
        }
    }
}
