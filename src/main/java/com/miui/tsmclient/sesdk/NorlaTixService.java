/*
 * Gives outside callers one entry point to a card service. Static setters store the context,
 * server type, APDU executor, channel, device info, staging flags and OAuth object in static
 * configuration holders. The instance methods read the context back through
 * EnvironmentConfig.getContext(). The listing methods query transit products, cloud transit cards
 * and door cards, turn each record into a CardInfo and wrap it as an SeCard through build. invoke
 * passes a named task and its data to a TsmTaskInvoker and turns failures into a BaseResponse
 * carrying an error code.
 */
package com.miui.tsmclient.sesdk;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.miui.tsmclient.account.IMiOAuth;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardGroupType;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.CloudTransitCardInfo;
import com.miui.tsmclient.entity.DoorCardProduct;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.DoorCardIssuers;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.door.DoorCardInfoConverter;
import com.miui.tsmclient.model.tsm.TsmResultConverter;
import com.miui.tsmclient.model.tsm.TsmTaskInvoker;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.net.request.DoorCardIssuersRequest;
import com.miui.tsmclient.se.terminal.SeTerminalConfig;
import com.miui.tsmclient.seitsm.SeiTsmAuthManager;
import com.miui.tsmclient.seitsm.TsmRpcModels;
import com.miui.tsmclient.seitsm.error.TsmException;
import com.miui.tsmclient.util.CardEnvironmentConfig;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.IDeviceInfo;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.TSMLocationService;
import com.tsmclient.smartcard.terminal.external.IApduExecutor;
import com.tsmclient.smartcard.terminal.external.IChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorlaTixService {
    /**
     * Used only for the door card query in getIssuedCardList; mTSMAuthManager serves the transit
     * and cloud transit product queries.
     */
    private SeiTsmAuthManager mSeiTsmAuthManager = new SeiTsmAuthManager();
    private TSMAuthManager mTSMAuthManager = new TSMAuthManager();

    /**
     * Wraps every CardInfo with the same isDoor flag and keeps list order. A null list gives an
     * empty result, so callers can pass converter output straight in.
     */
    private List<SeCard> build(List<? extends CardInfo> cardList, boolean isDoor) {
        List<SeCard> result = new ArrayList<>();
        if (cardList != null) {
            for (CardInfo cardInfo : cardList) {
                result.add(new SeCard(cardInfo, isDoor));
            }
        }
        return result;
    }

    /**
     * Queries with the last known location and a null city code. Each JSON element becomes a
     * CloudTransitCardInfo named by its "cardName" field. A JSONException while reading an element
     * is reported as AuthApiException code 16, and any cards read so far are dropped.
     */
    List<SeCard> getCloudTransitCardList() throws AuthApiException {
        List<SeCard> result = new ArrayList<>();
        try {
            JSONArray array = null;
            TSMLocationService locationService = TSMLocationService.getInstance(EnvironmentConfig.getContext());
            Location location = locationService.getLastLocation();
            array = mTSMAuthManager.queryCloudTransitCard(EnvironmentConfig.getContext(), CardGroupType.TRANSCARD, null, location);
            List<CardInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    CardInfo cardInfo = new CloudTransitCardInfo(object.optString("cardName"), object);
                    list.add(cardInfo);
                }
            }
            result.addAll(build(list, false));
        } catch (JSONException e) {
            LogUtils.e("failed to get cloud cards on network!", e);
            throw new AuthApiException(16);
        }
        return result;
    }

    /**
     * A null category means both transit and door. Transit cards come from the full product list,
     * filtered by isIssued. For door cards, a null response returns what was gathered so far,
     * which for a null category is only the transit cards. Result code 0 appends the converted
     * door cards. Any other code, or a TsmException, throws and discards the transit cards already
     * collected.
     */
    public List<SeCard> getIssuedCardList(CardCategory cardCategory) throws AuthApiException {
        Context context = EnvironmentConfig.getContext();
        List<SeCard> result = new ArrayList<>();
        if (cardCategory == null || cardCategory == CardCategory.TRANSIT) {
            List<SeCard> cardList = getTransitCardList(null);
            for (SeCard card : cardList) {
                if (card.isIssued()) {
                    result.add(card);
                }
            }
        }
        if (cardCategory == null || cardCategory == CardCategory.DOOR) {
            int resultCode = 0;
            String resultDesc = null;
            try {
                TsmRpcModels.QueryDoorCardInfoResponse response = mSeiTsmAuthManager.queryDoorCardInfo(context);
                if (response == null) {
                    return result;
                } else {
                    // The RPC result is mapped to a numeric code; only 0 is taken as success here.
                    resultCode = TsmResultConverter.toErrorCode(response.getResult());
                    resultDesc = response.getErrorDesc();
                    LogUtils.d("getDoorCardList result: " + resultCode);
                    if (resultCode == 0) {
                        List<? extends CardInfo> list = DoorCardInfoConverter.convert(context, response.getCardInfoListList());
                        result.addAll(build(list, true));
                        return result;
                    }
                }
            } catch (TsmException e) {
                LogUtils.e("getDoorCardList failed", e);
                resultCode = e.getErrorCode();
                resultDesc = e.getMessage();
            }
            // Reached only after a non-zero result code or a caught TsmException. The exception
            // carries that code and its description, which may be null.
            throw new AuthApiException(resultCode, resultDesc);
        }
        return result;
    }

    /**
     * A null category collects cloud transit, transit and door products in that order. Cloud
     * transit failures are only logged, so the rest of the list is still built. Transit and door
     * failures propagate as AuthApiException.
     */
    public List<SeCard> getSupportedCardList(CardCategory cardCategory) throws AuthApiException {
        List<SeCard> result = new ArrayList<>();
        if (cardCategory == null || cardCategory == CardCategory.CLOUD_TRANSIT) {
            try {
                result.addAll(getCloudTransitCardList());
            } catch (AuthApiException e) {
                LogUtils.e("getCloudTransitCardList failed", e);
            }
        }
        if (cardCategory == null || cardCategory == CardCategory.TRANSIT) {
            List<SeCard> cardList = getTransitCardList(null);
            result.addAll(cardList);
        }
        if (cardCategory == null || cardCategory == CardCategory.DOOR) {
            String resultDesc = null;
            int resultCode = 0;
            SecureRequest<DoorCardIssuers> request = new DoorCardIssuersRequest(null);
            HttpClient client;
            try {
                client = HttpClient.getInstance(EnvironmentConfig.getContext());
                DoorCardIssuers cardIssues = (DoorCardIssuers) client.execute(request).getResult();
                // Success is read from the request object, not from the returned result.
                if (!request.isSuccess()) {
                    // A failed request with no parsed body is reported as code 2, the same code
                    // used for an IOException below.
                    resultCode = cardIssues == null ? 2 : cardIssues.getErrorCode();
                    resultDesc = cardIssues == null ? null : cardIssues.getErrorDesc();
                    throw new AuthApiException(resultCode, resultDesc);
                } else {
                    List<CardInfo> list = new ArrayList<>();
                    // Each product becomes a MifareCardInfo carrying its art, name, product id and
                    // Mifare type. These cards are wrapped with isDoor false, unlike the issued
                    // door cards in getIssuedCardList.
                    for (DoorCardProduct p : cardIssues.getDoorCardProducts()) {
                        MifareCardInfo cardInfo = new MifareCardInfo();
                        cardInfo.mCardArt = p.getCardArt();
                        cardInfo.mCardName = p.getProductName();
                        cardInfo.setProductId(p.getProductId());
                        cardInfo.mMifareCardType = p.getCardType();
                        list.add(cardInfo);
                    }
                    result.addAll(build(list, false));
                }
            } catch (IOException e1) {
                // Network failures lose the exception detail; only code 2 is passed on.
                throw new AuthApiException(2);
            }
        }
        return result;
    }

    /**
     * cityCode is handed to queryCardProduct unchanged; every caller in this class passes null.
     * CardInfoFactory picks the CardInfo subtype from "cardName", and parse then fills it from the
     * full JSON object. As in getCloudTransitCardList, a JSONException becomes code 16.
     */
    List<SeCard> getTransitCardList(String cityCode) throws AuthApiException {
        Context context = EnvironmentConfig.getContext();
        List<SeCard> result = new ArrayList<>();
        try {
            JSONArray array = null;
            TSMLocationService locationService = TSMLocationService.getInstance(context);
            Location location = locationService.getLastLocation();
            array = mTSMAuthManager.queryCardProduct(context, CardGroupType.TRANSCARD, cityCode, location);
            List<CardInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    CardInfo cardInfo = CardInfoFactory.makeCardInfo(object.optString("cardName"), null);
                    cardInfo.parse(object);
                    list.add(cardInfo);
                }
            }
            result.addAll(build(list, false));
        } catch (JSONException e) {
            LogUtils.e("failed to get cards on network!", e);
            throw new AuthApiException(16);
        }
        return result;
    }

    /**
     * A null or empty serverType selects the one-argument EnvironmentConfig.initialize. Any other
     * value is passed through as the server type.
     */
    public static void initialize(Context context, String serverType) {
        if (TextUtils.isEmpty(serverType)) {
            EnvironmentConfig.initialize(context);
        } else {
            EnvironmentConfig.initialize(context, serverType);
        }
    }

    public int getVersion(){
        return 2;
    }

    /**
     * This and the following setters write static configuration, so each call affects every
     * NorlaTixService instance, not only the one in use.
     */
    public static void setApduExecutor(IApduExecutor apduExecutor) {
        SeTerminalConfig.setApduExecutor(apduExecutor);
    }

    public static void setChannel(IChannel iChannel) {
        SeTerminalConfig.setChannel(iChannel);
    }

    public static void setDeviceInfo(IDeviceInfo deviceInfo) {
        CardEnvironmentConfig.setDeviceInfo(deviceInfo);
    }

    public static void setStaging(boolean staging) {
        EnvironmentConfig.setStaging(staging);
    }

    public static void setStagingIndex(int index) {
        EnvironmentConfig.setStagingIndex(index);
    }

    public static void setMiOAuth(IMiOAuth miOAuth) {
        EnvironmentConfig.setMiOAuth(miOAuth);
    }

    /**
     * expose interface to external user for it to execute core related method
     *
     * @param taskName task name
     * @param taskData task data
     */
    public BaseResponse invoke(String taskName, String taskData) {
        // Each catch overwrites errorCode. An AuthApiException gives code 7 with its message. A
        // TsmException keeps its own code and message. An InterruptedException gives code 11 and
        // leaves errorDesc as it was initialized here.
        int errorCode = 0;
        String errorDesc = "";
        try {
            TsmTaskInvoker taskInvoker = new TsmTaskInvoker();
            // A new invoker is created for each call, so no task state carries over between
            // invocations.
            return taskInvoker.invoke(EnvironmentConfig.getContext(), taskName, taskData);
        } catch (TsmException e) {
            LogUtils.e("SeiTSMApiException occurs when invoking task.", e);
            errorCode = e.getErrorCode();
            errorDesc = e.getMessage();
        } catch (AuthApiException e) {
            LogUtils.e("AuthApiException occurs when invoking task.", e);
            errorCode = 7;
            errorDesc = e.getMessage();
        } catch (InterruptedException e) {
            LogUtils.e("InterruptedException happens when invoking task.", e);
            errorCode = 11;
            // Restores the interrupt flag cleared by the catch, so code further up the stack can
            // still see that the thread was interrupted.
            Thread.currentThread().interrupt();
        }
        // Failure responses always carry an empty data array rather than null.
        return new BaseResponse(errorCode, errorDesc, new Object[0]);
    }
}
