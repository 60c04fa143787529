/*
 * Manages the five input rows of a bank-card binding form inside a scroll view: card number, valid
 * date, CVV2, password and phone. The constructor looks up the rows once. updateInputView then
 * binds data to the requested rows, shows them and attaches shared dispatcher listeners, while it
 * hides the other rows and detaches their listeners. The dispatchers pass text, FAQ and
 * title-extra events to the callbacks that registerAllTextChangeAndFaqClickListener stores per
 * item type. initByCardType chooses whether the password row or the CVV2 row is driven by a
 * UPSaftyKeyboard manager. That row shows the typed length as asterisks, and the input is read
 * back through getUpSafeKeyBoardInput.
 */
package com.miui.tsmclient.ui.bankcard;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miui.tsmclient.entity.BankCardInputItemInfo;
import com.miui.tsmclient.entity.BankCardInputItemInfo.ItemType;
import com.miui.tsmclient.ui.widget.BindBankCardInputItemView;
import com.miui.tsmclient.ui.widget.BindBankCardInputItemView.OnFaqClickListener;
import com.miui.tsmclient.ui.widget.BindBankCardInputItemView.OnTextChangeListener;
import com.miui.tsmclient.ui.widget.BindBankCardInputItemView.OnTitleExtraClickListener;
import com.miui.tsmclient.ui.widget.BindBankCardScrollView;
import com.unionpay.tsmservice.mi.widget.UPSaftyKeyboard;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardInputViewManager {
    private Activity mContext;
    private BindBankCardScrollView mScrollView;

    private BindBankCardInputItemView mBankCardNumView;
    private BindBankCardInputItemView mValidDataView;
    private BindBankCardInputItemView mCvv2View;
    private BindBankCardInputItemView mPasswordView;
    private BindBankCardInputItemView mPhoneNumView;

    private UpSafeKeyboardManger mUpSafeKeyboardManger;

    /**
     * Callbacks keyed by ItemType.toString(). The dispatchers below look them up, so one listener
     * object of each kind can be attached to every row.
     */
    private Map<String, OnTextChangeListener> mTextViewListeners = new HashMap<>();
    private Map<String, OnFaqClickListener> mFagClickListeners = new HashMap<>();
    private Map<String, OnTitleExtraClickListener> mTitleExtraClickListeners =
            new HashMap<String, OnTitleExtraClickListener>();
    /**
     * updateInputView attaches this to each visible row. It passes a title-extra click to the
     * callback registered for the row's type and ignores types that have no entry.
     */
    private OnTitleExtraClickListener mTitleExtraClickListener = new OnTitleExtraClickListener() {
        @Override public void onClickListener(ItemType type) {
            if (mTitleExtraClickListeners.containsKey(type.toString())) {
                mTitleExtraClickListeners.get(type.toString()).onClickListener(type);
            }
        }
    };

    /**
     * Same lookup as above, for FAQ clicks.
     */
    private OnFaqClickListener mFaqClickListener = new OnFaqClickListener() {
        @Override public void onClickListener(ItemType type) {
            if (mFagClickListeners.containsKey(type.toString())) {
                mFagClickListeners.get(type.toString()).onClickListener(type);
            }
        }
    };

    /**
     * Same lookup again, for text changes; the changed text is passed on as given.
     */
    private OnTextChangeListener mTextChangeListener = new OnTextChangeListener() {
        @Override
        public void afterTextChanged(ItemType type, String editable) {
            if (mTextViewListeners.containsKey(type.toString())) {
                mTextViewListeners.get(type.toString()).afterTextChanged(type, editable);
            }
        }
    };

    /**
     * Rows are found under R.id.container in the scroll view. The Activity is kept so
     * initByCardType can create the keyboard manager later.
     */
    public BankCardInputViewManager(Activity activity, BindBankCardScrollView scrollView) {
        mContext = activity;
        mScrollView = scrollView;
        ViewGroup rootView = (ViewGroup) mScrollView.findViewById(R.id.container);
        mBankCardNumView = (BindBankCardInputItemView) rootView.findViewById(R.id.bank_card_num);
        mValidDataView = (BindBankCardInputItemView) rootView.findViewById(R.id.valid_date);
        mCvv2View = (BindBankCardInputItemView) rootView.findViewById(R.id.cvv2);
        mPasswordView = (BindBankCardInputItemView) rootView.findViewById(R.id.password);
        mPhoneNumView = (BindBankCardInputItemView) rootView.findViewById(R.id.phone_num);
    }

    /**
     * Maps an item type to its row. Any type other than the five handled here throws
     * IllegalArgumentException, and requestFocus, updateInputItemContent and updateInputView all
     * let it propagate.
     */
    private BindBankCardInputItemView getItem(ItemType type) {
        switch (type) {
        case CARD_NUM:
            return mBankCardNumView;
        case VALID:
            return mValidDataView;
        case CVV2:
            return mCvv2View;
        case PASSWORD:
            return mPasswordView;
        case PHONE:
            return mPhoneNumView;
        default:
            throw new IllegalArgumentException("type is illegal");
        }
    }

    private void initUpSafeKeyboard(Activity activity, final int type,
            UPSaftyKeyboard.OnShowListener showListener, UPSaftyKeyboard.OnHideListener hideListener,
            UPSaftyKeyboard.OnOutsideTouchListener outsideTouchListener,
            UPSaftyKeyboard.OnConfirmClickListener confirmClickListener) {
        // Replaces any previous manager. The input getters, hideUpSafetyKeyboard and release all
        // act on this field.
        mUpSafeKeyboardManger =
                new UpSafeKeyboardManger(activity, type);
        mUpSafeKeyboardManger
                .setOnEditorListener(new UPSaftyKeyboard.OnEditorListener() {
                    @Override
                    public void onEditorChanged(int length) {
                        // The row never shows the real characters, only one asterisk per typed
                        // character: a length of 4 yields "****".
                        StringBuilder stringBuilder = new StringBuilder(length);
                        while (length-- > 0) {
                            stringBuilder.append('*');
                        }
                        // Type 1 mirrors into the password row and every other type into the CVV2
                        // row, matching the row chosen for click handling below.
                        BindBankCardInputItemView itemView = type == 1 ? mPasswordView : mCvv2View;
                        itemView.setContent(stringBuilder.toString());
                    }
                });
        mUpSafeKeyboardManger.setOnHideListener(hideListener);
        mUpSafeKeyboardManger.setOnShowListener(showListener);
        mUpSafeKeyboardManger.setOnOutsideTouchListener(outsideTouchListener);
        mUpSafeKeyboardManger.setOnConfirmClickListener(confirmClickListener);

        // Both a click and gaining focus on the chosen row open the keyboard, so moving focus into
        // the row works as well as tapping it.
        BindBankCardInputItemView inputView = type == 1 ? mPasswordView : mCvv2View;
        inputView.setInputViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpSafeKeyboardManger.showUpSafetyKeyboard();
            }
        }, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUpSafeKeyboardManger.showUpSafetyKeyboard();
                }
            }
        });
    }


    /**
     * Returns an empty string until initByCardType has created a manager, for example when it was
     * given a type other than 1 or 2 or had no Activity.
     */
    public String getUpSafeKeyBoardInput() {
        if (mUpSafeKeyboardManger != null) {
            return mUpSafeKeyboardManger.getInput();
        }
        return "";
    }

    /**
     * Same empty-string fallback as above; the key is passed straight to the manager's getInput.
     */
    public String getUpSafeKeyBoardInput(String encryptionKey) {
        if (mUpSafeKeyboardManger != null) {
            return mUpSafeKeyboardManger.getInput(encryptionKey);
        }
        return "";
    }

    /**
     * False when no manager exists; otherwise whatever the manager reports from hiding.
     */
    public boolean hideUpSafetyKeyboard() {
        return mUpSafeKeyboardManger != null && mUpSafeKeyboardManger.hideUpSafetyKeyboard();
    }

    /**
     * Only types 1 and 2 set up the form. Type 1 hides valid date and CVV2 and shows the password
     * row. Type 2 hides the password row and shows valid date and CVV2. Any other type, or a null
     * Activity, returns before the keyboard is created.
     */
    public void initByCardType(int type, UPSaftyKeyboard.OnShowListener showListener,
            UPSaftyKeyboard.OnHideListener hideListener,
            UPSaftyKeyboard.OnOutsideTouchListener outsideTouchListener,
            UPSaftyKeyboard.OnConfirmClickListener confirmClickListener) {
        if (mContext == null) {
            return;
        }

        LinearLayout itemView1;
        switch (type) {
        case 1:
            mValidDataView.setVisibility(View.GONE);
            mCvv2View.setVisibility(View.GONE);
            itemView1 = mPasswordView;
            break;
        case 2:
            mPasswordView.setVisibility(View.GONE);
            mValidDataView.setVisibility(View.VISIBLE);
            itemView1 = mCvv2View;
            break;
        default:
            return;
        }
        // Both branches share this step, and the phone row is made visible in both layouts.
        itemView1.setVisibility(View.VISIBLE);
        mPhoneNumView.setVisibility(View.VISIBLE);
        initUpSafeKeyboard(mContext,
                type, showListener, hideListener,
                outsideTouchListener, confirmClickListener);
    }

    /**
     * Every type gets an entry in all three maps, but only when the text listener is non-null. The
     * FAQ and title-extra callbacks are stored as given, even if they are null.
     */
    public void registerAllTextChangeAndFaqClickListener(OnTextChangeListener onTextChangeListener,
                                                         OnFaqClickListener onFaqClickListener,
                                                         OnTitleExtraClickListener onTitleExtraClickListener) {
        ItemType[] types = ItemType.values();
        for (ItemType type : types) {
            if (type != null && onTextChangeListener != null) {
                mTextViewListeners.put(type.toString(), onTextChangeListener);
                mFagClickListeners.put(type.toString(), onFaqClickListener);
                mTitleExtraClickListeners.put(type.toString(), onTitleExtraClickListener);
            }
        }
    }

    /**
     * Only the text-change map is cleared and set to null, so the register and unregister methods
     * and text-change dispatch must not run after this call.
     */
    public void release() {
        if (mUpSafeKeyboardManger != null) {
            mUpSafeKeyboardManger.release();
        }
        mUpSafeKeyboardManger = null;

        mBankCardNumView  = null;
        mValidDataView = null;
        mCvv2View = null;
        mPasswordView = null;
        mPhoneNumView = null;

        mTextViewListeners.clear();
        mTextViewListeners = null;
    }

    public void requestFocus(ItemType type) {
        getItem(type).requestInputViewFocus();
    }

    public void requestLayout() {
        mScrollView.requestLayout();
    }

    public void scrollTo(int toPosition) {
        mScrollView.scrollTo(toPosition);
    }

    public void setOnItemClickListener(BindBankCardScrollView.OnItemClickListener onItemClickListener) {
        mScrollView.setOnItemClickListener(onItemClickListener);
    }

    public void setScrollable(boolean scrollable) {
        mScrollView.setScrollable(scrollable);
    }

    /**
     * Removes each type's entry from all three maps. The row listeners stay attached, so later
     * events find no entry and are dropped.
     */
    public void unregisterAllTextChangeAndFaqClickListener() {
        ItemType[] types = ItemType.values();
        for (ItemType type : types) {
            if (TextUtils.isEmpty(type.toString())) {
                continue;
            }
            if (mTextViewListeners.containsKey(type.toString())) {
                mTextViewListeners.remove(type.toString());
            }
            if (mFagClickListeners.containsKey(type.toString())) {
                mFagClickListeners.remove(type.toString());
            }
            if (mTitleExtraClickListeners.containsKey(type.toString())) {
                mTitleExtraClickListeners.remove(type.toString());
            }
        }
    }

    /**
     * Writes the content to the row whether or not it is currently visible.
     */
    public void updateInputItemContent(ItemType type, String content) {
        getItem(type).setContent(content);
    }

    /**
     * Null or empty options leave the form untouched, so whatever rows were shown before stay
     * shown.
     */
    public void updateInputView(List<BankCardInputItemInfo> options) {
        if (options == null || options.isEmpty()) {
            return;
        }
        List<ItemType> typeList = new ArrayList<>(options.size());
        // Binding happens first for every listed option. A type listed twice is bound twice, and
        // the later binding runs last.
        for (BankCardInputItemInfo option : options) {
            typeList.add(option.getType());
            BindBankCardInputItemView inputItemView = getItem(option.getType());
            inputItemView.bindData(option);
        }

        // Every known type is visited, so rows missing from options are hidden and lose their
        // listeners. For example, options of CARD_NUM and PHONE leave only those two rows visible.
        for (ItemType type : ItemType.values()) {
            BindBankCardInputItemView inputItemView = getItem(type);
            if (typeList.contains(type)) {
                inputItemView.setVisibility(View.VISIBLE);
                inputItemView.setTextChangeListener(mTextChangeListener);
                inputItemView.setFaqClickListener(mFaqClickListener);
                inputItemView.setTitleExtraClickListener(mTitleExtraClickListener);
            } else {
                inputItemView.setVisibility(View.GONE);
                inputItemView.setTextChangeListener(null);
                inputItemView.setFaqClickListener(null);
                inputItemView.setTitleExtraClickListener(null);
            }
        }
    }
}
