/*
 * Describes what a result screen shows: the card, an icon, content text with its colour and
 * detail, an optional operation text and button, a title and a button layout. Most fields are
 * Android resource ids. Instances come only from the nested Builder, whose build() copies its
 * fields into a new object, or from a Parcel through CREATOR. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two must change together. mOpTextStrRes
 * uses -1 to mean there is no operation text, and getTitle builds a title from the card names when
 * none was set.
 */
package com.miui.tsmclient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ResultInfo implements Parcelable {

    /**
     * Lets Android rebuild instances from a Parcel, for example when a ResultInfo is passed in an
     * Intent extra.
     */
    public final static Parcelable.Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel parcel) {
            return new ResultInfo(parcel);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    private CardInfo mCardInfo;

    private int mResultIconRes;

    private int mContentStrRes;

    private int mContentColorRes;

    private String mContentDetail;

    private int mOpTextStrRes;

    private int mOpBtnTextStrRes;

    /**
     * Stored as a plain string so it can go into a Parcel; it is the value given to the Builder
     * constructor.
     */
    private String mOpStateClazz;

    private String mTitle;
    private int mBtnResLayoutId;

    /**
     * Kept private so that code outside this class must go through Builder.
     */
    private ResultInfo() {
    }

    private ResultInfo(Parcel parcel) {
        // CardInfo's own class loader is passed so that the nested Parcelable can be found while
        // unmarshalling.
        this.mCardInfo = parcel.readParcelable(CardInfo.class.getClassLoader());
        this.mResultIconRes = parcel.readInt();
        this.mContentStrRes = parcel.readInt();
        this.mContentColorRes = parcel.readInt();
        this.mContentDetail = parcel.readString();
        this.mOpTextStrRes = parcel.readInt();
        this.mOpBtnTextStrRes = parcel.readInt();
        this.mOpStateClazz = parcel.readString();
        this.mTitle = parcel.readString();
        this.mBtnResLayoutId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getBtnResLayoutId() {
        return mBtnResLayoutId;
    }

    /**
     * Returns the HD background URL used in the issued-card list, or an empty string when the card
     * has no UI info.
     */
    public String getCardBgImageUrl() {
        CardUIInfo cardUIInfo = mCardInfo.mCardUIInfo;
        if (cardUIInfo != null) {
            return cardUIInfo.mCardIssuedListBgHdUrl;
        }
        return "";
    }

    public CardInfo getCardInfo() {
        return mCardInfo;
    }

    public int getContentColorRes() {
        return mContentColorRes;
    }

    public String getContentDetail() {
        return mContentDetail;
    }

    public int getContentStrRes() {
        return mContentStrRes;
    }

    public int getOpBtnTextStrRes() {
        return mOpBtnTextStrRes;
    }

    public String getOpStateClazz() {
        return mOpStateClazz;
    }

    public int getOpTextStrRes() {
        return mOpTextStrRes;
    }

    public int getResultIconRes() {
        return mResultIconRes;
    }

    public String getTitle() {
        // A title that was set explicitly wins. Otherwise, for a card named "A" with sub-name "B",
        // the title becomes "A·B"; with an empty sub-name it is just "A".
        if (TextUtils.isEmpty(mTitle) && mCardInfo != null) {
            StringBuilder titleBuilder = new StringBuilder(mCardInfo.mCardName);
            if (!TextUtils.isEmpty(mCardInfo.mCardSubName)) {
                titleBuilder.append("·").append(mCardInfo.mCardSubName);
            }
            return titleBuilder.toString();
        }
        // This can be null or empty when no title was set and there is no card.
        return mTitle;
    }

    public boolean isOpTextExist() {
        // -1 is the Builder's default, so this is false unless setOpTextStrRes was called with
        // another value.
        return mOpTextStrRes != -1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        parcel.writeParcelable(this.mCardInfo, flags);
        parcel.writeInt(this.mResultIconRes);
        parcel.writeInt(this.mContentStrRes);
        parcel.writeInt(this.mContentColorRes);
        parcel.writeString(this.mContentDetail);
        parcel.writeInt(this.mOpTextStrRes);
        parcel.writeInt(this.mOpBtnTextStrRes);
        parcel.writeString(this.mOpStateClazz);
        parcel.writeString(this.mTitle);
        parcel.writeInt(this.mBtnResLayoutId);
    }

    /**
     * Collects values through chained setters and hands them to a ResultInfo in build(). Fields
     * that are never set keep 0 or null, except mOpTextStrRes.
     */
    public static class Builder {
        CardInfo mCardInfo;

        int mResultIconRes;

        int mContentStrRes;

        int mContentColorRes;

        String mContentDetail;

        /**
         * Defaults to -1 so that isOpTextExist reports that no operation text is present.
         */
        int mOpTextStrRes = -1;

        int mOpBtnTextStrRes;

        int mBtnResLayoutId;

        String mOpStateClazz;

        String mTitle;

        public Builder(String opStateClazz) {
            mOpStateClazz = opStateClazz;
        }

        public ResultInfo build() {
            // Each call creates a new object from the current builder values, so one builder can
            // produce several results.
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.mCardInfo = mCardInfo;
            resultInfo.mResultIconRes = mResultIconRes;
            resultInfo.mContentStrRes = mContentStrRes;
            resultInfo.mContentColorRes = mContentColorRes;
            resultInfo.mContentDetail = mContentDetail;
            resultInfo.mOpTextStrRes = mOpTextStrRes;
            resultInfo.mOpBtnTextStrRes = mOpBtnTextStrRes;
            resultInfo.mOpStateClazz = mOpStateClazz;
            resultInfo.mTitle = mTitle;
            resultInfo.mBtnResLayoutId = mBtnResLayoutId;
            return resultInfo;
        }

        public Builder setBtnResLayoutId(@LayoutRes int layoutStr) {
            mBtnResLayoutId = layoutStr;
            return this;
        }

        public Builder setCardInfo(@NonNull CardInfo cardInfo) {
            mCardInfo = cardInfo;
            return this;
        }

        public Builder setContentColorRes(@ColorRes int colorRes) {
            mContentColorRes = colorRes;
            return this;
        }

        public Builder setContentDetail(String contentDetail) {
            mContentDetail = contentDetail;
            return this;
        }

        public Builder setContentStrRes(@StringRes int contentStrRes) {
            mContentStrRes = contentStrRes;
            return this;
        }

        public Builder setOpBtnTextStrRes(@StringRes int opBtnTextStrRes) {
            mOpBtnTextStrRes = opBtnTextStrRes;
            return this;
        }

        public Builder setOpTextStrRes(@StringRes int opTextStrRes) {
            mOpTextStrRes = opTextStrRes;
            return this;
        }

        public Builder setResultIconRes(@DrawableRes int resultIconRes) {
            mResultIconRes = resultIconRes;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }
    }
}
