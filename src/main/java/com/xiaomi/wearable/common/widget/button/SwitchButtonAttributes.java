/*
 * Holds a switch button's look and starting state, read from XML: three drawable resource ids,
 * four pixel margins, and checked, enabled and show-text flags. parseAttributes must run before
 * the getters return anything useful; until then every field is zero or false. Library resources
 * supply the defaults, and a styled value replaces a default only when the layout provides it.
 */
package com.xiaomi.wearable.common.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xiaomi.wearable2.R;

class SwitchButtonAttributes {
    private int checkedBackgroundRes;
    private boolean checked;
    private boolean enabled;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int normalBackgroundRes;
    private boolean showText;
    private int thumbRes;

    public int getCheckedBackgroundRes() {
        return this.checkedBackgroundRes;
    }

    /**
     * Each call first resets the drawables and margins to library defaults, then overlays values
     * from the LibSwitchButton styleable. The three flags are only assigned inside the non-null
     * branch, so with a null attribute set enabled keeps its previous value, which is false on a
     * fresh object.
     */
    public void parseAttributes(Context context, AttributeSet attributeSet) {
        this.normalBackgroundRes = R.drawable.lib_sb_layer_normal_view;
        this.checkedBackgroundRes = R.drawable.lib_sb_layer_checked_view;
        this.thumbRes = R.drawable.lib_sb_layer_thumb_view;
        // A single dimension resource seeds all four margins, so a layout that sets no margin
        // attributes gets equal margins on every side.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.lib_sb_margins);
        this.marginLeft = dimensionPixelSize;
        this.marginTop = dimensionPixelSize;
        this.marginRight = dimensionPixelSize;
        this.marginBottom = dimensionPixelSize;
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LibSwitchButton);
            // getResourceId returns the second argument when the index is absent, so the library
            // drawable chosen above stays in place.
            this.normalBackgroundRes = obtainStyledAttributes.getResourceId(1, this.normalBackgroundRes);
            this.checkedBackgroundRes = obtainStyledAttributes.getResourceId(0, this.checkedBackgroundRes);
            this.thumbRes = obtainStyledAttributes.getResourceId(2, this.thumbRes);
            // A shared margin value overrides all four sides before the per-side values are read
            if (obtainStyledAttributes.hasValue(10)) {
                int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(10, dimensionPixelSize);
                this.marginLeft = dimensionPixelSize2;
                this.marginTop = dimensionPixelSize2;
                this.marginRight = dimensionPixelSize2;
                this.marginBottom = dimensionPixelSize2;
            }
            // Per-side values are read after the shared one and win over it. For example, a shared
            // 8px with 4px at index 7 gives left 4 and top, right and bottom 8.
            if (obtainStyledAttributes.hasValue(7)) {
                this.marginLeft = obtainStyledAttributes.getDimensionPixelSize(7, this.marginLeft);
            }
            if (obtainStyledAttributes.hasValue(9)) {
                this.marginTop = obtainStyledAttributes.getDimensionPixelSize(9, this.marginTop);
            }
            if (obtainStyledAttributes.hasValue(8)) {
                this.marginRight = obtainStyledAttributes.getDimensionPixelSize(8, this.marginRight);
            }
            if (obtainStyledAttributes.hasValue(6)) {
                this.marginBottom = obtainStyledAttributes.getDimensionPixelSize(6, this.marginBottom);
            }
            // When an attribute is not given, the button starts unchecked, enabled and with its
            // text hidden.
            this.checked = obtainStyledAttributes.getBoolean(3, false);
            this.enabled = obtainStyledAttributes.getBoolean(5, true);
            this.showText = obtainStyledAttributes.getBoolean(4, false);
            // Recycling hands the TypedArray back for reuse, so it must not be read after this
            // line.
            obtainStyledAttributes.recycle();
        }
    }

    public int getNormalBackgroundRes() {
        return this.normalBackgroundRes;
    }

    public int getThumbRes() {
        return this.thumbRes;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isShowText() {
        return this.showText;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
