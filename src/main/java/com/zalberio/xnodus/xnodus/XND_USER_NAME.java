package com.zalberio.xnodus.xnodus;

import com.zalberio.xnodus.util.ByteUtils;

/**
 * User name descriptor.
 *
 * <p>Encodes user type and a fixed-length user name buffer.
 */
public class XND_USER_NAME {
    /** User types. */
    public static class XND_USER_TYPE {
        public static final int ANONYMOUS = 1;
        public static final int USER = 2;
        public static final int ADMIN = 3;
    }

    /** User name length constant. */
    public static final int XND_USER_NAME_LEN = 32;

    /**
     * Expected to hold one of the XND_USER_TYPE values; the constructors store it without
     * checking.
     */
    public final int user_type;
    /** Fixed-length user name. */
    public final byte[] user_name;

    /** Convenience constructor from a String user name. */
    public XND_USER_NAME(int user_type, String user_name) {
        this.user_type = user_type;
        // A null result from the fixed-length conversion falls back to an all-zero buffer, so
        // user_name is never null and always has XND_USER_NAME_LEN bytes when the fallback
        // applies.
        byte[] b = ByteUtils.toLatin1Fixed(user_name, XND_USER_NAME_LEN);
        this.user_name = (b != null) ? b : new byte[XND_USER_NAME_LEN];
    }

    /** Constructor for raw user name bytes. */
    public XND_USER_NAME(int user_type, byte[] user_name) {
        this.user_type = user_type;
        // The raw-byte constructor hands sizing to copyOrAllocate with the same length constant as
        // the String constructor.
        this.user_name = ByteUtils.copyOrAllocate(user_name, XND_USER_NAME_LEN);
    }
}
