/*
 * Gson request body for uploading one JPEG image. It carries the store id, the image's relative
 * file name, its hash, and the image bytes as a base64 data URI. The constructor builds the data
 * URI by adding the JPEG prefix to the base64 text it is given, so getBase64Image returns the
 * prefixed form, not the raw base64.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImage {

    /**
     * The JSON key for the image data is "image", not the constant's name.
     */
    public static final String BASE64_IMAGE = "image";
    public static final String IMAGE_HASH = "image_hash";
    public static final String IMAGE_NAME = "image_name";
    public static final String STORE_ID = "store_id";

    @Expose
    @SerializedName(STORE_ID)
    private final long storeId;

    @Expose
    @SerializedName(IMAGE_NAME)
    private final String imageName;

    @Expose
    @SerializedName(IMAGE_HASH)
    private final String imageHash;

    @Expose
    @SerializedName(BASE64_IMAGE)
    private final String base64Image;

    /**
     * For example, base64 text "abc=" is stored as "data:image/jpeg;base64,abc=". The hash and
     * name are stored exactly as passed.
     */
    public UploadImage(long storeId, String jpegImageNameWithRelativePath, String imageMd5Hash, String base64NoWrapJpegImage) {
        this.storeId = storeId;
        this.imageName = jpegImageNameWithRelativePath;
        this.imageHash = imageMd5Hash;
        this.base64Image = "data:image/jpeg;base64," + base64NoWrapJpegImage;
    }

    public long getStoreId() {
        return storeId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageHash() {
        return imageHash;
    }

    /**
     * Returns the full data URI that was built in the constructor.
     */
    public String getBase64Image() {
        return base64Image;
    }
}
