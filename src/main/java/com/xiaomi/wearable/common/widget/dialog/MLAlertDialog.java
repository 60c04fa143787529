/*
 * Builds and shows an alert-style Dialog whose content is managed by an MLAlertController. Builder
 * setters only record choices in an AlertParams, except window background and gravity, which the
 * Builder keeps itself. create() builds the dialog and has the params apply themselves to the
 * dialog's controller, then wires the cancel, key and dismiss listeners and the window settings.
 * The controller installs its views in onCreate, gets each key event first, and is released on
 * detach. show() skips a finishing Activity and sizes the window once it is shown, while dismiss()
 * surrounds window removal with the DismissListener callbacks and hides the soft keyboard.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.common.util.DensityUtils;

import common.ui.widget.res.R;

public class MLAlertDialog extends Dialog implements DialogInterface {
    /**
     * create() copies this from the builder's params, and getItems returns the same array; it
     * stays null unless create() or a caller assigns it.
     */
    public CharSequence[] items;
    /**
     * Created in the constructor with this dialog and its window, so Builder.create and every
     * delegating setter can use it before the dialog is first shown.
     */
    private MLAlertController alertController;
    /**
     * Used to reach the input method service, to check whether an owning Activity is finishing,
     * and to measure the screen in show().
     */
    private Context context;
    /**
     * Read only in show(), where true makes the window MATCH_PARENT wide.
     */
    private boolean fullWidth;
    /**
     * One-shot: dismiss() calls it around window removal and then clears it, so later dismiss
     * calls run no callbacks until it is set again.
     */
    private DismissListener dismissListener;

    protected MLAlertDialog(Context context) {
        // Uses the library's V6_AlertDialog style as the default theme; Builder.create() goes
        // through this constructor.
        this(context, R.style.V6_AlertDialog);
    }

    protected MLAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getWindow() is already usable after super(), so the controller can be bound to the
        // window before onCreate runs.
        alertController = new MLAlertController(context, this, getWindow());
        this.context = context;
    }

    private void hideSoftInput() {
        // With no controller view there is nothing to hide; otherwise the keyboard is closed for
        // that view's window token, with no flags.
        if (alertController.getView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(alertController.getView().getWindowToken(), 0);
        }
    }

    public EditText getEditText() {
        // The cast needs the controller's view to be an EditText, as the Builder's input-view
        // setters supply; any other view type throws ClassCastException, and a null view returns
        // null.
        return (EditText) alertController.getView();
    }

    public TextView getButton(int whichButton) {
        return alertController.getButton(whichButton);
    }

    public void setButton(int whichButton, CharSequence text, Message msg) {
        // Message variant: it passes null for the listener, while the listener overload passes
        // null for the message, so each call supplies only one of the two.
        alertController.setButton(whichButton, text, null, msg);
    }

    public void setIcon(Drawable icon) {
        alertController.setIcon(icon);
    }

    public void setCustomView(View view) {
        alertController.setCustomView(view);
    }

    public void setCustomViewPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        alertController.setViewWithPadding(view, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTitle3(CharSequence title) {
        alertController.setHeaderTitle(title);
    }

    @Deprecated
    public void setPositiveButton(CharSequence text, final OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    @Deprecated
    public void setPositiveButtonMessage(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, msg);
    }

    public void setMessageSingleLine(CharSequence message, boolean singleLine) {
        alertController.setMessage(message, singleLine);
    }

    public void setIndeterminate(boolean indeterminate) {
        // Only true triggers showProgress at once; false is passed to the controller, but nothing
        // here hides a progress indicator already shown.
        alertController.setIndeterminate(indeterminate);
        if (indeterminate) {
            alertController.showProgress();
        }
    }

    public void setIconResource(int iconId) {
        alertController.setIconResource(iconId);
    }

    public void setView(View view) {
        alertController.setView(view);
    }

    public void setSubtitle(CharSequence subtitle) {
        alertController.setSubtitle(subtitle);
    }

    @Deprecated
    public void setNegativeButton(CharSequence text, final OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    @Deprecated
    public void setNegativeButtonMessage(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, msg);
    }

    public void setButtonsVisible(boolean visible) {
        alertController.setButtonsVisible(visible);
    }

    public CharSequence[] getItems() {
        return items;
    }

    public ListView getListView() {
        return alertController.getListView();
    }

    public void setTitleText(CharSequence title) {
        alertController.setTitleText(title);
    }

    @Deprecated
    public void setNeutralButton(CharSequence text, final OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    @Deprecated
    public void setNeutralButtonMessage(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_NEUTRAL, text, msg);
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setButton(int whichButton, CharSequence text, final OnClickListener listener) {
        alertController.setButton(whichButton, text, listener, null);
    }

    public View getCustomView() {
        return alertController.getView();
    }

    public void updateTitle(CharSequence title) {
        // Updates only the controller's title, while setTitle also sets the Dialog's own title.
        alertController.setTitle(title);
    }

    @Override
    public void dismiss() {
        // Order matters: onPreDismiss runs while the window is still showing, the keyboard is
        // hidden while the view still has its window token, and onPostDismiss runs after
        // Dialog.dismiss().
        if (dismissListener != null) {
            dismissListener.onPreDismiss();
        }
        hideSoftInput();
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onPostDismiss();
        }
        // Cleared even when it was already null, so a listener fires for one dismissal only.
        dismissListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the dialog's views from what was applied to the controller before the first show.
        alertController.installContent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alertController != null) {
            // Lets the controller free what it holds once the window is gone.
            alertController.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets first chance at each key press; returning true consumes the event,
        // so the Dialog's default key handling is skipped.
        if (alertController.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule for key releases as onKeyDown: the controller decides first.
        if (alertController.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the Dialog's window title and the controller's displayed title in step.
        super.setTitle(title);
        alertController.setTitle(title);
    }

    @Override
    public void show() {
        // A dialog for a finishing Activity is neither shown nor resized; contexts that are not an
        // Activity are not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        // The attributes are changed after super.show(), so the sizing applies to the window that
        // is already showing.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is MATCH_PARENT when fullWidth is set, otherwise the screen width in pixels minus
        // the pixel value of a 0 dp margin; height wraps the content.
        params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 0.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public static class Builder {
        /**
         * Collects every setting until create() applies it; the same object is reused, so calling
         * create twice applies the same settings to two dialogs.
         */
        private final MLAlertController.AlertParams params;
        /**
         * Used to inflate the input views and convert dp to pixels; resource lookups in the
         * setters go through params.context instead.
         */
        private Context context;
        /**
         * Used in create() as the window background drawable resource; 0 keeps the theme's
         * background.
         */
        private int themeResId;
        /**
         * Window gravity for create(); 0 keeps the default.
         */
        private int gravity;

        public Builder(Context context) {
            this.context = context;
            this.params = new MLAlertController.AlertParams(context);
        }

        public Builder setTitle2(int titleId) {
            // Stores a resource id in titleId, a separate field from the CharSequence title set by
            // the setTitle3 overloads.
            this.params.titleId = titleId;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, final OnClickListener listener) {
            // The text array is read right away. Items, cursor and adapter are separate params
            // fields and no setter clears the others, so mixing sources leaves several set.
            this.params.items = this.params.context.getResources().getTextArray(itemsId);
            this.params.onClickListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setItems(int itemsId, final OnClickListener listener) {
            // Does not reset isSingleChoice or isMultiChoice, so a flag set by an earlier choice
            // setter stays on.
            this.params.items = this.params.context.getResources().getTextArray(itemsId);
            this.params.onClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, final OnMultiChoiceClickListener listener) {
            this.params.items = this.params.context.getResources().getTextArray(itemsId);
            this.params.onMultiChoiceClickListener = listener;
            // Stores the caller's array itself, not a copy.
            this.params.checkedItems = checkedItems;
            this.params.isMultiChoice = true;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setSingleChoiceCursor(Cursor cursor, int checkedItem, String labelColumn, final OnClickListener listener) {
            this.params.cursor = cursor;
            this.params.onClickListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.labelColumn = labelColumn;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setCursorItems(Cursor cursor, final OnClickListener listener, String label) {
            this.params.cursor = cursor;
            this.params.labelColumn = label;
            this.params.onClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceCursor(Cursor cursor, String isCheckedColumn, String labelColumn, final OnMultiChoiceClickListener listener) {
            // Unlike the array variant, no checkedItems array is set; isCheckedColumn and
            // labelColumn are stored as given.
            this.params.cursor = cursor;
            this.params.onMultiChoiceClickListener = listener;
            this.params.isCheckedColumn = isCheckedColumn;
            this.params.labelColumn = labelColumn;
            this.params.isMultiChoice = true;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public Builder setCustomView(View view) {
            // Stored as customView. This is a different field from view, which
            // setCustomViewPadding, setCustomViewOnly and the input-view setters fill and
            // Builder.getEditText reads.
            this.params.customView = view;
            return this;
        }

        public Builder setCustomViewPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.params.view = view;
            // Marks the four paddings as given; setCustomViewOnly stores a view with this flag
            // false.
            this.params.viewSpacingSpecified = true;
            this.params.viewSpacingLeft = paddingLeft;
            this.params.viewSpacingTop = paddingTop;
            this.params.viewSpacingRight = paddingRight;
            this.params.viewSpacingBottom = paddingBottom;
            return this;
        }

        public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            this.params.onItemSelectedListener = listener;
            return this;
        }

        public Builder setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, OnClickListener listener) {
            this.params.adapter = adapter;
            this.params.onClickListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, final OnClickListener listener) {
            this.params.adapter = adapter;
            this.params.onClickListener = listener;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            this.params.dismissListener = listener;
            return this;
        }

        public Builder setTitle3(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setTitleWithFlag(CharSequence title, boolean needRightPadding) {
            // Writes the same title field as setTitle3, plus needRightPadding.
            this.params.title = title;
            this.params.needRightPadding = needRightPadding;
            return this;
        }

        public Builder setInputText(String message, int selStart, int selEnd, boolean singleLine) {
            View inputView = View.inflate(this.context, R.layout.ml_alertdialog_input_view, null);
            // Left and right padding come from 20 dp converted to pixels, while the bottom 50 is
            // passed as a raw value with no dp conversion.
            setCustomViewPadding(inputView, DensityUtils.dpToPx(this.context, 20.0f), 0, DensityUtils.dpToPx(this.context, 20.0f), 50);
            // Empty or null text leaves the inflated field untouched, so singleLine and the
            // selection arguments are ignored.
            if (!TextUtils.isEmpty(message)) {
                // The cast needs the root of ml_alertdialog_input_view to be an EditText.
                EditText editText = (EditText) inputView;
                editText.setSingleLine(singleLine);
                editText.setText(message);
                // Only the end is clamped to the text length, so "abc" with 0 and 10 selects 0 to
                // 3; a start past the end is not clamped.
                editText.setSelection(selStart, Math.min(selEnd, message.length()));
            }
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.params.autoDismiss = autoDismiss;
            return this;
        }

        // Converts the given dp values to pixels before storing them.
        public Builder setPaddings(float[] paddings) {
            // A null array keeps any earlier paddings; otherwise a new array of the same length is
            // built, so [16, 8] becomes the pixel values of 16 dp and 8 dp.
            if (paddings != null) {
                float[] paddingsPx = new float[paddings.length];
                for (int i = 0; i < paddings.length; i++) {
                    paddingsPx[i] = DensityUtils.dpToPx(this.context, paddings[i]);
                }
                this.params.paddings = paddingsPx;
            }
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnClickListener listener) {
            this.params.items = items;
            this.params.onClickListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setItems(CharSequence[] items, final OnClickListener listener) {
            this.params.items = items;
            this.params.onClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final OnMultiChoiceClickListener listener) {
            this.params.items = items;
            this.params.onMultiChoiceClickListener = listener;
            this.params.checkedItems = checkedItems;
            this.params.isMultiChoice = true;
            return this;
        }

        public MLAlertDialog create() {
            // Built with the default theme through params.context, not the Builder's own context
            // field.
            MLAlertDialog dialog = new MLAlertDialog(this.params.context);
            dialog.items = this.params.items;
            // Applies everything recorded so far to the controller before the dialog is shown, so
            // onCreate can install that content.
            this.params.apply(dialog.alertController);
            dialog.setCancelable(this.params.cancelable);
            // A cancelable dialog also cancels on an outside touch; when not cancelable, the
            // outside-touch setting is left as it was.
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Set even when null, which clears any cancel listener; the key listener below is set
            // only when one was given.
            dialog.setOnCancelListener(this.params.onCancelListener);
            if (this.params.onKeyListener != null) {
                dialog.setOnKeyListener(this.params.onKeyListener);
            }
            // A null listener is allowed, because dismiss() checks for it.
            dialog.setDismissListener(this.params.dismissListener);
            if (this.themeResId != 0) {
                // A nonzero themeResId is used as a background resource, not as a dialog theme.
                dialog.getWindow().setBackgroundDrawableResource(this.themeResId);
            }
            if (this.gravity != 0) {
                dialog.getWindow().setGravity(this.gravity);
            }
            return dialog;
        }

        public EditText getEditText() {
            // Casts params.view, so a view that is not an EditText throws ClassCastException and
            // no view gives null; setCustomView does not fill this field.
            return (EditText) params.view;
        }

        public Builder setAccentColor(int accentColor) {
            params.accentColor = accentColor;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            // Resolves the string resource now through params.context and stores the text, not the
            // id.
            this.params.positiveButtonText = this.params.context.getText(textId);
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setCustomViewOnly(View view) {
            this.params.view = view;
            this.params.viewSpacingSpecified = false;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            this.params.neutralButtonText = text;
            this.params.neutralButtonListener = listener;
            return this;
        }

        public Builder setMessageWithFlag(CharSequence message, boolean singleLine) {
            // Writes the hint and hintSingleLine fields, not message; setHint overwrites the same
            // hint field.
            this.params.hint = message;
            this.params.hintSingleLine = singleLine;
            return this;
        }

        public Builder setInputTextWithFlag(String message, boolean singleLine) {
            // message must not be null, since its length is read here before setInputText checks
            // for empty text; the selection covers the whole text.
            return setInputText(message, 0, message.length(), singleLine);
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public Builder setPaddingsRaw(float[] paddings) {
            // Stored as given, without dp conversion, and a null array replaces earlier paddings.
            this.params.paddings = paddings;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            this.params.neutralButtonText = this.params.context.getText(textId);
            this.params.neutralButtonListener = listener;
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            this.params.subtitle = subtitle;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            this.params.negativeButtonText = text;
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            params.fullWidth = fullWidth;
            return this;
        }

        public Builder setIconResId(int iconId) {
            this.params.iconId = iconId;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            this.params.negativeButtonText = this.params.context.getText(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setDefaultInputView() {
            View inputView = View.inflate(this.context, R.layout.ml_alertdialog_input_view, null);
            // Same input view and padding as setInputText, with no text set.
            setCustomViewPadding(inputView, DensityUtils.dpToPx(this.context, 20.0f), 0, DensityUtils.dpToPx(this.context, 20.0f), 50);
            return this;
        }

        public Builder setInputType2(int type) {
            View inputView = View.inflate(this.context, R.layout.ml_alertdialog_input_view, null);
            EditText editText = (EditText) inputView;
            // Only the input type is set on the inflated field; no text or selection.
            editText.setInputType(type);
            setCustomViewPadding(inputView, DensityUtils.dpToPx(this.context, 20.0f), 0, DensityUtils.dpToPx(this.context, 20.0f), 50);
            return this;
        }

        /** Window background: a drawable or colour resource. */
        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /** Window gravity (Gravity.BOTTOM, CENTER, …). */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.params.messageGravity = gravity;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.params.hint = hint;
            return this;
        }

        public Builder setShowIcon(boolean showIcon) {
            this.params.showIcon = showIcon;
            return this;
        }

        public Builder setClearableInputText(String text, boolean singleLine) {
            View inputView = View.inflate(this.context, R.layout.ml_alertdialog_clear_input_view, null);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Gives the field a MATCH_PARENT width and a fixed height of 40 dp in pixels.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dpToPx(40.0f);
            inputView.setLayoutParams(lp);
            // Left, top and right come from 20, 26 and 20 dp; the bottom 66 is a raw value.
            setCustomViewPadding(inputView, DensityUtils.dpToPx(this.context, 20.0f), DensityUtils.dpToPx(this.context, 26.0f), DensityUtils.dpToPx(this.context, 20.0f), 66);
            if (!TextUtils.isEmpty(text)) {
                EditText editText = (EditText) inputView;
                editText.setSingleLine(singleLine);
                editText.setText(text);
                // Places the cursor after the last character rather than selecting the text.
                editText.setSelection(text.length());
            }
            return this;
        }

        public MLAlertDialog createAndShow() {
            // show() runs first, then its width is replaced by the screen width minus the 0 dp
            // margin, whatever fullWidth is. If show() returned early for a finishing Activity,
            // the attributes are still written.
            MLAlertDialog dialog = create();
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DensityUtils.getScreenWidth(this.context) - DensityUtils.dpToPx(this.context, 0.0f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public Builder setTitle3(int titleId) {
            // Text is resolved at call time through params.context.
            this.params.title = this.params.context.getText(titleId);
            return this;
        }

        public MLAlertDialog showSystemAlert() {
            // The window type has to be set before show(), and overlay windows need the
            // SYSTEM_ALERT_WINDOW permission.
            MLAlertDialog dialog = create();
            // Android 8 and later use the application overlay type
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // Shown once the type is set; the width is then forced to MATCH_PARENT and the height
            // wraps the content.
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        public Builder setLayoutResId(int layoutResId) {
            // Stored only; create() passes it to the controller through apply.
            this.params.layoutResId = layoutResId;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.params.message = this.params.context.getText(messageId);
            return this;
        }

        public Builder setSubtitle(int messageId) {
            this.params.subtitle = this.params.context.getText(messageId);
            return this;
        }

        public Builder setHint(int hint) {
            this.params.hint = this.params.context.getText(hint);
            return this;
        }
    }

    /**
     * Callbacks around dismiss(). onPreDismiss runs before the keyboard is hidden and the window
     * removed, and onPostDismiss runs after; each fires once per registration, because dismiss()
     * clears the listener.
     */
    public interface DismissListener {
        void onPostDismiss();

        void onPreDismiss();
    }
}
