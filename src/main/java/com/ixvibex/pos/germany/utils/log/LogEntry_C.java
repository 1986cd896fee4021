/*
 * Forwards a filtered subset of log events to ReceiptMonitor as "other events". Item and comanda
 * deletions pass only for storno or "undo table" descriptions, and the two reprint events get a
 * localized description. Every other event returns at once. Tip payment-configuration updates and
 * cash drawer emptying are dropped before sending.
 */
package com.ixvibex.pos.germany.utils.log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.bills.ReceiptMonitor;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.log.LogEntry;

public class LogEntry_C extends LogEntry {
    private final static String PAGAMENTO_TIPS = "pagamento_tips";
    private final static String CONFIG = "configuration";
    private final static String PAYMENTS_CONFIGURATION_UPDATE = "payments configuration update";

    @Override
    public void hookLog() {

        // The inherited event field is cast to LogEvent, so the switch only sees that enum's
        // constants.
        switch ((LogEvent) event) {
            case EVENT_DELETE_COMANDA:
            case EVENT_DELETE_ITEM:
                // Deletions are forwarded only if the description contains "SOFORT", "NACH" or
                // "undo table"; the cancelled bill's lines write them as "sofortstorno" and
                // "nachstorno" (POSBillItemList.getStornoSimpleDescription).
                if ( !description.toUpperCase().contains("SOFORT") && !description.toUpperCase().contains("NACH") && !description.contains("undo table") )
                    return;
                break;
            case EVENT_REPRINT_DOCUMENT:
                // The caller's description is replaced, so the sent text is always the localized
                // "reprint document" wording.
                description = PosApplication.getInstance().getString(R.string.reprint) + " " + PosApplication.getInstance().getString(R.string.document);
                break;
            case EVENT_REPRINT_TISCH_INFO:
                description = PosApplication.getInstance().getString(R.string.reprint) + " " + PosApplication.getInstance().getString(R.string.reprint_table_order_info);
                break;

            default:    //fast return for other events
                return;
        }

        String action;
        long timestamp = System.currentTimeMillis();
        LogEvExplained d = new LogEvExplained(PosApplication.getInstance(), this.event);

        boolean isPreconto = false;
        if(description.contains(PosApplication.getInstance().getString(R.string.preconto)))
            isPreconto = true;

        // The action normally comes from the event's explanation text; descriptions containing
        // "undo table" override it with that literal string.
        action = d.explanation;
        if( description.contains("undo table") )
            action = "undo table";

        // Skips tip-related payment configuration updates. All three substrings must be present.
        if( action.contains(CONFIG) && description.contains(PAGAMENTO_TIPS) && description.contains(PAYMENTS_CONFIGURATION_UPDATE) )
            return;

        // Drawer emptying is suppressed whether the description contains the svuota_cassa text or
        // equals the empty_the_cash_drawer text, ignoring case.
        if (!description.contains(PosApplication.getInstance().getString(R.string.svuota_cassa))
                && !description.equalsIgnoreCase(PosApplication.getInstance().getString(R.string.empty_the_cash_drawer))) {
            // Line breaks are removed and double quotes become &#34; before the description is
            // sent.
            String cleaned = description.replaceAll("\\r|\\n", "");
            // orderNumber is sent as a string. For example, the description "Tisch \"5\"\n" is
            // sent as "Tisch &#34;5&#34;".
            ReceiptMonitor.getInstance().sendOtherEvent(timestamp, operatorId, cleaned.replaceAll("\"", "&#34;"), action, true, tavolo, "" + orderNumber, terminalId);
        }
    }

}
