/*
 * Shows the face of an NFC card for a given device. The picture comes from one of two Picasso
 * URLs, chosen by whether the card is a transit card. On small-screen devices the view is also
 * shrunk.
 */
package com.xiaomi.wearable.nfc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.miui.tsmclient.entity.CardUIInfo;
import com.squareup.picasso.Picasso;
import com.xiaomi.wearable.nfc.card2.CardItem;

import device.base.DeviceModel2;

public class InnerCardImageView extends androidx.appcompat.widget.AppCompatImageView {

    public InnerCardImageView(Context context) {
        super(context);
    }

    public InnerCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindCard(DeviceModel2 dev, CardItem cardItem){
        if (dev == null){
            return;
        }
        // This scaling runs before the card null check, so a small-screen device shrinks the view
        // to 45% even when no card is bound.
        if (dev.isSmallScreen()) {
            setScaleX(0.45f);
            setScaleY(0.45f);
        }

        if (cardItem == null){
            return;
        }
        String cardFace;
        // Non-transit cards take their picture from getCardFace(). Transit cards take the
        // high-resolution issued-list background URL from their CardUIInfo.
        if (!cardItem.isTransit()) {
            cardFace = cardItem.getCardFace();
            Picasso.get()
                    .load(cardFace).into(this);
        }else {
            CardUIInfo uiInfo = cardItem.cardUiInfo;
            // With no UI info or an empty background URL the method returns without loading
            // anything, and the previous image stays in the view.
            if (uiInfo == null || TextUtils.isEmpty(uiInfo.mCardIssuedListBgHdUrl)) {
                return;
            }
            cardFace = cardItem.cardUiInfo.mCardIssuedListBgHdUrl;
            Picasso.get()
                    .load(cardFace).into(this);
        }
    }
}
