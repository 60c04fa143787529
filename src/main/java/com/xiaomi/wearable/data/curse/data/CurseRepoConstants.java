/*
 * Holds only a private log tag string for logging.
 */
package com.xiaomi.wearable.data.curse.data;

public final class CurseRepoConstants {


    private static final String tag = "CurseRepo";

}
