/*
 * Installs one APK file through a PackageInstaller session and sends the outcome to
 * AfterInstallActivity. startInstallation creates and opens a full-install session and streams the
 * file into it through addApkToInstallSession. It then commits with a PendingIntent whose action
 * is the app package name plus PACKAGE_INSTALLED_ACTION, and closes the session. An IOException is
 * wrapped and rethrown. A RuntimeException abandons an already opened session before it is
 * rethrown, and other exceptions are only printed.
 */
package com.ixvibex.pos;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Simple install for session based install
 */
public class Install {

    /**
     * Suffix only; startInstallation puts the application package name in front of it to form the
     * status intent's action.
     */
    public static final String PACKAGE_INSTALLED_ACTION =
            ".content.SESSION_API_PACKAGE_INSTALLED";

    Context context;

    public Install(Context context) {
        this.context = context;
    }

    /**
     * Starts an installation sessions with one apk file to install
     */
    public void startInstallation(File file) {

        // Declared outside the try so the RuntimeException handler can abandon it; it is still
        // null if the failure comes before openSession.
        PackageInstaller.Session session = null;
        try {
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            int sessionId = packageInstaller.createSession(params);
            session = packageInstaller.openSession(sessionId);

            addApkToInstallSession(file.getAbsolutePath(), session);

            // Create an install status receiver.
            Intent intent = new Intent(context, AfterInstallActivity.class);
            intent.setAction(context.getApplicationContext().getPackageName()
                    + PACKAGE_INSTALLED_ACTION);
            // FLAG_MUTABLE lets the installer add its status extras to this intent when it starts
            // AfterInstallActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_MUTABLE);
            IntentSender statusReceiver = pendingIntent.getIntentSender();

            // Commit the session (this actually installs it.)
            session.commit(statusReceiver);
            session.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Couldn't install package", e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (session != null) {
                session.abandon();
            }
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds an apk to the installation session. Assumes that the session is
     * already opened.
     */
    private void addApkToInstallSession(String assetName,
                                        PackageInstaller.Session session) throws IOException {
        try {
            // Opens one entry named package, written from offset 0, where a length of -1 means the
            // size is not known ahead.
            OutputStream packageInSession = session.openWrite(
                    "package", 0, -1);
            FileInputStream is = new FileInputStream(assetName);
            byte[] buffer = new byte[16384];
            int n;
            // Copies in 16 KiB chunks until read returns -1 at end of file.
            while ((n = is.read(buffer)) >= 0) {
                packageInSession.write(buffer, 0, n);
            }

            // Close the session
            is.close();
            packageInSession.close();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

}
