package com.altevan;

import okhttp3.OkHttpClient;

/**
 * procedure:< OkHttpUtils ><br>
 * Describe: 网络处理类 <br>
 */
public class OkHttpUtils extends com.altevan.fhcommon.OkHttpUtils {

    /**
     * 实现父类构造函数
     *
     * @param client okhttp 客户端
     */
    public OkHttpUtils(OkHttpClient client) {
        // The client is handed to the parent class unchanged.
        super(client);
    }
}
