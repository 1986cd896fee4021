/*
 * Wraps a map of image MD5 hashes read from the md5_list key.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteImageHashes {
    @SerializedName(value = "md5_list")
    @Expose
    private HashMap<String, String> imageMd5Hashes;

    public RemoteImageHashes() {
    }

    public RemoteImageHashes(HashMap<String, String> imageMd5Hashes) {
        this.imageMd5Hashes = imageMd5Hashes;
    }

    /**
     * Copies the map's values into a new list in HashMap iteration order, dropping keys; a null
     * map throws NullPointerException.
     */
    public List<String> getImageMd5HashesList() {
        return new ArrayList<>(imageMd5Hashes.values());
    }
}
