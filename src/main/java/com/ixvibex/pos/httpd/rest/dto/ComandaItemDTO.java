package com.ixvibex.pos.httpd.rest.dto;

/**
 * An ordered item of the smart menu; cost holds the product's prices, the first one is charged.
 */
public class ComandaItemDTO {
	private long product_id;
	private String descr;
	private int type;
	private float[] cost;
	private int phase;
	private String note;

	public long getProduct_id() {
		return product_id;
	}

	public String getDescr() {
		return descr;
	}

	public int getType() {
		return type;
	}

	public float[] getCost() {
		return cost;
	}

	public int getPhase() {
		return phase;
	}

	public String getNote() {
		return note;
	}
}
