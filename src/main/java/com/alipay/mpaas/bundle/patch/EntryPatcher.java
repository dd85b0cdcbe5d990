/*
 * Produces the output for one bundle entry from its old file, its patch file and its record.
 * Directory entries are created. File entries are diffed through the FilePatcher, copied or
 * dropped according to their operation. Changed zip and 7z entries are unpacked, patched entry by
 * entry by calling patchEntry again with their own entry_records.pb, and repacked, so nesting can
 * go to any depth. BundlePatcher drives it once per top-level entry and borrows its zip handler
 * for the outer archive.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.archive.ArchiveHandler;
import com.alipay.mpaas.bundle.archive.SevenZipSupport;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Patches a single entry of a bundle according to its entry type and operation.<br>
 * ZIP and 7z entries are unpacked and patched entry by entry.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class EntryPatcher {

    /**
     * Does every zip unpack and repack, for the outer bundle too through getZipHandler, and also
     * repacks 7z entries.
     */
    private final ArchiveHandler zipHandler;
    /**
     * Used only to unpack an old 7z entry.
     */
    private final SevenZipSupport sevenZHandler;
    /**
     * Applies the binary diff for FILE entries marked CHANGE; its boolean result becomes the
     * entry's result.
     */
    private final FilePatcher bsPatcher;

    @SuppressWarnings("unused")
    public EntryPatcher(ArchiveHandler zipHandler, SevenZipSupport sevenZHandler, FilePatcher bsPatcher) {
        this.zipHandler = zipHandler;
        this.sevenZHandler = sevenZHandler;
        this.bsPatcher = bsPatcher;
    }

    public final ArchiveHandler getZipHandler() {
        return zipHandler;
    }

    /**
     * Returns whether the output was produced. Throws IllegalArgumentException when the files
     * present do not fit the operation, and IOException when a directory cannot be made or a
     * nested entry escapes its working directory. A record of any other entry type returns false
     * without touching disk.
     */
    @SneakyThrows
    public final boolean patchEntry(ZipEntryRecord zipEntryRecord,
                                    File oldFile, File newFile, File patchFile,String patchFileMD5) {
        //新的MD5
        String newFileMD5 = zipEntryRecord.md5;
        boolean bRet = false;
        boolean isLegalOperate = false;
        String tag = "ZipPatch";
        String tag1 = "ZipPatch";
        // An existing directory counts as success; no old or patch file is read for a directory.
        if (EntryType.DIRECTORY == zipEntryRecord.entryType) {
            if (!newFile.exists()) {
                if (!newFile.mkdirs()) {
                    throw new IOException("Failed to mkdirs: " + newFile);
                } else {
                    Log.d(tag, "mkdirs: " + newFile);
                }
            }
            bRet = true;
        } else {
            Log.d(tag, "enter patch. entryType: " + zipEntryRecord.entryType
                    + ", opType: " + zipEntryRecord.opType
                    + "\noldFile: " + oldFile + " exists: " + oldFile.exists()
                    + "\npatchFile: " + patchFile + " exists: " + patchFile.exists());
            if (EntryType.FILE == zipEntryRecord.entryType) {
                // Each operation checks the files it needs before acting; if they are missing,
                // isLegalOperate stays false and the check below throws. A legal operation can
                // still return false when applyPatch or copyFile reports failure.
                switch (zipEntryRecord.opType) {
                    case CHANGE:
                        // CHANGE needs both files; the record's MD5 is passed as the expected MD5
                        // of the output, together with the patch file's own MD5.
                        if (patchFile.exists() && oldFile.exists()) {
                            bRet = bsPatcher.applyPatch(oldFile, newFile, patchFile, newFileMD5,patchFileMD5);
                            Log.i(tag1, "bspatch: " + oldFile + " vs " + patchFile + "[" + patchFileMD5 + "]" + " => " + newFile + "[" + newFileMD5 + "]" + ", bRet=" + bRet);
                            isLegalOperate = true;
                        }
                        break;
                    case NOCHANGE:
                        if (oldFile.exists()) {
                            isLegalOperate = true;
                            bRet = FileUtil.copyFile(oldFile, newFile);
                            Log.i("ZipPatch", "copyFile(no-change): " + oldFile + " => " + newFile);
                        }

                        break;
                    // ADD takes the patch file as the whole new content; the old file is not
                    // needed.
                    case ADD:
                        if (patchFile.exists()) {
                            bRet = FileUtil.copyFile(patchFile, newFile);
                            isLegalOperate = true;
                            Log.i(tag, "copyFile(add): " + patchFile + " => " + newFile + " because old file not exist.");
                        }
                        break;
                    case REMOVE:
                        // REMOVE is legal only while no patch file exists for the entry; nothing
                        // is written, so the entry is absent from the new directory.
                        if (!patchFile.exists()) {
                            isLegalOperate = true;
                            bRet = true;
                            Log.i(tag, "removeFile: " + oldFile);
                        }
                        break;
                }
                if (!isLegalOperate) {
                    Log.e(tag, "isLegalOperate! FILE OP:" + zipEntryRecord.opType + " not legal operate!"
                            + " \npatchFile " + patchFile + ", " + " exists: " + patchFile.exists()
                            + "\noldFile " + oldFile + ", " + " exists: " + oldFile.exists());
                    throw new IllegalArgumentException("isLegalOperate: " + zipEntryRecord.opType);
                }
            } else if (EntryType.ZIP == zipEntryRecord.entryType
                    || EntryType.SEVEN_Z == zipEntryRecord.entryType) {
                switch (zipEntryRecord.opType) {
                    case CHANGE:
                        // A nested archive CHANGE repeats BundlePatcher's flow one level down:
                        // unpack old and patch beside their files, read the patch's own
                        // entry_records.pb, patch each inner entry, then repack.
                        if (patchFile.exists() && oldFile.exists()) {
                            isLegalOperate = true;
                            //1.解压
                            String bundleName = oldFile.getName();
                            if (bundleName.contains(".")) {
                                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
                            }
                            // For example, an old entry /w/b/lib/x.zip unpacks into /w/b/lib/x,
                            // inside the outer old working directory.
                            File oldFileDecompressDir = new File(oldFile.getParent(), bundleName);
                            //oldFile
                            if (EntryType.ZIP == zipEntryRecord.entryType) {
                                zipHandler.unzip(oldFile, oldFileDecompressDir);
                            } else {
                                sevenZHandler.unzip(oldFile, oldFileDecompressDir);
                            }

                            bundleName = patchFile.getName();
                            if (bundleName.contains(".")) {
                                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
                            }
                            //patchFile
                            File patchFileDecompressDir = new File(patchFile.getParent(), bundleName);
                            if (EntryType.ZIP == zipEntryRecord.entryType) {
                                zipHandler.unzip(patchFile, patchFileDecompressDir);
                            } else {
                                zipHandler.unzip(patchFile, patchFileDecompressDir);
                            }

                            FileInputStream fis = new FileInputStream(new File(patchFileDecompressDir, "entry_records.pb"));
                            byte[] bytes = StreamUtil.streamToBytes(fis);
                            ZipFileRecord zipFileRecord = new Wire().parseFrom(bytes, ZipFileRecord.class);
                            Log.w(tag, patchFile + "'zipFileRecord => " + zipFileRecord);
                            StreamUtil.closeSafely(fis);


                            bundleName = newFile.getName();
                            if (bundleName.contains(".")) {
                                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
                            }
                            File newFileDecompressDir = new File(newFile.getParentFile(), bundleName);
                            if (newFileDecompressDir.exists()) {
                                FileUtil.deleteFile(newFileDecompressDir);
                            }
                            // Stale output from an earlier run is removed first, so only patched
                            // inner entries get repacked.
                            if (!newFileDecompressDir.mkdirs()) {
                                throw new IOException("Failed to mkdirs: " + newFileDecompressDir);
                            }
                            // Starts true so the loop can record the first failure.
                            bRet = true;

                            // by entry name
                            for (ZipEntryRecord zipEntryRecord2 : zipFileRecord.entries) {
                                // Inner entries use the same name in the old, new and patch trees,
                                // with no diff map and no library or asset fallback. Once one
                                // inner entry fails, bRet && short-circuits, so later entries are
                                // not patched at all, unlike the outer loop in BundlePatcher.
                                File _newFile, _patchFile, _oldFile = null;

                                _newFile = resolveEntry(newFileDecompressDir, zipEntryRecord2.name);
                                _patchFile = resolveEntry(patchFileDecompressDir, zipEntryRecord2.name);

                                _oldFile = resolveEntry(oldFileDecompressDir, zipEntryRecord2.name);
                                String _patchFileMD5 = null;
                                if (zipEntryRecord2.entryType == EntryType.FILE) {
                                    _patchFileMD5 = Md5Verifier.genFileMd5sum(_patchFile);
                                }
                                //Recursive !
                                if (bRet && patchEntry(zipEntryRecord2, _oldFile, _newFile, _patchFile, _patchFileMD5)) {
                                    bRet = true;
                                } else {
                                    bRet = false;
                                }
                            }
                            // Repacks only on full success, replacing any existing newFile; a
                            // failed nested archive leaves newFile untouched and returns false to
                            // the caller.
                            if (bRet) {
                                if (newFile.exists()) {
                                    FileUtil.deleteFile(newFile);
                                }
                                if (EntryType.ZIP == zipEntryRecord.entryType) {
                                    zipHandler.zip(newFileDecompressDir, zipFileRecord, newFile);
                                } else {
                                    // A 7z entry is written back through the zip handler, after
                                    // the record's compression level is set to
                                    // Deflater.BEST_COMPRESSION (9).
                                    zipFileRecord.compressionLevel = Deflater.BEST_COMPRESSION;
                                    //7z support
                                    zipHandler.zip(newFileDecompressDir, zipFileRecord, newFile);
                                }
                            }
                            // Clean mess files left from unzipping
                            FileUtil.deleteFile(oldFileDecompressDir);
                            // These deletions run after both success and failure, but are skipped
                            // when an exception escapes above.
                            FileUtil.deleteFile(newFileDecompressDir);
                            FileUtil.deleteFile(patchFileDecompressDir);

                        }

                        break;

                    // NOCHANGE copies the old archive unchanged, whatever its contents.
                    case NOCHANGE:
                        if (oldFile.exists()) {
                            isLegalOperate = true;
                            bRet = FileUtil.copyFile(oldFile, newFile);
                            Log.i("ZipPatch", "copyFile(no-change-zip): " + oldFile + " => " + newFile + " because no patch file!");
                        }
                        break;
                    case ADD:
                        if (patchFile.exists()) {
                            isLegalOperate = true;
                            bRet = FileUtil.copyFile(patchFile, newFile);
                            Log.i("ZipPatch", "copyFile(add): " + oldFile + " => " + newFile + " because no patch file!");
                        }
                        break;
                    case REMOVE:
                        // As for files, REMOVE is legal only without a patch file and writes
                        // nothing.
                        if (!patchFile.exists()) {
                            isLegalOperate = true;
                            bRet = true;
                            Log.i("ZipPatch", "removeFile: " + oldFile);
                        }
                        break;
                }
                // As for files, a missing required file throws, with both existence flags in the
                // message.
                if (!isLegalOperate) {
                    throw new IllegalArgumentException("ZIP OP:" + zipEntryRecord.opType + " not legal operate! patchFile exists: " + patchFile.exists() + " oldFile exists: " + oldFile.exists());
                }
            }
        }


        return bRet;
    }

    /**
     * Same containment check as in BundlePatcher: the canonical path must equal the base or lie
     * under the base plus the separator, otherwise IOException.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File file = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of " + baseDir + ": " + entryName);
        }
        return file;
    }
}
