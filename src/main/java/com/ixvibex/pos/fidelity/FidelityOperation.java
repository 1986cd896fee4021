/*
 * One fidelity card movement, such as a credit load or a points unload, together with the card's
 * credit and points after it. saveToDB inserts it as a row of fidelity_operation in the database
 * chosen by SwitchableDB, connecting and disconnecting around the insert. print builds a
 * PrintableDocument with an optional shop header, the operation amount, the card's short code,
 * credit, points and award, then hands it to a POSPrintUtilityTask and returns its result.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class FidelityOperation {

    String cardCode;
    long time;
    int type;
    double value;
    double totAmount;
    double ticketAmount;
    double totPoints;
    String award;
    int clientIndex;
    int chiusuraId;
    int cardId;

    /**
     * ticketAmount comes before totPoints in the parameter list; keep that order when adding
     * arguments.
     */
    public FidelityOperation(String cardCode, long time, int type, double value, double totAmount,
                             double ticketAmount, double totPoints, String award, int clientIndex, int chiusuraId)
    {
        this.cardCode = cardCode;
        this.time = time;
        this.type = type;
        this.value = value;
        this.totAmount = totAmount;
        this.totPoints = totPoints;
        this.award = award;
        this.ticketAmount = ticketAmount;
        this.clientIndex = clientIndex;
        this.chiusuraId = chiusuraId;
    }

    /**
     * Returns false only when a remote database can't be reached; true means the insert was
     * attempted, since its result is not checked.
     */
    public boolean saveToDB(final Activity activity) {
        SwitchableDB db = SwitchableDB.getInstance();
        if (db.isRemote() && !db.connect()) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
                }});
            return false;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put("fidelity_operation_card_code", this.cardCode);
        initialValues.put("fidelity_operation_time", this.time);

        initialValues.put("fidelity_operation_type", this.type);
        initialValues.put("fidelity_operation_value", this.value);
        initialValues.put("fidelity_operation_tot_amount", this.totAmount);
        initialValues.put("fidelity_operation_ticket_amount", this.ticketAmount);
        initialValues.put("fidelity_operation_tot_points", this.totPoints);
        initialValues.put("fidelity_operation_award", this.award);
        initialValues.put("fidelity_operation_client_index", this.clientIndex);
        initialValues.put("fidelity_operation_chiusura_id", this.chiusuraId);

        db.insert("fidelity_operation", null, initialValues);
        initialValues.clear();
        if (db.isRemote())
            db.disconnect();

        return true;
    }

    public boolean print(Context context, String description, String amountString)
    {
        PrintableDocument printable = new PrintableDocument();
        // The fiscal printer is used only on fiscal builds with printf_preconti set to 1; parseInt
        // throws NumberFormatException if that parameter is not numeric.
        boolean fiscalPrinter = (Platform.isFiscalVersion() &&
                Integer.parseInt(FiscalPrinterOptions.getPrintfParameter("printf_preconti")) == 1);
        int width = DeviceList.getStampantePreconti(context).printerWidth;
        if(fiscalPrinter)
            width = RCHFiscalPrinter.getInstance().getPrinterWidth();

        printable.presetFormat(0);

        // Shop header lines are added only for a non-fiscal printer, the first with format {4, 10}
        // and the rest with {10, 0}.
        if(fiscalPrinter == false)
        {
            int i = 0;
            for(String s : FiscalPrinterOptions.getIntestazioneCassa())
            {
                if (i == 0)
                    printable.addLine(s,new int[] {4, 10});
                else
                    printable.addLine(s,new int[]{10, 0} );
                i++;
            }
        }

        printable.addBlankLines(1);
        // A format of exactly "%d" needs an integer, so value is truncated: 12.7 prints as 12. Any
        // other format gets the double, so "%.2f" prints 12.70.
        if(amountString.equals("%d")) {
            printable.addLine(PrintUtils.getTwoInOneLinePrintable(description, String.format(amountString, (int) value)), 9);
        }
        else {
            printable.addLine(PrintUtils.getTwoInOneLinePrintable(description, String.format(amountString, value)), 9);
        }
        printable.addBlankLines(1);
        printable.addLine(context.getResources().getString(R.string.fidelity_card) + " " + FidelityCard.getShortCode(cardCode));
        printable.addLine(context.getResources().getString(R.string.credit) + " " + Utils.formatPrice(totAmount));
        // Points are truncated the same way, so 12.9 prints as 12.
        printable.addLine(context.getResources().getString(R.string.points) + " " + String.format("%d", (int)totPoints));
        // The award line is skipped when award is null or empty.
        if(award != null && award.length() != 0)
            printable.addLine(context.getResources().getString(R.string.award) + " " + award);

        printable.addBlankLines(1);
        printable.addLine(PrintUtils.getSeparatorLine('-'));
        printable.addLine(Utils.getDateTimeString(false));

        POSPrintUtilityTask task = new POSPrintUtilityTask(context,13,null,true);
        task.printableDoc = printable;
        return task.print();
    }

}
