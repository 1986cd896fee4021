package com.ixvibex.pos.print;

import java.util.concurrent.Semaphore;

//shared semaphore used to serialize the threads that want to print on RS232
public class RS232PrinterSema {

    public Semaphore s;
    static RS232PrinterSema instance;

    public static RS232PrinterSema getInstance() {
        if (instance == null) {
            instance = new RS232PrinterSema();
        }
        return instance;
    }

    RS232PrinterSema() {
        s = new Semaphore(1);
    }
}
