/*
 * Reusable settings row with a left icon, a title, a description, an optional right image and an
 * optional divider line. All of these are filled from XML attributes at construction. The
 * constructor inflates the row layout, looks up its children and then applies the styled
 * attributes. The public setters change the description, title and left icon afterwards.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.wearable2.R;


import org.jetbrains.annotations.NotNull;

public class CardStyleSetView extends ConstraintLayout {

    private ImageView leftImage;
    private TextView nameText;
    private TextView desText;
    private ImageView rightImage;

    public CardStyleSetView(Context context) {
        this(context, null);
    }

    public CardStyleSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStyleSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_card_set_item, this);
        // The TypedArray is recycled right after setValue returns, so nothing may keep a reference
        // to it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CardStyleSetView);
        initView();
        setValue(typedArray);
        typedArray.recycle();
    }

    private void initView() {
        leftImage = findViewById(R.id.card_set_left_img);
        nameText = findViewById(R.id.card_set_name_tv);
        desText = findViewById(R.id.card_set_des_tv);
        rightImage = findViewById(R.id.card_set_right_img);
    }

    private void setValue(TypedArray typedArray) {
        if (typedArray == null) {
            return;
        }
        // Attributes are read by their position in the styleable array, so these indices must
        // match that array's order.
        String title = typedArray.getString(5);
        String des = typedArray.getString(3);
        // The default true keeps the right image as laid out; only an explicit false hides it.
        boolean rightImageGone = typedArray.getBoolean(2, true);
        if (!rightImageGone) {
            rightImage.setVisibility(GONE);
        }
        // An id of 0 means no icon attribute was given, and the left image is then hidden.
        int leftImageResId = typedArray.getResourceId(1, 0);
        if (leftImageResId == 0) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setImageResource(leftImageResId);
        }
        nameText.setText(title);
        desText.setText(des);

        // When there is no background attribute, the white round selector is used.
        int backgroundResId = typedArray.getResourceId(0, 0);
        if (backgroundResId == 0) {
            setBackgroundResource(R.drawable.selector_white_round);
        } else {
            setBackgroundResource(backgroundResId);
        }

        // The divider line stays hidden unless the attribute is set to true.
        boolean itemLineVisible = typedArray.getBoolean(4, false);
        int visibility = itemLineVisible ? VISIBLE : GONE;
        findViewById(R.id.line).setVisibility(visibility);
    }

    public void setDes(@NotNull String content) {
        desText.setText(content);
    }

    /**
     * An id of 0 hides the left image, and any other id shows it again, so this setter undoes an
     * earlier hide.
     */
    public void setLeft_(int imgRes) {
        if(imgRes == 0){
            leftImage.setVisibility(GONE);
        }else {
            leftImage.setVisibility(VISIBLE);
            leftImage.setImageResource(imgRes);
        }
    }

    public void setTitle(String title) {
        nameText.setText(title);
    }
}
