/* Stand-in for mPaaS NebulaX engine layer: facts of a finished page load. */
package com.alipay.mobile.nebulax.engine.api.extensions.page.model;

public class PageFinishedContext {
    public String url;
    public String title;
    public int historySize;
    public int pageIndex;
    public boolean pageUpdated;
    public int backBehavior;
}
