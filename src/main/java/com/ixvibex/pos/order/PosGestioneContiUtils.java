/*
 * Merges an edited bill with what the database holds for it, writes the result back, then prints
 * kitchen tickets. saveConto pairs the stored items of the previous bill with the edited list and
 * sorts them into unchanged (okItems), to be sent (newItems) and to be cancelled (delItems). The
 * merged list is written under the current bill. printComanda then prints cancellation slips from
 * delItems on network printers before OrderSender sends the bill, so delItems is only filled once
 * saveConto has run. Warnings raised before the sender exists wait in pendingWarnings and join the
 * sender's list once it has sent.
 */
package com.ixvibex.pos.order;

import android.content.ContentValues;
import android.content.Context;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.print.OrderRiepilogo;
import com.ixvibex.pos.print.PosPrinterUtils;
import com.ixvibex.pos.print.PrintSpostamentoTask;
import com.ixvibex.pos.print.PrintWarning;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.data.DeviceList.Device;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;

public class PosGestioneContiUtils {
    private int clientIndex = 0;
    /**
     * Quantities that the stored bill had and the edit removed, kept only when the edited entry
     * was already sent; printed as cancellation slips by printComanda.
     */
    private ArrayList<POSBillItem> delItems = new ArrayList<>();
    /**
     * Entries or partial quantities not yet sent, each marked itemSent = false before being
     * written.
     */
    private ArrayList<POSBillItem> newItems = new ArrayList<>();
    /**
     * Entries whose stored quantity is kept as is; they are written back ahead of newItems.
     */
    private ArrayList<POSBillItem> okItems = new ArrayList<>();

    private Operator operator;
    private Conto conto;
    OrderSender orderSender;

    private Conto oldConto;
    private ArrayList<POSBillItem> blistToBeProcess;
    private ArrayList<POSBillItem> slistToBeProcess;
    private ArrayList<POSBillItem> slistHistoryToBeProcess;

    private ArrayList<WSRoomConfig> rooms;
    private ArrayList<PrintWarning> pendingWarnings = new ArrayList<>();

    public PosGestioneContiUtils(Operator operator, int clientIndex, Conto conto,
                                 ArrayList<POSBillItem> blist,
                                 ArrayList<POSBillItem> slist,
                                 ArrayList<POSBillItem> slistHistory,
                                 Conto oldConto) {
        this.clientIndex = clientIndex;
        this.operator = operator;
        this.conto = conto;
        this.blistToBeProcess = blist;
        this.slistToBeProcess = slist;
        this.slistHistoryToBeProcess = slistHistory;
        // A previous bill whose id is Conto.PENDING_BILL is kept as null, so saveConto then takes
        // every item of blist as new; a null argument also leaves the field null.
        if(oldConto != null)
            this.oldConto = oldConto.contoId == Conto.PENDING_BILL ? null : oldConto;
    }

