/*
 * Stand-in for the UnionPay TSM service SDK's secure keyboard (SDK not available). The real one
 * is a key pad drawn by the bank's service whose digits never reach the app; this plain stand-in
 * keeps the look settings, shows and hides (telling its listeners) and has no keys: nothing is
 * entered through it, so its input stays empty.
 */
package com.unionpay.tsmservice.mi.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    public interface OnEditorListener {
        void onEditorChanged(int length);
    }

    public interface OnOutsideTouchListener {
        void onTouch(float x, float y);
    }

    private boolean mShowing;
    private OnShowListener mShowListener;
    private OnHideListener mHideListener;

    public UPSaftyKeyboard(Activity activity, int type) throws RemoteException {
    }

    public void setDelKeyDrawable(Drawable drawable) throws KeyboardDrawableErrorException {
    }

    public void setDoneKeyDrawable(Drawable drawable) throws KeyboardDrawableErrorException {
    }

    public void setNumberKeyDrawable(Drawable[] drawables) throws KeyboardDrawableErrorException {
        if (drawables == null || drawables.length != 10) {
            throw new KeyboardDrawableErrorException("ten digit images expected");
        }
    }

    public void setNumberKeySize(int size) {
    }

    public void enableLightStatusBar(boolean enable) {
    }

    public void setKeyBoardSize(int width, int height) {
    }

    public void setKeyboardBackground(Drawable drawable) {
    }

    public void setKeyboardPadding(int left, int top, int right, int bottom) {
    }

    public void setKeyAreaPadding(int left, int top, int right, int bottom) {
    }

    public void setNumKeyMargin(int horizontal, int vertical) {
    }

    public void setTitleBackground(Drawable drawable) {
    }

    public void setTitleHeight(int height) {
    }

    public void setTitleText(String text) {
    }

    public void setTitleSize(int size) {
    }

    public void setTitleColor(int color) {
    }

    public void enableDismissOnOutsideTouch(boolean enable) {
    }

    public void enableDismissOnConfirmClick(boolean enable) {
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
    }

    public void setOnEditorListener(OnEditorListener listener) {
    }

    public void setOnHideListener(OnHideListener listener) {
        mHideListener = listener;
    }

    public void setOnOutsideTouchListener(OnOutsideTouchListener listener) {
    }

    public void setOnShowListener(OnShowListener listener) {
        mShowListener = listener;
    }

    public boolean show() {
        mShowing = true;
        if (mShowListener != null) {
            mShowListener.onShow();
        }
        return true;
    }

    public boolean hide() {
        if (!mShowing) {
            return false;
        }
        mShowing = false;
        if (mHideListener != null) {
            mHideListener.onHide();
        }
        return true;
    }

    public String getInput() {
        return "";
    }

    public String getInput(String type) {
        return "";
    }

    public void clearPwd() {
    }

    public void cancelPay() {
        hide();
    }
}
