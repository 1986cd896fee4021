/*
 * Loads a tab-separated asset file once into an in-memory two-level list of sections and the coded
 * items under each, and answers lookups by code, by list index or by spinner label index.
 * getInstance builds the single shared instance on first use, and its constructor parses the
 * asset. The label arrays put a "--" placeholder at index 0, so the ByLabelPosition methods
 * subtract one to reach the matching list entry. The static helpers convert between six-digit
 * plain codes and their dotted form without touching the loaded data.
 */
package com.ixvibex.pos.admin.fiscal.ateco;

import com.ixvibex.pos.PosApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AtecoCsvDataSource {
    
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    static AtecoCsvDataSource instance;
    
    /**
     * Sections in file order; index i here is label index i+1 in getAtecoLabels.
     */
    ArrayList<Sezione> items;
    
    /**
     * The first call also pays for parsing the whole asset, because the constructor calls load.
     */
    public static AtecoCsvDataSource getInstance() {
        if(instance == null) {
            instance = new AtecoCsvDataSource();
        }
        return instance;
    }
    
    AtecoCsvDataSource() {
        load();
    }
    
    private void load() {
        items = new ArrayList<Sezione>();
        Sezione sezione = null;
        String line;
        
        //loading data from csv file in asset
        BufferedReader br = null;
        try {
            // Each line is split on tabs, and lines with fewer than two columns are skipped.
            br = new BufferedReader(new InputStreamReader(PosApplication.getInstance().getAssets().open("ateco-2007.csv")));
            while((line = br.readLine()) != null) {
                String[] values = line.split("\t");
                if(values.length>1) {
                    // A first column that is exactly one uppercase letter opens a new section that
                    // collects the item lines after it.
                    if(values[0].matches("[A-Z]")) {
                        sezione = new Sezione(values[0], values[1]);
                        items.add(sezione);
                    } else if(values[0].length()==8) {
                        // The item goes into the most recently opened section, so file order
                        // determines which section owns it.
                        sezione.add(new AtecoItem(values[0], values[1]));
                    } 
                }
            }
        } catch(IOException e) {
            
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                }
            }
        }
        
    }
    
    /**
     * Example: with sections A and B, the result is ["--", "A | descA", "B | descB"], and label
     * index 2 maps to items[1].
     */
    public String[] getAtecoLabels() {
        ArrayList<String> atecoLabels = new ArrayList<>();
        atecoLabels.add("--");
        for(Sezione s : items) {
            atecoLabels.add(s.codice+" | "+ s.descrizione);
        }
        
        String[] arrayRet = new String[atecoLabels.size()];
        return atecoLabels.toArray(arrayRet);
    }

    /**
     * Linear scan that returns the first section whose code is equal, or null when none matches.
     */
    public Sezione getSezioneByCodice(String sezioneCodice) {
        for(Sezione s : items) {
            if(s.codice.equals(sezioneCodice)) {
                return s;
            }
        }
        return null;
    }
    
    /**
     * Uses the raw list index with no placeholder offset; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public Sezione getSezioneByPosition(int pos) {
        return items.get(pos);
    }

    /**
     * Index 0 is the "--" placeholder and yields null, while index 1 maps to the first section.
     */
    public Sezione getSezioneByLabelPosition(int pos) {
        if(pos==0)
            return null;
        return items.get(pos-1);
    }

    /**
     * Scans the sections in order and returns the first item with an equal code, or null.
     */
    public AtecoItem getAtecoItemByCodice(String atecoItemCodice) {
        for(Sezione s : items) {
            for(AtecoItem i : s.items) {
                if(i.codice.equals(atecoItemCodice)) {
                    return i;
                }
            }
        }
        return null;
    }
    
    /**
     * Example: "620100" becomes "62.01.00"; any input that is not exactly six characters returns
     * null.
     */
    public static String getDottedNotation(String planeNotation ) {
        if(!planeNotation.matches("['0-9]+"))
            return null;
        if(planeNotation.length()!=6)
            return null;
        
        return planeNotation.substring(0, 2) + "." + planeNotation.substring(2, 4) + "." + planeNotation.substring(4, 6);
    }
    
    /**
     * Example: "62.01.00" becomes "620100"; anything that is not the exact NN.NN.NN form returns
     * null.
     */
    public static String getPlaneNotation( String dottedNotation ) {
        if(!dottedNotation.matches("[0-9]{2}\\.[0-9]{2}\\.[0-9]{2}"))
            return null;
        
        return dottedNotation.substring(0, 2) + dottedNotation.substring(3, 5) + dottedNotation.substring(6, 8);
    }

    /**
     * Builds three newline-separated lines: the item code, the owning section description and the
     * item description. Returns null when no section holds the code.
     */
    public String getAtecoDescriptor(String atecoCode) {
        for(Sezione s : items) {
            AtecoItem item = s.getAtecoItemByCode(atecoCode);
            if(item!=null) {
                return item.codice + "\n" + s.descrizione + "\n" + item.descrizione;
            }
        }
        return null;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing data source, the way load
     * creates them.
     */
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
    
    public class Sezione {
        String codice;
        String descrizione;
        
        ArrayList<AtecoItem> items;
        
        public Sezione(String codice, String descrizione) {
            this.codice = codice;
            this.descrizione = descrizione;
            items = new ArrayList<AtecoItem>();
        }
        
        public void add(AtecoItem item) {
            items.add(item);
        }
        
        /**
         * Uses the same "--" placeholder at index 0 as getAtecoLabels, so pair it with
         * getAtecoItemByLabelPosition.
         */
        public String[] getLabels() {
            ArrayList<String> atecoItemLabels = new ArrayList<>();
            atecoItemLabels.add("--");
            for(AtecoItem item : items) {
                atecoItemLabels.add(item.getLabel());
            }
            
            String[] arrayRet = new String[atecoItemLabels.size()];
            return atecoItemLabels.toArray(arrayRet);
        }

        public AtecoItem getAtecoItemByPosition(int pos) {
            return items.get(pos);
        }

        /**
         * Index 0 is the placeholder and yields null; index n maps to items[n-1].
         */
        public AtecoItem getAtecoItemByLabelPosition(int pos) {
            if(pos==0)
                return null;
            return items.get(pos-1);
        }
        
        public AtecoItem getAtecoItemByCode(String atecoItemCode) {
            for(AtecoItem i : items) {
                if(i.codice.equals(atecoItemCode)) {
                    return i;
                }
            }
            return null;
        }
    }
}
