/*
 * JSON reply holder: is_succ flags the outcome and data wraps access_token.
 */
package com.xiaomi.wearable.http.resp.ble;

/**
 * Reply of the stock server's guest authorisation.
 */
public class StockTokenRes {
    public boolean is_succ;
    public StockModel.StockToken data;
}
