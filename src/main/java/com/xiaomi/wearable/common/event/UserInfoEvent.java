/*
 * Message event wrapping one ArticleRecord; the fixed serialVersionUID keeps its serialized form
 * compatible across compatible class changes.
 */
package com.xiaomi.wearable.common.event;

import com.xiaomi.wearable.common.db.table.ArticleRecord;

public class UserInfoEvent implements MessageEvent {
    private static final long serialVersionUID = 3560052120291476604L;
    private ArticleRecord xiaomiCoreInfo;

    public UserInfoEvent(ArticleRecord xiaomiCoreInfo) {
        this.xiaomiCoreInfo = xiaomiCoreInfo;
    }

    public ArticleRecord getXiaomiCoreInfo() {
        return xiaomiCoreInfo;
    }
}
