/*
 * Row type for the Stamm_Kassen table, exported as cashregister, with seven string fields from
 * KASSE_BRAND to KEINE_UST_ZUORDNUNG at column positions 4 to 10. Its table is also the source of
 * register ids. StammKassenList reads distinct Z_KASSE_ID values from Stamm_Kassen for every
 * register-keyed list, and getCurrentZ_Kassen_ID picks the newest open one there. Renaming this
 * table therefore changes which registers the location and terminal lists load.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammKassen extends ZchildWithSignature implements SignatureHandler {
	
	@FieldPosition(pos=4)
	private String KASSE_BRAND;
	
	@FieldPosition(pos=5)
	private String KASSE_MODELL;
	
	@FieldPosition(pos=6)
	private String KASSE_SERIENNR;
	
	@FieldPosition(pos=7)
	private String KASSE_SW_BRAND;
	
	@FieldPosition(pos=8)
	private String KASSE_SW_VERSION;
	
	@FieldPosition(pos=9)
	private String KASSE_BASISWAEH_CODE;
	
	@FieldPosition(pos=10)
	private String KEINE_UST_ZUORDNUNG;

	/**
	 * Sets the table and CSV names and acts as its own signature handler.
	 */
	public StammKassen() {
		super();
		tableName="Stamm_Kassen";
		csvFileName = "cashregister";
		setSignatureHandler(this);
	}

	public String getKASSE_BRAND() {
		return KASSE_BRAND;
	}

	public void setKASSE_BRAND(String kASSE_BRAND) {
		KASSE_BRAND = kASSE_BRAND;
	}

	public String getKASSE_MODELL() {
		return KASSE_MODELL;
	}

	public void setKASSE_MODELL(String kASSE_MODELL) {
		KASSE_MODELL = kASSE_MODELL;
	}

	public String getKASSE_SERIENNR() {
		return KASSE_SERIENNR;
	}

	public void setKASSE_SERIENNR(String kASSE_SERIENNR) {
		KASSE_SERIENNR = kASSE_SERIENNR;
	}

	public String getKASSE_SW_BRAND() {
		return KASSE_SW_BRAND;
	}

	public void setKASSE_SW_BRAND(String kASSE_SW_BRAND) {
		KASSE_SW_BRAND = kASSE_SW_BRAND;
	}

	public String getKASSE_SW_VERSION() {
		return KASSE_SW_VERSION;
	}

	public void setKASSE_SW_VERSION(String kASSE_SW_VERSION) {
		KASSE_SW_VERSION = kASSE_SW_VERSION;
	}

	public String getKASSE_BASISWAEH_CODE() {
		return KASSE_BASISWAEH_CODE;
	}

	public void setKASSE_BASISWAEH_CODE(String kASSE_BASISWAEH_CODE) {
		KASSE_BASISWAEH_CODE = kASSE_BASISWAEH_CODE;
	}

	public String getKEINE_UST_ZUORDNUNG() {
		return KEINE_UST_ZUORDNUNG;
	}

	public void setKEINE_UST_ZUORDNUNG(String kEINE_UST_ZUORDNUNG) {
		KEINE_UST_ZUORDNUNG = kEINE_UST_ZUORDNUNG;
	}
}
