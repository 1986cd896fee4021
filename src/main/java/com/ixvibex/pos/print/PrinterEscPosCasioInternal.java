/*
 * Singleton holder for a Casio internal printer connection, with the same methods PrinterEscPos
 * calls on the other helpers: getInstance, openConnection, the two stream getters and
 * closeConnection. openConnection returns true, closeConnection clears isOpened, and the getters
 * return the in and out fields as they stand. Private helpers lay out a sample receipt as lines
 * padded to a paper width.
 */
package com.ixvibex.pos.print;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrinterEscPosCasioInternal {

    /**
     * The constructor also sets this field, so the object built most recently, directly or through
     * getInstance, is the one getInstance returns.
     */
    static PrinterEscPosCasioInternal instance;
    private InputStream in;
    private OutputStream out;
    Context context;
    public boolean isOpened = false;

    public PrinterEscPosCasioInternal(Context context) {
        this.context = context;
        instance = this;
    }

    /**
     * Later calls return the first instance and ignore their context argument; there is no
     * locking.
     */
    public static PrinterEscPosCasioInternal getInstance(Context context) {
        if(instance == null)
            instance = new PrinterEscPosCasioInternal(context);
        return instance;
    }


    public int closeConnection() throws IOException {

        isOpened =false;
        return 0;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * width[0] is the line width in characters; test and test2 read it, so it must be set before
     * they run.
     */
    int width[];
    /**
     * Margins are left 3 and right 3 for width 32; for any other width they are left 6 and right
     * 6. Each label and value pair goes through makeOutputLine.
     */
    private String test(){
        StringBuilder sb = new StringBuilder();
        // margins depend on the paper width
        int length_value = 3;
        int length_space = 6;
        if (width[0] == 32)
            length_space = 3;
        else
            length_value = 6;
        // Leading padding is (width-16)/2 spaces: width 32 gives 8, width 48 gives 16.
        for (int i =0 ; i < (width[0]-16)/2 ; i++) sb.append(" ");
        sb.append("\033|4C").append("receipt_title").append("\033|N\r\n");
        sb.append("\033|lF");
        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine(
                "receipt_cashier:01 R.string.receipt_cashiername"
                ,"", width[0], length_value, length_space));

        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("1 receipt_item1",
                "receipt_currency1,000", width[0], length_value, length_space));

        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("2 receipt_item2",
                "receipt_currency2,000", width[0], length_value, length_space));

        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("3 receipt_item3",
                "receipt_currency2,000", width[0], length_value, length_space));
        sb.append("\033|lF");
        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("3 receipt_itemcount",
                "", width[0], length_value, length_space));

        sb.append("\033|lF");
        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("receipt_net",
                "receipt_currency3,800", width[0], length_value, length_space));

        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("receipt_tax",
                "receipt_currency200", width[0], length_value, length_space));
        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("receipt_total",
                "receipt_currency4,800", width[0], length_value, length_space));
        sb.append(PrinterEscPosCasioInternal.this.makeOutputLine("receipt_cash",
                "receipt_currency4,000", width[0], length_value, length_space));
        sb.append("\033|4lF");
        sb.append("\033|fP");
        return sb.toString();

    }

    private String test2(){
        StringBuilder sb = new StringBuilder();
        for (int i =0 ; i < (width[0]-16)/2 ; i++) sb.append(" ");
        byte[] input = "\033|4C".getBytes();
        sb.append(new String(input));
        sb.append("ciao");
        sb.append("\033|4lF");
        sb.append("\033|fP");

        return sb.toString();

    }
    /**
     * Puts msg after leftlen spaces and ends value rightlen columns before widthlimit. Example
     * with width 32, left 3, right 3, msg "Tax" and value "200": 6 < 26, so interval = 32-6-6 =
     * 20, and the line is 3 spaces, "Tax", 20 spaces, "200" and CRLF, 29 columns. When the two
     * texts fill widthlimit-leftlen-rightlen or more, value moves to its own line, indented
     * widthlimit-len-rightlen. A negative interval yields no spaces.
     */
    private String makeOutputLine(String msg, String value, int widthlimit, int leftlen, int rightlen) {

        int interval=widthlimit-(msg.length()+leftlen) - (value.length()+rightlen);
        String result;

        if(msg.length()+ value.length() >= widthlimit - leftlen - rightlen){
            interval = widthlimit - value.length() - rightlen;
            result = makeSpace(leftlen)+msg+"\r\n"+ makeSpace(interval) + value+"\r\n";
        } else{
            result = makeSpace(leftlen)+msg+makeSpace(interval) + value+"\r\n";
        }
        return result;
    }

    /**
     * Zero or a negative num gives an empty string.
     */
    private String makeSpace(int num) {
        StringBuilder sb = new StringBuilder();
        for (int i =0 ; i <num ; i++)
            sb.append(" ");
        return sb.toString();
    }

    /**
     * PrinterEscPos takes the streams from the getters only when this returns true.
     */
    public boolean openConnection() {
        return true;
    }



    class PrinterEscPosCasioInternalOutputStream extends OutputStream{

        @Override
        public void write(int b) throws IOException {
            String temp = Integer.toString(b);
            String msg = new String(temp);
        }

        @Override
        public void write(byte[] b) throws IOException {
            if (b == null) {
                return;
            }
            String msg = new String(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (b == null) {
                return;
            }
            // arraycopy throws IndexOutOfBoundsException when off and len fall outside b.
            byte[] buffer = new byte[len];
            System.arraycopy(
                    b, off, buffer, 0, buffer.length
            );

            String msg = new String(b);
        }
    }

    class PrinterEscPosCasioInternalInputStream extends InputStream{
        @Override
        public int read() throws IOException {
            // Each call returns 0, the default value in a new byte array.
            byte[] tempBuff = new byte[1];
            return tempBuff[0];
        }
    }
}
