/*
 * Final class that holds just one private string constant.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

/**
 * ViewHolder TAG
 */
public final class ViewHolderTags {
    private static final String TAG = "CurseHolder";
}
