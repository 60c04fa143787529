package com.xiaomi.wearable.common.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The settings switch: a track that shows the normal or checked background and a thumb at the
 * start (off) or end (on). A tap flips it while it is enabled; every change of state reaches the
 * callback.
 */
public class SwitchButton extends FrameLayout implements ISwitchButton {
    private final SwitchButtonAttributes attributes = new SwitchButtonAttributes();
    private final ImageView track;
    private final ImageView thumb;
    private boolean checked;
    private OnCheckedChangeCallback callback;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributes.parseAttributes(context, attrs);
        track = new ImageView(context);
        addView(track, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        thumb = new ImageView(context);
        thumb.setImageResource(attributes.getThumbRes());
        LayoutParams thumbParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbParams.setMargins(attributes.getMarginLeft(), attributes.getMarginTop(), attributes.getMarginRight(), attributes.getMarginBottom());
        addView(thumb, thumbParams);
        if (attrs != null) {
            setEnabled(attributes.isEnabled());
        }
        checked = attributes.isChecked();
        render();
        setOnClickListener(v -> {
            if (isEnabled()) {
                setChecked(!checked);
            }
        });
    }

    private void render() {
        track.setImageResource(checked ? attributes.getCheckedBackgroundRes() : attributes.getNormalBackgroundRes());
        LayoutParams params = (LayoutParams) thumb.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL | (checked ? Gravity.END : Gravity.START);
        thumb.setLayoutParams(params);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        render();
        if (callback != null) {
            callback.onCheckedChanged(checked, this);
        }
    }

    /**
     * Sets the state; the callback hears of it only when notify is set. There is no animation, so
     * animate changes nothing.
     */
    public void setCheckedState(boolean checked, boolean animate, boolean notify) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        render();
        if (notify && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
    }

    @Override
    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }
}
