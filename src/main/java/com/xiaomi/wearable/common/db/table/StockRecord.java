package com.xiaomi.wearable.common.db.table;

import com.xiaomi.wearable.http.resp.ble.StockModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface;

/**
 * Realm entity caching one quote per symbol; symbol is both the primary key and required.
 */
public class StockRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface {
    @PrimaryKey
    @Required
    public String symbol;
    public String market;
    public String name;
    public Float latestPrice;
    public Float preClose;
    public Integer halted;
    public Integer delay;
    public Long timestamp;

    public Long updatedAt;

    public static String primaryKeyField() {
        return "symbol";
    }

    /**
     * Builds an unmanaged copy from a response item; updatedAt records the local time of the copy,
     * not the quote time.
     */
    public static StockRecord fromStockItem(StockModel.StockInfo.Item item) {
        StockRecord stockRecord = new StockRecord();
        stockRecord.q(item.symbol);
        stockRecord.M(item.market);
        stockRecord.W(item.nameCN);
        stockRecord.a(item.latestPrice);
        stockRecord.b(item.preClose);
        // halted arrives as a Float and is stored as an Integer, truncated toward zero; a missing
        // value becomes 0. For example, 1.9 is stored as 1.
        Float halted = item.halted;
        // The cast picks b(Integer) over the b(Float) overload.
        stockRecord.b(halted == null ? 0 : halted.intValue());
        // delay and timestamp are copied as-is and may be null.
        stockRecord.a(item.delay);
        stockRecord.b(item.timestamp);
        stockRecord.a(System.currentTimeMillis());
        return stockRecord;
    }

    @Override
    public String i1() {
        return symbol;
    }

    @Override
    public String a1() {
        return market;
    }

    @Override
    public String Q0() {
        return name;
    }

    @Override
    public Float V() {
        return latestPrice;
    }

    @Override
    public Float k1() {
        return preClose;
    }

    @Override
    public Integer w1() {
        return halted;
    }

    @Override
    public Integer D0() {
        return delay;
    }

    @Override
    public Long h() {
        return timestamp;
    }

    @Override
    public Long D() {
        return updatedAt;
    }

    @Override
    public void q(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void M(String market) {
        this.market = market;
    }

    @Override
    public void W(String name) {
        this.name = name;
    }

    @Override
    public void a(Float latestPrice) {
        this.latestPrice = latestPrice;
    }

    @Override
    public void b(Float preClose) {
        this.preClose = preClose;
    }

    @Override
    public void b(Integer halted) {
        this.halted = halted;
    }

    @Override
    public void a(Integer delay) {
        this.delay = delay;
    }

    @Override
    public void b(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void a(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
