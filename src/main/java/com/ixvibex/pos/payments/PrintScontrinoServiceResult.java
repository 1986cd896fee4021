/*
 * Extends the print result with a list of new product results, null until set.
 */
package com.ixvibex.pos.payments;

import java.util.ArrayList;

public class PrintScontrinoServiceResult extends PrintScontrinoResult
{	
	public ArrayList<NewProductResult> newproducts = null;
}
