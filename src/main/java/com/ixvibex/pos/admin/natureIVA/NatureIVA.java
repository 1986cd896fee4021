/*
 * Loads a tab-separated list of VAT nature codes from the app assets once and answers lookups over
 * it. getInstance lazily builds one shared object, and its constructor does the load. Lookups
 * match the code column by prefix or exact value, or the v1.6 column by prefix. getLabels,
 * getCodeByLabelPosition and getPositionByCode scan the same filtered list in the same order, so a
 * label's index maps back to its code.
 */
package com.ixvibex.pos.admin.natureIVA;

import com.ixvibex.pos.PosApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NatureIVA {
	
	/**
	 * Column indexes into each stored row. Rows keep file columns 0, 1, 5 and 3 in that order, so
	 * NATURA_NOTA holds file column 5 and NATURA_V1_6 holds file column 3.
	 */
	final public static int NATURA_CODICE = 0;
	final public static int NATURA_DESCR = 1;
	final public static int NATURA_NOTA = 2;
	final public static int NATURA_V1_6 = 3;
	
	// static reference
	static NatureIVA instance;
	// natura list as String[]
	ArrayList<String[]> natures;
	
	public static String getSottonatura(String natura) {
		// Takes the first five characters, and throws StringIndexOutOfBoundsException for a
		// shorter string.
		return natura.substring(0, 5);
	}
	
	public String getNaturaPerFattura(String codiceNaturaCompleto) {
		// natura per xml fatture: se 5 caratteri è solo il codice primario,
		// se 7 distingue ad esempio N3.1 e N3.2
		if (codiceNaturaCompleto == null)
			return null;
		
		ArrayList<String[]> natures = getByKey(codiceNaturaCompleto);
		// The match is by prefix, so a key shared by several rows, or matching none, gives null;
		// only a key that matches exactly one row returns a value.
		if (natures.size() == 1) {
			return natures.get(0)[NATURA_V1_6];
		}
		return null;
	}
	
	public String getRiferimentoNormativoPerFattura(String codiceNaturaCompleto) {
		// natura per xml fatture: se 5 caratteri è solo il codice primario,
		// se 7 distingue ad esempio N3.1 e N3.2
		if (codiceNaturaCompleto == null)
			return null;
		
		ArrayList<String[]> natures = getByKey(codiceNaturaCompleto);
		if (natures.size() == 1) {
			return natures.get(0)[NATURA_DESCR];
		}
		return null;
	}
	
	public static NatureIVA getInstance() {
		if (instance == null)
			instance = new NatureIVA();
		return instance;
	}
	
	public Integer getNaturaBySottonatura(String natura) {
		for (String[] code : natures) {
			if (code[0].equals(natura))
				return Integer.parseInt(code[2].substring(1));
		}
		return null;
	}
	
	public ArrayList<String[]> getByKey(String key) {
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (String[] code : natures) {
			if (code[0].startsWith(key))
				result.add(code);
		}
		return result;
	}
	
	public ArrayList<String[]> getByKeyNaturaV1_6(String key) {
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (String[] code : natures) {
			if (code[NATURA_V1_6].startsWith(key))
				result.add(code);
		}
		return result;
	}
	
	public ArrayList<String> getLabels(int natura) {
		ArrayList<String> result = new ArrayList<String>();
		// Uses the prefix "N" + natura on the v1.6 column, so natura 3 picks rows whose v1.6 code
		// starts with "N3".
		for (String[] code : getByKeyNaturaV1_6("N" + natura)) {
			result.add(code[NATURA_CODICE] + " - " + code[NATURA_V1_6] + " - " + code[NATURA_DESCR] );
		}
		return result;
	}
	
	public String getCodeByLabelPosition(int natura, int pos) {
		int position = 0;
		for (String[] code : getByKeyNaturaV1_6("N" + natura)) {
			// pos is an index into the getLabels(natura) order; a position out of range gives
			// null.
			if (position == pos)
				return code[NATURA_CODICE];
			position++;
		}
		return null;
	}
	
	public int getPositionByCode(int natura, String code) {
		int position = 0;
		for (String[] codeArray : getByKeyNaturaV1_6("N" + natura)) {
			if (codeArray[NATURA_CODICE].equals(code)) {
				return position;
			}
			position++;
		}
		return 0; // if it's not found return the first
	}
	
    public NatureIVA() {
		BufferedReader reader = null;
		String line;

		try {
			// The list is created before the asset is opened, so lookups scan an empty list rather
			// than null if reading fails. IOExceptions are ignored, and the list keeps whatever
			// rows were read.
			natures = new ArrayList<String[]>();
			reader = new BufferedReader(new InputStreamReader(PosApplication.getInstance().getAssets().open("StandardAssosoftwareFE_Codifiche-105.csv")));

			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				// Skips rows with fewer than six tab-separated fields, the row with that first
				// field, and rows whose column 3 is "--".
				if (fields.length > 5) {
					if (fields[0].equals("N070101"))
						continue;
					if (fields[3].equals("--"))
						continue;
					String[] natura = { fields[0], fields[1], fields[5], fields[3] };
					natures.add(natura);
				}
			}

		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
