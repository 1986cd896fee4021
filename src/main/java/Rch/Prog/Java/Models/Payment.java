/*
 * Models a payment mode, built either from explicit values or by slicing one fixed-width row in
 * the row constructor. Each flag column is true only when it holds '1', and the credit flag is
 * derived from the credit type code rather than read from its own column.
 */
package Rch.Prog.Java.Models;

public class Payment extends AbstractParser {
    private int id;
    private String name;
    private boolean change;
    private boolean cash;
    private boolean credit;
    private boolean drawer;
    private boolean ticket;
    private boolean inputTotalAmount;
    private boolean payDiscount;
    private int creditType;

    /**
     * Takes every field directly with no parsing, so creditType and credit are stored
     * independently here.
     */
    public Payment(int id, String name, boolean change, boolean cash, boolean credit, boolean drawer,
                   boolean ticket, boolean inputTotalAmount, boolean payDiscount, int creditType) {
        this.id = id;
        this.name = name;
        this.change = change;
        this.cash = cash;
        this.credit = credit;
        this.drawer = drawer;
        this.ticket = ticket;
        this.inputTotalAmount = inputTotalAmount;
        this.payDiscount = payDiscount;
        this.creditType = creditType;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final boolean getChange() {
        return change;
    }

    public final void setChange(boolean value) {
        change = value;
    }

    public final boolean getCash() {
        return cash;
    }

    public final void setCash(boolean value) {
        cash = value;
    }

    public final boolean getCredit() {
        return credit;
    }

    public final void setCredit(boolean value) {
        credit = value;
    }

    public final boolean getDrawer() {
        return drawer;
    }

    public final void setDrawer(boolean value) {
        drawer = value;
    }

    public final boolean getTicket() {
        return ticket;
    }

    public final void setTicket(boolean value) {
        ticket = value;
    }

    public final boolean getInputTotalAmount() {
        return inputTotalAmount;
    }

    public final void setInputTotalAmount(boolean value) {
        inputTotalAmount = value;
    }

    public final boolean getPayDiscount() {
        return payDiscount;
    }

    public final void setPayDiscount(boolean value) {
        payDiscount = value;
    }

    public final int getCreditType() {
        return creditType;
    }

    public final void setCreditType(int value) {
        this.creditType = value;
    }

    public Payment() {

    }

    /**
     * The row needs at least 32 characters: id at 1-3, name at 4-23, then one flag per character
     * from 24 to 29 and at 31; character 30 is not read.
     */
    public Payment(String row) {
        this.setId(Integer.parseInt(row.substring(1, 4)));
        this.setName(row.substring(4, 24).trim());
        this.setChange(row.charAt(24) == '1');
        this.setCash(row.charAt(25) == '1');
        // The credit type uses the shared index table, so '0' gives 0, '9' gives 9 and 'A' gives
        // 10.
        this.setCreditType(indexChartToInt(row.charAt(26)));
        // Credit is set whenever the type is not 0: '0' clears it, 'B' (11) sets it, and a
        // character outside the table (-1) also sets it.
        this.setCredit(this.getCreditType() != 0);
        this.setDrawer(row.charAt(27) == '1');
        this.setInputTotalAmount(row.charAt(28) == '1');
        this.setTicket(row.charAt(29) == '1');
        this.setPayDiscount(row.charAt(31) == '1');
    }
}
