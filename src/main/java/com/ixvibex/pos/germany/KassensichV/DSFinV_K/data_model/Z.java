package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.utils.ExportListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.zip.ZipOutputStream;

/**
 * The Kassenabschlussmodul of one closure: the totals per business case, per payment type and per
 * currency, each loaded, saved and exported as a unit, plus the receipt id range of each register.
 */
public class Z {

	ZList<Z_GV_Typ> z_gv_typ = new ZList<Z_GV_Typ>(new Z_GV_Typ());
	ZList<Z_Zahlart> z_zahlart = new ZList<Z_Zahlart>(new Z_Zahlart());
	ZList<Z_Waehrungen> z_waehrungen = new ZList<Z_Waehrungen>(new Z_Waehrungen());

	/**
	 * First and last BON_ID of the closure per register id.
	 */
	HashMap<String, Long[]> bonIdRangePerKassen = new HashMap<>();

	ExportListener exportListener;

	public ExportListener getExportListener() {
		return exportListener;
	}

	public void setExportListener(ExportListener exportListener) {
		this.exportListener = exportListener;
	}

	public ZList<Z_GV_Typ> get_z_gv_typ() {
		return z_gv_typ;
	}

	public ZList<Z_Zahlart> get_z_zahlart() {
		return z_zahlart;
	}

	public ZList<Z_Waehrungen> get_z_waehrungen() {
		return z_waehrungen;
	}

	public HashMap<String, Long[]> getBonIdRangePerKassen() {
		return bonIdRangePerKassen;
	}

	public void setBonIdRangePerKassen(HashMap<String, Long[]> bonIdRangePerKassen) {
		this.bonIdRangePerKassen = bonIdRangePerKassen;
	}

	/**
	 * Sums the payment type totals per register id: index 0 holds the cash ('Bar') total and index
	 * 1 the total of all payments, both at the scale of Z_ZAHLART_BETRAG.
	 */
	public HashMap<String, BigDecimal[]> getSumPayments() {
		HashMap<String, BigDecimal[]> sums = new HashMap<>();
		int scale = Utils.getDigitsPrecision(Z_Zahlart.class, "Z_ZAHLART_BETRAG");
		for (Z_Zahlart zahlart : z_zahlart.getList()) {
			BigDecimal[] sum = sums.get(zahlart.getZ_KASSE_ID());
			if (sum == null) {
				sum = new BigDecimal[] {BigDecimal.ZERO.setScale(scale), BigDecimal.ZERO.setScale(scale)};
				sums.put(zahlart.getZ_KASSE_ID(), sum);
			}
			BigDecimal amount = new BigDecimal(zahlart.getZ_ZAHLART_BETRAG()).setScale(scale, BigDecimal.ROUND_HALF_EVEN);
			if ("Bar".equals(zahlart.getZAHLART_TYP()))
				sum[0] = sum[0].add(amount);
			sum[1] = sum[1].add(amount);
		}
		return sums;
	}

	/**
	 * Inserts every row of the three tables; the rows carry their Z_NR already.
	 */
	public void saveToDB() {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		z_gv_typ.saveToDB(db);
		z_zahlart.saveToDB(db);
		z_waehrungen.saveToDB(db);
	}

	/**
	 * Loads the rows of one register and one closure number.
	 */
	public void readFromDB(String z_KASSE_ID, String zNr) {
		SQLiteDatabase db = KassensichData.getInstance().getReadableDatabase();
		String condition = "Z_KASSE_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(z_KASSE_ID))
				+ " AND Z_NR=" + DatabaseUtils.sqlEscapeString(String.valueOf(zNr));
		z_gv_typ.readFromDB(db, condition, Z_GV_Typ.class);
		z_zahlart.readFromDB(db, condition, Z_Zahlart.class);
		z_waehrungen.readFromDB(db, condition, Z_Waehrungen.class);
	}

	public static boolean createDB(SQLiteDatabase db) {
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new Z_GV_Typ());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new Z_Zahlart());
		com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.Utils.createTableWithSignature(db, new Z_Waehrungen());
		return true;
	}

	/**
	 * Deletes every row of the three tables.
	 */
	public static void cleanDB() {
		SQLiteDatabase db = KassensichData.getInstance().getWritableDatabase();
		db.delete(new Z_GV_Typ().getTableName(), null, null);
		db.delete(new Z_Zahlart().getTableName(), null, null);
		db.delete(new Z_Waehrungen().getTableName(), null, null);
	}

	public void saveToFile(ZipOutputStream out, String[] zNrRange, String[] kasseIdList) {
		new Z_GV_Typ().setExportListener(exportListener).saveToFile(out, zNrRange, kasseIdList);
		new Z_Zahlart().setExportListener(exportListener).saveToFile(out, zNrRange, kasseIdList);
		new Z_Waehrungen().setExportListener(exportListener).saveToFile(out, zNrRange, kasseIdList);
	}

	public int getCount(String[] zNrRange, String[] kasseIdList) {
		int ret = 0;
		ret += new Z_GV_Typ().getCount(zNrRange, kasseIdList);
		ret += new Z_Zahlart().getCount(zNrRange, kasseIdList);
		ret += new Z_Waehrungen().getCount(zNrRange, kasseIdList);
		return ret;
	}
}
