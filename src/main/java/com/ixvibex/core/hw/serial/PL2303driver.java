package com.ixvibex.core.hw.serial;

/**
 * Line settings of a PL2303 USB-serial adapter.
 */
public class PL2303driver {
    public enum BaudRate { B19200 }
    public enum DataBits { D8 }
    public enum Parity { NONE }
    public enum StopBits { S1 }
    public enum FlowControl { OFF }
}
