/*
 * Holds a timeout and two text lines for one info message.
 */
package Rch.Prog.Java.Models.RBS;

public class InfoMsg {
    public int time_out;
    public String court_msg_line1;
    public String court_msg_line2;
}
