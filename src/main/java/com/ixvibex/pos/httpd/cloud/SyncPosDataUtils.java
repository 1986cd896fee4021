/*
 * Builds the JSON object that describes this POS for cloud sync. It holds the app version, receipt
 * header lines, VAT and currency settings, and the number of decimals. It adds the serial and part
 * numbers when the device has non-default ones, the feature list from PosSyncFeaturesManager, and
 * the fiscal printer serial when one can be read.
 */
package com.ixvibex.pos.httpd.cloud;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.JsonObject;

public class SyncPosDataUtils {

    public static JsonObject getPosDataJson(String serialNumber, String partNumber) {
        String versionName = null;
        Integer versionCode = null;
        try {
            // If the package lookup fails, the exception is only printed and both version fields
            // stay null. Gson's addProperty then stores them as JSON null, so the keys are still
            // present.
            PackageInfo pInfo = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String header = "";
        // Every header line ends with a newline; lines "A" and "B" give "A\nB\n", and no lines
        // give "".
        for (String line : FiscalPrinterOptions.getIntestazioneCassa()) {
            header += line + "\n";
        }

        String fiscalPrinterSerialNumber = null;

        JsonObject posData = new JsonObject();
        posData.addProperty("sw_version_code", versionCode);
        posData.addProperty("sw_version_name", versionName);
        posData.addProperty("print_header", header);
        posData.addProperty("vat_exclusive", Configs.vat_exclusive);
        posData.addProperty("vat_label", Configs.commercial_tax_name);
        posData.addProperty("currency_label", Configs.currency);
        // Falls back to 2 decimals when the preference is unset.
        posData.addProperty("number_of_decimal", PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS,
                PosPreferences.PREF_NUM_DECIMALI, 2));
        // The check uses the device's own serial and part numbers, but the values written are the
        // method's parameters. Both keys are left out if either device value is still the default.
        if (!Utils.getSerialNumber().equals(Utils.DEFAULT_SERIAL_NUMBER)
                && !Utils.getPartNumber().equals(Utils.DEFAULT_PART_NUMBER)) {
            posData.addProperty("serial_number", serialNumber);
            posData.addProperty("part_number", partNumber);
        }

        posData.add("features", PosSyncFeaturesManager.newInstance().getEnabledFeatures());

        // Not queried on platforms where Platform.isABOXOrWalle() is true, so those never send a
        // fiscal_printer block.
        if (!Platform.isABOXOrWalle())
            fiscalPrinterSerialNumber = RCHFiscalPrinter.getInstance().getMatricolaRT();

        // A null or blank printer serial leaves out the whole fiscal_printer object.
        if (fiscalPrinterSerialNumber != null && !fiscalPrinterSerialNumber.trim().isEmpty()) {
            JsonObject fiscalPrinter = new JsonObject();
            fiscalPrinter.addProperty("serial_number", fiscalPrinterSerialNumber);
            posData.add("fiscal_printer", fiscalPrinter);
        }

        return posData;
    }

}
