/*
 * Contract for archive backends: test whether a file is a zip, extract one into a directory while
 * returning its entry record, and repack a directory using that record.
 */
package com.alipay.mpaas.bundle.archive;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;

/**
 * handler for compressing and extracting archive file.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public interface ArchiveHandler {
    boolean isZipFile(File archive);

    ZipFileRecord unzip(File archive, File dstDir);

    void zip(File srcDir, ZipFileRecord archiveRecord, File dstArchive);
}
