/*
 * Background task that reads the logcat buffer once, keeps the lines mentioning a pid of this
 * app's processes, trims them to the last maxLines, and passes them joined by newlines to a
 * TextCallback on the main thread. collectPidFilters supplies the search strings to
 * readLogcatLines, and doInBackground applies the tail cut.
 */
package com.xiaomi.account.diagnosis.task;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogcatTask extends AsyncTask<Void, Void, String> {
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final TextCallback callback;
    private final int maxLines;

    public LogcatTask(Context context, TextCallback callback, int maxLines) {
        // Only the application context is kept, so the task never holds an Activity while it runs
        // in the background.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.maxLines = maxLines;
    }

    private ArrayList<String> readLogcatLines(String[] tasks) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            // -d dumps the buffer and exits, so readLine reaches end of stream; -v time prefixes
            // each line with a timestamp.
            Process process = Runtime.getRuntime().exec("logcat -d -v time");
            BufferedReader input = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                for (String search : tasks) {
                    // Matching is by plain substring, so filter "123" also keeps lines containing
                    // "1234" or those digits in any other field.
                    if (line.contains(search)) {
                        lines.add(line);
                        // break adds a line once even when several filters match it.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // read log fail
        }
        return lines;
    }

    private String[] collectPidFilters() {
        String packageName = context.getPackageName();
        ActivityManager activityManager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> pidFilters = new HashSet<>();
        if (activityManager != null) {
            List<RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            if (infos != null) {
                for (RunningAppProcessInfo info : infos) {
                    String processName = info.processName;
                    // contains also accepts sub-processes such as "<package>:remote", and their
                    // pids are added too.
                    if (processName != null && processName.contains(packageName)) {
                        pidFilters.add(String.valueOf(info.pid));
                    }
                }
            }
        }
        // The current pid is always added, so the filter list is never empty, even when
        // getRunningAppProcesses returns null.
        pidFilters.add(String.valueOf(android.os.Process.myPid()));
        return pidFilters.toArray(new String[]{});
    }

    @Override
    protected String doInBackground(Void... params) {
        String[] tasks = collectPidFilters();

        List<String> lines = readLogcatLines(tasks);
        if (lines != null && lines.size() > maxLines) {
            // With 500 matching lines and maxLines 200, subList keeps indices 300 to 499, the
            // newest lines.
            lines = lines.subList(lines.size() - maxLines, lines.size());
        }

        // No matches give an empty list, which joins to an empty string.
        return TextUtils.join("\n", lines);
    }

    @Override
    protected void onPostExecute(String result) {
        callback.onResult(result);

        super.onPostExecute(result);
    }

    public interface TextCallback {

        void onResult(String text);
    }
}
