/*
 * Prints a Z report onto a PrintableDocument: a title and a blank line, then sections for
 * business-type totals, payment-type totals and currency totals. Each value is printed as a label
 * and value line built by PrintUtils.getTwoInOneLinePrintable. When report is null only the
 * headings are printed. Register ids are not printed in any section, so entries for different
 * registers look alike on paper.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Waehrungen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_Zahlart;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;

public class ClosureHeader {
    
    public static void add(Z report, PrintableDocument doc) {
        // The printer width in characters sets the length of the separator lines.
        int chars = Utils.getPrinterWidth();

        doc.addLine("DSFinV-k", new int[] {2, 10});

        doc.addBlankLines(1);

        doc.addLine("---Z_GV_TYP---", new int[] {0, 10});

        if (report != null) {
            ZList<Z_GV_Typ> listZGvTyp = report.get_z_gv_typ();
            for (Z_GV_Typ elem : listZGvTyp.getList()) {
                doc.addLine(
                        PrintUtils.getTwoInOneLinePrintable(
                                "GV_TYP", elem.getGV_TYP()), 0);
                doc.addLine(
                        PrintUtils.getTwoInOneLinePrintable(
                                "UST_SCHLUESSEL", elem.getUST_SCHLUESSEL()), 0);
                doc.addLine(
                        PrintUtils.getTwoInOneLinePrintable(
                                "Z_UMS_BRUTTO", elem.getZ_UMS_BRUTTO()), 0);
                doc.addLine(
                        PrintUtils.getTwoInOneLinePrintable(
                                "Z_UMS_NETTO", elem.getZ_UMS_NETTO()), 0);
                doc.addLine(
                        PrintUtils.getTwoInOneLinePrintable(
                                "Z_UST", elem.getZ_UST()), 0);
                // A separator follows every entry, the last one included, but only when the list
                // has more than one entry.
                if (1 < listZGvTyp.size())
                    doc.addLine(PrintUtils.getSeparatorLineAsSpaces('-', chars), 0);
            }
        }

        // Each payment entry prints only its type and amount.
        doc.addLine("---Z_ZAHLART---", 10);
        if (report != null) {
            for (Z_Zahlart elem : report.get_z_zahlart().getList()) {
                doc.addLine( PrintUtils.getTwoInOneLinePrintable("ZAHLART_TYP", elem.getZAHLART_TYP()), 0);
                doc.addLine( PrintUtils.getTwoInOneLinePrintable("Z_ZAHLART_BETRAG", elem.getZ_ZAHLART_BETRAG()), 0);
            }
        }

        doc.addLine("---Z_WAEHRUNGEN---", 10);
        if (report != null) {
            // Each currency entry prints only its currency code and cash amount.
            for (Z_Waehrungen elem : report.get_z_waehrungen().getList()) {
                doc.addLine(PrintUtils.getTwoInOneLinePrintable("ZAHLART_WAEH", elem.getZAHLART_WAEH()), 0);
                doc.addLine(PrintUtils.getTwoInOneLinePrintable("ZAHLART_BETRAG_WAEH", elem.getZAHLART_BETRAG_WAEH()), 0);
            }
        }
    }
}
