/*
 * Shows a modal captcha prompt for an activity and passes the user's answer or cancellation to a
 * CaptchaCallback. On its first call, showCaptchaDialog builds a CaptchaView inside an
 * AlertDialog. If that dialog is already showing, it only reloads the captcha in place. The helper
 * registers itself on the view, so switching to voice mode changes the dialog title. The dialog
 * and view fields are shared by every method and stay null until the first successful show.
 * Submitting does not close the dialog; dismissDialog does that.
 */
package com.xiaomi.passport.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.wearable2.R;

public class CaptchaDialogHelper implements CaptchaView.OnCaptchaSwitchChangeListener {
    private final Activity activity;
    private final CaptchaCallback listener;
    private AlertDialog dialog;
    private CaptchaView captchaView;

    public CaptchaDialogHelper(Activity activity, CaptchaCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public CaptchaCallback getCallback() {
        return listener;
    }

    public String getCaptchaId() {
        // Null until showCaptchaDialog has built a view. After that it keeps returning the last
        // view's value, even once the dialog is dismissed.
        return captchaView != null ? captchaView.getCaptchaIck() : null;
    }

    private String getCaptchaCode() {
        return captchaView != null ? captchaView.getCaptchaCode() : null;
    }

    public boolean isDialogDismissed() {
        // False both while the dialog is on screen and when no dialog was ever created, so only a
        // dialog that existed and then closed counts as dismissed.
        return dialog != null && !dialog.isShowing();
    }

    void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showCaptchaDialog(String url, String ick) {
        if (activity != null && !activity.isFinishing()) {
            // A visible dialog is reused: only the captcha is reloaded, and the url and ick passed
            // here are ignored.
            if (dialog != null && dialog.isShowing()) {
                if (captchaView != null) {
                    captchaView.reloadCaptcha();
                }
            } else {
                captchaView = new CaptchaView(activity);
                captchaView.setOnCaptchaSwitchChange(this);
                captchaView.loadCaptcha(url, ick);
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.passport_input_captcha_hint)
                        .setView(captchaView)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onCancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface d) {
                                // Pressing back or touching outside reports the same cancellation
                                // as the Cancel button.
                                listener.onCancel();
                            }
                        })
                        .show();
                // Replaces the default handler so the dialog stays open until a code is entered
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String captchaCode = getCaptchaCode();
                        // An empty entry returns without a callback and leaves the dialog open.
                        if (TextUtils.isEmpty(captchaCode)) {
                            return;
                        }
                        String captchaId = captchaView.getCaptchaIck();
                        listener.onSubmit(captchaCode, captchaId);
                    }
                });
            }
        }
    }

    @Override
    public void onCaptchaSwitchChange(boolean isVoice) {
        if (dialog != null) {
            dialog.setTitle(isVoice ? R.string.passport_input_voice_hint : R.string.passport_input_captcha_hint);
        }
    }

    public interface CaptchaCallback {
        void onSubmit(String captchaCode, String captchaId);

        void onCancel();

        void onRefresh();
    }
}
