package com.miui.tsmclient.model;

import android.content.Intent;

/**
 * Steps of card issuing: preIssue, issue, then postIssue with the result.
 */
public interface IIssuerInteraction {
    void preIssue();

    void issue();

    void postIssue(boolean isIssueSuccess, int errorCode, String errorDesc);

    /**
     * callback when pre-issue operation is finished with the result is returned
     *
     * @param resultData the result data to return
     */
    void onPreIssueFinished(Intent resultData);

    /**
     * Whether issue should start without user action.
     */
    boolean shouldAutoIssue();
}
