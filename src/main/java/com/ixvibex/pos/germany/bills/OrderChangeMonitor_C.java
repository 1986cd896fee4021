/*
 * Takes a snapshot of the bill's ordered quantities before and after a change. On saveChanges it
 * turns the per-article differences into one receipt sent through KaV_S.eventSend.
 * getOrderBeforeChange and getOrderAfterChange must both run before saveChanges, since saveChanges
 * reads both snapshots and changes their OrderLine objects in place. A receipt number is taken
 * from BonCounter only when at least one difference is non-zero.
 */
package com.ixvibex.pos.germany.bills;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.OrderChangeMonitor;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.BonCounter;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonrow;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S;
import com.ixvibex.pos.germany.utils.BonTableCommon;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.sync.OperatorList;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records an order change of a bill as an "AVBestellung" receipt signed by the TSE: one position
 * per article whose ordered quantity changed, with the difference as quantity (negative for what
 * was taken off the order).
 */
public class OrderChangeMonitor_C extends OrderChangeMonitor {

    /**
     * Snapshots filled by readOrder. saveChanges overwrites the quantities in orderAfter, and in
     * those orderBefore lines missing from orderAfter, so afterwards they hold differences rather
     * than ordered amounts.
     */
    private Map<String, OrderLine> orderBefore;
    private Map<String, OrderLine> orderAfter;

    private static class OrderLine {
        String text;
        double price;
        double quantity;
    }

    private OrderChangeMonitor_C(long contoId, int operatorId) {
        super(contoId, operatorId);
    }

    /**
     * The ordered quantity of each article of the bill, keyed by article, text and unit price.
     */
    private Map<String, OrderLine> readOrder() {
        // A LinkedHashMap keeps the bill's item order, so the receipt positions follow it.
        Map<String, OrderLine> order = new LinkedHashMap<>();
        POSBillItemList list = POSBillItemList.C(PosApplication.getInstance(), new Conto(contoId));
        // A missing list gives an empty snapshot. If both snapshots are empty, saveChanges sends
        // nothing.
        if (list == null)
            return order;
        for (POSBillItem item : list.blist) {
            // Article id, text and price form the key, so the same article at two prices gives two
            // separate lines.
            String key = item.itemId + "|" + item.itemName + "|" + item.getItemPrice();
            OrderLine line = order.get(key);
            if (line == null) {
                line = new OrderLine();
                line.text = item.itemName;
                line.price = item.getItemPrice();
                order.put(key, line);
            }
            // Repeated items add up; for example, two items of the same key with 1 and 2 give 3.
            line.quantity += item.itemQuantity;
        }
        return order;
    }

    @Override
    public void getOrderBeforeChange() {
        orderBefore = readOrder();
    }

    @Override
    public void getOrderAfterChange() {
        orderAfter = readOrder();
    }

    /**
     * Sends nothing when the quantities did not change.
     */
    @Override
    public void saveChanges() {
        // For articles present after the change, the difference is after minus before. For
        // example, 5 after and 3 before gives +2, and an article new to the order keeps its full
        // quantity.
        Map<String, OrderLine> changes = new LinkedHashMap<>();
        for (Map.Entry<String, OrderLine> entry : orderAfter.entrySet()) {
            OrderLine before = orderBefore.get(entry.getKey());
            OrderLine change = entry.getValue();
            if (before != null)
                change.quantity -= before.quantity;
            changes.put(entry.getKey(), change);
        }
        // An article that was removed completely gets its old quantity negated; for example, 2
        // before and absent after gives -2.
        for (Map.Entry<String, OrderLine> entry : orderBefore.entrySet()) {
            if (!orderAfter.containsKey(entry.getKey())) {
                OrderLine change = entry.getValue();
                change.quantity = -change.quantity;
                changes.put(entry.getKey(), change);
            }
        }

        String bonId = null;
        Bon bon = new Bon();
        for (OrderLine change : changes.values()) {
            // Articles whose difference is exactly 0 produce no position.
            if (change.quantity == 0)
                continue;
            // The head and the counter increment happen on the first non-zero difference only, so
            // no receipt number is used up when nothing changed.
            if (bonId == null) {
                bonId = String.valueOf(BonCounter.getInstance().getPostIncrement());
                bon.setBonkopf(createBonkopf(bonId));
                bon.getBonkopfAbrKreis().add(BonTableCommon.createOrderBonkopfAbrKreis(bonId, "Bestellung#" + contoId));
            }
            Bonpos bonpos = new Bonpos();
            bonpos.initialize(bon.getBonkopf());
            bonpos.setBON_ID(bonId);
            bonpos.setGV_TYP("Umsatz");
            bonpos.setARTIKELTEXT(change.text);
            // The signed difference, negative for what was taken off.
            bonpos.setMENGE(change.quantity);
            bonpos.setFAKTOR(1.0);
            bonpos.setEINHEIT("St\u00fcck");
            // The unit price comes from the snapshot, while the head keeps UMS_BRUTTO at 0.
            bonpos.setSTK_BR(change.price);
            Bonrow bonrow = new Bonrow();
            bonrow.setBonpos(bonpos);
            bon.addToBonrows(bonrow);
        }
        if (bonId != null)
            KaV_S.eventSend(bon);
    }

    private Bonkopf createBonkopf(String bonId) {
        Bonkopf bonkopf = new Bonkopf();
        bonkopf.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
        bonkopf.setBEDIENER_ID(String.valueOf(operatorId));
        bonkopf.setBEDIENER_NAME(new OperatorList.Operator(operatorId).name);
        // BON_START and BON_ENDE get the same instant.
        String bonStart = Utils.convertDateToISO8601(new Date());
        bonkopf.setBON_START(bonStart);
        bonkopf.setBON_ENDE(bonStart);
        bonkopf.setBON_ID(bonId);
        bonkopf.setBON_TYP("AVBestellung");
        bonkopf.setBON_STORNO("0");
        bonkopf.setUMS_BRUTTO(0.0);
        return bonkopf;
    }
}