    // save all the items to the database
    // print only if conto has changed
    //TODO migliorare algoritmo
    public void saveConto(Context c, int comandaProgressive, boolean print) {
        // if was a new conto then all it's items are new
        if(oldConto != null) {
            // Copia della lista degli articoli da elaborare prima di essere modificata
            ArrayList<POSBillItem> oldList = new ArrayList<>(blistToBeProcess);
            // per calcolare gli elementi da aggiungere / rimuovere
            // altrimenti azzero la comanda e la riscrivo da capo
            ArrayList<POSBillItem> oldbillItemList = new POSBillItemList(c, oldConto).blist;

            // The bill was moved to another id: print a move slip if asked, and log the move with
            // the old bill's name, amount and item count.
            if (oldConto.contoId != conto.contoId) {
                if (print) {
                    (new PrintSpostamentoTask(oldConto.getNomeConto(),
                            conto.getNomeConto(), c, operator)).execute();
                }
                // log
                LogEntry entry = LogEntry.createEntry();
                entry.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
                entry.operatorId = operator.getId();
                String oldTable = oldConto.getNomeConto();
                String newTable = conto.getNomeConto();
                entry.tavolo = oldTable;
                entry.amount = oldConto.getBillAmount();
                entry.itemsNum = oldConto.getNumItems();
                entry.description = c.getString(R.string.spostamento) + " " +  oldTable + " -> " + newTable;
                new POSLog(entry, 1);
            }

            //rimuovo tutti gli articoli uguali
            //cloco a quelli della vecchia lista della comanda
            //controllo se stanno in quella nuova
            //quelli della vecchia comanda che sono rimasti da spostare
            //andranno aggiunti
            //quelli della nuova comanda alla fine andranno
            //aggiunti quelli della vecchia comanda che sono stati modificati
            //quelli della vecchia comanda che sono stati elinimati
            //andranno cancellati

            Iterator<POSBillItem> itBillItemList = oldbillItemList.iterator();
            // Each stored item is looked up in oldList, a copy of the edited list. Matched entries
            // are removed from the copy, so each edited entry pairs with at most one stored item,
            // and two identical lines pair in list order.
            int findIndex = -1, findMenuIndex = -1;
            while (itBillItemList.hasNext()) {
                POSBillItem item = itBillItemList.next();
                // Despite the names, item comes from the stored bill and olditem from the edited
                // list.
                if ((findIndex = findItem(item, oldList)) >= 0) {
                    POSBillItem olditem = oldList.get(findIndex);

                    if(item.itemQuantity == olditem.itemQuantity) {
                        okItems.add(olditem);
                    }
                    else if(item.itemQuantity < olditem.itemQuantity) {
                        // The edit raised the quantity. For example, stored 2 and edited 5 puts 3
                        // unsent into newItems and keeps 2 in okItems.
                        POSBillItem olditemclone = olditem.clone();
                        olditemclone.itemQuantity = olditem.itemQuantity - item.itemQuantity;
                        olditemclone.itemSent = false;
                        newItems.add(olditemclone);
                        olditemclone = olditem.clone();
                        olditemclone.itemQuantity = item.itemQuantity;
                        okItems.add(olditemclone);
                    }
                    else {
                        // The edit lowered the quantity. For example, stored 5 and edited 2 gives
                        // a clone of 3 for delItems and 2 for okItems.
                        POSBillItem olditemclone = olditem.clone();
                        olditemclone.itemQuantity = item.itemQuantity - olditem.itemQuantity;
                        // Only a quantity whose edited entry is flagged as sent is cancelled; an
                        // unsent reduction is just dropped.
                        if(olditemclone.itemSent) {
                            delItems.add(olditemclone);
                        }
                        olditemclone = olditem.clone();
                        olditemclone.itemQuantity = olditem.itemQuantity;
                        okItems.add(olditemclone);
                    }

                    // Removing the match lets a later stored item of the same product pair with a
                    // different edited entry.
                    oldList.remove(findIndex);
                }
                //menu: copia tutti gli articoli uguali
                else if((findMenuIndex = findMenuItem(item, oldList)) >= 0) {
                    // A stored menu item matched by menuId and menuType copies every stored item
                    // with that menuId into okItems, while only one edited entry is removed from
                    // oldList; item is reused as the loop variable here.
                    String menuId = item.menuId;
                    for (int i = 0; i < oldbillItemList.size(); i++) {
                        item = oldbillItemList.get(i);
                        if(item.menuId != null && item.menuId.equals(menuId)) {
                            okItems.add(item);
                        }
                    }
                    oldList.remove(findMenuIndex);
                } else if(item.itemSent)
                    delItems.add(item);
            }

            // Whatever remains in oldList had no stored counterpart, so it is sent as new. These
            // are the same objects held in blistToBeProcess, so their itemSent flag is changed for
            // the caller too.
            int size = oldList != null ? oldList.size() : 0;
            for (int i = 0; i < size; i++) {
                POSBillItem newitem = oldList.get(i);
                newitem.itemSent = false;
                newItems.add(newitem);
            }


            // After a move, the old bill's row is deleted and its status updated; the comanda rows
            // under the old id are deleted in both cases.
            if(oldConto.contoId != conto.contoId)
            {
                //delete OLD conto
                Static.deleteDBEntry("conti", "_id="+oldConto.contoId);
                //close OLD conto
                oldConto.updateContoStatus(false);
            }

            //ALWAYS delete comanda on old conto id
            Static.deleteDBEntry("comanda", "comanda_conto="+oldConto.contoId);
        }
        else {
            // Without a previous bill nothing can be cancelled or kept, so the whole edited list
            // is new.
            newItems = new ArrayList<>(blistToBeProcess);
        }
        // The written list is okItems followed by newItems; delItems is not written, only printed.
        final ArrayList<POSBillItem> finaloutputlist = new ArrayList<>(okItems);
        finaloutputlist.addAll(newItems);

        POSBillItemList finallist = new POSBillItemList(c, conto);
        finallist.blist = finaloutputlist;
        finallist.slist = slistToBeProcess;
        finallist.slistHistory = slistHistoryToBeProcess;

        finallist.loadOnDestination(conto.contoId, comandaProgressive, operator.getId(), clientIndex);
        // Recounts conto_npersone from the comanda rows of this bill with comanda_type 14. It runs
        // after loadOnDestination, so it counts the rows as they stand after this save.
        String strquery = "UPDATE conti SET conto_npersone= (SELECT count(*)  FROM comanda " +
                "WHERE comanda_conto="+conto.contoId+" AND comanda_type=14)" +
                "WHERE _id= " + conto.contoId;
        Static.dataBase.execSQL(strquery);

        conto.updateContoStatus(false);
    }

