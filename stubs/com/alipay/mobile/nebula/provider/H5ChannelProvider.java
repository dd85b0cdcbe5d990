/* Stand-in for mPaaS H5 container (Nebula): the app's release channel. */
package com.alipay.mobile.nebula.provider;

public interface H5ChannelProvider {

    String getChannelId();
}
