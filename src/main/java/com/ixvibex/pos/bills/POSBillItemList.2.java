package com.ixvibex.pos.bills;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterConst;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.hw.display.DisplayField;
import com.ixvibex.pos.hw.display.PosDisplay;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.LCDDisplay;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Semaphore;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Ordered list of bill rows. Rows that match an incoming item are merged by adding quantities,
 * otherwise the item is appended. Status 0 means not open, 1 open, 2 closing.
 */
public class POSBillItemList
{
    public ArrayList<POSBillItem> slist=new ArrayList<POSBillItem>();
    private int status = 0; // 0 - non aperto, 1 - aperto, 2 - conto in chiusura

    public float parzialePagato = 0;

    public int documentType = 0;
    public Context context;
    public boolean sendToDisplayActive =false;

    boolean groupByTimestamp = false;

    /**
     * Returns the index of the row that took the item: the matched row's index when a match was
     * found, otherwise size()-1. Returns 0 without adding anything when the bill is closing and
     * the item is neither type 4 nor type 12.
     */
    public int addOrIncrement(POSBillItem b)
    {
        // The first item on a bill that is not open wipes any leftover rows and opens the bill
        // before adding.
        if(status == 0)
        {
            clear();
            open();
        }

        // While the bill is closing (status 2), only types 4 and 12 are accepted. The 0 returned
        // here can't be told apart from a real index 0.
        if(status == 2 && (b.itemType != 4 &&
                b.itemType != 12) )
            return 0;
        else
        {
            // cerco eventuali items uguali
            int lastDiscountIdx = 0;
            // Merging never reaches back past the last type-4 row. After a type-4 row at index 3,
            // lastDiscountIdx becomes 4, so only rows 4 and later can grow. A type-4 row that is
            // followed by a customer subtotal discount or a type-12 row doesn't move the boundary.
            for(int i=0; i<size(); i++)
                if(getType(i) == 4)
                {
                    // The i < size()-1 check keeps the i+1 lookahead inside the list.
                    if(i < size()-1 && (isScontoClienteSubtotale(i+1) ||
                            getType(i+1) == 12) )
                    {
                        // ho sconto e lo sconto è "forzato sullo scontrino" perciò da saltare
                        continue;
                    }
                    else
                        lastDiscountIdx = i+1;
                }

            // Merging is only tried when the new item has the same type as the last row and that
            // type is 0, 14 or 10. Adytech items with a sale measure are always appended, so
            // weighed lines stay separate.
            int billType = getLastItemType();
            if(  ((!Customization.isAdytech() || b.itemSaleMeasure <= 0)
                    && b.itemType == billType)
                    && (b.itemType == 0
                    || b.itemType == 14
                    || b.itemType == 10
            ))
            {
                // Scans from the newest row backwards, so the most recent matching row wins.
                for (int i = size() - 1; i >= lastDiscountIdx; i--)
                {
                    if(b.removeReason == get(i).removeReason)
                    {
                        // A candidate must have the same remove reason, id and size. With
                        // groupByTimestamp set it must also have the same timestamp.
                        if ((!groupByTimestamp || (groupByTimestamp && getTimestamp(i) == b.itemTimestamp)) &&
                                getId(i) == b.itemId &&
                                get(i).itemSize == b.itemSize) {
                            // Anything belonging to a menu is never merged. It is appended and the
                            // scan stops at this index.
                            if ((b.itemType == 0 &&
                                    (b.menuId != null && b.menuId.length() != 0)) || (getMenuId(i) != null && getMenuId(i).length() != 0)) {
                                // The return below gives i, not the index of the appended row.
                                add(b);
                            } else if (((getVariantList(i) != null && getVariantList(i).size() != 0)
                                    || get(i).itemSize != -1)) {
                                // variant check
                                if (getVariantList(i).size() != 0 && get(i).itemSize == -1 &&
                                        b.variantList.size() != 0) {
                                    // When both rows have variants and no size, the variant sets
                                    // must match in order, and the price and note must match too.
                                    if (checkSameVariantSet(get(i), b)) {
                                        if (getPrice(i) == b.getItemPrice()) {
                                            // A null note on the existing row never matches, so
                                            // such items are appended.
                                            if (getNote(i) != null && getNote(i).equals(b.itemNote)) {
                                                setQuantity(i, getQuantity(i) + b.itemQuantity);
                                                // The uniques list tracks which unique ids are
                                                // folded into the row. A positive quantity adds the
                                                // id and a negative one (a removal) takes it out.
                                                if (b.uniqueId != getUnique(i)) {
                                                    if (b.itemQuantity > 0)
                                                        getUniques(i).add(Integer.valueOf(b.uniqueId));
                                                    else
                                                        getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                                }
                                            } else {
                                                add(b);
                                            }
                                        } else {
                                            add(b);
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // size check
                                else if (getVariantList(i).size() == 0 && get(i).itemSize > -1 &&
                                        b.variantList.size() == 0) {
                                    if (checkSameSizeAndPrice(get(i), b)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // variant and size
                                else if (getVariantList(i).size() != 0 && get(i).itemSize > -1 &&
                                        b.variantList.size() != 0) {
                                    if (checkSameVariantSet(get(i), b) && checkSameSizeAndPrice(get(i), b)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                }
                                // any other combination of variants and size
                                else {
                                    add(b);
                                }
                            } else if (getPrice(i) == b.getItemPrice() && // same price
                                    (b.variantList == null || b.variantList.size() == 0)) { // no variants
                                // A row already saved and an unsaved item are never merged, so
                                // what was saved keeps its own quantity.
                                if ((hasBeenAlreadySaved(i) && b.itemSaved) ||
                                        ((!hasBeenAlreadySaved(i)) && (!b.itemSaved))) {
                                    if (getNote(i) != null && getNote(i).equals(b.itemNote)) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    }
                                    // provo a creare nuovi coperti
                                    else if (getNote(i) == null && b.itemNote == null &&
                                            b.itemType == 14) {
                                        setQuantity(i, getQuantity(i) + b.itemQuantity);
                                        if (b.uniqueId != getUnique(i)) {
                                            if (b.itemQuantity > 0)
                                                getUniques(i).add(Integer.valueOf(b.uniqueId));
                                            else
                                                getUniques(i).remove(Integer.valueOf(b.uniqueId));
                                        }
                                    } else {
                                        add(b);
                                    }
                                } else {
                                    add(b);
                                }
                            } else {
                                add(b);
                            }
                            // The display always shows the incoming item, even when it was merged
                            // into an existing row.
                            sendToDisplay(b, 1, 0, 0,  this.getTotale(), this.getTotaleTaxIfNeeded());
                            // Every branch above ends here, so the first row that passes the
                            // id/size/reason test stops the scan, whether it merged or appended.
                            return i;
                        }
                    }
                }
            }
            add(b);
            sendToDisplay(b, 1, 0, 0,  this.getTotale(), this.getTotaleTaxIfNeeded());
            return size()-1;
        }
    }

    /**
     * True only when both variant lists are non-null, of equal length, and have the same id and
     * type at each position. Order matters, so [A,B] and [B,A] differ.
     */
    public static boolean checkSameVariantSet(POSBillItem a, POSBillItem b)
    {
        if(a.variantList == null || b.variantList == null)
            return false;
        if(a.variantList.size() != b.variantList.size())
            return false;

        for(int j=0; j<a.variantList.size(); j++)
            if(a.variantList.getId(j) != b.variantList.getId(j))
                return false;
            else
            if(a.variantList.getType(j) != b.variantList.getType(j))
                return false;

        return true;
    }
    /**
     * Compares prices with float ==, so values computed in different ways may fail to match.
     */
    public static boolean checkSameSizeAndPrice(POSBillItem a, POSBillItem b)
    {
        if( a.itemSize == b.itemSize && a.getItemPrice() == b.getItemPrice())
            return true;
        else
            return false;
    }

    /**
     * Merge-or-append for the storno list. It skips the status gate, the discount boundary and the
     * menu, note and uniques handling of addOrIncrement, and the scan runs over the whole list.
     */
    public int stornoAddOrIncrement(POSBillItem b)
    {
        int billType = getLastStornoItemType();

        if( (!Customization.isAdytech() || b.itemSaleMeasure <= 0 ) &&
                b.itemType == billType && (b.itemType == 0 || b.itemType == 14 || b.itemType == 10) )
        {
            for(int i=slist.size()-1; i>=0; i--)
            {
                // The first row with the same id (and timestamp, when grouping) ends the scan,
                // whether it merges or appends.
                if(!groupByTimestamp
                        || (groupByTimestamp && slist.get(i).itemTimestamp == b.itemTimestamp)
                )
                {
                    if (slist.get(i).itemId == b.itemId) {

                        //variantlist check
                        if (slist.get(i).variantList != null && slist.get(i).variantList.size() != 0) {
                            // Always true here, since the outer condition already required a
                            // non-empty list.
                            if (slist.get(i).variantList.size() != 0) {
                                if (checkSameVariantSet(slist.get(i), b)) {
                                    if (slist.get(i).getItemPrice() == b.getItemPrice()) {
                                        slist.get(i).itemQuantity = slist.get(i).itemQuantity + b.itemQuantity;
                                    } else {
                                        slist.add(b);
                                    }
                                } else {
                                    slist.add(b);
                                }
                            } else {
                                slist.add(b);
                            }
                        } else {
                            if (slist.get(i).getItemPrice() == b.getItemPrice()  // same price
                                    && (b.variantList == null || b.variantList.size() == 0)) // no variants
                            {
                                if ((slist.get(i).itemSaved && b.itemSaved) ||
                                        ((!slist.get(i).itemSaved) && (!b.itemSaved))) {
                                    slist.get(i).itemQuantity = slist.get(i).itemQuantity + b.itemQuantity;
                                } else {
                                    slist.add(b);
                                }
                            } else {
                                slist.add(b);
                            }
                        }
                        // Returns the matched index even when the item was appended instead.
                        return i;
                    }
                }
            }
        }

        // Rows appended by this path always carry a non-null uniques list.
        if(b.uniqueIds == null)b.uniqueIds = new ArrayList<Integer>();
        slist.add(b);

        return slist.size() - 1;
    }

    /**
     * Shows the bill total in the second currency, with change when a partial payment exceeds it.
     * The t, p and i arguments only go to the remote display.
     */
    public void sendSecondCurrencyTotalToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i){
        if(!sendToDisplayActive)return;
        if(Configs.useRemoteDisplay)
            new sendRemoteDisplayThread(b, cmd, velocita, p, t, i);

        // The total is made gross when prices are VAT-exclusive, and made positive so refunds show
        // as amounts.
        double prezzo = getTotale();
        if(Configs.vat_exclusive)
            prezzo += getTotaleTax();
        if(prezzo < 0)
            prezzo = -prezzo;

        // Change is worked out in the main currency before both values are converted. For example,
        // 20 paid on a total of 12.5 gives 7.5, which is then exchanged.
        double resto =  this.parzialePagato - prezzo;

        prezzo = Utils.getExchangeValue(prezzo);
        resto = Utils.getExchangeValue(resto);
        if(parzialePagato > 0 && resto > 0)
        {
            String useLine1 = "TOT." + Configs.second_currency;
            String useLine2 = Utils.formatPrice(prezzo);
            // Pads between label and amount so the line fills the display width. A negative gap
            // adds no spaces.
            int space_nbr = PosDisplay.getDisplayWidth() - useLine2.length() - useLine1.length();
            for (int i2 = 0; i2 < space_nbr; i2++)
                useLine1 += " ";

            sendToPOSDisplay(	useLine1 + useLine2
                    , context.getString(R.string.resto).toUpperCase(),
                    Utils.formatPrice(resto));
        }
        else
        {
            sendToPOSDisplay(	context.getString(R.string.total), Configs.second_currency,
                    Utils.formatPrice(prezzo));
        }
    }
    /**
     * Sends the total to the remote display (except on Base) and then the local total, with the
     * remote flag off so the remote display isn't sent it twice.
     */
    public void sendContoToDisplay(){
        if(!Platform.isBase()) // remote display, exclude Base project
            new sendRemoteDisplayThread(null, 1, 0, 0, getTotale(), getTotaleTaxIfNeeded());
        sendToDisplay(null, 4, 0, 0, getTotale(), getTotaleTaxIfNeeded(), false);
    }
    public void updateContoListDisplay(){
        if(!Platform.isBase()) // remote display, exclude Base project
            new sendRemoteDisplayThread(null, 0, 0, 0, getTotale(), getTotaleTaxIfNeeded(), true);
    }
    /**
     * Defaults to also notifying the remote display when one is configured.
     */
    public void sendToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i){
        sendToDisplay(b, cmd, velocita, p, t, i,true);
    }

    /**
     * cmd 0 or 1 shows an item, 4 shows the total or change, and 3 shows the idle state. Nothing
     * happens unless sendToDisplayActive is set.
     */
    public void sendToDisplay(POSBillItem b, int cmd, int velocita, float p, float t, float i, boolean remote){
        if(!sendToDisplayActive)return;
        if(Configs.useRemoteDisplay && remote)
            new sendRemoteDisplayThread(b, cmd, velocita, p, t, i);

        // Discounts, covers, service charges and type-4 rows only reach the remote display and are
        // never shown locally.
        if(b!=null && (b.isScontoClienteSubtotale() || b.itemType == 14 || b.itemType == 12 || b.itemType == 4)  ) return;
        DecimalFormat df3 = new DecimalFormat("0.000");

        switch(cmd)
        {
            case 0: // articoli
            case 1: // articoli

                if(b != null && b.itemName != null && b.itemName.length() > 0)
                {
                    String useLine1, useLine2, useLine3; // use

                    switch(b.itemType)
                    {
                        case 0:
                        case 3:
                        case 10:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                            // Quantity prefix such as "2X ". Items sold by measure also show the
                            // sold amount to three decimals, for example "1X 0.350 CHEESE".
                            useLine1 = b.itemQuantity + "X ";
                            if (b.itemSaleMeasure > 0)
                                useLine1 += df3.format(b.itemQuantitySold) + " ";
                            useLine1 += b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 1:
                            useLine1 = b.itemQuantity + "X ";
                            if (b.itemSaleMeasure > 0)
                                useLine1 += df3.format(b.itemQuantitySold) + " ";
                            useLine1 += b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 17:
                        case 11: // sovrapprezzo
                        case 5:
                            useLine1 = context.getString(R.string.surcharge);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 8:
                        case 7:
                            useLine1 = context.getString(R.string.discount);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 12:
                            useLine1 = Configs.service_charge_name;
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 4:
                            useLine1 = b.itemName.toUpperCase();
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        case 14:
                            useLine1 = context.getString(R.string.coperto);
                            useLine2 = Configs.currency;
                            useLine3 = Utils.formatPrice(b.getItemAmount());
                            break;
                        default:
                            useLine1 = "";
                            useLine2 = "";
                            useLine3 = "";
                            break;
                    }


                    // Caps the description at 20 characters before it goes to any display.
                    if(useLine1 != null && useLine1.length() > 20)
                        useLine1 = useLine1.substring(0, 20);

                    if(Platform.isABOXOrWalle())
                    {
                        int size = RCHFiscalPrinterConst.getLineDisplayWidth();
                        String line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(useLine1, useLine3 , size);
                        String line2 = null;
                        // Walle8T puts the description and the price on separate lines. Other
                        // ABOX/Walle models put both on one line.
                        if(Platform.isWalle8T())
                        {
                            line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(useLine1, "", size);
                            line2 = PrintUtils.getRightPrintableSpacesFormatted(useLine3, size,false);
                        }

                        // Fiscal builds drive the display through the fiscal printer with command
                        // 49.
                        if(Platform.isFiscalVersion())
                        {
                            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                            fc.command = 49;
                            fc.displayLine1 = line1;
                            fc.displayLine2 = line2;
                            fc.execute();
                        }
                        else
                        {
                            if(Customization.isCinese()) {
                                try {
                                    // This replaces the description with the single ISO8859-1 byte
                                    // 0x90, keeping only the price.
                                    line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(new String(new byte[]{(byte)0x90},"ISO8859-1"), Utils.formatPrice(b.getItemAmount()), size);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if(Customization.isBirmania() || Customization.isAdytech()){
                                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(" ", Utils.formatPrice(b.getItemAmount()), size);
                            }
                            sendToABoxSingleLineDisplay(line1);
                        }
                    }
                    else
                        sendToPOSDisplay(useLine1, useLine2, useLine3);
                }
                break;
            case 4: // TOTALE
                // Tablets show the total only for document type 4.
                if(!Platform.isTablet()|| documentType == 4) {
                    float prezzo = getTotale();
                    if (Configs.vat_exclusive)
                        prezzo += getTotaleTax();

                    if (prezzo < 0)
                        prezzo = -prezzo;

                    // A positive difference between the partial payment and the total means change
                    // is due, so the change is shown with the total.
                    float resto = parzialePagato - prezzo;
                    if (resto > 0) {
                        String useLine1 = "TOT." + Configs.currency;
                        String useLine2 = Utils.formatPrice(prezzo);
                        int space_nbr = PosDisplay.getDisplayWidth() - useLine2.length() - useLine1.length();
                        for (int i2 = 0; i2 < space_nbr; i2++)
                            useLine1 += " ";
                        useLine1+= useLine2;

                        String t1 = context.getString(R.string.resto).toUpperCase();
                        String t2 = Utils.formatPrice(resto);
                        if (Platform.isABOXOrWalle()) {
                            // Adytech shows only the change line on the single-line display.
                            if (Customization.isAdytech()) {
                                String change = Utils.formatPrice(resto);
                                String changeText = "CHANGE";
                                space_nbr = PosDisplay.getDisplayWidth() - change.length() - changeText.length();
                                for (int j = 0; j < space_nbr; j++)
                                    changeText += " ";
                                changeText += change;
                                useLine1 = changeText;
                            }
                            if(!Platform.isFiscalVersion())
                                sendToABoxSingleLineDisplay(useLine1);

                        } else
                            sendToPOSDisplay(useLine1, t1, t2, true);
                    } else {
                        if (Platform.isABOXOrWalle()) {

                            if(!Platform.isFiscalVersion()) {
                                String totale = context.getString(R.string.total);
                                if (Customization.isCinese() || Customization.isBirmania() || Customization.isAdytech())
                                    totale = "TOTAL";
                                // The single-line display width here is fixed at 16 characters and
                                // doesn't come from PosDisplay.
                                String twoInOneLine = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(totale, Utils.formatPrice(prezzo), 16);
                                sendToABoxSingleLineDisplay(twoInOneLine);
                            }
                        } else {
                            sendToPOSDisplay(context.getString(R.string.total), Configs.currency, Utils.formatPrice(prezzo), Platform.isPOS());
                        }
                    }
                }

                break;
            case 3: // svuota/disponibile
                if(Platform.isABOXOrWalle()){

                    if(Platform.isFiscalVersion())
                    {
                        RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
                        fc.command = 49;
                        fc.displayLine1 = " ";
                        fc.displayLine2 = null;
                        fc.execute();
                    }
                    else
                    {
                        boolean firstLine = false;
                        String line1 = PrintUtils.getRightPrintableSpacesFormatted(Utils.formatPrice(0.0F), PosDisplay.getDisplayWidth(), firstLine);
                        sendToABoxSingleLineDisplay(line1);
                    }
                }
                else // posdisplay
                    sendToPOSDisplay(" ", " ", Utils.formatPrice(0.0F), true);
                break;
        }
    }

    /**
     * The PosDisplay update is synchronized on the shared Semaphore so that concurrent writers
     * don't interleave.
     */
    private void sendToABoxSingleLineDisplay(String props){
        ArrayList<DisplayField> ds = new ArrayList<>();
        ds.add(new DisplayField(0, props.toUpperCase(),  false, true, false));
        synchronized(Semaphore.getInstance())
        {
            PosDisplay.getInstance().set(ds);
        }
    }

    private void sendToPOSDisplay(String a, String b, String c){
        sendToPOSDisplay(a,b,c,false);
    }
    /**
     * vfdOnly skips the fiscal-printer display. The printer is also skipped when its status is 2
     * or 3.
     */
    private void sendToPOSDisplay(String a, String b, String c, boolean vfdOnly) {
        if(!Platform.isTablet()) {
            ArrayList<DisplayField> ds = new ArrayList<DisplayField>();
            ds.add(new DisplayField(0, a.toUpperCase(), false, true, false));
            ds.add(new DisplayField(1, b, false, true, false));
            ds.add(new DisplayField(2, c, false, true, false));

            if (Platform.isABOXOrWalle()) {
                synchronized (Semaphore.getInstance()) {
                    PosDisplay.getInstance().set(ds);
                }
            }
            if (Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000()) {
                PosDisplay mPosDisplay = PosDisplay.getInstance();
                if (mPosDisplay != null)
                    mPosDisplay.set(ds);
            }
        }
        if (Platform.isFiscalVersion() && !vfdOnly
                && Static.fiscalPrinter.printerStatus.status != 3
                && Static.fiscalPrinter.printerStatus.status != 2) {
            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
            fc.command = 41;

            String line1 = null;
            String line2;
            if(Platform.isABOXOrWalle()) {
                // ABOX/Walle fiscal displays only get a second line that combines the description
                // and the amount.
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(a, c, LCDDisplay.getLCDDisplayWidth());
            } else {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(a, " ", LCDDisplay.getLCDDisplayWidth());
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(b, c, LCDDisplay.getLCDDisplayWidth());
            }
            fc.displayLine1 = line1;
            fc.displayLine2 = line2;
            // Runs on the thread pool so the printer command doesn't queue behind other
            // AsyncTasks.
            fc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Two-part layout that uses fields 4 and 5 for the top line and fields 1 and 2 for the bottom.
     * Unlike the three-line variant, ABOX/Walle get no local display update here.
     */
    public void sendToPOSDisplay(String topTotaleTag, String top, String bottomTotaleTag, String bottom, boolean vfdOnly) {
        if(!Platform.isTablet()) {
            ArrayList<DisplayField> ds = new ArrayList<DisplayField>();
            ds.add(new DisplayField(4, topTotaleTag, false, true, false));
            ds.add(new DisplayField(5, top, false, true, false));

            ds.add(new DisplayField(1, bottomTotaleTag, false, true, false));
            ds.add(new DisplayField(2, bottom, false, true, false));

            if (Platform.isPOS() || Platform.isCasioV200() || Platform.isCasioV7000()) {
                PosDisplay mPosDisplay = PosDisplay.getInstance();
                if(mPosDisplay != null)
                    mPosDisplay.set(ds);
            }
        }

        if (Platform.isFiscalVersion() && !vfdOnly
                && Static.fiscalPrinter.printerStatus.status != 3
                && Static.fiscalPrinter.printerStatus.status != 2) {
            RCHFiscalPrinterComm fc = new RCHFiscalPrinterComm(context, null, Static.fiscalPrinter);
            String line1 ;
            String line2 = null;
            if(Platform.isABOXOrWalle()) {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(topTotaleTag, top, LCDDisplay.getLCDDisplayWidth());
                fc.command = 49;
            } else {
                line1 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(topTotaleTag, top, LCDDisplay.getLCDDisplayWidth());
                line2 = PrintUtils.getTwoInOneLinePrintableSpacesFormatted(bottomTotaleTag, bottom, LCDDisplay.getLCDDisplayWidth());
                fc.command = 41;
            }
            fc.displayLine1 = line1;
            fc.displayLine2 = line2;
            fc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
