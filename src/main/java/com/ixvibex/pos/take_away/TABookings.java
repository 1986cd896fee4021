/*
 * Keeps the take-away bookings in memory as a singleton, and on the server device runs a
 * background thread that prints kitchen orders when they fall due and deletes old bookings.
 * Bookings are loaded from the local database at construction on the server, and are replaced by
 * the server's list through REST callbacks in refresh and deleteBookingById. The static items list
 * is the shared state, and every access to it locks on the singleton. getIstance builds the
 * instance, startDaemon starts the thread, and stopDaemon stops it and clears the singleton so the
 * next getIstance reloads. Booking status is a set of bit flags.
 */
package com.ixvibex.pos.take_away;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.BillSignature;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ListaConti;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.order.OrderSender;
import com.ixvibex.pos.print.PrintWarning;
import com.ixvibex.pos.service.PosDaemon;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements PosDaemon so the daemon lifecycle can start and stop the print thread through
 * startDaemon and stopDaemon.
 */
public class TABookings implements PosDaemon {

    /**
     * Delivery type codes read from ta_booking_delivery_type and passed on to
     * OrderSender.sendPrinter when an order is printed.
     */
    static public final int TA_DELIVERY_TYPE_NONE = -1;
    static public final int TA_DELIVERY_TYPE_IN_SHOP = 0;
    static public final int TA_DELIVERY_TYPE_AT_HOME = 1;

    /**
     * Every status except INSERTED is a single bit, so one booking can carry several at once. For
     * example, a booking that is printed and in preparation holds 0x10 | 0x02 = 0x12. INSERTED is
     * zero, meaning no bit is set, so test the bits with & as the print thread does.
     */
    static public final int TA_BOOKING_STATUS_INSERTED = 0;           //ordine inserito
    static public final int TA_BOOKING_STATUS_PAYED = 0x01;           //ordine pagato
    static public final int TA_BOOKING_STATUS_WORKING = 0x02;         //ordine in preparazione
    static public final int TA_BOOKING_STATUS_READY = 0x04;           //ordine pronto
    static public final int TA_BOOKING_STATUS_DELIVERED = 0x08;       //ordine consegnato
    static public final int TA_BOOKING_STATUS_PRINTED = 0x10;         //comanda stampata
    static public final int TA_BOOKING_STATUS_PAID_ONLINE = 0x20;     //pagamento online

    /**
     * Created lazily by getIstance and set back to null by stopDaemon.
     */
    static TABookings instance = null;   // istanza singleton
    /**
     * Static, so it outlives a stopped instance until the next constructor replaces it. The print
     * thread swaps in a new list, while the REST callbacks clear this list and refill it in place.
     */
    static ArrayList<TABooking> items;

    /**
     * onTABookingsUpdated follows a REST refresh or delete. onTABookingsUpdatedByTimer follows a
     * print or purge done by the background thread. onTAOrderPrinted is not called in this class.
     */
    public interface TAListener {
        void onTABookingsUpdated();
        void onTABookingsUpdatedByTimer();
        void onTAOrderPrinted();
    };

    /**
     * Milliseconds before the delivery time at which an unprinted order gets printed.
     */
    int printAdvanceTime;
    /**
     * When true, each unprinted booking is printed on the thread's next pass, whatever its
     * delivery time.
     */
    boolean immediatePrint = false;

    /**
     * Item count of one production unit within one bill, carried with the unit's name and id.
     */
    public static class ProdUnitOccupancy {
        String name;
        int quantity;
        int id;
        ProdUnitOccupancy(String name, int quantity, int id) {
            this.name = name;
            this.quantity = quantity;
            this.id = id;
        };
        ProdUnitOccupancy(ProdUnitOccupancy p) {
            this.name = p.name;
            this.quantity = p.quantity;
            this.id = p.id;
        };
        void add(int quantity) {this.quantity += quantity;}
    }

