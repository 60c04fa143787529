/*
 * Builds ApkDownloadViewModel directly and hands handleDownloadResult two DownloadState records,
 * both marked successful. One points at a file written in the cache directory and the other at a
 * path that was never created. The first should return true and start an ACTION_VIEW intent
 * carrying the APK MIME type and the file's path. The second should return false and start
 * nothing.
 */
package com.xiaomi.wearable.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.update.viewmodel.ApkDownloadViewModel;

import app.download.DownloadState;

import java.io.File;
import java.io.FileOutputStream;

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

        File apk = new File(app.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The file only needs to exist for the first case; the second case differs only in
            // pointing at a file that is absent.
            out.write(new byte[]{0x50, 0x4b});
        }
        DownloadState done = new DownloadState("https://host/update.apk", 7L);
        done.status = DownloadManager.STATUS_SUCCESSFUL;
        done.localUrl = apk.getAbsolutePath();

        assertTrue(viewModel.handleDownloadResult(done));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the Uri's path is compared, and it must equal the file's absolute path.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        DownloadState gone = new DownloadState("https://host/update.apk", 7L);
        gone.status = DownloadManager.STATUS_SUCCESSFUL;
        gone.localUrl = new File(app.getCacheDir(), "missing.apk").getAbsolutePath();
        assertFalse(viewModel.handleDownloadResult(gone));
        // The earlier getNextStartedActivity call consumed the installer intent, so null here
        // means the second call started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
