/*
 * Pairs the parsed PAI days with the same days as JSON text; the list is public and the text is
 * read through getResult.
 */
package com.xiaomi.hm.health.bt.sdk.data;

import java.util.ArrayList;

public class PaiDataResult {
    public ArrayList<PaiData> list;
    private String result;

    public PaiDataResult(ArrayList<PaiData> list, String result) {
        this.list = list;
        this.result = result;
    }

    /** The days as JSON text. */
    public String getResult() { return result; }
}
