/*
 * Handles a POST that turns a JSON bill into a printed fiscal receipt. The bill is parsed into a
 * BillServiceDTO and its payments are checked. Each line item then has its tax index resolved and
 * its product created or updated, and becomes a sale row, plus an optional discount row, in a
 * POSBillItemList; payment rows follow. The list goes to a PaymentDoc, whose listener fills a
 * shared result and flag while the request thread polls for up to 60 seconds. Only on success is a
 * TransactionObj written and a send task started before the result and any newly created products
 * are returned.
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
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.ixvibex.pos.httpd.rest.api.UtilsApi;
import com.ixvibex.pos.httpd.rest.transaction.SendTransactionsTask;
import com.ixvibex.pos.httpd.rest.transaction.TransactionUtils;
import com.ixvibex.pos.httpd.rest.transaction.obj.TransactionObj;
import com.ixvibex.pos.payments.NewProductResult;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.PrintScontrinoServiceResult;
import com.ixvibex.pos.utils.Discount;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.dto.BillPaymentDTO;
import com.lorlarix.ats.dto.BillServiceDTO;
import com.lorlarix.ats.dto.BillServiceLineItemDTO;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;
import java.util.Date;

public class BillServiceApi extends BaseApi
{
	Context context;
	Gson gson;
	public BillServiceApi(Context context)
	{
		this.context = context;
		gson=new GsonBuilder().serializeNulls().create();
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		Log.d("BillServiceApi", "*** API called "+session.getUri().substring(19));

		// Only POST reaches the bill logic; GET, PUT and DELETE return 404 directly and the
		// remaining methods break out to the same 404 below.
		switch (session.getMethod())
		{
			case POST: return PostBillService(session);
			case GET: return WebServices.return404();
			case PUT: return WebServices.return404();
			case DELETE: return WebServices.return404();
			case OPTIONS: break;
			case HEAD: break;
			case TRACE: break;
			case CONNECT: break;
			case PATCH: break;
		}
		return WebServices.return404();
	}

	/**
	 * Returns BadRequest when payments fail validation or any exception escapes, ServerError when
	 * a line item is rejected or printing does not report success, and Ok with the print result
	 * otherwise. Lines are processed in order, and products created for earlier lines are not
	 * undone here if a later line is rejected.
	 */
	private Response PostBillService(IHTTPSession session)
	{
		try
		{
			String body = ReadBodyAsString(session);
			final BillServiceDTO dto = gson.fromJson(body, BillServiceDTO.class);
			// Payments are checked before any product or tax change is made.
			if (!dto.ValidatePayments())
				return BadRequest(dto);

			ArrayList<NewProductResult> newproducts = new ArrayList<>();
			final TransactionObj transaction = new TransactionObj();
			transaction.setCpy(dto.getCpy());
			transaction.setDocumentType(dto.getDocumentType());
			transaction.setDateCreation(new Date());

			final POSBillItemList posBillItemList = new POSBillItemList(context);
			for (BillServiceLineItemDTO billLineItemDTO : dto.getLineItems())
			{
				Product product = ProductList.getActiveProductById(billLineItemDTO.getProductId());
				Integer newProductId = null;
				int appliedTaxId = billLineItemDTO.getAppliedTaxId();
				int appliedTaxValue = billLineItemDTO.getAppliedTaxValue();
				// A positive appliedTaxValue overrides appliedTaxId when the VAT table has a
				// matching item. The value is divided by 100 in integer arithmetic, so 2200 and
				// 2250 both look up 22. With no match, the client's id is kept.
				VatTable vattable = VatTable.create();
				if( appliedTaxValue > 0 ) {
					VatItem vatitem = vattable.getVatItemByPercAndNatura(appliedTaxValue/100 , 0);
					if( vatitem != null )
						appliedTaxId = vatitem.vatIndex;
				}

				// Runs after the override, so the id checked is the one actually used.
				String error = getErrorOnParams(appliedTaxId, product, billLineItemDTO);
				if (error != null)
				{
					PrintScontrinoServiceResult billingresult = new PrintScontrinoServiceResult();
					billingresult.ErrorMessage = error;
					billingresult.IsSuccess = false;
					return ServerError(billingresult);
				}

				// Unknown products are created from the line's category name, description and tax
				// id and reported in newproducts. Known products whose first VAT index differs
				// from the tax id get their VAT updated.
				if (product == null)
				{
					final long newid = UtilsApi.createNewProduct(billLineItemDTO.getCategoryName(), billLineItemDTO.getDescription(), appliedTaxId);
					product = ProductList.getProductById(newid);
					newProductId = (int) newid;
					NewProductResult r = new NewProductResult();
					r.productId = (int) newid;
					r.appliedTaxId = appliedTaxId;
					r.categoryName = CategoryList.getCategoryById(product.getCategory()).getName();
					r.description = product.getName();
					newproducts.add(r);
				}
				else //if product exists and Vat of product is different than sent one, do update
					if (product.getVatIndex1() != appliedTaxId)
						UtilsApi.modifyVatProduct(billLineItemDTO.getProductId(), appliedTaxId);

				POSBillItem item = new POSBillItem();
				item.itemId = newProductId != null ? newProductId : billLineItemDTO.getProductId();
				item.itemName = billLineItemDTO.getDescription();
				item.itemQuantity = billLineItemDTO.getQuantity();
				item.itemVATIndex = appliedTaxId;
				item.setItemPrice(billLineItemDTO.getFloatPrice());
				item.itemCategory = product.getCategory();
				posBillItemList.add(item);

				// A discount row is added when either the line or the whole bill has a percentage
				// discount; both percentages go to Discount.MultipleDiscount together.
				if (billLineItemDTO.getAppliedPercDiscount() > 0 || dto.getAppliedPercDiscount() > 0)
				{
					POSBillItem discount_item = new POSBillItem();
					discount_item.itemType = POSBillItemList.ITEM_ABBUONO;
					discount_item.itemId = newProductId != null ? newProductId : billLineItemDTO.getProductId();
					discount_item.itemName = billLineItemDTO.getDescription();
					discount_item.itemQuantity = 1;
					discount_item.itemVATIndex = appliedTaxId;
					float d = (float) Discount.MultipleDiscount(new double[]{billLineItemDTO.getAppliedPercDiscount(), dto.getAppliedPercDiscount()});
					// The row has quantity 1 and covers the whole line: quantity 2, price 5.0 and
					// a factor of 0.1 give a price of 1.0.
					discount_item.setItemPrice(billLineItemDTO.getQuantity() * billLineItemDTO.getFloatPrice() * d);
					discount_item.itemCategory = product.getCategory();
					posBillItemList.add(discount_item);
				}

			}

			// Each payment becomes a tender row looked up by its payment id. setPayType is
			// overwritten on every pass, so the last payment decides: 1 for cash, 2 otherwise.
			for(BillPaymentDTO paymentItemDTO : dto.getPaymentItems())
			{
				TenderTable tt = new TenderTable();
				TenderItem ti = tt.getTenderByIndex(paymentItemDTO.getPaymentId());
				posBillItemList.addPayment(ti.paymentIndex, ti.paymentDescription,  paymentItemDTO.getFloatValue(), 0, null);
				transaction.setPayType(paymentItemDTO.isCash() ? 1 : 2);
			}

			posBillItemList.loadVatTable();
			final OperatorList operatorlist = new OperatorList();
			operatorlist.populate();
			// The document is always issued for operator id 1, whatever the request holds.
			final Operator operator = operatorlist.findById(1);
			transaction.setOperatorId("" + operator.getId());

			// One-element arrays let the anonymous listener write state that this thread polls.
			final boolean[] completed = {false};
			final PrintScontrinoServiceResult result = new PrintScontrinoServiceResult();

			PaymentDoc paymentDoc = PaymentDoc.createInstance();
			paymentDoc.setContext(context);
			paymentDoc.setPosBillItemList(posBillItemList);
			paymentDoc.setOperator(operator);
			paymentDoc.setDocType(PaymentDocCore.DOC_SCONTRINO);

			paymentDoc.setListener(new PrintFListener()
			{
				@Override
				public void handlePrintFResponse(int cmd, Object o)
				{
					posBillItemList.setPrinting(false);
					// Only command 2 supplies the PaymentDoc whose progressive number becomes
					// DocumentNumber; any other command still counts as success.
					if (cmd == 2)
					{
						PaymentDoc returndoc = (PaymentDoc) o;
						result.DocumentNumber = returndoc.getDocProgressivo();
					}
					result.IsSuccess = true;
					completed[0] = true;
					return;
				}

				@Override
				public void handlePrintFErrorResponse(int cmdevent, Object obj, RCHFiscalPrinterCommAbstract fp)
				{
					result.IsSuccess = false;
					// Every failure callback uses the class name of the object it received as the
					// message.
					result.ErrorMessage = obj.getClass().getName();
					completed[0] = true;
					return;
				}

				@Override
				public void fireDirectIOEvent(DirectIOEvent evt)
				{
					result.IsSuccess = false;
					result.ErrorMessage = evt.getClass().getName();
					completed[0] = true;
				}

				@Override
				public void fireStatusUpdateEvent(StatusUpdateEvent evt)
				{
					result.IsSuccess = false;
					result.ErrorMessage = evt.getClass().getName();
					completed[0] = true;
				}
			});

			// The outcome arrives only through the listener above.
			paymentDoc.handleDocumentoCommerciale();
			int timeout = 60000; //millis
			// Polls every 10 ms, so 60000 ms allows about 6000 checks; the loop also ends once a
			// document number is set.
			while (completed[0]==false && result.DocumentNumber == null && timeout > 0)
			{
				try
				{
					Thread.sleep(10);
					timeout -= 10;
				}
				catch (InterruptedException ie)
				{
					Log.d("API/BILL", ie.getLocalizedMessage());
				}
			}

			// Reached only when no callback fired in time; the message is set but IsSuccess is not
			// changed.
			if (timeout <= 0 && completed[0]==false )
			{
				result.ErrorMessage = "Timeout";
			}

			if( result.IsSuccess ) {
				// The amount comes from the bill list's getTotale, not from the payment values.
				transaction.setAmount(posBillItemList.getTotale());
				transaction.setpIva("");
				TransactionUtils.writeTransaction(context, transaction);
				new SendTransactionsTask(context).execute();

				result.newproducts = newproducts;
				return Ok(result);
			}
			return ServerError(result);
		}
		catch (Exception jsonex)
		{
			// Any exception, including an unparsable body, ends in BadRequest with a null payload.
			Log.e("BillServiceAPI", "PostBillService", jsonex);
			return BadRequest(null);
		}
	}

	/**
	 * Returns the first problem found or null. A tax id of 0 or above 5 is rejected, and a product
	 * that does not exist yet needs a category name because it is created from that name.
	 */
	private String getErrorOnParams(int appliedTaxId, Product product, BillServiceLineItemDTO billLineItemDTO)
	{
		if (appliedTaxId == 0 || appliedTaxId > 5)
			return "tax not valid";

		if (product == null)
		{
			if (billLineItemDTO.getCategoryName() == null)
			{
				return "category name null on new product insertion";
			}
		}
		return null;
	}
}
