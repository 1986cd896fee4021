package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Answer;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManagerForBon;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManagerForBon_FAKE;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.utils.ExportListener;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

/**
 * One receipt of the Einzelaufzeichnungsmodul: the head row with its VAT, allocation group,
 * payment and reference rows, its positions and its TSE transaction. The head row carries the
 * signature of the whole receipt, so this class is the head row's SignatureHandler.
 */
public class Bon extends ZClosable implements SignatureHandler {

	Bonkopf bonkopf = new Bonkopf();
	BonkopfChildList<BonkopfUSt> bonkopfUSt = new BonkopfChildList<>(new BonkopfUSt());
	BonkopfChildList<BonkopfAbrKreis> bonkopfAbrKreis = new BonkopfChildList<>(new BonkopfAbrKreis());
	BonkopfChildList<BonkopfZahlarten> bonkopfZahlarten = new BonkopfChildList<>(new BonkopfZahlarten());
	BonkopfChildList<BonReferenzen> bonReferenzen = new BonkopfChildList<>(new BonReferenzen());
	TSETransaktionen tseTransaktionen = new TSETransaktionen();
	ArrayList<Bonrow> bonrows = new ArrayList<>();
	/**
	 * False for events that are recorded but not signed by the TSE.
	 */
	boolean saveToTSE = true;

	ExportListener exportListener;

	public ExportListener getExportListener() {
		return exportListener;
	}

	public void setExportListener(ExportListener exportListener) {
		this.exportListener = exportListener;
	}

	public Bonkopf getBonkopf() {
		return bonkopf;
	}

	public void setBonkopf(Bonkopf bonkopf) {
		this.bonkopf = bonkopf;
	}

	public BonkopfChildList<BonkopfUSt> getBonkopfUSt() {
		return bonkopfUSt;
	}

	public void setBonkopfUSt(BonkopfChildList<BonkopfUSt> bonkopfUSt) {
		this.bonkopfUSt = bonkopfUSt;
	}

	public BonkopfChildList<BonkopfAbrKreis> getBonkopfAbrKreis() {
		return bonkopfAbrKreis;
	}

	/**
	 * A null list is kept as an empty one, so the receipt has no payment rows.
	 */
	public BonkopfChildList<BonkopfZahlarten> getBonkopfZahlarten() {
		if (bonkopfZahlarten == null)
			bonkopfZahlarten = new BonkopfChildList<>(new BonkopfZahlarten());
		return bonkopfZahlarten;
	}

	public void setBonkopfZahlarten(BonkopfChildList<BonkopfZahlarten> bonkopfZahlarten) {
		this.bonkopfZahlarten = bonkopfZahlarten;
	}

	public BonkopfChildList<BonReferenzen> getBonReferenzen() {
		return bonReferenzen;
	}

	public void setBonReferenzen(BonkopfChildList<BonReferenzen> bonReferenzen) {
		this.bonReferenzen = bonReferenzen;
	}

	public TSETransaktionen getTseTransaktionen() {
		return tseTransaktionen;
	}

	public ArrayList<Bonrow> getBonrows() {
		return bonrows;
	}

	public void addToBonrows(Bonrow bonrow) {
		bonrows.add(bonrow);
	}

	public void setSaveToTSE(boolean saveToTSE) {
		this.saveToTSE = saveToTSE;
	}

	/**
	 * The head row, then the VAT, allocation group, payment and reference rows, then the positions,
	 * each in list order; readFromDB restores that order.
	 */
	@Override
	public String getSignatureString() {
		StringBuilder s = new StringBuilder();
		s.append(bonkopf.getSignatureString());
		for (BonkopfUSt row : bonkopfUSt.getList())
			s.append(row.getSignatureString());
		for (BonkopfAbrKreis row : bonkopfAbrKreis.getList())
			s.append(row.getSignatureString());
		for (BonkopfZahlarten row : getBonkopfZahlarten().getList())
			s.append(row.getSignatureString());
		for (BonReferenzen row : bonReferenzen.getList())
			s.append(row.getSignatureString());
		for (Bonrow bonrow : bonrows)
			s.append(bonrow.getSignatureString());
		return s.toString();
	}

