/*
 * Drives WormStore on a temporary folder used as the card. One helper runs the first-use setup: it
 * derives factory credentials from a seed, replaces the PUK and both PINs, registers a client,
 * runs a self test and initializes. A second helper sets the clock as time admin, and a third
 * reads member names from the exported tar. Logins are state held by the store, so each privileged
 * step sits between a login and a logout of the same user.
 */
package com.secureflashcard.wormapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The TSE API over its stand-in (stubs/native/wormapi), set up as TSEHardwareManager does it.
 */
@RunWith(RobolectricTestRunner.class)
public class WormStoreTest {
    /**
     * These are the replacement credentials: the setup helper installs them, and the time update
     * and the blocking test log in or unblock with them.
     */
    private static final byte[] PUK = "123456".getBytes();
    private static final byte[] ADMIN_PIN = "11111".getBytes();
    private static final byte[] TIME_ADMIN_PIN = "22222".getBytes();

    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    /** configureUsersAndInitialize: factory credentials replaced, client registered, self test, initialize. */
    private WormStore initializedStore(String client) throws Exception {
        // Each test gets its own empty folder from the rule, so every store starts uninitialized.
        WormStore worm = new WormStore(card.getRoot().getAbsolutePath());
        WormInitialCredentials cred = worm.user_deriveInitialCredentials("seed".getBytes());
        worm.user_change_puk(cred.adminPuk(), PUK);
        worm.user_login(WormUserId.WORM_USER_ADMIN, cred.adminPin());
        worm.user_change_pin(WormUserId.WORM_USER_ADMIN, cred.adminPin(), ADMIN_PIN);
        worm.user_login(WormUserId.WORM_USER_TIME_ADMIN, cred.timeAdminPin());
        worm.user_change_pin(WormUserId.WORM_USER_TIME_ADMIN, cred.timeAdminPin(), TIME_ADMIN_PIN);
        // The time admin logs out right after its PIN change, while the admin stays logged in
        // through registration, self test and initialize.
        worm.user_logout(WormUserId.WORM_USER_TIME_ADMIN);
        worm.tse_registerClient(client);
        worm.tse_runSelfTest(client);
        worm.tse_initialize();
        worm.user_logout(WormUserId.WORM_USER_ADMIN);
        assertEquals(WormInitializationState.WORM_INIT_INITIALIZED, worm.info().initializationState());
        return worm;
    }

    private static void updateTime(WormStore worm) {
        worm.user_login(WormUserId.WORM_USER_TIME_ADMIN, TIME_ADMIN_PIN);
        // The time is passed in whole seconds since the epoch.
        worm.tse_updateTime(System.currentTimeMillis() / 1000L);
        worm.user_logout(WormUserId.WORM_USER_TIME_ADMIN);
    }

    private static List<String> tarNames(byte[] tar) {
        List<String> names = new ArrayList<>();
        // Headers are 512-byte blocks, and the walk stops when fewer than 512 bytes remain or a
        // block starts with a zero byte, as the closing blocks of a tar do.
        for (int at = 0; at + 512 <= tar.length && tar[at] != 0; ) {
            // The name is the header's first 100 bytes, and trim drops the NUL padding because NUL
            // is below a space.
            names.add(new String(tar, at, 100, StandardCharsets.US_ASCII).trim());
            // The size field is 11 octal digits at offset 124.
            long size = Long.parseLong(new String(tar, at + 124, 11, StandardCharsets.US_ASCII), 8);
            // The walk skips the header and the data rounded up to whole blocks: a 700-byte member
            // gives (700 + 511) / 512 = 2 blocks, so 512 + 1024 bytes.
            at += 512 + (int) ((size + 511) / 512 * 512);
        }
        return names;
    }

