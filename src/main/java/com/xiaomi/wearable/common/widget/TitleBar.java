/*
 * A toolbar-style header made from an inflated layout holding a title, a subtitle, left and right
 * icons, a second right icon, left and right text buttons, a divider and a container for a custom
 * right view. The constructor inflates the layout, binds the child views with ButterKnife, and
 * then applies the XML attributes, hiding any element that has no value. The public setters return
 * this so calls can be chained, and the click setters send clicks on a child through
 * RxClickHelper's debounced subscription to a one-method listener interface. The child-view fields
 * are filled by the generated binding and must be set before any setter is called.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;

/**
 * Extends FrameLayout; the layout is inflated into this view, so the view is also the root that
 * the binding searches.
 */
public class TitleBar extends FrameLayout {
    @BindView(R.id.title_bar_title)
    TextView mTitle;
    @BindView(R.id.title_bar_left_icon)
    ImageView mLeftIcon;
    @BindView(R.id.title_bar_right_icon)
    ImageView mRightIcon;
    @BindView(R.id.title_bar_right_icon_2)
    ImageView mRightIcon2;
    @BindView(R.id.title_bar_left_button)
    TextView mLeftButton;
    @BindView(R.id.title_bar_right_button)
    TextView mRightButton;
    @BindView(R.id.title_bar_divider)
    View mDivider;
    @BindView(R.id.title_bar_sub_title)
    TextView mSubTitle;
    /**
     * Starts hidden or shown as the layout sets it; setCustomRightView() makes it visible.
     */
    @BindView(R.id.title_bar_right_container)
    FrameLayout customRightContainer;
    /**
     * Defaults to true, so a back icon is shown unless XML turns it off or a different left
     * drawable is given.
     */
    private boolean showBackIcon = true;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Inflate and bind must come first, because every setter below writes to a bound field.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this);
        ButterKnife.bind(this);

        int titleTextColor = getResources().getColor(R.color.common_black);
        int backgroundResId = R.color.common_transparent;
        String title = null;
        String subTitle = null;
        String rightText = null;
        // -1 means that no drawable was set in XML, and the icon is then hidden.
        int leftDrawableId = -1;
        int rightDrawableId = -1;
        boolean showDivider = false;

        if (attrs != null) {
            // Attributes are read by position in R.styleable.TitleBar: 0 background, 1 back
            // icon, 2 divider, 3 left drawable, 4 right text, 5 right drawable, 6 subtitle, 7
            // title, 8 title colour. These indices must follow that array's order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            backgroundResId = typedArray.getResourceId(0, R.color.common_transparent);
            title = typedArray.getString(7);
            subTitle = typedArray.getString(6);
            titleTextColor = typedArray.getColor(8, titleTextColor);
            showBackIcon = typedArray.getBoolean(1, true);
            leftDrawableId = typedArray.getResourceId(3, -1);
            rightDrawableId = typedArray.getResourceId(5, -1);
            rightText = typedArray.getString(4);
            showDivider = typedArray.getBoolean(2, false);
            typedArray.recycle();
        }

        setBackgroundResource(backgroundResId);
        setTitle(title);
        // The subtitle is left as the layout has it unless XML gives one; an empty one is hidden
        // by setSubTitle().
        if (subTitle != null) {
            setSubTitle(subTitle);
        }
        mTitle.setTextColor(titleTextColor);

        // The back icon is used only when no left drawable was set; an explicit left drawable is
        // shown even when the back icon is turned off.
        if (showBackIcon && leftDrawableId == -1) {
            leftDrawableId = R.drawable.selector_back_icon;
        }
        if (leftDrawableId != -1) {
            setLeftIconResource(leftDrawableId);
        } else {
            setLeftIconVisible(false);
        }

        // Without a right drawable the right icon is hidden, and without right text the right
        // button is hidden.
        if (rightDrawableId != -1) {
            setRightIconResource(rightDrawableId);
        } else {
            setRightIconVisible(false);
        }

        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        } else {
            setRightButtonVisible(false);
        }

        // Only turns the divider on; if the attribute is false or missing, the divider keeps its
        // layout visibility.
        if (showDivider) {
            mDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Null-checked because the field is cleared when the binding is unbound.
     */
    public TitleBar hideCustomRightView() {
        if (customRightContainer != null) {
            customRightContainer.setVisibility(GONE);
        }
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public TitleBar setTitleResource(int titleResourceId) {
        mTitle.setText(titleResourceId);
        return this;
    }

    /**
     * The text is set in either case, and the view is shown only for non-empty text.
     */
    private TitleBar setSubTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mSubTitle.setVisibility(GONE);
        } else {
            mSubTitle.setVisibility(VISIBLE);
        }
        mSubTitle.setText(title);
        return this;
    }

    /**
     * The listener must not be null; its onClick() runs for each click the debounced subscription
     * lets through on the left icon.
     */
    public TitleBar setOnLeftIconClickListener(final OnBackClickListener listener) {
        RxClickHelper.subscribeDebouncedClicks(mLeftIcon, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick();
            }
        });
        return this;
    }

    public TitleBar setOnLeftButtonClickListener(final LeftButtonClickListener listener) {
        RxClickHelper.subscribeDebouncedClicks(mLeftButton, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick();
            }
        });
        return this;
    }

    public TitleBar setOnRightButtonClickListener(final RightButtonClickListener listener) {
        RxClickHelper.subscribeDebouncedClicks(mRightButton, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick();
            }
        });
        return this;
    }

    /**
     * Same pattern as the other click setters, here for the first right icon.
     */
    public TitleBar setOnRightIconClickListener(final OnTitleBarShowListener listener) {
        RxClickHelper.subscribeDebouncedClicks(mRightIcon, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick();
            }
        });
        return this;
    }

    public TitleBar setOnRightIcon2ClickListener(final OnCloseListener listener) {
        RxClickHelper.subscribeDebouncedClicks(mRightIcon2, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                listener.onClick();
            }
        });
        return this;
    }

    /**
     * Always makes the left icon visible before setting the image.
     */
    public TitleBar setLeftIconResource(int leftIconResourceId) {
        setLeftIconVisible(true);
        mLeftIcon.setImageResource(leftIconResourceId);
        return this;
    }

    /**
     * Treats -1 the same way initAttributes() does: the icon is hidden and its image is left as it
     * was.
     */
    public TitleBar setRightIconResource(int rightIconResourceId) {
        if (rightIconResourceId == -1) {
            setRightIconVisible(false);
        } else {
            setRightIconVisible(true);
            mRightIcon.setImageResource(rightIconResourceId);
        }
        return this;
    }

    public TitleBar setRightIcon2Resource(int rightIconResourceId) {
        setRightIcon2Visible(true);
        mRightIcon2.setImageResource(rightIconResourceId);
        return this;
    }

    public TitleBar setLeftButtonVisible(boolean visible) {
        mLeftButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setLeftIconVisible(boolean visible) {
        mLeftIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightIconVisible(boolean visible) {
        mRightIcon.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightIcon2Visible(boolean visible) {
        mRightIcon2.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightButtonVisible(boolean visible) {
        mRightButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setRightText(CharSequence rightText) {
        setRightButtonVisible(true);
        mRightButton.setText(rightText);
        return this;
    }

    public TitleBar setLeftText(CharSequence leftText) {
        setLeftButtonVisible(true);
        mLeftButton.setText(leftText);
        return this;
    }

    /**
     * 设置button背景
     *
     * @param resource int
     */
    public void setButtonBackgoundResouce(@DrawableRes int resource) {
        // The same background goes on both left views, the right button, the first right icon and
        // the custom right container; the second right icon is not included.
        mLeftButton.setBackgroundResource(resource);
        mLeftIcon.setBackgroundResource(resource);
        mRightButton.setBackgroundResource(resource);
        mRightIcon.setBackgroundResource(resource);
        customRightContainer.setBackgroundResource(resource);
    }

    public TitleBar setRightButtonEnabled(boolean enabled) {
        mRightButton.setEnabled(enabled);
        return this;
    }

    public void setDividerVisible(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isShowBackIcon() {
        return showBackIcon;
    }

    /**
     * Returns false only when the bound field is null, which happens after the binding has been
     * unbound.
     */
    public boolean hasRightIcon() {
        return mRightIcon != null;
    }

    public boolean hasRightButton() {
        return mRightButton != null;
    }

    public interface OnCloseListener {
        void onClick();
    }

    public interface OnTitleBarShowListener {
        void onClick();
    }

    public interface OnBackClickListener {
        void onClick();
    }

    public interface LeftButtonClickListener {
        void onClick();
    }

    public interface RightButtonClickListener {
        void onClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode()){
        }
    }

    /**
     * A view is added only while the container is empty, so later calls keep the first view but
     * still make the container visible.
     */
    public TitleBar setCustomRightView(View view) {
        if (customRightContainer != null && customRightContainer.getChildCount() == 0) {
            customRightContainer.addView(view);
        }
        customRightContainer.setVisibility(VISIBLE);
        return this;
    }

    public void applyBoldTitleStyle() {
        // setTextSize(float) uses sp, so the title becomes 17sp bold and the divider is shown.
        mTitle.setTextSize(17);
        mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mDivider.setVisibility(VISIBLE);
    }

    public void enableTitleMarquee() {
        // A marquee scrolls only on a single-line TextView that is selected, so all of these
        // settings are needed together.
        if (mTitle != null) {
            mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTitle.setSingleLine(true);
            mTitle.setSelected(true);
            mTitle.setFocusable(true);
            mTitle.setFocusableInTouchMode(true);
        }
    }

    /**
     * These getters return the bound child views directly, so callers can change them beyond what
     * the setters allow.
     */
    public TextView getTitleView() {
        return mTitle;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public ImageView getRightIcon2() {
        return mRightIcon2;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public View getDivider() {
        return mDivider;
    }
}
