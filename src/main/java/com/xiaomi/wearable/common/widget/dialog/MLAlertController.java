/*
 * Builds a dialog's view tree in code and keeps it in step with state fields filled by
 * AlertParams.apply and the setters. installContent creates every view once, hidden, and hands the
 * root to the window; refresh then shows or hides each part from the fields, so setters called
 * earlier only store values. Buttons live in arrays by slot, and a click runs the listener or else
 * a copy of the message, then dismisses unless autoDismiss is off. List setup that needs the
 * ListView waits in pendingList until refresh first runs.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Builds and runs the content of an MLAlertDialog: icon, titles, message, hint, a custom or
 * input view, a builder's layout, a list of items and up to three buttons. A button click calls
 * its listener (or sends its message) and then dismisses the dialog unless auto dismiss is off.
 */
public class MLAlertController {

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;

    private CharSequence title;
    private CharSequence headerTitle;
    private CharSequence subtitle;
    private CharSequence message;
    private boolean messageSingleLine;
    private int messageGravity = Gravity.NO_GRAVITY;
    private CharSequence hint;
    private boolean hintSingleLine;
    private Drawable icon;
    private int iconId;
    private boolean showIcon = true;
    private View customView;
    private View view;
    private boolean viewSpacingSpecified;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private ListAdapter adapter;
    /**
     * Row to preselect, or -1 for none; refresh acts on it only when it is 0 or more.
     */
    private int checkedItem = -1;
    /**
     * When true, every button click ends by dismissing; list taps follow their own rule in
     * createList.
     */
    private boolean autoDismiss = true;
    /**
     * Raw pixels in left, top, right, bottom order, used only with at least four values.
     */
    private float[] paddings;
    /**
     * Zero means unset, and the positive button then keeps the default text color.
     */
    private int accentColor;
    private boolean needRightPadding;
    private int layoutResId;
    private boolean buttonsVisible = true;
    private boolean indeterminate;
    private boolean progressShown;

    /**
     * The four arrays share slots 0 negative, 1 neutral, 2 positive, the order index gives and the
     * left-to-right order of the buttons.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];
    private final TextView[] buttons = new TextView[3];

    private TextView titleView;
    private TextView headerTitleView;
    private TextView subtitleView;
    private TextView messageView;
    private TextView hintView;
    private ImageView iconView;
    private FrameLayout customPanel;
    private ListView listView;
    private ProgressBar progressBar;
    private LinearLayout buttonPanel;

    public MLAlertController(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
    }

    /**
     * Maps a DialogInterface button constant to its slot, for example BUTTON_POSITIVE to 2; any
     * other value throws, so getButton and setButton reject unknown codes.
     */
    private static int index(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                return 0;
            case DialogInterface.BUTTON_NEUTRAL:
                return 1;
            case DialogInterface.BUTTON_POSITIVE:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Inverse of index: slot i holds the constant a click on buttons[i] reports.
     */
    private static final int[] WHICH = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};

    /**
     * Converts dp to pixels and truncates; at density 2, dp(16) gives 32.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private TextView newText(float sp, boolean bold) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(0xE6000000);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Starts hidden; showText reveals it only for non-empty text.
        textView.setVisibility(View.GONE);
        return textView;
    }

    /**
     * A null view means installContent hasn't run and is skipped; null or empty text hides the
     * view.
     */
    private static void showText(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void installContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(16));
        root.setBackground(background);
        // Custom paddings are used as pixels without conversion; the default is 24 dp on three
        // sides and 16 dp at the bottom.
        if (paddings != null && paddings.length >= 4) {
            root.setPadding((int) paddings[0], (int) paddings[1], (int) paddings[2], (int) paddings[3]);
        } else {
            root.setPadding(dp(24), dp(24), dp(24), dp(16));
        }

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        root.addView(iconView, new LinearLayout.LayoutParams(dp(48), dp(48)));

