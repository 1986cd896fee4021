package com.ixvibex.pos.italy.service;

import com.ixvibex.pos.italy.electronic_invoice.ElInvThread;
import com.ixvibex.pos.service.PosService;
import com.ixvibex.pos.verticals.VerticalsManager;

public class PosService_C extends PosService {

	/**
	 * The electronic invoice daemon is registered after the base daemons, and only when the
	 * license status is non-zero.
	 */
	@Override
	protected void createDaemons() {
		super.createDaemons();
		if ( VerticalsManager.getInstance().getLicenseStatus() != 0 )
			registerDaemon(ElInvThread.getInstance());
	}
}
