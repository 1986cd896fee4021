package com.ixvibex.pos.skidata;

import java.util.Map;

public class RNDHelper {

    /**
     * The first key mapped to value (compared with equals), or null if none is.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue()))
                return entry.getKey();
        }
        return null;
    }
}
