/*
 * Holds the display and storage data for one NFC card and moves it between three forms: built from
 * an NFC CardItem, read from or written to JSON, and passed through an Android Parcel. fromNfcCard
 * picks the title, description and icon by card kind, and falls back to a built-in icon resource
 * when no image URL results. The JSON form uses the keys name, aid, iconUrl, des, balance and sid.
 * The Parcel form also carries kind and defaultIconRes, which JSON omits. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.xiaomi.wearable.home.devices.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.miui.tsmclient.entity.CardUIInfo;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CardItemBean implements Parcelable {

    /**
     * Required by Parcelable; Android uses it to rebuild single beans and arrays of them from a
     * Parcel.
     */
    public static final Creator<CardItemBean> CREATOR = new Creator<CardItemBean>() {
        @Override
        public CardItemBean createFromParcel(Parcel parcel) {
            return new CardItemBean(parcel);
        }

        @Override
        public CardItemBean[] newArray(int i) {
            return new CardItemBean[i];
        }
    };
    public String aid;
    public int balance;
    /**
     * Drawable id used when iconUrl is empty. It stays 0 unless fromNfcCard sets it.
     */
    public int defaultIconRes;
    public String description;
    public String iconUrl;
    public int kind;
    public String sid;
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public CardItemBean() {
    }

    /**
     * Reads kind, title, description, defaultIconRes, iconUrl, aid, balance and sid in that order,
     * matching writeToParcel. Changing one side without the other shifts every later field.
     */
    protected CardItemBean(Parcel parcel) {
        this.kind = parcel.readInt();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.defaultIconRes = parcel.readInt();
        this.iconUrl = parcel.readString();
        this.aid = parcel.readString();
        this.balance = parcel.readInt();
        this.sid = parcel.readString();
    }

    public static CardItemBean fromNfcCard(CardItem cardItem) {
        CardItemBean cardItemBean = new CardItemBean();
        // Transit cards take title and balance from the card, description and image from
        // cardUiInfo, and sid from cardType. Other cards get a fixed localized title chosen by
        // isDoor, and the card's own title goes into description.
        if (cardItem.isTransit()) {
            cardItemBean.title = cardItem.title;
            CardUIInfo cardUIInfo = cardItem.cardUiInfo;
            // Without UI info, description and iconUrl stay null, so the default icon is applied
            // below.
            if (cardUIInfo != null) {
                cardItemBean.description = cardUIInfo.mCardDetailDesc;
                // Ask for a smaller variant of the card background image
                cardItemBean.iconUrl = cardUIInfo.mCardIssuedListBgHdUrl.replace("w1080h1920q80", "w360h640q80");
            }
            cardItemBean.balance = cardItem.balance;
            cardItemBean.sid = cardItem.cardType;
        } else {
            cardItemBean.title = cardItem.isDoor() ? WearableApplication.getInstance().getResources().getString(R.string.door_card) : WearableApplication.getInstance().getResources().getString(R.string.bank_card);
            cardItemBean.description = cardItem.title;
            cardItemBean.iconUrl = cardItem.getCardFace();
        }
        // Runs after both branches. For example, a transit card with no cardUiInfo ends with
        // iconUrl null and defaultIconRes set to card_default_icon.
        if (TextUtils.isEmpty(cardItemBean.iconUrl)) {
            cardItemBean.defaultIconRes = R.drawable.card_default_icon;
        }
        return cardItemBean;
    }

    /**
     * aid, name, balance and sid must be present; iconUrl and des are optional and default to
     * null. A missing required key throws JSONException, which is caught, so the bean is returned
     * with fields filled up to that key and the rest left at defaults. For example, a missing
     * "balance" leaves balance 0 and sid null.
     */
    public static CardItemBean fromJson(JSONObject jSONObject) {
        CardItemBean cardItemBean = new CardItemBean();
        try {
            cardItemBean.aid = jSONObject.getString("aid");
            cardItemBean.title = jSONObject.getString("name");
            cardItemBean.iconUrl = jSONObject.optString("iconUrl", null);
            cardItemBean.description = jSONObject.optString("des", null);
            cardItemBean.balance = jSONObject.getInt("balance");
            cardItemBean.sid = jSONObject.getString("sid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cardItemBean;
    }

    /**
     * Writes the keys that fromJson reads, so a round trip keeps aid, title, iconUrl, description,
     * balance and sid but drops kind and defaultIconRes. A null field is left out, since
     * org.json's put removes the key for a null value.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", this.title);
            jSONObject.put("aid", this.aid);
            jSONObject.put("iconUrl", this.iconUrl);
            jSONObject.put("des", this.description);
            jSONObject.put("balance", this.balance);
            jSONObject.put("sid", this.sid);
        } catch (JSONException e) {
            NfcLogger.error("serialize cardInfo to JSONObject failed!", e);
        }
        return jSONObject;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.kind);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeInt(this.defaultIconRes);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.aid);
        parcel.writeInt(this.balance);
        parcel.writeString(this.sid);
    }
}
