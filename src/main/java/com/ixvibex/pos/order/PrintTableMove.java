/*
 * Prints a table-move notice on each distinct configured printer as a background task, then shows
 * a dialog naming the printers that failed. Each notice has the date, the device name, the table,
 * the operator, the covers and the source bill name. doInBackground builds a RemovePrinter and
 * prints with it, but only while the Context can still be reached through the weak reference.
 * onPostExecute then empties the MovedItemList and shows the warnings that were collected.
 */
package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.print.PosPrinterUtils;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.print.PrinterEscPos;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.sync.OperatorList;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class PrintTableMove extends DialogAsynkTask {

    /**
     * Held weakly so the task does not keep the Context alive. If the Context is collected before
     * doInBackground runs, nothing is printed and no warning dialog appears.
     */
    private final WeakReference<Context> mWeakContext;
    private final Conto conto;
    private final String tableName;
    private final OperatorList.Operator operator;
    private final MovedItemList movedItemList;
    /**
     * Not final because print overwrites it with underscores replaced by spaces.
     */
    private String contoFromName;
    /**
     * Set only in doInBackground. It stays null when the context was gone, which onPostExecute
     * checks for.
     */
    private RemovePrinter removePrinter;

    public PrintTableMove(Context context, Conto conto, String tableName, String contoFromName, MovedItemList movedItemList, OperatorList.Operator operator) {
        mWeakContext = new WeakReference<>(context);
        this.conto = conto;
        this.tableName = tableName;
        this.movedItemList = movedItemList;
        this.operator = operator;
        this.contoFromName = contoFromName;
    }

    @Override
    protected Void doInBackground(Void... groupItemList) {
        Context context = mWeakContext.get();
        if (context != null) {
            removePrinter = new RemovePrinter(context);
            removePrinter.print();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void PrintTable) {
        // The list is emptied whether or not any printer succeeded.
        movedItemList.clear();
        // the printers that could not print the notice are listed to the user
        try {
            // Any exception from building or showing the dialog is swallowed, so it never leaves
            // the task.
            if (removePrinter != null)
                removePrinter.doWarning();
        } catch (Exception e) {}
    }


    // prints the table move notice on every configured printer

    private class RemovePrinter {

        /**
         * Printers to notify, built in init with a DeviceList constructed from the argument 3.
         */
        DeviceList printerSet;
        /**
         * Distinct pairs of status and printer name gathered while printing, and read later by
         * doWarning.
         */
        ArrayList<PrintWarning> warnings;
        Context ctx;

        RemovePrinter(Context ctx) {
            this.ctx = ctx;
            init();
        }

        void init() {
            printerSet = new DeviceList(3);
            warnings = new ArrayList<>();
        }

        boolean isAddressValid(DeviceList.Device device) {
            // Accepts only addresses that split into exactly four dot-separated parts, e.g.
            // 192.168.1.20. An address without dots gives one part and is skipped. The parts are
            // not range-checked.
            return device.address != null && device.address.split("\\.").length == 4;
        }

        void print() {
            // With an empty printer set nothing is printed and no warnings are recorded.
            if (printerSet.size() < 1) {
                return;
            }
            // Addresses already printed to. A later device with the same address is skipped, so
            // one printer gets one notice. An address is recorded only after a successful print,
            // so an address that failed is tried again for the next device that shares it.
            ArrayList<String> printerUsed = new ArrayList<>();
            for (int i = 0; i < printerSet.size(); i++) {
                DeviceList.Device device = printerSet.get(i);
                if (isAddressValid(device) && isNewAddress(device.address, printerUsed)) {
                    PosPrinter pos = null;
                    try {
                        pos = PosPrinterUtils.getPosPrinter(ctx, device);
                        PrintableDocument pd = new PrintableDocument();
                        pd.addLine(ctx.getString(R.string.message) + " " + Utils.getDateTimeString(false), new int[]{4, 6});
                        pd.appendFormat(7);
                        pd.addBlankLines(1);
                        pd.addLine(device.name, 2);
                        pd.addLine(ctx.getString(R.string.table) + " " + tableName, 2);
                        pd.addBlankLines(1);
                        // The operator name is cut to at most 20 characters. Shorter names print
                        // whole.
                        int length = operator.name.length();
                        if (length > 20)
                            length = 20;
                        pd.addLine(ctx.getString(R.string.operator) + ": " + operator.name.substring(0, length));
                        // Numero di coperti
                        if (conto.nPersone > 0) {
                            pd.addLine(PrintUtils.getSeparatorLine('-'), 0);
                            pd.addLine(ctx.getString(R.string.customers).toUpperCase() + ": " + conto.nPersone, 0);
                        }
                        pd.addBlankLines(1);
                        pd.addLine(ctx.getString(R.string.movement).toUpperCase(), 2);

                        // Underscores become spaces, e.g. Table_12 prints as TABLE 12. The field
                        // itself is overwritten, so later devices see the replaced name.
                        if (contoFromName.contains("_"))
                            contoFromName = contoFromName.replaceAll("_", " ");

                        // Both arguments are plain strings, so the locale changes nothing here.
                        // The result is the two strings joined by a space and upper-cased. The
                        // German customization picks the von_table text.
                        pd.addLine(String.format(Locale.GERMANY,"%s %s",
                                Customization.isGermania() ? ctx.getString(R.string.von_table) : ctx.getString(R.string.from_table),
                                contoFromName).toUpperCase(), 2);


                        // Print, cut and the optional beep all run before the address is recorded.
                        // A failure in any of them leaves the address unrecorded and adds a
                        // warning.
                        pos.print(pd);
                        pos.cut();
                        if(device.beep)
                            pos.beep();
                        printerUsed.add(device.address);
                    } catch (IOException e) {
                        // An IOException is recorded as status 3, which doWarning shows as not
                        // connected.
                        addWarning(new PrintWarning(3, device.name));
                    } catch (PrinterStatusException e) {
                        // The status comes from the exception. Values other than 1, 2 or 3 are
                        // shown with an empty status text.
                        addWarning(new PrintWarning(e.printerStatus, device.name));
                    } finally {
                        try {
                            // Close runs after both success and failure. Its own errors also
                            // become warnings, and addWarning drops any that duplicate one already
                            // recorded.
                            if (pos != null) pos.close();
                        } catch (IOException e) {
                            addWarning(new PrintWarning(3, device.name));
                        } catch (PrinterStatusException e) {
                            addWarning(new PrintWarning(e.printerStatus, device.name));
                        }
                    }
                }
            }
        }

        /**
         * Linear search that returns the first stored warning with the same status and name, or
         * null when there is none.
         */
        PrintWarning findWarning(PrintWarning warning) {
            for (int i = 0; i < warnings.size(); ++i) {
                PrintWarning w = warnings.get(i);
                if (w.status == warning.status && w.name.equals(warning.name))
                    return w;
            }
            return null;
        }

        /**
         * Keeps one warning per status and name. A print failure and a close failure with the same
         * status on one printer show once. Different statuses for the same printer each show.
         */
        void addWarning(PrintWarning warning) {
            if (findWarning(warning) == null)
                warnings.add(warning);
        }

        boolean isNewAddress(String address, ArrayList<String> printerUsed) {
            return !printerUsed.contains(address);
        }

        /**
         * Shows one dialog listing each warning: 3 = not connected, 1 = open, 2 = out of paper.
         */
        void doWarning() {
            // Builds one line per warning, joined by newlines, e.g. two warnings give two lines,
            // each made of the printer text, the device name and the status text. With no warnings
            // the message stays empty and no dialog appears.
            String message = "";
            for (PrintWarning w : warnings) {
                String stdesc = "";
                if (w.status == 3) stdesc = ctx.getString(R.string.not_connected);
                else if (w.status == 1) stdesc = ctx.getString(R.string.open);
                else if (w.status == 2) stdesc = ctx.getString(R.string.without_paper);
                if (!message.equals(""))
                    message += "\n";
                message += ctx.getString(R.string.printer) + " " + w.name + " " + stdesc;
            }
            if (!message.equals(""))
                new AlertDialog.Builder(ctx)
                        .setMessage(message)
                        .setNeutralButton(ctx.getString(R.string.ok), (dialog, id) -> dialog.cancel())
                        .show();
        }

        class PrintWarning {
            /**
             * 1, 2 or 3 as doWarning reads them, or whatever printerStatus the exception carried.
             */
            int status;
            String name;

            PrintWarning(int status, String name) {
                this.name = name;
                this.status = status;
            }
        }
    }
}
