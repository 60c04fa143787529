/*
 * Holds private constants: three action strings, a key string and two int ids. It also holds a
 * display name for the data type, which is read from a string resource and exposed through
 * getTypeName.
 */
package com.xiaomi.wearable.data.curse.data;

import com.xiaomi.wearable.common.util.ViewVisibilityUtilsKt;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

public final class CurseNotifyConfig {

    private static final String tag = "CurseNotify";

    private static final String actionIn = "action_in";

    private static final String actionOpen = "action_open";

    //排卵
    private static final String actionOvum = "action_ovum";


    private static final String dayLeftKey = "day_left";

    /**
     * The two ids are distinct, 10023 and 10024, so they can tell the two uses apart.
     */
    private static final int inNotifyId = 10023;

    private static final int openNotifyId = 10024;

    @NotNull
    private static final String typeName = ViewVisibilityUtilsKt.getString10(R.string.data_type_curse);


    @NotNull
    public static final String getTypeName() {
        return typeName;
    }

}
