/*
 * Starts an Apache MINA SSHD SFTP server on a free local port, serving a temporary directory that
 * holds IN/HRIS_TO_SODEXO.csv and IN/NFC_TO_SODEXO.csv. It then stores the server's host, port and
 * login in the SFTPConnection settings. The tests call SodexoBadgesRetriever.getBadges directly
 * and check its returned message, the row count of canteen_badge_associations and lookups through
 * BadgeAssociationsUtils.findMealRecipientIDByNFC. The server is stopped in tearDown.
 */
package com.ixvibex.pos.sodexo.badge_load.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.provider.Settings;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.sodexo.SFTPConnection;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.BadgeAssociationsUtils;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;

/**
 * Sodexo canteen badges: the badge and NFC files are fetched from the SFTP server of the
 * Sodexo settings (Apache MINA SSHD on this machine), the active badges are stored with their NFC
 * tags and a canteen badge read at the till finds its employee; a refused login leaves the stored
 * badges as they were.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class SodexoBadgesRetrieverTest {
    private PosApplication app;
    private SshServer sftp;

    @Before
    public void setUp() throws Exception {
        app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ShadowEnvironment.addExternalDir("emulated/0");
        app.initDBData(null);
        Static.loadConfigs(app);

        Path home = Files.createTempDirectory("sodexo");
        Files.createDirectories(home.resolve("IN"));
        // Three badge rows, but the third has Badge_STATUS S, and the tests expect two stored
        // badges: only the rows with status A are loaded.
        Files.write(home.resolve("IN/HRIS_TO_SODEXO.csv"), ("Employee_ID;First_Name;Last_Name;Employee_STATUS;Badge_ID;Badge Type;Badge_STATUS;Company_CD;Cost_Center\n"
                + "E100;Anna;Rossi;A;B0001;BRE;A;C01;CC10\n"
                + "E200;Luca;Bianchi;A;B0002;MOL;A;C01;CC20\n"
                + "E300;Sara;Verdi;A;B0003;BRE;S;C01;CC10\n").getBytes(StandardCharsets.UTF_8));
        // Only B0001 and B0002 get tags. The tags carry leading zeros, yet the lookups below use
        // "4A1B2C3" and "4D4E5F6", so they are expected to be stored or matched without those
        // zeros.
        Files.write(home.resolve("IN/NFC_TO_SODEXO.csv"), ("Badge_ID;Esadecimale\n"
                + "B0001;00000000000004A1B2C3\n"
                + "B0002;00000000000004D4E5F6\n").getBytes(StandardCharsets.UTF_8));

        // A fresh P-256 EC key pair serves as the server's host key on each run.
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("127.0.0.1");
        sftp.setPort(0);
        sftp.setKeyPairProvider(KeyPairProvider.wrap(g.generateKeyPair()));
        // Only user posuser with password s3cret is accepted; the second test relies on any other
        // password being refused.
        sftp.setPasswordAuthenticator((user, password, session) -> user.equals("posuser") && password.equals("s3cret"));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Sessions are rooted at the temporary directory, so the IN/... paths resolve inside it.
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(home));
        sftp.start();

        // the Sodexo settings: the SFTP server and its login
        SFTPConnection settings = SFTPConnection.getInstance();
        settings.setHost("127.0.0.1");
        settings.setPort(String.valueOf(sftp.getPort()));
        settings.setUser("posuser");
        settings.setPassword("s3cret");
        // write is called after all four setters; the second test repeats setPassword followed by
        // write in the same order.
        settings.write();
    }

    @After
    public void tearDown() throws Exception {
        sftp.stop(true);
    }

    private static int storedBadges() {
        try (Cursor c = Static.dataBase.rawQuery("SELECT COUNT(*) FROM canteen_badge_associations", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theActiveBadgesAreLoadedAndFoundByTheirTag() {
        // The returned message must be the success string formatted with a count of 2, matching
        // the two active badges.
        assertEquals(app.getResources().getString(R.string.canteen_badge_list_update_succeeded, 2), SodexoBadgesRetriever.getBadges());
        assertEquals(2, storedBadges());
        assertEquals("E100", BadgeAssociationsUtils.findMealRecipientIDByNFC("4A1B2C3"));
        assertEquals("E200", BadgeAssociationsUtils.findMealRecipientIDByNFC("4D4E5F6"));
        // An unknown tag yields null rather than an employee id.
        assertNull(BadgeAssociationsUtils.findMealRecipientIDByNFC("FFFF"));
    }

    @Test
    public void aRefusedLoginKeepsTheStoredBadges() {
        // The first call loads the two active badges that the refused call must leave in place.
        SodexoBadgesRetriever.getBadges();
        SFTPConnection.getInstance().setPassword("wrong");
        SFTPConnection.getInstance().write();
        String answer = SodexoBadgesRetriever.getBadges();
        // The failure message only has to contain "auth", compared case-insensitively.
        assertTrue(answer, answer.toLowerCase().contains("auth"));
        assertEquals(2, storedBadges());
    }
}
