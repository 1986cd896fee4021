package com.ixvibex.pos.httpd.rest.dto;

import com.ixvibex.pos.bills.Conto;

import java.util.List;

/**
 * An order posted by the smart menu: the bill (as the server sends it) and the ordered items.
 */
public class ComandaDTO {
	private Conto conto;
	private List<ComandaItemDTO> items;

	public Conto getConto() {
		return conto;
	}

	public List<ComandaItemDTO> getItems() {
		return items;
	}
}
