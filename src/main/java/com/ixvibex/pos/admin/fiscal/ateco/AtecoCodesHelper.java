/*
 * Reads the Ateco codes from AtecoService and offers lookups between code strings, ids, list
 * positions and the VAT ventilation flag. Every lookup calls loadAtecoCodes, which runs
 * servicesInit and GetAtecos again and rebuilds the list. Results therefore follow the service's
 * current data, and nothing is kept between calls.
 */
package com.ixvibex.pos.admin.fiscal.ateco;

import android.text.TextUtils;

import com.lorlarix.ats.persistence.models.Ateco;
import com.lorlarix.ats.services.vat.AtecoService;

import java.util.ArrayList;
import java.util.List;

public class AtecoCodesHelper {
    public static ArrayList<AtecoItemObj> loadAtecoCodes() {
        ArrayList<AtecoItemObj> listAtecoCodes = new ArrayList<>();
        AtecoService atecoService = AtecoService.INSTANCE;
        atecoService.servicesInit();
        List<Ateco> atecos = atecoService.GetAtecos();
        for (Ateco ateco : atecos) {
            // A 5-character code gets one leading zero, so 12345 becomes "012345"; codes of other
            // lengths are kept as they are.
            String atecoCode = ateco.getCode() + "";
            if (atecoCode.length() == 5)
                atecoCode = "0" + atecoCode;
            // A null flag counts as 0 and a null id as 0. Only a flag of exactly 1 marks
            // ventilation.
            int iVentilazione = ateco.getVentilazioneIva() == null ? 0 : ateco.getVentilazioneIva();
            long id = ateco.getId() == null ? 0L : ateco.getId();
            AtecoItemObj item = new AtecoItemObj((int) id, atecoCode, iVentilazione == 1);
            listAtecoCodes.add(item);
        }

        return listAtecoCodes;
    }

    public static String[] listAtecoCodesToArrayString(ArrayList<AtecoItemObj> listAtecoCodes) {
        int size = listAtecoCodes != null ? listAtecoCodes.size() : 0;
        // The array is one longer than the list. Index 0 holds a placeholder, so list entry i sits
        // at index i + 1, and a null list gives just the placeholder.
        String[] atecoStr = new String[size + 1];
        atecoStr[0] = "  --  ";
        for (int i = 0; i < size; i++) {
            AtecoItemObj item = listAtecoCodes.get(i);
            atecoStr[i + 1] = item.getAtecoCode();
        }
        return atecoStr;
    }

    public static int getAtecoId(String atecoCode) {
        // An empty or null code, or one longer than 6 characters, returns 0, the same value as no
        // match.
        if (TextUtils.isEmpty(atecoCode) || atecoCode.length() > 6)
            return 0;

        // completo con "0" a sinistra se non arriva a 6 cifre
        int missing = 6 - atecoCode.length();
        // For example, "1110" becomes "001110" before the exact string comparison below.
        for (int ii = 0; ii < missing; ii++) {
            atecoCode = "0" + atecoCode;
        }

        ArrayList<AtecoItemObj> listAtecoCodesCrypt = loadAtecoCodes();
        for (AtecoItemObj item : listAtecoCodesCrypt) {
            if (item.getAtecoCode().equals(atecoCode))
                return item.getId();
        }

        return 0;
    }

    public static String getAtecoCodeById(int atecoId) {
        ArrayList<AtecoItemObj> listAtecoCodesCrypt = loadAtecoCodes();
        for (AtecoItemObj item : listAtecoCodesCrypt) {
            if (item.getId() == atecoId)
                return item.getAtecoCode();
        }

        return null;
    }

    /**
     * Returns the position in the loaded list, without the placeholder that
     * listAtecoCodesToArrayString adds. Null, non-positive or unknown ids give -1.
     */
    public static int getAtecoSpinnerIndex(Integer atecoCodeId) {
        if (atecoCodeId != null && atecoCodeId > 0) {
            ArrayList<AtecoItemObj> listAteco = loadAtecoCodes();
            for (int ii = 0; ii < listAteco.size(); ii++)
                if (listAteco.get(ii).getId() == atecoCodeId)
                    return ii;
        }

        return -1;
    }

    public static int getDefaultAtecoId() {
        AtecoItemObj item = getDefaultAteco();
        if (item != null)
            return item.getId();

        return 0;
    }

    /**
     * The default is the first entry the service returns. It is null when the list is empty, which
     * getDefaultAtecoId turns into 0.
     */
    public static AtecoItemObj getDefaultAteco() {
        ArrayList<AtecoItemObj> listAtecoCodesCrypt = loadAtecoCodes();
        if (listAtecoCodesCrypt.size() > 0)
            return listAtecoCodesCrypt.get(0);

        return null;
    }

    public static boolean isVentilazioneIVAByAtecoId(int atecoId) {
        ArrayList<AtecoItemObj> listAtecoCodesCrypt = loadAtecoCodes();

        // A non-positive id stands for the default entry and uses the first code's flag. An
        // unknown id or an empty list gives false.
        if (atecoId <= 0) {
            if (listAtecoCodesCrypt.size() > 0)
                return listAtecoCodesCrypt.get(0).isVentilazioneIVA();
        } else
            for (AtecoItemObj item : listAtecoCodesCrypt) {
                if (item.getId() == atecoId)
                    return item.isVentilazioneIVA();
            }


        return false;
    }
}
