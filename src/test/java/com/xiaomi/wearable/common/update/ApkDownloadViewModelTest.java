/*
 * Passes two successful DownloadState results to ApkDownloadViewModel.handleDownloadResult and
 * watches the activities the application is asked to start. When localUrl names an existing
 * two-byte file, the call must return true and start an ACTION_VIEW intent typed as an APK, whose
 * content URI carries a read grant and reads back the same bytes. When localUrl names a file that
 * does not exist, the call must return false and start nothing.
 */
package com.xiaomi.wearable.common.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.update.viewmodel.ApkDownloadViewModel;

import app.download.DownloadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The end of the update job: a finished APK download goes to the package installer; a download
 * whose file is gone installs nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApkDownloadViewModelTest {

    @Test
    public void finishedDownloadOpensTheInstallerAndMissingFileDoesNot() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ApkDownloadViewModel viewModel = new ApkDownloadViewModel(app, null);

        // where the download manager leaves the update
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Two bytes are enough, because the test only checks that the installer's URI reads
            // back exactly what was written, not that the file is a valid package.
            out.write(new byte[]{0x50, 0x4b});
        }
        DownloadState done = new DownloadState("https://host/update.apk", 7L);
        done.status = DownloadManager.STATUS_SUCCESSFUL;
        done.localUrl = apk.getAbsolutePath();

        assertTrue(viewModel.handleDownloadResult(done));
        // getNextStartedActivity removes the oldest recorded start, so the assertNull at the end
        // also proves that the second call added none.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a content URI that the installer is granted to read, not the file's own path
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver checks that the URI really resolves to the written
        // file, not just that its scheme is right.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(new byte[]{0x50, 0x4b}, in.readAllBytes());
        }

        // Both results are marked successful and share the same URL, so the only difference
        // between the two calls is whether the file at localUrl exists.
        DownloadState gone = new DownloadState("https://host/update.apk", 7L);
        gone.status = DownloadManager.STATUS_SUCCESSFUL;
        // This file under the cache directory is never created, so localUrl names a missing file.
        gone.localUrl = new File(app.getCacheDir(), "missing.apk").getAbsolutePath();
        assertFalse(viewModel.handleDownloadResult(gone));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
