/*
 * Serializable order payload: a table id and the list of item ids, kept in the order add was
 * called.
 */
package com.ixvibex.sync;

import java.io.Serializable;
import java.util.ArrayList;

public class SerialOrder implements Serializable {
	  private static final long serialVersionUID = 1L;

	  int tableId;
	  ArrayList<Integer> items;
	  
	  public SerialOrder() {
		  items = new ArrayList<Integer>();
	  }

	  void add(int id) {
		  items.add(id);
	  }
}
