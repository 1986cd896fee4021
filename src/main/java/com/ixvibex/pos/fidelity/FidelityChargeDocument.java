/*
 * Saves a fidelity charge as a payment document. It takes the current receipt progressive from
 * Counters as the document number, then writes the header and the bill items under the same
 * document id. It stores the signature when data signing is on and unlocks cloud sync; only then
 * does it advance the counter.
 */
package com.ixvibex.pos.fidelity;

import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.lorlarix.ats.persistence.models.Operator;

public class FidelityChargeDocument {

    POSBillItemList posBillItemList;
    Operator operator;

    public FidelityChargeDocument(Operator operator, POSBillItemList posBillItemList) {
        this.operator = operator;
        this.posBillItemList = posBillItemList;
    }

    public void saveDocument() {

        //document saving procedure

        Counters counters = Counters.getInstance();
        String progressivoLetterale =  Integer.toString(counters.getProgressivoScontrini());
        // The same builder goes to both saveRecord calls, and its text is stored as the document
        // signature afterwards when signing is enabled.
        StringBuilder signature = new StringBuilder();
        long docId = PaymentDoc.createInstance().saveRecord(progressivoLetterale, posBillItemList.documentType, posBillItemList, null, operator.getId(), null, signature, false);
        posBillItemList.saveRecord(docId, operator.getId().intValue(), posBillItemList.documentType, signature, false);
        if (Configs.dataSignature())
            PaymentDoc.saveSignature(docId, signature.toString());
        PaymentDoc.unlockCloudSync(docId);
        // The counter is advanced last, so if an earlier step throws, the same progressive is
        // reused next time.
        counters.incrementProgressivoScontrini();
    }
}
