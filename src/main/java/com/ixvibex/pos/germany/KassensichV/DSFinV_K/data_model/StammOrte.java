/*
 * Row type for the Stamm_Orte table, exported as location, with six string fields from LOC_NAME to
 * LOC_USTID at column positions 4 to 9. Stamm holds these rows in a StammKassenList, so each
 * register's locations are read, saved and deleted under its Z_KASSE_ID together with the open-row
 * condition.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammOrte extends ZchildWithSignature implements SignatureHandler {
	
	@FieldPosition(pos=4)
	private String LOC_NAME;
	
	@FieldPosition(pos=5)
	private String LOC_STRASSE;
	
	@FieldPosition(pos=6)
	private String LOC_PLZ;
	
	@FieldPosition(pos=7)
	private String LOC_ORT;
	
	@FieldPosition(pos=8)
	private String LOC_LAND;
	
	@FieldPosition(pos=9)
	private String LOC_USTID;
	
	/**
	 * Sets the table and CSV names and acts as its own signature handler.
	 */
	public StammOrte() {
		super();
		tableName="Stamm_Orte";
		csvFileName = "location";
		setSignatureHandler(this);
	}

	public String getLOC_NAME() {
		return LOC_NAME;
	}
	public void setLOC_NAME(String lOC_NAME) {
		LOC_NAME = lOC_NAME;
	}
	public String getLOC_STRASSE() {
		return LOC_STRASSE;
	}
	public void setLOC_STRASSE(String lOC_STRASSE) {
		LOC_STRASSE = lOC_STRASSE;
	}
	public String getLOC_PLZ() {
		return LOC_PLZ;
	}
	public void setLOC_PLZ(String lOC_PLZ) {
		LOC_PLZ = lOC_PLZ;
	}
	public String getLOC_ORT() {
		return LOC_ORT;
	}
	public void setLOC_ORT(String lOC_ORT) {
		LOC_ORT = lOC_ORT;
	}
	public String getLOC_LAND() {
		return LOC_LAND;
	}
	public void setLOC_LAND(String lOC_LAND) {
		LOC_LAND = lOC_LAND;
	}

	public String getLOC_USTID() {
		return LOC_USTID;
	}

	public void setLOC_USTID(String lOC_USTID) {
		LOC_USTID = lOC_USTID;
	}
}
