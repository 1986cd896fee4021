/*
 * Keeps the table of POS function keys in one `KeyFunction` array that every method reads or
 * rewrites in place. `fromJson` loads the table from a private app file. If nothing can be parsed,
 * it falls back to a built-in default set and then pads the table to the key count.
 * `loadAvailableFunctions` instead fills the same array with the catalogue of functions a user can
 * pick from. The change methods (`setSelected`, `updateKey`) write the whole array back with
 * `toJson`. `updateFunctions` reloads the file and re-derives each entry's `keyId` from its
 * display name.
 */
package com.ixvibex.pos.admin.configs;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.keys.BaseKeyFunctions;
import com.ixvibex.pos.admin.configs.keys.KeyFunction;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PosKeyFunctions extends BaseKeyFunctions {

    /**
     * Name of the file inside the app's private storage that `toJson` writes and `fromJson` reads.
     */
    private static final String FILENAME = "funcPos6.json";
    /**
     * Shared state for every method. It is null until `fromJson`, `loadAvailableFunctions` or
     * `fillWithVoidFunctions` assigns it. Depending on which was called last, it holds either the
     * configured keys or the list of available functions.
     */
    private KeyFunction[] functions;
    private Context context;

    public PosKeyFunctions(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void toJson(Integer id) {
        Gson gson = new Gson();
        String json = gson.toJson(functions);
        try {
            // `MODE_PRIVATE` replaces any earlier content of the file, so each call stores a full
            // snapshot of the array. I/O errors are only printed, which leaves the previous state
            // on disk unchanged only if opening failed.
            FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            fos.write(json.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJson(Integer id) {
        // Stays empty when the file does not exist yet. Gson then yields null, and the default set
        // is used below.
        String jsonString = "";
        try {
            InputStream inputStream = context.openFileInput(FILENAME);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // `readLine` drops line breaks and the lines are joined with no separator. This is
                // harmless for the JSON that `toJson` writes.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                jsonString = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        functions  = gson.fromJson(jsonString, KeyFunction[].class);

        // Null covers a missing file, an empty file and a JSON `null`. In those cases the built-in
        // defaults replace it.
        if (functions == null) {
            getDefaultSet();
        }

        // Runs after both a load and a default, so the array always reaches at least
        // `getNumberOfKeys()` entries.
        fillWithVoidFunctions();
    }

    /**
     * Builds the factory layout of eight keys. Each entry carries a resource id, the resource
     * name, a localized label and an icon name.
     */
    private void getDefaultSet() {
        functions = new KeyFunction[]{
                new KeyFunction(R.id.custom_key_abbuono,
                        "custom_key_abbuono",
                        context.getString(R.string.abbuono),
                        "add_circle_white", false),
                new KeyFunction(R.id.custom_key_customer_select,
                        "custom_key_customer_select",
                        context.getString(R.string.customer),
                        "circle_user_white", false),
                new KeyFunction(R.id.custom_key_prelievo,
                        "custom_key_prelievo",
                        context.getString(R.string.prelievo),
                        "prelievo_big", false),
                new KeyFunction(R.id.custom_key_reso,
                        "custom_key_reso",
                        context.getString(R.string.reso),
                        "returned_white", false),
                new KeyFunction(R.id.custom_key_ristampa_ultimo,
                        "custom_key_ristampa_ultimo",
                        context.getString(R.string.ristampa_ultimo_scontrino),
                        "prelievo_big", false),
                new KeyFunction(R.id.custom_key_plu_select,
                        "custom_key_plu_select",
                        context.getString(R.string.plu),
                        "add_circle_white", false),
                new KeyFunction(R.id.custom_key_deposito,
                        "custom_key_deposito",
                        context.getString(R.string.deposito),
                        "circle_user_white", false),
                new KeyFunction(R.id.custom_key_service_charge,
                        "custom_key_service_charge",
                        context.getString(R.string.service_charge),
                        null, false)
        };
        // Outside the case where `Customization.isGermaniaOrAustria()` is true, the surcharge key
        // is inserted at index 3. That shifts "reso" and the later entries one slot right, giving
        // nine entries. `toArray` gets an eight-slot array that is too small, so it allocates a
        // new nine-slot array.
        if(!Customization.isGermaniaOrAustria()){
            ArrayList<KeyFunction> list = new ArrayList<KeyFunction>(Arrays.asList(functions));
            list.add(3, new KeyFunction(R.id.custom_key_surcharge,
                    "custom_key_surcharge",
                    context.getString(R.string.surcharge),
                    "add_circle_white", false));
            functions = list.toArray(functions);
        }
    }

    @Override
    public void fillWithVoidFunctions() {
        // Example: a stored table of 9 entries with n = 12 keeps entries 0–8 and adds three blank
        // ones with `keyId` 9, 10 and 11. Padded entries therefore get their array index as
        // `keyId`, not a resource id.
        int n = getNumberOfKeys();
        if (functions == null) {
            KeyFunction[] newFunctions = new KeyFunction[n];
            for(int i = 0; i < n; i++) {
                newFunctions[i] = new KeyFunction();
                newFunctions[i].keyId = i;
            }
            functions = newFunctions;
        } else if (functions.length < n){
            KeyFunction[] newFunctions = new KeyFunction[n];
            System.arraycopy(functions, 0, newFunctions, 0, functions.length);
            for(int i = functions.length; i < n; i++) {
                newFunctions[i] = new KeyFunction();
                newFunctions[i].keyId = i;
            }
            functions = newFunctions;
        }
    }

    @Override
    public void loadAvailableFunctions() {
        functions = new KeyFunction[] {
                new KeyFunction(0, "" , context.getString(R.string.nessuna), "delete_round_black", false),
                new KeyFunction(R.id.custom_key_abbuono, "custom_key_abbuono", context.getString(R.string.abbuono), "add_circle_white", false),
                new KeyFunction(R.id.custom_key_plu_select, "custom_key_plu_select", context.getString(R.string.plu), "add_circle_white", false),
                new KeyFunction(R.id.custom_key_customer_select, "custom_key_feed", context.getString(R.string.customer), "circle_user_white", false),
                new KeyFunction(R.id.custom_key_drawer, "custom_key_drawer", context.getString(R.string.open_drawer), "open_drawer_white", false),
                new KeyFunction(R.id.custom_key_service_charge, "custom_key_service_charge", context.getString(R.string.service_charge), null, false),
                new KeyFunction(R.id.custom_key_annullo_scontrino, "custom_key_annullo_scontrino", context.getString(R.string.cancel), "annullo_doc_big", false),
                new KeyFunction(R.id.custom_key_prebill, "custom_key_prebill", context.getString(R.string.proforma), "preconto_white", false),
                new KeyFunction(R.id.custom_key_regalo, "custom_key_regalo", context.getString(R.string.gift), "gift_big", false),
                new KeyFunction(R.id.custom_key_deposito, "custom_key_deposito", context.getString(R.string.deposito), "deposito_big", false),
                new KeyFunction(R.id.custom_key_prelievo, "custom_key_prelievo", context.getString(R.string.prelievo), "prelievo_big", false),
                new KeyFunction(R.id.pos_use_account, "pos_use_account", context.getString(R.string.use_account), "", false),
                new KeyFunction(R.id.pos_cash_account, "pos_cash_account", context.getString(R.string.cash_account), "", false),
                new KeyFunction(R.id.custom_key_reso, "custom_key_reso", context.getString(R.string.reso), "returnable", false),
                new KeyFunction(R.id.custom_key_ristampa_ultimo, "custom_key_ristampa_ultimo", context.getString(R.string.ristampa_ultimo_scontrino), null, false),
                new KeyFunction(R.id.custom_key_cash_discount, "custom_key_cash_discount", context.getString(R.string.discount), "cash_discount_white", false),
                new KeyFunction(R.id.custom_key_discount, "custom_key_discount", context.getString(R.string.discount), "percent_discount_white", false),
                new KeyFunction(R.id.custom_key_discount_5, "custom_key_discount_5", "-5%", null, false),
                new KeyFunction(R.id.custom_key_discount_10, "custom_key_discount_10", "-10%", null, false),
                new KeyFunction(R.id.custom_key_discount_15, "custom_key_discount_15", "-15%", null, false),
                new KeyFunction(R.id.custom_key_discount_20, "custom_key_discount_20", "-20%", null, false),
                new KeyFunction(R.id.custom_key_group_bills, "custom_key_group_bills", context.getString(R.string.unione_scontrini), "clip_white", false),
                new KeyFunction(R.id.custom_key_quantity, "custom_key_quantity", context.getString(R.string.set) + " " + context.getString(R.string.quantita), "quantity_black", false),
                new KeyFunction(R.id.custom_key_amount, "custom_key_amount", context.getString(R.string.set) + " " + context.getString(R.string.amount), "money_black", false)
        };
        // The four surcharge entries are spliced in at index 11, right after "prelievo" and before
        // `pos_use_account`, growing the list from 24 to 28. `addAll` at an index keeps their
        // order.
        if(!Customization.isGermaniaOrAustria()){
            ArrayList<KeyFunction> list = new ArrayList<>();
            list.add(new KeyFunction(R.id.custom_key_cash_surcharge, "custom_key_cash_surcharge", context.getString(R.string.surcharge), "cash_surcharge_white", false));
            list.add(new KeyFunction(R.id.custom_key_surcharge, "custom_key_surcharge", context.getString(R.string.surcharge_percentage), "percent_surcharge_white", false));
            list.add(new KeyFunction(R.id.custom_key_surcharge_5, "custom_key_surcharge_5", "+5%", null, false));
            list.add(new KeyFunction(R.id.custom_key_surcharge_10, "custom_key_surcharge_10", "+10%", null, false));
            ArrayList<KeyFunction> functionList = new ArrayList<>(Arrays.asList(functions));
            functionList.addAll(11, list);
            functions = functionList.toArray(functions);
        }
        // The lottery entry, when `Configs.lotterySupport` is set, goes at the very end, so it is
        // the 25th or 29th entry depending on the branch above.
        if (Configs.lotterySupport){
            ArrayList<KeyFunction> list = new ArrayList<KeyFunction>(Arrays.asList(functions));
            list.add(new KeyFunction(R.id.custom_key_lotteria, "custom_key_lotteria", context.getString(R.string.lottery), "clover_big", false));
            functions = list.toArray(functions);
        }
    }

    @Override
    public KeyFunction[] getFunctions() {
        return functions;
    }

    /**
     * Returns a new array holding the same `KeyFunction` objects minus any whose `keyResName` is
     * "custom_key_service_charge". Example: the 24-entry catalogue yields 23.
     */
    public KeyFunction[] getFunctionsWalle8t() {
        ArrayList<KeyFunction> tempFunctions = new ArrayList<>();
        for(int i = 0; i < functions.length; i++) {
            if (!functions[i].keyResName.equals("custom_key_service_charge"))
                tempFunctions.add(functions[i]);
        }
        return tempFunctions.toArray(new KeyFunction[tempFunctions.size()]);
    }

    @Override
    public KeyFunction getFunction(int index) {
        return functions[index];
    }

    @Override
    public void clear() {
        // Leaves an array of `getNumberOfKeys()` null slots. Later callers must fill them before
        // reading fields.
        functions = new KeyFunction[getNumberOfKeys()];
    }

    public void clearPosition(int index) { functions[index] = new KeyFunction(); }

    @Override
    public void updateParameters(int index, KeyFunction keyFunction) {
        functions[index].keyId = keyFunction.keyId;
        functions[index].keyResName = keyFunction.keyResName;
        functions[index].iconResId = keyFunction.iconResId;
        functions[index].iconResName = keyFunction.iconResName;
        functions[index].functionName = keyFunction.functionName;
    }

    public int getMaxFunction() { return functions.length; }

    /**
     * `index` is matched against `keyId`, not against array position. Every entry with that
     * `keyId` becomes selected, all others are cleared, and the result is persisted at once.
     */
    public void setSelected(int index) {
        for(int i = 0; i < functions.length; i++) {
            if(functions[i].keyId == index) {
                functions[i].isSelected = true;
            }
            else {
                functions[i].isSelected = false;
            }
        }

        for(int i = 0; i < functions.length; i++) {
            if(functions[i].keyId == index) {
                functions[i].isSelected = true;
            }
            else {
                functions[i].isSelected = false;
            }
        }

        toJson(null);
    }

    /**
     * Replaces the first entry whose `keyId` equals `index` with the given object itself. If no
     * entry matches, the array is unchanged but is still saved.
     */
    public void updateKey(int index, KeyFunction keyFunction) {
        for(int i = 0; i < functions.length; i++) {
            if(functions[i].keyId == index) {
                functions[i] = keyFunction;
                break;
            }
        }

        toJson(null);
    }

    /**
     * Reloads from the file, then for each entry looks up its `functionName` in the name-to-id map
     * and overwrites `keyId` with the resource id found. Names that are null or absent from the
     * map keep their stored `keyId`.
     */
    public void updateFunctions() {
        fromJson(null);

        for(int i = 0; i < functions.length; i++) {
            String key = functions[i].functionName;
            // The map is keyed by strings from `context.getString`. A name saved while another
            // locale was active will not match and keeps its old id.
            HashMap<String,Integer> hash = createHashMapWithIdNameCombinations();
            if (key == null || hash.get(key) == null) {
                continue;
            }
            int id = hash.get(key);
            functions[i].keyId = id;
        }
    }

    /**
     * Maps localized display labels, plus the fixed percentage labels such as "+5%", to the
     * resource ids used as `keyId`. `updateFunctions` uses it to translate stored names back into
     * ids.
     */
    private HashMap<String,Integer> createHashMapWithIdNameCombinations() {
        HashMap<String,Integer> nameToIdHashMap = new HashMap<String,Integer>();
        nameToIdHashMap.put(context.getString(R.string.abbuono), R.id.custom_key_abbuono);
        nameToIdHashMap.put(context.getString(R.string.plu), R.id.custom_key_plu_select);
        nameToIdHashMap.put(context.getString(R.string.customer), R.id.custom_key_customer_select);
        nameToIdHashMap.put(context.getString(R.string.open_drawer), R.id.custom_key_drawer);
        nameToIdHashMap.put(context.getString(R.string.service_charge), R.id.custom_key_service_charge);
        nameToIdHashMap.put(context.getString(R.string.cancel), R.id.custom_key_annullo_scontrino);
        nameToIdHashMap.put(context.getString(R.string.proforma), R.id.custom_key_prebill);
        nameToIdHashMap.put(context.getString(R.string.gift), R.id.custom_key_regalo);
        nameToIdHashMap.put(context.getString(R.string.deposito), R.id.custom_key_deposito);
        nameToIdHashMap.put(context.getString(R.string.prelievo), R.id.custom_key_prelievo);
        nameToIdHashMap.put(context.getString(R.string.use_account), R.id.pos_use_account);
        nameToIdHashMap.put(context.getString(R.string.cash_account), R.id.pos_cash_account);
        nameToIdHashMap.put(context.getString(R.string.reso), R.id.custom_key_reso);
        nameToIdHashMap.put(context.getString(R.string.ristampa_ultimo_scontrino), R.id.custom_key_ristampa_ultimo);
        nameToIdHashMap.put(context.getString(R.string.discount), R.id.custom_key_cash_discount);
        nameToIdHashMap.put(context.getString(R.string.discount_percentage), R.id.custom_key_discount);
        nameToIdHashMap.put(context.getString(R.string.surcharge), R.id.custom_key_cash_surcharge);
        nameToIdHashMap.put(context.getString(R.string.surcharge_percentage), R.id.custom_key_surcharge);
        nameToIdHashMap.put("+5%", R.id.custom_key_surcharge_5);
        nameToIdHashMap.put("+10%", R.id.custom_key_surcharge_10);
        nameToIdHashMap.put("-5%", R.id.custom_key_discount_5);
        nameToIdHashMap.put("-10%", R.id.custom_key_discount_10);
        nameToIdHashMap.put("-15%", R.id.custom_key_discount_15);
        nameToIdHashMap.put("-20%", R.id.custom_key_discount_20);
        nameToIdHashMap.put(context.getString(R.string.unione_scontrini), R.id.custom_key_group_bills);
        nameToIdHashMap.put(context.getString(R.string.set) + context.getString(R.string.quantita), R.id.custom_key_quantity);
        nameToIdHashMap.put(context.getString(R.string.set) + context.getString(R.string.amount), R.id.custom_key_amount);
        return nameToIdHashMap;
    }

    @Override
    public void regenerateMapping() {
    }
}
