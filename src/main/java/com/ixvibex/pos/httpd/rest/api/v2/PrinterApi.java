/*
 * Offers two printer endpoints. GET /info reports the printer's line width, and POST /print sends
 * a JSON document to the printer through PaymentDoc. The width is fixed when the object is built
 * and shared by both, so what /info reports is what /print validates against. Printing waits on a
 * listener for up to 60 seconds before answering.
 */
package com.ixvibex.pos.httpd.rest.api.v2;

import android.content.Context;
import android.util.Log;

import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import com.ixvibex.pos.httpd.WebServices;
import com.ixvibex.pos.httpd.rest.api.BaseApi;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lorlarix.ats.dto.GenericDocumentDTO;
import com.lorlarix.ats.dto.PrinterInfoDTO;

public class PrinterApi extends BaseApi
{
	Context context;
	Gson gson;
	int chars;

	public PrinterApi(Context context)
	{
		this.context = context;
		gson = new GsonBuilder().serializeNulls().create();
		// ABOX and WallE devices get 32 characters per line, all others 48.
		chars = (Platform.isABOX() || Platform.isWallE()) ? 32 : 48;
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		// Routing uses the URI after its first 15 characters, compared without regard to case.
		String path = session.getUri().substring(15);
		Log.d("PrinterApi", "*** API called " + path);
		switch (session.getMethod())
		{
			case POST:
				if(path.equalsIgnoreCase("/print"))
					return postPrinterPrint(session);
				return WebServices.return404();
			case GET:
				if(path.equalsIgnoreCase("/info"))
					return getPrinterInfo(session);
				return WebServices.return404();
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

	private Response getPrinterInfo(IHTTPSession session)
	{
		PrinterInfoDTO printerInfo = new PrinterInfoDTO(chars);
		return Ok(printerInfo);
	}

	private Response postPrinterPrint(IHTTPSession session)
	{
		String body = ReadBodyAsString(session);
		try
		{
			GenericDocumentDTO dto = gson.fromJson(body, GenericDocumentDTO.class);
			// A document that fails validation for the current width gets BadRequest with the
			// fixed message before anything is printed.
			if (!dto.Validate(chars))
				return BadRequest("TOTALE is a forbidden word");

			final boolean[] completed = {false};
			final boolean[] printresult = {false};

			PaymentDoc paymentDoc = PaymentDoc.createInstance();
			paymentDoc.setContext(context);
			paymentDoc.setDocType(42);
			paymentDoc.setListener(new PrintFListener()
			{

				@Override
				public void handlePrintFResponse(int cmd, Object o)
				{
					completed[0] = true;
					printresult[0] = true;
				}

				@Override
				public void handlePrintFErrorResponse(int cmdevent, Object obj, RCHFiscalPrinterCommAbstract fp)
				{
					completed[0] = true;
					printresult[0] = false;
				}

				@Override
				public void fireDirectIOEvent(DirectIOEvent evt)
				{
					completed[0] = true;
					printresult[0] = false;
				}

				// Status updates neither complete nor fail the print, so the wait continues.
				@Override
				public void fireStatusUpdateEvent(StatusUpdateEvent evt)
				{

				}
			});

			paymentDoc.printGenericDocument(dto);

			int timeout = 60000; //millis
			// Waits in 10 ms steps for up to 60000 ms; a timeout leaves printresult false.
			while (completed[0] == false && timeout > 0)
			{
				Thread.sleep(10);
				timeout -= 10;
			}

			// Only the success callback leads to Created(). An error callback, a DirectIO event or
			// a timeout lead to ServerError().
			if (printresult[0] == true)
				return Created();

			return ServerError();
		}
		catch (JsonSyntaxException | InterruptedException e)
		{
			// A malformed body or an interrupted wait returns BadRequest carrying the exception.
			return BadRequest(e);
		}

	}

}
