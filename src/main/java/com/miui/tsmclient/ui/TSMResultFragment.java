package com.miui.tsmclient.ui;

import android.content.Intent;

import com.miui.tsmclient.util.UiUtils;

/**
 * The result screen TSMResultActivity hosts (the issue result screen); a new intent to the
 * activity shows its result in place of the current one.
 */
public class TSMResultFragment extends IssueResultFragment {
    public void doNewActivityIntent(Intent intent) {
        TSMResultFragment fragment = new TSMResultFragment();
        fragment.setArguments(intent.getExtras());
        UiUtils.replaceFragment(getActivity(), fragment, false);
    }
}
