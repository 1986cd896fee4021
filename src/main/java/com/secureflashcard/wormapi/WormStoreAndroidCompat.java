package com.secureflashcard.wormapi;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A convenience class that wraps the different ways of initializing a WormStore
 * object depending on the device and android version.
 */
public class WormStoreAndroidCompat {

  private static final String WORMINFO_DAT = "TSE_INFO.DAT";
  private static final String WORMTRIGGER_DIRNAME = ".SwissbitWorm";
  private static final String APP_FILES_SUBFOLDER = ".swissbit.tse";

  /**
   * Create a wormstore object. Automatically finds the inserted card and
   * uses a hidden subfolder of the app's external files directories.
   * 
   * @param context
   *          - the android activity or service. Must be != null
   * @return - the created WormStore. This is never null.
   * 
   * @throws WormCardNeedsRemountException
   *           - if no inserted card is ready yet
   */
  public static WormStore createWormStore(Context context) {

    // This model gets a fixed card path. Writability is probed first, so a missing permission
    // shows up as a SecurityException carrying the manifest hints rather than failing later.
    if (Build.MODEL.equals("Verifone Carbon-10")) {
      String path = "/storage/sdcard1";

      ensureTseIsWritable(path, "Please make sure that your AndroidManifest.xml contains the following entries:\n" +
          "<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\" tools:remove=\"android:maxSdkVersion\" />\n" +
          "<uses-permission android:name=\"android.permission.WRITE_MEDIA_STORAGE\" />\n" +
          "\n" +
          "Also, please make sure that the apk is signed with the system vendor's signature key in order to be granted the WRITE_MEDIA_STORAGE permission at runtime.");

      return new WormStore(path);
    }

    // Below API 19 a card counts as found only if TSE_INFO.DAT sits at its root. The secondary
    // storage is tried before the primary.
    if (Build.VERSION.SDK_INT < 19) {
      String secondaryStorage = System.getenv("SECONDARY_STORAGE");
      if (secondaryStorage != null &&
          new File(secondaryStorage, WORMINFO_DAT).exists()) {
        return new WormStore(secondaryStorage);
      }

      String externalStorage = System.getenv("EXTERNAL_STORAGE");
      if (externalStorage != null &&
          new File(externalStorage, WORMINFO_DAT).exists()) {
        return new WormStore(externalStorage);
      }
    }

    File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);
    // The first external files directory that yields a store wins. Only when every one asks for a
    // remount does the method throw.
    for (File root : externalFilesDirs) {
      try {
        return createWormStore(context, root);
      }
      catch (WormCardNeedsRemountException e) {
        // try the next path
      }
    }

    throw new WormCardNeedsRemountException();
  }

  public static WormStore createWormStore(Context context, File root)
  {
    return doCreateWormStore(root.getAbsolutePath());
  }

  private static void ensureTseIsWritable(String root, String additionalInfoMessage)
  {
    File path = new File(root, WORMINFO_DAT);
    if(!path.exists()) {
      throw new IllegalStateException("Tried to access '" + path.getAbsolutePath() +
          "', but it does not exist!");
    }
    RandomAccessFile raf = null;
    try {
      raf = new RandomAccessFile(path, "rw");
      // Writes one zero byte at offset 0 as a write probe. An "rw" open that fails surfaces as
      // FileNotFoundException, which is reported as denied access.
      raf.seek(0);
      raf.write(new byte[1]);
    }
    catch (FileNotFoundException e) {
      throw new SecurityException("Write access to '" + path.getAbsolutePath() +
          "' denied: " + e.getMessage() + "\n" + additionalInfoMessage, e);
    }
    catch (IOException e) {
      throw new RuntimeException("Failed to write to '" + path.getAbsolutePath() +
          "': " + e.getMessage(), e);
    } finally {
      if(raf != null) {
        try {
          raf.close();
        } catch (IOException e) {

        }
      }
    }
  }

  private static WormStore doCreateWormStore(String root)
  {
    // The archive files live in a hidden subfolder
    File subdir = new File(root, APP_FILES_SUBFOLDER);
    if(!subdir.exists()) {
      if(!subdir.mkdirs()) {
        throw new RuntimeException("Failed to create subfolder in '" + root + "'");
      }
    }

    File trigger = new File(subdir, WORMTRIGGER_DIRNAME);
    // Pre-condition: the trigger path should not exist.
    // So if it does (what we assume to be outdated), remove it.
    trigger.delete();

    File infoFile = new File(subdir, WORMINFO_DAT);
    // With no info file, the trigger directory is created and the caller must remount before
    // retrying.
    if(!infoFile.exists()) {
      createTriggerDir(trigger, root);
      throw new WormCardNeedsRemountException();
    }
    // Any size other than 512 counts as stale. Every entry in the subfolder is deleted, but
    // non-empty directories stay, and the trigger is recreated.
    if(!tseInfoHasCorrectSize(subdir)) {
      // stale files...
      File[] existingFiles = subdir.listFiles();
      for(File f : existingFiles) {
        f.delete();
      }
      createTriggerDir(trigger, root);
      throw new WormCardNeedsRemountException();
    }

    ensureTseIsWritable(subdir.getAbsolutePath(),
        "Please ensure that you have write access to this file.");

    return new WormStore(subdir.getAbsolutePath());
  }

  private static void createTriggerDir(File trigger, String root) {
    // mkdirs returns false if the path already exists, so a trigger left over from the earlier
    // delete ends in this exception.
    if(!trigger.mkdirs()) {
      throw new RuntimeException("Could not initialize WormStore at '" +
          root + "'");
    }
  }

  private static boolean tseInfoHasCorrectSize(File subdir) {
    File tseInfo = new File(subdir, WORMINFO_DAT);
    // A missing file has length 0 and so also fails this check.
    return tseInfo.length() == 512;
  }
}
