/*
 * Realm model caching one stock quote per symbol, with market, name, prices, halt and delay values
 * and two timestamps. fromStockItem converts a StockModel.StockInfo.Item into a new, unmanaged
 * record and stamps it with the current time. primaryKeyField names the key column.
 */
package com.xiaomi.wearable.common.db.table;

import com.xiaomi.wearable.http.resp.ble.StockModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface;

public class StockRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_StockRecordRealmProxyInterface {
    @PrimaryKey
    @Required
    public String symbol;
    public String market;
    public String name;
    /**
     * The quote columns use boxed types, so each of them may hold null.
     */
    public Float latestPrice;
    public Float preClose;
    public Integer halted;
    public Integer delay;
    public Long timestamp;

    /**
     * updatedAt is local wall-clock time in milliseconds set by fromStockItem, and it is separate
     * from the quote's own timestamp.
     */
    public Long updatedAt;

    public static String primaryKeyField() {
        return "symbol";
    }

    /**
     * Copies the item's fields one to one, except that nameCN becomes name and halted is converted
     * from Float to Integer.
     */
    public static StockRecord fromStockItem(StockModel.StockInfo.Item item) {
        StockRecord stockRecord = new StockRecord();
        stockRecord.realmSet$symbol(item.symbol);
        stockRecord.realmSet$market(item.market);
        stockRecord.realmSet$name(item.nameCN);
        stockRecord.realmSet$latestPrice(item.latestPrice);
        stockRecord.realmSet$preClose(item.preClose);
        Float halted = item.halted;
        // A null halted is stored as 0, and any other value is truncated by intValue: 1.0f gives 1
        // and 0.6f gives 0.
        stockRecord.realmSet$halted(halted == null ? 0 : halted.intValue());
        stockRecord.realmSet$delay(item.delay);
        stockRecord.realmSet$timestamp(item.timestamp);
        // Set on every conversion, so it records when the record was built, not when the quote was
        // made.
        stockRecord.realmSet$updatedAt(System.currentTimeMillis());
        return stockRecord;
    }

    @Override
    public String realmGet$symbol() {
        return symbol;
    }

    @Override
    public String realmGet$market() {
        return market;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Float realmGet$latestPrice() {
        return latestPrice;
    }

    @Override
    public Float realmGet$preClose() {
        return preClose;
    }

    @Override
    public Integer realmGet$halted() {
        return halted;
    }

    @Override
    public Integer realmGet$delay() {
        return delay;
    }

    @Override
    public Long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public Long realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$symbol(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public void realmSet$market(String market) {
        this.market = market;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$latestPrice(Float latestPrice) {
        this.latestPrice = latestPrice;
    }

    @Override
    public void realmSet$preClose(Float preClose) {
        this.preClose = preClose;
    }

    @Override
    public void realmSet$halted(Integer halted) {
        this.halted = halted;
    }

    @Override
    public void realmSet$delay(Integer delay) {
        this.delay = delay;
    }

    @Override
    public void realmSet$timestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$updatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
