/* Stand-in for mPaaS H5 container (Nebula): the page history of a web view. */
package com.alipay.mobile.nebula.webview;

public interface APWebBackForwardList {

    int getSize();

    int getCurrentIndex();

    APWebHistoryItem getCurrentItem();

    APWebHistoryItem getItemAtIndex(int index);
}
