/*
 * Background task that collects the diagnosis .log files and a fresh logcat dump, zips them under
 * a name built from a random number, device model, locale and time, and uploads the zip through
 * GalaxyUploader. It then deletes the zip and logcat directories. The random number goes to the
 * UploadCallback on the main thread as the batch identifier, or null on failure. Without a session
 * id nothing happens unless force is set.
 */
package com.xiaomi.account.diagnosis.task;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.account.diagnosis.DiagnosisDirs;
import com.xiaomi.account.diagnosis.SessionManager;
import com.xiaomi.account.diagnosis.storage.FileUtils;
import com.xiaomi.account.diagnosis.storage.LogcatDumper;
import com.xiaomi.account.diagnosis.storage.ZipUtils;
import com.xiaomi.account.diagnosis.upload.GalaxyUploader;
import com.xiaomi.accountsdk.utils.XMPassportUtil;
import com.xiaomi.infra.galaxy.fds.android.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LogUploadTask extends AsyncTask<Void, Void, String> {
    private final UploadCallback callback;
    private final boolean force;
    private Random random = new Random();

    public LogUploadTask(UploadCallback callback, boolean force) {
        this.callback = callback;
        this.force = force;
    }

    private String randomSuffix() {
        // Values run from 0 to 999999 with no padding, so a short identifier such as "42" is
        // possible.
        return String.valueOf(random.nextInt(1000000));
    }

    private String deviceModel() {
        // URL-safe, unwrapped Base64 keeps model names with spaces or slashes usable inside a file
        // name.
        return Base64.encodeToString(Build.MODEL.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private String buildFileName(String suffix) {
        // With suffix 123456, the name reads "123456-<model>-<locale>-<seconds>", using whole
        // seconds since the epoch.
        return suffix
                + "-" + deviceModel()
                + "-" + XMPassportUtil.localeToString(Locale.getDefault())
                + "-" + System.currentTimeMillis() / 1000;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String sessionId = SessionManager.getInstance().getSessionId();
        // With force set and no session, sessionId stays empty and GalaxyUploader falls back to
        // its own region name.
        if (TextUtils.isEmpty(sessionId) && !force) {
            return null;
        }

        File logcatFile = LogcatDumper.dumpToFile();

        File logDir = DiagnosisDirs.getLogDir();
        List<File> zipSrcFiles = new ArrayList<>();
        File[] logFiles = logDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable, so an empty array is
        // substituted.
        for (File file : logFiles == null ? new File[0] : logFiles) {
            if (file.isFile() && file.getName().endsWith(".log")) {
                zipSrcFiles.add(file);
            }
        }
        // dumpToFile returns null when the logcat directory can't be created; the zip then holds
        // only .log files.
        if (logcatFile != null) {
            zipSrcFiles.add(logcatFile);
        }

        // 以日志的随机序列作为本批日志的标识符，拼接成zip的命名
        String sn = randomSuffix();
        String zipName = buildFileName(sn);
        File zipFile = new File(DiagnosisDirs.getZipDir(), zipName + ".zip");

        File parent = zipFile.getParentFile();
        if (!parent.exists()) {
            // The mkdirs result is unchecked; if it fails, zipFiles throws IOException and result
            // stays null.
            parent.mkdirs();
        }

        PutObjectResult result = null;

        try {
            ZipUtils.zipFiles(zipSrcFiles.toArray(new File[]{}), zipFile);
            // upload returns null when the storage client throws, which also leads to a null
            // result.
            result = GalaxyUploader.upload(zipFile, sessionId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Cleanup runs whatever the upload outcome, so a failed batch is not kept; .log files
            // in the log directory are not removed here.
            FileUtils.deleteDirectory(zipFile.getParentFile());
            FileUtils.deleteDirectory(DiagnosisDirs.getLogcatDir());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result == null) {
            return null;
        }

        return sn;
    }

    @Override
    protected void onPostExecute(String resultSn) {
        // success comes from whether an identifier came back, so null from doInBackground reports
        // false.
        boolean success = !TextUtils.isEmpty(resultSn);
        callback.onResult(success, resultSn);
    }

    public interface UploadCallback {
        void onResult(boolean success, String resultSn);
    }
}
