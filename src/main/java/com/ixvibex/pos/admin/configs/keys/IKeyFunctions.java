/*
 * Contract for a keypad function set: build, fill, read and update its slot array, and save or
 * load it by an integer id.
 */
package com.ixvibex.pos.admin.configs.keys;

public interface IKeyFunctions {

    void regenerateMapping();

    // to manage the list of available functions
    void loadAvailableFunctions();
    void fillWithVoidFunctions();

    KeyFunction[] getFunctions();

    KeyFunction getFunction(int i);

    void clear();

    void updateParameters(int f_position, KeyFunction selectedFunction);

    void fromJson(Integer _id);

    void toJson(Integer _id);

}
