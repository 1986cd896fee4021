/*
 * Two matching sets of long bit masks, Trigger and Lock, name functions by bit position, and
 * OR-ing constants selects several functions at once. Each same-named constant sits at the same
 * bit in both classes, so Trigger.CRYPT_ECB and Lock.CRYPT_ECB are both 1L << 40. Only Trigger
 * defines GET_INFO, at bit 48, and each ALL covers every non-reserved constant of its own class.
 */
package com.zalberio.xnodus.xlight;

public class XLightTCMask {
    //Masks for the functions to be locked upon trigger.
    public static class Trigger {
        /**
         * Shifts below bit 31 are done in int and then widened to long, which keeps the value
         * positive; READ_DATA_Bn is bit n, so READ_DATA_B3 is 1 << 3 = 8.
         */
        public final static long READ_DATA_B0 = (1<<0);
        public final static long READ_DATA_B1 = (1<<1);
        public final static long READ_DATA_B2 = (1<<2);
        public final static long READ_DATA_B3 = (1<<3);
        public final static long READ_DATA_B4 = (1<<4);
        public final static long READ_DATA_B5 = (1<<5);
        public final static long READ_DATA_B6 = (1<<6);
        /**
         * Reserved bits are named but left out of ALL, so each group of seven numbered functions
         * still starts on a byte boundary.
         */
        public final static long RESERVED_7   = (1<<7);
        
        /**
         * WRITE_DATA_Bn is READ_DATA_Bn shifted left by 8, so WRITE_DATA_B2 = 1 << 10 = 0x400.
         */
        public final static long WRITE_DATA_B0 = (1<<8);
        public final static long WRITE_DATA_B1 = (1<<9);
        public final static long WRITE_DATA_B2 = (1<<10);
        public final static long WRITE_DATA_B3 = (1<<11);
        public final static long WRITE_DATA_B4 = (1<<12);
        public final static long WRITE_DATA_B5 = (1<<13);
        public final static long WRITE_DATA_B6 = (1<<14);
        public final static long RESERVED_15   = (1<<15);
        
        /**
         * SESSION_CRYPT_n is bit 16 + n, and the eight of them fill bits 16 to 23 with no reserved
         * gap.
         */
        public final static long SESSION_CRYPT_0   = (1<<16);
        public final static long SESSION_CRYPT_1   = (1<<17);
        public final static long SESSION_CRYPT_2   = (1<<18);
        public final static long SESSION_CRYPT_3   = (1<<19);
        public final static long SESSION_CRYPT_4   = (1<<20);
        public final static long SESSION_CRYPT_5   = (1<<21);
        public final static long SESSION_CRYPT_6   = (1<<22);
        public final static long SESSION_CRYPT_7   = (1<<23);
        /**
         * SESSION_DECRYPT_n is SESSION_CRYPT_n shifted left by 8, filling bits 24 to 31.
         */
        public final static long SESSION_DECRYPT_0 = (1<<24);
        public final static long SESSION_DECRYPT_1 = (1<<25);
        public final static long SESSION_DECRYPT_2 = (1<<26);
        public final static long SESSION_DECRYPT_3 = (1<<27);
        public final static long SESSION_DECRYPT_4 = (1<<28);
        public final static long SESSION_DECRYPT_5 = (1<<29);
        public final static long SESSION_DECRYPT_6 = (1<<30);
        /**
         * This one needs 1L because as an int, 1 << 31 is negative and widens to
         * 0xFFFFFFFF80000000, which sets bits 31 to 63 instead of bit 31 alone.
         */
        public final static long SESSION_DECRYPT_7 = (1L<<31);
        