    @Test
    public void transactionIsSignedKeptAndExported() throws Exception {
        WormStore worm = initializedStore("K1");
        updateTime(worm);

        WormTransactionResponse start = worm.transaction_start("K1", "Beleg^1.00".getBytes(), "Kassenbeleg-V1");
        WormTransactionResponse update = worm.transaction_update("K1", start.transactionNumber(), "Pos 1".getBytes(), "Kassenbeleg-V1");
        // The number is listed as started for K1 between update and finish, and after finish no
        // client has any open transaction.
        assertArrayEquals(new long[]{start.transactionNumber()}, worm.transaction_listStartedTransactions("K1"));
        WormTransactionResponse finish = worm.transaction_finish("K1", start.transactionNumber(), "Bar:1.00".getBytes(), "Kassenbeleg-V1");
        assertEquals(0, worm.transaction_listStartedTransactions().length);
        // Start, update and finish each take one signature, so the counter rises by one per call.
        assertEquals(start.signatureCounter() + 1, update.signatureCounter());
        assertEquals(update.signatureCounter() + 1, finish.signatureCounter());
        assertEquals(finish.signatureCounter(), worm.transaction_lastResponse().signatureCounter());
        assertEquals(64, finish.signature().length);

        WormEntry entry = worm.lastEntry();
        assertEquals(WormEntryType.WORM_ENTRY_TYPE_TRANSACTION, entry.type());
        // The last entry is the transaction and holds the process data given to finish.
        assertArrayEquals("Bar:1.00".getBytes(), entry.readProcessData());

        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        worm.export_tar(new WormExportTarCallback() {
            @Override
            public int onNewData(byte[] chunk) {
                tar.write(chunk, 0, chunk.length);
                return 0;
            }
        });
        // The streamed bytes must add up to the export size that info reports.
        assertEquals(worm.info().tarExportSize(), tar.size());
        List<String> names = tarNames(tar.toByteArray());
        long n = start.transactionNumber();
        // The names follow Unixt_<log
        // time>_Sig-<counter>_Log-Tra_No-<number>_<phase>_Client-<id>.log, and passing the name
        // list as the message shows every name found when the check fails.
        assertTrue(names.toString(), names.contains("Unixt_" + start.logTime() + "_Sig-" + start.signatureCounter() + "_Log-Tra_No-" + n + "_Start_Client-K1.log"));
        assertTrue(names.contains("Unixt_" + update.logTime() + "_Sig-" + update.signatureCounter() + "_Log-Tra_No-" + n + "_Update_Client-K1.log"));
        assertTrue(names.contains("Unixt_" + finish.logTime() + "_Sig-" + finish.signatureCounter() + "_Log-Tra_No-" + n + "_Finish_Client-K1.log"));
    }

    /** writeToTSE retries on these two errors after a self test or a time update. */
    @Test
    public void signingNeedsTimeAndOnlyStartedTransactionsGoOn() throws Exception {
        WormStore worm = initializedStore("K1");
        try {
            // No time update has run yet, so start is refused before any signing.
            worm.transaction_start("K1", new byte[0], "Kassenbeleg-V1");
            fail();
        } catch (WormException e) {
            assertEquals(WormError.WORM_ERROR_NO_TIME_SET, e.error());
        }
        updateTime(worm);
        try {
            // Transaction 99 was never started.
            worm.transaction_finish("K1", 99, new byte[0], "Kassenbeleg-V1");
            fail();
        } catch (WormException e) {
            assertEquals(WormError.WORM_ERROR_TRANSACTION_NOT_STARTED, e.error());
        }
        try {
            // K2 was never registered, although the time is now set.
            worm.transaction_start("K2", new byte[0], "Kassenbeleg-V1");
            fail();
        } catch (WormException e) {
            assertEquals(WormError.WORM_ERROR_CLIENT_NOT_REGISTERED, e.error());
        }
    }

    /** Bootstrap_C shows TSEUserAdminUnblock when the admin PIN is blocked. */
    @Test
    public void wrongPinsBlockTheUserUntilThePukUnblocks() throws Exception {
        WormStore worm = initializedStore("K1");
        // Three wrong PINs each fail authentication, and the fourth login is refused as blocked
        // even with the right PIN.
        for (int i = 0; i < 3; i++) {
            try {
                worm.user_login(WormUserId.WORM_USER_ADMIN, "99999".getBytes());
                fail();
            } catch (WormAuthenticationFailedException e) {
                assertEquals(WormError.WORM_ERROR_AUTHENTICATION_FAILED, e.error());
            }
        }
        try {
            worm.user_login(WormUserId.WORM_USER_ADMIN, ADMIN_PIN);
            fail();
        } catch (WormException e) {
            assertEquals(WormError.WORM_ERROR_AUTHENTICATION_PIN_BLOCKED, e.error());
        }
        try {
            // Unblocking to the PIN already in use is refused as an invalid parameter, while a
            // different new PIN unblocks and then logs in.
            worm.user_unblock(WormUserId.WORM_USER_ADMIN, PUK, ADMIN_PIN);
            fail();
        } catch (WormException e) {
            assertEquals(WormError.WORM_ERROR_TSE_INVALID_PARAMETER, e.error());
        }
        worm.user_unblock(WormUserId.WORM_USER_ADMIN, PUK, "33333".getBytes());
        worm.user_login(WormUserId.WORM_USER_ADMIN, "33333".getBytes());
    }
}
