/*
 * Loads VAT nature codes from a tab-separated asset into memory as a lazily created singleton and
 * looks them up by prefix. Each stored row is a four-element array indexed by the NATURA_*
 * constants. getLabels, getCodeByLabelPosition and getPositionByCode all filter the same list in
 * the same order. Because of this, a label's index maps back to its code and a code maps back to
 * its index.
 */
package com.ixvibex.pos.italy.natureIVA;

import com.ixvibex.pos.PosApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NatureIVA {

    public static final int NATURA_CODICE = 0;
    public static final int NATURA_DESCR = 1;
    public static final int NATURA_NOTA = 2;
    public static final int NATURA_V1_6 = 3;


    /**
     * Rows kept from the asset, in file order; filled only by the constructor.
     */
    ArrayList<String[]> natures;

    static NatureIVA instance;

    /**
     * Returns the first five characters; throws StringIndexOutOfBoundsException for shorter input.
     */
    public static String getSottonatura(String natura){
        return natura.substring(0, 5);
    }

    /**
     * Matches by code prefix through getByKey and returns the V1_6 column only when exactly one
     * row matches; with zero or several matches it returns null.
     */
    public String getNaturaPerFattura(String code) {

        if (code == null){
            return null;
        }

        ArrayList<String[]> naturesByKey = getByKey(code);

        if (naturesByKey.size()== 1){
            // Ho trovato esattamente una natura quindi la restituisco.
            return naturesByKey.get(0)[NatureIVA.NATURA_V1_6];
        }else{
            // XXX  Nel caso ce ne siano più di una bisogna capire qual è quella giusta
            return null;
        }
    }

    /**
     * Same prefix lookup as getNaturaPerFattura, but it returns the description column for a
     * single match and null otherwise.
     */
    public String getRiferimentoNormativoPerFattura(String code) {
        if (code == null){
            return null;
        }

        ArrayList<String[]> naturesByKey = getByKey(code);

        if (naturesByKey.size()== 1){
            // Ho trovato esattamente una natura quindi la restituisco.
            return naturesByKey.get(0)[NatureIVA.NATURA_DESCR];
        }else{
            // XXX  Nel caso ce ne siano più di una bisogna capire qual è quella giusta
            return null;
        }
    }

    /**
     * Creates the instance on the first call, which reads the asset; later calls reuse it.
     */
    public static NatureIVA getInstance() {
        if (instance == null){
            instance = new NatureIVA();
        }
        return instance;
    }

    /**
     * Each line is split on tabs. Lines whose fourth column is "--" are skipped. Any other line
     * must have at least six columns. The first space-separated token of the fourth column becomes
     * the V1_6 value, so "X Y" stores "X".
     */
    public NatureIVA(){
        BufferedReader br=null;

        try {
            natures = new ArrayList<>();

            br = new BufferedReader(
                    new InputStreamReader(
                            PosApplication.getInstance().getAssets().open("StandardAssosoftwareFE_Codifiche-105.csv")));

            String linea = null;
            while ((linea = br.readLine())!= null) {
                String[] columns = linea.split("\t");
                // check Natura-Sottonatura
                String[] split = columns[3].split(" ");
                if (!columns[3].equals("--")) {
                    String[] value = new String[4];
                    value[NATURA_CODICE] = columns[0];
                    value[NATURA_DESCR] = columns[1];
                    value[NATURA_NOTA] = columns[5];
                    value[NATURA_V1_6] = split[0];
                    natures.add(value);
                }
            }

        } catch (IOException e) {
            // keep whatever was loaded before the read failed
        }finally {
            try {
                if (br != null){
                    br.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Prefix match on the code column, so an empty key returns every row and a short key can
     * return several.
     */
    public ArrayList<String[]> getByKey(String key) {

        ArrayList<String[]> values = new ArrayList<>();
        for (String[] natura : natures) {
            if (natura[NATURA_CODICE].startsWith(key)){
                values.add(natura);
            }
        }
        return values;
    }

    public ArrayList<String[]> getByKeyNaturaV1_6(String key) {

        ArrayList<String[]> values = new ArrayList<>();
        for (String[] natura : natures) {
            if (natura[NATURA_V1_6].startsWith(key)){
                values.add(natura);
            }
        }
        return values;
    }

    /**
     * Filters by "N" plus the number, so 2 gives prefix "N2", and builds "code - V1_6 -
     * description" labels in list order.
     */
    public ArrayList<String> getLabels(int natura) {

        ArrayList<String> labels = new ArrayList<>();

        ArrayList<String[]> byKeyNatura = getByKeyNaturaV1_6("N" + natura);
        for (String[] codiceNatura : byKeyNatura) {
            labels.add(codiceNatura[NATURA_CODICE] + " - " +codiceNatura[NATURA_V1_6]+ " - " +codiceNatura[NATURA_DESCR]);
        }
        return labels;
    }

    /**
     * Walks the same filtered list as getLabels; returns null when the position is past its end.
     */
    public String getCodeByLabelPosition(int natura, int position) {
        int i = 0;
        ArrayList<String[]> byKeyNatura = getByKeyNaturaV1_6("N" + natura);
        for (String[] codiceNatura : byKeyNatura) {
            if (i == position){
                // Questo è il valore cercato
                return codiceNatura[NATURA_CODICE];
            }
            i++;
        }
        return null;
    }

    /**
     * Returns 0 when the code is not found, which is also the index of the first label.
     */
    public int getPositionByCode(int natura, String code) {
        int i = 0;
        ArrayList<String[]> byKeyNatura = getByKeyNaturaV1_6("N" + natura);
        for (String[] codiceNatura : byKeyNatura) {
            if (codiceNatura[NATURA_CODICE].equals(code)){
                // Questa è la posizione cercata
                return i;
            }
            i++;
        }
        return 0;
    }
}
