/*
 * Writes a POS log entry for a central Z or X report, using the operator from the closure data.
 * The description is the report label and number, followed by either the group name or the list of
 * client names. Both methods build the same text and differ only in the event type and the label
 * string, and each one saves its entry through a new POSLog.
 */
package com.ixvibex.pos.central_closure;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

import java.util.Iterator;
import java.util.Map;

public class CentralClosureLogger {
    public void logZReport(Context context, ChiusuraCentralizzataData data) {
        LogEntry entry = LogEntry.createEntry();
        entry.event = LogEntry.LogEvent.EVENT_Z_REPORT;
        entry.operatorId = data.operator_id;
        String description = context.getString(R.string.central_closure) + " " + data.number;
        // A non-zero group_id puts the group name on the second line. With 0, the names of the
        // individual clients are listed instead.
        if (data.group_id != 0) {
            description += "\n" + context.getString(R.string.group) + ": " + data.group_name;
        }
        else {
            String clients = "";
            // Each name is prefixed with ", " and the first two characters are cut afterwards:
            // clients A and B give ", A, B" and then "A, B", in the map's iteration order. The
            // size check keeps substring off an empty string, so with no clients the line ends
            // right after the label.
            if(data.clients.size() > 0) {
                Iterator<Map.Entry<Integer, ChiusuraCentralizzataDataClient>> it = data.clients.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ChiusuraCentralizzataDataClient> clientEntry = it.next();
                    ChiusuraCentralizzataDataClient client = clientEntry.getValue();
                    clients += ", " + client.name;
                }
                clients = clients.substring(2);
            }
            description += "\n" + context.getString(R.string.pos_clients) + ": " + clients;
        }
        entry.description = description;
        new POSLog().saveLog(entry);
    }

    public void logXReport(Context context, ChiusuraCentralizzataData data) {
        LogEntry entry = LogEntry.createEntry();
        entry.event = LogEntry.LogEvent.EVENT_X_REPORT;
        entry.operatorId = data.operator_id;
        String description = context.getString(R.string.central_dayly_report) + " " + data.number;
        // Makes the same group-or-clients choice as logZReport, under the daily report label and
        // the X-report event.
        if (data.group_id != 0) {
            description += "\n" + context.getString(R.string.group) + ": " + data.group_name;
        }
        else {
            String clients = "";
            if(data.clients.size() > 0) {
                Iterator<Map.Entry<Integer, ChiusuraCentralizzataDataClient>> it = data.clients.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, ChiusuraCentralizzataDataClient> clientEntry = it.next();
                    ChiusuraCentralizzataDataClient client = clientEntry.getValue();
                    clients += ", " + client.name;
                }
                clients = clients.substring(2);
            }
            description += "\n" + context.getString(R.string.pos_clients) + ": " + clients;
        }
        entry.description = description;
        new POSLog().saveLog(entry);
    }
}
