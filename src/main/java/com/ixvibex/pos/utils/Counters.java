/*
 * Keeps the point-of-sale running numbers in the contatori table and in static fields that cache
 * them. These cover receipts, invoices, non-fiscal documents, tax numbers, closures, readings,
 * pre-bills, order tickets for tables and take-away, tallon tickets, customer wallets, credit
 * notes and the grand total. The instance from getInstance loads the cache through read(). Most
 * increment methods call read() again before changing a value, then write it back with a plain
 * UPDATE that has no WHERE clause and so covers every row. Some counters are set or reset through
 * ServerAccountsAPIClient, whose listeners report the outcome with toasts or callbacks.
 */
package com.ixvibex.pos.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.ProgressiveNumber;
import com.ixvibex.pos.httpd.rest.data.WSKeyValue;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.utils.db.DBUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * All counter fields are static, so every instance and the static helpers share one cache;
 * instance methods act on that shared state, not on per-object data.
 */
public class Counters {
	
	public static final int COUNTER_TYPE_TAVOLO = 1;
	public static final int COUNTER_TYPE_TAKE_AWAY = 2;
	/**
	 * Bit union of the two order-ticket types, 1 | 2 = 3, passed to the reset methods to mean
	 * both.
	 */
	public static final int COUNTER_TYPE_ALL = COUNTER_TYPE_TAVOLO | COUNTER_TYPE_TAKE_AWAY;

	/**
	 * Cached copies of the contatori columns; they hold the defaults below until read() finds a
	 * row and loads them.
	 */
	static int progressivo_scontrini;
	static int progressivo_non_fiscale;
	static int progressivo_tax_number;
	protected static int progressivo_fatture;
	static String gran_totale;
	static int numero_chiusure;
	static int numero_letture;
	static int progressivo_tallon;
	static int progressivo_comanda_tavolo, progressivo_comanda_asporto;
	static int progressivo_customer_wallet;
	static int progressivo_preconto;
	static int numero_reset_progressivo_tallon;
	static int progressivo_invio_fattura_elettronica;
	
	/**
	 * Set lazily by getInstance and cleared by resetContatori after a successful remote reset, so
	 * the next getInstance builds a new instance that reads the table again.
	 */
	static Counters instance = null;
	
	static {
		// Start values for the cache before the table is read; gran_totale is a string because on
		// a fiscal build it holds the printer's formatted total.
		progressivo_scontrini = progressivo_tax_number = progressivo_non_fiscale = 0;
		numero_chiusure = numero_letture = 0;
		gran_totale = "0";
		progressivo_tallon = 0;
		progressivo_comanda_tavolo = progressivo_comanda_asporto = 0;
		progressivo_preconto = 0;
	}

	/**
	 * Callback for the tallon requests: onProgressiveGet receives the current number,
	 * onProgressiveConsumed the numbers reserved, and onInvalidProgressive both a non-zero result
	 * code and a transport error.
	 */
	public interface OnTallonProgressiveListener {
		public void onProgressiveGet(int progressive);
		public void onProgressiveConsumed(int[] progressives);
		public void onInvalidProgressive();
	}

	/**
	 * Builds the instance on first use; if C() returns null, nothing is cached and the next call
	 * tries again.
	 */
	public static Counters getInstance() {
		if (instance == null)
			instance = C();
		return instance;
	}
	
