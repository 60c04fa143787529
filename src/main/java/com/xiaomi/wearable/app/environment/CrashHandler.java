/*
 * Catches uncaught exceptions for the app. init installs this object as the default handler and
 * remembers the previous one. Each crash is reported to AnalyticsTracker, written to a timestamped
 * trace file under the app's log/crash directory, then passed on to the previous handler, or the
 * process is ended if there was none. uncaughtException can also be called directly, as the RxJava
 * error handler does, and old trace files are pruned before each new one is written.
 */
package com.xiaomi.wearable.app.environment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.wearable.common.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.stat.AnalyticsTracker;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Limit used when pruning; deleteOldLogs decides how many existing files survive.
     */
    private static final int maxLogFiles = 3;
    /**
     * Handler that was the default before init; crashes are forwarded to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context appContext;
    private String crashDirName = "crash";

    /**
     * Lazily creates the single instance under a class lock.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null)
                    instance = new CrashHandler();
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Must run before any crash is handled, since appContext is null until then and reporting
        // and device info use it.
        appContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AnalyticsTracker.reportError(appContext, ex);
        // Analytics is called even for null input, but a trace is written only when both the
        // thread and the throwable are present.
        if (thread != null && ex != null) {
            saveCrashLog(ex);
        }
        passToDefaultHandler(thread, ex);
    }

    private void sendCrashEmail(String log) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(""));
        intent.putExtra(Intent.EXTRA_SUBJECT, "mi watch crash report");
        intent.putExtra(Intent.EXTRA_TEXT, log);
        appContext.startActivity(intent);
    }

    /**
     * Without a previous handler the process is killed directly, and System.exit(1) follows in
     * case killProcess returns.
     */
    private void passToDefaultHandler(Thread thread, Throwable ex) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            /** 退出程序 */
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashLog(Throwable throwable) {
        try {
            // Names have second resolution, so two crashes in the same second share one file, and
            // FileWriter without append overwrites the first.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            long timestamp = System.currentTimeMillis();
            String time = sdf.format(new Date(timestamp));
            String fileName = time + ".trace";
            String crashLogPath = FileUtil.getAppFilesPath() + File.separator + "log";
            File rootDir = new File(crashLogPath);
            // Gives up quietly if the directory cannot be created; the caller still forwards the
            // crash.
            if (!rootDir.exists() && !rootDir.mkdirs()) {
                return;
            }
            File dir = new File(rootDir, crashDirName);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return;
                }
            } else {
                // Pruning runs only when the directory already existed, since a new directory
                // holds nothing.
                File[] fileArray = dir.listFiles();
                deleteOldLogs(fileArray);
            }

            File trace = new File(dir, fileName);
            if (!trace.exists()) {
                trace.createNewFile();
            }
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(trace)));
            printWriter.println(time);
            printWriter.println(buildDeviceInfo(appContext));
            throwable.printStackTrace(printWriter);
            printWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sorts files newest first and deletes everything from index maxLogFiles - 1 onward. With 5
     * files, indices 2 to 4 go and 2 remain, so the new trace brings the total to 3. With 3 or
     * fewer files, nothing is deleted.
     */
    private void deleteOldLogs(File[] fileArray) {
        if (fileArray != null && fileArray.length > maxLogFiles) {
            List<File> fileList = Arrays.asList(fileArray);
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    final long lm1 = file1.lastModified();
                    final long lm2 = file2.lastModified();
                    // A positive diff means file1 is newer, so it sorts ahead of file2.
                    final long diff = lm1 - lm2;
                    if (diff > 0) return -1;
                    else if (diff == 0) return 0;
                    else return 1;
                }
            });

            List<File> removeFileList = fileList.subList(maxLogFiles - 1, fileList.size());
            for (File file : removeFileList) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns the app version and code, OS release and SDK level, manufacturer, and model followed
     * by CPU ABI, one per line. If the package lookup fails it returns an empty string.
     */
    private String buildDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;// 得到该应用的信息
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        long versionCode = 0;
        String versionName = "";
        if (pi != null) {
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        }
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("APP Version:").append(versionName).append("_").append(versionCode).append("\n");
        deviceInfo.append("OS Version:").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION.SDK_INT).append("\n");
        deviceInfo.append("Vendor:").append(Build.MANUFACTURER).append("\n");
        deviceInfo.append("Model:").append(Build.MODEL).append("").append(Build.CPU_ABI).append("\n");
        return deviceInfo.toString();
    }
}
