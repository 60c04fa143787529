/*
 * Checks that enqueueing a download whose key already has a running state keeps the partial file
 * on disk. The manager is built over a stub backend that always returns id 2 and hands states back
 * unchanged, a TieredPageCache store, and an executor that runs work at once on the calling
 * thread. Because of that executor, enqueue finishes before the assertion runs. The store holds a
 * running state for key "watch", and the task built by apk uses that key.
 */
package app.download;

import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.TieredPageCache;

/** App downloads through the system download manager. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadManagerImplTest {

    /**
     * Builds a download task where only the key changes. Its title "watch.apk" matches the partial
     * file the test creates in the app's external Downloads directory.
     */
    private static DownloadTask apk(String key) {
        return new DownloadTask() {
            @NonNull
            @Override
            public String getDestinationDir() {
                return Environment.DIRECTORY_DOWNLOADS;
            }

            @NonNull
            @Override
            public String getTitle() {
                return "watch.apk";
            }

            @Override
            public String getCustomName() {
                return ".apk";
            }

            @NonNull
            @Override
            public String getUrl() {
                return "http://updates.example/watch.apk";
            }

            @Override
            public boolean isExternalPublic() {
                return false;
            }

            @Override
            public int getAllowedNetworkTypes() {
                return 2;
            }

            @Override
            public boolean isNetworkRestricted() {
                return false;
            }

            @Override
            public long getFileSize() {
                return 0;
            }

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public int getNotificationVisibility() {
                return 0;
            }
        };
    }

    @Test
    public void enqueueingARunningDownloadAgainKeepsItsFile() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        TieredPageCache store = new TieredPageCache();
        AppDownloadManagerImpl manager = new AppDownloadManagerImpl(context, new DownloadBackend() {
            @Override
            public long enqueue(@NonNull DownloadTask task) {
                // Always returns id 2, which differs from the stored state's id 1.
                return 2;
            }

            @Override
            public DownloadState queryState(@NonNull DownloadState state) {
                // Returns the state unchanged, so the stored status stays STATUS_RUNNING.
                return state;
            }

            @Override
            public void removeRequests(long... ids) {
            }
        }, store, Runnable::run);
        File partial = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "watch.apk");
        // createNewFile returns false if the file is already there, so the test also fails on a
        // file left over from an earlier run.
        assertTrue(partial.createNewFile());
        // Key "watch" and id 1, marked running, match the key passed to apk below.
        DownloadState running = new DownloadState("watch", 1);
        running.status = DownloadManager.STATUS_RUNNING;
        store.put(running);

        // The task for the key already marked running is enqueued again. The only check is that
        // the file is still there afterwards.
        manager.enqueue(apk("watch"));

        assertTrue(partial.exists());
    }
}
