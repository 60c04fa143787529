/*
 * Runs LogUploadTask against a local server that stands as the file storage, set through
 * "wearable.server" for the whole class. The upload helper runs the task, waits up to 20 seconds
 * and drains the main looper so the callback runs. It returns the success flag and serial number
 * as strings. Forced uploads are checked with normal logs, with a logcat folder that cannot be
 * made and with no log folder. An unforced upload without a session must report false with no
 * serial number and send nothing.
 */
package com.xiaomi.account.diagnosis.task;

import com.xiaomi.account.diagnosis.DiagnosisDirs;
import com.xiaomi.account.diagnosis.logger.EncryptLog;
import com.xiaomi.account.diagnosis.storage.FileUtils;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account diagnosis logs are zipped and uploaded to the file storage (the local server). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.LogUploadTaskTest")
public class LogUploadTaskTest {
    /**
     * Shared by all tests, so they read the last ".zip" request or compare request counts instead
     * of expecting an empty log.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        // Set before any test so every task in the class uploads to this server.
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping so nothing later in the process reaches a stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    private static String[] upload(boolean force) throws Exception {
        // Holds the callback's result; it stays null if the callback never fires, and the tests
        // then fail on result[0].
        AtomicReference<String[]> result = new AtomicReference<>();
        new LogUploadTask((success, sn) -> result.set(new String[]{String.valueOf(success), sn}), force)
                .execute().get(20, TimeUnit.SECONDS);
        // Runs what the task posted to the main looper, where the callback is delivered, before
        // the result is read.
        ShadowLooper.idleMainLooper();
        return result.get();
    }

    @Test
    public void forcedUploadSendsTheZippedLogs() throws Exception {
        // Writes a diagnosis log line so there is a log file to zip.
        EncryptLog.info("Login", "password sign-in failed");
        String[] result = upload(true);

        assertEquals("true", result[0]);
        LocalServer.Request put = server.lastRequest(".zip");
        assertNotNull(put);
        // The uploaded name begins with the serial number from the callback and a hyphen.
        assertTrue(put.name, put.name.startsWith(result[1] + "-"));
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(put.body))) {
            // Collects every entry name in the zip body the server received.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("passport.log"));
    }

    /** The logcat dump has no folder of its own (the dumper returns null): the logs still go up. */
    @Test
    public void logsGoUpWhenTheLogcatFolderCannotBeMade() throws Exception {
        EncryptLog.info("Login", "token refresh failed");
        File logcatDir = DiagnosisDirs.getLogcatDir();
        FileUtils.deleteDirectory(logcatDir);
        // Replaces the folder with a link to a path that does not exist, so the logcat folder
        // cannot be made there.
        Files.createSymbolicLink(logcatDir.toPath(), new File(logcatDir.getParentFile(), "gone").toPath());
        try {
            String[] result = upload(true);

            assertEquals("true", result[0]);
            assertTrue(server.lastRequest(".zip").name.startsWith(result[1] + "-"));
        } finally {
            // Removes the link so later tests can make the logcat folder again.
            Files.delete(logcatDir.toPath());
        }
    }

    /** A forced upload before any diagnosis log was written has only the logcat dump to send. */
    @Test
    public void forcedUploadRunsBeforeAnyLogWasWritten() throws Exception {
        // Removes all diagnosis logs, leaving only the logcat dump to send.
        FileUtils.deleteDirectory(DiagnosisDirs.getLogDir());
        String[] result = upload(true);

        assertEquals("true", result[0]);
        assertTrue(server.lastRequest(".zip").name.startsWith(result[1] + "-"));
    }

    /** Without a diagnosis session only a forced upload runs. */
    @Test
    public void nothingIsUploadedWithoutASession() throws Exception {
        // Counted first because the shared server already holds the other tests' requests.
        int before = server.requests().size();
        String[] result = upload(false);

        assertEquals("false", result[0]);
        // No serial number comes back when nothing is uploaded.
        assertNull(result[1]);
        assertEquals(before, server.requests().size());
    }
}
