package com.ralvivel.protocore.utility;

import com.google.gson.Gson;

public class NetworkUtilities {
    private static final Gson gson = new Gson();

    /**
     * The Gson that the SDK reads and writes its JSON with.
     */
    public static Gson getGson() {
        return gson;
    }
}
