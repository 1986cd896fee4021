/*
 * Stores one Serializable object per class in app-private storage, naming the file after the
 * class's canonical name. Save, read and remove for the same class therefore all address the same
 * file, and each save replaces the previous one.
 */
package com.ixvibex.pos.admin.push_notifications.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableManager {

    private final static String TAG = "SerializableManager";

    public static <T extends Serializable> void saveSerializable(Context context, Class<T> clazz, T objectToSave){
        // A null object is logged and skipped, which leaves any file already saved for this class
        // in place.
        if(objectToSave==null) {
            Log.e(TAG, "Could not save a null object!");
            return;
        }

        String filename = clazz.getCanonicalName();
        try {
            FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(objectToSave);
            oos.close();
            if(fos!=null)
                fos.close();
        } catch (IOException ex) {
            Log.e(TAG, "Could not save: " + ex.getLocalizedMessage());
        }
    }

    public static <T extends Serializable> T readSerializable(Context context, Class<T> clazz){
        T ret = null;

        String filename = clazz.getCanonicalName();
        try {
            FileInputStream fis = context.openFileInput(filename);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Unchecked cast: whatever object is stored under this class's file is assumed to be
            // of type T.
            ret = (T)ois.readObject();
            ois.close();
            fis.close();
        } catch (IOException | ClassNotFoundException ex) {

        }
        // Null when the file does not exist or cannot be read or deserialized, because those
        // exceptions are caught and ignored.
        return ret;
    }

    public static <T extends Serializable> void removeSerializable(Context context, Class<T> clazz){
        String filename = clazz.getCanonicalName();
        context.deleteFile(filename);
    }
}
