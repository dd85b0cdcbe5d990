/* Stand-in for mPaaS push SDK's message store base: the private and shared directories that message records are kept in. */
package com.alipay.pushsdk.data;

import android.content.Context;

import java.io.File;

public class MsgStore {
    protected final Context context;

    public MsgStore(Context context) {
        this.context = context.getApplicationContext();
    }

    protected String getPrivateBaseDir() {
        File dir = new File(context.getFilesDir(), "push_msg");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    protected String getSharedBaseDir() {
        File dir = new File(context.getFilesDir(), "push_msg_shared");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
