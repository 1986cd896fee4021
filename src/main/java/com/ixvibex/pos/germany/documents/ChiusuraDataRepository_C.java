/*
 * Closing-data repository that keeps a Z value set through setZ and also serves as the header and
 * footer handler of ChiusuraDataPrintableDocumentBuilder.
 */
package com.ixvibex.pos.germany.documents;

import com.ixvibex.pos.documents.ChiusuraDataPrintableDocumentBuilder;
import com.ixvibex.pos.documents.ChiusuraDataRepository;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.print.PrintableDocument;

public class ChiusuraDataRepository_C extends ChiusuraDataRepository implements ChiusuraDataPrintableDocumentBuilder.PrintableDocHeaderFooterHandler {
	
	Z closure;
	
	public void setZ(Z closure) {
		this.closure = closure;
	}
	
	/**
	 * Both handler methods have empty bodies, so a printable document passed to them comes back
	 * unchanged.
	 */
	@Override
	public void addFooter(PrintableDocument doc) {
	}

	@Override
	public void addHeader(PrintableDocument doc) {
	}
}
