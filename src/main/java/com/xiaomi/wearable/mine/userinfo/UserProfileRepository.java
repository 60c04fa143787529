/*
 * Gives UserInfoLoader the user-info record stream from UserInfoManager, built with the
 * application context, and keeps no state of its own.
 */
package com.xiaomi.wearable.mine.userinfo;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;

import io.reactivex.Observable;

import app.config.mvp.MvpMarker;
import app.prefs.UserInfoManager;

public class UserProfileRepository implements MvpMarker {
    public Observable<ArticleRecord> loadProfile() {
        return UserInfoManager.getInstance().getUserInfo(WearableApplication.getInstance().getApplicationContext());
    }
}