        /**
         * From bit 32 up every shift must be done in long, since an int shift uses only the low
         * five bits of its count, so 1 << 32 would yield 1.
         */
        public final static long RSA_CRT_SET_KEY_512   = (1L<<32);
        public final static long RSA_CRT_SET_KEY_1024  = (1L<<33);
        public final static long RSA_CRT_DECRYPT_512   = (1L<<34);
        public final static long RSA_CRT_DECRYPT_1024  = (1L<<35);
        /**
         * Bits 36 to 39 are reserved, so the next group starts at bit 40.
         */
        public final static long RESERVED_36  = (1L<<36);
        public final static long RESERVED_37  = (1L<<37);
        public final static long RESERVED_38  = (1L<<38);
        public final static long RESERVED_39  = (1L<<39);
        
        public final static long CRYPT_ECB           = (1L<<40);
        public final static long DECRYPT_ECB         = (1L<<41);
        public final static long CHALLENGE_ECB       = (1L<<42);
        /**
         * Bits 43 to 47 are reserved and excluded from ALL.
         */
        public final static long RESERVED_43         = (1L<<43);
        public final static long RESERVED_44         = (1L<<44);
        public final static long RESERVED_45         = (1L<<45);
        public final static long RESERVED_46         = (1L<<46);
        public final static long RESERVED_47         = (1L<<47);
        /**
         * Bit 48 is the highest bit either class uses.
         */
        public final static long GET_INFO            = (1L<<48);
        
        /**
         * Works out to 0x0001070FFFFF7F7FL, which is bits 0 to 6, 8 to 14, 16 to 35, 40 to 42 and
         * 48.
         */
        public final static long ALL =   (READ_DATA_B0| READ_DATA_B1| READ_DATA_B2| READ_DATA_B3| READ_DATA_B4| READ_DATA_B5| READ_DATA_B6|
                                           WRITE_DATA_B0| WRITE_DATA_B1| WRITE_DATA_B2| WRITE_DATA_B3| WRITE_DATA_B4| WRITE_DATA_B5| WRITE_DATA_B6|
                                           SESSION_CRYPT_0| SESSION_CRYPT_1| SESSION_CRYPT_2| SESSION_CRYPT_3| SESSION_CRYPT_4| SESSION_CRYPT_5| SESSION_CRYPT_6| SESSION_CRYPT_7|
                                           SESSION_DECRYPT_0| SESSION_DECRYPT_1| SESSION_DECRYPT_2| SESSION_DECRYPT_3| SESSION_DECRYPT_4| SESSION_DECRYPT_5| SESSION_DECRYPT_6| SESSION_DECRYPT_7|
                                           RSA_CRT_SET_KEY_512| RSA_CRT_SET_KEY_1024|  RSA_CRT_DECRYPT_512|  RSA_CRT_DECRYPT_1024|
                                           CRYPT_ECB| DECRYPT_ECB|  CHALLENGE_ECB| GET_INFO);
    }
    
    // Masks for the functions to be locked.
    public static class Lock {
        /**
         * As in Trigger, bits 0 to 30 use int shifts that stay positive when widened, and bit 31
         * and above must use 1L.
         */
        public final static long READ_DATA_B0 = (1<<0);
        public final static long READ_DATA_B1 = (1<<1);
        public final static long READ_DATA_B2 = (1<<2);
        public final static long READ_DATA_B3 = (1<<3);
        public final static long READ_DATA_B4 = (1<<4);
        public final static long READ_DATA_B5 = (1<<5);
        public final static long READ_DATA_B6 = (1<<6);
        /**
         * Reserved bits 7 and 15 keep the read and write groups one byte apart, so WRITE_DATA_Bn =
         * READ_DATA_Bn << 8 holds here too.
         */
        public final static long RESERVED_7   = (1<<7);
        
        public final static long WRITE_DATA_B0 = (1<<8);
        public final static long WRITE_DATA_B1 = (1<<9);
        public final static long WRITE_DATA_B2 = (1<<10);
        public final static long WRITE_DATA_B3 = (1<<11);
        public final static long WRITE_DATA_B4 = (1<<12);
        public final static long WRITE_DATA_B5 = (1<<13);
        public final static long WRITE_DATA_B6 = (1<<14);
        public final static long RESERVED_15   = (1<<15);
        
