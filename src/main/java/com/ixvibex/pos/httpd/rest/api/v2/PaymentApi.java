/*
 * Exposes the payment types read-only. GET returns every payment from PaymentService mapped to a
 * DTO, and every other method gets 404.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.fiscalprinter.TenderTable;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.mappers.PaymentMapper;
import com.lorlarix.ats.services.payment.PaymentService;

import java.util.ArrayList;

public class PaymentApi extends BaseApi
{
	Context context;
	Gson gson;

	public PaymentApi(Context context)
	{
		this.context = context;
		this.gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		Log.d("ProductApi", "*** API called " + session.getUri().substring(12));
		switch (session.getMethod())
		{
			case POST:
				return WebServices.return404();
			case GET:
				return GetPayments(session);
			case PUT:
				return WebServices.return404();
			case DELETE:
				return WebServices.return404();
			case OPTIONS:
				break;
			case HEAD:
				break;
			case TRACE:
				break;
			case CONNECT:
				break;
			case PATCH:
				break;
		}
		return WebServices.return404();
	}

	private Response GetPayments(IHTTPSession session)
	{
		ArrayList payments = new ArrayList<>();
		TenderTable tenderTable = new TenderTable();
		tenderTable.loadTenderTable();
		// Payments are mapped in the order PaymentService returns them, with the mapper's second
		// argument set to true.
		for (Payment p : PaymentService.INSTANCE.GetPayments() )
		{
			payments.add(PaymentMapper.INSTANCE.mapPaymentDTOFromPayment(p, true));
		}
		return Ok(payments);
	}

}
