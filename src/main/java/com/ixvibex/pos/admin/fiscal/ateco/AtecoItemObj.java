/*
 * Holds a record id, a plain (undotted) code and a boolean flag named ventilazioneIVA, which is
 * the only field with a setter.
 */
package com.ixvibex.pos.admin.fiscal.ateco;

public class AtecoItemObj {
    private int id = -1;
    private String atecoCode = "";
    private boolean ventilazioneIVA;
    
    public AtecoItemObj(int id, String atecoCode, boolean ventilazioneIVA) {
        this.id = id;
        this.atecoCode = atecoCode;
        this.ventilazioneIVA = ventilazioneIVA;
    }

    public int getId() {
        return id;
    }
    
    public void setVentilazioneIVA(boolean value) {
        this.ventilazioneIVA = value;
    }
    
    public boolean isVentilazioneIVA() {
        return ventilazioneIVA;
    }
    
    public String getAtecoCode() {
        return atecoCode;    
    }
    
    /**
     * Accepts only exactly six decimal digits, for example "620100"; null and the dotted
     * "62.01.00" fail, so convert with getPlaneNotation first.
     */
    public static boolean isAtecoCodeValid(String text) {
        return text != null && text.matches("[0-9]+") && text.length() == 6;
    }
    
    
}