	/**
	 * Asks the Injector which class to build for Counters, so a subclass can replace it, and calls
	 * that class's public no-argument constructor by reflection; any reflection failure is printed
	 * and gives null.
	 */
	public static Counters C() {
		Class<? extends Counters> cls = (Class<? extends Counters>) Injector.I().getActualClass(Counters.class);
		try {
			Constructor<?> constructor = cls.getConstructor();
			return (Counters) constructor.newInstance();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Building an instance loads the counter cache at once.
	 */
	public Counters() {
		read();
	}


	public void read(){
		// The empty column list selects every column of contatori, and only the first row is used.
		Cursor dati = Static.dataBase.query("contatori", new String[] {}, null, null, null, null, null);
		// With no row, the cache keeps its current values; gran_totale is never loaded here and
		// changes only through setGranTotale and resetAllGranTotale.
		if(dati.moveToFirst()) {
			progressivo_scontrini = dati.getInt(dati.getColumnIndex("progr_scontrini"));
			progressivo_tax_number = dati.getInt(dati.getColumnIndex("progr_tax_number"));
			progressivo_fatture = dati.getInt(dati.getColumnIndex("progr_fatture"));
			progressivo_non_fiscale = dati.getInt(dati.getColumnIndex("progr_non_fiscale"));
			progressivo_tallon = dati.getInt(dati.getColumnIndex("progr_tallon"));
		    numero_reset_progressivo_tallon = dati.getInt(dati.getColumnIndex("numero_reset_progr_tallon"));
			numero_chiusure = dati.getInt(dati.getColumnIndex("numero_chiusure"));
			numero_letture = dati.getInt(dati.getColumnIndex("numero_letture"));
			progressivo_comanda_tavolo = dati.getInt(dati.getColumnIndex("progr_comanda_tavolo"));
			progressivo_comanda_asporto = dati.getInt(dati.getColumnIndex("progr_comanda_asporto"));
			progressivo_customer_wallet = dati.getInt(dati.getColumnIndex("progr_customer_wallet"));
			progressivo_preconto = dati.getInt(dati.getColumnIndex("progr_preconto"));
			progressivo_invio_fattura_elettronica = dati.getInt(dati.getColumnIndex("progr_invio_fattura_eletronica"));
		}
		dati.close();
	}

	/**
	 * Each local setter updates the cached field first and then the matching column, so the cache
	 * and the table agree after the call.
	 */
	public void setProgressivoScontrini(int progressivo) {
		progressivo_scontrini = progressivo;
		setCounter("progr_scontrini", progressivo);
	}

	public void setProgressivoPreconto(int progressivo) {
		progressivo_preconto = progressivo;
		setCounter("progr_preconto", progressivo);
	}

	public void setProgressivoTaxNumber(int progressivo) {
		progressivo_tax_number = progressivo;
		setCounter("progr_tax_number", progressivo);
	}

	/**
	 * Unlike the local setters, this sends the value through setCounters and leaves
	 * progressivo_tallon as it is until read() runs again.
	 */
	public void setProgressivoTallon(final Context context, int progressivo) {
		ArrayList<WSKeyValue> data = new ArrayList<>();
		data.add(new WSKeyValue("progr_tallon", progressivo));
		setCounters(context, data);
	}

	/**
	 * Sends the key/value pairs in one request; result code 0 shows a save confirmation, any other
	 * code shows the response text, and a transport error shows a communication error.
	 */
	private void setCounters(final Context context, ArrayList<WSKeyValue> data) {
		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(context);
		apiClient.setCounters(new AccountsAPIClient.OnSuccessListener(){
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() == 0){
					String message = context.getString(R.string.save_done);
					Utils.genericConfirmation(context, message, 0, 0);
				} else
					Utils.errorToast(context, resData.getResponse());
			}
		}, new AccountsAPIClient.OnErrorListener(){
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(context, R.string.communication_error);				
			}
		}, data);
	}		


	public void setAbilitazioneResetContatoriConChiusuraGiornaliera(final Context context, int abilitazione) {
		ArrayList<WSKeyValue> data = new ArrayList<>();
		data.add(new WSKeyValue("abilitazione_reset_progr_chiusura_giornaliera", abilitazione));
		setCounters(context, data);
	}

	public void setNumeroResetProgressivoTallon(final Context context, int numero) {
		ArrayList<WSKeyValue> data = new ArrayList<>();
		data.add(new WSKeyValue("numero_reset_progr_tallon", numero));
		setCounters(context, data);
	}

	public void setAbilitazioneNumeriProgressivoPerCategorie(final Context context, int abilitazione) {
		ArrayList<WSKeyValue> data = new ArrayList<>();
		data.add(new WSKeyValue("abilitazione_numeri_progressivo_per_categorie", abilitazione));
		setCounters(context, data);
	}


	public void setProgressivoFatture(int progressivo) {
		progressivo_fatture = progressivo;
		setCounter("progr_fatture", progressivo);
	}

	
	public void setProgressivoNonFiscale(int progressivo) {
		progressivo_non_fiscale = progressivo;
		setCounter("progr_non_fiscale", progressivo);
	}
	
	public void setNumeroChiusure(int numero_chiusure) {
		this.numero_chiusure = numero_chiusure;
		setCounter("numero_chiusure", numero_chiusure);
	}
	
	public void setNumeroLetture(int numero_letture) {
		this.numero_letture = numero_letture;
		setCounter("numero_letture", numero_letture);
	}


	/**
	 * Stores the total as given; getGranTotaleInDouble parses this string on a fiscal build, so
	 * its format must use '.' for thousands and ',' for decimals.
	 */
	public void setGranTotale(String gran_totale) {
		this.gran_totale = gran_totale;
		ContentValues values = new ContentValues();
		values.put("gran_totale", gran_totale);
		Static.updateDB("contatori", values, null);
	}
	
	public void setProgressivoInvioFatturaElettronica(int numero) {
		this.progressivo_invio_fattura_elettronica = numero;
		setCounter("progr_invio_fattura_eletronica", progressivo_invio_fattura_elettronica);
	}
	
	
	/**
	 * Writes one integer column of contatori by name without touching the cache; callers that
	 * cache the value set the field themselves.
	 */
	public void setCounter(String counter, int value) {
		ContentValues values = new ContentValues();
		values.put(counter, value);
		Static.updateDB("contatori", values, null);
	}
	
	
	public int getProgressivoScontrini() {
		return progressivo_scontrini;
	}
	
	/**
	 * Reads the table directly instead of the cache, and gives 0 when contatori has no row.
	 */
	public static int getProgressivoTaxNumber() {
		int res = 0;
		String[] columnsToReturn = new String[] { "progr_tax_number" };
		Cursor scontrini = Static.dataBase.query("contatori", columnsToReturn, null, null, null, null, null);
		if(scontrini.moveToFirst()){
			res = scontrini.getInt(0);
		}
		scontrini.close();
		return res;
	}
	
	public static double getGranTotaleInDouble() {
		double gran_tot = 0;
		if (Platform.isFiscalVersion()) {
			// Turns the printer format into a Java number, e.g. "1.234,56" loses its dot to become
			// "1234,56", then the comma becomes a dot, giving 1234.56.
			gran_tot = Double.parseDouble(gran_totale.replace(".", "").replace(",", "."));
		} else {
			// On a non-fiscal build the total is the numeric gran_totale column that
			// updateGranTotale and decreaseGranTotale change.
			Cursor gran_totale = Static.dataBase.query("contatori", new String[] { "gran_totale" }, null, null, null,
					null, null);
			if (gran_totale.moveToFirst()) {
				gran_tot = gran_totale.getDouble(gran_totale.getColumnIndex("gran_totale"));
			}
			gran_totale.close();
		}
		return gran_tot;
	}
	
	
	/**
	 * When the annual reset option in programmazione_printf is on and the newest invoice-type
	 * document is from another year, the number restarts at 1. That check stays true until a
	 * document of that kind is stored in the current year, so each call before then sets the
	 * number back to 1.
	 */
	public int getProgressivoFatture() {
		// controlla se è abilitato il reset del progr documento con l'anno
		if(DBUtils.getConfigsParameterAsInt("programmazione_printf", "progr_printf_fattura_annuale") != 0) {
			// se è il primo documento dell'anno resetta il progressivo
			if(this.isFirstInvoiceOfCurrentYear())
				this.setProgressivoFatture(1);
		}
		return progressivo_fatture;
	}
	
	

	public int getProgressivoNonFiscale() {
		return progressivo_non_fiscale;
	}
	

	public int getNumeroChiusure() {
		return numero_chiusure;
	}
	
	public int getProgressivoPreconto() {
		return progressivo_preconto;
	}

	public int getNumeroLetture() {
		return numero_letture;
	}
	
	
	/**
	 * Asks for zero tallon numbers with the flag set to true and reports only the first value
	 * returned, which is the current number, to onProgressiveGet.
	 */
	public void getCurrentProgressivoTallon(Context context, final OnTallonProgressiveListener onTallonProgressiveListener) {
		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(context);
		apiClient.getNProgressiviTallon(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0){
					if(onTallonProgressiveListener != null)
						onTallonProgressiveListener.onInvalidProgressive();
				} else {
					// The response data is cast to ProgressiveNumber[] only when the result code
					// is 0.
					ProgressiveNumber[] pn = (ProgressiveNumber[]) resData.getResponseData();
					int[] progressives = new int[pn.length];
					for(int i = 0; i < pn.length; i++)
						progressives[i] = pn[i].getProgressive();
					if(onTallonProgressiveListener != null)
						onTallonProgressiveListener.onProgressiveGet(progressives[0]);
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				if(onTallonProgressiveListener != null)
					onTallonProgressiveListener.onInvalidProgressive();
			}
		}, 0, true);
	}

	/**
	 * Reserves n tallon numbers through the API client and passes all returned values to
	 * onProgressiveConsumed; a non-zero code or a transport error calls onInvalidProgressive.
	 */
	public void getNProgressiviTallon(Context context, int n, boolean hasNet, final OnTallonProgressiveListener onTallonProgressiveListener) {
			ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(context);
			apiClient.getNProgressiviTallon(new AccountsAPIClient.OnSuccessListener() {
				@Override
				public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
					if (resData.getCode() == 0){
						ProgressiveNumber[] pn = (ProgressiveNumber[]) resData.getResponseData();
						int[] progressives = new int[pn.length];
						for(int i = 0; i < pn.length; i++)
							progressives[i] = pn[i].getProgressive();
						if(onTallonProgressiveListener != null)
							onTallonProgressiveListener.onProgressiveConsumed(progressives);
					} else {
						if(onTallonProgressiveListener != null)
							onTallonProgressiveListener.onInvalidProgressive();
					}
				}
			}, new AccountsAPIClient.OnErrorListener() {
				@Override
				public void onError(AccountsAPIClient.HTTPResponse response) {
					if(onTallonProgressiveListener != null)
						onTallonProgressiveListener.onInvalidProgressive();
				}
			}, n, false);
	}

	/**
	 * Local form of reserving tallon numbers: n = 0 only peeks at the cached number and consumes
	 * nothing, while n > 0 returns n numbers and moves the stored counter past them.
	 */
	public int[] getProgressiviTallonLocal(int n) {
		int[] progressives;
		if(n == 0) {
			progressives = new int[1];
			progressives[0] = progressivo_tallon;
		} else {
			progressives = new int[n];
			read();
			int progr = progressivo_tallon;
			for(int i = 0; i < n; i++) {
				// These values wrap the same way incrementProgressivoTallon does, so they match
				// the numbers the counter skips.
				progressives[i] = progr;
				progr++;
				// Example: with counter 49, reset limit 50 and n = 3, the numbers are 49, 50, 1
				// and the stored counter becomes 2; with no limit, 9998 gives 9998, 9999, 1.
				if(progr == 10000 || (numero_reset_progressivo_tallon != 0 && progr > numero_reset_progressivo_tallon))
					progr = 1;
			}
			incrementProgressivoTallon(n);
		}
		return progressives;
	}
	
	public static String getProgressivoTextComanda(int type, long progr, int clientIndex, Context context) {
		ComandaLayout cl = new ComandaLayout();
		// Gives the number as text, with the take-away label after it when type is 2; clientIndex
		// is not used in the result.
		return progr + (type == 2 ? "( " + context.getString(R.string.asporto) + " )" : "");
	}	
	
	/**
	 * Returns the order-ticket number to use and then increments it, so the value returned is the
	 * one before the increment. type must be 1 (table) or 2 (take-away), because type - 1 picks
	 * the column of this two-column query.
	 */
	public int getProgressivoComandaLocal(int type) {
		int progr=0;
		String[] columnsToReturn = new String[] {
				"progr_comanda_tavolo",
				"progr_comanda_asporto"
			};
		Cursor scontrini = Static.dataBase.query("contatori", columnsToReturn, null, null, null, null, null);
		if(scontrini.moveToFirst()){
			progr = scontrini.getInt(type-1);
		}
		scontrini.close();
		// Runs after the cursor is closed; incrementProgressivoComanda reads the table again and
		// works from the stored value, not from progr.
		incrementProgressivoComanda(type);
		return progr;
	}

	public int getNumberResetProgressiveTallon() {
		int nprr = 0;
		Cursor counter = Static.dataBase.query("contatori", new String[]{"numero_reset_progr_tallon"},null, null, null, null, null);
		if(counter.moveToFirst()){
			nprr = counter.getInt(counter.getColumnIndex("numero_reset_progr_tallon"));
		}
		counter.close();
		return nprr;
	}

	public int getValoreBooleanAbilitazioneResetContatoriConChiusuraGiornaliera() {
		int abilitazione = 0;
		Cursor abilitazione_data = Static.dataBase.query("contatori", new String[]{"abilitazione_reset_progr_chiusura_giornaliera"},null, null, null, null, null);
		if(abilitazione_data.moveToFirst()){
			abilitazione = abilitazione_data.getInt(abilitazione_data.getColumnIndex("abilitazione_reset_progr_chiusura_giornaliera"));
		}
		abilitazione_data.close();
		return abilitazione;
	}

	public int getValoreBooleanAbilitazioneNumerazionePerCategoria() {
		int abilitazione = 0;
		Cursor abilitazione_data = Static.dataBase.query("contatori", new String[]{"abilitazione_numeri_progressivo_per_categorie"},null, null, null, null, null);
		if(abilitazione_data.moveToFirst()){
			abilitazione = abilitazione_data.getInt(abilitazione_data.getColumnIndex("abilitazione_numeri_progressivo_per_categorie"));
		}
		abilitazione_data.close();
		return abilitazione;
	}
	
	/**
	 * Any type other than 1 changes the take-away counter, but the column name comes from
	 * types[type - 1], so only 1 and 2 are valid.
	 */
	private void incrementProgressivoComanda(int type) {
		
		read();
		// aggiorna contatore

		// valori sempre "1-9999"
		if(type==1) {
			progressivo_comanda_tavolo++;
			// Example: 9999 becomes 10000 and wraps to 1, keeping the number in 1 to 9999.
			if(progressivo_comanda_tavolo==10000)
				progressivo_comanda_tavolo=1;
		}
		else {
			progressivo_comanda_asporto++;
			if(progressivo_comanda_asporto==10000)
				progressivo_comanda_asporto=1;
		}
			
		String[] types = new String[] {
			"progr_comanda_tavolo",
			"progr_comanda_asporto"
			};
		
		// Builds the UPDATE from the numeric counter value, so no user text enters the SQL.
		String query = "update contatori set "+types[type-1]+"=";
		if(type==1)
			query = query + progressivo_comanda_tavolo;
		else
			query = query + progressivo_comanda_asporto;
		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.execSQL(query);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	
	public static void resetProgressivoComanda(Context context, int type) {
		resetProgressivoComanda(context , type, true);
	}

	// type= 1 (tavolo) 2 (asporto) 3 (tutti)
	public static void resetProgressivoComanda(final Context context, final int type, final boolean displayResponse) {
		// The reset is requested through the API client; only on success is the static cache set
		// to 1 for the chosen type. Any other type value leaves the cache unchanged.
		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(context);
		apiClient.resetProgressivoComanda(new AccountsAPIClient.OnSuccessListener() {
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if(displayResponse) {
					Utils.customToast(context, context.getString(R.string.reset_eseguito));
				}
				if(type == COUNTER_TYPE_TAVOLO) {
					Counters.progressivo_comanda_tavolo = 1;
				} else if(type == COUNTER_TYPE_TAKE_AWAY) {
					Counters.progressivo_comanda_asporto = 1;
				} else if(type == COUNTER_TYPE_ALL) {
					Counters.progressivo_comanda_tavolo = 1;
					Counters.progressivo_comanda_asporto = 1;
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				if(displayResponse) {
					Utils.errorToast(context, R.string.communication_error);
				}
			}
		}, type, displayResponse);
	}
	
	/**
	 * Local table reset for order tickets by type 1, 2 or 3, run in a transaction; it always
	 * returns true, and the cached fields are not changed here.
	 */
	public static boolean doResetProgressivoComanda(int type) {
		StringBuilder updatedFields = new StringBuilder();
		updatedFields.append("UPDATE ");
		updatedFields.append("contatori");
		updatedFields.append(" SET ");
		if(type == COUNTER_TYPE_TAVOLO) {
			updatedFields.append("progr_comanda_tavolo");
			updatedFields.append("=");
			updatedFields.append("1");
		} else if(type == COUNTER_TYPE_TAKE_AWAY) {
			updatedFields.append("progr_comanda_asporto");
			updatedFields.append("=");
			updatedFields.append("1");
		} else if(type == COUNTER_TYPE_ALL) {
			updatedFields.append("progr_comanda_tavolo");
			updatedFields.append("=");
			updatedFields.append("1");
			updatedFields.append(",");
			updatedFields.append("progr_comanda_asporto");
			updatedFields.append("=");
			updatedFields.append("1");
		}
		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.execSQL(updatedFields.toString());
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		return true;
	}

	/**
	 * The grand total as the reports print it: on a fiscal build the one the printer gave
	 * (setGranTotale), otherwise the total kept in contatori, formatted.
	 */
	public static String getGranTotale(String strTrainingMode) {
		if (Platform.isFiscalVersion())
			return gran_totale;
		return Utils.formatPrice(getGranTotaleInDouble());
	}

	/** Adds a sold amount to the grand total of contatori. */
	public static void updateGranTotale(double amount) {
		// The sum is done in SQL with a bound argument, so the column changes without reading it
		// first; the cached gran_totale string is not changed.
		Static.dataBase.execSQL("UPDATE contatori SET gran_totale = gran_totale + ?", new Object[]{amount});
	}

	/** Takes a returned amount off the grand total of contatori. */
	public static void decreaseGranTotale(double amount) {
		Static.dataBase.execSQL("UPDATE contatori SET gran_totale = gran_totale - ?", new Object[]{amount});
	}

	/** The grand total starts again from 0, in contatori and in its backup. */
	public static void resetAllGranTotale() {
		gran_totale = "0";
		ContentValues valori = new ContentValues();
		valori.put("gran_totale", 0);
		Static.updateDB("contatori", valori, null);
		// The backup table gets the same zero, so both totals start again together.
		Static.updateDB("contatori_backup", valori, null);
	}

	/** The numbers of both kinds of closure, the daily closures and the readings, start again from 1. */
	public static void resetAllClosureTypeNumber() {
		numero_chiusure = numero_letture = 1;
		ContentValues valori = new ContentValues();
		valori.put("numero_chiusure", 1);
		valori.put("numero_letture", 1);
		Static.updateDB("contatori", valori, null);
	}

	/**
	 * Zeroes only the contatori column, leaving the cached string and contatori_backup unchanged.
	 */
	public static void resetGranTotale() {
		ContentValues valori = new ContentValues();
		valori.put("gran_totale", 0);
		Static.updateDB("contatori", valori, null);
	}
	
	/**
	 * Receipts, invoices, non-fiscal documents, closures, readings, customer wallets and pre-bills
	 * go back to 1 in the local table at once. The tax number and the grand total are not reset.
	 */
	public static void resetContatori(final Context context) {
		ContentValues valori = new ContentValues();
		valori.put("progr_scontrini", 1);
		valori.put("progr_fatture", 1);
		valori.put("progr_non_fiscale", 1);
		valori.put("numero_chiusure", 1);
		valori.put("numero_letture", 1);
		valori.put("progr_customer_wallet", 1);
		valori.put("progr_preconto", 1);
		Static.updateDB("contatori", valori, null);

		// The tallon and both order-ticket counters are reset through the API client instead of
		// locally.
		ArrayList<WSKeyValue> data = new ArrayList<>();
		data.add(new WSKeyValue("progr_tallon", 1));
		data.add(new WSKeyValue("progr_comanda_asporto",1));
		data.add(new WSKeyValue("progr_comanda_tavolo",1));

		ServerAccountsAPIClient apiClient = new ServerAccountsAPIClient(context);
		apiClient.setCounters(new AccountsAPIClient.OnSuccessListener(){
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() == 0){
					Utils.genericConfirmation(context, R.string.reset_eseguito);
					// Dropping the instance makes the next getInstance read the table again. The
					// cache keeps its old values until then.
					instance = null;
				} else
					Utils.errorToast(context, resData.getResponse());
			}
		}, new AccountsAPIClient.OnErrorListener(){
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.errorToast(context, R.string.communication_error);
			}
		}, data);
	}
	
	/**
	 * Returns the receipt number to print, then stores number + 1. Example: with 5 stored, it
	 * returns 5, stores 6 and raises the tax number as well.
	 */
	public int incrementProgressivoScontrini() {
		read();
		int progr=progressivo_scontrini;
		progressivo_scontrini++;
		setProgressivoScontrini(progressivo_scontrini);
		// The tax number is raised for receipts and also for invoices in
		// incrementProgressivoFatture, so it counts both kinds of document.
		incrementProgressivoTaxNumber();
		return progr;
	}
	
	public int incrementProgressivoPreconto() {
		read();
		int progr=progressivo_preconto;
		progressivo_preconto++;
		setProgressivoPreconto(progressivo_preconto);
		return progr;
	}
	
	/**
	 * Re-reads first so the increment starts from the stored value rather than from a cache that
	 * other writes may have left stale.
	 */
	public void incrementProgressivoTaxNumber() {
		read();
		progressivo_tax_number++;
		setProgressivoTaxNumber(progressivo_tax_number);		
	}
	
	/**
	 * Unlike incrementProgressivoScontrini, this returns nothing; callers read the invoice number
	 * with getProgressivoFatture before incrementing.
	 */
	public void incrementProgressivoFatture() {
		read();
		progressivo_fatture++;
		setProgressivoFatture(progressivo_fatture);
		incrementProgressivoTaxNumber();
	}
	
	public void incrementProgressivoNonFiscale() {
		read();
		progressivo_non_fiscale++;
		setProgressivoNonFiscale(progressivo_non_fiscale);
	}
	
	public void incrementNumeroChiusure() {
		read();
		numero_chiusure++;
		setNumeroChiusure(numero_chiusure);
	}
	
	public void incrementNumeroLetture() {
		read();
		numero_letture++;
		setNumeroLetture(numero_letture);
	}
	
		// incrementa contatore tallon
	private void incrementProgressivoTallon(int n) {
		// Steps one at a time so each step can wrap: past 9999, or past
		// numero_reset_progressivo_tallon when that is non-zero, the number goes back to 1.
		read();
		for(int i = 0; i < n; i++) {
			progressivo_tallon++;
			if(progressivo_tallon == 10000 || (numero_reset_progressivo_tallon != 0 && progressivo_tallon > numero_reset_progressivo_tallon))
				progressivo_tallon = 1;
		}
		setCounter("progr_tallon", progressivo_tallon);
	}

		
	// metodi di reset contatori
	
	public void resetProgressivoScontrini() {
		// Each reset writes 1 and then re-reads the whole row, so every cached counter is
		// refreshed, not only the reset one.
		setProgressivoScontrini(1);
		read();
	}
	
	public void resetProgressivoFatture() {
		setProgressivoFatture(1);
		read();
	}
	
	public void resetProgressivoNonFiscale() {
		setProgressivoNonFiscale(1);
		read();
	}
	
	public void resetProgressivoPreconto() {
		setProgressivoPreconto(1);
		read();
	}

	public void resetProgressivoComandaTavolo() {
		doResetProgressivoComanda(COUNTER_TYPE_TAVOLO);
		read();
	}

	/**
	 * Credit notes are not cached; the number is read from the table each time, and 1 is used when
	 * contatori has no row.
	 */
	public int getProgressivoNoteCredito() {
		Cursor c = Static.dataBase.query("contatori", new String[]{"progr_note_credito"}, null, null, null, null, null);
		int n = c.moveToFirst() ? c.getInt(0) : 1;
		c.close();
		return n;
	}

	/**
	 * Stores the current number plus one without returning it, so callers read the number before
	 * incrementing.
	 */
	public void incrementProgressivoNoteCredito() {
		setCounter("progr_note_credito", getProgressivoNoteCredito() + 1);
	}

	/** Credit notes are numbered from 1 again; with readBack the cached counters are read again. */
	public void resetProgressivoNoteCredito(boolean readBack) {
		setCounter("progr_note_credito", 1);
		if (readBack)
			read();
	}

	public void resetNumeroChiusure() {
		setNumeroChiusure(1);
		read();
	}
	
	/**
	 * Sets the cache and the column to 1 and then reloads every cached counter from the table.
	 */
	public void resetContatoreTallon() {
		progressivo_tallon = 1;
		setCounter("progr_tallon", 1);
		read();
	}

	/**
	 * The read and the update run in one transaction, so each call returns the stored number and
	 * leaves number + 1. With no row it returns 0 and the UPDATE changes nothing.
	 */
	public static int consumeProgressivoCustomerWallet() {
		int progr = 0;
		try {
			Static.dataBase.beginTransaction();
			Cursor ret = Static.dataBase.query("contatori", new String[] { "progr_customer_wallet" }, null, null, null, null, null);
			if (ret.moveToFirst()) {
				progr = ret.getInt(0);
			}
			ret.close();
			String query = "update contatori set progr_customer_wallet=" + (progr + 1);
			Static.dataBase.execSQL(query);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		return progr;
	}
	
	/**
	 * controlla se l'ultimo documento inserito nel database è di un anno diverso da quello corrente
	 */
	public boolean isFirstInvoiceOfCurrentYear() {
		boolean res = false;
        // COALESCE makes the query give 0 when no document of types 1, 7 or 9 exists, which the
        // check below treats as no earlier invoice.
        String sql_stringa = "select COALESCE(MAX(DOC_TIMESTAMP),0)" +
        			" from documenti WHERE doc_type IN (1,7,9)";
        SQLiteDatabase database = PosApplication.getInstance().getDBata().getReadableDatabase();
        Cursor cursor = database.rawQuery(sql_stringa, null);
        if (cursor.moveToFirst()) {
        	long update = cursor.getLong(0);
        	// controlla se è stato inserito almeno un documento
        	if(update != 0) {
        		// se sono stati inseriti dei documenti controlla se nell'anno poi rispetto a quello corrente
            	Calendar currentDocCal = Calendar.getInstance();
            	// DOC_TIMESTAMP is in seconds, so it is multiplied by 1000 for Calendar, which
            	// takes milliseconds.
            	currentDocCal.setTimeInMillis(update*1000);
            	int currentDocYear = currentDocCal.get(Calendar.YEAR);
            	Calendar currentCal = Calendar.getInstance();
            	currentCal.setTimeInMillis(System.currentTimeMillis());
            	int currentYear = currentCal.get(Calendar.YEAR);
            	// Both years use the default time zone. A last document dated in December of the
            	// year before makes this true on any day of the current year.
            	if(currentDocYear != currentYear) {
            		getInstance();
            		res = true;                		
            	}
        	}
        }
        cursor.close();
        
        return res;
	}
}
