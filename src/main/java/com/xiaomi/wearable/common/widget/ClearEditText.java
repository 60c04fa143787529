/*
 * Text field that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text. A tap that ends on that icon empties the field. It registers itself as its own
 * focus listener and text watcher, so onFocusChange and onTextChanged keep the icon in step, while
 * afterTextChanged passes the full text to an optional listener. A static helper builds a
 * horizontal shake animation.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.xiaomi.wearable2.R;

/**
 * 带清除按钮的输入框
 *
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    private boolean hasFocus;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initClearIcon();
    }

    /**
     * Moves 0 to 10 px along x, following a sine cycle repeated count times within 1000 ms; count
     * 5 gives five swings in one second.
     */
    public static Animation createShakeAnimation(int count) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void initClearIcon() {
        // Index 2 is the right drawable. One set in XML is reused; otherwise a default resource is
        // loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.delete);
        }
        // Bounds must be set because setCompoundDrawables draws with the drawable's own bounds,
        // not its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Because the view is its own focus listener, a later setOnFocusChangeListener call
        // replaces it and the icon stops tracking focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void shake() {
        setAnimation(createShakeAnimation(5));
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != textChangedListener) {
            textChangedListener.onTextChanged2(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored so onTextChanged shows the icon only while focused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from the start of the total right padding, which includes the
                // drawable, to the plain right padding, so it covers the icon only.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged, which hides the icon while focused, and
                    // afterTextChanged, which reports an empty string.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }


    // 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The other three drawable slots are passed back unchanged, so only the right one toggles.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    private TextChangedListener textChangedListener = null;


    public void setTextChangedLister(TextChangedListener listener) {
        textChangedListener = listener;
    }


    public interface TextChangedListener {

        void onTextChanged2(String content);

    }


}
