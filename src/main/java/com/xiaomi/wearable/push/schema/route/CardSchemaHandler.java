package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.tsmclient.ui.CardIntroActivity;
import com.miui.tsmclient.ui.RechargeActivity;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.ui.CardManagerActivity;
import com.xiaomi.wearable2.R;

import java.util.Arrays;
import java.util.List;

public class CardSchemaHandler extends SchemaHandler {
    private static final String host = "card";
    private static final List<String> paths = Arrays.asList("/pay_result", "/manager", "issue_mi", "delete");

    @Override
    protected void dispatch(Context context, Uri uri) {
        if ("/pay_result".equals(uri.getPath())) {
            Intent intent = new Intent(context, RechargeActivity.class);
            // CLEAR_TOP brings an existing RechargeActivity in the task to the front and finishes
            // the activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }else if ("/manager".equals(uri.getPath())) {
            CardManagerActivity.start(context, null);
        }else if ("/issue_mi".equals(uri.getPath())){
            String token = uri.getQueryParameter("token");
            NfcLogger.log("token = " + (TextUtils.isEmpty(token) ? token : "***"));
            // A missing token, or the literal text "null" in any letter case, shows a parameter
            // error toast and opens nothing.
            if (TextUtils.isEmpty(token) || token.equalsIgnoreCase("null")) {
                ToastUtil.showShortSafe(R.string.card_issue_hint_param_error);
            } else {
                // The device id is the text after the last underscore, e.g. token "abc_123" gives
                // did "123". With no underscore pos is -1, so did is the whole token.
                int pos = token.lastIndexOf("_");
                String did = token.substring(pos + 1);
                String intentStr = "miwear"
                        + "://card?action=" + "issue"
                        + "&type=" + "MIFARE_ENTRANCE"
                        + "&source_channel=" + "MiEr"
                        + "&product_id=" + "59012"
                        + "-" + "40001"
                        + "&did=" + did
                        + "&token=" + token;
                Intent intentCard = new Intent(Intent.ACTION_VIEW, Uri.parse(intentStr));
                // setClass pins the intent to CardIntroActivity, which receives the built URI as
                // its data.
                intentCard.setClass(context, CardIntroActivity.class);
                context.startActivity(intentCard);
            }
        }
        else if ("/delete".equals(uri.getPath())){
            String did = uri.getQueryParameter("did");
            // Without a did the card manager opens with type 1 in its arguments, instead of the
            // delete flow.
            if (TextUtils.isEmpty(did)) {
                Bundle args = new Bundle();
                args.putInt("type", 1);
                CardManagerActivity.start(context, args);
            } else {
                String intentStr = "miwear"
                        +"://card?action="+"delete"
                        +"&type="+"MIFARE_ENTRANCE"
                        +"&source_channel="+"MiEr"
                        +"&did="+did;
                Intent intentCard = new Intent(Intent.ACTION_VIEW, Uri.parse(intentStr));
                intentCard.setClass(context, CardIntroActivity.class);
                context.startActivity(intentCard);
            }
        }
    }

    @NonNull
    @Override
    protected String getHost() {
        return host;
    }

    protected List<String> getPaths() {
        return paths;
    }
}
