package com.ixvibex.sync;

import com.ixvibex.pos.utils.Static;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.payment.PaymentService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of the payment types, read through PaymentService and restored through it.
 */
public class SerialTender implements Serializable {

	private static final long serialVersionUID = 1L;
	ArrayList<SerialTenderItem> items;

	public SerialTender() {
		items = new ArrayList<SerialTenderItem>();

		PaymentService paymentService = PaymentService.INSTANCE;
    	paymentService.servicesInit();
		List<Payment> res = paymentService.GetPayments();
		for(Payment payment : res) {
			SerialTenderItem tender_item = new SerialTenderItem(payment);
			items.add(tender_item);
		}
	}

	public void toDB() {

        // The delete and the inserts share one transaction; it is always ended in the finally
        // block, and is only committed when every insert succeeds.
        Static.dataBase.beginTransaction();
        try {

		Static.dataBase.execSQL("DELETE FROM pagamenti");

        for(int i=0; i<items.size(); i++) {
        	SerialTenderItem ci = items.get(i);

			Payment payment = new Payment();
			// credito, non_fiscale, electronicPaymentCode, type and paymentProcedure are captured
			// but not set on the new Payment, so they are not restored here.
			payment.setPagamentoId(ci.paymentIndex);
			payment.setDescription(ci.paymentDescription);
			payment.setAbilitaResto(ci.abilita_resto ? 1 : 0);
			payment.setSommaCassa(ci.somma_cassa ? 1 : 0);
			payment.setNonRiscosso(ci.non_riscosso);
			payment.setApriCassetto(ci.apri_cassetto ? 1 : 0);
			payment.setBuoniPasto(ci.buoni_pasto ? 1 : 0);
			payment.setImportoObbligatorio(ci.importo_obbligatorio ? 1 : 0);
			payment.setActive(ci.active ? 1 : 0);

			PaymentService paymentService = PaymentService.INSTANCE;
        	paymentService.servicesInit();
			paymentService.CreatePayment(payment, true);
        }

        Static.dataBase.setTransactionSuccessful();
        } finally {
        Static.dataBase.endTransaction();
        }
	}

	/* SerialTenderItem contains data about a "Payment" (how money are paid) object */
	private class SerialTenderItem implements Serializable {

		private static final long serialVersionUID = 1L;
		// IF Adding fields to this instrument, be sure to update serialVersionUID
		public int paymentIndex = 0;			// payment ID
		public String paymentDescription = null;	// payment description
		public boolean apri_cassetto = false;	// TRUE to open the cash drawer
		public int non_riscosso = 0;			// TRUE if this payment has to be not counted
		public boolean credito = false;
		public boolean buoni_pasto = false;
		public boolean abilita_resto = false;   // TRUE if this payment enable for computing the given change
		public boolean somma_cassa = false;		// TRUE if this payment has to be counted in the drawer
		public boolean importo_obbligatorio = false;	// TRUE if the amount needs to be imputed before the payment is completed
		public boolean non_fiscale = false;	// TRUE if set to print a not-fiscal receipt
		public String electronicPaymentCode = null;
		public String type = null;
		public boolean active = true;

		public int paymentProcedure = 0;

		public SerialTenderItem(Payment payment) {
			paymentIndex = payment.getPagamentoId();
			paymentDescription = payment.getDescription();
			// Only a value of exactly 1 maps to true; any other number reads as false.
			apri_cassetto = payment.getApriCassetto() == 1;
			abilita_resto = payment.getAbilitaResto() == 1;
			somma_cassa = payment.getSommaCassa() == 1;
			credito = payment.getCredito() == 1;
			buoni_pasto = payment.getBuoniPasto() == 1;
			importo_obbligatorio = payment.getImportoObbligatorio() == 1;
			// non_riscosso keeps the raw int rather than a boolean and is written back unchanged.
			non_riscosso = payment.getNonRiscosso();
			paymentProcedure = payment.getProcedura();
			active = payment.getActive() == 1;
			electronicPaymentCode = payment.getCodiceAutorizzativo();
			type = payment.getType();
		}
	}
}
