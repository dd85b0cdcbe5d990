/* Stand-in for mPaaS's app-private file: files/<groupId>/<name> in the app's data directory. */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;

public class ZFile extends File {
    public ZFile(Context context, String groupId, String fileName) {
        super(new File(context.getFilesDir(), groupId), fileName);
        File parent = getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
