/*
 * Wraps a UnionPay UPSaftyKeyboard. The constructor picks a keyboard mode from one of the
 * KEYBOARD_TYPE constants and styles it with app resources, and the other methods forward to that
 * single instance. Callers show the keyboard, attach listeners, read the entered value with
 * getInput, hide it and finally call release. A single SimpleUpKeyboardListener can cover all five
 * callbacks. Every forwarding method checks the keyboard for null, so after release or an unknown
 * type they do nothing and getInput returns an empty string.
 */
package com.miui.tsmclient.ui.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.miui.tsmclient.util.AccessibilityHelper;
import com.unionpay.tsmservice.mi.widget.KeyboardDrawableErrorException;
import com.unionpay.tsmservice.mi.widget.UPSaftyKeyboard;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

public class UpSafeKeyboardManger {
    /**
     * Constructor arguments that select which UPSaftyKeyboard mode initByType creates; any other
     * value creates no keyboard.
     */
    public static final int KEYBOARD_TYPE_UPPAY = 0;
    public static final int KEYBOARD_TYPE_PINBLOCK = 1;
    public static final int KEYBOARD_TYPE_CVN2 = 2;

    /**
     * Null until initByType assigns it, and null again after release; every public method tests it
     * before use.
     */
    private UPSaftyKeyboard mUpSafetyKeyboard;
    private Context mContext;

    public UpSafeKeyboardManger(Activity activity, int type) {
        // Only the application context is stored, so no field of this class keeps the Activity;
        // the Activity goes only to the keyboard constructor.
        mContext = activity.getApplicationContext();
        initByType(activity, type);
    }

    private void initByType(Activity activity, int keyboardType) {
        Resources resources = mContext.getResources();
        try {
            switch (keyboardType) {
                case KEYBOARD_TYPE_UPPAY:
                    mUpSafetyKeyboard = new UPSaftyKeyboard(activity, 2002);
                    break;
                case KEYBOARD_TYPE_PINBLOCK:
                    mUpSafetyKeyboard = new UPSaftyKeyboard(activity, 2000);
                    break;
                case KEYBOARD_TYPE_CVN2:
                    mUpSafetyKeyboard = new UPSaftyKeyboard(activity, 2001);
                    break;
                default:
                    break;
            }
            // With accessibility on, the keyboard's own digit keys are kept and only their size is
            // set. Otherwise the digit, delete and done keys get custom images.
            if (!AccessibilityHelper.getInstance().isEnable(mContext)) {
                // Index i holds the image for digit i, so the order num_0 through num_9 must be
                // kept.
                Drawable drawables[] = new Drawable[]{
                        resources.getDrawable(R.drawable.num_0),
                        resources.getDrawable(R.drawable.num_1),
                        resources.getDrawable(R.drawable.num_2),
                        resources.getDrawable(R.drawable.num_3),
                        resources.getDrawable(R.drawable.num_4),
                        resources.getDrawable(R.drawable.num_5),
                        resources.getDrawable(R.drawable.num_6),
                        resources.getDrawable(R.drawable.num_7),
                        resources.getDrawable(R.drawable.num_8),
                        resources.getDrawable(R.drawable.num_9)};
                mUpSafetyKeyboard.setDelKeyDrawable(resources.getDrawable(R.drawable.up_delete));
                mUpSafetyKeyboard.setDoneKeyDrawable(resources.getDrawable(R.drawable.up_done));
                mUpSafetyKeyboard.setNumberKeyDrawable(drawables);
            } else {
                mUpSafetyKeyboard.setNumberKeySize(resources.getDimensionPixelSize(R.dimen.up_keyboard_number_size));
            }
            mUpSafetyKeyboard.enableLightStatusBar(true);
            mUpSafetyKeyboard.setKeyBoardSize(resources.getDimensionPixelSize(R.dimen.up_keyboard_width), resources.getDimensionPixelSize(R.dimen.up_keyboard_height));
            mUpSafetyKeyboard.setKeyboardBackground(resources.getDrawable(R.drawable.up_bg));

            // This one value pads the left, right and bottom of the keyboard, while its top gets
            // none; below, the same value is also the top padding of the key area.
            int padding = (int) resources.getDimension(R.dimen.up_keyboard_padding);
            mUpSafetyKeyboard.setKeyboardPadding(padding, 0, padding, padding);

            // This value is applied as both number-key margins further down.
            int keyAreaTopPadding = (int) resources.getDimension(R.dimen.up_keyArea_top_padding);
            mUpSafetyKeyboard.setKeyAreaPadding(0, padding, 0, 0);

            mUpSafetyKeyboard.setNumKeyMargin(keyAreaTopPadding, keyAreaTopPadding);
            mUpSafetyKeyboard.setTitleBackground(resources.getDrawable(R.drawable.up_title_bg));
            mUpSafetyKeyboard.setTitleHeight(resources.getDimensionPixelSize(R.dimen.up_keyboard_title_height));
            mUpSafetyKeyboard.setTitleText(resources.getString(R.string.safe_key_board));
            mUpSafetyKeyboard.setTitleSize(resources.getDimensionPixelSize(R.dimen.up_keyboard_title_size));
            mUpSafetyKeyboard.setTitleColor(resources.getColor(R.color.up_keyboard_title_color));

            // With both automatic dismissals off, the keyboard stays up after an outside touch or
            // a confirm tap until the caller hides it, for example through hideUpSafetyKeyboard.
            mUpSafetyKeyboard.enableDismissOnOutsideTouch(false);
            mUpSafetyKeyboard.enableDismissOnConfirmClick(false);
        } catch (RemoteException e) {
            NfcLogger.logError("call UP keyboard error", e);
        } catch (KeyboardDrawableErrorException e) {
            NfcLogger.logError("UP keyboard drawable error", e);
        }
    }

