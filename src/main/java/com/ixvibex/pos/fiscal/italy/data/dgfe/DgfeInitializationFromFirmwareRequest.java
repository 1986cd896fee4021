package com.ixvibex.pos.fiscal.italy.data.dgfe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixvibex.pos.fiscal.italy.data.BaseJsonFromFirmwareRequest;

/**
 * Richiesta di inizializzazione del DGFE: offLine indica che il file ini va cercato sui supporti
 * rimovibili invece che richiesto in rete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DgfeInitializationFromFirmwareRequest extends BaseJsonFromFirmwareRequest {
	public boolean offLine;
	public String serialNumber;
	public String dgfeNumber;
}
