/*
 * JSON reply holder. items carries StockHost entries, whose getters turn each bare host into a
 * full server URL.
 */
package com.xiaomi.wearable.http.resp.ble;

import java.util.List;

/**
 * Reply listing the stock server's hosts; ret 0 is success.
 */
public class StockHostResp {
    public int ret;
    public List<StockModel.StockHost> items;
}
