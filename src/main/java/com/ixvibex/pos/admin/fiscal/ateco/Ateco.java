package com.ixvibex.pos.admin.fiscal.ateco;

import com.ixvibex.pos.PosApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lazily created singleton holding the sections read from the bundled "ateco-2007.csv" asset;
 * getInstance is not synchronized, so concurrent first calls can each build and load one.
 */
public class Ateco {
	static Ateco instance;
	ArrayList<Sezione> items;
	
	public static Ateco getInstance() {
		if( instance == null)
			instance = new Ateco();
		return instance;
	}
	
	Ateco() {
		load();
	}
	
	private void load() {
		items = new ArrayList<Ateco.Sezione>();
		BufferedReader reader = null;
		Sezione current_sezione = null;
		
		try {
			// Tab-separated rows: a single uppercase letter in the first column starts a new
			// section, and a first column exactly 8 characters long adds an item to the most
			// recent section. Rows with one column are skipped.
			reader = new BufferedReader(new InputStreamReader(PosApplication.getInstance().getAssets().open("ateco-2007.csv")));
			String line;
			while((line = reader.readLine()) != null) {
				String[] row = line.split("\t");
				if(row.length > 1) {
					// An 8-character row that comes before any section row would meet a null
					// current_sezione and throw a NullPointerException, which the IOException
					// catch does not handle.
					if(row[0].matches("[A-Z]")) {
						current_sezione = new Sezione(row[0], row[1]);
						items.add(current_sezione);
					} else if(row[0].length() == 8)
						current_sezione.add(new AtecoItem(row[0], row[1]));
				}
			}
		}
		catch(IOException e) {}
		finally {
			// Read errors are swallowed, so a failed or partial read leaves items empty or
			// truncated rather than failing construction.
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {}
		}
	}
	/**
	 * Restituisce un array formato da 
	 * [0] "--"
	 * [1] "SEZIONE1 | DESCRIZIONE SEZIONE" 
	 * [2] "SEZIONE2 | DESCRIZIONE SEZIONE" 
	 * ...
	 * La posizione degli indici relativi alle sezioni coincide quindi con quella di items
	 */
	public String[] getAtecoLabels() {
		ArrayList<String> l = new ArrayList<String>();
		l.add("--");
		for(Sezione s : items) 
			l.add(s.codice + " | " + s.descrizione);
		// Label index i maps to items index i-1 because of the leading "--" entry;
		// getSezioneByLabelPosition relies on this offset.
		String[] r = new String[l.size()];
		return l.toArray(r);
	}
	
	public Sezione getSezioneByCodice(String codice) {
		for(Sezione s : items) {
			if(s.codice.equals(codice))
				return s;
		}
		return null;
	}
	
	/**
	 * No bounds check: an out-of-range position throws IndexOutOfBoundsException.
	 */
	public Sezione getSezioneByPosition(int position) {
		return items.get(position);
	}
	
	/**
	 * La posizione 0 corrisponde a "--" e restituisce null
	 */
	public Sezione getSezioneByLabelPosition(int position) {
		// Position 0 is the "--" placeholder; any other position is shifted down by one to skip
		// it.
		if(position == 0)
			return null;
		else
			return items.get(position -1);
	}
	
	public AtecoItem getAtecoItemByCodice(String codice) {
		for(Sezione s : items) 
			for(AtecoItem i : s.items)
				if(i.codice.equals(codice))
					return i;
		return null;
	}
	
	/**
	 * Restituisce la stringa nel formato "29.20.01", se il valore fornito nel parametro è una stringa valida.
	 * Altrimenti, in caso di mismatch, restituisce null 
	 */
	public static String getDottedNotation(String raw) {
		// The character class also accepts an apostrophe; together with the length check, "292001"
		// becomes "29.20.01". A null raw throws.
		if(!raw.matches("['0-9]+"))
			return null;
		if(raw.length() != 6)
			return null;
		return raw.substring(0,2) + "." + raw.substring(2,4) + "." + raw.substring(4,6); 
	}

	/**
	 * Restituisce la stringa piana (es. "292001") dalla notazione puntata, null se non valida
	 */
	public static String getPlaneNotation (String dottedNotation) {
		// Only the exact NN.NN.NN form passes; "29.20.01" yields "292001".
		if(!dottedNotation.matches("[0-9]{2}\\.[0-9]{2}\\.[0-9]{2}"))
			return null;
		return dottedNotation.substring(0,2) + dottedNotation.substring(3,5) + dottedNotation.substring(6,8); 
	}
	
	/**
	 * Restituisce una stringa multiriga del tipo:
	 * 12.13.45
	 * Descrizione della sezione
	 * Descrizione dell'ateco
	 * @return null se il codice non è valido (pattern o corrispondenza)
	 */
	public String getAtecoDescriptor(String codice) {
		for(Sezione s : items) {
			// Matches codice exactly against stored item codes, so the caller must pass the same
			// notation stored in the CSV.
			AtecoItem item = s.getAtecoItemByCode(codice);
			if(item != null) {
				return item.codice + "\n" + s.descrizione + "\n" + item.descrizione;
			}
		}
		return null;
	}

	/**
	 * Inner (non-static) class, so every instance is tied to an Ateco instance.
	 */
	public class Sezione {
		String codice;
		String descrizione;
		
		ArrayList<AtecoItem> items;
		
		public Sezione(String codice, String descrizione) {
			this.codice = codice;
			this.descrizione = descrizione;
			items = new ArrayList<Ateco.AtecoItem>();
		}
		
		public void add(AtecoItem i) {
			items.add(i);
		}
		
		public String[] getLabels() {
			ArrayList<String> l = new ArrayList<String>();
			l.add("--");
			for(AtecoItem ai : items) 
				l.add(ai.getLabel());
			String[] r = new String[l.size()];
			return l.toArray(r);
		}
		
		public AtecoItem getAtecoItemByPosition(int position) {
			return items.get(position);
		}
		
		/**
		 * Same "--" offset as getLabels: position 0 returns null, position n returns item n-1.
		 */
		public AtecoItem getAtecoItemByLabelPosition(int position) {
			if(position == 0)
				return null;
			else
				return items.get(position -1);
		}		
		
		public AtecoItem getAtecoItemByCode(String code) {
			for(AtecoItem i : items)
				if(i.codice.equals(code))
					return i;
			return null;
		}
	}
	
	public class AtecoItem {
		String codice;
		String descrizione;
		
		public AtecoItem(String codice, String descrizione) {
			this.codice = codice;
			this.descrizione = descrizione;
		}
		
		public String getLabel() {
			return codice + " | " + descrizione;
		}

	}
}