    public void clearPwd() {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.clearPwd();
        }
    }

    public String getInput() {
        if (mUpSafetyKeyboard != null) {
            return mUpSafetyKeyboard.getInput();
        }
        // Returns an empty string, not null, when there is no keyboard, so callers can check the
        // length without a null test.
        return "";
    }

    public String getInput(String type) {
        if (mUpSafetyKeyboard != null) {
            return mUpSafetyKeyboard.getInput(type);
        }
        return "";
    }

    public boolean hideUpSafetyKeyboard() {
        if (mUpSafetyKeyboard != null) {
            // Passes on the keyboard's own result from hide, or false when there is no keyboard.
            return mUpSafetyKeyboard.hide();
        }
        return false;
    }

    /**
     * Clears the entered value and cancels the keyboard session before dropping the reference.
     * After that every method here does nothing, so showing the keyboard again needs a new
     * manager.
     */
    public void release() {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.clearPwd();
            mUpSafetyKeyboard.cancelPay();
            mUpSafetyKeyboard = null;
        }
    }

    public void setOnConfirmClickListener(UPSaftyKeyboard.OnConfirmClickListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnConfirmClickListener(listener);
        }
    }

    public void setOnEditorListener(UPSaftyKeyboard.OnEditorListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnEditorListener(listener);
        }
    }

    public void setOnHideListener(UPSaftyKeyboard.OnHideListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnHideListener(listener);
        }
    }

    public void setOnOutsideTouchListener(UPSaftyKeyboard.OnOutsideTouchListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnOutsideTouchListener(listener);
        }
    }

    public void setOnShowListener(UPSaftyKeyboard.OnShowListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnShowListener(listener);
        }
    }

    /**
     * Registers one object for all five kinds of callback, replacing any listeners set one at a
     * time through the setters above.
     */
    public void setUpKeyboardListener(SimpleUpKeyboardListener listener) {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.setOnConfirmClickListener(listener);
            mUpSafetyKeyboard.setOnEditorListener(listener);
            mUpSafetyKeyboard.setOnHideListener(listener);
            mUpSafetyKeyboard.setOnOutsideTouchListener(listener);
            mUpSafetyKeyboard.setOnShowListener(listener);
        }
    }

    public void showUpSafetyKeyboard() {
        if (mUpSafetyKeyboard != null) {
            mUpSafetyKeyboard.show();
        }
    }

    /**
     * Empty implementation of all five keyboard callback interfaces, so a subclass overrides only
     * the events it needs and passes itself to setUpKeyboardListener.
     */
    public static class SimpleUpKeyboardListener implements
            UPSaftyKeyboard.OnShowListener,
            UPSaftyKeyboard.OnHideListener,
            UPSaftyKeyboard.OnConfirmClickListener,
            UPSaftyKeyboard.OnEditorListener,
            UPSaftyKeyboard.OnOutsideTouchListener {

        @Override
        public void onTouch(float x, float y) {
        }

        @Override
        public void onConfirmClick() {
        }

        @Override
        public void onShow() {
        }

        /**
         * Also empty; a subclass overrides it to handle the error code and description.
         */
        public void onShownError(String errCode, String errDesc) {

        }

        @Override
        public void onHide() {
        }

        @Override
        public void onEditorChanged(int editLen) {
        }
    }

}