    /**
     * Totals the items of a bill per production unit, with one entry per unit id.
     */
    public static class ProdUnitOccupancies {
        ArrayList<ProdUnitOccupancy> items;
        ProdUnitOccupancies(POSBillItemList list) {
            items = new ArrayList<>();
            add(list);
        }
        public void clear() {
            items.clear();
        }
        ProdUnitOccupancy find(int id) {
            for (ProdUnitOccupancy pu : items)
                if (pu.id == id) return pu;
            return null;
        }
        /**
         * Only standard articles count toward occupancy. Other item types are skipped.
         */
        public void add(POSBillItemList list) {
            for (POSBillItem item : list.blist) {
                if (item.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD) {
                    add(item.itemCategory, item.itemQuantity);
                }
            }
        }
        /**
         * Maps the category to its production unit through TAProdUnits and ignores categories that
         * have no unit. The first item of a unit creates its entry, and later items add to it. For
         * example, items of quantity 2 and 3 in the same unit give one entry of 5.
         */
        public void add(long category, int quantity) {
            TAProdUnits.TAProdUnit pu = TAProdUnits.getInstance().getProdUnitByCategory(category);
            if (pu != null) {
                ProdUnitOccupancy po = find(pu.id);
                if (po != null) po.add(quantity);
                else {
                    items.add(new ProdUnitOccupancy(pu.name, quantity, pu.id));
                }
            }
        }
    }

    /**
     * Holds the per-bill occupancy rows read by loadFromDB for all bills at once, so each booking
     * can take its own rows without a separate query.
     */
    static class ProdUnits {
        ArrayList<ProdUnit> items;
        ProdUnits() {items = new ArrayList<ProdUnit>();}
        void add(ProdUnit pu) {items.add(pu);}
        /**
         * Builds new ProdUnitOccupancy objects for the rows of the given bill only, and returns an
         * empty list when no row matches.
         */
        ArrayList<ProdUnitOccupancy> getOccupancy(int contoId) {
            ArrayList<ProdUnitOccupancy> puo = new ArrayList<>();
            for (ProdUnit pu : items) {
                if (pu.contoId == contoId) {
                    puo.add(new ProdUnitOccupancy(pu.name, pu.quantity, pu.id));
                }
            }
            return puo;
        }
    }

    /**
     * May be null until setListener is called, and most call sites check for that.
     */
    TAListener listener;

    /**
     * Stays null on devices that are not the server, because the constructor returns before
     * creating it.
     */
    Thread taThread;

    /**
     * The operator with id 1, used for printing, REST calls and log entries.
     */
    Operator operator;
    OrderSender orderSender;
    /**
     * Polled by the print thread at least once a second. stopDaemon sets it to end the loop.
     */
    boolean stopPrinting = false;

