/*
 * Wraps the HTTP endpoints of the point-of-sale server: each public request method builds a URL
 * from the static address, port and base path in RestApiParams, optionally serializes a JSON body,
 * and starts an APICall task on AsyncTask's thread pool. APICall chooses a text GET, a POST or a
 * binary download in the background, hands the result to the optional OnGoingListener on that
 * thread, and then to the OnCompleteListener on the main thread. Listeners and progress-dialog
 * settings live on the RestApi instance and are read by each task when it runs, so a caller sets
 * them before invoking a request method. Because tasks run concurrently, requests started one
 * after another may finish in any order. A few helpers are synchronous instead: insertUpdateQuery
 * posts on the caller's thread, and jsonFromTable reads the local database directly.
 */
package com.ixvibex.pos.httpd.rest;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.mysql.jdbc.MySqlJdbc;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.salescampaign.SalesCampaign;
import com.ixvibex.pos.salescampaign.SalesCampaign1;
import com.ixvibex.pos.salescampaign.SalesCampaign1Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign2;
import com.ixvibex.pos.salescampaign.SalesCampaign2Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign3;
import com.ixvibex.pos.salescampaign.SalesCampaign3Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign4;
import com.ixvibex.pos.salescampaign.SalesCampaign4Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign5;
import com.ixvibex.pos.salescampaign.SalesCampaign5Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign6;
import com.ixvibex.pos.salescampaign.SalesCampaign6Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaign7;
import com.ixvibex.pos.salescampaign.SalesCampaign7Serializer;
import com.ixvibex.pos.salescampaign.SalesCampaignConfig;
import com.ixvibex.pos.salescampaign.SalesCampaignConfigSerializer;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.barcode.BarCodes;
import com.ixvibex.sync.OperatorList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestApi {

    public static final String FIELD_STATUS = "status";
    public static final String FIELD_ERROR = "error";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_ERROR = "error";

    static final int METHOD_GET = 0;
    static final int METHOD_POST = 1;

    /**
     * Created lazily by getInstance; objects built with the public constructor are separate
     * instances with their own listeners and progress settings.
     */
    private static RestApi instance;
    /**
     * Static and shared by every instance: each constructor call and each getInstance call
     * replaces it, so progress dialogs and string lookups use whichever context was passed last.
     * Being weak, it may return null once that context has been collected.
     */
    static WeakReference<Context> context;

    /**
     * Read by a task only when it finishes, so setting or removing the listener while a request is
     * in flight changes who receives that request's response.
     */
    private OnCompleteListener mOnCompleteListener;
    private OnGoingListener mOnGoingListener;

    /**
     * Checked in onPreExecute of every task started while it is true; the first task to finish
     * calls resetProgressDialog, which turns it off for tasks started afterwards.
     */
    private boolean showProgress = false;
    private CharSequence label1;
    private CharSequence label2;

    int method = METHOD_GET;

    /**
     * Used only by getInstance; it reloads the stored address and port but leaves the timeouts at
     * whatever RestApiParams already holds.
     */
    private RestApi() {
        RestApiParams.loadDBAddressAndPort();
    }

    /**
     * The timeouts are static fields, so when Customization.isMht() is true this raises them for
     * every instance, the singleton included: 30000 ms to connect and 300000 ms (five minutes) to
     * read.
     */
    public RestApi(Context _ctx) {
        context = new WeakReference<Context>(_ctx);
        RestApiParams.loadDBAddressAndPort();
        if (Customization.isMht()) {
            RestApiParams.restConnectTimeout = 30000;
            RestApiParams.restReadTimeout = 300000;
        }
    }

    /**
     * Refreshes the shared context on every call, even when it returns the existing instance.
     */
    public static RestApi getInstance(Context _ctx) {		
		context = new WeakReference<Context>(_ctx);
		if (instance == null)
			instance = new RestApi();        
		return instance;
	}

	/**
	 * The three preference setters differ only in the type code they send: 1 for string, 2 for
	 * int, 3 for float. The value is always sent as a quoted string, and the server decides how to
	 * store it from the type code.
	 */
	public void setIntPreference(String group, String key, int value) {
		// {"group":"intlp1", "key":"int1", "value":"10","type":"2"}
		String jsonString = "{";
		jsonString += "\"group\":\"" + group + "\",";
		jsonString += "\"key\":\"" + key + "\",";
		jsonString += "\"value\":\"" + value + "\",";
		jsonString += "\"type\":\"2\"";
		jsonString += "}";
		Log.d("setIntPreference", jsonString);
		try {
			new APICall(new URL(getPath() + "set_preference.php"), jsonString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The value is placed between quotes exactly as given, with type code 1.
	 */
	public void setStringPreference(String group, String key, String value) {
		String jsonString = "{";
		jsonString += "\"group\":\"" + group + "\",";
		jsonString += "\"key\":\"" + key + "\",";
		jsonString += "\"value\":\"" + value + "\",";
		jsonString += "\"type\":\"1\"";
		jsonString += "}";
		Log.d("setIntPreference", jsonString);
		try {
			new APICall(new URL(getPath() + "set_preference.php"), jsonString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The float is formatted by Java's float-to-string conversion, so 2.5f is sent as "2.5" and
	 * 1e-5f as "1.0E-5". The type code is 3.
	 */
	public void setFloatPreference(String group, String key, float value) {
		String jsonString = "{";
		jsonString += "\"group\":\"" + group + "\",";
		jsonString += "\"key\":\"" + key + "\",";
		jsonString += "\"value\":\"" + value + "\",";
		jsonString += "\"type\":\"3\"";
		jsonString += "}";
		Log.d("setIntPreference", jsonString);
		try {
			new APICall(new URL(getPath() + "set_preference.php"), jsonString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

    /**
     * Sends one object per barcode, each carrying the product id. For product 42 with codes A and
     * B the body is [{"p":"42","code":"A"},{"p":"42","code":"B"}]. The product id is also passed
     * in the query string.
     */
    public void setBarcodes(long prod_id, BarCodes barCodes) {
        String json = "[";
        for (int i = 0; i < barCodes.size(); i++) {
            // A comma goes before every element except the first, so the array stays well formed
            // for any count.
            if (i > 0)
                json += ",";
            json += "{";
            json += "\"p\":\"" + prod_id + "\"";
            json += ",";
			json += "\"code\":\"" + barCodes.getCode(i) + "\"";
            json += "}";
        }
        // With no barcodes the body is "[]", which is still posted, and the product id in the
        // query still identifies the product.
        json += "]";
        try {
            new APICall(new URL(getPath() + "set_barcodes.php?product=" + prod_id), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds a one-element array, so the server receives the same shape that setProductTags sends.
	 */
	public void setProductTag(long prod_id, String tag) {
		String json = "[";
		json += "{";
		json += "\"p\":\"" + prod_id + "\"";
		json += ",";
		json += "\"tags\":\"" + tag + "\"";
		json += "}";
		json += "]";
		Log.d("setProductTag", json);
		try {
			new APICall(new URL(getPath() + "set_product_tags.php?product=" + prod_id), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends every product paired with every tag, with tags in the outer loop. For products {1,2}
	 * and tags {"a","b"} the order is (1,a), (2,a), (1,b), (2,b). Either array being empty gives
	 * "[]".
	 */
	public void setProductTags(long[] prod_ids, String[] tags) {
		String json = "[";
		for (int c = 0; c < tags.length; ++c) {
			for (int i = 0; i < prod_ids.length; i++) {
				// Only the very first pair, where both c and i are 0, goes without a leading
				// comma.
				if (c > 0 || i > 0)
					json += ",";
				json += "{";
				json += "\"p\":\"" + prod_ids[i] + "\"";
				json += ",";
				json += "\"tags\":\"" + tags[c] + "\"";
				json += "}";
			}
		}
		json += "]";
		Log.d("setProductTags", json);
		try {
			new APICall(new URL(getPath() + "set_product_tags.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tag's position is its index in the array, so the order of tags sets the order the
	 * server stores. The optional array is read at the same index and must have at least
	 * tags.length entries, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public void setMenuTags(String menuid, String[] tags, int[] optional) {
		String json = "[";
		for (int i = 0; i < tags.length; i++) {
			if (i > 0)
				json += ",";
			json += "{";
			json += "\"menuid\":\"" + menuid + "\"";
			json += ",";
			json += "\"tags\":\"" + tags[i] + "\"";
			json += ",";
			json += "\"position\":\"" + i + "\"";
			json += ",";
			json += "\"optional\":\"" + optional[i] + "\"";
			json += "}";
		}
		json += "]";
		Log.d("setMenuTags", json);
		try {
			new APICall(new URL(getPath() + "set_menu_tags.php?menuid=" + menuid), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the caller's JSON unchanged; building and validating it is up to the caller.
	 */
	public void setCategoryProvision(String jsonString) {
		Log.d("setCategoryProvision", jsonString);
		try {
			new APICall(new URL(getPath() + "set_category_provision.php"), jsonString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The body is posted as given. The URL ends with '?' but carries no parameters.
	 */
	public void setProgrammazionePrintf(String printfProgrammazione) {
		try {
			new APICall(new URL(getPath() + "set_programmazione_printf.php?"), printfProgrammazione).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * GET request; the response, with the server's data, reaches the OnCompleteListener.
	 */
	public void getProgrammazionePrintF(int node_group_id) {
		try {
			new APICall(new URL(getPath() + "get_programmazione_printf.php?group_id=" + node_group_id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking call, run by APICall on a pool thread. HttpURLConnection.getInputStream throws
	 * IOException for status codes 400 and above, so only successful bodies reach the
	 * RestApiResponse. Failures propagate to the caller, where APICall turns them into a 500
	 * response carrying the exception message.
	 */
	RestApiResponse execGet(URL url) throws IOException {
		Log.d(this.getClass().getName(), "GET " + url.getPath());
		InputStream is = null;
		String contentAsString = null;
		RestApiResponse out;
		try {
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(RestApiParams.restConnectTimeout);
			conn.setReadTimeout(RestApiParams.restReadTimeout);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// The Content-Type header is set even though a GET sends no body; Accept asks the
			// server for JSON.
			conn.setRequestProperty("Content-Type", "application/json; charset=utf8");
			conn.setRequestProperty("Accept", "application/json");
			conn.connect();
			int response = conn.getResponseCode();			
			Log.d("httpGet", "The response to "+url.getPath()+" is: " + response);
			is = conn.getInputStream();
			contentAsString = Utils.readInputStreamAsString(is);
			out = new RestApiResponse(response, contentAsString);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return out;
	}

	/**
	 * Downloads a file to local storage. The body is read and written only on status 200, where
	 * the response text is the marker "ok". Any other status, for example 404, returns that code
	 * with an empty body and does not throw, because getInputStream is never called.
	 */
	RestApiResponse execBinaryGet(URL url, String localfilepath) throws IOException {
		InputStream is = null;
		RestApiResponse out;
		try {
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(RestApiParams.restConnectTimeout);
			conn.setReadTimeout(RestApiParams.restReadTimeout);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			int response = conn.getResponseCode();
			if (response == 200) {
				is = conn.getInputStream();
				if (is != null) {
					// writeLocalFile closes the stream itself; the finally block below closes it
					// again.
					writeLocalFile(is, localfilepath);
				}
				out = new RestApiResponse(response, "ok");
			} else {
				out = new RestApiResponse(response, "");
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return out;
	}

	/**
	 * Writes under Utils.getSDPath(), so localfilepath is relative to that root. Parent
	 * directories are created first, and both streams are closed on every exit.
	 */
	private void writeLocalFile(InputStream is, String localfilepath) throws IOException {

		FileOutputStream fos = null;
		
		try {
			File filename_file = new File(Utils.getSDPath() + "/" + localfilepath);
			
	        String dirPath = filename_file.getAbsolutePath();
	        // Strips the file name to get the parent folder. For localfilepath
	        // "img/menu/pizza.png" this creates <sd>/img/menu before writing pizza.png.
	        dirPath = dirPath.substring(0, dirPath.lastIndexOf(File.separator));
	        
	        File directory = new File(dirPath);
	        if (!directory.exists()) {
	            // The result of mkdirs is not checked. If the folder still doesn't exist, the
	            // FileOutputStream below throws FileNotFoundException, which is rethrown.
	            directory.mkdirs();
	        } 
			
			fos = new FileOutputStream(filename_file);
		    byte[] buffer = new byte[1024];
		    int len = 0;
		    
		    // Copies 1024 bytes at a time until read returns -1 at end of stream.
		    while ((len = is.read(buffer)) != -1) {
		        fos.write(buffer, 0, len);
		    }

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// This closes the stream that execBinaryGet opened; the caller's own close in its
			// finally block is therefore a second close.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Blocking POST of a UTF-8 body. Like execGet, an error status makes getInputStream throw and
	 * the IOException propagates to APICall.
	 */
	RestApiResponse execPost(URL url, String message) throws IOException {
		Log.d(this.getClass().getName(), "POST " + url.getPath());
		InputStream is = null;
		String contentAsString = null;
		RestApiResponse out;
		try {
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(RestApiParams.restConnectTimeout);
			conn.setReadTimeout(RestApiParams.restReadTimeout);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The body must be fully written and the writer closed before getResponseCode, which
			// sends the request and waits for the reply.
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			writer.write(message);
			writer.flush();
			writer.close();
			os.close();
			// getOutputStream has already opened the connection, so this call has no further
			// effect.
			conn.connect();
			int response = conn.getResponseCode();			
			Log.d("httpGet", "The response to "+url.getPath()+" is: " + response);
			is = conn.getInputStream();
			contentAsString = Utils.readInputStreamAsString(is);
			out = new RestApiResponse(response, contentAsString);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return out;
	}

	private String getPath() {
		return "http://"+RestApiParams.serverAddress+":"+RestApiParams.serverPort+RestApiParams.baseURL;
	}
    
    /**
     * Gson serializes the whole VatTable object by reflection over its fields, and the result is
     * posted as is.
     */
    public void setVATs(VatTable vatTable) {
    	String json = new Gson().toJson(vatTable);
    	try {
			new APICall(new URL(getPath() + "set_vat.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Only the array returned by getArray is serialized, not the TenderTable wrapper.
     */
    public void setTenders(TenderTable tenderTable) {
    	String json = new Gson().toJson(tenderTable.getArray());
    	try {
			new APICall(new URL(getPath() + "set_tenders.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The ContentValues object is serialized by Gson as given and posted. The other new and update
     * methods that take ContentValues follow the same pattern, each with its own endpoint.
     */
    public void newPrinter(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newPrinter", json);
    	try {
			new APICall(new URL(getPath() + "new_printer.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updatePrinter(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updatePrinter", json);
    	try {
			new APICall(new URL(getPath() + "update_printer.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateCoperto(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateCoperto", json);
    	try {
			new APICall(new URL(getPath() + "update_coperto.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateServizio(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateServizio", json);
    	try {
			new APICall(new URL(getPath() + "update_servizio.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

    public void updateTaxesSettings(ContentValues cv) {
        String json = new Gson().toJson(cv);
        Log.d("updateTaxesSettings", json);
        try {
            new APICall(new URL(getPath() + "update_taxes_settings.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * For syncId 12 the request is delete_printer.php?id=2; any syncId below 10 yields a negative
     * id.
     */
    public void deletePrinter(int syncId) {
    	try {
    		// the remote printer id is the local one minus 10
			new APICall(new URL(getPath() + "delete_printer.php?id=" + (syncId - 10))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newProduct(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newProduct", json);
    	try {
			new APICall(new URL(getPath() + "new_product.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

	public void newMenu(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newMenu", json);
		try {
			new APICall(new URL(getPath() + "new_menu.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void newTag(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newTag", json);
		try {
			new APICall(new URL(getPath() + "new_tag.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void newNote(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newTag", json);
		try {
			new APICall(new URL(getPath() + "new_note.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JsonObject keeps JSON types, so the body is, for example,
	 * {"id_sales_campaign":7,"active":true}, with a number and a boolean rather than quoted
	 * strings.
	 */
	public void updateStatusSalesCampaign(long salesCampaignId, boolean salesCampaignStatusActive) {
		JsonObject obj = new JsonObject();
		obj.addProperty("id_sales_campaign", salesCampaignId);
		obj.addProperty("active", salesCampaignStatusActive);
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(obj);
		try {
			new APICall(new URL(getPath() + "update_status_sales_campaign.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void deleteSalesCampaign(long salesCampaignId) {
		JsonObject obj = new JsonObject();
		obj.addProperty("id_sales_campaign", salesCampaignId);
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(obj);
		try {
			new APICall(new URL(getPath() + "delete_sales_campaign.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The campaign's type field picks both the subclass to cast to and the serializer to register.
	 * The object's runtime class must match its type, or the cast throws ClassCastException. Each
	 * branch builds a fresh Gson, so only that type's serializer is active.
	 */
	public void insertOrUpdateSalesCampaign(SalesCampaign salesCampaign) {
		String json;
		switch (salesCampaign.type) {
			case 1:
				SalesCampaign1 sc1 = (SalesCampaign1) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign1.class, new SalesCampaign1Serializer())
						.create()
						.toJson(sc1, new TypeToken<SalesCampaign1>() {}.getType());
				break;
			case 2:
				SalesCampaign2 sc2 = (SalesCampaign2) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign2.class, new SalesCampaign2Serializer())
						.create()
						.toJson(sc2, new TypeToken<SalesCampaign2>() {}.getType());
				break;
			case 3:
				SalesCampaign3 sc3 = (SalesCampaign3) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign3.class, new SalesCampaign3Serializer())
						.create()
						.toJson(sc3, new TypeToken<SalesCampaign3>() {}.getType());
				break;
			case 4:
				SalesCampaign4 sc4 = (SalesCampaign4) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign4.class, new SalesCampaign4Serializer())
						.create()
						.toJson(sc4, new TypeToken<SalesCampaign4>() {}.getType());
				break;
			case 5:
				SalesCampaign5 sc5 = (SalesCampaign5) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign5.class, new SalesCampaign5Serializer())
						.create()
						.toJson(sc5, new TypeToken<SalesCampaign5>() {}.getType());
				break;
			case 6:
				SalesCampaign6 sc6 = (SalesCampaign6) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign6.class, new SalesCampaign6Serializer())
						.create()
						.toJson(sc6, new TypeToken<SalesCampaign6>() {}.getType());
				break;
			case 7:
				SalesCampaign7 sc7 = (SalesCampaign7) salesCampaign;
				json = new GsonBuilder()
						.registerTypeAdapter(SalesCampaign7.class, new SalesCampaign7Serializer())
						.create()
						.toJson(sc7, new TypeToken<SalesCampaign7>() {}.getType());

				break;
			// For an unknown type nothing is sent and no listener is called; only an error is
			// logged.
			default:
				Log.e("RestApi", "insertOrUpdateSalesCampaign: unrecognized sales campaign type");
				return;
		}
		Log.d("RestApi", "insertOrUpdateSalesCampaign: " + json);
		try {
			new APICall(new URL(getPath() + "insert_or_update_sales_campaign.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the registered SalesCampaignConfigSerializer instead of Gson's reflective default, so
	 * the JSON shape is whatever that serializer writes.
	 */
	public void insertOrUpdateSalesCampaignConfig(SalesCampaignConfig salesCampaignConfig) {
		String json = new GsonBuilder()
							.registerTypeAdapter(SalesCampaignConfig.class, new SalesCampaignConfigSerializer())
							.create()
							.toJson(salesCampaignConfig, new TypeToken<SalesCampaignConfig>() {}.getType());
		Log.d("RestApi", "insertOrUpdateSalesCampaignConfig: " + json);
		try {
			new APICall(new URL(getPath() + "insert_or_update_sales_campaign_config.php"), json)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void newCustomer(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newCustomer", json);
    	try {
			new APICall(new URL(getPath() + "new_customer.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateCustomer(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateCustomer", json);
    	try {
    		new APICall(new URL(getPath() + "update_customer.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The delete methods send the id as a query parameter on a GET request with no body.
     */
    public void deleteCustomer(long id) {
    	try {
			new APICall(new URL(getPath() + "delete_customer.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteEmitter(long id) {
    	try {
			new APICall(new URL(getPath() + "delete_emitter.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newTicketEmitter(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newTicketEmitter", json);
    	try {
			new APICall(new URL(getPath() + "new_emitter.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newTicket(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newTicket", json);
    	try {
			new APICall(new URL(getPath() + "new_ticket.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateTicketEmitter(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateTicketEmitter", json);
    	try {
			new APICall(new URL(getPath() + "update_emitter.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateTicket(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateTicket", json);
    	try {
			new APICall(new URL(getPath() + "update_ticket.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateOperator(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateOperator", json);
    	try {
			new APICall(new URL(getPath() + "update_operator.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newOperator(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newOperator", json);
		try {
			new APICall(new URL(getPath() + "new_operator.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
    
    public void deleteOperator(long id) {
    	Log.d("deleteOperator", ""+id);
		try {
			new APICall(new URL(getPath() + "delete_operator.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteVariant(long id) {
    	Log.d("deleteVariantt", ""+id);
		try {
			new APICall(new URL(getPath() + "delete_variant.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteProduct(long id) {
    	Log.d("deleteProduct", ""+id);
		try {
			new APICall(new URL(getPath() + "delete_product.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteCategory(long id) {
    	Log.d("deleteCategory", ""+id);
		try {
			new APICall(new URL(getPath() + "delete_category.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateProduct(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateProduct", json);
    	try {
			new APICall(new URL(getPath() + "update_product.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

	public void updateMenu(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateMenu", json);
		try {
			new APICall(new URL(getPath() + "update_menu.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void updateTag(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateTag", json);
		try {
			new APICall(new URL(getPath() + "update_tag.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * For product 5 with enable set to true the request is toggle_product.php?id=5&enable=1; false
     * sends enable=0.
     */
    public void enableProduct(long prod_id, boolean enable) {

    	Log.d("enableProduct", enable + " " + prod_id);
    	
    	String args = "?id="+prod_id;
    	if (enable)
    		args += "&enable=1";
    	else
    		args += "&enable=0";
		
		try {
			new APICall(new URL(getPath() + "toggle_product.php"+args)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The client index goes in the query string, and the category data goes in the POST body.
     */
    public void newCategory(ContentValues cv, int client_index) {
		String json = new Gson().toJson(cv);
		Log.d("newCategory", json);
    	try {
			new APICall(new URL(getPath() + "new_category.php?client_index="+client_index), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateCategory(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateCategory", json);
    	try {
			new APICall(new URL(getPath() + "update_category.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The category id goes in the query, and the body carries the ContentValues.
     */
    public void updateCategoryProducts(ContentValues cv, long cat) {
		String json = new Gson().toJson(cv);
		Log.d("updateCategory", json);
    	try {
			new APICall(new URL(getPath() + "update_category_products.php?cat="+cat), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newVariant(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newVariant", json);
    	try {
			new APICall(new URL(getPath() + "new_variant.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateVariant(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateVariant", json);
    	try {
			new APICall(new URL(getPath() + "update_variant.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Documento is serialized by Gson reflection, so every non-transient field of the object ends
     * up in the body.
     */
    public void updateDocumento(Documento d) {
		String json = new Gson().toJson(d);
		Log.d("updateDocumento", json);
    	try {
			new APICall(new URL(getPath() + "update_documento.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void deleteReturnable(long id) {
    	Log.d("deleteReturnable", ""+id);
		try {
			new APICall(new URL(getPath() + "delete_returnable.php?id="+id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void updateReturnable(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("updateReturnable", json);
    	try {
			new APICall(new URL(getPath() + "update_returnable.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void newReturnable(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("newReturnable", json);
    	try {
			new APICall(new URL(getPath() + "new_returnable.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    public void getReturnable(long id) {    	
    	String url = getPath() + "get_returnable.php?id=" + id;
    	try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * RestUtils.addOptionalParameters is applied to the list endpoints before the URL is built, so
     * whatever it appends reaches the server along with the request.
     */
    public void getReturnables() {
       	String url = getPath() + "get_returnables.php";
       	url = RestUtils.addOptionalParameters(url);
    	try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

    /**
     * Synchronous, unlike the other requests: it runs on the calling thread, so it must not be
     * called on Android's main thread. It is static and cannot use getPath, so it rebuilds the
     * same base URL from RestApiParams. It returns the response body, or null when the URL is
     * malformed or any IOException occurs, including the one getInputStream throws for an error
     * status.
     */
    public static String insertUpdateQuery(String sql) {
        String path = "http://" + RestApiParams.serverAddress + ":" + RestApiParams.serverPort + RestApiParams.baseURL;
        path = path + "insert_update_query.php";
        String out = null;
		URL url;
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		InputStream is = null;
		try {
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(RestApiParams.restConnectTimeout);
			conn.setReadTimeout(RestApiParams.restReadTimeout);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			// The SQL text is sent as the raw body, not wrapped in JSON.
			writer.write(sql);
			writer.flush();
			writer.close();
			os.close();
			conn.connect();
			int response = conn.getResponseCode();			
			is = conn.getInputStream();
			out = Utils.readInputStreamAsString(is);

		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
    	return out;
    }
    
    /**
     * Parameterless GET; any result or error reaches the OnCompleteListener like every other
     * request.
     */
    public void resetStats() {
    	try {
			new APICall(new URL(getPath() + "reset_stats.php")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 
    }
    
    /**
     * A plain GET to db_backup.php; the server does the backup, and this side only receives the
     * reply through the listener.
     */
    public void mySQLDump() {
     	try {
 			new APICall(new URL(getPath() + "db_backup.php")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
 		} catch (MalformedURLException e) {
 			e.printStackTrace();
 		}
    }

	public void setOnCompleteListener(OnCompleteListener mOnCompleteListener) {
		this.mOnCompleteListener = mOnCompleteListener;
	}

	public void setOnGoingListener(OnGoingListener mOnGoingListener) {
		this.mOnGoingListener = mOnGoingListener;
	}

	/**
	 * Non-static inner class holding a data string and an optional error with title and
	 * description; creating one requires an enclosing RestApi instance.
	 */
	public class RestResponseWrapper {
		public String data = null;
		public RestErrorResponseWrapper error = null;
	}

	public class RestErrorResponseWrapper {
		public String title;
		public String description;
	};
	
	/**
	 * Called on the main thread from onPostExecute, so it may update views. Exceptions it throws
	 * are caught and logged, so they don't stop the progress dialog from closing.
	 */
	public static interface OnCompleteListener {
		public void onComplete(RestApiResponse response);
	}

	/**
	 * Called on the background thread right after a request succeeds, before onComplete, so it
	 * must not touch views. It is not called when the request failed with an IOException.
	 */
	public static interface OnGoingListener {
		public void onGoing(RestApiResponse httpResponse);
	}	
	
	public void removeOnCompleteListener() {
		Log.d(getClass().getName(), "removeOnCompleteListener");
		this.mOnCompleteListener = null;
	}
	
	public void removeOnGoingListener() {
		Log.d(getClass().getName(), "removeOnGoingListener");
		this.mOnGoingListener = null;
	}

	/**
	 * Asks the configured server for its time reference; the reply arrives through the
	 * OnCompleteListener.
	 */
	public void getServerTime() {
		String url = getPath() + "get_timeref.php";
		Log.d("getServerTime", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Targets the given address and port without changing the stored RestApiParams, so it can
	 * query a server before it becomes the configured one.
	 */
	public void getServerTime(String address, String port) {
		String path = "http://"+address+":"+port+RestApiParams.baseURL;
		String url = path + "get_timeref.php";
		Log.d("getServerTime", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getVendutoByDoc(int doc_id) {
		String url = getPath() + "get_venduto_doc.php?doc_id=" + doc_id;
		Log.d("getVendutoByDoc", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * The report requests share one pattern. With start_t 100, end_t 200, client 0 and a reserved
	 * operator, the URL is get_report_categorie.php?start_t=100&end_t=200&reserved=1. The client
	 * parameter is added only when client is greater than 0.
	 */
	public void getVendutoReparto(long start_t, long end_t, int client, OperatorList.Operator currentOperator) {		
		String url = getPath() + "get_report_categorie.php?start_t=" + start_t + "&end_t=" + end_t;
		if (client > 0)
			url += "&client=" + client;
        // currentOperator must not be null, because its reserved field is read unconditionally.
        if (currentOperator.reserved == 1)
            url += "&reserved=" + 1;
		Log.d("getVendutoReparto", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getVendutoProdotto(long start_t, long end_t, int client, OperatorList.Operator currentOperator) {		
		String url = getPath() + "get_report_prodotti.php?start_t=" + start_t + "&end_t=" + end_t;
		if (client > 0)
			url += "&client=" + client;
        if (currentOperator.reserved == 1)
            url += "&reserved=" + 1;
		Log.d("getVendutoProdotto", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getIncasso(long start_t, long end_t, int client, OperatorList.Operator currentOperator) {		
		String url = getPath() + "get_incasso.php?start_t=" + start_t + "&end_t=" + end_t;
		if (client > 0)
			url += "&client=" + client;
        if (currentOperator.reserved == 1)
            url += "&reserved=" + 1;
		Log.d("getIncasso", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getIncassoCoperti(long start_t, long end_t, int client, OperatorList.Operator currentOperator) {		
		String url = getPath() + "get_incasso_coperti.php?start_t=" + start_t + "&end_t=" + end_t;
		if (client > 0)
			url += "&client=" + client;
        if (currentOperator.reserved == 1)
            url += "&reserved=" + 1;
		Log.d("getIncasso", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getPagamenti(long start_t, long end_t, int client, OperatorList.Operator currentOperator) {
		String url = getPath() + "get_report_pagamenti.php?start_t=" + start_t + "&end_t=" + end_t;
		if (client > 0)
			url += "&client=" + client;
        if (currentOperator.reserved == 1)
            url += "&reserved=" + 1;
		Log.d("getIncasso", url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The POS index is sent as the pos query parameter.
	 */
	public void getChiusure(int posIndex) {
		String url = getPath() + "get_chiusure.php?pos=" + posIndex;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getListino() {
		String url = getPath() + "get_listino.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

    public void getBarcodes() {
        String url = getPath() + "get_barcodes.php";
        url = RestUtils.addOptionalParameters(url);
        try {
            new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

	public void getProdotti() {
		String url = getPath() + "get_products.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

    public void getProdotto(long prod_id) {
        String url = getPath() + "get_product.php?id=" + prod_id;
        try {
            new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void getReparto(long _id) {
        String url = getPath() + "get_category.php?id=" + _id;
        try {
            new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

	public void getVarianti() {
		String url = getPath() + "get_variants.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When partial is true, only categories for this node's own index are requested, using
	 * NetworkConfiguration.myOwnIndex(); the optional parameters are appended after that.
	 */
	public void getCategorie(boolean partial) {
		String url;
		if (partial)
			url = getPath() + "get_categories.php?client_index="+NetworkConfiguration.myOwnIndex();
		else
			url = getPath() + "get_categories.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getCoperti() {
		String url = getPath() + "get_coperti.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getServizio() {
		String url = getPath() + "get_servizio.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
	}

	public void getStampanti() {
		String url = getPath() + "get_devices.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getOperatori() {
		String url = getPath() + "get_operators.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getVATs() {
		String url = getPath() + "get_vat.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent as a POST even though it reads data: the body is a JSON array naming the three
	 * preference keys to fetch.
	 */
	public void getVATConfig() {
		String url = getPath() + "get_preferences.php";
		url = RestUtils.addOptionalParameters(url);
		try {            
			new APICall(
					new URL(url),
					"[\"frontend_bill_vat\", \"table_bill_vat\", \"takeaway_bill_vat\"]"
			).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getTenders() {
		String url = getPath() + "get_tenders.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getClienti() {
		String url = getPath() + "get_customers.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getTicketEmitters() {
		String url = getPath() + "get_emitters.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getTickets() {
		String url = getPath() + "get_tickets.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getCliente(long cid) {
		String url = getPath() + "get_customer.php?id="+cid;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getSalesCampaign() {
		String url = getPath() + "get_sales_campaign.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getMenu(long menu_id) {
		String url = getPath() + "get_menu.php?id=" + menu_id;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getMenus() {
		String url = getPath() + "get_menus.php";
		url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getMenuTags() {
		String url = getPath() + "get_menu_tags.php";
		url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void getProductTags() {
		String url = getPath() + "get_product_tags.php";
    	url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is a String and is concatenated into the query as given.
	 */
	public void deleteMenu(String _id) {
		Log.d("deleteMenu", "" + _id);
		try {
			new APICall(new URL(getPath() + "delete_menu.php?id=" + _id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both ids are concatenated into the query string without encoding.
	 */
	public void deleteProductTag(String productid, String tagid) {
		try {
			new APICall(new URL(getPath() + "delete_product_tag.php?productid=" + productid +"&tagid="+tagid)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void deleteProductTags(String productid) {
		try {
			new APICall(new URL(getPath() + "delete_product_tags.php?productid=" + productid)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getTag(long tag_id) {
		String url = getPath() + "get_tag.php?id=" + tag_id;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getNote(long note_id) {
		String url = getPath() + "get_note.php?id=" + note_id;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getNotes() {
		String url = getPath() + "get_notes.php";
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void getTags() {
		String url = getPath() + "get_tags.php";
		url = RestUtils.addOptionalParameters(url);
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void deleteTag(String _id) {
		Log.d("deleteMenu", "" + _id);
		try {
			new APICall(new URL(getPath() + "delete_tag.php?id=" + _id)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The two lists are parallel: the md5 at position n belongs to the path at position n, so
	 * imagesMd5s needs at least as many entries as there are paths. All files are downloaded one
	 * after another by a single task, and each is saved under the same relative path it was
	 * requested with.
	 */
	public void getImageFiles(ArrayList<String> imagesRelativePaths,
							  ArrayList<String> imagesMd5s) {
		ArrayList<URL> itemsUrl = new ArrayList<URL>();
		int n = 0;
		for (String path : imagesRelativePaths) {			
			String md5 = imagesMd5s.get(n);
			URL url;
			try {				
				// appendQueryParameter percent-encodes the path, so slashes and spaces in it reach
				// the server intact.
				Uri uri = Uri.parse(getPath() + "get_image.php?").buildUpon()
					.appendQueryParameter("path", path)
					.build();
				// The md5 parameter is added only when a non-empty hash is known for that image.
				if (md5 != null && md5.length() > 0)
					uri = uri.buildUpon().appendQueryParameter("md5", md5).build();
				url = new URL(uri.toString());
				itemsUrl.add(url);
			} catch (MalformedURLException e) {			
				e.printStackTrace();
			}
			n++;
		}
		// When no URL could be built, no task starts and no listener is called.
		if (itemsUrl.size() > 0)
	    	new APICall(itemsUrl, imagesRelativePaths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");		
	}
	
	public void getNetworkConfiguration() {
    	String url = getPath() + "get_netconf.php";
    	url = RestUtils.addOptionalParameters(url);
        try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
	
	public void getNetworkGroups() {
    	String url = getPath() + "get_netgroups.php";
    	url = RestUtils.addOptionalParameters(url);
        try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}        
    }
	
	/**
	 * The node index is passed only in the query; the request is a GET.
	 */
	public void deleteNode(int node_index) {
		String url = getPath() + "delete_network_node.php";
		url += "?node_index="+node_index;
		
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}      
	}
	
	public void insertNetworkNode(NetworkNode node) {
		String json = new Gson().toJson(node);
		Log.d("new Node", json);
		try {
			new APICall(new URL(getPath() + "new_network_node.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateNetworkNode(ContentValues cv) {
		String json = new Gson().toJson(cv);
		Log.d("update Node", json);
		try {
			new APICall(new URL(getPath() + "update_network_node.php"), json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public void saveServerAddressOnRemote(String address, String port) {
    	String message = "{\"server_ip\":\""+address+"\"";
    	message += ", \"server_port\":\""+port+"\"}";
    	try {
			new APICall(new URL(getPath() + "set_server_ip.php"), message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Requests get_netconf.php on the given address and port without storing them; a reply with a
	 * 2xx status in onComplete shows that the server is reachable.
	 */
	public void testConnection(String address, String port) {        
        String _baseURL = "http://"+address+":"+port+RestApiParams.baseURL;
        String url = _baseURL + "get_netconf.php";
        try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

	public String getServerAddress() {
		return RestApiParams.serverAddress;
	}

	public Integer getServerPort() {
		return RestApiParams.serverPort;
	}

	/**
	 * The address is stored in RestApiParams and in MySqlJdbc before the port is parsed, so both
	 * keep the new address even if the port is invalid.
	 */
	public void setServerAddress(String address, String port) {
		RestApiParams.serverAddress = address;
   	 	// mysql
   	 	MySqlJdbc.getInstance().updateAddress(address);
   	 	
   	 	try {
   	 	    RestApiParams.serverPort = Integer.parseInt(port);
   	 		// Runs after serverPort is updated, so getPath already points at the new server and
   	 		// the notice is sent there.
   	 		saveServerAddressOnRemote(address, port);
   	    } catch (NumberFormatException ex) {
		    	// A port that doesn't parse, such as "abc", falls back to 80, and the server is
		    	// not notified.
		    	RestApiParams.serverPort = 80;
	    }
    }
	
	public void getServerId() {
        String url = getPath() + "get_server_id.php";
        try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

	/**
	 * The table name is passed unencoded in the query.
	 */
	public void getTable(String table_name) {
		String url = getPath() + "get_table.php?table="+table_name;
		try {
			new APICall(new URL(url)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * The local table is read and converted synchronously on the calling thread, before the task
	 * starts. The whole snapshot is then posted, replacing the server's table of the same name.
	 */
	public void replaceTable(String table_name) {
    	try {
    		String url = getPath() + "set_table.php?table="+table_name;
			new APICall(new URL(url), jsonFromTable(table_name)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * The settings apply to the next requests started; after a task finishes, resetProgressDialog
	 * turns the dialog off again.
	 */
	public void setProgressDialog(String title, String msg) {
		showProgress = true;
		label1 = title;
		label2 = msg;
	}
	
	/**
	 * The resource ids are resolved right away through the shared context, which must still be
	 * alive; otherwise get() returns null and this throws NullPointerException.
	 */
	public void setProgressDialog(int title, int msg) {
		showProgress = true;
		label1 = context.get().getString(title);
		label2 = context.get().getString(msg);
	}
	
	/**
	 * label2 is left as is; the next setProgressDialog call overwrites both labels.
	 */
	public void resetProgressDialog() {
		showProgress = false;
		label1 = null;
	}
	
	/**
	 * One request per instance; an AsyncTask can be executed only once. It reads the outer
	 * instance's progress settings in onPreExecute and the listeners later, so it runs with
	 * whatever those fields hold at each of those moments.
	 */
	private class APICall extends AsyncTask<String, Void, RestApiResponse> {
		
		URL apiUrl;
		ArrayList<URL> apiUrlList = null;
		String messageBody;
		private ProgressDialog progressDialog;
		String filePath;
		ArrayList<String> filePaths = null;		
		private boolean binary = false;
		/**
		 * Shadows the outer class's method field; the branch in doInBackground reads this one.
		 */
		int method = METHOD_GET;
		
		public APICall(URL url) {
			apiUrl = url;
			method = METHOD_GET;
		}

		/**
		 * Any constructor that takes a message body makes the request a POST.
		 */
		public APICall(URL url, String message) {
			apiUrl = url;
			messageBody = message;
			method = METHOD_POST;
		}
		
		/**
		 * With binaryGet false this behaves like a plain GET, and localfilepath is ignored.
		 */
		public APICall(URL url, boolean binaryGet, String localfilepath) {
			apiUrl = url;
			filePath = localfilepath;
			method = METHOD_GET;
			binary = binaryGet;
		}
		
		/**
		 * Method stays GET, but doInBackground checks apiUrlList first, so this list of downloads
		 * always takes priority.
		 */
		public APICall(ArrayList<URL> apiUrlList, ArrayList<String> filePaths) {
			this.apiUrlList = apiUrlList;
			binary = true;
			this.filePaths = filePaths;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work. ProgressDialog.show needs a
			// context that can show dialogs; the dialog is indeterminate.
			if (showProgress) {
				progressDialog = ProgressDialog.show(context.get(), label1, label2, true);
			}
		}

		@Override
		protected RestApiResponse doInBackground(String... params) {
			RestApiResponse out = null;
			try {
	    		if (apiUrlList != null) {
	    			for (int i=0; i< apiUrlList.size(); i++) {
	    				// Each download overwrites out, so only the last file's response is
	    				// returned. An exception stops the remaining downloads.
	    				out = execBinaryGet(apiUrlList.get(i), filePaths.get(i));
	    			}
	    		}
	    		else if (method == METHOD_GET) {
		        	if (binary)
		        		out = execBinaryGet(apiUrl, filePath);
		        	else
		        		out = execGet(apiUrl);
	        	}
	        	else
	        		out = execPost(apiUrl, messageBody);
	        	// Reached only when every call above succeeded.
	        	if (mOnGoingListener != null)
	        		mOnGoingListener.onGoing(out);
	         } catch (IOException e) {
	        	out = new RestApiResponse(500, e.getMessage());
	        	e.printStackTrace();
	         }
			return out;
		}

		@Override
		protected void onPostExecute(RestApiResponse resp) {
			if (mOnCompleteListener != null) {
				try {
					mOnCompleteListener.onComplete(resp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(this.getClass().getName(), "mOnCompleteListener null");
			}
			// The dialog is closed whether or not the listener succeeded, since listener
			// exceptions were caught above.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Clears showProgress for the whole RestApi instance, not just for this task.
			resetProgressDialog();
		}
	}

	/**
	 * Turns every row of a local SQLite table into a JSON object keyed by column name, with all
	 * values as strings. A row with id 3 and a null name becomes {"id":"3","name":""}. It returns
	 * null if reading any column throws. Static.dataBase must be open before this is called.
	 */
	public static String jsonFromTable(String table_name) {

		String query = "SELECT  * FROM " + table_name;
		Cursor c = Static.dataBase.rawQuery(query, null);
		JSONArray jsonArray = new JSONArray();

		// On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and the result is "[]".
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			int totalColumn = c.getColumnCount();
			JSONObject rowObject = new JSONObject();
			for (int i = 0; i < totalColumn; i++) {
				if (c.getColumnName(i) != null) {
					try {
						// getString reports SQL NULL as null; those values are written as empty
						// strings so every column key appears in every row.
						if (c.getString(i) != null) {
							rowObject.put(c.getColumnName(i), c.getString(i));
						} else {
							rowObject.put(c.getColumnName(i), "");
						}
					} catch (Exception e) {
						return null;
					}
				}
			}
			jsonArray.put(rowObject);
			c.moveToNext();
		}
		c.close();
		return jsonArray.toString();
	}
	
	/**
	 * Builds {"counters":[{"name":...,"value":...}, ...]} with numeric values. The order of the
	 * entries follows HashMap iteration and is not fixed. An empty map sends an empty counters
	 * array.
	 */
	public void setCounters(HashMap<String,Integer> countersHashMap) {
		JsonObject jsonObject = new JsonObject();
		JsonArray jsonArray = new JsonArray();
		for (Map.Entry<String, Integer> e : countersHashMap.entrySet()) {
			JsonObject jo = new JsonObject();
			jo.addProperty("name", e.getKey());
			jo.addProperty("value", e.getValue());
			jsonArray.add(jo);
		}
		jsonObject.add("counters", jsonArray);
		String jsonString = jsonObject.toString();
		try {
			new APICall(new URL(getPath() + "set_counters.php"), jsonString).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns without sending any request or calling any listener.
	 */
	public void getBills(int posIndex) {
	}
    
}
