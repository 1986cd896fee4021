/*
 * Models one row of the fidelity_card table and moves it between memory and the database through
 * SwitchableDB. Static methods act on rows by card code or customer: replace, delete, loadCard and
 * loadFromDBForCustomer. The instance loaders fill this object from one row, and saveToDB writes
 * its fields back. Each database method first connects when the store is remote; if that fails it
 * queues an error toast on the UI thread and returns a failure value, otherwise it disconnects
 * once the query is done. spend and check work on the prepaid credit in amount and on the points
 * balance, and spend persists its changes through saveToDB.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.utils.BigDecimalUtils;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class FidelityCard {

	/** valore restituito dal database quando rileva una fidelity card inesistente sul database. */
	public static final int FIDELITY_CARD_PROFILE_NOT_EXISTENT = 0;
	/** valore inventato segnalare un errore */
	public static final int FIDELITY_CARD_PROFILE_READ_ERROR = -1;

	/**
	 * The loaders set this to FIDELITY_CARD_PROFILE_READ_ERROR when a query yields no cursor, and
	 * the id loader sets it to 0 (FIDELITY_CARD_PROFILE_NOT_EXISTENT) when no row matches.
	 */
	int profileId;
	int customerId;
	String code;
	/**
	 * Points balance, to which spend adds the points earned on a sale.
	 */
	double points;
	/**
	 * Prepaid credit left on the card, returned by getCredit and lowered by spend.
	 */
	double amount;
	/**
	 * A value of 0 makes calcResidual return 0 whatever the amount.
	 */
	double dailyMax;
	boolean corporate;
	boolean prePaid;
	boolean pointsCard;

	public FidelityCard() {
	}

	public FidelityCard(int profileId, int customerId, String code, double points, double amount, double dailyMax,
						boolean corporate, boolean prePaid, boolean pointsCard) {
		this.profileId = profileId;
		this.customerId = customerId;
		this.code = code;
		this.points = points;
		this.amount = amount;
		this.dailyMax = dailyMax;
		this.corporate = corporate;
		this.prePaid = prePaid;
		this.pointsCard = pointsCard;
	}

	public String getCode() {
		return code;
	}

	public String getShortCode() {
		return FidelityCard.getShortCode(code);
	}

	/**
	 * Returns the last six characters, so 0000123456 gives 123456; input shorter than six
	 * characters makes substring throw.
	 */
	public static String getShortCode(String c) {
		if (c == null)
			return null;
		return c.substring(c.length() - 6);
	}

	public double getCredit() {
		return amount;
	}

	public boolean isCorporate() {
		return corporate;
	}

	public boolean isPrePaid() {
		return prePaid;
	}

	public boolean isPointsCard() {
		return pointsCard;
	}

	public int getProfileId() {
		return profileId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public double getPoints() {
		return points;
	}

	public double getDailyMax() {
		return dailyMax;
	}

	/**
	 * Changed only through setResidual; calcResidual computes a value without storing it here.
	 */
	double residual = 0;

	/**
	 * Uses the argument, not the stored credit: 80 with dailyMax 50 gives 30, and 40 gives -10.
	 */
	public double calcResidual(double amount) {

		if (dailyMax == 0)
			return 0.0;
		return amount - dailyMax;
	}

	public void setResidual(double residual) {
		this.residual = residual;
	}

	public double getResidual() {
		return residual;
	}

	public void setProfileId(int idx_profile) {
		this.profileId = idx_profile;
	}

	// doubles single quotes so the value can be used inside a quoted SQL literal
	private static String escapeSql(String value) {
		// A null value becomes the bare text null, so the clause compares card_code with the
		// string 'null'.
		if (value == null)
			return "null";
		return value.replace("'", "''");
	}

	/**
	 * Returns true when at least one row changed its card_code to newCardCode, and false on no
	 * match or when a remote store cannot be reached.
	 */
	public static boolean replace(final Activity activity, String oldCardCode, String newCardCode) {
		boolean res;
		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
				}
			});
			res = false;
		} else {
			ContentValues cv = new ContentValues();
			cv.put("card_code", newCardCode);
			int rows = switchableDB.update("fidelity_card", cv, "card_code='" + escapeSql(oldCardCode) + "'", null);
			res = (rows != 0);

			if (switchableDB.isRemote())
				switchableDB.disconnect();
		}
		return res;
	}

	/**
	 * Returns whether any row with this card_code was removed, and false after queuing the toast
	 * when the remote store is unreachable.
	 */
	public static boolean delete(final Activity activity, String code) {
		boolean res;
		SwitchableDB switchableDB = SwitchableDB.getInstance();
		
		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
				}
			});
			res = false;
		} else {
			int rows = switchableDB.delete("fidelity_card", "card_code='" + escapeSql(code) + "'", null);
			res = (rows != 0);
			if (switchableDB.isRemote())
				switchableDB.disconnect();
		}
		return res;
	}

	/**
	 * Esegue i dovuti controlli relativi alla disponibilità del residuo carta per effettuare il pagamento.
	 * @param posBillItemList
	 * @param fp
	 * @return un array di Double di lunghezza 3: [residuo, puntiResidui, puntiGuadagniati].
	 * In caso di errore, residuo riporterà -1.
	 */
	public Double[] spend(final Activity activity, POSBillItemList posBillItemList, FidelityProfiles.FidelityProfile fp, float amountToPay) {
		Double vars[] = new Double[3];
		double residual = 0.0;
		double currentPoints = 0.0;
		double earnedPoints = 0.0;
		vars[0] = vars[1] = vars[2] = 0.0;
		// Saved so the in-memory card can be rolled back if saveToDB fails.
		double oldAmount = amount, oldPoints = points;

		if (this.isPrePaid()) {
			// A positive result is the part of amountToPay the credit cannot cover. Paying 30 with
			// 20 on the card gives 10, returned as [10, 0, 0] with nothing changed or saved.
			// Paying 30 with 50 gives -20 and leaves 20 on the card.
			residual = BigDecimalUtils.subtract((double) amountToPay, amount);
			if (residual > 0) { // disponibilità insufficiente
				vars[0] = residual;
				return vars;
			}
			amount = BigDecimalUtils.subtract(amount, (double) amountToPay);
		}

		// Points are earned only when the bill has no payments yet and the card collects points.
		// Only standard articles and department sales count, and only when the profile marks their
		// category eligible.
		if (posBillItemList.pagamenti.size() == 0 && this.isPointsCard()) {
			double percentageToApply = 0;

			double totale = 0;
			for (POSBillItem item : posBillItemList.blist) {
				if (item.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || item.itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
					if (fp.isCategoryEligibleForPoints(item.itemCategory))
						percentageToApply = item.getItemAmount();
					else
						percentageToApply = 0;
					totale = BigDecimalUtils.sum(totale, percentageToApply);
				}
			}

			// The profile turns the eligible total into points; vars[1] later gets the balance
			// before this addition and vars[2] the points just earned.
			currentPoints = fp.calcPointsOverAll(totale);
			earnedPoints = points;
			points = BigDecimalUtils.sum(points, currentPoints);
		}
		// Saving runs even when nothing changed, for example a non-prepaid card on a bill that
		// already has payments.
		boolean updateOk = saveToDB(activity);
		if (!updateOk) { // impossibile aggiornare i dati della carta
			amount = oldAmount;
			points = oldPoints;
			vars[0] = -1.0;
			return vars;
		}

		vars[0] = 0.0;
		vars[1] = earnedPoints;
		vars[2] = currentPoints;

		return vars;
	}

	/**
	 * Adds tax to the bill total when prices are VAT exclusive and returns what the credit cannot
	 * cover, or 0 when the shortfall rounds to under one cent. A total of 12.50 with 10.00 credit
	 * returns 2.50; with 12.496 credit it returns 0.
	 */
	public double check(POSBillItemList posBillItemList) {

		double amount = posBillItemList.getTotale();

		if (Configs.vat_exclusive) {
			Double amount_tax = Double.valueOf(posBillItemList.getTotaleTax());
			amount = BigDecimalUtils.sum(Double.valueOf(amount), amount_tax).doubleValue();
		}
		double residual = BigDecimalUtils.subtract(amount, this.amount);
		boolean sufficient = Math.round(residual * 100) > 0;

		if (sufficient)
			return residual;
		return 0;
	}

	/**
	 * Fills this card from the row with primary key idx and returns true only when a row was read.
	 */
	public boolean loadFromDB(final Activity activity, int idx) {

		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.No_server_connection_fidelity_cannot_be_used));
				}
			});
			return false;
		}

		String table_name = "fidelity_card";
		// Query to execute
		String columns[] = {"card_profile_id", "card_customer_id", "card_code", "card_points",
				"card_amount", "card_daily_max", "card_corporate",
				"card_pre_paid", "card_points_card", "card_charge_type"};
		String clause = "_id=" + idx;
		boolean loaded = false;
		Cursor cursor = switchableDB.query(table_name, columns, clause, null, null, null, null);
		if (cursor == null) {
			profileId = FIDELITY_CARD_PROFILE_READ_ERROR;
			if (switchableDB.isRemote())
				switchableDB.disconnect();
			return false;
		}

		// Read card data
		if (cursor.moveToFirst()) {
			// Columns are read by position in the order of the columns array, so reordering names
			// there shifts every field.
			int i = 0;
			this.profileId = cursor.getInt(i++);
			this.customerId = cursor.getInt(i++);
			this.code = cursor.getString(i++);
			this.points = cursor.getDouble(i++);
			this.amount = cursor.getDouble(i++);
			this.dailyMax = cursor.getDouble(i++);
			this.corporate = cursor.getInt(i++) != 0;
			this.prePaid = cursor.getInt(i++) != 0;
			this.pointsCard = cursor.getInt(i++) != 0;
			loaded = true;
		} else {
			profileId = 0;
			profileId = 0;
		}

		cursor.close();
		if (switchableDB.isRemote())
			switchableDB.disconnect();
		return loaded;
	}

	/**
	 * Returns null when the store is unreachable, when the query gives no cursor or when no row
	 * matches; only the first matching row is used.
	 */
	public static FidelityCard loadCard(final Activity activity, String code) {

		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.No_server_connection_fidelity_cannot_be_used));
				}
			});
			return null;
		}

		String table_name = "fidelity_card";
		// Query to execute
		String columns[] = {"card_profile_id", "card_customer_id", "card_code", "card_points",
				"card_amount", "card_daily_max", "card_corporate",
				"card_pre_paid", "card_points_card", "card_charge_type"};
		String clause = "card_code='" + escapeSql(code) + "'";
		FidelityCard ret = null;
		Cursor cursor = switchableDB.query(table_name, columns, clause, null, null, null, null);
		if (cursor == null) {
			if (switchableDB.isRemote())
				switchableDB.disconnect();
			return null;
		}

		// Read card data
		if (cursor.moveToFirst()) {
			int i = 0;
			ret = new FidelityCard(
					cursor.getInt(i++),
					cursor.getInt(i++),
					cursor.getString(i++),
					cursor.getDouble(i++),
					cursor.getDouble(i++),
					cursor.getDouble(i++),
					cursor.getInt(i++) != 0,
					cursor.getInt(i++) != 0,
					cursor.getInt(i++) != 0
			);
		}

		cursor.close();
		if (switchableDB.isRemote())
			switchableDB.disconnect();
		return ret;
	}

	/**
	 * Unlike the id variant, this returns true whenever the query ran, even with no matching row.
	 * Callers tell the cases apart through profileId: 0 for an unknown code,
	 * FIDELITY_CARD_PROFILE_READ_ERROR for a failed query.
	 */
	public boolean loadFromDB(final Activity activity, String code) {

		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.No_server_connection_fidelity_cannot_be_used));
				}
			});

			return false;
		}

		String table_name = "fidelity_card";
		// Query to execute
		String columns[] = {"card_profile_id", "card_customer_id", "card_code", "card_points",
				"card_amount", "card_daily_max", "card_corporate",
				"card_pre_paid", "card_points_card", "card_charge_type"};
		String clause = "card_code='" + escapeSql(code) + "'";

		Cursor cursor = switchableDB.query(table_name, columns, clause, null, null, null, null);
		if (cursor == null) {
			profileId = FIDELITY_CARD_PROFILE_READ_ERROR;
			if (switchableDB.isRemote())
				switchableDB.disconnect();
			return false;
		}

		// Read card data
		if (cursor.moveToFirst()) {
			int i = 0;
			this.profileId = cursor.getInt(i++);
			this.customerId = cursor.getInt(i++);
			this.code = cursor.getString(i++);
			this.points = cursor.getDouble(i++);
			this.amount = cursor.getDouble(i++);
			this.dailyMax = cursor.getDouble(i++);
			this.corporate = cursor.getInt(i++) != 0;
			this.prePaid = cursor.getInt(i++) != 0;
			this.pointsCard = cursor.getInt(i++) != 0;
		} else {
			profileId = 0;
		}
		cursor.close();
		if (switchableDB.isRemote())
			switchableDB.disconnect();
		return true;
	}
 
	/**
	 * Collects every prepaid card of the customer. Returns an empty list when none match, and null
	 * when the store is unreachable or the query gives no cursor.
	 */
	public static ArrayList<FidelityCard> loadFromDBForCustomer(final Activity activity, long customerId) {
		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
				}
			});
			return null;
		}

		String table_name = "fidelity_card";
		// Query to execute
		String columns[] = {"card_profile_id", "card_customer_id", "card_code", "card_points",
				"card_amount", "card_daily_max", "card_corporate",
				"card_pre_paid", "card_points_card", "card_charge_type"};
		String clause = "card_customer_id" + "=" + customerId;
		clause += " AND " + "card_pre_paid" + "=" + 1;
		FidelityCard ret = null;
		Cursor cursor = switchableDB.query(table_name, columns, clause, null, null, null, null);
		if (cursor == null) {
			if (switchableDB.isRemote())
				switchableDB.disconnect();
			return null;
		}

		ArrayList<FidelityCard> cards = new ArrayList<FidelityCard>();
		// Read card data
		while (cursor.moveToNext()) {
			int i = 0;
			ret = new FidelityCard(
					cursor.getInt(i++),
					cursor.getInt(i++),
					cursor.getString(i++),
					cursor.getDouble(i++),
					cursor.getDouble(i++),
					cursor.getDouble(i++),
					cursor.getInt(i++) != 0,
					cursor.getInt(i++) != 0,
					cursor.getInt(i++) != 0
			);
			cards.add(ret);
		}

		cursor.close();
		if (switchableDB.isRemote())
			switchableDB.disconnect();
		return cards;
	}

	/**
	 * Writes every field except residual. Returns false only when a remote store cannot be
	 * reached, and true otherwise, whatever the insert or update did.
	 */
	public boolean saveToDB(final Activity activity) {

		SwitchableDB switchableDB = SwitchableDB.getInstance();

		if (switchableDB.isRemote() && !switchableDB.connect()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
				}
			});
			return false;
		}

		String table_name = "fidelity_card";
		ContentValues cv = new ContentValues();
		cv.put("card_profile_id", profileId);
		cv.put("card_customer_id", customerId);
		cv.put("card_code", code);
		cv.put("card_points", points);
		cv.put("card_amount", amount);
		cv.put("card_daily_max", dailyMax);
		cv.put("card_corporate", corporate ? 1 : 0);
		cv.put("card_pre_paid", prePaid ? 1 : 0);
		cv.put("card_points_card", pointsCard ? 1 : 0);
		// insert element, update the existing one on failure
		try {
			// Any exception from the insert, such as a clash with an existing row, falls back to
			// updating the row that has this card's code.
			switchableDB.insertOrThrow(table_name, null, cv);
		} catch (Exception e) {
			switchableDB.update(table_name, cv, "card_code='" + escapeSql(this.code) + "'", null);
		}
		cv.clear();
		if (switchableDB.isRemote())
			switchableDB.disconnect();
		return true;
	}
}
