/*
 * Pulls the point-of-sale master data from the server into the local SQLite database through a
 * fixed chain of REST calls, where each step is started only from the completion handler of the
 * step before it. performSync can fetch the server machine id and open a dialog, then starts the
 * chain at categories. Each syncX method registers two handlers: a data handler that passes the
 * response body to the matching parseX method, and a completion handler that, on HTTP 200, usually
 * advances the progress counter and calls the next step, or on any other code calls syncError,
 * which ends the chain. The parse methods deserialize with Gson or org.json into the nested holder
 * classes and rewrite whole tables in Static.dataBase, suspending each table's log trigger around
 * the transaction. The last step either syncs images or calls finalizeProgress, which notifies the
 * OnProgressUpdate listener and dismisses the dialog.
 */
package com.ixvibex.pos.admin;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.network.NetworkGroup;
import com.ixvibex.pos.admin.network.NetworkNode;
import com.ixvibex.pos.happy_hour.HappyHours;
import com.ixvibex.pos.httpd.rest.RestApi;
import com.ixvibex.pos.httpd.rest.RestApi.OnCompleteListener;
import com.ixvibex.pos.httpd.rest.RestApi.OnGoingListener;
import com.ixvibex.pos.httpd.rest.RestApiResponse;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.service.Server;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.FileInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-run state shared by every step of the chain: the context for toasts and dialogs,
 * the two option flags, the optional progress listener, the dialog opened by performSync and the
 * running step counter.
 */
public class DBSynchronization {

	/**
	 * Used only by the error log in parseSalesCampaign.
	 */
	private static final String LOG_TAG = DBSynchronization.class.getSimpleName();

	/**
	 * Context read by performSync, syncError, getImageList and syncImages. The chain steps use the
	 * context passed from step to step instead. Only the two constructors that take a context set
	 * this field.
	 */
	Context ctx;

	/**
	 * When true, every chain step asks its own RestApi call for a progress dialog with the sync
	 * and wait strings. This is separate from the single dialog that performSync opens when its
	 * argument is true.
	 */
	private boolean showProgress = false;

	/**
	 * Only the three-argument constructor sets this. At the end of the chain it decides whether
	 * syncImages runs before the progress is finalized.
	 */
	private boolean syncImages = false;
	
	/**
	 * Leaves ctx null and both flags false. performSync, syncError and syncImages all read ctx, so
	 * an instance built this way needs a constructor that sets it before it can run a full sync.
	 */
	public DBSynchronization(){
		
	}
	
	/**
	 * Sets the context and the per-step dialog flag; image syncing stays off.
	 */
	public DBSynchronization(Context context, boolean progress){
		ctx = context;
		showProgress = progress;
	}
	
	/**
	 * The only constructor that can enable the image pass that ends the chain.
	 */
	public DBSynchronization(Context context, boolean progress, boolean allImages){
		ctx = context;
		showProgress = progress;
		syncImages = allImages;
	}
	
	/**
	 * Optional listener. When it is null, stepProgress and finalizeProgress skip their
	 * notifications and the sync still runs.
	 */
	private OnProgressUpdate mOnProgressUpdate;
	/**
	 * progressUpdate receives the running step number from stepProgress, starting at 1.
	 * progressFinalize is called from finalizeProgress, both when the chain ends normally and when
	 * a step fails.
	 */
	public interface OnProgressUpdate {
		public void progressUpdate(int progress);
		public void progressFinalize();
	}
	/**
	 * Dialog opened by performSync. finalizeProgress dismisses it and sets it back to null, so a
	 * second finalize call finds nothing to dismiss.
	 */
	ProgressDialog syncProgress = null;
	/**
	 * Next value that stepProgress reports. It is only ever incremented, so a second sync on the
	 * same instance keeps counting from where the first one stopped.
	 */
	int progressStep = 1;
	
	/**
	 * Entry point of a full sync. The progressDialog argument controls only the one dialog stored
	 * in syncProgress; the per-step dialogs depend on showProgress instead.
	 */
	public void performSync(boolean progressDialog){
		

		// In client-server mode the server id request runs on its own RestApi instance and nothing
		// waits for it, so the category sync below starts at once, whether or not the id has
		// arrived.
		if (Static.Configs.clientserver) {
			RestApi api = new RestApi(ctx);
			api.setOnCompleteListener(new OnCompleteListener() {
				@Override
				public void onComplete(RestApiResponse response) {
					// The machine id is stored only for a 200 response with a non-empty body. Any
					// other outcome leaves Server.machineId as it was.
					if (response.code == 200 && !response.response.equals("")) {
						Server.getInstance();
						Server.machineId = response.response;
					}
				}
			});
			api.getServerId();
		}
		
		// The final true makes the dialog indeterminate; it shows no percentage, only the sync and
		// wait strings.
		if(progressDialog){
			syncProgress = ProgressDialog.show(ctx, ctx.getString(R.string.sync), ctx.getString(R.string.wait), true);
		}
		// The first link in the chain. Every later step is started from a completion handler, so
		// this call returns before any data has been written.
		syncCategorie(ctx);
	}

