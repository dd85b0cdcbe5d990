/* Stand-in for mPaaS dynamic release's bundle archive handler: plain zip through ZipHandler; 7z is not supported here. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.support;

import android.content.Context;

import com.alipay.mpaas.bundle.archive.SevenZipSupport;
import com.alipay.mpaas.bundle.archive.ZipHandler;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

public class BundleContextLoader implements SevenZipSupport {
    private final Context mContext;
    private final ZipHandler mZip = new ZipHandler();

    public BundleContextLoader(Context context) {
        mContext = context;
    }

    @Override
    public boolean isSevenZipEnabled() {
        return false;
    }

    @Override
    public boolean isZipFile(File archive) {
        return mZip.isZipFile(archive);
    }

    @Override
    public ZipFileRecord unzip(File archive, File dstDir) {
        return mZip.unzip(archive, dstDir);
    }

    @Override
    public void zip(File srcDir, ZipFileRecord archiveRecord, File dstArchive) {
        mZip.zip(srcDir, archiveRecord, dstArchive);
    }
}