    /**
     * Linear scan returning the first index that areEqual accepts, or -1 when none does.
     */
    private int findItem(POSBillItem item, ArrayList<POSBillItem> listItem) {
        int i = 0;
        while(i < listItem.size() && !areEqual(listItem.get(i), item)) {
            i++;
        }
        return i < listItem.size() ? i : -1;
    }

    /**
     * Entries match only when both have non-null menuId and menuType and both fields are equal; an
     * item lacking either field never matches.
     */
    private int findMenuItem(POSBillItem item, ArrayList<POSBillItem> listItem) {
        int i = 0;
        while(i < listItem.size() && !(
                        listItem.get(i).menuId != null && item.menuId != null
                                && listItem.get(i).menuType != null && item.menuType != null
                                && listItem.get(i).menuId.equals(item.menuId) && listItem.get(i).menuType.equals(item.menuType))) {
            i++;
        }
        return i < listItem.size() ? i : -1;
    }

    /**
     * Quantity is not compared; saveConto handles quantity differences itself. The variant counts
     * are checked first, and checkSameVariantSet runs only when they are equal.
     */
    private boolean areEqual(POSBillItem item1, POSBillItem item2) {
        if(item1.itemId == item2.itemId && item1.itemType == item2.itemType) {
            if(item1.variantList.size() != item2.variantList.size()) {
                return false;
            }
            else {
                return POSBillItemList.checkSameVariantSet(item1, item2);
            }
        }
        else
            return false;
    }

    public ArrayList<PrintWarning> printComanda(Context context, ArrayList<WSRoomConfig> rooms) {
        this.rooms = rooms;
        DeviceList printers = new DeviceList(3);
        // With no device returned by DeviceList(3), nothing is printed locally. The server is
        // asked to mark this bill's phase as printed, and on success the bill status is updated.
        // The method returns null, not an empty list.
        if(printers.size() < 1) {
            new ServerAccountsAPIClient(context)
                    .setItemsAsPrinted(
                            new AccountsAPIClient.OnSuccessListener() {
                                @Override
                                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                                    conto.updateContoStatus(false);
                                }
                            }, null, conto.contoId, null, conto.comanda_phase);
            return null;
        }

        // prima cancello articoli
        orderSender = null;
        // orderSender is null during this loop, so addWarning queues any failures in
        // pendingWarnings instead of reaching findWarning. findWarning would dereference
        // orderSender.
        for (int i = 0; i < printers.size(); i++) {
            Device pr = printers.get(i);
            Pattern p = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
            Matcher m = p.matcher(pr.address);

            if(m.matches()) {
                PrintableDocument comanda = getDelPrintableDocument(context, pr);
                if(comanda != null) {
                    printPrintableDocument(context, pr, comanda);
                }
            }
        }

        // poi stampo quelli nuovi
        orderSender = new OrderSender(context, operator, 0);
        orderSender.send(conto);
        // Queued warnings join the sender's list only when it has an orderPrinter; otherwise the
        // clear below drops them.
        for(PrintWarning pw : pendingWarnings) {
            if(orderSender.orderPrinter != null) addWarning(pw);
        }
        pendingWarnings.clear();


