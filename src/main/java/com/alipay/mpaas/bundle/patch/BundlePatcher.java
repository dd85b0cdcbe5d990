/*
 * Rebuilds a new bundle archive from an old bundle and a patch archive. patchBundle unpacks both
 * beside their files and reads entry_records.pb from the patch to get the entry list. For each
 * entry it finds the paths in the new, patch and old working directories, filling a missing old
 * file from the library directories or the host APK's assets. Each entry is handed to
 * EntryPatcher, whose archive handler also does the unpacking and final repacking. The new bundle
 * is written only when every entry succeeded, and the three working directories are deleted
 * afterwards.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.filemap.DiffFileMap;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import lombok.SneakyThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class BundlePatcher {

    /**
     * Applies each entry's operation and supplies the archive handler used for every unzip and zip
     * step here.
     */
    private final EntryPatcher entryPatcher;


    public BundlePatcher(EntryPatcher entryPatcher) {
        this.entryPatcher = entryPatcher;
    }


    /**
     * Returns true only when every entry patched. Checked exceptions from file access, record
     * parsing or an illegal entry operation escape through SneakyThrows, and in that case the
     * deletion of the working directories at the end is not reached.
     */
    @SneakyThrows
    public final boolean patchBundle(File hostApkFile, File[] libDirs, File oldBundleFile, File newBundleFile, File patchFile) {
        // 0. Describe-pb analysis
        String bundleName;
         String tag ="ZipPatch";
        {
            // The working directory is the file name without its last extension, beside the file:
            // /d/foo.bundle.jar unpacks into /d/foo.bundle, and a name without a dot is used
            // whole.
            bundleName = oldBundleFile.getName();
            if (bundleName.contains(".")) {
                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
            }
            File oldFileDecompressDir = new File(oldBundleFile.getParent(), bundleName);
            entryPatcher.getZipHandler().unzip(oldBundleFile, oldFileDecompressDir);

            bundleName = patchFile.getName();
            if (bundleName.contains(".")) {
                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
            }
            File patchFileDecompressDir = new File(patchFile.getParent(), bundleName);
            entryPatcher.getZipHandler().unzip(patchFile, patchFileDecompressDir);
            // The patch archive must hold entry_records.pb at its root; its entries give each
            // name, entry type, operation and MD5 used below.
            FileInputStream fis = new FileInputStream(new File(patchFileDecompressDir, "entry_records.pb"));

            byte[] bytes = StreamUtil.streamToBytes(fis);
            ZipFileRecord zipFileRecord = new Wire().parseFrom(bytes, ZipFileRecord.class);
            Log.w(tag, patchFile + "'zipFileRecord => " + zipFileRecord);
            StreamUtil.closeSafely(fis);


            bundleName = newBundleFile.getName();
            if (bundleName.contains(".")) {
                bundleName = bundleName.substring(0, bundleName.lastIndexOf("."));
            }
            File newFileDecompressDir = new File(newBundleFile.getParent(), bundleName);
            // Clearing first keeps leftovers from an earlier run out of the repacked bundle; if
            // mkdirs fails on the fresh path, the method aborts with IOException.
            if (newFileDecompressDir.exists()) {
                FileUtil.deleteFile(newFileDecompressDir);
            }
            if (!newFileDecompressDir.mkdirs()) {
                throw new IOException("Failed to mkdirs: " + newFileDecompressDir);
            }
            boolean bRet = true;
            // Map new entry to old entry when we want to make a new diff-patch on multi old or multi new files.
            DiffFileMap diffFileMap = new DiffFileMap(new File(patchFileDecompressDir, "assets/diff_file_map.ini"));

            // 1.zipPatch
            ZipFile zipFile = null;
            // by entry name
            for (ZipEntryRecord zipEntryRecord : zipFileRecord.entries) {
                File _oldFile, _newFile, _patchFile = null;

                String entryName = zipEntryRecord.name;
                // The map file itself is skipped: it drives name lookups only and gets no output
                // file in the new directory.
                if (!"assets/diff_file_map.ini".equals(zipEntryRecord.name)) {
                    // resolveEntry throws instead of returning a path outside its base directory,
                    // so no entry name reaches beyond the working directories.
                    _newFile = resolveEntry(newFileDecompressDir, zipEntryRecord.name);
                    _patchFile = resolveEntry(patchFileDecompressDir, zipEntryRecord.name);
                    // convert entry name if exist
                    String oldFileEntry = diffFileMap.getOldEntry(entryName);
                    if (oldFileEntry != null) {
                        Log.i(tag, "[diff map] map new entry: " + entryName + " to old entry: " + oldFileEntry);
                    } else {
                        oldFileEntry = entryName;
                    }
                    _oldFile = resolveEntry(oldFileDecompressDir, oldFileEntry);

                    // A missing old file is filled in before patching, so CHANGE and NOCHANGE
                    // entries can still find their source.
                    if (!_oldFile.exists()) {
                        if (oldFileEntry.startsWith("lib" + "/")) {
                            // Keeps only the part after the last separator, so
                            // lib/armeabi/libfoo.so becomes libfoo.so. That name is searched in
                            // libDirs[0], then libDirs[1], so libDirs needs at least two elements
                            // here. The first hit is copied to the old file's path.
                            oldFileEntry = oldFileEntry.substring(oldFileEntry.lastIndexOf(File.separator) + 1);
                            // look up the missing library in the first two library directories
                            for (int i = 0; i < 2; ++i) {
                                File libDir = libDirs[i];
                                File tmp = new File(libDir, oldFileEntry);
                                boolean exist = tmp.exists();
                                Log.i(tag, tmp + " exists=" + exist);
                                if (exist) {
                                    FileUtil.copySingleFile(tmp, _oldFile);
                                    Log.d(tag, "copy file :" + tmp + "=>" + _oldFile);
                                    break;
                                }
                            }
                        } else if (oldFileEntry.startsWith("assets/")) {
                            // The host APK is opened once, on the first missing assets entry, and
                            // reused for later ones.
                            if (zipFile == null) {
                                zipFile = new ZipFile(hostApkFile);
                            }
                            ZipEntry zipEntry = zipFile.getEntry(oldFileEntry);
                            if (zipEntry != null) {
                                InputStream inputStream = zipFile.getInputStream(zipEntry);
                                StreamUtil.streamToFile(inputStream, _oldFile);
                                StreamUtil.closeSafely(inputStream);
                            } else {
                                // When the host APK lacks the entry too, the old file stays
                                // missing and EntryPatcher throws for operations that need it.
                                Log.w(tag, oldFileEntry + " is not exist in" + hostApkFile);
                            }
                        }
                    }
                    String _patchFileMD5 = null;
                    // Only FILE entries get a patch MD5; other entry types pass null.
                    if (zipEntryRecord.entryType == EntryType.FILE) {
                        _patchFileMD5 = Md5Verifier.genFileMd5sum(_patchFile);
                    }
                    boolean bTemp = entryPatcher.patchEntry(zipEntryRecord, _oldFile, _newFile, _patchFile, _patchFileMD5);
                    // Every entry is still attempted after a failure; the result turns false once
                    // any entry failed and stays false.
                    bRet = bTemp && bRet;
                    Log.d(tag, "BundlePatch.ZipPatch.patch(" + entryName + " [" + zipEntryRecord.entryType + "]) : bTemp=" + bTemp + ", bRet=" + bRet);
                }
            }
            // The new bundle is replaced only on full success, and the record is passed along to
            // zip. On failure an existing newBundleFile is left as it was.
            if (bRet) {
                if (newBundleFile.exists()) {
                    FileUtil.deleteFile(newBundleFile);
                }
                entryPatcher.getZipHandler().zip(newFileDecompressDir, zipFileRecord, newBundleFile);

            }
            // Clean mess files left from unzipping
            FileUtil.deleteFile(oldFileDecompressDir);
            FileUtil.deleteFile(newFileDecompressDir);
            FileUtil.deleteFile(patchFileDecompressDir);

            return bRet;

        }
    }

    /**
     * Canonical paths resolve .., so with base /w/b the entry ../x gives /w/x and is rejected.
     * Appending the separator keeps /w/bx from passing as a child of /w/b.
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
