/*
 * Makes one blocking server call per invoke; a server-level failure comes out as AuthApiException
 * from TSMAuthManager.call, and a task-level failure as TsmException.
 */
package com.miui.tsmclient.model.tsm;

import android.content.Context;

import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.seitsm.error.TsmException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs a named task of the TSM server for an outside caller and answers its result: code 0 with
 * the task's data, or the task's own failure code and text.
 */
public class TsmTaskInvoker {

    public BaseResponse invoke(Context context, String taskName, String taskData)
            throws TsmException, AuthApiException, InterruptedException {
        // Checked before the network call, so a cancelled caller stops early; Thread.interrupted
        // also clears the flag before the exception is thrown.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("taskName", taskName);
        // Left out when null, so a task without input sends only its name.
        if (taskData != null) {
            params.put("taskData", taskData);
        }
        org.json.JSONObject answer = new TSMAuthManager().call(context, "api/%s/task/invoke", params);
        int result = answer.optInt("result");
        if (result != 0) {
            // The code is offset, so result 4 becomes 10004; a missing description becomes "".
            throw new TsmException(TsmResultConverter.toErrorCode(result), answer.optString("errorDesc", ""));
        }
        return new BaseResponse(0, "", answer.optString("data", ""));
    }
}
