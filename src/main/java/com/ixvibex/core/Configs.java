/*
 * Mutable global settings: fidelity_activated starts true and numero_decimali starts at 2.
 */
package com.ixvibex.core;

public class Configs {

    public static boolean fidelity_activated = true;
    public static int numero_decimali = 2;

}