        titleView = newText(18, true);
        if (needRightPadding) {
            titleView.setPadding(0, 0, dp(24), 0);
        }
        root.addView(titleView);
        headerTitleView = newText(16, true);
        root.addView(headerTitleView);
        subtitleView = newText(14, false);
        root.addView(subtitleView);
        messageView = newText(14, false);
        root.addView(messageView);
        hintView = newText(13, false);
        hintView.setTextColor(0x99000000);
        root.addView(hintView);

        customPanel = new FrameLayout(context);
        root.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated straight into the root after the custom panel, so the builder layout sits
        // between the custom content and the list.
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, root);
        }

        listView = new ListView(context);
        listView.setVisibility(View.GONE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        // Progress state stored before installContent is applied here; later setIndeterminate and
        // showProgress change the bar directly.
        progressBar.setVisibility(progressShown ? View.VISIBLE : View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        buttonPanel.setPadding(0, dp(16), 0, 0);
        for (int i = 0; i < 3; i++) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Only slot 2, the positive button, takes the accent color, and only when it is
            // non-zero.
            button.setTextColor(i == 2 && accentColor != 0 ? accentColor : 0xFF1E88E5);
            button.setMinHeight(dp(44));
            // Copied into a final local so each lambda reports its own button.
            final int which = WHICH[i];
            button.setOnClickListener(v -> onButtonClick(which));
            buttons[i] = button;
            // Width 0 with weight 1 splits the row evenly among visible buttons; a GONE button
            // takes no share.
            buttonPanel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        window.setContentView(root);
        // First real refresh: everything stored so far by apply or earlier setters becomes visible
        // now.
        refresh();
    }

    private void refresh() {
        // No views exist before installContent, so setters only record values; installContent
        // calls refresh again at its end.
        if (titleView == null) {
            return;
        }
        showText(titleView, title);
        showText(headerTitleView, headerTitle);
        showText(subtitleView, subtitle);
        showText(messageView, message);
        messageView.setSingleLine(messageSingleLine);
        // A set gravity goes to the title as well as the message; NO_GRAVITY leaves both as
        // created.
        if (messageGravity != Gravity.NO_GRAVITY) {
            titleView.setGravity(messageGravity);
            messageView.setGravity(messageGravity);
        }
        showText(hintView, hint);
        hintView.setSingleLine(hintSingleLine);

        // The drawable wins over the resource id; with showIcon false neither is shown.
        if (showIcon && (icon != null || iconId != 0)) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setImageResource(iconId);
            }
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Cleared first so repeated refreshes don't add the same content twice.
        customPanel.removeAllViews();
        // customView takes precedence over view; only view can carry its own spacing.
        View content = customView != null ? customView : view;
        if (content != null) {
            // A view may have one parent only and addView throws if it still has one, as when the
            // same view was shown elsewhere before.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            if (content == view && viewSpacingSpecified) {
                customPanel.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            } else {
                customPanel.setPadding(0, 0, 0, 0);
            }
            customPanel.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            customPanel.setVisibility(View.VISIBLE);
        } else {
            customPanel.setVisibility(View.GONE);
        }

        if (adapter != null) {
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            // The setup needs the ListView, which exists only after installContent, so it runs on
            // the first refresh with an adapter and is dropped so it never runs twice.
            if (pendingList != null) {
                pendingList.run();
                pendingList = null;
            }
            // For checkedItem 2 the third row is checked and scrolled into view; this repeats on
            // every refresh.
            if (checkedItem >= 0) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        } else {
            listView.setVisibility(View.GONE);
        }

        boolean anyButton = false;
        for (int i = 0; i < 3; i++) {
            buttons[i].setText(buttonTexts[i]);
            // A button shows only with non-empty text; the panel hides when none do or when
            // buttonsVisible is false.
            boolean shown = !TextUtils.isEmpty(buttonTexts[i]);
            buttons[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            anyButton |= shown;
        }
        buttonPanel.setVisibility(buttonsVisible && anyButton ? View.VISIBLE : View.GONE);
    }

    private void onButtonClick(int which) {
        // If both a listener and a message are set, only the listener runs.
        int i = index(which);
        if (buttonListeners[i] != null) {
            buttonListeners[i].onClick(dialogInterface, which);
        } else if (buttonMessages[i] != null) {
            // Message.obtain sends a copy, since a sent message is recycled; the stored one stays
            // usable for every later click.
            Message.obtain(buttonMessages[i]).sendToTarget();
        }
        // Runs after the listener, which therefore still sees the dialog open.
        if (autoDismiss) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Same precedence as refresh, so this is the view the dialog actually shows.
     */
    public View getView() {
        return customView != null ? customView : view;
    }

    public TextView getButton(int whichButton) {
        return buttons[index(whichButton)];
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Empty text hides this button at the refresh below.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int i = index(whichButton);
        buttonTexts[i] = text;
        buttonListeners[i] = listener;
        buttonMessages[i] = msg;
        refresh();
    }

    public void setButtonsVisible(boolean visible) {
        buttonsVisible = visible;
        refresh();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setHeaderTitle(CharSequence title) {
        headerTitle = title;
        refresh();
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        refresh();
    }

    public void setMessage(CharSequence message, boolean singleLine) {
        this.message = message;
        messageSingleLine = singleLine;
        refresh();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        refresh();
    }

    /**
     * Clears the drawable because refresh would otherwise prefer it over the id.
     */
    public void setIconResource(int iconId) {
        this.iconId = iconId;
        this.icon = null;
        refresh();
    }

    public void setCustomView(View view) {
        customView = view;
        refresh();
    }

    public void setView(View view) {
        this.view = view;
        // Drops any spacing set by an earlier setViewWithPadding.
        viewSpacingSpecified = false;
        refresh();
    }

    public void setViewWithPadding(View view, int left, int top, int right, int bottom) {
        this.view = view;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
        refresh();
    }

    /**
     * Stored for installContent, and applied to an existing bar directly without a refresh.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    public void showProgress() {
        progressShown = true;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning false leaves every key to the dialog's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Detaches the shown content so that view can be added to another parent.
     */
    public void release() {
        if (customPanel != null) {
            customPanel.removeAllViews();
        }
    }

    /**
     * What the Builder collects; apply hands it to a dialog's controller.
     */
    public static class AlertParams {
        public final Context context;
        /**
         * Used only when title is null.
         */
        public int titleId;
        public CharSequence title;
        public CharSequence subtitle;
        public CharSequence message;
        public CharSequence hint;
        public boolean hintSingleLine;
        public Drawable icon;
        public int iconId;
        public boolean showIcon = true;
        public View customView;
        public View view;
        public boolean viewSpacingSpecified;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        /**
         * List sources in order of precedence: adapter, then cursor, then items; any one makes
         * apply build a list.
         */
        public CharSequence[] items;
        public Cursor cursor;
        public String labelColumn;
        /**
         * Cursor column where 1 marks a row checked in multi-choice mode; read only when
         * checkedItems is null.
         */
        public String isCheckedColumn;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public boolean isSingleChoice;
        public boolean isMultiChoice;
        public int checkedItem = -1;
        /**
         * Gives the initial checks in multi-choice mode and is updated in place on each tap, so
         * the caller's array ends with the final choices.
         */
        public boolean[] checkedItems;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public MLAlertDialog.DismissListener dismissListener;
        public boolean cancelable = true;
        public boolean autoDismiss = true;
        public boolean needRightPadding;
        public boolean fullWidth;
        public float[] paddings;
        public int accentColor;
        public int layoutResId;
        public int messageGravity = Gravity.NO_GRAVITY;

        public AlertParams(Context context) {
            this.context = context;
        }

        public void apply(MLAlertController controller) {
            // Text beats resource id: with title null and titleId set, the string is loaded from
            // the context; with both unset there is no title.
            controller.title = title != null ? title : (titleId != 0 ? context.getText(titleId) : null);
            controller.subtitle = subtitle;
            controller.message = message;
            controller.hint = hint;
            controller.hintSingleLine = hintSingleLine;
            controller.icon = icon;
            controller.iconId = iconId;
            controller.showIcon = showIcon;
            controller.customView = customView;
            controller.view = view;
            controller.viewSpacingSpecified = viewSpacingSpecified;
            controller.viewSpacingLeft = viewSpacingLeft;
            controller.viewSpacingTop = viewSpacingTop;
            controller.viewSpacingRight = viewSpacingRight;
            controller.viewSpacingBottom = viewSpacingBottom;
            controller.autoDismiss = autoDismiss;
            controller.paddings = paddings;
            controller.accentColor = accentColor;
            controller.needRightPadding = needRightPadding;
            controller.layoutResId = layoutResId;
            controller.messageGravity = messageGravity;
            controller.checkedItem = checkedItem;
            // Slots follow index; only listeners are passed here, no messages.
            controller.buttonTexts[0] = negativeButtonText;
            controller.buttonListeners[0] = negativeButtonListener;
            controller.buttonTexts[1] = neutralButtonText;
            controller.buttonListeners[1] = neutralButtonListener;
            controller.buttonTexts[2] = positiveButtonText;
            controller.buttonListeners[2] = positiveButtonListener;
            // Without a list source no adapter is set and refresh keeps the list hidden.
            if (items != null || cursor != null || adapter != null) {
                createList(controller);
            }
        }

        private void createList(MLAlertController controller) {
            // Multi-choice outranks single choice; with neither, rows are plain one-line items.
            int rowLayout = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                    : isSingleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            ListAdapter listAdapter = adapter;
            if (listAdapter == null) {
                if (cursor != null) {
                    // Each row shows the cursor's labelColumn in text1; the final 0 passes no
                    // flags.
                    listAdapter = new SimpleCursorAdapter(context, rowLayout, cursor,
                            new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
                } else {
                    listAdapter = new ArrayAdapter<>(context, rowLayout, android.R.id.text1, items);
                }
            }
            controller.adapter = listAdapter;
            // Deferred because controller.listView is created in installContent, which comes after
            // apply; refresh runs this once the list exists.
            controller.pendingList = () -> {
                ListView listView = controller.listView;
                if (isMultiChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    if (checkedItems != null) {
                        for (int i = 0; i < checkedItems.length; i++) {
                            listView.setItemChecked(i, checkedItems[i]);
                        }
                    } else if (cursor != null && isCheckedColumn != null && cursor.moveToFirst()) {
                        // Reached only when checkedItems is null and the cursor has a first row;
                        // rows are checked by cursor position, a value of 1 checked and anything
                        // else unchecked.
                        int column = cursor.getColumnIndexOrThrow(isCheckedColumn);
                        do {
                            listView.setItemChecked(cursor.getPosition(), cursor.getInt(column) == 1);
                        } while (cursor.moveToNext());
                    }
                } else if (isSingleChoice) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                listView.setOnItemClickListener((parent, v, position, id) -> {
                    if (isMultiChoice) {
                        // ListView has already toggled the row before calling this listener, so
                        // this is the new state.
                        boolean checked = listView.isItemChecked(position);
                        // Positions past the array's end are reported to the listener but not
                        // stored.
                        if (checkedItems != null && position < checkedItems.length) {
                            checkedItems[position] = checked;
                        }
                        if (onMultiChoiceClickListener != null) {
                            onMultiChoiceClickListener.onClick(controller.dialogInterface, position, checked);
                        }
                    } else {
                        if (onClickListener != null) {
                            onClickListener.onClick(controller.dialogInterface, position);
                        }
                        // A plain list closes on a tap; a single-choice list stays open so a
                        // button can confirm the choice.
                        if (!isSingleChoice) {
                            controller.dialogInterface.dismiss();
                        }
                    }
                });
                if (onItemSelectedListener != null) {
                    listView.setOnItemSelectedListener(onItemSelectedListener);
                }
            };
        }
    }

    /**
     * Set by AlertParams.createList and cleared by refresh after it has run.
     */
    private Runnable pendingList;
}
