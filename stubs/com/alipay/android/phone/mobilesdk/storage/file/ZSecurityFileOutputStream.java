/* Stand-in for mPaaS's protected-file writer: writes the app-private file (no vendor encryption here). */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ZSecurityFileOutputStream extends FileOutputStream {
    public ZSecurityFileOutputStream(File file, Context context) throws FileNotFoundException {
        super(file);
    }

    public ZSecurityFileOutputStream(File file, Context context, boolean append) throws FileNotFoundException {
        super(file, append);
    }
}
