/*
 * A titled input row for the bank card binding form, backed by a SafeEditText. The constructor
 * reads styled attributes and inflates the row layout. bindData then tags the view with a
 * BankCardInputItemInfo, which the text watcher, the FAQ and title-extra click handlers and
 * setContent all cast and use, so bindData must run before any of them fires. Edits typed while
 * the input is focused are written back into that info and passed to the text change listener
 * along with the item type. isBeyondInputArea searches the view tree for the clickable view under
 * a screen point, so a container can tell taps on the input from taps elsewhere in the row.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.util.FormatterUtils;
import com.xiaomi.wearable2.R;


public class BindBankCardInputItemView extends LinearLayout {
    private OnFaqClickListener mFaqClickListener;
    private SafeEditText mInputView;
    private OnTextChangeListener mTextChangeListener;
    private OnTitleExtraClickListener mTitleExtraClickListener;
    private TextView mTitleView;
    /**
     * Of the three callbacks, only afterTextChanged does any work. The focus check means text set
     * from code while the input is unfocused, as in bindData or setContent, is not copied back or
     * reported.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable editable) {
            if (BindBankCardInputItemView.this.mInputView.hasFocus()) {
                // The cast assumes bindData has already stored a BankCardInputItemInfo as the tag.
                // The info object is updated in place, so whoever holds it sees the new content.
                BankCardInputItemInfo bankCardInputItemInfo = (BankCardInputItemInfo) BindBankCardInputItemView.this.getTag();
                bankCardInputItemInfo.setContent(editable.toString());
                if (BindBankCardInputItemView.this.mTextChangeListener != null) {
                    BindBankCardInputItemView.this.mTextChangeListener.afterTextChanged(bankCardInputItemInfo.getType(), editable.toString());
                }
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };

    /**
     * Called when the FAQ icon is tapped, with the type of the bound item.
     */
    public interface OnFaqClickListener {
        void onClickListener(BankCardInputItemInfo.ItemType itemType);
    }

    /**
     * Called after each focused edit, with the bound item's type and the full new text.
     */
    public interface OnTextChangeListener {
        void afterTextChanged(BankCardInputItemInfo.ItemType itemType, String content);
    }

    /**
     * Called when the extra text beside the title is tapped.
     */
    public interface OnTitleExtraClickListener {
        void onClickListener(BankCardInputItemInfo.ItemType itemType);
    }

    public BindBankCardInputItemView(Context context) {
        this(context, null);
    }

    public BindBankCardInputItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BindBankCardInputItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Every attribute is read inside init, and the array is recycled straight after, so no
        // attribute can be read from it later.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.BindBankCardItem, defStyleAttr, 0);
        init(obtainStyledAttributes);
        obtainStyledAttributes.recycle();
    }

    /**
     * Depth-first search over the view tree. It returns the first leaf whose touchables contain
     * the screen point (x, y), or null.
     */
    private View findViewByXY(View view, int x, int y) {
        View view2 = null;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                view2 = findViewByXY(viewGroup.getChildAt(i), x, y);
                if (view2 != null) {
                    break;
                }
            }
        } else {
            view2 = getTouchTarget(view, x, y);
        }
        return view2;
    }

    /**
     * Returns the first touchable of the view, in getTouchables order, that isTouchPointInView
     * accepts. Returns null for a null view or when nothing is hit.
     */
    private View getTouchTarget(View view, int x, int y) {
        if (view == null) {
            return null;
        }
        for (View view2 : view.getTouchables()) {
            if (isTouchPointInView(view2, x, y)) {
                return view2;
            }
        }
        return null;
    }

    /**
     * Inflation must run first because the findViewById calls below depend on it.
     */
    private void init(TypedArray typedArray) {
        LayoutInflater.from(getContext()).inflate(R.layout.nfc_bank_card_info_item, this);
        this.mTitleView = (TextView) findViewById(butterknife.R.id.title);
        this.mInputView = (SafeEditText) findViewById(R.id.input);
        ImageView imageView = (ImageView) findViewById(R.id.faq);
        TextView textView = (TextView) findViewById(R.id.title_extra);
        // Title and hint come from XML here. bindData may later replace the title when the item
        // info carries one.
        this.mTitleView.setText(typedArray.getString(R.styleable.BindBankCardItem_bankItemF_title));
        setFormatHint(typedArray.getString(R.styleable.BindBankCardItem_bankItemB_hint), getResources().getDimensionPixelSize(R.dimen.bind_bank_card_input_item_hint_size));
        this.mInputView.setTypeface(MiuiDigitFont.getMiuiDigitTypeface(getContext(), MiuiDigitFont.DigitType.fromInt(5)));
        // Length limit defaults to 10 characters, input type defaults to text, and the cursor is
        // visible by default.
        this.mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(typedArray.getInt(R.styleable.BindBankCardItem_bankItemD_maxLength, 10))});
        this.mInputView.setInputType(typedArray.getInt(R.styleable.BindBankCardItem_bankItemC_inputType, InputType.TYPE_CLASS_TEXT));
        this.mInputView.setCursorVisible(typedArray.getBoolean(R.styleable.BindBankCardItem_bankItemA_cursorVisible, true));
        this.mInputView.addTextChangedListener(this.mTextWatcher);
        // The safe keyboard is on by default and is only skipped when the safe keyboard attribute is false.
        if (typedArray.getBoolean(R.styleable.BindBankCardItem_bankItemH_safeKeyboard, true)) {
            this.mInputView.useSafeKeyboard(0);
        }
        // The click handlers read the item type from the tag at click time, so they follow
        // whichever info bindData bound last.
        imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (BindBankCardInputItemView.this.mFaqClickListener != null) {
                    BindBankCardInputItemView.this.mFaqClickListener.onClickListener(((BankCardInputItemInfo) BindBankCardInputItemView.this.getTag()).getType());
                }
            }
        });
        // The FAQ icon is shown unless its attribute is false, while the title extra is hidden
        // unless its attribute is true.
        imageView.setVisibility(typedArray.getBoolean(R.styleable.BindBankCardItem_bankItemE_faq, true) ? View.VISIBLE : View.GONE);
        textView.setVisibility(typedArray.getBoolean(R.styleable.BindBankCardItem_bankItemG_titleExtra, false) ? View.VISIBLE : View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (BindBankCardInputItemView.this.mTitleExtraClickListener != null) {
                    BindBankCardInputItemView.this.mTitleExtraClickListener.onClickListener(((BankCardInputItemInfo) BindBankCardInputItemView.this.getTag()).getType());
                }
            }
        });
    }

    /**
     * Hit test in screen coordinates with inclusive edges, using the measured size; a view that is
     * not clickable never matches. For example, a view at (100, 400) measuring 200 by 60 accepts x
     * from 100 to 300 and y from 400 to 460.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int measuredWidth = view.getMeasuredWidth() + left;
        int measuredHeight = view.getMeasuredHeight() + top;
        if (view.isClickable() && y >= top && y <= measuredHeight && x >= left && x <= measuredWidth) {
            return true;
        }
        return false;
    }

    /**
     * An empty or null hint leaves the input's current hint in place.
     */
    private void setFormatHint(String hint, int textSize) {
        if (!TextUtils.isEmpty(hint)) {
            SpannableString spannableString = new SpannableString(hint);
            // The hint is set smaller, in pixels, and in the default font so it differs from the
            // digit typeface.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, false), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("default"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.mInputView.setHint(spannableString);
        }
    }

    public void bindData(BankCardInputItemInfo bankCardInputItemInfo) {
        // The tag is set first because the watcher fires during the setText below and, if the
        // input is focused, reads the tag.
        setTag(bankCardInputItemInfo);
        // An empty title in the info keeps the title that came from XML.
        if (!TextUtils.isEmpty(bankCardInputItemInfo.getTitle())) {
            this.mTitleView.setText(bankCardInputItemInfo.getTitle());
        }
        // The formatter is chosen per item and installed before the content is set. A null format
        // type skips this step.
        if (bankCardInputItemInfo.getFormatType() != null) {
            FormatterUtils.setFormatter(this.mInputView, bankCardInputItemInfo.getFormatType());
        }
        this.mInputView.setText(bankCardInputItemInfo.getContent());
        // Puts the cursor after the last character.
        this.mInputView.setSelection(this.mInputView.getText().length());
    }

    /**
     * True when the clickable view under the screen point is anything other than the SafeEditText,
     * and also when nothing clickable is hit.
     */
    public boolean isBeyondInputArea(int x, int y) {
        return !(findViewByXY(this, x, y) instanceof SafeEditText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void requestInputViewFocus() {
        this.mInputView.requestFocus();
    }

    public void setContent(String content) {
        // The info keeps the raw value, null included, while the input shows an empty string for
        // null.
        BankCardInputItemInfo bankCardInputItemInfo = (BankCardInputItemInfo) getTag();
        bankCardInputItemInfo.setContent(content);
        if (content == null) {
            content = "";
        }
        this.mInputView.setText(content);
        this.mInputView.setSelection(this.mInputView.getText().length());
    }

    public void setFaqClickListener(OnFaqClickListener onFaqClickListener) {
        this.mFaqClickListener = onFaqClickListener;
    }

    /**
     * Both listeners are attached to the inner input, not to this row.
     */
    public void setInputViewClickListener(View.OnClickListener onClickListener, View.OnFocusChangeListener onFocusChangeListener) {
        this.mInputView.setOnClickListener(onClickListener);
        this.mInputView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.mTextChangeListener = onTextChangeListener;
    }

    public void setTitleExtraClickListener(OnTitleExtraClickListener onTitleExtraClickListener) {
        this.mTitleExtraClickListener = onTitleExtraClickListener;
    }
}
