/*
 * Shows the privacy consent screen and records the user's choices. prepareToInit turns on
 * full-screen mode and initializes PrivacyHelper. initContentView then does one of three things:
 * it leaves at once, forwards to SplashActivity when consent was already stored, or binds the
 * checkboxes, link texts and buttons. Agreeing stores consent and every checkbox state through
 * LoginHelper, then moves on to the splash screen. Cancelling only reports a refused state to
 * AnalyticsTracker and closes the activity, so consent stays unstored.
 */
package com.xiaomi.wearable.start.privacy;

import android.app.Activity;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.manager.privacy.PrivacyHelper;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.start.splash.SplashActivity;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;

import app.prefs.LoginHelper;
import app.stat.AnalyticsTracker;
import app.config.server.WebUrlProvider;

/**
 * 隐私授权页面
 */
public class PrivacyActivity extends BaseFragmentActivity {
    private CheckBox cameraRadio;
    private CheckBox phoneRadio;
    private CheckBox calendarRadio;
    private CheckBox recordRadio;
    private CheckBox callLogRadio;
    private CheckBox experienceRadio;
    private CheckBox contactRadio;
    private TextView privacyAgreeTv;
    private TextView experienceTv;

    private TextView titleTv;

    private View cancelBtn;
    private View agreeBtn;

    /**
     * Finishes after launching so that Back from the splash screen does not return here; both the
     * already-agreed path and the agree button use it.
     */
    private void goToSplash() {
        SessionManager.getInstance().launchActivity(this, SplashActivity.class);
        finish();
    }

    private void setupProtocolText() {
        // Each URL is built for the current locale tag; the resource string receives the license
        // URL first and the privacy policy URL second, in that argument order.
        String content = getResources().getString(R.string.privacy_protocol_and_policy,
                WebUrlProvider.getLicenseUrl(LocaleUtils.getLocaleTag(), "app"),
                WebUrlProvider.getPrivacyPolicyUrl(LocaleUtils.getLocaleTag(), "app"));
        privacyAgreeTv.setText(HtmlUtils.toHtmlLinks(content));
        // Without LinkMovementMethod the HTML links would render but taps on them would not be
        // followed.
        privacyAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());

        String exp = getResources().getString(R.string.privacy_add_experience_tips,
                WebUrlProvider.getUserAgreementUrl(LocaleUtils.getLocaleTag(), "app"));
        experienceTv.setText(HtmlUtils.toHtmlLinks(exp));
        experienceTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindClickListeners() {
        RxClickHelper.subscribeDebouncedClicks(agreeBtn, (u) -> {
            // The tracker is initialized only once the user agrees, and its privacy state follows
            // the experience checkbox rather than the overall agreement.
            AnalyticsTracker.init();
            AnalyticsTracker.setPrivacyState(experienceRadio.isChecked());

            // The agreement flag is what initContentView checks on the next start; each permission
            // choice is stored separately from its own checkbox.
            LoginHelper.setPrivacyAgree(true);

            LoginHelper.setPrivacyCamera(cameraRadio.isChecked());
            LoginHelper.setPrivacyCalendar(calendarRadio.isChecked());
            LoginHelper.setPrivacyPhone(phoneRadio.isChecked());
            LoginHelper.setPrivacyRecord(recordRadio.isChecked());
            LoginHelper.setPrivacyExperience(experienceRadio.isChecked());
            LoginHelper.setPrivacyCallLog(callLogRadio.isChecked());
            LoginHelper.setPrivacyContacts(contactRadio.isChecked());
            goToSplash();
        });

        RxClickHelper.subscribeDebouncedClicks(cancelBtn, (u) -> {
            // 如果是放弃使用App，则认为不同意
            AnalyticsTracker.setPrivacyState(false);
            // Nothing is written to LoginHelper here, so isPrivacyAgree stays false and this page
            // appears again on the next start.
            finish();
        });
    }

    @Override
    protected void initContentView(View rootView) {
        // Checked first, so a finishing application neither shows this page nor forwards to the
        // splash screen.
        if (WearableApplication.getInstance().shouldFinish()) {
            finish();
            return;
        }
        if (LoginHelper.isPrivacyAgree()) {
            goToSplash();
        } else {
            // The check runs through a weak reference to this activity; only a non-null, enabled
            // result pushes the title down with 40dp of top padding.
            PrivacyHelper.getInstance().checkPrivacy(new WeakReference<Activity>(this), (result) -> {
                if (result != null && result.enabled) {
                    titleTv = findViewById(R.id.privacy_title_tv);
                    titleTv.setPadding(0, DensityUtils.dp2px(40.0F), 0, 0);
                }
            });
            privacyAgreeTv = findViewById(R.id.privacy_agree_action_tv);
            cameraRadio = findViewById(R.id.camera_radio);
            phoneRadio = findViewById(R.id.phone_radio);
            calendarRadio = findViewById(R.id.calendar_radio);
            recordRadio = findViewById(R.id.record_radio);
            agreeBtn = findViewById(R.id.privacy_agree_btn);
            cancelBtn = findViewById(R.id.privacy_cancel_btn);
            experienceTv = findViewById(R.id.privacy_experience_tv);
            experienceRadio = findViewById(R.id.experience_radio);
            callLogRadio = findViewById(R.id.calllog_radio);
            contactRadio = findViewById(R.id.contact_radio);
            // O is API 26, so the call-log row appears only on API 27 and above; on Android 8.0 it
            // stays hidden.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                findViewById(R.id.privacy_call_log_cl).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.privacy_call_log_cl).setVisibility(View.GONE);
            }
            // Runs after the lookups above because both helpers use the views found there.
            setupProtocolText();
            bindClickListeners();
        }
    }

    @Override
    protected void prepareToInit() {
        super.prepareToInit();
        isFullScreenMode = true;
        PrivacyHelper.getInstance().init(this);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_privacy;
    }
}
