/*
 * Result type that adds a document number, null until set, to the base REST result.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.httpd.rest.AbstractResult;

public class PrintScontrinoResult extends AbstractResult {
	public String DocumentNumber = null;
}
