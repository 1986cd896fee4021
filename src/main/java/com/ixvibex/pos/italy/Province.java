/*
 * Loads the province list from the province.json asset once, on the first getInstance() call, and
 * looks provinces up by their getSigla_automobilistica() value.
 */
package com.ixvibex.pos.italy;

import com.ixvibex.electronic_invoice.Provincia;
import com.ixvibex.pos.PosApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public class Province {
    Provincia[] province;
    static Province instance = null;

    public static Province getInstance() {
        if (instance == null)
            instance = new Province();
        return instance;
    }

    Province() {
        Gson gson = new Gson();
        try {
            InputStream inputStream = PosApplication.getInstance().getResources().getAssets().open("province.json");
            StringBuilder json = new StringBuilder();
            int ch;
            // Each byte read is appended as one char.
            while((ch = inputStream.read()) != -1)
                json.append((char) ch);

            province = gson.fromJson(json.toString(), Provincia[].class);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first match, or null when nothing matches.
     */
    public Provincia get(String provinceCode) {
        for (Provincia p : province)
            if (p.getSigla_automobilistica().equals(provinceCode))
                return p;
        return null;
    }

}
