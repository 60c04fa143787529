package com.xiaomi.wearable.mine.userinfo;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;

import io.reactivex.Observable;

import lib.wear.app.common.base.mvp.BaseModel;
import app.prefs.UserInfoManager;

public class UserProfileRepository implements BaseModel {
    /**
     * Reads the profile stored on the device; nothing is fetched from the network.
     */
    public Observable<ArticleRecord> loadProfile() {
        return UserInfoManager.getInstance().loadLocalProfile(WearableApplication.getInstance().getApplicationContext());
    }
}
