/*
 * attach must run before preIssue or issue, because issue calls straight into mFragment. preIssue
 * either issues at once or does nothing, which leaves the later call to issue to the subclass or
 * screen.
 */
package com.miui.tsmclient.model;

import android.os.Bundle;

import com.miui.tsmclient.ui.CardIntroFragment;

/**
 * Base of the card issuers: the intro screen that issues (mFragment) and its arguments (mExtras).
 * issue() puts the current card on the watch with buildIssueParams(); the screen hands the outcome
 * to postIssue.
 */
public abstract class Issuer implements IIssuerInteraction {
    protected CardIntroFragment mFragment;
    protected Bundle mExtras;

    public void attach(CardIntroFragment fragment, Bundle extras) {
        mFragment = fragment;
        mExtras = extras;
    }

    protected abstract Bundle buildIssueParams();

    /** No step comes before issuing by default; an auto-issuing issuer goes straight on. */
    @Override
    public void preIssue() {
        // When auto-issue is off, nothing is sent here.
        if (shouldAutoIssue()) {
            issue();
        }
    }

    @Override
    public void issue() {
        // The parameters are rebuilt on every call rather than cached.
        mFragment.issue(buildIssueParams());
    }

    /** Nothing is common to every card type here: the subclass tells the screen the outcome. */
    @Override
    public void postIssue(boolean isIssueSuccess, int errorCode, String errorDesc) {
    }
}
