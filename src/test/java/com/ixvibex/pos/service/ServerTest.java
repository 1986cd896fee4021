package com.ixvibex.pos.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.FileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The waiter server on TCP 8098, started as the POS service starts it, with the restaurant
 * vertical picked in the demo settings and no licence: a handheld asks for the file information
 * it checks before downloading (served to any device), and a handheld without a waiter licence
 * gets no answer to its commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class ServerTest {
    private Server server;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Registers an external storage directory with the shadowed environment; the first test
        // writes menu.txt under Utils.getSDPath.
        ShadowEnvironment.addExternalDir("emulated/0");
        app.initDBData(null);
        Static.loadConfigs(app);
        // The vertical preference is written before checkLicenses runs, and the second test relies
        // on the resulting status being DEMO.
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL, "_RES");
        VerticalsManager.getInstance().checkLicenses(null);
        server = new Server(app);
        server.startDaemon();
    }

    @After
    public void tearDown() {
        server.stopDaemon();
    }

    private static Socket send(String command) throws Exception {
        Socket s = null;
        // Retries a refused connection up to 50 times, 100 ms apart, about 5 seconds, so the test
        // tolerates a daemon that isn't listening yet.
        for (int i = 0; i < 50 && s == null; i++) {
            try {
                s = new Socket("127.0.0.1", 8098);
            } catch (java.net.ConnectException e) {
                Thread.sleep(100);
            }
        }
        // With a 15-second read timeout, a server that keeps the connection open without replying
        // makes the read throw SocketTimeoutException instead of hanging the test.
        s.setSoTimeout(15000);
        OutputStream o = s.getOutputStream();
        o.write((command + "\r\n").getBytes(StandardCharsets.UTF_8));
        o.flush();
        return s;
    }

    @Test
    public void aHandheldGetsTheInformationOfAFile() throws Exception {
        File dir = new File(Utils.getSDPath());
        dir.mkdirs();
        byte[] content = "menu del giorno".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream f = new FileOutputStream(new File(dir, "menu.txt"))) {
            f.write(content);
        }
        try (Socket s = send("GF /menu.txt")) {
            FileInfo info = (FileInfo) new ObjectInputStream(s.getInputStream()).readObject();
            assertTrue(info.exists);
            // The digest must equal the MD5 of the exact bytes written, so the server has to hash
            // the file's content.
            assertArrayEquals(MessageDigest.getInstance("MD5").digest(content), info.digest);
        }
        // A missing file is still answered, with a FileInfo whose exists is false rather than with
        // silence.
        try (Socket s = send("GF /none.txt")) {
            FileInfo info = (FileInfo) new ObjectInputStream(s.getInputStream()).readObject();
            assertFalse(info.exists);
        }
    }

    @Test
    public void aHandheldWithoutAWaiterLicenceIsNotAnswered() throws Exception {
        // Precondition for the check below: with the demo vertical and no licence, the status is
        // DEMO.
        assertEquals(VerticalsManager.DEMO, VerticalsManager.getInstance().getLicenseStatus());
        try (Socket s = send("GR 1&a1b2c3d4e5f60708")) {
            // read returning -1 means the server closed the stream without sending a single byte.
            assertEquals(-1, s.getInputStream().read());
        }
    }
}