        // Any warning resets every row of the bill not marked 2, so a failed print is retried next
        // time.
        ArrayList<PrintWarning> warnings = doWarning();
        if(null != warnings && warnings.size() != 0) {
            // presente stampa fallita
            resetItemStatus();
        }
        else {
            ArrayList<Integer> printedRecords = orderSender.orderPrinter.printedRecords;
            // Marks all printed rows in one UPDATE; for example, printedRecords [4, 9] gives the
            // where clause "_id IN (4, 9)".
            if(printedRecords.size() > 0) {
                // costruisco la query sql per aggiornare record in blocco
                StringBuilder sb = (new StringBuilder()).append("_id").append(" IN (");
                for (int i=0;i<printedRecords.size();i++) {
                    if(i > 0) { sb.append(", "); }
                    sb.append(printedRecords.get(i));
                }
                sb.append(")");

                ContentValues values = new ContentValues();
                values.put("comanda_sent", 2);
                Static.updateDB("comanda", values, sb.toString());
                // aggiorno record della comanda su db
                conto.updateContoStatus(false);
            }

            // altrimenti articoli già stampati fotunadamente
            Device pr = DeviceList.getStampanteRiepiloghi();
            // The summary ticket is printed only on an enabled printer that reports being
            // connected.
            if(pr != null && pr.enabled) {
                OrderRiepilogo riepilogoPrinter = new OrderRiepilogo(context, conto, operator, pr);
                if(riepilogoPrinter.getPrinterIsConnected()) {
                    riepilogoPrinter.print();
                }
                else {
                    // errore stampante rilevato
                    PrintWarning warning = new PrintWarning(3, pr.name);
                    warning.setBlocking(false);
                    // warnings is the same list object as orderPrinter.warnings, so this
                    // non-blocking warning also appears in the list returned below.
                    orderSender.orderPrinter.warnings.add(warning);
                }
            }
        }

