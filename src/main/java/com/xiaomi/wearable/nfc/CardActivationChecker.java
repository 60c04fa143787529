/*
 * Static checks that sort cards into staff, door or lock cards by product id, AID or card face
 * address. It also gives the fixed image addresses used as card faces. The lock check also feeds
 * needActivation, which decides whether a lock card still has to be activated.
 */
package com.xiaomi.wearable.nfc;

import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.xiaomi.wearable.nfc.card2.CardItem;

public class CardActivationChecker {
    public static final String PRODUCT_ID_DOOR = "59012-40001";
    public static final String PRODUCT_ID_STAFF = "66666-00211";
    public static final String STAFF_CARD_ART_URL_HTTPS = "https://cdn.images.example/door-card-img/staff_card/staff_card_art_new.png";
    public static final String STAFF_CARD_ART_URL = "http://cdn.images.example/door-card-img/staff_card/staff_card_art_new.png";

    public static String getDoorCardImageUrl() {
        return "http://files.storage.example/door-card-img/door_card_2.0/%E5%8D%95%E5%85%83.png";
    }

    /**
     * Returns one of two fixed image addresses, chosen by the flag.
     */
    public static String getDeveloperImageUrl(boolean https) {
        if (https) {
            return "http://cdn.images.example/assets/developer_0eac06044cd8adc170bb0a70bdbdf791.png?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807&Signature=YOUR_SIGNATURE";
        }
        return "http://cdn.images.example/assets/developer_a5b106e5567267876bbb5200ad8e9983.png?GalaxyAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=9223372036854775807&Signature=YOUR_SIGNATURE";
    }

    /**
     * The card is dereferenced, so it must not be null. Product ids are compared without regard to
     * case.
     */
    public static boolean isStaffCard(MifareCardInfo mifareCardInfo) {
        return PRODUCT_ID_STAFF.equalsIgnoreCase(mifareCardInfo.getProductId());
    }

    /**
     * This overload reads getProductId2 from a CardItem and also needs a non-null card.
     */
    public static boolean isStaffCard(CardItem mifareCardInfo) {
        return PRODUCT_ID_STAFF.equalsIgnoreCase(mifareCardInfo.getProductId2());
    }

    /**
     * A null card gives false. Any one of these is enough: a door product id, the lock AID, or the
     * http staff art address as card face. The AID literal equals MI_LOCK_AID, so every card that
     * isMiLock accepts also passes here. Only the http form of the art address is compared.
     */
    public static boolean isStaffOrDoorCard(CardItem mifareCardInfo) {
        return mifareCardInfo != null && (PRODUCT_ID_DOOR.equalsIgnoreCase(mifareCardInfo.getProductId2())
                || "5849414F4D49000001".equalsIgnoreCase(mifareCardInfo.aid)
                || STAFF_CARD_ART_URL.equalsIgnoreCase(mifareCardInfo.getCardFace()));
    }

    /** The door card application of the smart lock ("XIAOMI" 000001). */
    public static final String MI_LOCK_AID = "5849414F4D49000001";

    public static boolean isMiLock(CardItem card) {
        return card != null && MI_LOCK_AID.equalsIgnoreCase(card.aid);
    }

    public static boolean isMiLockCard(MifareCardInfo cardInfo) {
        return cardInfo != null && MI_LOCK_AID.equalsIgnoreCase(cardInfo.mAid);
    }

    /** A lock card is usable only once the lock has activated it. */
    public static boolean needActivation(CardItem card) {
        // A lock card with no seCard gives false, and so does one whose status is already ACTIVE.
        return isMiLock(card) && card.seCard != null && card.getStatus2() != SeCardStatus.ACTIVE;
    }

    public static String getMiLockCardFace(boolean https) {
        String url = getDoorCardImageUrl();
        // When https is asked for, only the scheme changes; the rest is the door card image
        // address.
        return https ? url.replace("http://", "https://") : url;
    }

    public static String getDefaultCardFace() {
        // The default face is the same image as the lock card face in its http form.
        return getDoorCardImageUrl();
    }
}
