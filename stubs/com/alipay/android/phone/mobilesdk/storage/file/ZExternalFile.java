/* Stand-in for mPaaS's external-storage file: <external files dir, else files dir>/<groupId>/<name>. */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

public class ZExternalFile extends File {
    public ZExternalFile(Context context, String groupId, String fileName) {
        super(new File(base(context), groupId), fileName);
    }

    private static File base(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
