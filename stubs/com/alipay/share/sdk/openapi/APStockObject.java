/* Stand-in for the Alipay share SDK's stock quote object. */
package com.alipay.share.sdk.openapi;

public class APStockObject {
    public String stockName;
    public String stockCode;
    public String stockPrice;
    public String stockPriceChange;
    public String stockPriceChangeRatio;
    public int status;
    public String webUrl;
}