        return warnings;
    }

    /**
     * Rows already marked 2 are left alone; every other row of this bill goes back to 1.
     */
    public void resetItemStatus() {
        // resetta stato a 1 (da stampare) tutti gli articoli non stampati con successo
        String whereClause = " comanda_conto = " + conto.contoId;
        ContentValues values = new ContentValues();
        values.put("comanda_sent", 1);
        Static.updateDB("comanda", values, whereClause + " AND comanda_sent != 2");
    }

    /**
     * Returns the sender's own warning list rather than a copy, or null when there is no sender or
     * printer.
     */
    ArrayList<PrintWarning> doWarning()
    {
        if(orderSender != null && orderSender.orderPrinter != null)
            return orderSender.orderPrinter.warnings;
        else return null;
    }

    /**
     * Prints, cuts and beeps if the device asks for it. An IOException becomes a status-3 warning
     * and a PrinterStatusException a warning with its own status. close is attempted in finally
     * with the same mapping, so a printer that fails both times still yields one warning per
     * status.
     */
    private void printPrintableDocument(Context context, Device pr, PrintableDocument document) {
        if(document == null)
            return;

        PosPrinter pp = null;

        try {
            pp = PosPrinterUtils.getPosPrinter(context, pr);
            pp.print(document);
            pp.cut();
            if(pr.beep) {
                pp.beep();
            }
        } catch (IOException e) {
            // ERROR_NOT_CONNECTED (NOT POWERED ON)
            addWarning(new PrintWarning(3, pr.name));
        } catch (PrinterStatusException e) {
            // inserisco in warningList solo un warning per ogni tipo di errore
            addWarning(new PrintWarning(e.printerStatus, pr.name));
        } finally
        {
            // Warnings raised before orderSender is set are held by addWarning and added to it
            // once it has sent.
            if (pp != null) {
                try {
                    pp.close();
                } catch (IOException e) {
                    // ERROR_NOT_CONNECTED (NOT POWERED ON)
                    addWarning(new PrintWarning(3, pr.name));
                } catch (PrinterStatusException e) {
                    // inserisco in warningList solo un warning per ogni tipo di errore
                    addWarning(new PrintWarning(e.printerStatus, pr.name));
                }
            }
        }
    }

    /**
     * Returns null when no cancelled item belongs to this printer, so the caller skips it. The
     * slip holds a timestamped header, table and printer name, the operator, the guest count when
     * above zero, then each item with its variants and note.
     */
    private PrintableDocument getDelPrintableDocument(Context context, Device pr) {
        ArrayList<POSBillItem> itemList = getItemsForPrinter(pr.index, delItems);
        if(itemList.size() == 0) {
            return null;
        }

        PrintableDocument document = new PrintableDocument();

        String time = context.getString(R.string.message) + " " + Utils.getDateTimeString(false);
        document.addLine(time, new int[] {4, 6});
        //AGGIUNGO unica modifica al fondo
        document.appendFormat(7);
        document.addBlankLines(1);
        document.addLine(context.getString(R.string.table) + " " + conto.getNomeConto() + " - " + pr.name, 2);

        document.addBlankLines(1);
        // The operator name is cut to 20 characters. For example, a 25-character name prints its
        // first 20 characters and a 12-character name prints whole.
        int lenop = operator.getName().length();
        int maxlen = lenop > 20 ? 20 : lenop;
        time = context.getString(R.string.operator) + ": " +
                (operator.getName().length() > 20 ? operator.getName().substring(0, maxlen) : operator.getName());
        document.addLine(time);

        if(conto.nPersone > 0) {
            document.addLine(PrintUtils.getSeparatorLine('-'),0 );
            String s = context.getString(R.string.customers).toUpperCase() + ": " + conto.nPersone;
            document.addLine(s, 0 );
        }
        document.addBlankLines(1);
        document.addLine(context.getString(R.string.cancellazione).toUpperCase(), 2);
        for (int i = 0; i < itemList.size(); i++) {
            POSBillItem item = itemList.get(i);

            // item name with quantity
            String itemText = item.itemQuantity + " " + item.itemName;
            document.addLine(itemText, 4);

            // secondary lang name
            String itemLangNameS = item.getSecondaryName();
            // Empty text and the literal string "null" are both skipped, as for the note below.
            if(itemLangNameS != null && itemLangNameS.length() > 0 && !itemLangNameS.equalsIgnoreCase("null"))
                document.addLine(itemLangNameS, 4);

            // varianti / aggiunte
            POSBillItemVariantList variants = item.variantList;
            if(variants != null) {
                for(int j = 0; j < variants.size(); j++) {
                    itemText = variants.getDescription(j);
                    document.addLine(itemText, 4);
                }
            }

            // note
            String itemNote = item.itemNote;
            if(itemNote != null && itemNote.length() > 0 && !itemNote.equalsIgnoreCase("null"))
                document.addLine(itemNote, 4);

            document.addBlankLines(1);
        }
        return document;
    }

    /**
     * Keeps the items whose product lists pindex among its printers. Items whose product is not
     * found are dropped, and a null list gives an empty result.
     */
    ArrayList<POSBillItem> getItemsForPrinter(int pindex,
                                              ArrayList<POSBillItem> btmList) {
        ArrayList<POSBillItem> printerList = new ArrayList<>();
        if(btmList == null)
            return printerList;

        for (int i = 0; i < btmList.size(); i++) {
            Product prod = ProductList.getProductById(btmList.get(i).itemId);
            if(prod != null) {
                int[] prodPrtIndexList = Utils.getPrinterListFromTextField(prod.getPrinters());
                if (ArrayUtils.contains(prodPrtIndexList, pindex))
                    printerList.add(btmList.get(i));
            }
        }
        return printerList;
    }

    /**
     * Warnings are the same when both status and printer name are equal. orderSender must be
     * non-null here, which addWarning ensures.
     */
    PrintWarning findWarning(PrintWarning warning) {
        for(PrintWarning pw : orderSender.orderPrinter.warnings) {
            if((pw.status == warning.status) && (pw.name.equals(warning.name))) {
                return pw;
            }
        }
        return null;
    }

    /**
     * Drops a warning when one with the same status and printer name is already held, whether it
     * is still pending or already on the sender.
     */
    void addWarning(PrintWarning warning) {
        if(orderSender == null) {
            for(PrintWarning pw : pendingWarnings) {
                if((pw.status == warning.status) && (pw.name.equals(warning.name))) return;
            }
            pendingWarnings.add(warning);
        }
        else if(findWarning(warning) == null)
            orderSender.orderPrinter.warnings.add(warning);
    }
}
