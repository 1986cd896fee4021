/*
 * Lazily created singleton that parses the province.json asset into a Provincia array with Gson
 * and looks entries up by sigla_automobilistica.
 */
package com.ixvibex.electronic_invoice;

import com.ixvibex.pos.PosApplication;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public class Province {

    Provincia [] province;

    static Province instance;

    public static Province getInstance() {

        if (instance == null)
            instance = new Province();

        return instance;
    }

    Province() {
        Gson gson = new Gson();
        try {
            InputStream is = PosApplication.getInstance().getResources().getAssets().open("province.json");
            int size;
            StringBuilder buffer = new StringBuilder();

            // Each byte read becomes one char, so the text is decoded at one byte per character.
            while ((size = is.read()) != -1) {
                buffer.append((char) size);
            }

            province = gson.fromJson(buffer.toString(), Provincia[].class);

        } catch (IOException e) {
            // On a read failure the error is printed and province stays null.
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first entry whose code equals the argument, or null when none
     * matches.
     */
    public Provincia get(String siglaAutomobilistica) {

        for (Provincia provincia: province)
            if (provincia.getSigla_automobilistica().equals(siglaAutomobilistica)) {
                return provincia;
            }

        return null;
    }
}
