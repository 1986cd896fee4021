/*
 * Prints a free-text message on one printer or on all printers as a background task, then shows an
 * alert for each printer warning. The first constructor targets printerId and the second sets
 * printAll, and doInBackground picks printAll or printOne from that flag. onPostExecute ends the
 * task's dialog first and then builds the alerts on the activity.
 */
package com.ixvibex.pos.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvibex.pos.R;
import com.ixvibex.pos.print.MessagePrinter;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.lorlarix.ats.persistence.models.Operator;

public class SetMessageTask extends DialogAsynkTask {
    String tableDescr;
    String message;
    /**
     * Read only when printAll is false.
     */
    int printerId = 0;
    Activity activity ;
    boolean printAll = false;
    MessagePrinter messagePrinter;

    public SetMessageTask (String title, String msg, String table, Activity act, String msg_text, int printerId, Operator operator) {
        this.tableDescr = table;
        activity = act;
        this.message = msg_text;
        this.printerId = printerId;

        init(activity, title, msg);

        messagePrinter = new MessagePrinter(act, tableDescr, msg_text, printerId, operator);
    }

    public SetMessageTask (String title, String msg, String table, Activity act, String msg_text, Operator operator) {
        this.tableDescr = table;
        activity = act;
        this.message = msg_text;
        printAll = true;

        init(activity, title, msg);

        messagePrinter = new MessagePrinter(act, tableDescr, msg_text, operator);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(printAll) {
            messagePrinter.printAll();
        } else {
            messagePrinter.printOne(printerId);
        }
        return null;
    }

    /**
     * Opens a separate alert for each warning. Status 3, 1 and 2 map to the not-connected, open
     * and out-of-paper texts; any other status leaves the text empty, so only the printer name
     * shows. Returns the number of warnings.
     */
    int doWarning() {
        int warncount = 0;
        for(int i = 0; i < messagePrinter.warnings.size(); i++) {
            int errortype = messagePrinter.warnings.get(i).status;
            String nome = messagePrinter.warnings.get(i).name;
            String errorStr = "";
            warncount++;
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            if(errortype == 3)
                errorStr = activity.getString(R.string.not_connected);
            else if(errortype == 1)
                errorStr = activity.getString(R.string.open);
            else if(errortype == 2)
                errorStr = activity.getString(R.string.without_paper);

            alert.setMessage(activity.getString(R.string.printer)+" "+nome+" "+errorStr)
                    .setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
        return warncount;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The task's dialog is terminated before the warning alerts are created.
        terminate();
        doWarning();
    }
}
