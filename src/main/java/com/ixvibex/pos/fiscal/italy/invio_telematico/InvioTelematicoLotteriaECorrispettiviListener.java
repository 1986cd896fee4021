package com.ixvibex.pos.fiscal.italy.invio_telematico;

/**
 * Esito degli invii telematici chiesti dalla stampante: corrispettivi e lotteria.
 */
public interface InvioTelematicoLotteriaECorrispettiviListener {
	void onInvioCorrispettivi(boolean success, String xmlRisposta);

	void onInvioLotteria(boolean success, String xmlRisposta);
}
