/*
 * Describes an error reply as a nested object, mapping the JSON shape {"error": {"code": ...,
 * "description": ...}}. Both constructors are non-public, so code outside this package cannot
 * build one directly.
 */
package com.ixvibex.pos.take_away.dto;

import com.ixvibex.pos.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FailureDto {
    @SerializedName(value = "error")
    @Expose
    private final Error error;

    FailureDto(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public static class Error {
        @SerializedName(value = "code")
        @Expose
        private final String code;
        @SerializedName(value = "description")
        @Expose
        private final String description;

        private Error(String code, String description) {
            this.code = code;
            this.description = description;
        }

        public String getCode() {
            return this.code;
        }

        public String getDescription() {
            return this.description;
        }

        /**
         * Two errors are equal only when they are of exactly the same class and both code and
         * description match through Utils.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Error error = (Error) obj;
            return Utils.equals(getCode(), error.getCode()) && Utils.equals(getDescription(), error.getDescription());
        }

        /**
         * Hashes the pair of string hash codes, widened to long, through Utils.hashCode.
         */
        @Override
        public int hashCode() {
            return Utils.hashCode(new long[]{getCode().hashCode(), getDescription().hashCode()});
        }
    }
}
