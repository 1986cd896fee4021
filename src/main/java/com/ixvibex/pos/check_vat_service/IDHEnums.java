/*
 * Maps three matchCode constants to the XML strings "1" to "3", each with an integer code one
 * lower.
 */
package com.ixvibex.pos.check_vat_service;

public class IDHEnums {

    public enum matchCode {
        _1(0, "1"), _2(1, "2"), _3(2, "3");

        private int code;
        private String xmlValue;

        private matchCode(int code, String value) {
            this.code = code;
            this.xmlValue = value;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return this.xmlValue;
        }

        /**
         * Reverses toString: "2" gives _2, any other string gives null, and a null argument throws
         * NullPointerException.
         */
        public static matchCode fromString(String value) {
            if (value.equals("1")) {
                return _1;
            }
            if (value.equals("2")) {
                return _2;
            }
            if (value.equals("3")) {
                return _3;
            }
            return null;
        }

    }

}
