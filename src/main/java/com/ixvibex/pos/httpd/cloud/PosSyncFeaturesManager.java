/*
 * Builds the JSON list of sync features this POS reports. getEnabledFeatures serializes two
 * Feature objects with Gson. The first is "mqtt", always enabled at version 1. The second is
 * "e_invoice", enabled at version 1 only when the current ElectronicInvoiceApiType is RBS, and
 * otherwise disabled with no version. Instances come from the Injector through newInstance because
 * the constructor is protected.
 */
package com.ixvibex.pos.httpd.cloud;

import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class PosSyncFeaturesManager {
    /**
     * Fields map to the JSON keys id, enabled and version; the setters return this so calls can be
     * chained, as in enable and disable.
     */
    protected static class Feature {
        @SerializedName("id")
        String id;

        @SerializedName("enabled")
        boolean enabled;

        @SerializedName("version")
        Integer version;

        public Feature() {
        }

        public Feature(String id, boolean enabled, Integer version) {
            this.id = id;
            this.enabled = enabled;
            this.version = version;
        }

        public String getId() {
            return id;
        }

        public Feature setId(String id) {
            this.id = id;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Feature setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Integer getVersion() {
            return version;
        }

        public Feature setVersion(Integer version) {
            this.version = version;
            return this;
        }

        public Feature enable(Integer version) {
            return setEnabled(true).setVersion(version);
        }

        /**
         * Clears the version as well, so default Gson leaves the null version out of the JSON.
         */
        public Feature disable() {
            return setEnabled(false).setVersion(null);
        }
    }

    protected PosSyncFeaturesManager() {
    }

    public static PosSyncFeaturesManager newInstance() {
        return Injector.I().getInstance(PosSyncFeaturesManager.class);
    }

    /**
     * Both features are included whether enabled or not. With a non-RBS API the result is
     * [{"id":"mqtt","enabled":true,"version":1},{"id":"e_invoice","enabled":false}].
     */
    public JsonArray getEnabledFeatures() {
        JsonArray jsonArray = new JsonArray();
        Gson gson = new Gson();

        jsonArray.add(gson.toJsonTree(getSymmetricFeature()));
        jsonArray.add(gson.toJsonTree(getElectronicInvoiceFeature()));

        return jsonArray;
    }

    public Feature getSymmetricFeature() {
        return new Feature("mqtt", false, null)
                .enable(1);
    }

    public Feature getElectronicInvoiceFeature() {
        Feature feature = new Feature("e_invoice", false, null);

        return ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS
                ? feature.enable(1)
                : feature.disable();
    }
}