    /**
     * Reached only through getIstance. The preferences are read on every device, but the database
     * load, the OrderSender and the thread are set up only on the server.
     */
    TABookings() {

        OperatorList operatorList = new OperatorList();
        operatorList.populate();
        operator = operatorList.findById(1);
        items = new ArrayList<>();

        // The preference is stored in minutes. For example, 30 becomes 30 * 60 * 1000 = 1,800,000
        // ms.
        printAdvanceTime = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_COMANDA_ADVANCE) * 60 * 1000;
        immediatePrint = PosPreferences.Pref .getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_IMMEDIATE_PRINT)==1;

        ServerAccountsAPIClient client = new ServerAccountsAPIClient(PosApplication.getInstance());

        // A device that is not the server stops here with an empty list and a null orderSender. As
        // a result, printTA returns at once and startDaemon does nothing.
        if (!client.I_AmTheServer()) return;
        items = loadFromDB();

        orderSender = new OrderSender(PosApplication.getInstance(), operator, true);
        taThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Each pass checks the application status, waits while the module is inactive,
                // then does its work under the lock and sleeps about 10 seconds.
                while (!stopPrinting) {

                    // Status 2 is the switch-off case noted here. The loop exits and the thread
                    // ends without waiting for stopPrinting.
                    if (PosApplication.getInstance().getStatus() == 2) break;  //switch off

                    //se il modulo non è attivo attendo 10 secondi e controllo di nuovo
                    if (!VerticalsManager.getInstance().isActive("_TAW")) {
                        // Waits in one-second steps so that stopDaemon's flag is seen within a
                        // second. An interrupt cuts the wait short, and the loop then re-checks
                        // the module.
                        for (int i=0;i<10;i++) {
                            try {
                                Thread.sleep(1000);
                                if (stopPrinting) return;

                            } catch (InterruptedException ex) {
                                break;
                            }
                        }
                        // Skips the work below and goes back to check the module again.
                        continue;
                    }

                    // The lock is the singleton, while the instance methods lock on this, which is
                    // the same object. The callbacks in refresh and deleteBookingById also lock on
                    // the enclosing instance, so they exclude this loop.
                    synchronized (instance) {

                        // rimuovo i record della tabella CONTI che non hanno un corrispondente elemento nella tabella TA_BOOKING
                        Cursor c = Static.dataBase.rawQuery("SELECT conti._id FROM conti LEFT OUTER JOIN ta_booking ON conti.conto_table_id=ta_booking._id WHERE conti.conto_type=2 AND ta_booking._id IS NULL ", null);
                        // Deletes, one row at a time by id, each type-2 bill whose conto_table_id
                        // has no matching ta_booking row.
                        while (c.moveToNext()){
                            Static.dataBase.delete("conti","_id="+c.getLong(0),null);
                        }
                        c.close();

                        // Collects the bookings still inside the window. The list is swapped in
                        // only when at least one booking fell out, so a quiet pass keeps the same
                        // list object.
                        ArrayList<TABooking> activeItems = new ArrayList<>();
                        long now = System.currentTimeMillis();
                        boolean needUpdate = false;

                        //stampo le comande non ancora stampate, se in modalità "subito"
                        //oppure se manca meno dell'anticipo stampa alla consegna
                        for (TABooking booking : items) {

                            Log.d("TAThread",booking.customerName+": status = "+booking.status);
                            Log.d("TAThread",booking.customerName+": time = "+booking.time);

                            // An order is printed when it is unprinted and either immediate mode
                            // is on or the delivery time is nearer than the advance. For example,
                            // with a 30-minute advance, a booking due in 20 minutes prints and one
                            // due in 45 waits. An overdue booking gives a negative difference, so
                            // it prints as well. The second argument tells printTA whether the
                            // booking was already in preparation.
                            if ((booking.status & TA_BOOKING_STATUS_PRINTED) == 0 &&   //se la comanda non è ancora stata stampata
                                    ((booking.time - now < printAdvanceTime) ||       // se il tempo che manca alla consegna è minore dell'anticipo stampa
                                            (immediatePrint))) {                              // oppure se siamo in modalità "subito" stampa
                                printTA(booking, (booking.status & TA_BOOKING_STATUS_WORKING) != 0);
                            }

                            //tengo solo le prenotazioni dentro la finestra temporale
                            if (now - booking.time < GestioneTakeAway.bakwordWindow * 1000 * 60 * 60) {
                                activeItems.add(booking);
                            }
                            else needUpdate = true;
                        }

                        //Elimino i conti TA vecchi, solo se ce ne sono da rimuovere
                        if (needUpdate) {
                            // The bill ids are read before the ta_booking rows are deleted,
                            // because afterward this join could no longer find them. Both
                            // statements use the same cutoff.
                            Cursor tas = Static.dataBase.rawQuery("SELECT conti._id FROM conti,ta_booking WHERE conti.conto_type=2 AND conti.conto_table_id=ta_booking._id AND ta_booking_time<" + (now - GestioneTakeAway.bakwordWindow * 1000 * 60 * 60), null);

                            Static.dataBase.delete("ta_booking", "ta_booking_time<" + (now - GestioneTakeAway.bakwordWindow * 1000 * 60 * 60), null);
                            while (tas.moveToNext()){
                                Static.dataBase.delete("conti","_id="+tas.getLong(0),null);
                            }
                            tas.close();

                            // The new list is swapped in under the lock, so readers see either the
                            // old list or the new one.
                            items = activeItems;
                            if (listener != null) listener.onTABookingsUpdatedByTimer();
                        }
                    }

                    // Sleeps about 10 seconds between passes, in one-second steps so a stop
                    // request is noticed quickly.
                    for (int i=0;i<10;i++) {
                        try {
                            Thread.sleep(1000);
                            if (stopPrinting) return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        });

    }

    /**
     * Captures the bill's items before the server call, because the log needs the amount and item
     * count of a bill that will no longer exist. On code 0, the server's returned list replaces
     * items under the lock, and the listener is told. Any other code or a transport error shows a
     * toast.
     */
    void deleteBookingById(final Context context, final TABooking booking) {
        // Copio la lista prima della cancellazione per il log
        final POSBillItemList bookingItems = POSBillItemList.createWithConto(PosApplication.getInstance(), booking.conto);
        ServerAccountsAPIClient client = new ServerAccountsAPIClient(context);
        client.deleteTABooking(
            new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                    if (resData.getCode() == 0) {
                        TABooking taBookingArray[] = (TABooking[]) resData.getResponseData();
                        synchronized (TABookings.this) {
                            TABookings.items.clear();
                            for (int i=0;i<taBookingArray.length;i++) {
                                TABookings.items.add(taBookingArray[i]);
                            }
                        }
                        listener.onTABookingsUpdated();
                        logCancellazioneConto(booking, bookingItems);
                    } else {
                        Utils.errorToast(context, resData.getResponse());
                    }
                }
            },
            new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse response) {
                    Utils.errorToast(context, PosApplication.getInstance().getString(R.string.communication_error));
                }
            },
            booking.id, booking.conto.contoId, operator.getId()
        );
    }

    /**
     * Removes only the first booking with that id, and breaks right after removal so the shifted
     * indexes are not walked.
     */
    void removeDeleted(int bookingId) {
        synchronized (this) {
            for (int i = 0; i < TABookings.items.size(); i++) {
                if (TABookings.items.get(i).id == bookingId) {
                    TABookings.items.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Linear search under the lock. It returns the shared booking object itself, or null when no
     * booking matches.
     */
    public TABooking getById(long id) {
        synchronized (this) {
            for (TABooking item : items) {
                if (item.id == id) return item;
            }
        }
        return null;
    }

    /**
     * Matches on the id of the booking's bill, not on the booking's own id.
     */
    public TABooking getByConto(long id) {
        synchronized (this) {
            for (TABooking item : items) {
                if (item.conto.contoId == id) return item;
            }
        }
        return null;
    }

    void setListener(TAListener l) {listener = l;}

    /**
     * Starts the thread only where the constructor created one. A Java Thread can be started only
     * once, so a second call on the same instance would throw.
     */
    @Override
    public void startDaemon() {
        if (taThread != null) taThread.start();
    }

    /**
     * Sets the flag and then waits for the thread to finish its current pass and sleep step. After
     * that it clears the singleton, so the next getIstance runs the constructor again.
     */
    @Override
    public void stopDaemon() {
        try {
            stopPrinting = true;
            if (taThread!=null) taThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        instance = null;
    }

    /**
     * Read under the lock because the thread and the callbacks replace or refill the list.
     */
    public int getCount() {
        synchronized (this) {
            return items.size();
        }
    }

    public void setPrintAdvanceTime(int minutes) {
        printAdvanceTime = minutes * 60 * 1000;
    }
    public void setImmediatePrint(boolean enabled) { immediatePrint = enabled; }

    /**
     * The first call runs the constructor, which on the server includes the database load.
     */
    public static TABookings getIstance() {
        if(instance == null) instance = new TABookings();
        return instance;
    }

    /**
     * Loads the type-2 bills linked to this booking and prints the first one. If there are none,
     * nothing happens.
     */
    public void printTA(TABooking booking, boolean prevStamped) {

        if (orderSender == null) return;

        ListaConti cl = new ListaConti(2, (int)booking.id, false, operator.getId().intValue());

        if (cl.size() > 0) {
            orderSender.sendPrinter(cl.get(0), prevStamped, booking.time / 1000, booking.deliveryType, booking, booking.notes);

            // When at least one printer succeeded and the alarm screen is showing, the screen is
            // sent the names of those printers so it can end their alarms.
            if (orderSender.orderPrinter.printersOK.size() > 0 && TAPrinterAlarmActivity.isActive()) {
                // almeno una stampante ha stampato: chiusura allarme
                Intent i = new Intent(PosApplication.getInstance(), TAPrinterAlarmActivity.class);
                ArrayList<String> endAlarm = new ArrayList<>();
                for(String s : orderSender.orderPrinter.printersOK) endAlarm.add(s);
                i.putExtra(TAPrinterAlarmActivity.END_ALARM, endAlarm);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PosApplication.getInstance().startActivity(i);
            }

            // With no warnings, the print is logged and the bill's signature is stored on the
            // booking. The booking also gets the PRINTED and WORKING bits, so later passes skip
            // it. With warnings the status is left unchanged, so the thread tries again on its
            // next pass.
            if (orderSender.orderPrinter.warnings.size() == 0) {
                // comanda stampata corretamente
                logStampaOrdine(booking);
                POSBillItemList list = POSBillItemList.createWithConto(PosApplication.getInstance(), cl.get(0));
                BillSignature bs = new BillSignature(list);
                booking.billSignature = bs.getSignature();
                booking.updateStatus(TA_BOOKING_STATUS_PRINTED | TA_BOOKING_STATUS_WORKING, 0);
                if (listener != null) listener.onTABookingsUpdatedByTimer();
            }
            else {
                // comanda con avvisi
                Intent i = new Intent(PosApplication.getInstance(), TAPrinterAlarmActivity.class);
                ArrayList<String> alarms = new ArrayList<>();
                for (PrintWarning w : orderSender.orderPrinter.warnings) alarms.add(w.name);
                i.putExtra(TAPrinterAlarmActivity.ALARM, alarms);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PosApplication.getInstance().startActivity(i);
            }
        }
    }

    /**
     * Uses a half-open interval, so a booking exactly at a slot's end belongs only to the next
     * slot. For example, a 12:30 booking falls outside 12:00–12:30 and inside 12:30–13:00.
     */
    ArrayList<TABooking> getForTimeSlot(GestioneTakeAway.TARow taRow) {
        synchronized (this) {
            ArrayList<TABooking> childs = new ArrayList<>();
            for (TABooking booking : items) {
                if (booking.time >= taRow.start && booking.time < taRow.end) childs.add(booking);
            }
            return childs;
        }
    }

    /**
     * Asks the server for the full booking list and, on code 0, replaces items in place. Java
     * monitors are reentrant, so if the callback runs on the calling thread while this lock is
     * held, the inner synchronized does not block.
     */
    public void refresh(final Context context, boolean asynch) {
        synchronized (this) {
            ServerAccountsAPIClient client = new ServerAccountsAPIClient(context);
            client.getTABookings(
                new AccountsAPIClient.OnSuccessListener() {
                    @Override
                    public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                        if (resData.getCode() == 0) {
                            TABooking taBookingArray[] = (TABooking[]) resData.getResponseData();
                            synchronized (TABookings.this) {
                                TABookings.items.clear();
                                for (int i = 0; i < taBookingArray.length; i++)
                                    TABookings.items.add(taBookingArray[i]);
                            }
                            if (listener != null) listener.onTABookingsUpdated();
                        }
                        else {
                            Utils.errorToast(context,resData.getResponse());
                        }
                    }
                },
                new AccountsAPIClient.OnErrorListener() {
                    @Override
                    public void onError(AccountsAPIClient.HTTPResponse response) {
                        Utils.errorToast(context, PosApplication.getInstance().getString(R.string.communication_error));
                    }
                },
                operator.getId(), asynch
            );
        }
    }

    /**
     * Appends without checking for a duplicate id.
     */
    public void add(TABooking booking) {
        synchronized (this) {
            items.add(booking);
        }
    }

    /**
     * First builds per-bill occupancy by counting order lines grouped by bill and product, joined
     * through the product's category to its production unit. It then reads each booking joined
     * with its type-2 bill and attaches that bill's occupancy rows. It returns null only when the
     * second cursor is null.
     */
    public static ArrayList<TABooking> loadFromDB() {

        // query per caricare gli occupancies dal disco
        Cursor c = Static.dataBase.rawQuery("SELECT comanda_.comanda_conto,COUNT(prod_unit_product),prod_unit_product,prod_unit._id FROM comanda_,product,category,prod_unit WHERE comanda_.comanda_product=product._id AND category._id=product.product_category AND category.category_prod_unit_id=prod_unit._id GROUP BY comanda_.comanda_conto,prod_unit_product", null );
        ProdUnits pus = new ProdUnits();

        while (c.moveToNext()) {
            // Positions follow the select list: 0 is the bill, 1 is the count, 2 is
            // prod_unit_product, and 3 is the unit id.
            pus.add(new ProdUnit(c.getInt(0), c.getString(2), c.getInt(1), c.getInt(3)));
        }
        c.close();

        // query per caricare i bookings
        c = Static.dataBase.query("ta_booking,conti",
                new String[] {"ta_booking_customer_id", "ta_booking_creation_time",
                        "ta_booking_time", "ta_booking_delivery_type", "ta_booking_status",
                        "ta_booking_carrier_id", "ta_booking_customer_name", "ta_booking_customer_address_city",
                        "ta_booking_customer_address_street", "ta_booking_customer_address_zip",
                        "ta_booking_customer_address_province", "ta_booking_customer_address_country",
                        "ta_booking_customer_phone", "ta_booking._id","conti._id",
                        "ta_booking_counter", "ta_booking_tender_type", "ta_booking_document_type",
                        "ta_booking_customer_codice_fiscale", "ta_booking_customer_partita_iva",
                        "ta_booking_customer_delivery_address_city",
                        "ta_booking_customer_delivery_address_street", "ta_booking_bill_signature",
                        "ta_booking_customer_pec","ta_booking_customer_codice_desstinatario",
                        "ta_order_notes" },
                        "conto_table_id=ta_booking._id AND conto_type=2",
                        null, null, null, null);

        if (c == null) return null;

        ArrayList<TABooking> bookingsList = new ArrayList<>();
        while(c.moveToNext()){                             //metto nella lista tutti i record estratti dal db
            // Columns 13, 14 and 15 are ta_booking._id, conti._id and ta_booking_counter, in
            // projection order. They are read by position, which keeps the two _id columns apart.
            // The bill id is used both to filter the occupancy and to build the Conto.
            bookingsList.add(new TABooking(
                    c.getInt(c.getColumnIndex("ta_booking_customer_id")), //customerID
                    c.getLong(c.getColumnIndex("ta_booking_creation_time")), //creation time
                    c.getLong(c.getColumnIndex("ta_booking_time")), //booking time
                    c.getInt(c.getColumnIndex("ta_booking_delivery_type")), //delivery type
                    c.getInt(c.getColumnIndex("ta_booking_status")),    //status
                    c.getInt(c.getColumnIndex("ta_booking_carrier_id")),
                    c.getString(c.getColumnIndex("ta_booking_customer_name")),
                    c.getString(c.getColumnIndex("ta_booking_customer_address_city")),
                    c.getString(c.getColumnIndex("ta_booking_customer_address_street")),
                    c.getString(c.getColumnIndex("ta_booking_customer_address_zip")),
                    c.getString(c.getColumnIndex("ta_booking_customer_address_province")),
                    c.getString(c.getColumnIndex("ta_booking_customer_address_country")),
                    c.getString(c.getColumnIndex("ta_booking_customer_phone")),
                    c.getString(c.getColumnIndex("ta_booking_customer_codice_fiscale")),
                    c.getString(c.getColumnIndex("ta_booking_customer_partita_iva")),
                    c.getString(c.getColumnIndex("ta_booking_customer_delivery_address_city")),
                    c.getString(c.getColumnIndex("ta_booking_customer_delivery_address_street")),
                    pus.getOccupancy(c.getInt(14)), // conto id
                    c.getInt(13),     //ta_booking._id
                    c.getInt(15),  //ta_booking_counter
                    new Conto(c.getInt(14)),
                    c.getInt(c.getColumnIndex("ta_booking_tender_type")),
                    c.getInt(c.getColumnIndex("ta_booking_document_type")),
                    c.getString(c.getColumnIndex("ta_booking_bill_signature")),
                    c.getString(c.getColumnIndex("ta_booking_customer_pec")),
                    c.getString(c.getColumnIndex("ta_booking_customer_codice_desstinatario")),
                    c.getString(c.getColumnIndex("ta_order_notes"))
            ));
        }
        c.close();
        return bookingsList;
    }

    /**
     * Fetches the bill from the server without a lock to get its amount and item count, then
     * writes an EVENT_TA log entry. A non-zero code or a transport error means nothing is logged.
     */
    private void logStampaOrdine(TABooking booking) {

        ServerAccountsAPIClient client = new ServerAccountsAPIClient(PosApplication.getInstance().getApplicationContext());
        client.getContoWithoutLock(
            new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                    if (resData.getCode() == 0) {
                        WSConto wsConto = (WSConto) resData.getResponseData();

                        LogEntry logEntry = LogEntry.createEntry();
                        logEntry.event = LogEntry.LogEvent.EVENT_TA;
                        logEntry.operatorId = operator.getId();
                        logEntry.description = PosApplication.getInstance().getString(R.string.ta_order_printed);
                        logEntry.appendDescription(PosApplication.getInstance().getString(R.string.customer) + " :" + booking.customerName, "<small>");
                        logEntry.appendDescription(DateFormat.getDateTimeInstance().format(new Date(booking.time)), "<small>");
                        logEntry.tavolo = PosApplication.getInstance().getString(R.string.take_away)  + " "  + booking.counter;
                        logEntry.amount = wsConto.conto.getBillAmount();
                        logEntry.itemsNum = wsConto.conto.getNumItems();

                        new POSLog(logEntry, 1);
                    }
                }
            },
            new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse response) {}
            },
            booking.conto.contoId,
            false, operator.getId().intValue(), false
        );
    }

    /**
     * Builds the deletion log from the items captured before the delete, since the bill no longer
     * exists on the server by the time this runs.
     */
    private void logCancellazioneConto(TABooking booking, POSBillItemList bookingItems) {
        LogEntry logEntry = LogEntry.createEntry();
        logEntry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
        logEntry.operatorId = operator.getId();
        logEntry.description = PosApplication.getInstance().getString(R.string.cancellazione) + " " + PosApplication.getInstance().getString(R.string.take_away_order);
        logEntry.appendDescription(booking.customerName, "<small>");
        logEntry.appendDescription(DateFormat.getDateTimeInstance().format(new Date(booking.time)), "<small>");
        logEntry.tavolo = PosApplication.getInstance().getString(R.string.take_away) + " " + booking.counter;
        logEntry.amount = bookingItems.getTotale();
        logEntry.itemsNum = bookingItems.size();

        new POSLog(logEntry, 1);
    }

}
