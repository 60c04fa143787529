/*
 * A mutable bean kept per form item. All fields start null and are set one by one through setters
 * that check nothing, so any getter may return null until its setter has run.
 */
package com.miui.tsmclient.entity;

import com.miui.tsmclient.util.FormatterUtils;

/**
 * One input item of the bind-bank-card form: its type (which also fixes its place on the screen),
 * title, typed content and the formatter of that content.
 */
public class BankCardInputItemInfo {

    /**
     * Positions run 0 to 4 in declaration order, matching ordinal(), so the rows come as card
     * number, validity, CVV2, password, phone; a new type needs its own unused position.
     */
    public enum ItemType {
        CARD_NUM(0), VALID(1), CVV2(2), PASSWORD(3), PHONE(4);

        private final int mViewPosition;

        ItemType(int viewPosition) {
            mViewPosition = viewPosition;
        }

        /**
         * Kept apart from ordinal(), so the constants can be reordered without changing any
         * position.
         */
        public int getViewPosition() {
            return mViewPosition;
        }
    }

    private ItemType mType;
    private String mTitle;
    private String mContent;
    private FormatterUtils.FormatterType mFormatType;

    public ItemType getType() {
        return mType;
    }

    public void setType(ItemType type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public FormatterUtils.FormatterType getFormatType() {
        return mFormatType;
    }

    public void setFormatType(FormatterUtils.FormatterType formatType) {
        mFormatType = formatType;
    }
}
