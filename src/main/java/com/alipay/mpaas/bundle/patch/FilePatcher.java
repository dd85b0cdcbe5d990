package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public interface FilePatcher {


    /**
     * Applies patchFile to oldFile and writes the result to newFile.
     *
     * @param newFileMD5 expected MD5 of newFile
     * @param patchFileMD5 MD5 of patchFile
     */
    boolean applyPatch(File oldFile, File newFile, File patchFile, String newFileMD5, String patchFileMD5);
}
