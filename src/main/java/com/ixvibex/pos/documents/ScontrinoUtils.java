/*
 * Builds the printable text of a stored sales document for reprints, void copies and free-form
 * prints, with lines for the header, customer, items, totals, VAT, payments and footer.
 * getPrintableDocument is the single entry point. It reads global settings (Configs,
 * Customization, Platform) to pick the layout and calls getCustomerLines for the customer block.
 * It then gives a hook, looked up by reflection on the class returned by Injector, the chance to
 * add lines before the final fiscal-code block. Column widths measured for the column header are
 * reused for every item row, so the header must be laid out before the rows.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.graphics.Paint;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.BitmapPrinter;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Customer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ScontrinoUtils {

    /**
     * Values for the type argument of getPrintableDocument; a value outside these three falls into
     * the TYPE_COPY branch and prints the reprint heading.
     */
    public static final int TYPE_COPY = 1;
    public static final int TYPE_STORNO = 2;
    public static final int TYPE_FREE = 3;

    /**
     * Builds every line in a fixed order: heading, customer, table, operator, optional column
     * header, items, totals, VAT, payments, return number, hook lines, fiscal code. Nothing is
     * printed here; the caller gets the filled PrintableDocument. reprint_text_or_null is used
     * only when type is TYPE_FREE, and a null value there leaves the document without a heading
     * line.
     */
    static PrintableDocument getPrintableDocument(final Context ctx, final Documento doc,
                                         final String reprint_text_or_null, final int type) {
        // Indexed later by venduto.misura, so every measure code above zero must have an entry in
        // this array.
        final String[] measures = ctx.getResources().getStringArray(R.array.sale_measures);

        // Line width in characters, used for truncation and pixel scaling below; the receipt
        // printer's width, when one is configured, overrides the fiscal printer's width.
        int prWidth = RCHFiscalPrinter.getInstance().printerWidth;
        final DeviceList.Device preconti = DeviceList.getStampantePreconti(ctx);
        if(preconti != null)
            prWidth = preconti.printerWidth;

        // vatTable is created only in the non-fiscal version; the item loop reads it under the
        // same !isFiscalVersion() test, so it is never null when it is used.
        VatTable vatTable = null;
        int vatDescriptorWidth = 0;
        if (!Platform.isFiscalVersion()) {
            vatTable = VatTable.create();

            if (Configs.stampa_descrittore_iva) {
                int maxLen = 0;
                // Finds the widest formatted item total so that the VAT descriptors line up.
                // Voided rows are skipped here just as the item loop skips them, e.g. totals
                // "12,50" and "100,00" give maxLen 6 and a width of 8.
                for (int i = 0; i < doc.vendutoList.size(); i++) {
                    Venduto v = doc.vendutoList.get(i);

                    if (v.storno_reason > 0)
                        continue;

                    String s = Utils.formatPrice(v.getTotalAmount());

                    if (s.length() > maxLen)
                        maxLen = s.length();
                }

                // The two extra characters leave room for the VAT descriptor that is printed
                // before the right-padded price.
                vatDescriptorWidth = maxLen + 2;

                if (Configs.print_currency_per_item) {
                    vatDescriptorWidth += Utils.getCurrency().length();
                }
            }

        }

        final PrintableDocument doc_strings = new PrintableDocument();

        switch (type) {
            case TYPE_COPY:
            default:
                doc_strings.addLine(ctx.getString(R.string.reprint).toUpperCase() + " " + Utils.getDateString(), 10);
                break;
            case TYPE_STORNO:
                doc_strings.addLine(ctx.getString(R.string.storno).toUpperCase() + " " + Utils.getDateString(), 10);
                break;
            case TYPE_FREE:
                if (reprint_text_or_null != null)
                    doc_strings.addLine(reprint_text_or_null, 10);
                break;
        }

        // For returns, an RT fiscal printer labels the document as a return, or as an abandonment
        // when resoType is 1; otherwise it is labelled a credit note. isRT() is only called in the
        // fiscal version.
        if (doc.type == PaymentDocCore.DOC_ANNULLO_RESO) {
            if (Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()) {
                if(doc.resoType == 1)
                    doc_strings.addLine(ctx.getString(R.string.abbandono).toUpperCase(), 10);
                else
                    doc_strings.addLine(ctx.getString(R.string.reso).toUpperCase(), 10);
            }
            else {
                doc_strings.addLine(ctx.getString(R.string.nota_di_credito).toUpperCase(), 10);
            }
        }

        doc_strings.addLine("", 9);

        // -----------------  print customer ----------------------
        if (doc.customer != null) {
            doc_strings.addSeparator('*');
            doc_strings.addLine("", 9);
            doc_strings.addLines(getCustomerLines(ctx, doc));
            doc_strings.addSeparator('*');
        }

        // table

        if (doc.table > 0) {
            doc_strings.addLine(ctx.getString(R.string.table) + ": " + doc.table,
                    new int[]{9, 0});
        }

        // operator
        if (doc.operatorName != null) {
            final String line = ctx.getString(R.string.operator).toUpperCase() +
                    ": " + doc.operatorName + "";
            // In left-to-right mode the operator line is followed by one blank line; right-to-left
            // mode prints it with style 11 and no blank line.
            if (!Customization.write_right_to_left) {
                doc_strings.addLine(line, new int[]{9, 0});
                doc_strings.addBlankLines(1);
            } else
                doc_strings.addLine(line, 11);
        }

        {

            // These lengths are computed once by the column header and then reused by every item
            // row, so the rows line up with the header. They are in pixels when printBillAsBitmap
            // is set and in characters otherwise.
            int space_width = 1;
            int qtaLength = 0;
            int priceLength = 0;
            int totalLength = 0;

            Paint paint = new Paint();
            if(Customization.column_bill_layout) {
                doc_strings.addSeparator('=');

                String description = ctx.getString(R.string.description);
                String qta = ctx.getString(R.string.quantita) + " ";
                String price = ctx.getString(R.string.prezzo)  + " ";
                String total = ctx.getString(R.string.subtotale) + " ";

                // On narrow printers the quantity header keeps its first four characters and the
                // total header its first six, both counted with the trailing space that was added.
                if (prWidth < 48) {
                    qta = qta.substring(0, 3 + 1);
                    total = total.substring(0, 5 + 1);
                }

                // In bitmap mode, widths are measured with a 25-pixel regular font, and each
                // column is at least 100, 130 or 130 pixels wide on printers wider than 32
                // characters.
                if (Configs.printBillAsBitmap) {
                    paint.setTextSize(25);
                    paint.setTypeface(FontUtils.regular);
                    paint.setColor(BitmapPrinter.textColor);
                    paint.setTextAlign(Paint.Align.LEFT);

                    qtaLength = (int) paint.measureText(qta + " | ");
                    qtaLength = qtaLength < 100 && prWidth > 32 ? 100 : qtaLength;
                    priceLength = (int) paint.measureText(price + " | ");
                    priceLength = priceLength < 130 && prWidth > 32 ? 130 : priceLength;
                    totalLength = (int) paint.measureText(total + " | ");
                    totalLength = totalLength < 130 && prWidth > 32 ? 130 : totalLength;

                } else {
                    // In text mode, the minimum widths are 3, 8 and 6 characters for quantity,
                    // price and total.
                    qtaLength = qta.length() < 3 ? 3 : qta.length();
                    priceLength = price.length() < 8 ? 8 : price.length();
                    totalLength  = total.length() < 6 ? 6 : total.length();

                }
                // Right-to-left layouts pad on the right, measured in pixels for bitmaps;
                // left-to-right layouts prepend spaces so the headers are right-aligned.
                if (Customization.write_right_to_left) {
                    if(Configs.printBillAsBitmap) {
                        while (paint.measureText(qta) < qtaLength)
                            qta = ("" + qta + " ");

                        while (paint.measureText(price) < priceLength)
                            price = ("" + price + " ");

                        while (paint.measureText(total) < totalLength)
                            total = ("" + total + " ");
                    }
                    else {
                        while (qta.length() < qtaLength)
                            qta = ("" + qta + " ");

                        while (price.length() < priceLength)
                            price = ("" + price + " ");

                        while (total.length() < totalLength)
                            total = ("" + total + " ");
                    }
                } else {
                    while (qta.length() < qtaLength)
                        qta = (" " + qta);

                    while (price.length() < priceLength)
                        price = (" " + price);

                    while (total.length() < totalLength)
                        total = (" " + total);
                }

                String top = qta + " | " + price + " | " + total;

                Locale locale = ctx.getResources().getConfiguration().locale;

                // Right-to-left layouts reverse the column order except when the locale language
                // code is "iw".
                if (Customization.write_right_to_left && !(locale.getLanguage().equals("iw"))) {
                    top = total + " | " + price + " | " + qta;
                }

                // Shortens the description one character at a time until it fits next to the
                // headers. The pixel width scales the character width to 576 pixels over the
                // default printer width, using integer division, e.g. 32 characters with a default
                // of 48 give 384 pixels.
                if (Configs.printBillAsBitmap) {
                    float widthTop = (int) paint.measureText(top);
                    float widthBottom = (int) paint.measureText(description);
                    float widthInPixels = prWidth * 576 / PrintUtils.getDefaultPrinterWidth();
                    while ((widthTop + widthBottom) > (widthInPixels - space_width)) {
                        int len = description.length();
                        description = description.substring(0, len - 1);
                        widthBottom = (int) paint.measureText(description);
                    }
                } else {
                    // For text, the description is cut so that description, one space and the
                    // headers fit, e.g. width 32 with 20 header characters cuts it to 11
                    // characters.
                    if (top.length() + description.length() > prWidth) {
                        int maxlen = prWidth - top.length() - space_width;
                        description = description.substring(0, maxlen);
                    }
                }
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(description, top));
                doc_strings.addSeparator('=');
            }

        // Items are printed in the order returned by DocumentUtils.rearrange rather than in stored
        // order; voided rows are skipped.
        ArrayList<Venduto> list = DocumentUtils.rearrange(doc);
        for (int i = 0; i < list.size(); i++) {
            Venduto venduto = list.get(i);

            if (venduto.storno_reason > 0)
                continue;

            // A returned item inside an ordinary sale gets a marker line and negative amounts.
            // Inside a return or credit-note document the amounts stay positive, because the whole
            // document is already a return.
            if (venduto.type == POSBillItemList.ITEM_RESO && doc.type != PaymentDocCore.DOC_ANNULLO_RESO && doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA)
                doc_strings.addLine("-- " + ctx.getString(R.string.reso) + " --");

            if(Customization.column_bill_layout) {
                String description = venduto.descrizione;
                String total = ((venduto.type == POSBillItemList.ITEM_RESO && doc.type != PaymentDocCore.DOC_ANNULLO_RESO && doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA) ? "-" : "") + Utils.formatPrice(venduto.getTotalAmount());
                String qta = Integer.toString(venduto.quantita);
                String cost = ((venduto.type == POSBillItemList.ITEM_RESO && doc.type != PaymentDocCore.DOC_ANNULLO_RESO && doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA) ? "-" : "") + Utils.formatPrice(venduto.cost);

                // The item cells are padded to the widths measured for the header. In bitmap
                // right-to-left mode, the quantity also gets two leading spaces and price and
                // total one trailing space, because the row joins the cells with no " | "
                // separator.
                if (Customization.write_right_to_left) {
                    if (Configs.printBillAsBitmap) {
                        qta = "  " + qta;
                        while (paint.measureText(qta) < qtaLength)
                            qta = ("" + qta + " ");

                        while (paint.measureText(cost) < priceLength)
                            cost = ("" + cost + " ");
                        cost += " ";
                        while (paint.measureText(total) < totalLength)
                            total = ("" + total + " ");
                        total += " ";

                    } else {
                        while (qta.length() < qtaLength)
                            qta = ("" + qta + " ");

                        while (cost.length() < priceLength)
                            cost = ("" + cost + " ");

                        while (total.length() < totalLength)
                            total = ("" + total + " ");
                    }
                } else {
                    while (qta.length() < qtaLength)
                        qta = (" " + qta);

                    while (cost.length() < priceLength)
                        cost = (" " + cost);

                    while (total.length() < totalLength)
                        total = (" " + total);
                }

                String top = qta + cost + total;
                // The row order is reversed for every right-to-left layout, without the "iw"
                // exception that the header applies.
                if (Customization.write_right_to_left)
                    top = total + cost + qta;

                // Same truncation as the header, except that here widthTop holds the description
                // width and widthBottom the cells.
                if (Configs.printBillAsBitmap) {
                    float widthTop = (int) paint.measureText(description);
                    float widthBottom = (int) paint.measureText(top);
                    float widthInPixels = prWidth * 576 / PrintUtils.getDefaultPrinterWidth();
                    while ((widthTop + widthBottom) > (widthInPixels - space_width)) {
                        int len = description.length();
                        description = description.substring(0, len - 1);
                        widthTop = (int) paint.measureText(description);
                    }
                } else {
                    if (description.length() + top.length() > prWidth) {
                        int maxlen = prWidth - top.length() - space_width;
                        description = description.substring(0, maxlen);
                    }
                }
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(description, top));

            }
            else {
                String decoration = "";
                // For these item types, the quantity either goes before the description ("2 X ")
                // or, when unit prices are printed, on a separate line with the unit cost.
                if (venduto.type == POSBillItemList.ITEM_ARTICOLO_STANDARD || venduto.type == POSBillItemList.ITEM_VENDITA_REPARTO || venduto.type == POSBillItemList.ITEM_COPERTO || venduto.type == POSBillItemList.ITEM_RESO
                        || venduto.type == POSBillItemList.ITEM_DEPOSIT_SU || venduto.type == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU || venduto.type == POSBillItemList.ITEM_DEPOSIT_MU || venduto.type == POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU
                        || venduto.type == POSBillItemList.ITEM_OMAGGIO || venduto.type == POSBillItemList.ITEM_GOOD_DISPOSABLE || venduto.type == POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF) {
                    if (!Configs.stampa_prezzo_unitario)
                        decoration = venduto.quantita + " X ";
                    else // price
                        doc_strings.addLine(venduto.quantita + " X " + (venduto.type == POSBillItemList.ITEM_RESO && doc.type != PaymentDocCore.DOC_ANNULLO_RESO && doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA ? "-" :
                                "") + Utils.formatPrice(venduto.cost));
                }

                String description = decoration + venduto.descrizione;

                String price = (venduto.type == POSBillItemList.ITEM_RESO && doc.type != PaymentDocCore.DOC_ANNULLO_RESO && doc.type != PaymentDocCore.DOC_NOTA_CREDITO_INTESTATA ? "-" :
                        "") + Utils.formatPrice(venduto.getTotalAmount());

                // Subtotal and service-charge rows get no VAT descriptor. Other rows show the
                // descriptor found by the item's VAT rate, followed by the price left-padded to
                // vatDescriptorWidth so that the descriptors line up.
                if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva && venduto.type != POSBillItemList.ITEM_SUBTOTALE
                        && venduto.type != POSBillItemList.ITEM_SERVICE_CHARGE) {
                    String descr = vatTable.getVatDescriptorByIndex(vatTable.findVATIndexByValue(venduto.aliquota_iva));
                    while (price.length() < vatDescriptorWidth) price = (" " + price);
                    doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(description, descr + price));
                } else {
                    doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(description, price));
                }
            }
            ArrayList<Venduto> list_v = venduto.variantiList;

            // Fractional quantities add a line with three decimals and the unit name from the
            // measures array.
            if (venduto.misura > 0)
                doc_strings.addLine(String.format("#%.3f %s", venduto.frazionario, measures[venduto.misura]), 9);

            // note
            if (Configs.stampa_note_scontrino && venduto.nota != null && venduto.nota.length() > 0)
                doc_strings.addLine(" " + venduto.nota, 0);

            // print the variants
            if (list_v != null && list_v.size() > 0)
                for (int j = 0; j < list_v.size(); j++) {
                    // Variants are indented four spaces and marked "-" when their cost is
                    // negative, "+" otherwise.
                    Venduto vendutone = list_v.get(j);
                    doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable("    " + (vendutone.cost < 0 ? "- " : "+ ") +
                                    vendutone.descrizione,
                            Utils.formatPrice(vendutone.getTotalAmount())));
                }
        }
        }
        doc_strings.addSeparator('-');
        String total_str = ctx.getString(R.string.total);

        // For returns, the total label is the document kind plus the currency, in upper case,
        // following the same RT and resoType rule as the heading.
        if (doc.type == PaymentDocCore.DOC_ANNULLO_RESO) {
            if (Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()){
                if(doc.resoType == 1)
                    total_str = ctx.getString(R.string.abbandono).concat(" ").concat(Utils.getCurrency().toString()).toUpperCase();
                else
                    total_str = ctx.getString(R.string.reso).concat(" ").concat(Utils.getCurrency().toString()).toUpperCase();
            }
            else
                total_str = ctx.getString(R.string.nota_di_credito).concat(" ").concat(Utils.getCurrency().toString()).toUpperCase();
        } else {
            // The currency is appended only when it is not printed per item. In the fiscal
            // version, or for the Adytech customization, the whole label is then replaced by a
            // fixed one.
            if (!Configs.print_currency_per_item)
                total_str += " " + Utils.getCurrency();

            if(Platform.isFiscalVersion())
                total_str = ctx.getString(R.string.totale_euro);
            else if (Customization.isAdytech())
                total_str = "\u05dc\u05ea\u05e9\u05dc\u05d5\u05dd";
        }
        // decide if print the total or subtotal
        if (!Platform.isFiscalVersion()) {
            // With VAT-exclusive prices, doc.totale is shown as a subtotal; the grand total
            // including VAT is printed after the VAT rows below.
            if (Configs.vat_exclusive) {
                String price = Utils.formatPrice(doc.totale);
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string
                        .subtotale), price));
            } else
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(total_str, Utils
                        .formatPrice(doc.totale)), 4);

            // aggiungiamo il totale in seconda valuta
        } else
            doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(total_str, Utils
                    .formatPrice(doc.totale)), 4);

        // The second-currency total is converted from doc.totale by Utils.getExchangeValue and
        // labelled with the configured second-currency name.
        if(!Platform.isFiscalVersion() && Utils.secondCurrencyEnabled()) {
            String line = ctx.getString(R.string.total).toUpperCase() + " " + DBUtils.getConfigsParameterAsString("config", "config_second_currency");
            double exchange_total = Utils.getExchangeValue(doc.totale);
            String total = Utils.formatPrice(exchange_total);
            doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(line, total));
        }

        // print iva table - if enabled
        if (Configs.vat_exclusive) {
            // Each VAT amount is printed and summed. For returns the amounts are negated first, so
            // the total printed below is doc.totale plus the signed sum.
            ArrayList<IvaDocumento> ive = doc.getIveDocumento();
            float iva_tot = 0.0f;
            for (int i = 0; i < ive.size(); i++) {
                String desc = ive.get(i).description;
                float iva = ive.get(i).tax;
                if (doc.type == PaymentDocCore.DOC_ANNULLO_RESO)
                    iva *= -1;
                String iva_str = Utils.formatPrice(iva);
                // sum the iva
                iva_tot += iva;
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(desc, iva_str));
            }
            String total = Utils.formatPrice(doc.totale + iva_tot);
            doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(total_str, total), 4);
        }

        // scorporo iva con l'importo ivato
        if(Configs.stampa_scorporo_preconto && !Configs.vat_exclusive) {
            doc_strings.addSeparator('-');
            ArrayList<IvaDocumento> ive = doc.getIveDocumento();
            for (int i = 0; i < ive.size(); i++) {
                IvaDocumento iv = ive.get(i);
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(iv.taxableDescription, Utils.formatPrice(Math.abs(iv.taxable))));
                doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(iv.description, Utils.formatPrice(Math.abs(iv.tax))));
            }
            doc_strings.addSeparator('-');
        }

        // aggiungiamo il tipo di pagamento
        ArrayList<Pagamento> payments = doc.getPagamenti();
        for(int i = 0; i<payments.size(); i++){
            doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable(payments.get(i).description, Utils.formatPrice(payments.get(i).amount)));
        }

        // Returns end with their number: progressivo on an RT fiscal printer, progressivo_2 for a
        // credit note.
        if(doc.type == PaymentDocCore.DOC_ANNULLO_RESO) {
            doc_strings.addBlankLines(1);
            if (Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()) {
                if(doc.resoType == 1) {
                    doc_strings.addLine(ctx.getString(R.string.abbandono) + " N. " + doc.progressivo, 9);
                }
                else {
                    doc_strings.addLine(ctx.getString(R.string.reso) + " N. " + doc.progressivo, 9);
                }
            }
            else {
                doc_strings.addLine(ctx.getString(R.string.nota_di_credito) + " N. " + doc.progressivo_2, 9);
            }
        }

        // getDeclaredMethod finds the hook only if it is declared on the exact class returned by
        // the injector. If it is not found, cannot be accessed or throws, the stack trace is
        // printed and the document is still returned without extra lines.
        try {
            Method hookMethod = Injector.I().getActualClass(ScontrinoUtils.class)
                    .getDeclaredMethod("receiptReprintAddExtraLinesHook", Documento.class, PrintableDocument.class);
            hookMethod.invoke(null, doc, doc_strings);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        // In the fiscal version with this option set, adds the document number and the document's
        // own timestamp.
        boolean isMatta = FiscalPrinterOptions.documentsOnPrintf();

        if(Platform.isFiscalVersion() && isMatta)
            doc_strings.addLine(PrintUtils.getTwoInOneLinePrintable("#"+doc.progressivo, Utils.getDateTimeString(doc
                    .timestamp)));

        // An uppercase letter at the start marks a fiscal code, anything else a VAT number, e.g.
        // "12345678901" gets the VAT-number label.
        if (doc.type == PaymentDocCore.DOC_SCONTRINO_PARLANTE && doc.fiscalCodOrIvaCode != null && !doc.fiscalCodOrIvaCode.isEmpty()) {
            doc_strings.addLine("");
            String label;
               if (doc.fiscalCodOrIvaCode.matches("^[A-Z].*$"))
                   label = StringUtils.capitalize(ctx.getResources().getString(R.string.cod_fisc));
               else
              label = StringUtils.capitalize(ctx.getResources().getString(R.string.partita_iva));
            doc_strings.addLine(label + " " + doc.fiscalCodOrIvaCode, 10);
            doc_strings.addLine("");
        }


        return doc_strings;
    }

    /**
     * Default hook that adds nothing; the reflective call above passes the document and the lines
     * built so far, and any lines added go before the fiscal-code block.
     */
    protected static void receiptReprintAddExtraLinesHook(Documento doc, PrintableDocument list) {}

    /**
     * Returns an empty list when there is no customer. Otherwise it always returns the heading and
     * the name, then only the fields that are non-empty.
     */
    private static ArrayList<String> getCustomerLines(final Context ctx, final Documento doc) {
        ArrayList<String> list = new ArrayList<>();
        if (doc.customer != null) {
            Customer customer = doc.customer;

            list.add(ctx.getString(R.string.customer).toUpperCase());
            list.add(customer.getName());
            if (customer.getAddressStreet() != null && customer.getAddressStreet().length() > 0)
                list.add(customer.getAddressStreet());
            // ZIP, city and province are joined on one line with spaces; when the ZIP is empty the
            // line starts with a space, and it is dropped when all three are empty.
            String city = "";
            if (customer.getAddressZip() != null && customer.getAddressZip().length() > 0)
                city += customer.getAddressZip();
            if (customer.getAddressCity() != null && customer.getAddressCity().length() > 0)
                city += " " + customer.getAddressCity();
            if (customer.getAddressProv() != null && customer.getAddressProv().length() > 0)
                city += " " + customer.getAddressProv();
            if (city.length() > 0)
                list.add(city);
            if (customer.getPIva() != null && customer.getPIva().length() > 0)
                list.add(ctx.getString(R.string.p_iva) + " " + customer.getPIva());
            if (customer.getCodFisc() != null && customer.getCodFisc().length() > 0)
                list.add(ctx.getString(R.string.c_f) + " " + customer.getCodFisc());
            // The additional lines are also skipped when they hold the literal text "null".
            if (customer.getAdditionalLine1() != null && customer.getAdditionalLine1().length() > 0
                    && !customer.getAdditionalLine1().equals("null"))
                list.add(customer.getAdditionalLine1());
            if (customer.getAdditionalLine2() != null && customer.getAdditionalLine2().length() > 0
                    && !customer.getAdditionalLine2().equals("null"))
                list.add(customer.getAdditionalLine2());
            if (customer.getAdditionalLine3() != null && customer.getAdditionalLine3().length() > 0
                    && !customer.getAdditionalLine3().equals("null"))
                list.add(customer.getAdditionalLine3());
            if (customer.getAdditionalLine4() != null && customer.getAdditionalLine4().length() > 0
                    && !customer.getAdditionalLine4().equals("null"))
                list.add(customer.getAdditionalLine4());
            if (customer.getAdditionalLine5() != null && customer.getAdditionalLine5().length() > 0
                    && !customer.getAdditionalLine5().equals("null"))
                list.add(customer.getAdditionalLine5());
        }
        return list;
    }
}
