// Stand-in for the passport UI SDK's captcha view: shows the captcha image the passport server
// gives at a URL (ick: the captcha's id) and takes the typed code; it can switch to a voice
// captcha. With no passport server the image is not fetched.
package com.xiaomi.passport.ui.settings;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

public class CaptchaView extends LinearLayout {
    public interface OnCaptchaSwitchChangeListener {
        void onCaptchaSwitchChange(boolean isVoice);
    }

    private final ImageView image;
    private final EditText code;
    private final Switch voice;
    private String url;
    private String ick;
    private int loads;
    private OnCaptchaSwitchChangeListener listener;

    public CaptchaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        code = new EditText(context);
        voice = new Switch(context);
        addView(image);
        addView(code);
        addView(voice);
        voice.setOnCheckedChangeListener((button, isVoice) -> {
            if (listener != null) {
                listener.onCaptchaSwitchChange(isVoice);
            }
        });
    }

    public void setOnCaptchaSwitchChange(OnCaptchaSwitchChangeListener listener) {
        this.listener = listener;
    }

    public void loadCaptcha(String url, String ick) {
        this.url = url;
        this.ick = ick;
        loads++;
        code.setText(null);
    }

    public void reloadCaptcha() {
        loadCaptcha(url, ick);
    }

    public String getCaptchaIck() {
        return ick;
    }

    public String getCaptchaCode() {
        return code.getText().toString();
    }
}
