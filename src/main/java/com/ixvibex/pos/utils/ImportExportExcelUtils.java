/*
 * Sends a spreadsheet sheet to one import callback, chosen by its name. A static block builds the
 * list of sheet titles once, from the app's string resources, in the locale that is active when
 * the class first loads. importFromSheet compares the sheet name, ignoring case, against those
 * titles in a fixed order and calls at most one Listener method. The first match wins, and an
 * unknown name calls nothing. The tenders and VAT imports can be switched off through
 * Customization, and the operator-profiles title is present only on one platform.
 */
package com.ixvibex.pos.utils;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;

import java.util.HashMap;

import jxl.Sheet;

public class ImportExportExcelUtils {

    /**
     * Callbacks the caller implements. Each one receives the sheet whose name matched its title,
     * and importFromSheet calls no more than one of them per sheet.
     */
    public interface Listener {
        void imptCategories(Sheet sheet1);

        void imptProducts(Sheet sheet2);

        void imptVariants(Sheet sheet3);

        void imptFavorites(Sheet sheet4);

        void imptCustomers(Sheet sheet5);

        void imptOperators(Sheet sheet6);

        void imptTenders(Sheet sheet7);

        void imptPrinters(Sheet sheet8);

        void imptBarcodes(Sheet sheet9);

        void imptEmitters(Sheet sheet10);

        void imptTickets(Sheet sheet11);

        void imptReturnable(Sheet sheet12);

        void imptMenus(Sheet sheet13);

        void imptTags(Sheet sheet14);

        void imptProductTags(Sheet sheet24);

        void imptMenuTags(Sheet sheet25);

        void imptVAT(Sheet sheet26);

        void imptOperatorProfiles(Sheet sheet29);

    }

    /**
     * Titles that importFromSheet compares against. If a key has no entry, get returns null,
     * equalsIgnoreCase(null) is false, and that branch can never match.
     */
    public static final HashMap<ExcelSheetsOrder, String> EXCEL_SHEET_NAMES_MAP = new HashMap<>();

    static {
        // Each title is read from resources only once, so changing the language later does not
        // change which sheet names are recognised until the process restarts.
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_REPARTI, PosApplication.getRes().getString(R.string.categories));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_PRODOTTI, PosApplication.getRes().getString(R.string.products));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_VARIANTI, PosApplication.getRes().getString(R.string.variants));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_PREFERITI, PosApplication.getRes().getString(R.string.favorites));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_CLIENTI, PosApplication.getRes().getString(R.string.customers));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_OPERATORI, PosApplication.getRes().getString(R.string.operators));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_TOTALI, PosApplication.getRes().getString(R.string.totals));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_STAMPANTI, PosApplication.getRes().getString(R.string.printers));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_BARCODE, PosApplication.getRes().getString(R.string.barcodes));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_EMETTITORI, PosApplication.getRes().getString(R.string.emitters));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_TICKETS, PosApplication.getRes().getString(R.string.tickets));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_RETURNABLE, PosApplication.getRes().getString(R.string.txt_vuoti));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_MENU, PosApplication.getRes().getString(R.string.txt_menu));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_TAGS, PosApplication.getRes().getString(R.string.txt_tags));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_VATS, PosApplication.getRes().getString(R.string.txt_vat));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_PRODUCT_TAGS, PosApplication.getRes().getString(R.string.txt_product_tags));
        EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_MENU_TAGS, PosApplication.getRes().getString(R.string.txt_menu_tags));
        // Only this platform gets an operator-profiles title; everywhere else the last branch of
        // importFromSheet has nothing to match.
        if (Platform.isWallE())
            EXCEL_SHEET_NAMES_MAP.put(ExcelSheetsOrder.SHEET_OPERATOR_PROFILES, PosApplication.getRes().getString(R.string.txt_operator_profiles));
    }

    /**
     * isVersionSupported matters only for the VAT branch. The checks run top to bottom, so if two
     * resource strings resolve to the same text, the earlier callback is the one called.
     */
    public static void importFromSheet(Sheet sheet1, Listener listener, boolean isVersionSupported) {
            if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_REPARTI))) {
                listener.imptCategories(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_PRODOTTI))) {
                listener.imptProducts(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_VARIANTI))) {
                listener.imptVariants(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_PREFERITI))) {
                listener.imptFavorites(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_CLIENTI))) {
                listener.imptCustomers(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_OPERATORI))) {
                listener.imptOperators(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_TOTALI))
                    && !Customization.needDisableImportAnExcelSheet) {
                // This branch is entered only when needDisableImportAnExcelSheet is false. When it
                // is true, a totals-named sheet goes on through the remaining checks and is
                // normally ignored.
                listener.imptTenders(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_STAMPANTI))) {
                listener.imptPrinters(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_BARCODE))) {
                listener.imptBarcodes(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_EMETTITORI))) {
                listener.imptEmitters(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_TICKETS))) {
                listener.imptTickets(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_RETURNABLE))) {
                listener.imptReturnable(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_MENU))) {
                listener.imptMenus(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_TAGS))) {
                listener.imptTags(sheet1);
            } else if (
                    (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_VATS))||
                            (sheet1.getName().equals("vat")&&Customization.isFrance()&&!isVersionSupported))
                    &&!Customization.needDisableImportAnExcelSheet) {
                // Two names are accepted: the localized VAT title (any case), or, for France when
                // the version is not supported, exactly the lowercase literal "vat". Both still
                // need needDisableImportAnExcelSheet to be false.
                listener.imptVAT(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_PRODUCT_TAGS))) {
                listener.imptProductTags(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_MENU_TAGS))) {
                listener.imptMenuTags(sheet1);

            } else if (sheet1.getName().equalsIgnoreCase(EXCEL_SHEET_NAMES_MAP.get(ExcelSheetsOrder.SHEET_OPERATOR_PROFILES))) {
                // This can only match when the static block added the operator-profiles title.
                listener.imptOperatorProfiles(sheet1);
            }
    }
}
