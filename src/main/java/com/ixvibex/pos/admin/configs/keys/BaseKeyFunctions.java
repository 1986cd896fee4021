/*
 * Holds a fixed-size array of KeyFunction slots for a paged keypad, sized by pages and buttons per
 * page, and implements the array handling of IKeyFunctions; mapping, loading and JSON persistence
 * are left to subclasses.
 */
package com.ixvibex.pos.admin.configs.keys;

import android.content.Context;

public abstract class BaseKeyFunctions implements IKeyFunctions {

    private int numberOfBtn = 9;
    private int numberOfPage = 2;
    private int NUM_KEYS = numberOfBtn * numberOfPage;

    Context context;
    KeyFunction[] functions;

    public BaseKeyFunctions(Context context) {
        this.context = context;
    }

    public BaseKeyFunctions(Context context, int numberOfPage, int numberOfBtn) {
        this.context = context;
        this.numberOfPage = numberOfPage;
        this.numberOfBtn = numberOfBtn;
    }

    public int getNumberOfKeys() {
        return NUM_KEYS;
    }

    public KeyFunction[] getFunctions() {
        return functions;
    }

    public KeyFunction getFunction(int i) { return functions[i]; }

    /**
     * Every slot of the new array is null, so slots must be filled before updateParameters or
     * getFunction is used on them.
     */
    public void clear() {
        functions = new KeyFunction[NUM_KEYS];
    }

    /**
     * Requires functions to be allocated and the slot at f_position to be non-null; copies ids,
     * names and icon data into the existing object but leaves its isSelected flag as it was.
     */
    public void updateParameters(int f_position, KeyFunction selectedFunction) {
        functions[f_position].keyId = selectedFunction.keyId;
        functions[f_position].keyResName = selectedFunction.keyResName;
        functions[f_position].iconResId = selectedFunction.iconResId;
        functions[f_position].iconResName = selectedFunction.iconResName;
        functions[f_position].functionName = selectedFunction.functionName;
    }
}
