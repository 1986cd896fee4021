/*
 * Integer constant groups for the Evronix terminal code: result codes handed to EvronixCallBack,
 * connection and device kinds, and smart-protocol flags. EvronixAsyncTask picks its client from
 * the DeviceType value stored in preferences. EvronixBasicCancelAsynctask passes
 * EvronixSmartProtocol.UNSUPPORT to its cancel call.
 */
package com.ixvibex.pos.payments;

public class Evronix {


    /**
     * Result codes passed to EvronixCallBack.messageReply; value 2 is not defined.
     */
    public static class EvronixTransactionResultType {
        public static final int TRANSACTION_OK = 0;
        public static final int TRANSACTION_FAIL = 1;
        public static final int CANCEL_TRANSACTION_OK = 3;
        public static final int CANCEL_TRANSACTION_FAIL = 4;
    }


    public static class ConnectionType {
        public static final int TCPIP = 0;
        public static final int SERIAL = 1;
    }

    /**
     * TECS is also the fallback in EvronixAsyncTask when no device type preference is stored.
     */
    public static class DeviceType {
        public static final int TECS = 0;
        public static final int BASIC = 1;
        public static final int SMART = 2;
    }

    public static class EvronixSmartProtocol {
        public static final int DEFAULT = 0;
        public static final int UNSUPPORT = 1;
    }


}
