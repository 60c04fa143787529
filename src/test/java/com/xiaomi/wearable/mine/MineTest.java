/*
 * Opens the Me tab and the pages reached from it, checks one visible label on each, clicks a row
 * or button, and reads where the click led. Pages.open builds a page as the app does, Pages.next
 * returns the intent the click started, and Pages.pageOf gives the fragment class that intent
 * hosts. label reads the text view inside a row. The consent test also checks a stored preference,
 * and the feedback test reads the latest toast.
 */
package com.xiaomi.wearable.mine;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.health.web.HealthWebViewActivity;
import com.xiaomi.wearable.mine.access.AccessFragment;
import com.xiaomi.wearable.mine.access.WechatFragment;
import com.xiaomi.wearable.mine.feedback.FeedbackFragment;
import com.xiaomi.wearable.mine.set.AboutFragment;
import com.xiaomi.wearable.mine.set.SettingFragment;
import com.xiaomi.wearable.mine.userinfo.UserInfoFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.server.WebUrlProvider;
import app.prefs.UserInfoManager;
import mine.weeklyreport.auth.WeeklyReportAuthFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Me tab and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.MineTest")
public class MineTest {

    @Test
    public void meTabOpensSettings() {
        // Started with ACTION_SWITCH_TAB and the Me tab's index, MainActivity comes up on that
        // tab, so its rows exist once setup returns.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB)
                .putExtra(MainActivity.KEY_TAB, MainTab.Me.getIndex());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The settings row keeps its label in card_set_name_tv inside mine_set_item.
        assertEquals(activity.getString(R.string.mine_settings), label(activity.findViewById(R.id.mine_set_item), R.id.card_set_name_tv));
        activity.findViewById(R.id.mine_set_item).performClick();

        assertEquals(SettingFragment.class.getName(), Pages.pageOf(Pages.next()));
    }

    @Test
    public void settingsAboutOpensAbout() {
        CommonBaseActivity activity = Pages.open(SettingFragment.class, null);
        // The label is checked on the update row, while the click goes to the about row.
        assertEquals(activity.getString(R.string.setting_check_update), label(activity.findViewById(R.id.set_update_view), R.id.arrow_name_tv));
        activity.findViewById(R.id.set_about_view).performClick();

        assertEquals(AboutFragment.class.getName(), Pages.pageOf(Pages.next()));
    }

    @Test
    public void weeklyReportConsentOpensTheReport() {
        CommonBaseActivity activity = Pages.open(WeeklyReportAuthFragment.class, null);
        // The agree view is itself the label; findViewById on a view returns that view when the id
        // matches its own, so the same id serves as row and label.
        assertEquals(activity.getString(R.string.privacy_agree), label(activity.findViewById(R.id.weekly_report_agree_tv), R.id.weekly_report_agree_tv));
        activity.findViewById(R.id.weekly_report_agree_tv).performClick();

        Intent next = Pages.next();
        assertEquals(HealthWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web activity must receive the weekly report URL in its "URL" extra.
        assertEquals(WebUrlProvider.getWeeklyReportUrl(), next.getStringExtra("URL"));
        // Agreeing also stores FLAG_SHOW as the weekly report authorization state.
        assertEquals(WeeklyReportAuthFragment.FLAG_SHOW, StartSharePrefConfig.getInstance().getWeeklyReportAuth());
    }

    @Test
    public void feedbackIsNotSentWithoutAType() {
        CommonBaseActivity activity = Pages.open(FeedbackFragment.class, null);
        // Upload is pressed with no feedback type chosen; the expected result is a toast asking
        // for one rather than a send.
        activity.findViewById(R.id.mUploadView).performClick();

        assertEquals(activity.getString(R.string.feedback_select_please), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyAccessOpensWechat() {
        CommonBaseActivity activity = Pages.open(AccessFragment.class, null);
        assertEquals(activity.getString(R.string.thirdparty_wechat), label(activity.findViewById(R.id.thirdparty_wechat), R.id.card_set_name_tv));
        activity.findViewById(R.id.thirdparty_wechat).performClick();

        assertEquals(WechatFragment.class.getName(), Pages.pageOf(Pages.next()));
    }

    /** The label a row shows. */
    private static String label(android.view.View row, int labelId) {
        // Casts the found child to TextView, so a label id that points at another kind of view
        // throws.
        return ((android.widget.TextView) row.findViewById(labelId)).getText().toString();
    }
}
