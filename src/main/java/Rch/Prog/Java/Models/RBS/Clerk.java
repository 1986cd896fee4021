/*
 * Plain data holder pairing a clerk's index with its name.
 */
package Rch.Prog.Java.Models.RBS;

public class Clerk {
    public int index;
    public String name;
}
