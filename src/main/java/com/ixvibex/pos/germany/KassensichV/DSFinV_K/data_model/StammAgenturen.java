/*
 * Row type for the Stamm_Agenturen table, exported under the CSV name pa, with eight string fields
 * from AGENTUR_ID to AGENTUR_USTID at column positions 4 to 11. Like the other row classes, it
 * sets its table and CSV names in the constructor and acts as its own signature handler. In Stamm
 * it is created as a table and exported. It has no in-memory field there and is not read, saved,
 * counted or cleared.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_type.FieldPosition;

public class StammAgenturen extends ZchildWithSignature implements SignatureHandler {

	@FieldPosition(pos=4)
	private String AGENTUR_ID;
	
	@FieldPosition(pos=5)
	private String AGENTUR_NAME;
	
	@FieldPosition(pos=6)
	private String AGENTUR_STRASSE;
	
	@FieldPosition(pos=7)
	private String AGENTUR_PLZ;
	
	@FieldPosition(pos=8)
	private String AGENTUR_ORT;
	
	@FieldPosition(pos=9)
	private String AGENTUR_LAND;
	
	@FieldPosition(pos=10)
	private String AGENTUR_STNR;
	
	@FieldPosition(pos=11)
	private String AGENTUR_USTID;	
	
	/**
	 * Fixes the tableName and csvFileName that table creation and export use.
	 */
	public StammAgenturen() {
		super();
		tableName="Stamm_Agenturen";
		csvFileName = "pa";
		setSignatureHandler(this);
	}

	public String getAGENTUR_ID() {
		return AGENTUR_ID;
	}

	public void setAGENTUR_ID(String aGENTUR_ID) {
		AGENTUR_ID = aGENTUR_ID;
	}

	public String getAGENTUR_NAME() {
		return AGENTUR_NAME;
	}

	public void setAGENTUR_NAME(String aGENTUR_NAME) {
		AGENTUR_NAME = aGENTUR_NAME;
	}

	public String getAGENTUR_STRASSE() {
		return AGENTUR_STRASSE;
	}

	public void setAGENTUR_STRASSE(String aGENTUR_STRASSE) {
		AGENTUR_STRASSE = aGENTUR_STRASSE;
	}

	public String getAGENTUR_PLZ() {
		return AGENTUR_PLZ;
	}

	public void setAGENTUR_PLZ(String aGENTUR_PLZ) {
		AGENTUR_PLZ = aGENTUR_PLZ;
	}

	public String getAGENTUR_ORT() {
		return AGENTUR_ORT;
	}

	public void setAGENTUR_ORT(String aGENTUR_ORT) {
		AGENTUR_ORT = aGENTUR_ORT;
	}

	public String getAGENTUR_LAND() {
		return AGENTUR_LAND;
	}

	public void setAGENTUR_LAND(String aGENTUR_LAND) {
		AGENTUR_LAND = aGENTUR_LAND;
	}

	public String getAGENTUR_STNR() {
		return AGENTUR_STNR;
	}

	public void setAGENTUR_STNR(String aGENTUR_STNR) {
		AGENTUR_STNR = aGENTUR_STNR;
	}

	public String getAGENTUR_USTID() {
		return AGENTUR_USTID;
	}

	public void setAGENTUR_USTID(String aGENTUR_USTID) {
		AGENTUR_USTID = aGENTUR_USTID;
	}

}
