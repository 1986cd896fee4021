package com.ixvibex.pos.italy;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Request sent to the CashLogy device as JSON; Gson writes the private field names as the JSON
 * keys, so renaming a field changes the wire format.
 */
public class CashLogyCommand {

    private String identifier;

    /*
    *     CC -> comando di pagamento
    *     AA -> comando di abort
    *     RM -> comando di refund
    *     RA - >comando di robot admin
     */
    private String type;

    /**
     * Kept as a string, so the amount is serialized exactly as given, with no numeric formatting.
     */
    private String amount;

    //maschera MM/YY
    private String date;

    private String cashRegister;

    private String operator;

    /*
    * list will be empty for abort en robot admin command
    * */
    private ArrayList<Payment> payments;

    public CashLogyCommand(String identifier, String type, String amount, String date, String cashRegister, String operator, ArrayList<Payment> payments) {
        this.identifier = identifier;
        this.type = type;
        this.amount = amount;
        this.date = date;
        this.cashRegister = cashRegister;
        this.operator = operator;
        this.payments = payments;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Serializes the argument, not this instance; null fields are left out by a default Gson.
     */
    public String serializeToJson (CashLogyCommand command){
        Gson gson = new Gson();
        return gson.toJson(command);
    }
}
