// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// one transaction record read from a transit card.
package com.tsmclient.smartcard.model;

public class TradeLog {
    private final String tradeID;
    private final int tradeType;
    private final int auAmount;
    private final String tradeDate;
    private final String tradeTime;

    public TradeLog(String tradeID, int tradeType, int auAmount, String tradeDate, String tradeTime) {
        this.tradeID = tradeID;
        this.tradeType = tradeType;
        this.auAmount = auAmount;
        this.tradeDate = tradeDate;
        this.tradeTime = tradeTime;
    }

    public String getTradeID() { return tradeID; }
    public int getTradeType() { return tradeType; }
    public int getAuAmount() { return auAmount; }
    /** yyyyMMdd or MMdd. */
    public String getTradeDate() { return tradeDate; }
    /** HHmmss. */
    public String getTradeTime() { return tradeTime; }
}
