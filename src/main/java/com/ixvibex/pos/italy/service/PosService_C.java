package com.ixvibex.pos.italy.service;

import com.ixvibex.pos.italy.electronic_invoice.ElInvThread;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.verticals.VerticalsManager;

public class PosService_C extends PosService {

	/**
	 * The Italian electronic invoice daemon takes the place of the generic one the base registers,
	 * and only when the license status is non-zero.
	 */
	@Override
	protected void createDaemons() {
		super.createDaemons();
		daemons.remove(com.ixvibex.electronic_invoice.ElInvThread.getInstance());
		if ( VerticalsManager.getInstance().getLicenseStatus() != 0 )
			registerDaemon(ElInvThread.getInstance());
	}
}
