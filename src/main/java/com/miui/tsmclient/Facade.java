/*
 * Keeps one process-wide instance holding the application context and a single TSMAuthManager, and
 * passes each app request on. SE sync goes through a new CardOperation built on that auth manager.
 * Product listing goes through the auth manager and CardInfoFactory, and issuing and clearing go
 * to the CardInfoManager singleton. fetchCards also writes every card it builds into
 * CardInfoManager, so the manager's cards follow each fetch. After release, the next getFacade
 * builds a new instance with a new auth manager.
 */
package com.miui.tsmclient;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.CardOperation;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.TSMLocationService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry of the TSM client for the app: SE sync with the server, the cards of a kind, issuing,
 * and clearing what is kept of the user's cards.
 */
public class Facade {
    private static volatile Facade sFacade;
    private final Context mContext;
    private TSMAuthManager mTSMAuthManager = new TSMAuthManager();

    private Facade(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity passed in; the given context is used only when getApplicationContext returns
        // null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Facade getFacade(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock keeps two racing threads from building two instances; the
        // context of any later call is ignored.
        if (sFacade == null) {
            synchronized (Facade.class) {
                if (sFacade == null) {
                    sFacade = new Facade(context);
                }
            }
        }
        return sFacade;
    }

    /** Lets the server bring the SE's applications in line with the user's cards. */
    public BaseResponse syncEse(CardInfo cardInfo) {
        return new CardOperation(mTSMAuthManager).execute(mContext, cardInfo, "syncEse", null);
    }

    /** The server's products of the card's kind, each read from the SE. */
    public List<CardInfo> fetchCards(CardInfo cardInfo) throws AuthApiException {
        // Only a MifareCardInfo (or subclass) asks for the Mifare group; every other card, null
        // included, asks for the transit group, since instanceof is false for null.
        CardGroupType group = cardInfo instanceof MifareCardInfo ? CardGroupType.MIFARECARD : CardGroupType.TRANSCARD;
        JSONArray array = mTSMAuthManager.queryCardProduct(mContext, group, null,
                TSMLocationService.getInstance(mContext).getLastLocation());
        List<CardInfo> cards = new ArrayList<>();
        // A null array yields an empty list, and entries that are not JSON objects are skipped
        // instead of failing the whole list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                // The factory gets the product's cardName (empty when absent, by optString)
                // together with the whole object, and the built card is pushed into
                // CardInfoManager before it is returned.
                CardInfo card = CardInfoFactory.makeCardInfo(object.optString("cardName"), object);
                CardInfoManager.getInstance(mContext).updateCards(card);
                cards.add(card);
            }
        }
        return cards;
    }

    public BaseResponse issue(CardInfo cardInfo, Bundle data) {
        // The facade adds only its context; all issuing work is done by CardInfoManager.
        return CardInfoManager.getInstance(mContext).issue(cardInfo, data);
    }

    public void clearData() {
        CardInfoManager.getInstance(mContext).clear();
    }

    public void release() {
        // Clears only the shared reference: callers already holding this instance keep using it.
        sFacade = null;
    }
}
