/*
 * Starts a payment for an order given as a JSON object string. pay checks its arguments, then
 * createPayIntent picks a target. If the wallet package resolves a VIEW intent, the raw order goes
 * to that app as a query parameter. Otherwise an in-app WebActivity is opened with a trade-create
 * URL built from the order's JSON fields. Either intent is started for result with request code
 * 810, which is the code callers match results against.
 */
package com.norlatix.ucashier;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UCashierImpl extends UCashier {
    private static final String WALLET_PACKAGE = "com.norlatix.wallet";
    private static final String TRADE_CREATE_PATH = "wap/v2/trade/create";
    private static final String API_HOST = "api.ucashier.norlatix.com";
    private static final String STAGING_API_HOST = "staging.api.ucashier.norlatix.com";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    private Intent createPayIntent(Context context, String order) {
        if (isWalletInstalled(context)) {
            return buildAppIntent(order);
        } else {
            return buildWebActivityIntent(context, order);
        }
    }

    private Intent buildAppIntent(String order) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(WALLET_PACKAGE);

        // The order string is appended as is and percent-encoded by Uri.Builder, so the JSON is
        // not parsed on this path.
        Uri.Builder builder = Uri.parse("https://app.norlatix.com/?id=norlatix.ucashier").buildUpon();
        builder.appendQueryParameter("order", order);

        intent.setData(builder.build());
        return intent;
    }

    private static boolean isWalletInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(WALLET_PACKAGE);
        // The package is set explicitly, so a non-null result means the wallet has an activity
        // accepting a bare VIEW intent.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null;
    }

    private Intent buildWebActivityIntent(Context context, String order) {
        Intent intent = new Intent(context, WebActivity.class);
        // buildPayUrl yields null for an empty or unparsable order, and the URL extra is then
        // null.
        intent.putExtra(Constants.KEY_URL, buildPayUrl(order));
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private String buildPayUrl(String order) {
        TreeMap<String, String> orderParams = parseOrderParams(order);
        if (orderParams.isEmpty()) {
            return null;
        }

        Uri.Builder builder = new Uri.Builder();
        String scheme;
        String host;
        if (Constants.STAGING) {
            host = STAGING_API_HOST;
            scheme = HTTP_SCHEME;
        } else {
            host = API_HOST;
            scheme = HTTPS_SCHEME;
        }
        builder.authority(host);
        builder.scheme(scheme);
        // The path is appended already encoded, so its slashes stay path separators instead of
        // being escaped.
        builder.appendEncodedPath(TRADE_CREATE_PATH);

        for (String key : orderParams.keySet()) {
            builder.appendQueryParameter(key, orderParams.get(key));
        }
        return builder.toString();
    }

    private TreeMap<String, String> parseOrderParams(String order) {
        TreeMap<String, String> result = new TreeMap<>();
        try {
            JSONObject jsonObject = new JSONObject(order);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                // getString turns non-string values into text; for example, the number 5 becomes
                // "5".
                result.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void pay(Activity activity, String order, Bundle extras) {
        if (activity == null) {
            throw new IllegalArgumentException("activity should not be null");
        }
        if (TextUtils.isEmpty(order)) {
            throw new IllegalArgumentException("order cannot be empty");
        }

        Intent intent = createPayIntent(activity, order);
        activity.startActivityForResult(intent, 810);
    }

    @Override
    public void pay(Fragment fragment, String order, Bundle extras) {
        if (fragment == null) {
            throw new IllegalArgumentException("fragment should not be null");
        }
        if (TextUtils.isEmpty(order)) {
            throw new IllegalArgumentException("order cannot be empty");
        }

        // The fragment must be attached, because its host activity supplies the Context used to
        // resolve the wallet; the result is still delivered to the fragment.
        Intent intent = createPayIntent(fragment.getActivity(), order);
        fragment.startActivityForResult(intent, 810);
    }
}
