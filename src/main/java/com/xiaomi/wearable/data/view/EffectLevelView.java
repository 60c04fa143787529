/*
 * Shows one effect-level row made of an arrow image, a description text and a divider, inflated
 * from a fixed layout into this LinearLayout. All three constructors route to init, which
 * inflates, binds the fields through ButterKnife and then applies the optional XML attributes
 * through the public setters. The setters share one convention: -1 for a resource id or color, a
 * null drawable, or a height of zero or less means leave as is, so values absent from XML change
 * nothing. setSelectedLevel decides whether the arrow is shown.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable2.R;

public class EffectLevelView extends LinearLayout {

    /**
     * Kept from init so that setDividerColor can resolve color resources.
     */
    private Context context;

    @BindView(R.id.effect_arrow_img)
    ImageView effectArrowImageView;

    @BindView(R.id.effect_desc)
    TextView effectDescView;

    @BindView(R.id.effect_divider)
    View effectDividerView;

    public EffectLevelView(Context context) {
        super(context);
        init(context, null);
    }

    public EffectLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EffectLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Binding must follow the inflate, since the bound views only exist once the layout is inside
     * this view. The -1 and null starting values let a view built without attributes pass through
     * every setter unchanged.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_effect_level, this);
        ButterKnife.bind(this);
        boolean isSelectedLevel = false;
        int desTextSize = -1;
        int desTextColor = -1;
        int dividerHeight = -1;
        Drawable arrowIcon = null;
        Drawable dividerDrawable = null;
        if (attrs != null) {
            // Attributes are read by position in the EffectLevelView styleable: 0 arrow drawable,
            // 1 divider drawable, 2 divider height in pixels, 3 selected flag, 4 a resource id
            // passed to setText(int) as a string resource, 5 a color resource id.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffectLevelView);
            arrowIcon = typedArray.getDrawable(0);
            dividerDrawable = typedArray.getDrawable(1);
            dividerHeight = typedArray.getDimensionPixelOffset(2, -1);
            isSelectedLevel = typedArray.getBoolean(3, false);
            desTextSize = typedArray.getResourceId(4, -1);
            desTextColor = typedArray.getResourceId(5, -1);
            // Recycled once all six values are copied out; the array may not be used after this.
            typedArray.recycle();
        }
        setImageDrawable(arrowIcon);
        // desTextSize holds the index-4 resource id, so this call resolves the setText overload
        // that takes a string resource.
        setText(desTextSize);
        setTextColor(desTextColor);
        setDividerDrawable(dividerDrawable);
        setDividerHeight(dividerHeight);
        setSelectedLevel(isSelectedLevel);
    }

    public void setDividerColor(@ColorRes int color) {
        if (color != -1 && effectDividerView != null) {
            // Resolves the resource to a packed color through the stored context before painting
            // the divider background.
            int dividerBg = context.getResources().getColor(color);
            effectDividerView.setBackgroundColor(dividerBg);
        }
    }

    @Override
    public void setDividerDrawable(Drawable drawable) {
        // Overrides LinearLayout's own divider drawable: the drawable goes to the divider child
        // view as its background, not to the layout's between-children divider.
        if (drawable != null && effectDividerView != null) {
            effectDividerView.setBackground(drawable);
        }
    }

    public void setDividerHeight(int height) {
        // Mutates the divider's existing layout params in place and reassigns them so a layout
        // pass picks up the height. For example, 2 gives a 2 px divider, while the -1 default from
        // init keeps the XML height.
        if (height > 0 && effectDividerView != null) {
            ViewGroup.LayoutParams layoutParams = effectDividerView.getLayoutParams();
            layoutParams.height = height;
            effectDividerView.setLayoutParams(layoutParams);
        }
    }

    public void setDividerResource(@DrawableRes int resId) {
        if (resId != -1 && effectDividerView != null) {
            effectDividerView.setBackgroundResource(resId);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && effectArrowImageView != null) {
            effectArrowImageView.setImageDrawable(drawable);
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        if (resId != -1 && effectArrowImageView != null) {
            effectArrowImageView.setImageResource(resId);
        }
    }

    public void setSelectedLevel(boolean selected) {
        if (effectArrowImageView != null) {
            // INVISIBLE rather than GONE keeps the arrow's space, so selected and unselected rows
            // stay aligned.
            effectArrowImageView.setVisibility(selected ? View.VISIBLE : INVISIBLE);
        }
    }

    public void setText(@StringRes int resId) {
        if (resId != -1) {
            effectDescView.setText(resId);
        }
    }

    public void setText(String text) {
        if (effectDescView != null) {
            effectDescView.setText(text);
        }
    }

    public void setTextColor(@ColorRes int textColor) {
        // Takes a color resource, not a packed color, and resolves it through getResources().
        if (textColor != -1) {
            effectDescView.setTextColor(getResources().getColor(textColor));
        }
    }
}
