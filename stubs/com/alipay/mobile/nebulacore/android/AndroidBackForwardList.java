/* Stand-in for mPaaS H5 container (Nebula): the history of Android's WebView as an APWebBackForwardList. */
package com.alipay.mobile.nebulacore.android;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;

class AndroidBackForwardList implements APWebBackForwardList {

    private final WebBackForwardList list;

    AndroidBackForwardList(WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public int getSize() {
        return list.getSize();
    }

    @Override
    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    @Override
    public APWebHistoryItem getCurrentItem() {
        return wrap(list.getCurrentItem());
    }

    @Override
    public APWebHistoryItem getItemAtIndex(int index) {
        return wrap(list.getItemAtIndex(index));
    }

    private static APWebHistoryItem wrap(final WebHistoryItem item) {
        if (item == null) {
            return null;
        }
        return new APWebHistoryItem() {
            @Override
            public String getUrl() {
                return item.getUrl();
            }

            @Override
            public String getOriginalUrl() {
                return item.getOriginalUrl();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }
        };
    }
}
