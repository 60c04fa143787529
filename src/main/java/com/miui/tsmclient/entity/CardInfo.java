/*
 * Holds one card's state as filled from three sources: server or stored JSON through parse, the SE
 * through CardInfoManager, and another CardInfo through updateInfo. mDataSource records which one,
 * and SERVER is the default. The Parcelable methods carry only part of the fields across
 * processes. Subclasses add door card and payable card data and reuse the same parcel layout by
 * calling super first.
 */
package com.miui.tsmclient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.miui.tsmclient.se.terminal.ChannelTerminal;
import com.tsmclient.smartcard.model.TradeLog;
import com.tsmclient.smartcard.terminal.IScTerminal;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A card as the TSM client knows it: its type (the server's card name), applet AID, texts, and
 * what was read from the SE (number, balance, records). The SE is reached through getTerminal.
 */
public class CardInfo implements Parcelable {
    public enum DataSource {
        SE, DB, SERVER
    }

    public static final String CARD_TYPE_DUMMY = "DUMMY";

    public String mCardType;
    public String mAid;
    public String mCardName;
    public String mCardSubName;
    public CardUIInfo mCardUIInfo;
    public String mCardNo;
    public String mRealCardNo;
    public int mCardBalance;
    public boolean mHasIssue;
    public List<TradeLog> mTradeLogs = new ArrayList<>();
    public String mGroupName;
    public int mGroupType;
    public int mCardGroupId;
    public String mEndDate;
    /**
     * Starts true, so a card that was never read counts as read correctly until a read says
     * otherwise.
     */
    public boolean mIsReadSECorrectly = true;
    public DataSource mDataSource = DataSource.SERVER;
    protected int mIssueFee;
    protected String mServiceFeeDesc;
    /** A card object only used to reach the SE (the DUMMY card). */
    protected final boolean mSeOnly;
    /** The product as the server sent it last (online properties: service status, labels, tips). */
    public JSONObject mProductJson;

    public CardInfo(String cardType) {
        this(cardType, false);
    }

    /**
     * The single-argument constructor passes false here.
     */
    public CardInfo(String cardType, boolean seOnly) {
        mCardType = cardType;
        mSeOnly = seOnly;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Fields that are not parceled, such as
     * the UI info, real card number, trade logs, end date and product JSON, come back at their
     * defaults. mSeOnly is always false afterwards.
     */
    protected CardInfo(Parcel in) {
        mCardType = in.readString();
        mAid = in.readString();
        mCardName = in.readString();
        mCardSubName = in.readString();
        mCardNo = in.readString();
        mCardBalance = in.readInt();
        mHasIssue = in.readInt() != 0;
        mGroupName = in.readString();
        mGroupType = in.readInt();
        mIssueFee = in.readInt();
        mSeOnly = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardType);
        dest.writeString(mAid);
        dest.writeString(mCardName);
        dest.writeString(mCardSubName);
        dest.writeString(mCardNo);
        dest.writeInt(mCardBalance);
        dest.writeInt(mHasIssue ? 1 : 0);
        dest.writeString(mGroupName);
        dest.writeInt(mGroupType);
        dest.writeInt(mIssueFee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses that add parcel fields declare their own CREATOR, so the object rebuilt is of the
     * right class.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    /**
     * Makes a new terminal on each call. The caller opens and closes it, as
     * CardInfoManager.updateCards does.
     */
    public IScTerminal getTerminal() {
        return new ChannelTerminal();
    }

    public String getCardType() {
        return mCardType;
    }

    /**
     * False for a null or empty aid, otherwise compared ignoring case. For example, "a000" matches
     * an mAid of "A000".
     */
    public boolean isAid(String aid) {
        return !TextUtils.isEmpty(aid) && aid.equalsIgnoreCase(mAid);
    }

    public int getIssueFee() {
        return mIssueFee;
    }

    public String getServiceFeeDesc() {
        return mServiceFeeDesc;
    }

    /** Takes what the server or SE knows of the same card. */
    public void updateInfo(CardInfo other) {
        // Text fields, the UI info and the trade logs are taken only when the other card has them.
        // Balance, issue state and read state are always copied, so another card with balance 0
        // sets this balance to 0.
        if (other == null) {
            return;
        }
        if (!TextUtils.isEmpty(other.mCardName)) mCardName = other.mCardName;
        if (!TextUtils.isEmpty(other.mCardSubName)) mCardSubName = other.mCardSubName;
        if (other.mCardUIInfo != null) mCardUIInfo = other.mCardUIInfo;
        if (!TextUtils.isEmpty(other.mCardNo)) mCardNo = other.mCardNo;
        if (!TextUtils.isEmpty(other.mRealCardNo)) mRealCardNo = other.mRealCardNo;
        mCardBalance = other.mCardBalance;
        mHasIssue = other.mHasIssue;
        if (other.mTradeLogs != null && !other.mTradeLogs.isEmpty()) mTradeLogs = other.mTradeLogs;
        if (!TextUtils.isEmpty(other.mEndDate)) mEndDate = other.mEndDate;
        mIsReadSECorrectly = other.mIsReadSECorrectly;
    }

    /** Reads the card's JSON (the keys CardItem.toJson writes and the server sends). */
    public void parse(JSONObject json) {
        // Every opt call falls back to the current value, so keys that are absent keep what the
        // card already had.
        if (json == null) {
            return;
        }
        // The whole object is kept by reference, including keys that are not read below.
        mProductJson = json;
        mCardType = json.optString("cardName", mCardType);
        mAid = json.optString("aid", mAid);
        mCardName = json.optString("title", mCardName);
        mCardSubName = json.optString("card_sub_name", mCardSubName);
        mCardNo = json.optString("card_no", mCardNo);
        mHasIssue = json.optBoolean("has_issue", mHasIssue);
        mCardBalance = json.optInt("card_balance", mCardBalance);
        mGroupType = json.optInt("cardGroup", mGroupType);
        mGroupName = json.optString("groupName", mGroupName);
        mIssueFee = json.optInt("issueFee", mIssueFee);
        mServiceFeeDesc = json.optString("serviceFeeDesc", mServiceFeeDesc);
        mIsReadSECorrectly = json.optBoolean("read_se_correctly", mIsReadSECorrectly);
        JSONObject ui = json.optJSONObject("card_ui_info");
        // A present "card_ui_info" replaces the UI info with a new object rather than merging into
        // it.
        if (ui != null) {
            mCardUIInfo = new CardUIInfo();
            mCardUIInfo.parse(ui);
        }
    }
}
