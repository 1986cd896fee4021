/*
 * Describes what one key does: its id, a view resource name, a function name, an icon and a
 * selection flag, and turns the stored resource names into Android resource ids at run time.
 */
package com.ixvibex.pos.admin.configs.keys;

import android.content.Context;

public class KeyFunction {
    public int keyId;
    public String keyResName;

    public String functionName;
    public int iconResId;
    public String iconResName;
    public Boolean isSelected;

    public KeyFunction() {
        keyId = 0;
        keyResName = null;
        functionName = null;
        iconResId = 0;
        iconResName = null;
        isSelected = false;
    }

    /**
     * iconResId is not set here and stays 0; callers can resolve it from iconResName with
     * getIconResId.
     */
    public KeyFunction(int keyId, String keyResName, String functionName, String iconResName, boolean isSelected) {
        this.keyId = keyId;
        this.keyResName = keyResName;
        this.functionName = functionName;
        this.iconResName = iconResName;
        this.isSelected = isSelected;
    }

    /**
     * Looks up a drawable in this app's package by name through Resources.getIdentifier; a null or
     * empty name, or a name with no match, gives 0.
     */
    public int getIconResId(Context context, String resourceName) {
        if(resourceName != null && resourceName.length() != 0)
            return context.getResources().getIdentifier(resourceName, "drawable",
                                        context.getPackageName());
        return 0;
    }

    public int getIconResId(Context context) {
        if(iconResName != null && iconResName.length() != 0)
            return context.getResources().getIdentifier(iconResName, "drawable",
                    context.getPackageName());
        return 0;
    }

    /**
     * Same lookup for the key's view, in the id resource type instead of drawable.
     */
    public int getKeyResId(Context context) {
        if(keyResName != null && keyResName.length() != 0)
            return context.getResources().getIdentifier(keyResName, "id",
                    context.getPackageName());
        return 0;
    }

    public boolean getIsSelected() {
        return isSelected.booleanValue();
    }
}
