/*
 * Extends the archive handler contract with a switch telling whether seven-zip handling is
 * enabled.
 */
package com.alipay.mpaas.bundle.archive;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public interface SevenZipSupport extends ArchiveHandler {
    boolean isSevenZipEnabled();
}
