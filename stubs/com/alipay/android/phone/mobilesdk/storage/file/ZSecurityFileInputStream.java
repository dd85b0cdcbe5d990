/* Stand-in for mPaaS's protected-file reader: reads the app-private file as written by ZSecurityFileOutputStream (no vendor encryption here). */
package com.alipay.android.phone.mobilesdk.storage.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ZSecurityFileInputStream extends FileInputStream {
    public ZSecurityFileInputStream(File file, Context context) throws FileNotFoundException {
        super(file);
    }
}