	/**
	 * True when the signature stored with the head row matches the receipt as read.
	 */
	public boolean checkSignature() {
		try {
			return Sig.verifySignature(getSignatureString().getBytes(), Base64.decode(bonkopf.getSignature(), Base64.NO_WRAP));
		} catch (Exception e) {
			// a failure during verification is reported as a bad signature
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Records the receipt on the server: it is signed by the TSE (the fake one when
	 * PREF_TSE_USE_FAKE_HW is 1) unless it is not to be saved to the TSE, then it is stored with
	 * its TSE transaction in one database transaction. A TSE failure is stored as the
	 * transaction's error and answered with KaV_S_Answer_KO.
	 */
	public KaV_S_AnswerTSE send() {
		KaV_S_AnswerTSE answer = null;
		if (saveToTSE) {
			try {
				// the TSE client is this register, registered at boot under its record number
				String clientId = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
				if (!TSEHardwareManager.isInstalled())
					answer = new KaV_S_AnswerTSE(KaV_S_Answer.KaV_S_Answer_KO, PosApplication.getInstance().getString(R.string.tse_error));
				else if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TSE, PosPreferences.PREF_TSE_USE_FAKE_HW, 0) == 1)
					answer = TSEHardwareManagerForBon_FAKE.saveBon(this, clientId);
				else
					answer = TSEHardwareManagerForBon.saveBon(this, clientId);
			} catch (Exception e) {
				Log.e("Bon", "send: " + e);
				answer = new KaV_S_AnswerTSE(KaV_S_Answer.KaV_S_Answer_KO, String.valueOf(e.getMessage()));
			}
		} else
			answer = new KaV_S_AnswerTSE(KaV_S_Answer.KaV_S_Answer_OK);

		String orderNumber = getOrderNumber();
		if (orderNumber != null)
			answer.setFirstOrderTime(getFirstOrderTime(orderNumber));

		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		db.beginTransaction();
		try {
			saveToDB(db);
			if (saveToTSE) {
				tseTransaktionen.initialize(bonkopf);
				tseTransaktionen.saveToDB(db, answer, bonkopf.getBON_TYP());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return answer;
	}

	/**
	 * Numbers the positions 1, 2, ... with their detail rows, links every row to the head row and
	 * inserts them; the head row is signed over the whole receipt.
	 */
	void saveToDB(SQLiteDatabase db) {
		int posNumber = 0;
		for (Bonrow bonrow : bonrows) {
			String posZeile = String.valueOf(++posNumber);
			bonrow.getBonpos().setPOS_ZEILE(posZeile);
			for (BonposUSt row : bonrow.getBonposUSt().getList())
				row.setPOS_ZEILE(posZeile);
			for (BonposPreisfindung row : bonrow.getBonposPreisfindung().getList())
				row.setPOS_ZEILE(posZeile);
			for (BonReferenzen row : bonrow.getBonReferenzen().getList())
				row.setPOS_ZEILE(posZeile);
		}
		bonkopf.setSignatureHandler(this);
		bonkopf.saveToDB(db);
		for (BonkopfUSt row : bonkopfUSt.getList())
			row.saveToDB(db);
		for (BonkopfAbrKreis row : bonkopfAbrKreis.getList())
			row.saveToDB(db);
		for (BonkopfZahlarten row : getBonkopfZahlarten().getList())
			row.saveToDB(db);
		for (BonReferenzen row : bonReferenzen.getList())
			row.saveToDB(db);
		for (Bonrow bonrow : bonrows)
			bonrow.saveToDB(db);
	}

	/**
	 * Loads the receipt with this BON_ID, its positions in line order. Returns this, so a read can
	 * be chained.
	 */
	public Bon readFromDB(String bonId) {
		SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
		String where = "BON_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(bonId));
		bonkopf.readFromDB(db, where);
		bonkopfUSt.readFromDB(db, where, BonkopfUSt.class);
		bonkopfAbrKreis.readFromDB(db, where, BonkopfAbrKreis.class);
		getBonkopfZahlarten().readFromDB(db, where, BonkopfZahlarten.class);
		// the references of the receipt itself have no position
		bonReferenzen.readFromDB(db, where + " AND POS_ZEILE IS NULL", BonReferenzen.class);
		tseTransaktionen.readFromDB(db, where);
		bonrows.clear();
		int posNumber = new Bonrow().getPosNumber(bonId);
		for (int pos = 1; pos <= posNumber; pos++) {
			Bonrow bonrow = new Bonrow();
			bonrow.readFromDB(bonId, String.valueOf(pos));
			bonrows.add(bonrow);
		}
		return this;
	}

	/**
	 * The order number of the allocation group "Bestellung#<number>", or null.
	 */
	private String getOrderNumber() {
		for (BonkopfAbrKreis row : bonkopfAbrKreis.getList())
			if (row.getABRECHNUNGSKREIS() != null && row.getABRECHNUNGSKREIS().startsWith("Bestellung#"))
				return row.getABRECHNUNGSKREIS().split("Bestellung#")[1];
		return null;
	}

	/**
	 * The BON_ID of the receipt last recorded for this order, or null when there is none or no
	 * DSFinV-K database.
	 */
	public static String getLastBonIdOfOrderNumber(long orderNumber) {
		KassensichData kassensichData = KassensichData.getInstance();
		if (kassensichData == null || kassensichData.getReadableDatabase() == null)
			return null;
		Cursor c = kassensichData.getReadableDatabase().rawQuery(
				"SELECT BON_ID FROM " + new BonkopfAbrKreis().getTableName() + " WHERE ABRECHNUNGSKREIS = ? ORDER BY _id DESC LIMIT 1",
				new String[] {"Bestellung#" + orderNumber});
		String bonId = null;
		if (c.moveToFirst())
			bonId = c.getString(0);
		c.close();
		return bonId;
	}

	/**
	 * The start time of the first receipt recorded for this order, or null.
	 */
	public static String getFirstOrderTime(String orderNumber) {
		Cursor c = KassensichData.getInstance().getReadableDatabase().rawQuery(
				"SELECT " + new Bonkopf().getTableName() + ".BON_START FROM " + new Bonkopf().getTableName()
						+ " INNER JOIN " + new BonkopfAbrKreis().getTableName()
						+ " ON " + new Bonkopf().getTableName() + ".BON_ID = " + new BonkopfAbrKreis().getTableName() + ".BON_ID"
						+ " WHERE ABRECHNUNGSKREIS = ? ORDER BY " + new Bonkopf().getTableName() + "._id LIMIT 1",
				new String[] {"Bestellung#" + orderNumber});
		String firstOrderTime = null;
		if (c.moveToFirst())
			firstOrderTime = c.getString(0);
		c.close();
		return firstOrderTime;
	}

	private static String[] getTables() {
		return new String[] {
				new Bonkopf().getTableName(),
				new BonkopfUSt().getTableName(),
				new BonkopfAbrKreis().getTableName(),
				new BonkopfZahlarten().getTableName(),
				new TSETransaktionen().getTableName()
		};
	}

	/**
	 * Marks every open row of the receipt tables, positions and references included, as belonging
	 * to this Z closing.
	 */
	public void setZClosed(String zNr, String zCreation) {
		setZClosed(getTables(), zNr, zCreation);
		new Bonrow().setZClosed(zNr, zCreation);
	}

	public static boolean createDB(SQLiteDatabase db) {
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new Bonkopf());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonkopfUSt());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonkopfAbrKreis());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonkopfZahlarten());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTable(db, new BonReferenzen());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new TSETransaktionen());
		return Bonrow.createDB(db);
	}

	/**
	 * Deletes every row of the receipt tables, closed ones included.
	 */
	public static boolean deleteDB(SQLiteDatabase db) {
		for (String table : getTables())
			db.delete(table, null, null);
		db.delete(new BonReferenzen().getTableName(), null, null);
		return Bonrow.deleteDB(db);
	}

	public static void cleanDB() {
		deleteDB(KassensichData.getInstance().getWritableDatabase());
	}

	/**
	 * Exports the receipt tables; the position tables follow through Bonrow.
	 */
	public void saveToFile(ZipOutputStream zipout, String[] zNrRange, String[] kasseIdList) {
		new Bonkopf().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new BonkopfUSt().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new BonkopfAbrKreis().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new BonkopfZahlarten().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new BonReferenzen().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new TSETransaktionen().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
		new Bonrow().setExportListener(exportListener).saveToFile(zipout, zNrRange, kasseIdList);
	}

	/**
	 * Bonrow's count already holds the reference rows.
	 */
	public int getCount(String[] zNrRange, String[] kasseIdList) {
		int ret = 0;
		ret += new Bonkopf().getCount(zNrRange, kasseIdList);
		ret += new BonkopfUSt().getCount(zNrRange, kasseIdList);
		ret += new BonkopfAbrKreis().getCount(zNrRange, kasseIdList);
		ret += new BonkopfZahlarten().getCount(zNrRange, kasseIdList);
		ret += new TSETransaktionen().getCount(zNrRange, kasseIdList);
		ret += new Bonrow().getCount(zNrRange, kasseIdList);
		return ret;
	}
}
