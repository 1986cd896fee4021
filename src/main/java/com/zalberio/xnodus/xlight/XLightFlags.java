/*
 * Int bit flags on separate bits, so any mix can be OR-ed into one word and tested with AND: SETUP
 * is bit 4, the frozen flags are bits 8 to 14, the locked flags are bits 16 to 22, and
 * FLAG_TYPE_LOCK is bit 23.
 */
package com.zalberio.xnodus.xlight;

public class XLightFlags {  
    public final static int SETUP = 0x0010; //Bit 4.
    
    /**
     * Each bank's locked flag is its frozen flag shifted left by 8; for bank 0, 0x0100 << 8 =
     * 0x00010000.
     */
    public final static int LOCKED_BANK0 = 0x00010000;
    public final static int LOCKED_BANK1 = 0x00020000;
    public final static int LOCKED_BANK2 = 0x00040000;
    public final static int LOCKED_BANK3 = 0x00080000;
    public final static int LOCKED_BANK4 = 0x00100000;
    public final static int LOCKED_BANK5 = 0x00200000;
    public final static int LOCKED_BANK6 = 0x00400000;
       
    public final static int FROZEN_BANK0 = 0x0100;
    public final static int FROZEN_BANK1 = 0x0200;
    public final static int FROZEN_BANK2 = 0x0400;
    public final static int FROZEN_BANK3 = 0x0800;
    public final static int FROZEN_BANK4 = 0x1000;
    public final static int FROZEN_BANK5 = 0x2000;
    public final static int FROZEN_BANK6 = 0x4000; 
    
    public final static int FLAG_TYPE_LOCK = 0x00800000;
}
