/*
 * Prints kitchen or counter "tallon" tickets for the rows of a bill whose category has ticketing
 * enabled. It works as a dialog-backed background task. doInBackground checks that at least one
 * row qualifies, and print() then picks where output goes and which grouping mode builds the
 * ticket bodies. The counters return progressive numbers through listener callbacks; each callback
 * stamps the bill items with their tallon id, puts a numbered header on each body and sends it to
 * doPrint. doPrint records printer failures in the shared warnings list. onPostExecute turns those
 * warnings into dialogs and reports success or failure to the registered listener.
 */
package com.ixvibex.pos.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.ticketing.TicketingAreaRitiroHelper;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.CountersCategoryTallon;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.debug.BreakPoints;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each instance prints one bill once; retrying from a warning dialog builds a new instance rather
 * than reusing this one.
 */
public class POSPrintTallonTask extends DialogAsynkTask {

    Context ctx;
    POSBillItemList billList;
    TicketingParams params;
    Operator operator;
    Counters counters ;
    CountersCategoryTallon countersCategoryTallon;
    int[] dimensioni;

    /**
     * Document reference shown as "REF:" in every header; it is also handed back to the listener
     * and to a retry task.
     */
    private String progressivo;
    /**
     * Sale measure labels, indexed by the row's sale measure code; they are read only when that
     * code is greater than zero.
     */
    String[] measures;
    /**
     * Printer problems gathered while printing, kept free of duplicates by addWarning and turned
     * into dialogs by doWarning after the task ends.
     */
    public ArrayList<PrintWarning> warnings;

    /**
     * Called from onPostExecute on the UI thread: onPrintDone when no warning was recorded,
     * onPrintFail when at least one was.
     */
    public interface OnPrintDoneListener{
        void onPrintDone(int tipoDoc, String progressivo, POSBillItemList dataList);
        void onPrintFail(int tipoDoc, String progressivo, POSBillItemList dataList);
    }

    private OnPrintDoneListener onPrintDoneListener;
    int status = 0;
    private int docType =0;
    /**
     * Decided once in print() before any body is built. When true, headers skip the register
     * heading, the date lines are left out and doPrint sends to the fiscal printer instead of a
     * POS printer.
     */
    boolean stampaSuPrintf = false;

    /**
     * The context is cast to Activity for init, so passing a non-Activity context throws
     * ClassCastException here. Each task builds its own TicketingParams, while both counter
     * objects are shared singletons.
     */
    public POSPrintTallonTask(Context context, int tipoDoc, String progr, POSBillItemList list, Operator op) {
        this.ctx = context;
        this.operator = op;
        this.billList = list;
        this.progressivo = progr;
        this.docType = tipoDoc;
        dimensioni =new int[]{0, 4, 3, 2};
        // Loaded once here so the formatting loops can index the array without going back to the
        // resources for every row.
        this.measures = ctx.getResources().getStringArray(R.array.sale_measures);
        params = new TicketingParams();
        init((Activity) ctx, ctx.getString(R.string.wait), ctx.getString(R.string.sending_order));
        counters = Counters.getInstance();
        countersCategoryTallon = CountersCategoryTallon.getInstance();
        warnings = new ArrayList<PrintWarning>();
    }


    @Override
    protected Void doInBackground(Void... arg0) {
        // Holds the list's monitor for the whole build, so another task that synchronizes on the
        // same list, such as a retry, waits until this one has gone through print().
        synchronized (billList) {
            // When no row qualifies, nothing is printed and no warning is added, so onPostExecute
            // reports success.
            if (isItemsToPrint(billList)) {
                print();
            }
            return null;
        }
    }

