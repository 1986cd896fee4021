/*
 * Sends an account's pending order to the printers: each call loads the order into a
 * ComandaStruct, wraps it in a new OrderPrinter with this sender's options and prints it either as
 * one job or item by item. The pager id and the pre-order phases flag are kept on the sender and
 * applied to every OrderPrinter it creates, so they must be set before send or sendPrinter.
 */
package com.ixvibex.pos.order;

import android.content.Context;

import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.print.OrderPrinter;
import com.ixvibex.pos.take_away.TABooking;
import com.lorlarix.ats.persistence.models.Operator;

public class OrderSender {

    Context ctx;
    /**
     * Replaced on each send call; holds the printer of the latest send and stays null until the
     * first one.
     */
    public OrderPrinter orderPrinter;
    boolean asporto = false;
    private Operator operator;
    private boolean printPreOrderRemainingPhases = false;
    private String pagerId = null; // pager id of take-away

    boolean sendFirstPrintAll = false;

    /**
     * Created with the sender, so separate-item printing follows this instance's separa_item value
     * when each send runs.
     */
    ComandaLayout cl = new ComandaLayout();

    public OrderSender(Context ctx, Operator operator, int PrintAll) {
        this.ctx = ctx;
        this.operator = operator;

        // Only 0 and 1 are mapped; any other value keeps the default false.
        if (PrintAll == 0) {
            sendFirstPrintAll = false;
        } else if (PrintAll == 1) {
            sendFirstPrintAll = true;
        }
    }

    /**
     * The take-away flag is passed to each OrderPrinter; this constructor leaves sendFirstPrintAll
     * false.
     */
    public OrderSender(Context ctx, Operator operator, boolean asporto) {
        this.asporto = asporto;
        this.ctx = ctx;
        this.operator = operator;
    }

    public void setPagerId(String pagerId) {
        this.pagerId = pagerId;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void send(Conto tavolo) {
        ComandaStruct cc = new ComandaStruct(ctx, tavolo);

        cc.requery(0);
        // A plain send is never an update and carries no take-away id, type, client or booking.
        orderPrinter = new OrderPrinter(ctx, tavolo, cc, operator, asporto, false, 0, 0, null, sendFirstPrintAll);

        if (printPreOrderRemainingPhases) {
            orderPrinter.setPrintPreOrderRemainingPhases(true);
        }

        // set pager id for pager printing
        if(pagerId != null){
            orderPrinter.setPagerId(pagerId);
        }

        if (!cl.separa_item)
            orderPrinter.print();
        else
            orderPrinter.printSeparate();
    }

    /**
     * Works like send, but the caller supplies the update flag and the take-away id, type, booking
     * and client.
     */
    public void sendPrinter(Conto tavolo, boolean update, long idAsporto, int tipoAsporto, TABooking booking, String cliente) {

        ComandaStruct cc = new ComandaStruct(ctx, tavolo);
        cc.requery(0);

        orderPrinter = new OrderPrinter(ctx, tavolo, cc, operator, asporto, update, idAsporto, tipoAsporto, cliente, sendFirstPrintAll, booking);

        // preserve setting from send() method
        if (printPreOrderRemainingPhases) {
            orderPrinter.setPrintPreOrderRemainingPhases(true);
        }

        // set pager id for pager printing
        if(pagerId != null){
            orderPrinter.setPagerId(pagerId);
        }

        if (!cl.separa_item)
            orderPrinter.print();
        else
            orderPrinter.printSeparate();
    }

    /**
     * Needs an earlier send or sendPrinter, since it works on the last OrderPrinter created.
     */
    public void setPrintedItemsOnServer(int printer) {
        orderPrinter.setPrintedItemsOnServer(printer);
    }

    /**
     * call before send() to print remaining phases in pre-order
     */
    public void setPrintPreOrderRemainingPhases(boolean shouldBePrinted) {
        this.printPreOrderRemainingPhases = shouldBePrinted;
    }
}
