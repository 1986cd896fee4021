/*
 * Records one printer problem as a name and a numeric status, plus a blocking flag that is true
 * until setBlocking changes it.
 */
package com.ixvibex.pos.print;

public class PrintWarning {

    public String name;
    public int status;
    private boolean isBlocking = true;

    public PrintWarning(int status, String name) {
        this.name = name;
        this.status = status;
    }

    public boolean isBlocking() {
        return isBlocking;
    }

    public void setBlocking(boolean blocking) {
        isBlocking = blocking;
    }
}
