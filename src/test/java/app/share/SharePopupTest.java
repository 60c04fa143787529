/*
 * Opens the share popup over a PrivacyActivity, clicks the chat-session target and checks that the
 * latest toast is the not-installed message. The activity only hosts the popup; the shadowed
 * application returns the most recently shown PopupWindow, whose content view holds the share
 * targets.
 */
package app.share;

import android.widget.PopupWindow;

import org.robolectric.RobolectricTestRunner;
import com.xiaomi.wearable.start.privacy.PrivacyActivity;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharePopupTest {

    /** Sharing a link to a WeChat chat on a phone without WeChat only tells the user so. */
    @Test
    public void shareToWechatWithoutWechatTellsTheUser() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        new SharePopup(activity).showLink("Run", "5 km", "https://example.com/run", null);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_share_wx_session).performClick();

        // Comparing with the string resource keeps the check valid in any locale.
        assertEquals(activity.getString(R.string.share_not_install_wx), ShadowToast.getTextOfLatestToast());
    }
}