        /**
         * Session crypt n is bit 16 + n and decrypt n is bit 24 + n, exactly as in Trigger.
         */
        public final static long SESSION_CRYPT_0   = (1<<16);
        public final static long SESSION_CRYPT_1   = (1<<17);
        public final static long SESSION_CRYPT_2   = (1<<18);
        public final static long SESSION_CRYPT_3   = (1<<19);
        public final static long SESSION_CRYPT_4   = (1<<20);
        public final static long SESSION_CRYPT_5   = (1<<21);
        public final static long SESSION_CRYPT_6   = (1<<22);
        public final static long SESSION_CRYPT_7   = (1<<23);
        public final static long SESSION_DECRYPT_0 = (1<<24);
        public final static long SESSION_DECRYPT_1 = (1<<25);
        public final static long SESSION_DECRYPT_2 = (1<<26);
        public final static long SESSION_DECRYPT_3 = (1<<27);
        public final static long SESSION_DECRYPT_4 = (1<<28);
        public final static long SESSION_DECRYPT_5 = (1<<29);
        public final static long SESSION_DECRYPT_6 = (1<<30);
        /**
         * This must stay 1L << 31, because an int shift here would set every bit from 31 to 63.
         */
        public final static long SESSION_DECRYPT_7 = (1L<<31);
        
        /**
         * RSA functions take bits 32 to 35, with 36 to 39 reserved.
         */
        public final static long RSA_CRT_SET_KEY_512   = (1L<<32);
        public final static long RSA_CRT_SET_KEY_1024  = (1L<<33);
        public final static long RSA_CRT_DECRYPT_512   = (1L<<34);
        public final static long RSA_CRT_DECRYPT_1024  = (1L<<35);
        public final static long RESERVED_36  = (1L<<36);
        public final static long RESERVED_37  = (1L<<37);
        public final static long RESERVED_38  = (1L<<38);
        public final static long RESERVED_39  = (1L<<39);
        
        /**
         * ECB functions take bits 40 to 42, and this class has no constant at bit 48.
         */
        public final static long CRYPT_ECB           = (1L<<40);
        public final static long DECRYPT_ECB         = (1L<<41);
        public final static long CHALLENGE_ECB       = (1L<<42);
        public final static long RESERVED_43         = (1L<<43);
        public final static long RESERVED_44         = (1L<<44);
        public final static long RESERVED_45         = (1L<<45);
        public final static long RESERVED_46         = (1L<<46);
        public final static long RESERVED_47         = (1L<<47);
        
        /**
         * Works out to 0x0000070FFFFF7F7FL, which is Trigger.ALL without bit 48.
         */
        public final static long ALL =   (READ_DATA_B0| READ_DATA_B1| READ_DATA_B2| READ_DATA_B3| READ_DATA_B4| READ_DATA_B5| READ_DATA_B6|
                                           WRITE_DATA_B0| WRITE_DATA_B1| WRITE_DATA_B2| WRITE_DATA_B3| WRITE_DATA_B4| WRITE_DATA_B5| WRITE_DATA_B6|
                                           SESSION_CRYPT_0| SESSION_CRYPT_1| SESSION_CRYPT_2| SESSION_CRYPT_3| SESSION_CRYPT_4| SESSION_CRYPT_5| SESSION_CRYPT_6| SESSION_CRYPT_7|
                                           SESSION_DECRYPT_0| SESSION_DECRYPT_1| SESSION_DECRYPT_2| SESSION_DECRYPT_3| SESSION_DECRYPT_4| SESSION_DECRYPT_5| SESSION_DECRYPT_6| SESSION_DECRYPT_7|
                                           RSA_CRT_SET_KEY_512| RSA_CRT_SET_KEY_1024|  RSA_CRT_DECRYPT_512|  RSA_CRT_DECRYPT_1024|
                                           CRYPT_ECB| DECRYPT_ECB|  CHALLENGE_ECB);
    }    
}
