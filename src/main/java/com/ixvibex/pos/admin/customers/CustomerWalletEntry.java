/*
 * Holds one customer wallet movement: a payment into the wallet or a withdrawal, with its
 * progressive number, time, tender, amount, operator, customer and an optional linked document;
 * the list adapter builds one per row and the wallet page one per new payment.
 */
package com.ixvibex.pos.admin.customers;

import com.ixvibex.pos.documents.Documento;
import com.ixvibex.sync.OperatorList;

import java.util.Date;

public class CustomerWalletEntry
{
    /**
     * Type codes stored in the customer_wallet_type column; withdrawals are labelled by their
     * linked document rather than by the tender description.
     */
    public static final int TYPE_PAYMENT = 1;
    public static final int TYPE_WITHDRAWAL = 2;
    public int type = TYPE_PAYMENT;

    public int number = 0;
    public Date date = null;
    public int paymentType = 0;
    public String paymentDescription = "";
    public float amount = -1f;
    public OperatorList.Operator operator = null;

    public CustomerList.Customer customer = null;
    public Documento documento = null;

    public String note = null;
    public int id;

    public CustomerWalletEntry(int id, int type, int number, Date date, int paymentType,
                               String paymentDescription, float amount, OperatorList.Operator operator, CustomerList.Customer customer,
                               Documento documento, String note)
    {
        this.id = id;
        this.type = type;
        this.number = number;
        this.date = date;
        this.paymentType = paymentType;
        this.paymentDescription = paymentDescription;
        this.amount = amount;
        this.operator = operator;
        this.customer = customer;
        this.documento = documento;
        this.note = note;
    }

    public String getFormattedNumber()
    {
        // zero-pad to at least 4 digits
        String str = number + "";
        // For example number 42 gives "42", padded twice to "0042"; 12345 already has five
        // characters and is returned unchanged.
        while (str.length() < 4)
            str = "0" + str;
        return str;
    }

}
