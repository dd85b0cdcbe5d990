/* Stand-in for mPaaS NebulaX engine layer: how a view is made. */
package com.alipay.mobile.nebulax.engine.api.model;

public class CreateParams {

    public boolean useForEmbed;

    public URLVisitListener urlVisitListener;
}
