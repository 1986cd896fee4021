package com.zalberio.xnodus.xnodus;

import com.zalberio.xnodus.util.ByteUtils;

/**
 * IPv4 address representation.
 *
 * <p>This class holds the four bytes of an IPv4 address ({@code s_b1..s_b4})
 * and the 32-bit integer ({@code s_addr}) computed from those bytes.
 */
public class XND_IN_ADDR {
    /** Integer representation (32 bits). */
    public final int s_addr;
    /** Byte 1. */
    public final byte s_b1;
    /** Byte 2. */
    public final byte s_b2;
    /** Byte 3. */
    public final byte s_b3;
    /** Byte 4. */
    public final byte s_b4;

    /**
     * Create an IPv4 address from four octet bytes.
     *
     * @param s_b1 first byte
     * @param s_b2 second byte
     * @param s_b3 third byte
     * @param s_b4 fourth byte
     */
    public XND_IN_ADDR(byte s_b1, byte s_b2, byte s_b3, byte s_b4) {
        // s_b1 is the lowest byte of s_addr, so bytes 1,2,3,4 give 0x04030201; both constructors
        // use this little-endian order, keeping them inverse to each other.
        this.s_addr = ByteUtils.readIntLe(new byte[]{s_b1, s_b2, s_b3, s_b4}, 0);
        this.s_b1 = s_b1;
        this.s_b2 = s_b2;
        this.s_b3 = s_b3;
        this.s_b4 = s_b4;
    }

    /**
     * Create an IPv4 address from a 32-bit integer.
     *
     * @param s_addr 32-bit representation
     */
    public XND_IN_ADDR(int s_addr) {
        // Inverse of the byte constructor: the low byte of s_addr lands in s_b1, so 0x04030201
        // yields s_b1=1 through s_b4=4.
        byte[] b = new byte[4];
        ByteUtils.writeIntLe(b, 0, s_addr);
        this.s_addr = s_addr;
        this.s_b1 = b[0];
        this.s_b2 = b[1];
        this.s_b3 = b[2];
        this.s_b4 = b[3];
    }
}