    /**
     * Returns true at the first row whose type is not 17 and whose category has ticketing enabled;
     * an empty list returns false. It does not check the item type constants that the grouping
     * modes use, so a qualifying row here may still produce no body line.
     */
    private static boolean isItemsToPrint(POSBillItemList billList) {
        for (int i=0; i<billList.size(); i++)
        {
            int type = billList.getType(i);
            if (type!=17) {
                final long currentCategory = billList.getCategoria(i);
                if (CategoryList.getTicketingByCategoryIndex(currentCategory)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * On a non-fiscal platform stampaSuPrintf keeps its initial false. On the fiscal one the
     * option read depends on which printer tallons are set to: the documents option when that is
     * the documents printer, the pre-bill option otherwise.
     */
    private void print() {
        if (Platform.isFiscalVersion()) {
            if (params.tallonPrinter == TicketingParams.TALLON_PRINTER_ON_DOCUMENTI) {
                stampaSuPrintf = FiscalPrinterOptions.documentsOnPrintf();
            }
            else
                stampaSuPrintf = FiscalPrinterOptions.precontiOnPrintF();
        }

        // A mode matching no case builds nothing, prints nothing and adds no warning, so the task
        // still ends with onPrintDone.
        switch(params.configTicketingTallonMode){
            case TicketingParams.GROUP_BY_DEPT:
                printByDept();
                break;
            case TicketingParams.GROUP_BY_SINGLE_PLU:
                printBySinglePLU();
                break;
            case TicketingParams.GROUP_BY_PLUS:
                printByPLUs();
                break;
            case TicketingParams.WHOLE_ORDER:
                printWholeOrder();
                break;
            case TicketingParams.WHOLE_ORDER_DISTINCT:
                printWholeOrderDistinct();
                break;
        }
    }

    /**
     * Builds the block that goes above every body: an optional register heading, the tallon number
     * with the document reference on the same line, an optional operator line and a closing
     * separator. Only the caller-supplied stampaSuPrintf decides whether the heading is left out.
     */
    private PrintableDocument getTicketHead(int tallone, boolean stampaSuPrintf){
        String row;
        String text=ctx.getString(R.string.scontrino);
        // Type 1 gets the invoice label; types 0, 2 to 5 and 15 get the short receipt label; any
        // other type keeps the full receipt label set above.
        switch(docType){
            case 0:
                text=ctx.getString(R.string.scontrino_short);
                break;
            case 1:
                text=ctx.getString(R.string.fattura);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 15:
                text = ctx.getString(R.string.scontrino_short);
                break;
        }

        PrintableDocument stampaTesta = new PrintableDocument();
        if (!stampaSuPrintf){
            // The register heading is added only for non-fiscal output with the header option on,
            // followed by one blank line.
            if ( params.configTicketingPrintHeader ){
                ArrayList<String> intestazioni = FiscalPrinterOptions.getIntestazioneCassa();
                int max = 0;
                // max only counts lines here, so the first heading line gets a different format
                // array from all the lines after it.
                for (String intestazione : intestazioni) {
                    if (max == 0)
                        stampaTesta.addLine(intestazione, new int[]{10, 4});
                    else
                        stampaTesta.addLine(intestazione, new int[]{10, 0});
                    max++;
                }
                stampaTesta.addBlankLines(1);
            }
        }

        // For tallon 7 this gives the uppercased tallon label, a space and "7".
        row = ctx.getString(R.string.tallon).toUpperCase() + " " + tallone;

        String ref = "";
        // With progressivo "0012" and type 1 the right half reads "REF: " plus the invoice label
        // and "0012"; with a null or empty progressivo the right half stays empty.
        if (progressivo != null && progressivo.length() > 0) {
            ref = "REF: " + text + " " + progressivo;
        }
        // Both texts share one line through getTwoInOneLinePrintable, printed at the configured
        // header size.
        stampaTesta.addLine(PrintUtils.getTwoInOneLinePrintable(row, ref ), params.dimensioneHeader);
        stampaTesta.addBlankLines(1);
        // The operator line needs both a non-null operator and the print-operator option.
        if (operator != null && params.stampaOperatore) {
            row = ctx.getString(R.string.operator).toUpperCase() + ": " + operator.getName();
            stampaTesta.addLine(row, new int[]{9, 0});
        }

        //STAMPA SEPARATORE
        if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
            stampaTesta.addSeparator('-');
        } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
            stampaTesta.addSeparator(' ');
        } else {
            stampaTesta.addBlankLines(1);
        }

        return stampaTesta;
    }

    /**
     * Builds one body per ticketing-enabled category that holds at least one standard article or
     * department sale row, in the category list's order, scanning the whole bill once for each
     * category.
     */
    private void printByDept() {
        final CategoryList categories = new CategoryList( 1, false, false);
        final ArrayList<PrintableDocument> ticketDocs = new ArrayList<PrintableDocument>();
        // Parallel to ticketDocs: a group is added exactly when its body is created, so index j of
        // both lists belongs to the same category and later matches the j-th progressive number.
        final ArrayList<ArrayList<POSBillItem>> listePerTallon= new ArrayList<>();
        int allinea;

        for (int j=0; j<categories.size(); j++) {
            if (categories.ticketingEnabled(j)) {
                PrintableDocument ticketBody = null;
                final long currentCateg = categories.getId(j);
                ArrayList<POSBillItem> listaTmp = new ArrayList<>();

                for (int i = 0; i < billList.size(); i++) {
                    final int itemType = billList.getType(i);
                    // Ticket balance rows are skipped, and only standard articles and department
                    // sales produce lines; other row types in the category are ignored.
                    if (itemType!= POSBillItemList.ITEM_BILANCIO_TICKET)
                    {
                        if (billList.getCategoria(i) ==currentCateg) {
                            if (itemType==POSBillItemList.ITEM_ARTICOLO_STANDARD || itemType==POSBillItemList.ITEM_VENDITA_REPARTO) {
                                if (ticketBody == null)
                                    ticketBody = new PrintableDocument();
                                listaTmp.add(billList.get(i));
                                // Maps the alignment setting to the format code paired with the
                                // description size: 10 for center, 11 for right and 9 for anything
                                // else.
                                if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_CENTER)
                                    allinea = 10;
                                else if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_RIGHT)
                                    allinea = 11;
                                else
                                    allinea = 9;

                                // Quantity first, then name; quantity 2 of "Margherita" reads "2
                                // Margherita".
                                String plu_description = billList.getQuantity(i) + " "+ billList.getName(i);
                                // With prices on, the line pairs the description with the
                                // formatted row amount and uses only the size setting, so the
                                // alignment code is not applied to it.
                                if (params.stampaPrezzi) {
                                    ticketBody.addLine(PrintUtils.getTwoInOneLinePrintable(plu_description, Utils.formatPrice(billList.getItemAmount(i))), params.dimensioneDescrizione);
                                }else
                                    ticketBody.addLine(plu_description, new int[]{params.dimensioneDescrizione, allinea});

                                POSBillItemVariantList variantList = billList.getVariantList(i);
                                // Only weighed or measured rows get this line. With 0.350 sold,
                                // measure label "kg", absolute price 12.5, two decimals and
                                // currency "€" it reads "0.350 kg x 12.50 €/kg". String.format
                                // uses the default locale, so the decimal separator follows the
                                // device locale.
                                if (billList.getSaleMeasure(i) > 0) {
                                    String descr = String.format("%.3f %s x %." + Configs.numero_decimali + "f %s/%s", billList.getItemQuantitySold(i),
                                            measures[billList.getSaleMeasure(i)], billList.getAbsolutePrice(i), Configs.currency, measures[billList.getSaleMeasure(i)]);
                                    ticketBody.addLine(descr);

                                    // One blank line follows the measure line when no variant
                                    // lines will be printed after it or every variant is free.
                                    if (variantList == null || variantList.size() == 0 || variantList.allFree())
                                        ticketBody.addLine(" ");
                                }

                                if (variantList != null && variantList.size() > 0) {
                                    for (int k = 0; k < variantList.size(); k++) {
                                        String prefisso;
                                        // Variant type 0 gets a "-" prefix, type 1 gets "+" and
                                        // any other type only the indent. A quantity of 1 is left
                                        // out, so quantity 2 of type 1 "olive" prints "    + 2
                                        // olive".
                                        if (variantList.getType(k) == 0)
                                            prefisso = "    - ";
                                        else if (variantList.getType(k) == 1)
                                            prefisso = "    + ";
                                        else
                                            prefisso = "    ";
                                        ticketBody.addLine(prefisso + (variantList.getQuantity(k) == 1 ? "" : variantList.getQuantity(k) + " ") + variantList.getDescription(k), new int[]{params.dimensioneDescrizione, allinea});
                                    }
                                }
                                // A non-empty note goes on its own line, indented three spaces, at
                                // the same size and alignment as the description.
                                if (billList.getNote(i) != null && billList.getNote(i).length() > 0)
                                    ticketBody.addLine("   " + billList.getNote(i), new int[]{params.dimensioneDescrizione, allinea});
                            }
                        }
                    }
                }

                // Only non-empty groups are kept, which the category lookups below need because
                // they read get(0) of each group.
                if (listaTmp.size() > 0)
                    listePerTallon.add(listaTmp);

                // The separator is added once, after all of the category's items. Unlike the
                // header, there is no blank-line fallback here.
                if (ticketBody != null) {
                    //STAMPA SEPARATORE
                    if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
                        ticketBody.addSeparator('-');
                    } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
                        ticketBody.addSeparator(' ');
                    }

                    // This mode adds the date for every non-fiscal print and does not read
                    // stampaDataOra, unlike printWholeOrder and printByPLUs.
                    if (!stampaSuPrintf) {
                        ticketBody.addBlankLines(1);
                        ticketBody.addLine(Utils.getDateTimeString(false), params.dimensioneDataOra);
                        ticketBody.addBlankLines(1);
                    }

                    appendAdditionalLines(ticketBody, categories.getId(j));
                    ticketDocs.add(ticketBody);
                }
            }
        }
        // Numbers are not known yet. Stamping and printing happen in the counter callbacks started
        // from here.
        aumentaStampaTallon(ticketDocs, listePerTallon);
    }

    /**
     * A value of 1 switches to one progressive per category; any other value takes a batch of
     * numbers from the shared sequence, one per body.
     */
    private void aumentaStampaTallon(final ArrayList<PrintableDocument> ticketDocs, final ArrayList<ArrayList<POSBillItem>> listePerTallon) {
        if (counters.getValoreBooleanAbilitazioneNumerazionePerCategoria() == 1  ){
            aumentaStampaTallonPerCategoria(ticketDocs, listePerTallon);
        }else{
            stampaTallonStandardPerReparto(ticketDocs, listePerTallon);
        }
    }

    /**
     * Sends the distinct categories used to the category counters with increment.
     * onUpdateCounterCategories advances and stores each value, and onNextProgressive maps each
     * group to the number of its category, stamps its items and prints the bodies in order.
     */
    private void aumentaStampaTallonPerCategoria(final ArrayList<PrintableDocument> ticketDocs, final ArrayList<ArrayList<POSBillItem>> listePerTallon){
        CountersCategoryTallon.ProgressiveTallonCategoryListener progressiveTallonCategoryListener = new CountersCategoryTallon.ProgressiveTallonCategoryListener() {
            @Override
            public void onNextProgressive(HashMap progressiviTallon) {
                // tallons[j] belongs to group j, which is also body j, because both lists were
                // filled together in printByDept.
                int[] tallons = getTallonsProgressiviPerCategoria(listePerTallon, progressiviTallon);
                for( int j=0; j<listePerTallon.size(); j++) {
                    ArrayList<POSBillItem> listaTmp = listePerTallon.get(j);
                    for (int k=0; k<listaTmp.size(); k++){
                        listaTmp.get(k).setTallonId(tallons[j]);
                    }
                }
                printTallons(ticketDocs, tallons);
            }

            @Override
            public void onUpdateCounterCategories(HashMap progressiviTallon) {
                // put on a key that already exists is not a structural change to a HashMap, so
                // overwriting values while iterating the entry set does not throw
                // ConcurrentModificationException.
                Iterator<Map.Entry<String, Integer>> it =  progressiviTallon.entrySet().iterator();
                for (Iterator<Map.Entry<String, Integer>> iterator = it; iterator.hasNext(); ) {
                    Map.Entry<String, Integer> map = iterator.next();
                    String key = map.getKey();
                    int value = map.getValue();
                    // A value below the reset limit goes up by one, anything else restarts at 1.
                    // With a limit of 99, 98 becomes 99 and 99 becomes 1.
                    if( map.getValue()< counters.getNumberResetProgressiveTallon())
                        value = map.getValue() + 1;
                    else
                        value = 1;

                    progressiviTallon.put(key, value);
                }
                countersCategoryTallon.setProgressiveTallonForCategory(ctx,progressiviTallon,false);

            }
        };

        // In printByDept each group holds one category, so this list normally has one entry per
        // group, in group order.
        ArrayList<Integer> listOfCategories = getListaCategorieUtilizzatePerTallon(listePerTallon);
        countersCategoryTallon.getCountersForCategoriesWithIncrement(ctx, listOfCategories, progressiveTallonCategoryListener);

    }

    /**
     * Looks up each group's number under "categoria" plus its category id, so category 5 reads key
     * "categoria5". The map must hold a key for every group's category, because a null from get
     * fails when it is unboxed into the int array.
     */
    private int[] getTallonsProgressiviPerCategoria(ArrayList<ArrayList<POSBillItem>> listePerTallon, HashMap<String, Integer> tallonsProgressivi){
        int[] tallons = new int[listePerTallon.size()];

        for (int i =0; i<listePerTallon.size(); i++){
            ArrayList<POSBillItem> cat = listePerTallon.get(i);
            // The long category id is cast to int, both here and when the category list is built,
            // so the keys and the requested categories agree.
            String categoria = "categoria"+(int) cat.get(0).itemCategory;
            tallons[i] = tallonsProgressivi.get(categoria);
        }

        return  tallons;
    }

    /**
     * Collects each group's category once, in first-seen order; every group must be non-empty
     * because only its first item is read.
     */
    private ArrayList<Integer> getListaCategorieUtilizzatePerTallon(ArrayList<ArrayList<POSBillItem>> listeProdotti){
        ArrayList<Integer> listaCategorieTallon = new ArrayList<>();

        for (int i=0; i<listeProdotti.size(); i++){
            POSBillItem elemento = listeProdotti.get(i).get(0);
            // contains compares the boxed Integer with equals, so repeated ids are found whatever
            // their value.
            boolean contained = listaCategorieTallon.contains((int) elemento.itemCategory);
            if(!contained){
                listaCategorieTallon.add((int)elemento.itemCategory);
            }
        }

        return  listaCategorieTallon;
    }

    /**
     * Asks the shared sequence for one number per body. onProgressiveConsumed hands them back in
     * order, and onInvalidProgressive falls back to the same count of locally generated numbers.
     * Both paths stamp group j with number j and print every body.
     */
    private void stampaTallonStandardPerReparto(final ArrayList<PrintableDocument> ticketDocs, final ArrayList<ArrayList<POSBillItem>> listePerTallon){
        Counters.OnTallonProgressiveListener onTallonProgressiveListener = new Counters.OnTallonProgressiveListener() {
            @Override
            public void onProgressiveConsumed(int[] tallons) {
                for( int j=0; j<listePerTallon.size(); j++) {
                    ArrayList<POSBillItem> listaTmp = listePerTallon.get(j);
                    for (int k=0; k<listaTmp.size(); k++){
                        listaTmp.get(k).setTallonId(tallons[j]);
                    }
                }
                printTallons(ticketDocs, tallons);
            }

            // Single-value callback, not used in this batch request.
            @Override
            public void onProgressiveGet(int progressive) {

            }

            @Override
            public void onInvalidProgressive() {
                // The local numbers are requested for ticketDocs.size(), the same count as the
                // remote request, so the indexes still line up with the groups.
                int[] tallonLocales = counters.getProgressiviTallonLocal(ticketDocs.size());
                for( int j=0; j<listePerTallon.size(); j++) {
                    ArrayList<POSBillItem> listaTmp = listePerTallon.get(j);
                    for (int k=0; k<listaTmp.size(); k++){
                        listaTmp.get(k).setTallonId(tallonLocales[j]);
                    }
                }
                printTallons(ticketDocs, tallonLocales);
            }
        };

        counters.getNProgressiviTallon(ctx, ticketDocs.size(), params.progressivoLocale, onTallonProgressiveListener);
    }

    /**
     * Same flow as the department version, but with one item per body and a count taken from
     * getRowsTobePrinted rather than from the list size. Item k gets number k, and printTallons
     * pairs body k with number k.
     */
    private void stampaTallonStandardPerSingoloReparto(final ArrayList<PrintableDocument> ticketDocs, final ArrayList<POSBillItem> listePerTallon, final int numberOfTallons){
        Counters.OnTallonProgressiveListener onTallonProgressiveListener = new Counters.OnTallonProgressiveListener() {
            @Override
            public void onProgressiveConsumed(int[] tallons) {
                for (int k=0; k<listePerTallon.size(); k++){;
                    listePerTallon.get(k).setTallonId(tallons[k]);
                }
                printTallons(ticketDocs, tallons);
            }

            @Override
            public void onProgressiveGet(int progressive) {

            }

            @Override
            public void onInvalidProgressive() {
                // The local fallback uses the same count as the remote request.
                int[] tallonLocali = counters.getProgressiviTallonLocal(numberOfTallons);
                for (int k=0; k<listePerTallon.size(); k++){;
                    listePerTallon.get(k).setTallonId(tallonLocali[k]);
                }
                printTallons(ticketDocs, tallonLocali);
            }
        };

        counters.getNProgressiviTallon(ctx, numberOfTallons, params.progressivoLocale, onTallonProgressiveListener);
    }

    /**
     * Adds the footer shared by all modes: each non-empty configured extra line, then, when
     * enabled, the pickup area of the given category.
     */
    private void appendAdditionalLines(PrintableDocument ticketBody, long categoria){

        for (int j = 0; j < params.righe_addizionali.length; j++) {
            // Null and empty entries are skipped, so gaps in the configured lines leave no blank
            // rows.
            if (params.righe_addizionali[j] != null && params.righe_addizionali[j].length() > 0)
                ticketBody.addLine(params.righe_addizionali[j], new int[]{0, 10});
        }

        //STAMPA AREA RITIRO, O NOME CATEGORIA SE NON DEFINITA
        if( params.configTicketingPrintAreaRitiro){
            ticketBody.addBlankLines(1);
            // An unknown id, including the -1 used for an empty bill, leaves categoria1 null, and
            // the area line is then printed as an empty string.
            Category categoria1 =  CategoryList.getCategoryById(categoria);
            String areaRitiro="";
            if(categoria1!=null) {
                areaRitiro = TicketingAreaRitiroHelper.getAreaRitiroName(categoria1.getId());
            }
            // When no pickup area is set for the category, its name is printed instead.
            if(TextUtils.isEmpty(areaRitiro) && categoria1 != null)
                areaRitiro =  categoria1.getName();
            ticketBody.addLine(areaRitiro,  new int[]{2, 10});
        }
    }

    /**
     * Puts every qualifying row into one body that gets a single progressive number. Each item is
     * followed by its own separator, and the date is added only when stampaDataOra is set and
     * output is not fiscal.
     */
    private void printWholeOrder() {

        int itemType;

        // Every item placed in the body is kept here so that all of them receive the one number
        // once it arrives.
        final ArrayList<POSBillItem> listaTmp = new ArrayList<>();

        final PrintableDocument ticketDoc = new PrintableDocument();
        for (int i = 0; i < billList.size(); i++) {
            itemType = billList.getType(i);
            if (itemType != POSBillItemList.ITEM_BILANCIO_TICKET) {
                final long currentCategoria = billList.getCategoria(i);
                if (CategoryList.getTicketingByCategoryIndex(currentCategoria))
                    if (itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD  || itemType==POSBillItemList.ITEM_VENDITA_REPARTO)
                    {
                        listaTmp.add(billList.get(i));
                        int allinea;
                        if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_CENTER)
                            allinea = 10;
                        else if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_RIGHT)
                            allinea = 11;
                        else
                            allinea = 9;

                        String plu_description = billList.getQuantity(i) + " " + billList.getName(i);
                        if (params.stampaPrezzi) {
                            ticketDoc.addLine(PrintUtils.getTwoInOneLinePrintable(plu_description, Utils.formatPrice(billList.getItemAmount(i))), params.dimensioneDescrizione);
                        } else
                            ticketDoc.addLine(plu_description, new int[]{params.dimensioneDescrizione, allinea});
                        POSBillItemVariantList variantList = billList.getVariantList(i);

                        if (billList.getSaleMeasure(i) > 0) {
                            String descr = String.format("%.3f %s x %." + Configs.numero_decimali + "f %s/%s", billList.getItemQuantitySold(i),
                                    measures[billList.getSaleMeasure(i)], billList.getAbsolutePrice(i), Configs.currency, measures[billList.getSaleMeasure(i)]);
                            ticketDoc.addLine(descr);
                            if (variantList == null || variantList.size() == 0 || variantList.allFree())
                                ticketDoc.addLine(" ");
                        }

                        if (variantList != null && variantList.size() > 0) {
                            for (int k = 0; k < variantList.size(); k++) {
                                String prefisso;
                                if (variantList.getType(k) == 0)
                                    prefisso = "    - ";
                                else if (variantList.getType(k) == 1)
                                    prefisso = "    + ";
                                else
                                    prefisso = "    ";

                                ticketDoc.addLine(prefisso + (variantList.getQuantity(k) == 1 ? "" : variantList.getQuantity(k) + " ") + variantList.getDescription(k), new int[]{params.dimensioneDescrizione, allinea});
                            }
                        }
                        if (billList.getNote(i) != null && billList.getNote(i).length() > 0)
                            ticketDoc.addLine("   " + billList.getNote(i), new int[]{params.dimensioneDescrizione, allinea});
                        //STAMPA SEPARATORE
                        if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
                            ticketDoc.addSeparator('-');
                        } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
                            ticketDoc.addSeparator(' ');
                        }
                    }
            }
        }
        if (!stampaSuPrintf && params.stampaDataOra) {
            ticketDoc.addBlankLines(1);
            ticketDoc.addLine(Utils.getDateTimeString(false), params.dimensioneDataOra);
            ticketDoc.addBlankLines(1);
        }

        long categoria = -1;

        // The footer uses the category of the bill's first row, even when that row was not
        // printed. The -1 case is not reached from doInBackground, because an empty bill stops at
        // isItemsToPrint.
        if (billList.size()>0 )
            categoria = billList.get(0).itemCategory;

        appendAdditionalLines( ticketDoc, categoria);

        // Both paths build the same ticket: header with the number, format code 9, then the
        // finished body. Only where the number comes from differs.
        final Counters.OnTallonProgressiveListener tallonProgressiveListener = new Counters.OnTallonProgressiveListener() {
            @Override
            public void onProgressiveConsumed(int[] tallons) {

                for (int i=0; i<listaTmp.size(); i++){
                    listaTmp.get(i).setTallonId(tallons[0]);
                }
                final PrintableDocument ticketWithHead = new PrintableDocument();
                ticketWithHead.addDoc(getTicketHead(tallons[0], stampaSuPrintf));
                ticketWithHead.appendFormat(9);
                ticketWithHead.addDoc(ticketDoc);
                doPrint(ticketWithHead);
            }

            @Override
            public void onProgressiveGet(int progressive) {

            }

            @Override
            public void onInvalidProgressive() {
                // Falls back to a single locally generated number when the shared one is reported
                // invalid.
                int[] tallonLocale = counters.getProgressiviTallonLocal(1);
                for (int i=0; i<listaTmp.size(); i++){
                    listaTmp.get(i).setTallonId(tallonLocale[0]);
                }
                final PrintableDocument ticketWithHead = new PrintableDocument();
                ticketWithHead.addDoc(getTicketHead(tallonLocale[0], stampaSuPrintf));
                ticketWithHead.appendFormat(9);
                ticketWithHead.addDoc(ticketDoc);
                doPrint(ticketWithHead);
            }
        };

        // Exactly one number is requested, because the whole order is one ticket.
        counters.getNProgressiviTallon(ctx, 1, params.progressivoLocale, tallonProgressiveListener);
    }

    /**
     * Like printWholeOrder, but each unit is listed separately: quantity 3 produces three "1 name"
     * blocks, each with its own variants, note and separator. The date here is added for any
     * non-fiscal print whatever stampaDataOra says.
     */
    private void printWholeOrderDistinct() {

        int itemType;

        final ArrayList<POSBillItem> listaTmp = new ArrayList<>();

        final PrintableDocument ticketDoc = new PrintableDocument();
        for (int i = 0; i < billList.size(); i++) {
            itemType = billList.getType(i);

            if (itemType != POSBillItemList.ITEM_BILANCIO_TICKET) {
                final long currentCategoria = billList.getCategoria(i);
                if (CategoryList.getTicketingByCategoryIndex(currentCategoria)) {
                    final int qty = billList.getQuantity(i);

                    if (itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
                        int allinea;
                        if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_CENTER)
                            allinea = 10;
                        else if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_RIGHT)
                            allinea = 11;
                        else
                            allinea = 9;
                        // A quantity of zero or less adds no lines and no item, so such rows leave
                        // no trace on the ticket.
                        for (int j = 0; j < qty; j++) {

                            String plu_description = "1 " + billList.getName(i);
                            if (params.stampaPrezzi) {
                                // Each unit shows the unit price from getPrice, not the row amount
                                // that the grouped modes print.
                                ticketDoc.addLine(PrintUtils.getTwoInOneLinePrintable(plu_description, Utils.formatPrice(billList.getPrice(i))), params.dimensioneDescrizione);
                            } else
                                ticketDoc.addLine(plu_description, new int[]{params.dimensioneDescrizione, allinea});

                            POSBillItemVariantList variantList = billList.getVariantList(i);
                            if (billList.getSaleMeasure(i) > 0) {
                                String descr = String.format("%.3f %s x %." + Configs.numero_decimali + "f %s/%s", billList.getItemQuantitySold(i),
                                        measures[billList.getSaleMeasure(i)], billList.getAbsolutePrice(i), Configs.currency, measures[billList.getSaleMeasure(i)]);
                                ticketDoc.addLine(descr);

                                if (variantList == null || variantList.size() == 0 || variantList.allFree())
                                    ticketDoc.addLine(" ");
                            }

                            if (variantList != null && variantList.size() > 0) {
                                for (int k = 0; k < variantList.size(); k++) {
                                    String prefisso;
                                    if (variantList.getType(k) == 0)
                                        prefisso = "    - ";
                                    else if (variantList.getType(k) == 1)
                                        prefisso = "    + ";
                                    else
                                        prefisso = "    ";
                                    ticketDoc.addLine(prefisso + (variantList.getQuantity(k) == 1 ? "" : variantList.getQuantity(k) + " ") + variantList.getDescription(k), new int[]{params.dimensioneDescrizione, allinea});
                                }
                            }
                            if (billList.getNote(i) != null && billList.getNote(i).length() > 0)
                                ticketDoc.addLine("   " + billList.getNote(i), new int[]{params.dimensioneDescrizione, allinea});
                            //STAMPA SEPARATORE
                            if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
                                ticketDoc.addSeparator('-');
                            } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
                                ticketDoc.addSeparator(' ');
                            }
                            // The same item is added once per unit, so it appears qty times in
                            // listaTmp; all copies receive the same number.
                            listaTmp.add(billList.get(i));
                        }
                    }
                }
            }
        }
        if (!stampaSuPrintf) {
            ticketDoc.addBlankLines(1);
            ticketDoc.addLine(Utils.getDateTimeString(false), params.dimensioneDataOra);
            ticketDoc.addBlankLines(1);
        }

        long categoria = -1;

        if (billList.size()>0 )
            categoria = billList.get(0).itemCategory;

        appendAdditionalLines( ticketDoc, categoria);

        //visto che è stato completato il ticketDoc si fa il consumo de progressivo
        final Counters.OnTallonProgressiveListener tallonProgressiveListener = new Counters.OnTallonProgressiveListener() {
            @Override
            public void onProgressiveConsumed(int[] tallons) {
                for (int i=0; i<listaTmp.size(); i++){
                    listaTmp.get(i).setTallonId(tallons[0]);
                }
                final PrintableDocument ticketWithHead = new PrintableDocument();
                ticketWithHead.addDoc(getTicketHead(tallons[0], stampaSuPrintf));
                ticketWithHead.appendFormat(9);
                ticketWithHead.addDoc(ticketDoc);
                doPrint(ticketWithHead);

            }

            @Override
            public void onProgressiveGet(int progressive) {

            }

            @Override
            public void onInvalidProgressive() {
                int[] tallonLocale = counters.getProgressiviTallonLocal(1);
                for (int i=0; i<listaTmp.size(); i++){
                    listaTmp.get(i).setTallonId(tallonLocale[0]);
                }
                final PrintableDocument ticketWithHead = new PrintableDocument();
                ticketWithHead.addDoc(getTicketHead(tallonLocale[0], stampaSuPrintf));
                ticketWithHead.appendFormat(9);
                ticketWithHead.addDoc(ticketDoc);
                doPrint(ticketWithHead);
            }
        };

        counters.getNProgressiviTallon(ctx, 1, params.progressivoLocale, tallonProgressiveListener);

    }

    /**
     * Builds one body per qualifying row, keeping the row's whole quantity on one ticket. The
     * number count comes from getRowsTobePrinted with one per row.
     */
    private void printByPLUs(){
        int totalRowsToBePrinted = getRowsTobePrinted(billList, false);

        int itemType;
        int allinea;
        final ArrayList<PrintableDocument> ticketDocs = new ArrayList<PrintableDocument>();
        // Holds one item per body, in the same order as ticketDocs, so item j and body j get the
        // same number.
        final ArrayList<POSBillItem> listePerTallon = new ArrayList<>();

        for (int j=0; j<billList.size(); j++) {
            itemType = billList.getType(j);
            if (itemType != POSBillItemList.ITEM_BILANCIO_TICKET) {
                final long currentCategoria = billList.getCategoria(j);
                if (CategoryList.getTicketingByCategoryIndex(currentCategoria)) {
                    if (itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
                        listePerTallon.add(billList.get(j));
                        final PrintableDocument ticketBody = new PrintableDocument();

                        if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_CENTER)
                            allinea = 10;
                        else if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_RIGHT)
                            allinea = 11;
                        else
                            allinea = 9;

                        String plu_description = billList.getQuantity(j) + " " + billList.getName(j);
                        if (params.stampaPrezzi) {
                            ticketBody.addLine(PrintUtils.getTwoInOneLinePrintable(plu_description, Utils.formatPrice(billList.getItemAmount(j))), params.dimensioneDescrizione);
                        } else
                            ticketBody.addLine(plu_description, new int[]{params.dimensioneDescrizione, allinea});
                        POSBillItemVariantList variantList = billList.getVariantList(j);
                        if (billList.getSaleMeasure(j) > 0) {
                            String descr = String.format("%.3f %s x %." + Configs.numero_decimali + "f %s/%s", billList.getItemQuantitySold(j),
                                    measures[billList.getSaleMeasure(j)], billList.getAbsolutePrice(j), Configs.currency, measures[billList.getSaleMeasure(j)]);
                            ticketBody.addLine(descr);

                            if (variantList == null || variantList.size() == 0 || variantList.allFree())
                                ticketBody.addLine(" ");
                        }

                        if (variantList != null && variantList.size() > 0) {
                            for (int k = 0; k < variantList.size(); k++) {
                                String prefisso;
                                if (variantList.getType(k) == 0)
                                    prefisso = "    - ";
                                else if (variantList.getType(k) == 1)
                                    prefisso = "    + ";
                                else
                                    prefisso = "    ";
                                ticketBody.addLine(prefisso + (variantList.getQuantity(k) == 1 ? "" : variantList.getQuantity(k) + " ") + variantList.getDescription(k), new int[]{params.dimensioneDescrizione, allinea});
                            }
                        }
                        if (billList.getNote(j) != null && billList.getNote(j).length() > 0)
                            ticketBody.addLine("   " + billList.getNote(j), new int[]{params.dimensioneDescrizione, allinea});
                        //STAMPA SEPARATORE
                        if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
                            ticketBody.addSeparator('-');
                        } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
                            ticketBody.addSeparator(' ');
                        }
                        // The date is added only for non-fiscal output with stampaDataOra set.
                        if (!stampaSuPrintf && params.stampaDataOra) {
                            ticketBody.addBlankLines(1);
                            ticketBody.addLine(Utils.getDateTimeString(false), params.dimensioneDataOra);
                            ticketBody.addBlankLines(1);
                        }

                        appendAdditionalLines(ticketBody, billList.get(j).itemCategory);

                        ticketDocs.add(ticketBody);
                    }
                }
            }
        }

        // The same flag chooses between per-category and shared numbering in every multi-ticket
        // mode.
        if (counters.getValoreBooleanAbilitazioneNumerazionePerCategoria() == 1){
            aumentaStampaTallonCategoriaPerSingoloProdotto(ticketDocs, listePerTallon);
        }else{
            stampaTallonStandardPerSingoloReparto(ticketDocs, listePerTallon, totalRowsToBePrinted);
        }
    }

    /**
     * Prints body k under number k, so tallons must have at least ticketDocs.size() entries. Each
     * body gets its own header and is sent as a separate print job.
     */
    private void printTallons(ArrayList<PrintableDocument> ticketDocs, int[] tallons){
        for (int k=0; k<ticketDocs.size(); k++){
            final PrintableDocument ticketWithHead = new PrintableDocument();
            ticketWithHead.addDoc(getTicketHead(tallons[k], stampaSuPrintf));
            ticketWithHead.appendFormat(9);
            ticketWithHead.addDoc(ticketDocs.get(k));
            doPrint(ticketWithHead);
        }
    }

    /**
     * Prints a single body under one number, for the per-product category numbering callbacks that
     * deliver numbers one at a time.
     */
    private void printSingleTallon(PrintableDocument ticketDocs, int tallons){
        final PrintableDocument ticketWithHead = new PrintableDocument();
        ticketWithHead.addDoc(getTicketHead(tallons, stampaSuPrintf));
        ticketWithHead.appendFormat(9);
        ticketWithHead.addDoc(ticketDocs);
        doPrint(ticketWithHead);
    }

    //Ritorna la quantità di righe da stampare nel caso di stampa del tipo "Per Prodotto"
    private int getRowsTobePrinted(POSBillItemList billList, boolean exbyone){
        int totRows =0;
        for (int ind=0; ind<billList.size(); ind++) {

            final int type = billList.getType(ind);
            final int qty = billList.getQuantity(ind);

            final long currentCategoria = billList.getCategoria(ind);
            if (CategoryList.getTicketingByCategoryIndex(currentCategoria)) {
                if (type == 0 || type == 3) {
                    if(!exbyone)
                        totRows += 1;
                    else totRows += qty;
                }
            }
        }
        return totRows;
    }

    /**
     * Prints one ticket per unit sold. Each qualifying row builds one body, which is added qty
     * times so that every unit gets a separate header and number.
     */
    private void printBySinglePLU(){
        int itemType;
        int allinea;
        // Counted per unit, to match the qty entries added below for each row.
        int totalRowsToBePrinted = getRowsTobePrinted(billList, true);

        final ArrayList<PrintableDocument> ticketDocs = new ArrayList<PrintableDocument>();
        final ArrayList<POSBillItem> listaTallon = new ArrayList<>();

        for (int j=0; j<billList.size(); j++) {
            int qty;
            itemType = billList.getType(j);
            if (itemType != POSBillItemList.ITEM_BILANCIO_TICKET) {
                final long currentCategoria = billList.getCategoria(j);
                if (CategoryList.getTicketingByCategoryIndex(currentCategoria)) {
                    qty = billList.getQuantity(j);
                    if (itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || itemType == POSBillItemList.ITEM_VENDITA_REPARTO) {
                        final PrintableDocument ticketBody = new PrintableDocument();
                        if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_CENTER)
                            allinea = 10;
                        else if (params.allineamentoDescrizione == TicketingParams.ALIGNMENT_RIGHT)
                            allinea = 11;
                        else
                            allinea = 9;

                        String plu_description = "1 " + billList.getName(j);
                        if (params.stampaPrezzi) {
                            // Like the distinct whole-order mode, each unit shows the unit price
                            // and the quantity "1".
                            ticketBody.addLine(PrintUtils.getTwoInOneLinePrintable(plu_description, Utils.formatPrice(billList.getPrice(j))), params.dimensioneDescrizione);
                        } else
                            ticketBody.addLine(plu_description, new int[]{params.dimensioneDescrizione, allinea});

                        POSBillItemVariantList variantList = billList.getVariantList(j);
                        if (billList.getSaleMeasure(j) > 0) {
                            String descr = String.format("%.3f %s x %." + Configs.numero_decimali + "f %s/%s", billList.getItemQuantitySold(j),
                                    measures[billList.getSaleMeasure(j)], billList.getAbsolutePrice(j), Configs.currency, measures[billList.getSaleMeasure(j)]);
                            ticketBody.addLine(descr);

                            if (variantList == null || variantList.size() == 0 || variantList.allFree())
                                ticketBody.addLine(" ");
                        }

                        if (variantList != null && variantList.size() > 0) {
                            for (int k = 0; k < variantList.size(); k++) {
                                String prefisso;
                                if (variantList.getType(k) == 0)
                                    prefisso = "    - ";
                                else if (variantList.getType(k) == 1)
                                    prefisso = "    + ";
                                else
                                    prefisso = "    ";
                                ticketBody.addLine(prefisso + (variantList.getQuantity(k) == 1 ? "" : variantList.getQuantity(k) + " ") + variantList.getDescription(k), new int[]{params.dimensioneDescrizione, allinea});
                            }
                        }
                        if (billList.getNote(j) != null && billList.getNote(j).length() > 0)
                            ticketBody.addLine("   " + billList.getNote(j), new int[]{params.dimensioneDescrizione, allinea});
                        //STAMPA SEPARATORE
                        if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_DASH) {
                            ticketBody.addSeparator('-');
                        } else if (params.separatoreHeader == TicketingParams.ITEM_SEPARATOR_SPACE) {
                            ticketBody.addSeparator(' ');
                        }
                        if (!stampaSuPrintf) {
                            ticketBody.addBlankLines(1);
                            ticketBody.addLine(Utils.getDateTimeString(false), params.dimensioneDataOra);
                            ticketBody.addBlankLines(1);
                        }

                        appendAdditionalLines(ticketBody, billList.get(j).itemCategory);
                        // The same body object and the same item are added qty times. Each later
                        // setTallonId on that item overwrites the one before, so the item keeps
                        // the number of its last copy.
                        for (int i=0; i< qty; i++){
                            listaTallon.add(billList.get(j));
                            ticketDocs.add(ticketBody);
                        }

                    }
                }
            }
        }
        if (counters.getValoreBooleanAbilitazioneNumerazionePerCategoria() == 1  ){
            aumentaStampaTallonCategoriaPerSingoloProdotto(ticketDocs, listaTallon);
        }else{
            stampaTallonStandardPerSingoloReparto(ticketDocs, listaTallon, totalRowsToBePrinted);
        }
    }

    /**
     * Sends one counter request per entry, each for that entry's category alone, so three units in
     * one category take three consecutive category numbers. Each callback prints the body at the
     * entry's own index.
     */
    private void aumentaStampaTallonCategoriaPerSingoloProdotto(final ArrayList<PrintableDocument> ticketDocs, final ArrayList<POSBillItem> listePerTallon){
        for (int i=0; i<listePerTallon.size(); i++) {
            POSBillItem item = listePerTallon.get(i);
            // Copied into an effectively final local so the anonymous listener can capture this
            // iteration's index.
            int index = i;
            CountersCategoryTallon.ProgressiveTallonCategoryListener progressiveTallonCategoryListener = new CountersCategoryTallon.ProgressiveTallonCategoryListener() {
                @Override
                public void onNextProgressive(HashMap progressiviTallon) {
                    int tallons = getTallonsProgressiviPerSingoloProdotto(item, progressiviTallon);
                    item.setTallonId(tallons);

                    printSingleTallon(ticketDocs.get(index), tallons);
                }

                @Override
                public void onUpdateCounterCategories(HashMap progressiviTallon) {
                    Iterator<Map.Entry<String, Integer>> it = progressiviTallon.entrySet().iterator();
                    for (Iterator<Map.Entry<String, Integer>> iterator = it; iterator.hasNext(); ) {
                        Map.Entry<String, Integer> map = iterator.next();
                        String key = map.getKey();
                        int value = map.getValue();
                        if (map.getValue() < counters.getNumberResetProgressiveTallon())
                            value = map.getValue() + 1;
                        else
                            value = 1;

                        progressiviTallon.put(key, value);
                    }
                    countersCategoryTallon.setProgressiveTallonForCategory(ctx, progressiviTallon, false);

                }
            };

            ArrayList<Integer> listOfCategories = getListaCategorieUtilizzatePerTallonPerSingoloProdotto(listePerTallon.get(i));
            countersCategoryTallon.getCountersForCategoriesWithIncrement(ctx, listOfCategories, progressiveTallonCategoryListener);
        }

    }

    /**
     * Wraps one item's category id in a list to match the counter call used for groups.
     */
    private ArrayList<Integer> getListaCategorieUtilizzatePerTallonPerSingoloProdotto(POSBillItem listaProdotti){
        ArrayList<Integer> listaCategorieTallon = new ArrayList<>();
        listaCategorieTallon.add((int) listaProdotti.itemCategory);

        return listaCategorieTallon;
    }

    /**
     * Reads the number under "categoria" plus the item's category id; a missing key fails when the
     * null is unboxed into the int result.
     */
    private int getTallonsProgressiviPerSingoloProdotto( POSBillItem listePerTallon, HashMap<String, Integer> tallonsProgressivi){
        String categoria = "categoria"+(int) listePerTallon.itemCategory;
        return tallonsProgressivi.get(categoria);
    }

    /**
     * Sends one finished ticket to its printer and turns any failure into a warning instead of
     * throwing, so the remaining tickets are still attempted.
     */
    private void doPrint(PrintableDocument stampaTesta) {
        PosPrinter posPrinter = null;
        DeviceList.Device printer;
        // Fiscal printer output sends the plain lines and returns early. An IOException is logged
        // and recorded as a "not connected" warning.
        if (stampaSuPrintf) {
            RCHFiscalPrinterComm fiscalPrinterComm = new RCHFiscalPrinterComm(ctx, Static.fiscalPrinter);
            // The ticket's lines are copied into a new list before being given to the fiscal
            // printer object.
            ArrayList<String> lines = new ArrayList<>();
            lines.addAll(stampaTesta.getLines());
            fiscalPrinterComm.descLines = lines;

            try {
                BreakPoints.setBreakPoint("Prima della stampa Tallon");
                // The header flag decides whether the fiscal printer adds its own heading, which
                // matches getTicketHead leaving the register heading out for this output.
                fiscalPrinterComm.syncGenericPrint( params.configTicketingPrintHeader);
            } catch (IOException e) {
                e.printStackTrace();
                addWarning(new PrintWarning(3, ""));
            }
            return;
        } else if(params.tallonPrinter==TicketingParams.TALLON_PRINTER_ON_DOCUMENTI) {
            printer = DeviceList.getStampanteDocumenti(ctx);
        }
        else
            printer = DeviceList.getStampantePreconti(ctx);

        try {
            posPrinter = PosPrinterUtils.getPosPrinter(ctx, printer);
            // The cut follows the print directly, so every tallon comes out as its own slip.
            posPrinter.print(stampaTesta);
            posPrinter.cut();
        } catch (IOException e) {
            // Status 3 is what doWarning shows as not connected. The printer name is part of the
            // key that prevents duplicate warnings.
            addWarning(new PrintWarning(3, printer.name));
        } catch (PrinterStatusException e) {
            addWarning(new PrintWarning(e.printerStatus, printer.name));
        } finally {
            // The finally block closes the printer after success and after either failure; a close
            // error is recorded like a print error and, being a duplicate, adds nothing when
            // printing already failed the same way.
            try {
                if (posPrinter != null)
                    posPrinter.close();
            } catch (IOException e) {
                addWarning(new PrintWarning(3, printer.name));
            } catch (PrinterStatusException e) {
                addWarning(new PrintWarning(e.printerStatus, printer.name));
            }
        }
    }

    /**
     * Shows one dialog per recorded warning and returns how many there were, which onPostExecute
     * uses to choose between success and failure.
     */
    int doWarning() {
        String tmp;
        int count=0;

        for (int i=0; i<warnings.size(); i++) {
            final int status = warnings.get(i).status;
            final String name = warnings.get(i).name;
            count ++;

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            // Status 3 maps to the not-connected text, 1 to the open text and 2 to the no-paper
            // text; any other status adds no text after the printer name.
            if (status==3)
                tmp = ctx.getString(R.string.not_connected);
            else if (status==1)
                tmp = ctx.getString(R.string.open);
            else if (status==2)
                tmp = ctx.getString(R.string.without_paper);
            else
                tmp = "";
            builder.setMessage(ctx.getString(R.string.printer) +" "+ name +" "+ tmp)
                    .setNeutralButton(ctx.getString(R.string.close), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
                        // Retry starts a new task for the same document, bill, operator and
                        // listener on the thread pool. It rebuilds and reprints every tallon of
                        // the bill and requests numbers again.
                        public void onClick(DialogInterface dialog, int id) {
                            final POSPrintTallonTask printBillTask = new POSPrintTallonTask(ctx,docType, progressivo, billList, operator);
                            printBillTask.setOnPrintDoneListener(onPrintDoneListener);
                            printBillTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
            builder.create().show();
        }
        return count;
    }

    /**
     * The wait dialog is closed first, then the warnings decide which listener method runs; with
     * no listener set, only the dialogs appear.
     */
    @Override
    protected void onPostExecute(Void res) {
        terminate();

        if (doWarning()==0) {
            // success callback
            if(onPrintDoneListener != null) {
                onPrintDoneListener.onPrintDone(docType, progressivo, billList);
            }
        } else {
            // fail callback
            if(onPrintDoneListener != null) {
                onPrintDoneListener.onPrintFail(docType, progressivo, billList);
            }
        }
    }

    public void setOnPrintDoneListener(OnPrintDoneListener onPrintDoneListener) {
        this.onPrintDoneListener = onPrintDoneListener;
    }

    /**
     * Matches on equal status and equal name, comparing names safely when one or both are null.
     */
    PrintWarning findWarning(PrintWarning w){
        for (PrintWarning item: warnings) {
            if ((item.status==w.status)  &&  (item.name == null ? w.name == null : item.name.equals(w.name)))
                return item;
        }
        return null;
    }

    /**
     * With three tallons sent to an unreachable printer, only the first failure is stored, so the
     * user sees a single dialog for that printer.
     */
    void addWarning(PrintWarning w){
        if (findWarning(w)==null)
            warnings.add(w);
    }

    /**
     * Inner class, so each warning keeps a reference to the task that created it.
     */
    public class PrintWarning{
        public String name;
        public int status;

        PrintWarning(int status, String name){
            this.name = name;
            this.status = status;
        }
    }
}
