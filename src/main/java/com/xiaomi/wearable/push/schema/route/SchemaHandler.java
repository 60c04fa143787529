package com.xiaomi.wearable.push.schema.route;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.push.schema.SchemaRouter;

abstract class SchemaHandler implements SchemaRouter {
    private Object payload;

    protected abstract void dispatch(Context context, Uri uri);

    @NonNull
    protected abstract String getHost();

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * 调用的时候小心 uri 为 null
     * scheme 为 wearable 且 authority 为 host 或 host.xiaomi.com 时匹配
     */
    @Override
    public boolean matches(Uri uri) {
        return "wearable".equals(uri.getScheme()) &&
                (getHost().equals(uri.getAuthority()) ||
                        (getHost() + ".xiaomi.com").equals(uri.getAuthority()));
    }

    @Override
    public final void handle(Context context, Uri uri, Object payload) {
        this.payload = payload;
        dispatch(context, uri);
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * raw comes from getQueryParameter, which has decoded it already; null becomes "".
     */
    static String decodeParam(String raw) {
        if (TextUtils.isEmpty(raw)) {
            raw = "";
        }
        return raw;
    }
}
