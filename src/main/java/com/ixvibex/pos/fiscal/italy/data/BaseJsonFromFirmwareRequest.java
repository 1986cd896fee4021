package com.ixvibex.pos.fiscal.italy.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Richiesta JSON inviata dal firmware della stampante: endPointApi dice quale servizio vuole.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseJsonFromFirmwareRequest {
	public String endPointApi;
}
