/*
 * Adds JSON endpoints for receipts, master data (Stamm), Z closings, X reports, DSFinV-K export
 * and TSE data to the app's embedded HTTP server. serveExtraHook picks a handler from the URI
 * suffix. Each POST handler reads the body into a map with session.parseBody, takes the "postData"
 * entry and turns it into a parameter object with Gson. It then calls the matching domain class
 * and returns the result as application/json. The two TSE info endpoints take GET with no body; a
 * wrong method or an empty body gets status 400.
 */
package com.ixvibex.pos.germany.httpd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.CashBalancingModule;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTerminals;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Answer;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerZ;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Closure_Parameters;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Export_parameters;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.TSE_Transaktionen_get_parameters;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.R;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import com.ixvibex.pos.httpd.NanoHttpd.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Method;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.httpd.WebServer;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.db.DBUtils;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipOutputStream;

/**
 * Holds no fields of its own; every handler makes its own Gson and domain objects on each call, so
 * requests share state only through the singletons they call (KassensichData, TSEHardwareManager).
 */
public class WebServer_C extends WebServer {

    /**
     * Only hands the context to WebServer; this subclass keeps nothing else.
     */
    public WebServer_C(Context context) {
        super(context);
    }
    
    // Routes on the part of the URI after its first 11 characters
    @Override
    protected Response serveExtraHook( IHTTPSession session ) {
    	 // The match is exact apart from case, so "stamm_get" never catches "stamm_get_all" and
    	 // branch order does not matter; a URI whose text after the eleventh character reads
    	 // X_REPORT still reaches handleXReport. A URI of 11 characters or fewer, or any other
    	 // suffix, falls through to null.
    	 if(session.getUri().length() > 11
    	    		 && session.getUri().substring(11).equalsIgnoreCase("event_send")) {
    		 return handleEventSend(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("stamm_send")) {
    		 return handleStammSend(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("stamm_get")) {
    		 return handleStammGet(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("stamm_get_all")) {
    		 return handleStammGetAll(session);    		 
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("stamm_update")) {
    		 return handleStammUpdate(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("stamm_delete")) {
    		 return handleStammDelete(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("z_close")) {
    		 return handleZClose(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("dsfinv_k_export")) {
    		 return handleDSFExport(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("tse_info_get")) {
    		 return handleTSEInfoGet(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("tse_transaktionen_get")) {
    		 return handleTSETransaktionenGet(session);
    		 
    	 } else if(session.getUri().length() > 11
        		 && session.getUri().substring(11).equalsIgnoreCase("x_report")) {
    		 return handleXReport(session);
    		 
    	 } else if(session.getUri().length() > 11
    			 && session.getUri().substring(11).equalsIgnoreCase("tse_info_printer_get")) {
    		 return handleTSEInfoPrinterGet(session);
    		 
    	 }
		return null;    	
    }    
    
    /**
     * Rebuilds a Bon from the JSON body, sends it and returns whatever send() produces, serialized
     * as JSON.
     */
    Response handleEventSend(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	// parseBody fills this map; for a POST whose body is neither multipart nor
       	 	// form-encoded, NanoHTTPD stores the raw body under "postData", so form posts leave
       	 	// that key empty and end in the 400 branch.
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		// A read failure on the request body ends the call at once with 500 and the
	    		// exception text as plain text.
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			// The ResponseException already carries the status to send, so it is passed
    			// through unchanged.
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		// A missing or zero-length body is rejected before Gson runs, so fromJson never sees
    		// null or empty input here.
    		if(postBody != null && postBody.length()>0) {
        	    Bon bon = new Gson().fromJson(postBody, Bon.class);
	        	// Gson fills fields only from the JSON text, so the header's link back to its Bon
	        	// must be set by hand before send() runs.
	        	bon.getBonkopf().setSignatureHandler(bon);
	    		String jsonoutput = new Gson().toJson(bon.send());
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;
    }

    /**
     * Saves the posted Stamm and replies with a KaV_S_Answer built from 0; an exception from
     * saveToDB is not caught here and leaves the method.
     */
    Response handleStammSend(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    Stamm stamm = new Gson().fromJson(postBody, Stamm.class);
	        	stamm.saveToDB();
	    		String jsonoutput = new Gson().toJson(new KaV_S_Answer(0));
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }
    
    /**
     * Reads the master data of one terminal; the body must be a JSON string, for example "\"K1\"",
     * which Gson turns into the id K1.
     */
    Response handleStammGet(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    String terminal_id = new Gson().fromJson(postBody, String.class);
        	    Stamm stamm = new Stamm();
	        	// The filled Stamm object itself is what gets serialized below, so the reply
	        	// mirrors its fields after readFromDB.
	        	stamm.readFromDB(terminal_id);
	    		String jsonoutput = new Gson().toJson(stamm);
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }
    
    /**
     * Like handleStammGet, but the JSON string is a filter handed to readAllFromDB, and the whole
     * Stamm object is returned.
     */
    Response handleStammGetAll(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    String filter_param = new Gson().fromJson(postBody, String.class);
        	    Stamm stamm = new Stamm();
	        	stamm.readAllFromDB(filter_param);
	    		String jsonoutput = new Gson().toJson(stamm);
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }
    
    /**
     * Applies a posted StammTerminals to a fresh Stamm through updateData and answers with
     * KaV_S_Answer(0) on return.
     */
    Response handleStammUpdate(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    StammTerminals stammTerminals = new Gson().fromJson(postBody, StammTerminals.class);
        	    Stamm stamm = new Stamm();
	        	stamm.updateData(stammTerminals);
	    		String jsonoutput = new Gson().toJson(new KaV_S_Answer(0));
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }
    
    /**
     * Same flow as handleStammUpdate, but the StammTerminals are passed to deleteData.
     */
    Response handleStammDelete(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    StammTerminals stammTerminals = new Gson().fromJson(postBody, StammTerminals.class);
        	    Stamm stamm = new Stamm();
	        	stamm.deleteData(stammTerminals);
	    		String jsonoutput = new Gson().toJson(new KaV_S_Answer(0));
	    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

    /**
     * Runs a Z closing inside one SQLite transaction: it loads Stamm, runs doZ, marks the closing
     * on a new Bon and stores a snapshot of the result.
     */
    Response handleZClose(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    KaV_S_Closure_Parameters parms = new Gson().fromJson(postBody, KaV_S_Closure_Parameters.class);
        	    // The database handle is taken before the try so the catch block can end the
        	    // transaction it began.
        	    SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
                try {
                    // With SQLiteDatabase, endTransaction commits only if setTransactionSuccessful
                    // ran first; otherwise everything done in the transaction is rolled back.
                    db.beginTransaction();
            	    Stamm stamm = new Stamm();
            	    // Uses the no-argument readFromDB, unlike the terminal-specific call in
            	    // handleStammGet; the loaded Stamm is used later for the snapshot.
            	    stamm.readFromDB();
            	    CashBalancingModule module = new CashBalancingModule();
		    		// doZ must run before saveClosureSnapshot, because the snapshot takes
		    		// answer.getZ() as input.
		    		KaV_S_AnswerZ answer = module.doZ(parms.getZ_NR(), parms.getZ_ERSTELLUNG());
		    		// The JSON is built here but sent only after the commit below, so a failure in
		    		// the later steps returns 500 instead of this answer.
		    		String jsonoutput = new Gson().toJson(answer);
        	    
		    		Bon closureBon = new Bon();
		    		closureBon.setZClosed(parms.getZ_NR(), parms.getZ_ERSTELLUNG());
		    		stamm.saveClosureSnapshot(parms.getZ_NR(), parms.getZ_ERSTELLUNG(), answer.getZ());
		    	    // Marking success and then ending is what commits every step from readFromDB
		    	    // through saveClosureSnapshot together.
		    	    db.setTransactionSuccessful();
		    	    db.endTransaction();
		    	    
		    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
                } catch (Exception ex) {
			    	ex.printStackTrace();
		            db.endTransaction();
		    		ret = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ex.getMessage());
                }                    		
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

    /**
     * Takes the same parameters as a Z closing but calls doX, with no transaction, no closing Bon
     * and no snapshot, and returns doX's answer as JSON.
     */
    Response handleXReport(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    KaV_S_Closure_Parameters parms = new Gson().fromJson(postBody, KaV_S_Closure_Parameters.class);
        	    try {
            	    CashBalancingModule module = new CashBalancingModule();
		    		KaV_S_AnswerZ answer = module.doX(parms.getZ_NR(), parms.getZ_ERSTELLUNG());
		    		String jsonoutput = new Gson().toJson(answer);        	    		    		
		    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
                } catch (Exception ex) {
			    	// Failures are logged and answered with 500; nothing has to be rolled back on
			    	// this path.
			    	ex.printStackTrace();
		    		ret = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ex.getMessage());
                }                    		
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

    /**
     * Writes a DSFinV-K export as a zip file at the path named in the request, filled by
     * Bon.saveToFile for the given Z number range and register ids.
     */
    Response handleDSFExport(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    KaV_S_Export_parameters parms = new Gson().fromJson(postBody, KaV_S_Export_parameters.class);
        	    SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
                try {
                	// The file path comes straight from the request, so the archive is written to
                	// the device wherever the caller points it.
                	ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(parms.getFileName())));
                	Bon kassenSicherheit = new Bon();
                	kassenSicherheit.saveToFile(zipStream, parms.getZ_NR_RANGE(), parms.getZ_KASSE_IDS());
                	// Closing the ZipOutputStream writes the zip's central directory and flushes
                	// the buffered stream; the file is only a complete archive after this call.
                	zipStream.close();

		    		// The reply only confirms the export; the client gets the zip's contents
		    		// through the file at getFileName(), not in this response.
		    		String jsonoutput = new Gson().toJson(new KaV_S_Answer(0));        	    		    		
		    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
                } catch (Exception ex) {
		    		ret = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ex.getMessage());
                }                    		
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

    /**
     * GET only; serializes the TSE information held by the TSEHardwareManager singleton.
     */
    Response handleTSEInfoGet(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.GET.equals(method)) {
    		TSEInfo tseInfo = TSEHardwareManager.getInstance().getTseInfo();
    		String jsonoutput = new Gson().toJson(tseInfo);
    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }
    
    /**
     * Same as handleTSEInfoGet but reads getTseInfoPrinter() instead of getTseInfo().
     */
    Response handleTSEInfoPrinterGet(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.GET.equals(method)) {
    		TSEInfo tseInfo = TSEHardwareManager.getInstance().getTseInfoPrinter();
    		String jsonoutput = new Gson().toJson(tseInfo);
    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

    /**
     * Finds the TSE transaction for one receipt by register id and receipt number, builds a
     * printable document with first order time, TSE serial and QR code, and returns that document
     * as JSON.
     */
    Response handleTSETransaktionenGet(IHTTPSession session) {
    	Response ret;
    	Method method = session.getMethod();
    	if (Method.POST.equals(method)) {
       	 	Map<String, String> files = new HashMap<>();
       	 	try {
	    		session.parseBody(files);
	    	} catch (IOException ioe) {
	    		return Response.newFixedLengthResponse( Status.INTERNAL_ERROR, "text/plain", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
	    	} catch (NanoHTTPD.ResponseException re) {
    			return Response.newFixedLengthResponse(re.getStatus(), "text/plain", re.getMessage());
    		}
    		String postBody = files.get("postData");
    		if(postBody != null && postBody.length()>0) {
        	    TSE_Transaktionen_get_parameters parms = new Gson().fromJson(postBody, TSE_Transaktionen_get_parameters.class);
        	    String bon_nr = parms.getBon_nr();
        	    String z_kasse_id = parms.getZ_kasse_id();
        	    SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
        	    // The join matches on both BON_ID and Z_KASSE_ID so rows of different registers
        	    // with the same BON_ID do not mix; only the first matching row is used.
        	    Cursor cursor = db.rawQuery("SELECT TSE_Transaktionen.* FROM TSE_Transaktionen " +
                        "INNER JOIN Bonkopf ON TSE_Transaktionen.BON_ID = Bonkopf.BON_ID " +
                        "AND TSE_Transaktionen.Z_KASSE_ID = Bonkopf.Z_KASSE_ID " +
                        "WHERE Bonkopf.Z_KASSE_ID = ? " +
                        "AND BON_NR = ?", new String[]{String.valueOf(z_kasse_id), String.valueOf(bon_nr)});

                	// No matching row gives 400 with the body "ko" after closing the cursor.
                	if(cursor.moveToFirst()) {
                		String firstOrderTime = null;
                		// The ABRECHNUNGSKREIS of the receipt is optional; when none is found
                		// firstOrderTime stays null and its print line is skipped.
                		Cursor cursorFirstOrderTime = db.rawQuery("SELECT ABRECHNUNGSKREIS FROM Bonkopf_AbrKreis WHERE BON_ID = " +
                                cursor.getString(cursor.getColumnIndex("BON_ID")), null);
                		if(cursorFirstOrderTime.moveToFirst()) {
                			String aus = cursorFirstOrderTime.getString(cursorFirstOrderTime.getColumnIndex("ABRECHNUNGSKREIS"));
                			// The value must contain the marker: "ABestellung#B" splits into ["A",
                			// "B"] and yields "B", but a value without it, or ending in it, splits
                			// to one element, so [1] is out of range and the exception leaves the
                			// method.
                			aus = aus.split("Bestellung#")[1];
                			firstOrderTime = Bon.getFirstOrderTime(aus);
                		}
                		cursorFirstOrderTime.close();

	                    PrintableDocument pdoc = new PrintableDocument();
	                    String tseTaStart = cursor.getString(cursor.getColumnIndex("TSE_TA_START"));
	                    // An empty or null TSE_TA_START replaces the whole document with the
	                    // result of Utils.getTSEErrorDocument(null, null), so no serial and no QR
	                    // code are printed.
	                    if(TextUtils.isEmpty(tseTaStart)) {
	                    	pdoc = Utils.getTSEErrorDocument(null, null);
	                    } else {
		                    pdoc.addBlankLines(1);
		                    pdoc.addSeparator();
		
	                        if(!TextUtils.isEmpty(firstOrderTime)) {
		                        pdoc.addLine(PrintUtils.getTwoInOneLinePrintable(PosApplication.getInstance().getString(R.string.tse_first_order_time), firstOrderTime), 0);
	                        }
	
	                        pdoc.addBlankLines(1);
		
		                    pdoc.addLine(PosApplication.getInstance().getString(R.string.tse_serial_number), 0);
		                    // The serial comes from Stamm_TSE through the row's TSE_ID; with no
		                    // match the label is printed without a value.
		                    Cursor serialCursor = db.rawQuery("SELECT TSE_SERIAL FROM Stamm_TSE WHERE TSE_ID = " +
		                            cursor.getString(cursor.getColumnIndex("TSE_ID")), null);
		                    if(serialCursor.moveToFirst()) {
		                        pdoc.addLine(serialCursor.getString(serialCursor.getColumnIndex("TSE_SERIAL")), 0);
		                    }
		                    serialCursor.close();
		
		                    pdoc.addBlankLines(1);
		                    pdoc.addSeparator();
		
		                    TSEHardwareManager manager = TSEHardwareManager.getInstance();
		                    // The register number for the QR code is read from the app
		                    // configuration, not from the transaction row.
		                    String cashRegister = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
		
		                    // The payload joins its fields with "; " in a fixed order: version
		                    // tag, register number, "Kassenbeleg-V1", TSE_TA_VORGANGSDATEN,
		                    // TSE_TANR, TSE_TA_SIGZ, start, TSE_TA_ENDE, signature algorithm, the
		                    // literal unixTime, TSE_TA_SIG and the public key. Changing the order
		                    // or separators changes the code printed on the receipt.
		                    String QRCode = "V0;" + " " + cashRegister + "; " +
		                            "Kassenbeleg-V1" + "; " +
		                            cursor.getString(cursor.getColumnIndex("TSE_TA_VORGANGSDATEN")) + "; " +
		                            cursor.getString(cursor.getColumnIndex("TSE_TANR")) + "; " +
		                            cursor.getString(cursor.getColumnIndex("TSE_TA_SIGZ")) + "; " +
		                            tseTaStart + "; " +
		                            cursor.getString(cursor.getColumnIndex("TSE_TA_ENDE")) + "; " +
		                            manager.getTseSignatureAlgorithm(false) + "; unixTime" + "; " +
		                            cursor.getString(cursor.getColumnIndex("TSE_TA_SIG")) + "; " +
		                            Base64.encodeToString(manager.getTseInfo().getTsePublicKey(), Base64.NO_WRAP);
		                    // The public key used above comes from the TSE's current info, while
		                    // the other values come from the stored row; the finished string is
		                    // drawn into pdoc here.
		                    KaV_S_AnswerTSE.addQRCodeToDocument(pdoc, QRCode);
	                    }
	                    // The main cursor is closed only after every column it supplies has been
	                    // read.
	                    cursor.close();

		    			// The document is returned to the client as JSON; nothing is printed by
		    			// this handler.
		    			String jsonoutput = new Gson().toJson(pdoc);        	    		    		
			    		ret = Response.newFixedLengthResponse(Status.OK, "application/json", jsonoutput);
	                    
                	} else {
                		cursor.close();
                		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "ko".getBytes());
                	}
                    		
    		} else {
        		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "invalid body in POST".getBytes());
    		}
       	 	
    	} else {        		
    		ret = Response.newFixedLengthResponse(Status.BAD_REQUEST, "application/json", "method not supported".getBytes());
    	}
    	return ret;    	
    }

}
