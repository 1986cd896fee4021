package com.ixvibex.pos.fiscal.italy.obj;

import java.util.HashMap;

/**
 * Classe usata per contenere xml spezzettato in parti generiche.
 * [Passi] Metto l'xml interessato nel costruttore di questa classe [e questa dovrebbe fare lo split
 * ed identificare il numero di parti generate] e quindi via getter è possibile accedere ai vari campi
 */
public class XmlSplitObj {
    // numero di bytes che possono contenere in ogni 'pacchetto' di pezzettini.
    private static final int BytesPerPack = 2000;

    private String xml = "";
    private int numSplits = 0;
    /**
     * Chiave: numero progressivo degli splits, valore: la stringa inclusa nello split
     */
    private HashMap<Integer, String> mapXmlSplits = new HashMap<>();

    public XmlSplitObj(String xml) {
        this.xml = xml;
        // The count always adds one more part. With a length of 4000 this gives 3 splits, and the
        // last one is the empty string, because the loop still runs for it.
        this.numSplits = (xml.length() / BytesPerPack) + 1;

        for (int i = 0; i <= this.numSplits - 1; i++) {
            // This is the exclusive end index for split i. For example, split 1 covers characters
            // 2000 to 4000.
            int numStrToGet = BytesPerPack * (i + 1);

            // se è il l'ultim split significa che verrà restituito una stringa più lunga del necessario: in questo
            // caso corcoscrivo la stringa xml del numero dei byte rimanenti
            if (i == this.numSplits - 1) {
                // The last split is cut at the real length, so substring never runs past the end.
                // For example, with a length of 4500, split 2 covers 4000 to 4500.
                numStrToGet = xml.length();
            }
            // Lengths are counted in Java chars, not encoded bytes, even though the constant talks
            // about bytes.
            String splittedPart = xml.substring(i * BytesPerPack, numStrToGet);

            mapXmlSplits.put(i, splittedPart);
        }
    }

    public String getXml() {
        return xml;
    }

    public int getNumSplits() {
        return numSplits;
    }

    /**
     * Utilizzo per ottenere l'xml corrispondende allo split [split] dell'xml totale
     */
    public String getXmlForSplit(int split) {
        // Returns null for an index outside 0 to numSplits-1.
        return mapXmlSplits.get(split);
    }

    /**
     * calcola a partire da un valore in bytes all'indice dello split richiesto (es [9,8], [5, 4] etc)
     */
    public static int getSplitNumFromBytes(byte byte1, byte byte2) {
        // considera numeri tipo 0x59 (89) o 0x78
        return fromByteStringToInt(new String(new byte[]{byte1})) * 16 + fromByteStringToInt(new String(new byte[]{byte2}));
    }

    /**
     * Converto il valore della stringa riferita ad un singolo byte (es [9], [a], [f]) in un intero.
     * In particolare, converto i valori da 'a' a 'f' relativi agli interi da 10 a 15.
     * I restanti simboli sono gestiti normalmente
     */
    private static int fromByteStringToInt(String val) {
        int num = 0;
        switch (val) {
            case "a":
                num = 10;
                break;
            case "b":
                num = 11;
                break;
            case "c":
                num = 12;
                break;
            case "d":
                num = 13;
                break;
            case "e":
                num = 14;
                break;
            case "f":
                num = 15;
                break;
            default:
                // Only lowercase a to f are mapped. Any other non-digit, including uppercase,
                // makes Integer.valueOf throw a NumberFormatException.
                num = Integer.valueOf(val);
        }

        return num;
    }
}
