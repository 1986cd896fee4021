/*
 * Row type for the Stamm_Abschluss table, exported as cashpointclosing, with string fields at
 * column positions 4 to 16. The two payment sums carry precision 2. Besides the mapping, it
 * completes a closure snapshot. After the parent copies the rows, each copy gets its id range and
 * payment sums from the closure report, is written back by _id, and is re-read so updateDB runs on
 * the new values.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import android.content.ContentValues;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldDigitsPrecision;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StammAbschluss  extends ZchildWithSignature implements SignatureHandler {
	
	@FieldPosition(pos=4)
	private String Z_BUCHUNGSTAG;
	
	@FieldPosition(pos=5)
	private String TAXONOMIE_VERSION;
	
	@FieldPosition(pos=6)
	private String Z_START_ID;
	
	@FieldPosition(pos=7)
	private String Z_ENDE_ID;
	
	@FieldPosition(pos=8)
	private String NAME;
	
	@FieldPosition(pos=9)
	private String STRASSE;
	
	@FieldPosition(pos=10)
	private String PLZ;
	
	@FieldPosition(pos=11)
	private String ORT;
	
	@FieldPosition(pos=12)
	private String LAND;
	
	@FieldPosition(pos=13)
	private String STNR;
	
	@FieldPosition(pos=14)
	private String USTID;
	
	@FieldPosition(pos=15)
	@FieldDigitsPrecision(precision = 2)
	private String Z_SE_ZAHLUNGEN;
	
	@FieldPosition(pos=16)
	@FieldDigitsPrecision(precision = 2)
	private String Z_SE_BARZAHLUNGEN;
	
	/**
	 * Sets the table and CSV names used by table creation and export, and acts as its own
	 * signature handler. The other row classes follow the same pattern.
	 */
	public StammAbschluss() {
		super();
		tableName="Stamm_Abschluss";
		csvFileName = "cashpointclosing";
		setSignatureHandler(this);
	}

	public String getZ_BUCHUNGSTAG() {
		return Z_BUCHUNGSTAG;
	}

	public void setZ_BUCHUNGSTAG(String z_BUCHUNGSTAG) {
		Z_BUCHUNGSTAG = z_BUCHUNGSTAG;
	}

	public String getTAXONOMIE_VERSION() {
		return TAXONOMIE_VERSION;
	}

	public void setTAXONOMIE_VERSION(String tAXONOMIE_VERSION) {
		TAXONOMIE_VERSION = tAXONOMIE_VERSION;
	}

	public String getZ_START_ID() {
		return Z_START_ID;
	}

	public void setZ_START_ID(String z_START_ID) {
		Z_START_ID = z_START_ID;
	}

	public String getZ_ENDE_ID() {
		return Z_ENDE_ID;
	}

	public void setZ_ENDE_ID(String z_ENDE_ID) {
		Z_ENDE_ID = z_ENDE_ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getSTRASSE() {
		return STRASSE;
	}

	public void setSTRASSE(String sTRASSE) {
		STRASSE = sTRASSE;
	}

	public String getPLZ() {
		return PLZ;
	}

	public void setPLZ(String pLZ) {
		PLZ = pLZ;
	}

	public String getORT() {
		return ORT;
	}

	public void setORT(String oRT) {
		ORT = oRT;
	}

	public String getLAND() {
		return LAND;
	}

	public void setLAND(String lAND) {
		LAND = lAND;
	}

	public String getSTNR() {
		return STNR;
	}

	public void setSTNR(String sTNR) {
		STNR = sTNR;
	}

	public String getUStID() {
		return USTID;
	}

	public void setUStID(String uStID) {
		USTID = uStID;
	}

	public String getZ_SE_ZAHLUNGEN() {
		return Z_SE_ZAHLUNGEN;
	}

	public void setZ_SE_ZAHLUNGEN(String z_SE_ZAHLUNGEN) {
		Z_SE_ZAHLUNGEN = z_SE_ZAHLUNGEN;
	}

	public String getZ_SE_BARZAHLUNGEN() {
		return Z_SE_BARZAHLUNGEN;
	}

	public void setZ_SE_BARZAHLUNGEN(String z_SE_BARZAHLUNGEN) {
		Z_SE_BARZAHLUNGEN = z_SE_BARZAHLUNGEN;
	}
	
	/**
	 * Expects each parent result row to be {_id as Long, Z_KASSE_ID as String}; the casts throw
	 * ClassCastException otherwise. Example: row {42, K1} with id range {100, 180} and sums
	 * {50.00, 120.00} sets _id=42 to Z_START_ID 100, Z_ENDE_ID 180, Z_SE_BARZAHLUNGEN 50.00 and
	 * Z_SE_ZAHLUNGEN 120.00.
	 */
	ArrayList<Object[]> saveClosureSnapshot(String stammCondition,
			String stammChildrenCondition, ArrayList<String> kasses, Z closureReport) {
		
		ArrayList<Object[]> ret = super.saveClosureSnapshot(stammCondition, stammChildrenCondition, kasses);
		ContentValues cv = new ContentValues();
		for (Object[] obj: ret) {
			String z_Kasse_id = (String)obj[1];
			long cur_id = (Long)obj[0];
			// Without a closure report the copied rows are returned unchanged.
			if(closureReport != null) {
				Long[] bonIds = closureReport.getBonIdRangePerKassen().get(z_Kasse_id);
				// When a register has no id range, its copied start and end ids are left as they
				// were.
				if(bonIds!=null) {
					cv.put("Z_START_ID", bonIds[0]);
					cv.put("Z_ENDE_ID", bonIds[1]);
				}
				BigDecimal[] bigDecimals = closureReport.getSumPayments().get((String)obj[1]);
				// Index 0 goes to Z_SE_BARZAHLUNGEN and index 1 to Z_SE_ZAHLUNGEN.
				if(bigDecimals!=null) {
					cv.put("Z_SE_BARZAHLUNGEN", bigDecimals[0].toString());
					cv.put("Z_SE_ZAHLUNGEN", bigDecimals[1].toString());
				}
				else {
					// When a register has no sums, both columns are written as 0.00 instead of
					// being kept from the copy.
					cv.put("Z_SE_BARZAHLUNGEN", "0.00");
					cv.put("Z_SE_ZAHLUNGEN", "0.00");
				}
				String updateCond = "_id=".concat(String.valueOf(cur_id));
				KassensichData.getInstance().getWritableDatabase().update(getTableName(), 
						cv, 
						updateCond, 
						null);
				// Re-reads the updated row and runs updateDB with the same _id condition, so the
				// row object processes the new values.
				new StammAbschluss().readFromDB(updateCond).updateDB(updateCond);
				// Clears the values so nothing from one register carries into the next row's
				// update.
				cv.clear();
			}
		}
		return ret;
	}
	
}
