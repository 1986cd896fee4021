/*
 * Root of the programming model: scalar settings plus one info message and lists of rates, clerks,
 * departments and tenders.
 */
package Rch.Prog.Java.Models.RBS;

import java.util.ArrayList;

public class Prog {
    public String ecr_version;
    public int prg_version;
    public int printer_offset;
    public boolean vat_ventilation;
    public int lcd_backlight_timeout;
    public int drawer_pulse;
    public int graphic_logo;
    public int graphic_foot;
    public InfoMsg info_msg;
    /**
     * No constructor creates these lists, so they stay null until assigned.
     */
    public ArrayList<RatePrgObject> rate_prg_object;
    public ArrayList<Clerk> clerk;
    public ArrayList<Department> department;
    public ArrayList<Tender> tender;
}