	/**
	 * Sync categories.
	 */
	public void syncCategorie(final Context context) {
		Log.d("syncCategorie", "start");
		// Each step builds a fresh RestApi, because its listeners belong to that one call. Reusing
		// an instance would mix the handlers of two steps.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		// The data handler checks only that the body is non-null before parsing. The later steps
		// check for HTTP 200 here instead.
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.response != null){
					parseCategorie(response.response);
				}
			}
		});
		// On 200 the counter advances and products are fetched next. On any other code syncError
		// finalizes the progress and shows a toast, and because no next step is called the rest of
		// the chain never runs.
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncProdotti(context);
				} else {
					syncError();
				}
			}
		});
		api.getCategorie(Customization.separateCategories);
	}

	// SERVIZI REST

	/**
	 * Sync products.
	 */
	public void syncProdotti(final Context context) {
		Log.d("syncProdotti", "start");
		// Second step: products are parsed into the product table, then barcodes follow on
		// success.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		// parseProducts drops and recreates the product table only after the JSON has parsed into
		// a non-null array, so a null body or bad JSON leaves the previous products in place.
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.response != null){
					parseProducts(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					// Barcodes come after products because each barcode row stores a
					// barcode_product_id.
					syncBarcodes(context);
				} else {
					syncError();
				}
			}
		});
		api.getProdotti();
	}


	/**
	  * Sync barcodes.
	  */
	public void syncBarcodes(final Context context) {
		Log.d("syncBarcodes", "start");
		// Third step: barcodes are written through parseBarcodes, then the chain moves to
		// variants.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				// The body is parsed only for a 200 code. A failing call therefore never reaches
				// parseBarcodes, which would otherwise drop the barcode table first.
				if(response.code == 200)
					parseBarcodes(response.response);
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncVarianti(context);
				} else {
					syncError();
				}
			}
		});
		api.getBarcodes();
	}
	
	/**
	 * Fourth step: variants and their category and product links are written by parseVariants. On
	 * success the chain goes straight to returnables without advancing the progress counter.
	 */
	public void syncVarianti(final Context context) {
		Log.d("syncVarianti", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseVariants(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncVuoti(context);
				} else {
					syncError();
				}
			}
		});
		api.getVarianti();
	}
	
	/**
	 * Fifth step: the getReturnables call is parsed by parseVuoti into the returnable table, then
	 * cover charges follow. The counter does not advance here.
	 */
	public void syncVuoti(final Context context) {
		Log.d("syncVuoti", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseVuoti(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncCoperti(context);
				} else {
					syncError();
				}
			}
		});
		api.getReturnables();
	}

	/**
	 * Sixth step: the cover-charge configuration is written by parseCoperti, then the counter
	 * advances and the service charge is fetched.
	 */
	public void syncCoperti(final Context context) {
		Log.d("syncCoperti", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseCoperti(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncServiceCharge(context);
				} else {
					syncError();
				}
			}
		});
		api.getCoperti();
	}

	/**
	 * Seventh step: parseServiceCharge writes config_taxes and also copies the values into
	 * Static.Configs, then printers follow without a counter step.
	 */
	public void syncServiceCharge(final Context context) {
		Log.d("syncServiceCharge", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseServiceCharge(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncStampanti(context);
				} else {
					syncError();
				}
			}
		});
		api.getServizio();
	}

	/**
	 * Sync printers.
	 */
	public void syncStampanti(final Context context) {
		Log.d("syncStampanti", "start");
		// Eighth step: printers from the server replace the local rows of the matching device
		// types, then operators follow.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parsePrinters(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncOperatori(context);
				} else {
					syncError();
				}
			}
		});
		api.getStampanti();
	}
	
	/**
	 * Sync operators.
	 */
	public void syncOperatori(final Context context) {
		Log.d("syncOperatori", "start");
		// Ninth step: the operator table is rebuilt by parseOperatori, then the counter advances
		// and clients are fetched.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseOperatori(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncClienti(context);
				} else {
					syncError();
				}
			}
		});
		api.getOperatori();
	}
	
	/**
	 * Sync clients.
	 */
	public void syncClienti(final Context context) {
		Log.d("syncClienti", "start");
		// Tenth step: the customer table is rebuilt by parseClienti, then ticket emitters follow.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseClienti(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncTicketEmitters(context);
				} else {
					syncError();
				}
			}
		});
		api.getClienti();
	}
	
	/**
	 * Sync ticket emitters.
	 */
	public void syncTicketEmitters(final Context context) {
		Log.d("syncTicketEmitters", "start");
		// Eleventh step: parseTicketEmitters drops and recreates both the ticket_emitter table and
		// the ticket table. It must therefore run before syncTickets, which only inserts into the
		// fresh ticket table.
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseTicketEmitters(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncTickets(context);
				} else {
					syncError();
				}
			}
		});
		api.getTicketEmitters();
	}

	/**
	 * Twelfth step: tickets are appended to the ticket table that the previous step emptied. VAT
	 * groups follow without a counter step.
	 */
	public void syncTickets(final Context context) {
		Log.d("syncTickets", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseTickets(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncVATs(context);
				} else {
					syncError();
				}
			}
		});
		api.getTickets();
	}

	/**
	 * Thirteenth step: parseVATs replaces vat_group inside one transaction, then the VAT
	 * preferences follow.
	 */
	public void syncVATs(final Context context) {
		Log.d("syncVATs", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseVATs(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncVatConfigs(context);
				} else {
					syncError();
				}
			}
		});
		api.getVATs();
	}
	
	/**
	 * Fourteenth step: these preferences go to PosPreferences and Static.Configs, not to a table.
	 * On success the counter advances and tenders follow.
	 */
	public void syncVatConfigs(final Context context) {
		Log.d("syncVatConfigs", "start");
		RestApi api = new RestApi(context);
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseVATConfigs(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncTenders(context);
				} else {
					syncError();
				}
			}
		});
		api.getVATConfig();
	}

	/**
	 * Fifteenth step: payment types are written to pagamenti by parseTenders, then menus follow
	 * without a counter step.
	 */
	public void syncTenders(final Context context) {
		Log.d("syncTenders", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseTenders(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					syncMenu(context);
				} else {
					syncError();
				}
			}
		});
		api.getTenders();
	}
	
	/**
	 * Sixteenth step: the menu table is rebuilt, then the menu-to-tag links are fetched.
	 */
	public void syncMenu(final Context context) {
		Log.d("syncMenu", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseMenu(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncMenuTags(context);
				} else {
					syncError();
				}
			}
		});
		api.getMenus();
	}
	
	/**
	 * Seventeenth step: the menu_tags link table is rebuilt, then the product-to-tag links follow.
	 */
	public void syncMenuTags(final Context context) {
		Log.d("syncMenuTags", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseMenuTags(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncProductTags(context);
				} else {
					syncError();
				}
			}
		});
		api.getMenuTags();
	}
	
	/**
	 * Eighteenth step: product_tags is rebuilt by parseProductTags, then the tag names themselves
	 * are fetched.
	 */
	public void syncProductTags(final Context context) {
		Log.d("syncMenuTags", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseProductTags(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncTags(context);
				} else {
					syncError();
				}
			}
		});
		api.getProductTags();
	}
	
	/**
	 * Nineteenth step: the tags table is rebuilt, then notes follow.
	 */
	public void syncTags(final Context context) {
		Log.d("syncTags", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseTags(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncNotes(context);
				} else {
					syncError();
				}
			}
		});
		api.getTags();
	}

	/**
	 * Twentieth step: parseNotes recreates the note table with its own inline schema. On success
	 * the chain hands over to the generic multi-table sync for happy hours.
	 */
	public void syncNotes(final Context context) {
		Log.d("syncNotes", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseNotes(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				if (response.code == 200){
					stepProgress();
					syncHappyHours(context);
				} else {
					syncError();
				}
			}
		});
		api.getNotes();
	}
	
	/**
	 * Cursor over a fixed list of table names, used by syncTable to fetch one table per request.
	 * setTables must be called with a non-empty array before get or next, because both read the
	 * array directly.
	 */
	public static class Tables {
		String tables[];
		/**
		 * Starts on the first name; only next moves it forward, and there is no way back to the
		 * start.
		 */
		int index = 0;
		
		public void setTables(String[] tabs){
			tables = tabs;
		}
		
		/**
		 * Advances only while a later name exists. With four names the index goes 0→1→2→3 across
		 * three calls returning true, and the fourth call returns false and leaves the index on 3.
		 */
		public boolean next(){
			if(index < tables.length-1){
				index++;
				return true;
			} else
				return false;
		}
		
		/**
		 * Returns the current name. syncTable calls it both in the data handler and for the
		 * request, so both see the same table for one round.
		 */
		public String get(){
			return tables[index];
		}
	}
	
	/**
	 * Continuation that syncTable runs once every table in its Tables has been fetched
	 * successfully.
	 */
	public interface NextSyncExecutor{
		public void onNextSync(final Context context);
	}
	
	/**
	 * Fetches the table named by tables.get(), inserts its rows with tableFromJson, and then calls
	 * itself for the next name. The chain advances through the completion handler, one request at
	 * a time, until next() returns false and nextSyncExecutor takes over.
	 */
	public void syncTable(final Context context,
						  final Tables tables,
						  final NextSyncExecutor nextSyncExecutor){
		Log.d("syncTable "+tables.get(), "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					// tableFromJson only inserts; it never clears the table. Emptying the target
					// tables is left to the caller, as syncHappyHours does before starting.
					tableFromJson(tables.get(), response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				// The counter advances before the code is checked, so a failing table still
				// reports one step before syncError ends the chain.
				stepProgress();
				if(response.code == 200){
					// Each recursive call shares the same Tables instance, so the index moved by
					// next() here decides which table the next request and its data handler use.
					if(tables.next())
						syncTable(context, tables, nextSyncExecutor);
					else
						nextSyncExecutor.onNextSync(context);
				} else {
					syncError();
				}
			}
		});
		api.getTable(tables.get());
	}
	
	/**
	 * Refreshes the four happy-hour tables in the listed order through syncTable, then reloads the
	 * HappyHours data and continues with sales campaigns.
	 */
	public void syncHappyHours(final Context context){
		Tables tables = new Tables();
		tables.setTables(new String[]{"happy_hour","hh_campaign","hh_categories","hh_products"});
		// All four tables are emptied before the first request is sent. A failure partway through
		// therefore leaves the tables that were not yet fetched empty.
		Static.dataBase.delete("happy_hour", null, null);
		Static.dataBase.delete("hh_campaign", null, null);
		Static.dataBase.delete("hh_categories", null, null);
		Static.dataBase.delete("hh_products", null, null);
		syncTable(context, tables, new NextSyncExecutor() {
			@Override
			public void onNextSync(Context context) {
				// The reload happens only after the last table has been inserted, so it reads the
				// complete new data.
				HappyHours.reload();
				syncSalesCampaigns(context);
			}
		});
	}
	
	/**
	 * Twenty-first step: parseSalesCampaign writes the campaign configuration and the campaigns
	 * with their product and category links. The counter is advanced before the code check and
	 * again on success, so a successful call moves it by two.
	 */
	public void syncSalesCampaigns(final Context context) {
		Log.d("syncSalesCampaigns", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));
		
		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseSalesCampaign(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				stepProgress();
				if (response.code == 200){
					stepProgress();
					syncNetworkGroups(context);
				} else {
					syncError();
				}
			}
		});
		api.getSalesCampaign();
	}

	@SuppressWarnings("unused")
	public class SerializedNetworkGroups {
		public String _id;
		public String name;
	}

	/**
	 * Twenty-second step: the network groups replace network_groups_config, but only when the
	 * response has at least one group. Like the previous step, the counter is advanced before the
	 * code check and again on success.
	 */
	public void syncNetworkGroups(final Context context) {
		Log.d("syncSalesCampaigns", "start");
		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));

		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseNetworkGroups(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				stepProgress();
				if (response.code == 200){
					stepProgress();
					syncProgrammazionePrintf(context);
				} else {
					syncError();
				}
			}
		});
		api.getNetworkGroups();
	}

	/**
	 * Last step of the chain. It fetches the print programming for this node's network group and
	 * then either syncs images or finalizes. The decision depends on syncImages in both branches
	 * below.
	 */
	public void syncProgrammazionePrintf(final Context context) {
		Log.d("syncProgrPrintf", "start");

		NetworkNode myself = NetworkConfiguration.myself();
		// A missing local node, or a node_group_id of -1, skips the request but still advances the
		// counter and ends the chain the same way as a successful fetch.
		if(myself == null || myself.node_group_id == -1) {
			stepProgress();
			if(syncImages)
				syncImages();
			else
				finalizeProgress();
			return;
		}

		RestApi api = new RestApi(context);
		if (showProgress)
			api.setProgressDialog(context.getString(R.string.sync), context.getString(R.string.wait));

		api.setOnGoingListener(new OnGoingListener() {
			@Override
			public void onGoing(RestApiResponse response) {
				if(response.code == 200){
					parseProgrammazionePrintF(response.response);
				}
			}
		});
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
				stepProgress();
				if (response.code == 200){
					if(syncImages)
						syncImages();
					else
						finalizeProgress();
				} else {
					syncError();
				}
			}
		});
		// The request is scoped to this node's group id, which the check above guarantees is
		// present.
		api.getProgrammazionePrintF(myself.node_group_id);
	}

	/**
	 * Gson fills these holders by matching field names to the JSON keys, so renaming a field
	 * silently stops it from being filled. Values are kept as strings and stored through
	 * ContentValues as text.
	 */
	class SerializedNotes {
		String _id;
		String note_text;
	}
	
	class SerializedTags {
		String _id;
		String tags_name;
	}
	
	/**
	 * Contains Ticket serialized info for parsing.
	 */
	class SerializedTicket {
		/**
		 * Read by parseTickets. ticket_emitter_id links each ticket to a row that
		 * parseTicketEmitters inserted earlier in the chain.
		 */
		String _id;
		String ticket_emitter_id;
		String ticket_name;
		String ticket_value;
		String ticket_notes;
		String ticket_deleted;
	}

	/**
	 * Contains TicketEmitter serialized info for parsing.
	 */
	class SerializedTicketEmitter {
		/**
		 * Read by parseTicketEmitters. Every field is copied into ticket_emitter under the column
		 * of the same name.
		 */
		String _id;
		String customer_name;
		String customer_cod_fisc;
		String customer_p_iva;
		String customer_address_city;
		String customer_address_prov;
		String customer_address_street;
		String customer_address_zip;
		String customer_email;
		String customer_phone;
		String customer_vat;
		String customer_sconto;
	}
	
	class SerializedCliente{
		/**
		 * Read by parseClienti. Every field is copied into customer under the column of the same
		 * name, with _id becoming the row id.
		 */
		String _id;
		String customer_name;
		String customer_type;
		String customer_code;
		String customer_vat;		
		String customer_cod_fisc;
		String customer_p_iva;
		String customer_address_city;
		String customer_delivery_address_city;
		String customer_address_prov;
		String customer_address_street;
		String customer_delivery_address_street;
		String customer_address_zip;
		String customer_email;
		String customer_phone;
		String customer_additional_line1;
		String customer_additional_line2;
		String customer_additional_line3;
		String customer_additional_line4;
		String customer_additional_line5;
		String customer_vat_index;
		String customer_enabled;
		String customer_unpaid_limit;
		String customer_sconto;
		String customer_listino;
		String customer_active;
		String customer_gyb_code;
		String customer_gyb_id;
		String customer_pec;
		String customer_destination_code;
		String customer_address_country;
		String customer_first_name;
		String customer_family_name;
	}
	
	/**
	 * Public payment-type holder used by parseTenders. Because it is a non-static inner class,
	 * code outside this class obtains instances through getTender.
	 */
	public class Tender{
		public int pagamento_id;
		public String pagamento_descrizione;
		public int pagamento_abilita_resto;
		public int pagamento_apri_cassetto;
		public int pagamento_buoni_pasto;
		public int pagamento_credito;
		public int pagamento_importo_obbligatorio;
		public int pagamento_non_riscosso;
		public int pagamento_somma_cassa;
		public int pagamento_procedura;
		public int pagamento_active;
		/**
		 * Stays 0 unless the JSON carries an _id. parseTenders does not write it to the table.
		 */
		public long _id = 0;		
	}
	
	/**
	 * Creates a Tender bound to this instance, which the inner class needs as its enclosing
	 * object.
	 */
	public Tender getTender(){
		return new Tender();
	}
	
	class SerializedProduct {
        /**
         * Gson maps each JSON key to the field of the same name. parseProducts copies most of
         * these into the product table, including the cost columns for six price tiers (t1 to t6).
         */
        String _id;
        String product_code;
        String product_name;
        String product_descr;
        String product_long_desc;
        String product_img_url;
        String product_category;
        String product_vat_index_1;
        String product_vat_index_2;
        String product_vat_index_3;
        String product_cost1;
        String product_cost2;
        String product_cost3;
        String product_cost4;
        String product_cost_takeaway;
        String product_availability;
        String product_printers;
        String product_color;
        String product_credits;
        String product_enabled;
        String product_visible;
        String product_open_variant;
        String product_open_size;
        String product_open_note;
        String product_secondary_name;
        String product_alternative_name;
        String product_quantity_sale;
        String product_printer_out;
        String product_secondary_printer_out;
        String product_additional_printer_out;
        String product_secondary_printers;
        String product_cost1_t1;
        String product_cost2_t1;
        String product_cost3_t1;
        String product_cost4_t1;
        String product_cost1_t2;
        String product_cost2_t2;
        String product_cost3_t2;
        String product_cost4_t2;
        String product_cost1_t3;
        String product_cost2_t3;
        String product_cost3_t3;
        String product_cost4_t3;
        String product_cost1_t4;
        String product_cost2_t4;
        String product_cost3_t4;
        String product_cost4_t4;
        String product_cost1_t5;
        String product_cost2_t5;
        String product_cost3_t5;
        String product_cost4_t5;
        String product_cost1_t6;
        String product_cost2_t6;
        String product_cost3_t6;
        String product_cost4_t6;
        String product_t1_name;
        String product_t2_name;
        String product_t3_name;
        String product_t4_name;
        String product_t5_name;
        String product_t6_name;
        String product_returnable;
        String product_is_bundle;
        String product_active;
	}

	class SerializedMenu{
		/**
		 * Read by parseMenu. Each field is copied into the menu table under the column of the same
		 * name.
		 */
		String _id;
		String menu_name;
		String menu_price_1;
		String menu_price_2;
		String menu_price_3;
		String menu_price_4;
		String menu_vat;
		String menu_coperto;
		String menu_deleted;
		String menu_id;
	}

	class SerializedMenuTags{
		/**
		 * Read by parseMenuTags. Each row links a menu to a tag, with a position and an optional
		 * flag.
		 */
		public String _id;
		public String menu_tags_menu_id;
		public String menu_tags_tag_id;
		public String menu_tags_position;
		public String menu_tags_optional;
	}	
	
	class SerializedProductTags{
		/**
		 * Read by parseProductTags. Each row links a product to a tag.
		 */
		public String _id;
		public String product_tags_product_id;
		public String product_tags_tag_id;
	}

	class SerializedPreference{
		/**
		 * Read by parseVATConfigs, which looks only at preference_name and preference_integer.
		 */
		public String _id;
		public String preference_group;
		public String preference_modifiable;
		public String preference_type;
		public String preference_name;
		public String preference_string;
		public String preference_integer;
		public String preference_float;
		public String preference_integer_range_min;
		public String preference_integer_range_max;
		public String preference_float_range_min;
		public String preference_float_range_max;
	}	
		
    class SerializedTimeSlot {
	    /**
	     * Read by parseTimeSlots.
	     */
	    String time_slot_of_day_index;
	    String time_slot_of_day_name;
	    String time_slot_of_day_start;
	    String time_slot_of_day_stop;
    }
    
	/**
	 * Public holder for one category row read by parseCategorie. category_provision is not a
	 * column: it is a semicolon-separated list that becomes rows of category_provision.
	 */
	public class SerializedCategory {
		public String _id;
		public String category_name;
		public String category_secondary_name;
		public String category_index;
		public String category_father_id;
		public String category_prod_unit_id;
		public String category_vat_index;
		public String category_vat_index_2;
		public String category_vat_index_3;
		public String category_default_output;
		public String category_secondary_default_output;
		public String category_default_price;
		public String category_max_price;
		public String category_img_url;
		public String category_default_printers;
		public String category_secondary_default_printers;
		public String category_default_color;
		public String category_enabled;
		public String category_visible;
		public String category_open_variant;
		public String category_ticketing;
		public String category_active;
		public String category_open_note;
		public String category_provision;
	}

	class SerializedOperator{
		/**
		 * Read by parseOperatori. Every field is copied into the operator table under the column
		 * of the same name, with _id becoming the row id.
		 */
		String _id;
		String operator_name;
		String operator_code;
		String operator_ibutton_id;
		String operator_nfc_id;
		String operator_annulla_conto;
		String operator_cambio_prezzo;
		String operator_cambio_quantita;
		String operator_sconti_maggiorazioni;
		String operator_resi;
		String operator_statistiche;
		String operator_chiusura_cassa;
		String operator_gobd_tse_export;
		String operator_empty_the_cash_drawer;
		String operator_chiusura_conti;
		String operator_modifica_archivi;
		String operator_estratto_conto;
		String operator_funzioni_cassa;
		String operator_pagine_categorie;
		String operator_selezione_tavoli;
		String operator_ordinamento_prodotti;
		String operator_ordinamento_categorie;
		String operator_orientamento_tablet;
		String operator_numero_reparti;
		String operator_preconto_esci;
		String operator_stampa_spostamento_tavolo;
		String operator_mostra_tavoli_da_servire;
		String operator_mostra_tavoli_serviti;
		String operator_mostra_tavoli_con_preconto;
		String operator_mostra_tempo_tavoli;
		String operator_mostra_portta_tavoli;
		String operator_permetti_ordinamento_tavoli;
		String operator_permetti_ordinamento_tempi;
		String operator_permetti_invio_senza_stampa;
		String operator_storno_gift;
		String operator_storno_personal;
		String operator_storno_broken;
		String operator_storno_reklamation;
		String operator_daily_report;
		String operator_own_daily_report;
		String operator_deposito;
		String operator_prelievo;
		String operator_voucher_cash;
		String operator_voucher_sell;
		String operator_riapertura_conto;
		String operator_ristampa_ultimo_scontrino;

		String operator_active;
		String operator_eliminazione_articoli;
		String operator_permetti_cambio_listino;

		String operator_open_turn_operator;
		String operator_open_turn_everyone;
		String operator_close_turn_operator;
		String operator_close_turn_everyone;
		String operator_withdraw_from_pos_operator;
		String operator_withdraw_from_pos_everyone;
		String operator_deposit_in_pos_operator;
		String operator_deposit_in_pos_everyone;
		String operator_transfer_wallet_operator;
		String operator_transfer_wallet_everyone;
		String operator_transfer_bills_operator;
		String operator_transfer_bills_everyone;
		String operator_commission;
	}
		
	/**
	 * Variant holder read by parseVariants. The JSON keys are the short field names (name, code,
	 * cost_plus, and so on), which the parser stores under variant_ columns. var_cat and var_prod
	 * hold the category and product ids this variant applies to.
	 */
	class Variante{
		int color;
		int type;
		
		public int _id = 0;
		public String name = null;
		public int code = 0;
		public String secondary_name = null;
		/**
		 * Five slots, but parseVariants reads only indexes 0 to 3 of both cost arrays.
		 */
		public float[] cost_plus = { 0, 0, 0, 0, 0 };
		float[] cost_minus = {0, 0, 0, 0, 0};
		List<Integer> var_cat = new ArrayList<Integer>();
		List<Integer> var_prod = new ArrayList<Integer>();
	}
		
	/**
	 * Returnable holder read by parseVuoti. Its short field names map to returnable_ columns, with
	 * cost[0] to cost[3] stored as returnable_cost_1 to returnable_cost_4.
	 */
	class Vuoto{
		int color;
		int type;
		int vat;
		
		public int _id = 0;
		public String name = null;
		public int code = 0;
		public String secondary_name = null;
		public float[] cost = {0, 0, 0, 0};						
	}
	
	/**
	 * Printer holder read by parsePrinters. The local row id is stored as _id + 10.
	 */
	class Stampante{
		public int _id;
		public int device_index;
		public int device_enabled;
		public String device_name;
		public int device_type;
		public int device_connection_type;
		public String device_address;
		public int device_port;
		public int device_beep;
		public int device_printer_width;
		public int device_printer_char;
		public String device_secondary_address;
	}

	/**
	 * One config_taxes row. parseServiceCharge also copies these fields into Static.Configs,
	 * turning the int flags into booleans by comparing them with 1.
	 */
	class Servizio{
		public String config_taxes_service_charge_label;
		public int config_taxes_service_charge_include_vat_free;
		public double config_taxes_service_charge_rate;
		public int config_taxes_service_charge_taxable;
		public int config_taxes_service_charge_automatic;
		public String config_taxes_excluded_tax_label;
		public int config_taxes_vat_exclusive;
		public int config_taxes_vat_discount_management;
	}
	
	/**
	 * One coperti_config row, with four prices and a VAT index.
	 */
	class Coperto{
		public String coperti_config_description;
		public int coperti_config_enabled;
		public double coperti_config_price1;
		public double coperti_config_price2;
		public double coperti_config_price3;
		public double coperti_config_price4;
		public int coperti_config_vat_index;
	}

	class SerializedBarcode {
		/**
		 * The _id is parsed but not stored: parseBarcodes lets the barcode table assign new row
		 * ids.
		 */
		String _id;
		String barcode_product_id;
		String barcode_code;
	}

	class VAT {
		/**
		 * The JSON keys vat_index, vat_value and vat_descriptor are stored as vat_group_index,
		 * vat_group_vatvalue and vat_group_vatdescriptor.
		 */
		public int vat_index;
		public int vat_value;
		public String vat_descriptor;
	}
	

	
	/**
	 * Generic importer used by syncTable. It expects a JSON array of flat objects and inserts one
	 * row per object, using each key as a column name. For example, [{"a":1,"b":"x"}] inserts a
	 * single row with a="1" and b="x". Returns false only when the text is not such an array; a
	 * row that fails to insert does not change the result.
	 */
	public static boolean tableFromJson(String table_name, String json){
		try{
			ContentValues values = new ContentValues();
			JSONArray cats = new JSONArray(json);
			for (int i=0; i < cats.length(); i++) {
		        JSONObject object = cats.getJSONObject(i);

		        Iterator<String> iter = object.keys();
		        while (iter.hasNext()){
		            String key = iter.next();
		            // optString turns every value into text, including numbers and nested values,
		            // so the table's column types decide how SQLite stores them.
		            values.put(key, object.optString(key));
		        }
		        // insert, unlike insertOrThrow, reports a failed row through its return value,
		        // which is ignored here, so the loop continues with the next object.
		        Static.dataBase.insert(table_name, null, values);
		        // Clearing after each row stops keys from one object leaking into the next row
		        // when the objects have different keys.
		        values.clear();
		    }
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
		
	/**
	 * Reports the current step number and then increments it. The first call reports 1, the second
	 * reports 2, and so on. Without a listener the counter does not move.
	 */
	protected void stepProgress(){
		if(mOnProgressUpdate!=null){
			mOnProgressUpdate.progressUpdate(progressStep++);
		}
	}

	/**
	 * Ends the chain on a failed step. It finalizes first, so the listener and the dialog are
	 * closed before the communication-error toast is shown with ctx.
	 */
	protected void syncError() {
		finalizeProgress();
		Utils.errorToast(ctx, R.string.communication_error);
	}

	/**
	 * Called at the normal end of the chain, from syncImages, and from syncError. The listener is
	 * told each time; the dialog is dismissed only on the first call, because it is set to null
	 * afterwards.
	 */
	protected void finalizeProgress(){
		if(mOnProgressUpdate!=null){
			mOnProgressUpdate.progressFinalize();
		}
		if(syncProgress != null) {
			syncProgress.dismiss();
			syncProgress = null;
		}
	}
	
	/**
	 * Must be set before performSync for the listener to see the first step, since stepProgress
	 * and finalizeProgress check it only when they run.
	 */
	public void setOnProgressUpdate(OnProgressUpdate listener){
		mOnProgressUpdate = listener;
	}
	

	public void parseCategorie(String string) {		
		// The category table is dropped and recreated before the JSON is parsed. Malformed input,
		// or an empty body for which Gson yields null, therefore leaves an empty category table.
		DBData.deleteLogTrigger(Static.dataBase, "category");
		Static.dataBase.execSQL("DROP TABLE category");
		DBData.createTableCategory(Static.dataBase);
		Gson gson = new Gson();
		SerializedCategory[] categories;
		try {
			categories = gson.fromJson(string, SerializedCategory[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		if(categories == null) {
			return;
		}
		ContentValues values = new ContentValues();
		// All inserts run in one transaction. An insertOrThrow failure propagates out of the
		// method without setTransactionSuccessful, so endTransaction rolls back the inserts, and
		// updateLogTrigger is also skipped.
		try {
			Static.dataBase.beginTransaction();
			for (int i = 0; i < categories.length; i++) {
				values.put(BaseColumns._ID, categories[i]._id);
				values.put("category_name", categories[i].category_name);
				values.put("category_secondary_name", categories[i].category_secondary_name);
				values.put("category_index", categories[i].category_index);
				values.put("category_father_id", categories[i].category_father_id);
				values.put("category_prod_unit_id", categories[i].category_prod_unit_id);
				values.put("category_vat_index", categories[i].category_vat_index);
				values.put("category_vat_index_2", categories[i].category_vat_index_2);
				values.put("category_vat_index_3", categories[i].category_vat_index_3);
				values.put("category_default_price", categories[i].category_default_price);
				values.put("category_max_price", categories[i].category_max_price);
				values.put("category_img_url", categories[i].category_img_url);
				values.put("category_default_printers", categories[i].category_default_printers);
				values.put("category_secondary_default_printers", categories[i].category_secondary_default_printers);
				values.put("category_default_color", categories[i].category_default_color);
				values.put("category_enabled", categories[i].category_enabled);
				values.put("category_visible", categories[i].category_visible);
				values.put("category_open_variant", categories[i].category_open_variant);
				values.put("category_ticketing", categories[i].category_ticketing);
				values.put("category_active", categories[i].category_active);
				values.put("category_open_note", categories[i].category_open_note);

				Static.dataBase.insertOrThrow("category", null, values);
				values.clear();
				// For a provision string such as "3;7", this category's old provision rows are
				// deleted and two rows are inserted with the same category_id and client_id 3 and
				// 7. An empty or null string leaves that category's existing provision rows alone.
				if (categories[i].category_provision != null
						&& categories[i].category_provision.length() > 0) {
					Static.deleteDBEntry("category_provision", "category_id="
							+ categories[i]._id);
					String[] provisions = categories[i].category_provision
							.split(";");
					for (int j = 0; j < provisions.length; j++) {
						values.put("category_id", categories[i]._id);
						values.put("client_id", provisions[j]);
						Static.dataBase.insertOrThrow("category_provision", null, values);
						values.clear();
					}
				}				
			}
			// The log trigger is re-established only after the transaction has been marked
			// successful, while it is still open.
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "category");
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	/**
	 * Expects a JSON object with an optional config object and an optional sales_campaigns array.
	 * Each section is replaced only when it is present, so a response with just one of them leaves
	 * the other section's tables untouched.
	 */
	public void parseSalesCampaign(String result) {

		
		// CONFIGURAZIONE COMBO_
		JsonElement element = new JsonParser().parse(result);
		if(element.isJsonObject()){
			JsonObject entries = element.getAsJsonObject();
			// The config row is replaced outside any transaction: its old rows are deleted and one
			// new row is inserted.
			if(entries.has("config")){
				DBData.deleteLogTrigger(Static.dataBase, "sales_campaign_config");
				Static.dataBase.execSQL("DELETE FROM sales_campaign_config");
				
				JsonObject config = (JsonObject)entries.get("config");
				ContentValues values = new ContentValues();
				// Every flag defaults to false when its key is missing. For example,
				// {"highlights_in_bill":true} gives true for that column and false for the other
				// eight.
				values.put("sales_campaign_highlights_in_bill", config.get("highlights_in_bill")!=null?config.get("highlights_in_bill").getAsBoolean():false);
				
				values.put("sales_campaign_highlights_savings", config.get("highlights_savings")!=null?config.get("highlights_savings").getAsBoolean():false);
				values.put("sales_campaign_type1_combined", config.get("type1_combined")!=null?config.get("type1_combined").getAsBoolean():false);
				values.put("sales_campaign_type2_combined", config.get("type2_combined")!=null?config.get("type2_combined").getAsBoolean():false);
				values.put("sales_campaign_type3_combined", config.get("type3_combined")!=null?config.get("type3_combined").getAsBoolean():false);
				values.put("sales_campaign_type4_combined", config.get("type4_combined")!=null?config.get("type4_combined").getAsBoolean():false);
				values.put("sales_campaign_type5_combined", config.get("type5_combined")!=null?config.get("type5_combined").getAsBoolean():false);
				values.put("sales_campaign_type6_combined", config.get("type6_combined")!=null?config.get("type6_combined").getAsBoolean():false);
				values.put("sales_campaign_type7_combined", config.get("type7_combined")!=null?config.get("type7_combined").getAsBoolean():false);
				
				Static.dataBase.insertOrThrow("sales_campaign_config", null, values);
				DBData.updateLogTrigger(Static.dataBase, "sales_campaign_config");
			}
			// The three campaign tables are cleared and refilled inside one transaction. Their log
			// triggers are removed inside it and restored only after success.
			if(entries.has("sales_campaigns") && entries.get("sales_campaigns").isJsonArray()){
				try {
					Static.dataBase.beginTransaction();
					DBData.deleteLogTrigger(Static.dataBase, "sales_campaign");
					DBData.deleteLogTrigger(Static.dataBase, "sales_campaign_products");
					DBData.deleteLogTrigger(Static.dataBase, "sales_campaign_categories");
					Static.dataBase.execSQL("DELETE FROM sales_campaign");
					Static.dataBase.execSQL("DELETE FROM sales_campaign_products");
					Static.dataBase.execSQL("DELETE FROM sales_campaign_categories");

					JsonArray campaigns = (JsonArray)entries.get("sales_campaigns");
					for(int a=0;a<campaigns.size();a++){
						JsonObject sale = (JsonObject)campaigns.get(a);
						ContentValues values = new ContentValues();
							// Each campaign is expected to carry all nine keys read here. Its
							// products and categories arrays are optional.
							values.put(BaseColumns._ID, sale.get("id").getAsLong());
							values.put("sales_campaign_type", sale.get("type").getAsInt());
							values.put("sales_campaign_description", sale.get("description").getAsString());
							values.put("sales_campaign_limit", sale.get("limit").getAsDouble());
							values.put("sales_campaign_limit2", sale.get("limit2").getAsDouble());
							values.put("sales_campaign_price", sale.get("price").getAsDouble());
							values.put("sales_campaign_discount", sale.get("discount").getAsDouble());
							values.put("sales_campaign_id_replace_product", sale.get("id_replace_product").getAsInt());
							values.put("sales_campaign_active", sale.get("active").getAsBoolean());

						Static.dataBase.insertOrThrow("sales_campaign", null, values);
						values.clear();
						
						// Each product link carries its own id and the owning campaign id from the
						// JSON, instead of the id of the enclosing campaign.
						if(sale.get("products")!=null && sale.get("products").isJsonArray()){
							JsonArray products = sale.get("products").getAsJsonArray();
							
							for(int i=0;i<products.size();i++){
								JsonObject product = products.get(i).getAsJsonObject();
								values.put(BaseColumns._ID, product.get("id").getAsLong());
								values.put("sales_campaign_products_id_product", product.get("id_product").getAsLong());
								values.put("sales_campaign_products_id_sales_campaign", product.get("id_sales_campaign").getAsLong());
								Static.dataBase.insertOrThrow("sales_campaign_products", null, values);
								values.clear();
							}
						}
						
						// The categories array fills sales_campaign_categories the same way that
						// products fill sales_campaign_products.
						if(sale.get("categories")!=null && sale.get("categories").isJsonArray()){
							JsonArray products = sale.get("categories").getAsJsonArray();
							
							for(int i=0;i<products.size();i++){
								JsonObject product = products.get(i).getAsJsonObject();
								values.put(BaseColumns._ID, product.get("id").getAsLong());
								values.put("sales_campaign_categories_id_category", product.get("id_category").getAsLong());
								values.put("sales_campaign_categories_id_sales_campaign", product.get("id_sales_campaign").getAsLong());
								Static.dataBase.insertOrThrow("sales_campaign_categories", null, values);
								values.clear();
							}
						}
					}
					Static.dataBase.setTransactionSuccessful();
					DBData.updateLogTrigger(Static.dataBase, "sales_campaign");
					DBData.updateLogTrigger(Static.dataBase, "sales_campaign_products");
					DBData.updateLogTrigger(Static.dataBase, "sales_campaign_categories");
				} finally {
					Static.dataBase.endTransaction();
				}
			}
		} else {
			// Any top-level JSON that is not an object is only logged, and no table is touched.
			Log.e(LOG_TAG, "parseSalesCampaign: json non valido");
		}
	}
	
	public void parseMenu(String string){
		Gson gson = new Gson();
		SerializedMenu[] items;
		try{
			items = gson.fromJson(string, SerializedMenu[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Unlike parseCategorie, the old menu table is dropped only after the JSON has parsed into
		// a non-null array, so bad or empty input keeps the previous menus.
		if(items==null)
			return;
		
		DBData.deleteLogTrigger(Static.dataBase, "menu");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS menu");		
		DBData.createTableMenu(Static.dataBase);
		ContentValues values = new ContentValues();
		try
	      {
	        // Row ids come from the server's _id, so two items with the same id make insertOrThrow
	        // fail and roll back the whole transaction.
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
	        	values.put("menu_name", items[i].menu_name);
	        	values.put("menu_price_1", items[i].menu_price_1);
				values.put("menu_price_2", items[i].menu_price_2);
				values.put("menu_price_3", items[i].menu_price_3);
				values.put("menu_price_4", items[i].menu_price_4);
				values.put("menu_vat", items[i].menu_vat);
				values.put("menu_coperto", items[i].menu_coperto);
				values.put("menu_deleted", items[i].menu_deleted);
				values.put("menu_id", items[i].menu_id);
				Static.dataBase.insertOrThrow("menu", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "menu");
		} finally {
			Static.dataBase.endTransaction();
		}		
		Log.d("debug", "menu parsed");
	}

	public void parseMenuTags(String string){
		Gson gson = new Gson();
		SerializedMenuTags[] items;
		try{
			items = gson.fromJson(string, SerializedMenuTags[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Same order as parseMenu: parse first, then drop and recreate menu_tags only when there
		// is data.
		if(items==null)
			return;
		
		DBData.deleteLogTrigger(Static.dataBase, "menu_tags");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS menu_tags");
		DBData.createTableMenuTags(Static.dataBase);
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
	        	values.put("menu_tags_menu_id", items[i].menu_tags_menu_id);
				values.put("menu_tags_tag_id", items[i].menu_tags_tag_id);
				values.put("menu_tags_position", items[i].menu_tags_position);
				values.put("menu_tags_optional", items[i].menu_tags_optional);
				Static.dataBase.insertOrThrow("menu_tags", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "menu_tags");
		} finally {
			Static.dataBase.endTransaction();
		}		
		Log.d("debug", "menu tags parsed");
	}
	
	public void parseProductTags(String string){
		Gson gson = new Gson();
		SerializedProductTags[] items;
		try{
			items = gson.fromJson(string, SerializedProductTags[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Same order as parseMenu: parse first, then drop and recreate product_tags only when
		// there is data.
		if(items==null)
			return;

		DBData.deleteLogTrigger(Static.dataBase, "product_tags");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS product_tags");
		DBData.createTableProductTags(Static.dataBase);
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
	        	values.put("product_tags_product_id", items[i].product_tags_product_id);
				values.put("product_tags_tag_id", items[i].product_tags_tag_id);
				Static.dataBase.insertOrThrow("product_tags", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "product_tags");
		} finally {
			Static.dataBase.endTransaction();
		}		
		Log.d("debug", "menu tags parsed");
	}
	
	public void parseTags(String string){
		Gson gson = new Gson();
		SerializedTags[] items;
		try{
			items = gson.fromJson(string, SerializedTags[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Same order as parseMenu: parse first, then drop and recreate tags only when there is
		// data.
		if(items==null)
			return;

		DBData.deleteLogTrigger(Static.dataBase, "tags");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS tags");		
		DBData.createTableTags(Static.dataBase);

		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
	        	values.put("tags_name", items[i].tags_name);
				Static.dataBase.insertOrThrow("tags", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "tags");
		} finally {
			Static.dataBase.endTransaction();
		}		
		Log.d("debug", "tags parsed");
	}
	
	public void parseNotes(String string){
		Gson gson = new Gson();
		SerializedNotes[] items;
		try{
			items = gson.fromJson(string, SerializedNotes[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Same order as parseMenu: parse first, then drop and recreate the note table only when
		// there is data.
		if(items==null)
			return;

		DBData.deleteLogTrigger(Static.dataBase, "note");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS note");		
		// The note table is created inline here, unlike the other tables, which use DBData
		// builders. Its _id autoincrements, but the server's _id is inserted explicitly below.
		Static.dataBase.execSQL("CREATE TABLE note ("
		    	+BaseColumns._ID + " integer primary key autoincrement,"+
		    	"note_text TEXT);");

		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
	        	values.put("note_text", items[i].note_text);
				Static.dataBase.insertOrThrow("note", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "note");
		} finally {
			Static.dataBase.endTransaction();
		}		
		Log.d("debug", "notes parsed");
	}
	
	public void parseBarcodes(String string) {
		Gson gson = new Gson();
		SerializedBarcode[] barcodes;
		try {
			barcodes = gson.fromJson(string, SerializedBarcode[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// There is no null check after parsing, and the barcode table together with its cascade
		// trigger is dropped and recreated before the inserts.
		ContentValues values = new ContentValues();
		DBData.deleteLogTrigger(Static.dataBase, "barcode");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS barcode");
		Static.dataBase.execSQL("DROP TRIGGER IF EXISTS cascade_delete_barcode");
		DBData.createTableBarCode(Static.dataBase);
		try {
			Static.dataBase.beginTransaction();
			for (int i = 0; i < barcodes.length; i++) {
				// Only the product id and the code are stored, so SQLite assigns new row ids to
				// the barcodes.
				values.put("barcode_product_id", barcodes[i].barcode_product_id);
				values.put("barcode_code", barcodes[i].barcode_code);
				Static.dataBase.insertOrThrow("barcode", null, values);
				values.clear();
			}
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "barcode");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	public void parseTicketEmitters(String string){
		Gson gson = new Gson();		
		SerializedTicketEmitter[] items;
		try{
			items = gson.fromJson(string, SerializedTicketEmitter[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		

		// Both ticket tables and the cascade trigger between them are rebuilt here, before the
		// inserts. This is what gives parseTickets its empty ticket table later in the chain.
		DBData.deleteLogTrigger(Static.dataBase, "ticket_emitter");
		DBData.deleteLogTrigger(Static.dataBase, "ticket");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket_emitter");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS ticket");
		Static.dataBase.execSQL("DROP TRIGGER IF EXISTS cascade_delete_tickets");
		DBData.createTicketTables(Static.dataBase);
		
		ContentValues values = new ContentValues();		
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
				values.put("customer_name", items[i].customer_name);
				values.put("customer_cod_fisc", items[i].customer_cod_fisc);
				values.put("customer_p_iva", items[i].customer_p_iva);
				values.put("customer_address_city", items[i].customer_address_city);
				values.put("customer_address_prov", items[i].customer_address_prov);
				values.put("customer_address_street", items[i].customer_address_street);
				values.put("customer_address_zip", items[i].customer_address_zip);
				values.put("customer_email", items[i].customer_email);
				values.put("customer_phone", items[i].customer_phone);
				values.put("customer_vat", items[i].customer_vat);
				values.put("customer_sconto", items[i].customer_sconto);
				Static.dataBase.insertOrThrow("ticket_emitter", null, values);
				values.clear();
	        }
			// The log triggers of both tables are restored here. parseTickets does not touch log
			// triggers.
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "ticket_emitter");
			DBData.updateLogTrigger(Static.dataBase, "ticket");
		} finally {
			Static.dataBase.endTransaction();
		}
	}
	
	/**
	 * Appends tickets to the table that parseTicketEmitters recreated. It neither deletes rows nor
	 * drops the table, so calling it twice without that step would insert duplicate ids and fail.
	 */
	public void parseTickets(String string){
		Gson gson = new Gson();		
		SerializedTicket[] items;
		try{
			items = gson.fromJson(string, SerializedTicket[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
				values.put("ticket_name", items[i].ticket_name);
				values.put("ticket_emitter_id", items[i].ticket_emitter_id);
				values.put("ticket_notes", items[i].ticket_notes);
				values.put("ticket_value", items[i].ticket_value);
				values.put("ticket_deleted", items[i].ticket_deleted);
				Static.dataBase.insertOrThrow("ticket", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}		
	}

	/**
	 * Parses the body as a JSON array and converts each element into a NetworkGroup. When the text
	 * is malformed or not an array, both exceptions are caught and elements stays null.
	 */
	public void parseNetworkGroups(String string){
		Gson gson = new Gson();
		ArrayList<NetworkGroup> items = new ArrayList<>();
		JsonArray elements = null;
		JsonParser parser = new JsonParser();
		try{
			Log.d("debug","json "+string);
			elements = parser.parse(string).getAsJsonArray();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if(elements != null)
			for(int i =0; i<elements.size(); i++)
				items.add(gson.fromJson(elements.get(i), NetworkGroup.class));
		// The table is replaced only when at least one group was parsed. For example, "[]" or
		// malformed input leaves network_groups_config exactly as it was.
		if(items.size()>0) {
			try {
				Static.dataBase.beginTransaction();
				Static.dataBase.delete("network_groups_config", null, null);
				ContentValues values = new ContentValues();
				for (int i = 0; i < items.size(); i++) {
					values.put(BaseColumns._ID, items.get(i)._id);
					values.put("group_name", items.get(i).group_name);
					values.put("group_numero_chiusure", items.get(i).group_numero_chiusure);
					values.put("group_numero_letture", items.get(i).group_numero_letture);
					values.put("group_fiscal_id", items.get(i).group_fiscal_id);
					Static.dataBase.insertOrThrow("network_groups_config", null, values);
					values.clear();
				}
				Static.dataBase.setTransactionSuccessful();
			} finally {
				Static.dataBase.endTransaction();
			}
		}
		Log.d("debug", "network groups parsed");
	}

	/**
	 * Reads the programmazione_print_f object and updates every row of programmazione_printf,
	 * since the where clause is null. When the root or the inner object is missing, the
	 * transaction commits without changes.
	 */
	public void parseProgrammazionePrintF(String result) {
		JsonObject root = null;
		JsonParser parser = new JsonParser();
		try{
			Log.d("debug","json "+result);
			root = parser.parse(result).getAsJsonObject();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			Static.dataBase.beginTransaction();
			if (root != null && root.isJsonObject() && root.get("programmazione_print_f") != null && root.get("programmazione_print_f").isJsonObject()) {
				JsonObject progr = root.get("programmazione_print_f").getAsJsonObject();
				ContentValues values = new ContentValues();
				// Every key read here is expected to be present in the inner object.
				values.put("progr_printf_stampa_non_fiscale", progr.get("stampa_non_fiscale").getAsInt());
				values.put("progr_printf_stampa_operatori", progr.get("stampa_operatori").getAsInt());
				values.put("progr_printf_stampa_reparti", progr.get("stampa_reparti").getAsInt());
				values.put("progr_printf_only_parent_category", progr.get("only_parent_category").getAsInt());
				values.put("progr_printf_stampa_iva", progr.get("stampa_iva").getAsInt());
				values.put("progr_printf_stampa_finanziari", progr.get("stampa_finanziari").getAsInt());
				values.put("progr_printf_stampa_fasce_orarie", progr.get("stampa_gruppo_fasce_orarie").getAsInt());
				values.put("prog_printf_stampa_venduto", progr.get("stampa_venduto").getAsInt());
				values.put("prog_printf_zreport_reminder", progr.get("zreport_reminder").getAsInt());
				values.put("prog_printf_zreport_reminder_time", progr.get("zreport_reminder_time").getAsString());
				values.put("progr_printf_stampa_cassetto", progr.get("stampa_cassetto").getAsInt());
				values.put("progr_printf_fattura_annuale", progr.get("fattura_annuale").getAsInt());
				Static.updateDB("programmazione_printf", values, null);
			}
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}


	/**
	 * The old cover-charge rows are deleted before parsing and outside the transaction, so
	 * malformed JSON leaves coperti_config empty.
	 */
	public void parseCoperti(String string) {
		DBData.deleteLogTrigger(Static.dataBase, "coperti_config");
		Static.dataBase.execSQL("DELETE FROM coperti_config");
		Gson gson = new Gson();
		Coperto[] items;
		try{
			items = gson.fromJson(string, Coperto[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	        
	        for(int i=0; i<items.length; i++){
	        	values.put("coperti_config_description", items[i].coperti_config_description);
	        	values.put("coperti_config_enabled", items[i].coperti_config_enabled);
	        	values.put("coperti_config_vat_index", items[i].coperti_config_vat_index);
	        	values.put("coperti_config_price1", items[i].coperti_config_price1);
	        	values.put("coperti_config_price2", items[i].coperti_config_price2);
	        	values.put("coperti_config_price3", items[i].coperti_config_price3);
	        	values.put("coperti_config_price4", items[i].coperti_config_price4);
				Static.dataBase.insertOrThrow("coperti_config", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "coperti_config");
		} finally {
			Static.dataBase.endTransaction();
		}			
	}

	/**
	 * Unlike parseCoperti, the delete runs inside the transaction. A failed insert therefore rolls
	 * back both the new rows and the delete, and the old VAT groups come back.
	 */
	public void parseVATs(String string) {
		Gson gson = new Gson();
		VAT[] items;
		try{
			items = gson.fromJson(string, VAT[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        DBData.deleteLogTrigger(Static.dataBase, "vat_group");
		    Static.dataBase.delete("vat_group", null, null);
	        for(int i=0; i<items.length; i++){
	        	values.put("vat_group_index", items[i].vat_index);
	        	values.put("vat_group_vatvalue", items[i].vat_value);
	        	values.put("vat_group_vatdescriptor", items[i].vat_descriptor);
					
				Static.dataBase.insertOrThrow("vat_group", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "vat_group");
		} finally {
			Static.dataBase.endTransaction();
		}			
	}

	/**
	 * Writes no table. It starts all three bill-VAT settings at 1 and overrides each one whose
	 * preference is found, by a case-insensitive name match. For example, a response with only the
	 * table setting at 2 gives tableBillVAT=2 and leaves the default and takeaway settings at 1.
	 */
	public void parseVATConfigs(String string) {
		Gson gson = new Gson();
		SerializedPreference[] items;
		try{
			items = gson.fromJson(string, SerializedPreference[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		if(items!=null) {
			Static.Configs.defaultBillVAT = 1;
			Static.Configs.tableBillVAT = 1;
			Static.Configs.takeawayBillVAT = 1;
			for(int i=0; i<items.length; i++){
				if(items[i].preference_name.equalsIgnoreCase(PosPreferences.PREF_FRONTEND_BILL_VAT)) {
					// preference_integer must be a decimal integer string; otherwise
					// Integer.parseInt throws NumberFormatException out of this method.
					int value = Integer.parseInt(items[i].preference_integer);
					PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, value);
					Static.Configs.defaultBillVAT = value;
				} else if(items[i].preference_name.equalsIgnoreCase(PosPreferences.PREF_TABLE_BILL_VAT)) {
					int value = Integer.parseInt(items[i].preference_integer);
					PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, value);
					Static.Configs.tableBillVAT = value;
				} else if(items[i].preference_name.equalsIgnoreCase(PosPreferences.PREF_TAKEAWAY_BILL_VAT)) {
					int value = Integer.parseInt(items[i].preference_integer);
					PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, value);
					Static.Configs.takeawayBillVAT = value;
				}
			}
		}
	}

	public void parseServiceCharge(String string) {
		// The old config_taxes rows are deleted before parsing and outside the transaction, so
		// malformed JSON leaves the table empty and Static.Configs unchanged.
		DBData.deleteLogTrigger(Static.dataBase, "config_taxes");
		Static.dataBase.execSQL("DELETE FROM config_taxes");
		Gson gson = new Gson();
		Servizio[] items;
		try{
			items = gson.fromJson(string, Servizio[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();
	        for(int i=0; i<items.length; i++){
				values.put("config_taxes_service_charge_label", items[i].config_taxes_service_charge_label);
				values.put("config_taxes_service_charge_rate", items[i].config_taxes_service_charge_rate);
				values.put("config_taxes_service_charge_taxable", items[i].config_taxes_service_charge_taxable);
				values.put("config_taxes_service_charge_automatic", items[i].config_taxes_service_charge_automatic);
				values.put("config_taxes_excluded_tax_label", items[i].config_taxes_excluded_tax_label);
				values.put("config_taxes_service_charge_include_vat_free", items[i].config_taxes_service_charge_include_vat_free);
				values.put("config_taxes_vat_exclusive", items[i].config_taxes_vat_exclusive);
				values.put("config_taxes_vat_discount_management", items[i].config_taxes_vat_discount_management);
					
				// Static.Configs is updated for each row that inserts with a positive row id, so
				// with several rows the last one's values remain in memory.
				if (Static.dataBase.insertOrThrow("config_taxes", null, values) > 0) {
					Static.Configs.service_charge_name = items[i].config_taxes_service_charge_label;
					Static.Configs.service_charge_rate = items[i].config_taxes_service_charge_rate;
					Static.Configs.service_charge_taxable = (items[i].config_taxes_service_charge_taxable == 1);
					Static.Configs.service_charge_automatic = (items[i].config_taxes_service_charge_automatic == 1);
					Static.Configs.commercial_tax_name = items[i].config_taxes_excluded_tax_label;
					Static.Configs.vat_exclusive = (items[i].config_taxes_vat_exclusive == 1);
					Static.Configs.vat_discount_management = (items[i].config_taxes_vat_discount_management == 1);				
				}
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "config_taxes");
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	public void parsePrinters(String string) {
		DBData.deleteLogTrigger(Static.dataBase, "device");
		// Only devices of types 3 and 5 are removed. Any other local device rows survive the sync.
		String sql = "DELETE FROM device where device_type=3";
		sql += " OR device_type=5";
		Static.dataBase.execSQL(sql);
		Gson gson = new Gson();
		Stampante[] items;
		try{
			items = gson.fromJson(string, Stampante[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				// Server ids are shifted by 10, so server id 1 becomes local row 11. This keeps
				// the synced rows clear of local row ids 1 to 10.
				values.put(BaseColumns._ID, items[i]._id+10);
				values.put("device_index", items[i].device_index);
				values.put("device_enabled", items[i].device_enabled);
				values.put("device_name", items[i].device_name);
				values.put("device_type", items[i].device_type);
				values.put("device_connection_type", items[i].device_connection_type);
				values.put("device_address", items[i].device_address);
				values.put("device_port", items[i].device_port);
				values.put("device_beep", items[i].device_beep);
				values.put("device_printer_width", items[i].device_printer_width);
				values.put("device_printer_char", items[i].device_printer_char);
				values.put("device_secondary_address", items[i].device_secondary_address);
					
				Static.dataBase.insertOrThrow("device", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "device");
		} finally {
			Static.dataBase.endTransaction();
		}	
	}

	public void parseVuoti(String string) {
		DBData.deleteLogTrigger(Static.dataBase, "returnable");
		// The returnable table is dropped and recreated before parsing, so malformed JSON leaves
		// it empty.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS returnable");
		DBData.createTableReturnable(Static.dataBase);
		
		Gson gson = new Gson();
		Vuoto[] items;
		try{
			items = gson.fromJson(string, Vuoto[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
				values.put("returnable_name", items[i].name);
				values.put("returnable_code", items[i].code);
				values.put("returnable_secondary_name", items[i].secondary_name);
				// Four cost slots are read by index, so every returnable in the JSON needs a cost
				// array with at least four entries.
				values.put("returnable_cost_1", items[i].cost[0]);
				values.put("returnable_cost_2", items[i].cost[1]);
				values.put("returnable_cost_3", items[i].cost[2]);
				values.put("returnable_cost_4", items[i].cost[3]);
				values.put("returnable_type", items[i].type);
				values.put("returnable_color", items[i].color);
				values.put("returnable_vat", items[i].vat);
					
				Static.dataBase.insertOrThrow("returnable", null, values);
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "returnable");
		} finally {
			Static.dataBase.endTransaction();
		}			
	}

	public void parseVariants(String string) {
		// The variant tables and their link tables are dropped before parsing, so malformed JSON
		// leaves them without data.
		DBData.deleteLogTrigger(Static.dataBase, "variant");
		DBData.deleteLogTrigger(Static.dataBase, "var_cat");
		DBData.deleteLogTrigger(Static.dataBase, "var_prod");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS variant");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS var_cat");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS var_prod");
		DBData.createTableVariant(Static.dataBase);
		DBData.createTableVarProd(Static.dataBase);
		Gson gson = new Gson();
		Variante[] items;
		try{
			items = gson.fromJson(string, Variante[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
				values.put("variant_name", items[i].name);
				values.put("variant_code", items[i].code);
				values.put("variant_secondary_name", items[i].secondary_name);
				values.put("variant_cost_plus1", items[i].cost_plus[0]);
				values.put("variant_cost_plus2", items[i].cost_plus[1]);
				values.put("variant_cost_plus3", items[i].cost_plus[2]);
				values.put("variant_cost_plus4", items[i].cost_plus[3]);
				values.put("variant_cost_minus1", items[i].cost_minus[0]);
				values.put("variant_cost_minus2", items[i].cost_minus[1]);
				values.put("variant_cost_minus3", items[i].cost_minus[2]);
				values.put("variant_cost_minus4", items[i].cost_minus[3]);
				values.put("variant_type", items[i].type);
				values.put("variant_color", items[i].color);
					
				Static.dataBase.insertOrThrow("variant", null, values);
				values.clear();
				
				// Each id in var_cat becomes one var_cat row. For example, variant 5 with var_cat
				// [2,3] inserts (5,2) and (5,3); var_prod fills var_prod the same way.
				for(int j=0; j<items[i].var_cat.size(); j++){
					values.put("var_cat_var", items[i]._id);
					values.put("var_cat_cat", items[i].var_cat.get(j));
					Static.dataBase.insertOrThrow("var_cat", null, values);
					values.clear();
				}
				
				for(int j=0; j<items[i].var_prod.size(); j++){
					values.put("var_prod_var", items[i]._id);
					values.put("var_prod_prod", items[i].var_prod.get(j));
					Static.dataBase.insertOrThrow("var_prod", null, values);
					values.clear();
				}
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "variant");
			DBData.updateLogTrigger(Static.dataBase, "var_cat");
			DBData.updateLogTrigger(Static.dataBase, "var_prod");
		} finally {
			Static.dataBase.endTransaction();
		}		
	}

	public void parseOperatori(String string) {
		DBData.deleteLogTrigger(Static.dataBase, "operator");
		// The operator table is dropped and recreated before parsing. When the JSON is malformed,
		// the raw body is logged and the table stays empty.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS operator");
		DBData.createTableOperator(Static.dataBase);
		Gson gson = new Gson();
		SerializedOperator[] items;
		try{
			items = gson.fromJson(string, SerializedOperator[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Log.d("parseOperatori", string);
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++){
	        	values.put(BaseColumns._ID, items[i]._id);
	        	values.put("operator_name", items[i].operator_name);
	        	values.put("operator_code", items[i].operator_code);
	        	values.put("operator_ibutton_id", items[i].operator_ibutton_id);
	        	values.put("operator_nfc_id", items[i].operator_nfc_id);
	        	values.put("operator_annulla_conto", items[i].operator_annulla_conto);
	        	values.put("operator_cambio_prezzo", items[i].operator_cambio_prezzo);
	        	values.put("operator_cambio_quantita", items[i].operator_cambio_quantita);
	        	values.put("operator_sconti_maggiorazioni", items[i].operator_sconti_maggiorazioni);
	        	values.put("operator_resi", items[i].operator_resi);
	        	values.put("operator_statistiche", items[i].operator_statistiche);
	        	values.put("operator_chiusura_cassa", items[i].operator_chiusura_cassa);
				values.put("operator_gobd_tse_export", items[i].operator_gobd_tse_export);
				values.put("operator_empty_the_cash_drawer", items[i].operator_empty_the_cash_drawer);
				values.put("operator_chiusura_conti", items[i].operator_chiusura_conti);
	        	values.put("operator_modifica_archivi", items[i].operator_modifica_archivi);
	        	values.put("operator_estratto_conto", items[i].operator_estratto_conto);
	        	values.put("operator_funzioni_cassa", items[i].operator_funzioni_cassa);
	        	values.put("operator_pagine_categorie", items[i].operator_pagine_categorie);
	        	values.put("operator_selezione_tavoli", items[i].operator_selezione_tavoli);
	        	values.put("operator_ordinamento_prodotti", items[i].operator_ordinamento_prodotti);
	        	values.put("operator_ordinamento_categorie", items[i].operator_ordinamento_categorie);
	        	values.put("operator_orientamento_tablet", items[i].operator_orientamento_tablet);
	        	values.put("operator_numero_reparti", items[i].operator_numero_reparti);
	        	values.put("operator_preconto_esci", items[i].operator_preconto_esci);
	        	values.put("operator_stampa_spostamento_tavolo", items[i].operator_stampa_spostamento_tavolo);
	        	values.put("operator_mostra_tavoli_da_servire", items[i].operator_mostra_tavoli_da_servire);
	        	values.put("operator_mostra_tavoli_serviti", items[i].operator_mostra_tavoli_serviti);
	        	values.put("operator_mostra_tavoli_con_preconto", items[i].operator_mostra_tavoli_con_preconto);
	        	values.put("operator_mostra_tempo_tavoli", items[i].operator_mostra_tempo_tavoli);
	        	values.put("operator_mostra_portta_tavoli", items[i].operator_mostra_portta_tavoli);
	        	values.put("operator_permetti_ordinamento_tavoli", items[i].operator_permetti_ordinamento_tavoli);
	        	values.put("operator_permetti_ordinamento_tempi", items[i].operator_permetti_ordinamento_tempi);
	        	values.put("operator_permetti_invio_senza_stampa", items[i].operator_permetti_invio_senza_stampa);
	        	values.put("operator_storno_gift", items[i].operator_storno_gift);
	        	values.put("operator_storno_personal", items[i].operator_storno_personal);
	        	values.put("operator_storno_broken", items[i].operator_storno_broken);
	        	values.put("operator_storno_reklamation", items[i].operator_storno_reklamation);
				values.put("operator_daily_report", items[i].operator_daily_report);
				values.put("operator_own_daily_report", items[i].operator_own_daily_report);
				values.put("operator_deposito", items[i].operator_deposito);
				values.put("operator_prelievo", items[i].operator_prelievo);
				values.put("operator_voucher_cash", items[i].operator_voucher_cash);
				values.put("operator_voucher_sell", items[i].operator_voucher_sell);
				values.put("operator_riapertura_conto", items[i].operator_riapertura_conto);
				values.put("operator_ristampa_ultimo_scontrino", items[i].operator_ristampa_ultimo_scontrino);
				values.put("operator_active", items[i].operator_active);
				values.put("operator_eliminazione_articoli", items[i].operator_eliminazione_articoli);
				values.put("operator_permetti_cambio_listino", items[i].operator_permetti_cambio_listino);
				values.put("operator_open_turn_operator", items[i].operator_open_turn_operator);
				values.put("operator_open_turn_everyone", items[i].operator_open_turn_everyone);
				values.put("operator_close_turn_operator", items[i].operator_close_turn_operator);
				values.put("operator_close_turn_everyone", items[i].operator_close_turn_everyone);
				values.put("operator_withdraw_from_pos_operator", items[i].operator_withdraw_from_pos_operator);
				values.put("operator_withdraw_from_pos_everyone", items[i].operator_withdraw_from_pos_everyone);
				values.put("operator_deposit_in_pos_operator", items[i].operator_deposit_in_pos_operator);
				values.put("operator_deposit_in_pos_everyone", items[i].operator_deposit_in_pos_everyone);
				values.put("operator_transfer_wallet_operator", items[i].operator_transfer_wallet_operator);
				values.put("operator_transfer_wallet_everyone", items[i].operator_transfer_wallet_everyone);
				values.put("operator_transfer_bills_operator", items[i].operator_transfer_bills_operator);
				values.put("operator_transfer_bills_everyone", items[i].operator_transfer_bills_everyone);
				values.put("operator_commission", items[i].operator_commission);
				Static.dataBase.insertOrThrow("operator", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "operator");
		} finally {
			Static.dataBase.endTransaction();
		}		
	}

	public void parseClienti(String string) {
		
		DBData.deleteLogTrigger(Static.dataBase, "customer");
		// The customer table is dropped and recreated before parsing, so malformed JSON leaves it
		// empty.
		Static.dataBase.execSQL("DROP TABLE IF EXISTS customer");
		DBData.createTableCustomer(Static.dataBase);
		Gson gson = new Gson();
		SerializedCliente[] items;
		try{
			items = gson.fromJson(string, SerializedCliente[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();	
	        for(int i=0; i<items.length; i++)
	          {
				values.put(BaseColumns._ID, items[i]._id);
				values.put("customer_name", items[i].customer_name);
				values.put("customer_type", items[i].customer_type);
				values.put("customer_code", items[i].customer_code);
				values.put("customer_p_iva", items[i].customer_p_iva);
				values.put("customer_cod_fisc", items[i].customer_cod_fisc);
				values.put("customer_address_city", items[i].customer_address_city);
				values.put("customer_delivery_address_city", items[i].customer_delivery_address_city);
				values.put("customer_address_prov", items[i].customer_address_prov);
				values.put("customer_address_street", items[i].customer_address_street);
				values.put("customer_delivery_address_street", items[i].customer_delivery_address_street);
				values.put("customer_address_zip", items[i].customer_address_zip);
				values.put("customer_email", items[i].customer_email);
				values.put("customer_phone", items[i].customer_phone);
				values.put("customer_additional_line1", items[i].customer_additional_line1);
				values.put("customer_additional_line2", items[i].customer_additional_line2);
				values.put("customer_additional_line3", items[i].customer_additional_line3);
				values.put("customer_additional_line4", items[i].customer_additional_line4);
				values.put("customer_additional_line5", items[i].customer_additional_line5);
				values.put("customer_vat", items[i].customer_vat);
				values.put("customer_vat_index", items[i].customer_vat_index);
				values.put("customer_enabled", items[i].customer_enabled);
				values.put("customer_unpaid_limit", items[i].customer_unpaid_limit);
				values.put("customer_sconto", items[i].customer_sconto);
				values.put("customer_listino", items[i].customer_listino);
				values.put("customer_active", items[i].customer_active);
                values.put("customer_gyb_code", items[i].customer_gyb_code);
				values.put("customer_gyb_id", items[i].customer_gyb_id);
				values.put("customer_pec", items[i].customer_pec);
				values.put("customer_destination_code", items[i].customer_destination_code);
				values.put("customer_address_country", items[i].customer_address_country);
				values.put("customer_first_name", items[i].customer_first_name);
				values.put("customer_family_name", items[i].customer_family_name);
				Static.dataBase.insertOrThrow("customer", null, values);
				values.clear();
	          }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "customer");
		} finally {
			Static.dataBase.endTransaction();
		}		
	}

	/**
	 * Replaces pagamenti inside one transaction, deleting the old rows after the log trigger is
	 * removed. A failed insert therefore rolls back to the previous payment types.
	 */
	public void parseTenders(String response) {
        Gson gson = new Gson();
        Tender[] items;
        try {
                items = gson.fromJson(response, Tender[].class);
        } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
        }

        ContentValues values = new ContentValues();
        try {
                Static.dataBase.beginTransaction();
                DBData.deleteLogTrigger(Static.dataBase, "pagamenti");
                Static.dataBase.delete("pagamenti", null, null);
                for (int i = 0; i < items.length; i++) {
						values.put("pagamento_id", items[i].pagamento_id);
                        values.put("pagamento_descrizione",
                                        items[i].pagamento_descrizione);
                        values.put("pagamento_abilita_resto",  items[i].pagamento_abilita_resto);
                        values.put("pagamento_apri_cassetto", items[i].pagamento_apri_cassetto);
                        values.put("pagamento_buoni_pasto", items[i].pagamento_buoni_pasto);
                        values.put("pagamento_credito", items[i].pagamento_credito);
                        values.put("pagamento_importo_obbligatorio", items[i].pagamento_importo_obbligatorio);
                        values.put("pagamento_non_riscosso", items[i].pagamento_non_riscosso);
                        values.put("pagamento_somma_cassa", items[i].pagamento_somma_cassa);
                        values.put("pagamento_procedura", items[i].pagamento_procedura);

                        Static.dataBase.insertOrThrow("pagamenti", null, values);
                        values.clear();
                }
                Static.dataBase.setTransactionSuccessful();
                DBData.updateLogTrigger(Static.dataBase, "pagamenti");
        } finally {
                Static.dataBase.endTransaction();
        }
}
	
	/**
	 * Replaces time_slot_of_day inside one transaction, with the log trigger removed for the
	 * duration and restored only after success.
	 */
	public void parseTimeSlots(String string) {
		Gson gson = new Gson();
		SerializedTimeSlot[] items;
		try{
			items = gson.fromJson(string, SerializedTimeSlot[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		ContentValues values = new ContentValues();
		try
	      {
	        Static.dataBase.beginTransaction();
	        DBData.deleteLogTrigger(Static.dataBase, "time_slot_of_day");
	        Static.dataBase.delete("time_slot_of_day", null, null);
	        for(int i=0; i<items.length; i++){
				Static.dataBase.insertOrThrow("time_slot_of_day", null, values);
				values.clear();
	        }
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "time_slot_of_day");
		} finally {
			Static.dataBase.endTransaction();
		}		
	}
	
	public void parseProducts(String string) {
		Gson gson = new Gson();
		SerializedProduct[] items;
		try {
			items = gson.fromJson(string, SerializedProduct[].class);			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return;
		}
		// Like parseMenu, the product table is dropped only after the JSON has parsed into a
		// non-null array.
		if(items==null)
			return;
		//DELETING ALL PRODUCTS
		DBData.deleteLogTrigger(Static.dataBase, "product");
		Static.dataBase.execSQL("DROP TABLE IF EXISTS product");
		DBData.createTableProduct(Static.dataBase);
		
		ContentValues values = new ContentValues();
		try
		{
			// One transaction covers every product. A duplicate _id makes insertOrThrow fail, and
			// the whole product import is rolled back into an empty, freshly created table.
			Static.dataBase.beginTransaction();	
			for(int i=0; i<items.length; i++){
				values.put(BaseColumns._ID, items[i]._id);
				values.put("product_code", items[i].product_code);
				values.put("product_name", items[i].product_name);
				values.put("product_descr", items[i].product_descr);
				values.put("product_long_desc", items[i].product_long_desc);
				values.put("product_img_url", items[i].product_img_url);
				values.put("product_category", items[i].product_category);
				values.put("product_vat_index_1", items[i].product_vat_index_1);
				values.put("product_vat_index_2", items[i].product_vat_index_2);
				values.put("product_vat_index_3", items[i].product_vat_index_3);
				values.put("product_cost1", items[i].product_cost1);
				values.put("product_cost2", items[i].product_cost2);
				values.put("product_cost3", items[i].product_cost3);
				values.put("product_cost4", items[i].product_cost4);
				values.put("product_cost_takeaway", items[i].product_cost_takeaway);
				values.put("product_availability", items[i].product_availability);
				values.put("product_color", items[i].product_color);
				values.put("product_credits", items[i].product_credits);
				values.put("product_enabled", items[i].product_enabled);
				values.put("product_visible", items[i].product_visible);
				values.put("product_open_variant", items[i].product_open_variant);
				values.put("product_open_size", items[i].product_open_size);
				values.put("product_open_note", items[i].product_open_note);
				values.put("product_secondary_name", items[i].product_secondary_name);
				values.put("product_alternative_name", items[i].product_alternative_name);
				values.put("product_quantity_sale", items[i].product_quantity_sale);
				values.put("product_printers", items[i].product_printers);
				values.put("product_secondary_printers", items[i].product_secondary_printers);
				values.put("product_cost1_t1", items[i].product_cost1_t1);
				values.put("product_cost2_t1", items[i].product_cost2_t1);
				values.put("product_cost3_t1", items[i].product_cost3_t1);
				values.put("product_cost4_t1", items[i].product_cost4_t1);
				values.put("product_cost1_t2", items[i].product_cost1_t2);
				values.put("product_cost2_t2", items[i].product_cost2_t2);
				values.put("product_cost3_t2", items[i].product_cost3_t2);
				values.put("product_cost4_t2", items[i].product_cost4_t2);
				values.put("product_cost1_t3", items[i].product_cost1_t3);
				values.put("product_cost2_t3", items[i].product_cost2_t3);
				values.put("product_cost3_t3", items[i].product_cost3_t3);
				values.put("product_cost4_t3", items[i].product_cost4_t3);
				values.put("product_cost1_t4", items[i].product_cost1_t4);
				values.put("product_cost2_t4", items[i].product_cost2_t4);
				values.put("product_cost3_t4", items[i].product_cost3_t4);
				values.put("product_cost4_t4", items[i].product_cost4_t4);    
				values.put("product_cost1_t5", items[i].product_cost1_t5);
				values.put("product_cost2_t5", items[i].product_cost2_t5);
				values.put("product_cost3_t5", items[i].product_cost3_t5);
				values.put("product_cost4_t5", items[i].product_cost4_t5);    
				values.put("product_cost1_t6", items[i].product_cost1_t6);
				values.put("product_cost2_t6", items[i].product_cost2_t6);
				values.put("product_cost3_t6", items[i].product_cost3_t6);
				values.put("product_cost4_t6", items[i].product_cost4_t6);
				values.put("product_t1_name", items[i].product_t1_name);
				values.put("product_t2_name", items[i].product_t2_name);
				values.put("product_t3_name", items[i].product_t3_name);
				values.put("product_t4_name", items[i].product_t4_name);
				values.put("product_t5_name", items[i].product_t5_name);
				values.put("product_t6_name", items[i].product_t6_name);
				values.put("product_returnable", items[i].product_returnable);
				values.put("product_is_bundle", items[i].product_is_bundle);
				values.put("product_active", items[i].product_active);

			    Static.dataBase.insertOrThrow("product", null, values);
			    values.clear();
			}		
			Static.dataBase.setTransactionSuccessful();
			DBData.updateLogTrigger(Static.dataBase, "product");
		} finally {
			Static.dataBase.endTransaction();
		}		
	}
	
	/*
	 * *******************************************
	 * CALLS
	 * *******************************************
	 */

	private void getImageList(ArrayList<String> relative_paths, ArrayList<String> md5){
		// Sends the image paths and their local digests in one request. The completion handler
		// does nothing, so any result of this call is left to RestApi itself.
		RestApi api = new RestApi(ctx);
		api.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(RestApiResponse response) {
			}
		});
		api.getImageFiles(relative_paths, md5);
	}
	
	/**
	 * Builds two parallel lists, one of image paths and one of local MD5 digests, from every
	 * non-empty image url. It sends them in one request, then finalizes the progress and shows the
	 * done toast without waiting for that request to finish.
	 */
	private void syncImages(){
		Cursor c = Static.dataBase.query("product_", new String[] {"product_img_url"}, null, null, null, null, null);
		stepProgress();
		
		ArrayList<String> relativePath = new ArrayList<>();
		ArrayList<String> md5 = new ArrayList<>();
		
		while(c.moveToNext()){
			String imgpath = c.getString(0);
			// Empty values and the literal text "null" in any letter case are skipped.
			if(imgpath != null && imgpath.length()>0 && !imgpath.equalsIgnoreCase("null")){
				String filePath = Utils.getSDPath()+imgpath;
				FileInfo file = new FileInfo(ctx, filePath);
				// Missing local files are requested with an empty md5
				if (file.exists) {

					String md5Value = null;
					if (file.digest != null) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < file.digest.length; i++)
							sb.append(Integer.toString((file.digest[i] & 0xff) + 0x100, 16).substring(1));
						md5Value = sb.toString();
					}
					// A file that exists but has no digest is left out of the request altogether.
					// Only missing files are sent with an empty digest.
					if(md5Value!=null) {
						relativePath.add(imgpath);
						md5.add(md5Value);
					}
				} else {
					relativePath.add(imgpath);
					md5.add("");
				}
			}
		}
		// No request is made when no image path qualified, but the cursor is still closed and the
		// progress is still finalized.
		if(relativePath.size()>0)
			getImageList(relativePath, md5);
		c.close();		
		finalizeProgress();
		
		Utils.customToast(ctx, ctx.getString(R.string.sync_done));
	}
}
