/*
 * Turns terminal receipt lines into a PrintableDocument: one blank line, then the lines unchanged
 * and in order. centerLines returns a new list with each line passed through
 * PrintUtils.getMiddlePrintable, leaving the input list as it was.
 */
package com.ixvibex.pos.payments;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;

import java.util.ArrayList;

public class EvronixCancelReceipt {

    public static PrintableDocument print(Context ctx, ArrayList<String> receipt,int transactionType) {


        PrintableDocument receiptDoc = new PrintableDocument();

        receiptDoc.addBlankLines(1);

        receiptDoc.addLines(receipt);

        return receiptDoc;
    }

    static String centerLine(String s) {
        return PrintUtils.getMiddlePrintable(s);
    }

    static ArrayList<String> centerLines(ArrayList<String> strArray) {
        ArrayList<String> out = new ArrayList<String>();
        for (String str : strArray) {
            out.add(centerLine(str));
        }
        return out;
    }
}
