/*
 * Zip backend built on java.util.zip that supports a round trip between an archive and a
 * directory. unzip wipes the target directory, checks each entry name, extracts every entry, and
 * returns a ZipFileRecord with the archive's md5 and comment plus each entry's name, type, md5 and
 * raw zip metadata. zip removes the target file and writes a new archive, either replaying such a
 * record entry by entry so order, methods, times, flags, extras and comments carry over, or, with
 * no record, packing the files listed under the source directory at best compression. The optional
 * sevenZipSupport collaborator only changes how extracted entries are classified.
 */
package com.alipay.mpaas.bundle.archive;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.checksum.FileCrc;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;
import okio.ByteString;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public class ZipHandler implements ArchiveHandler {
    private static final String TAG = "ZipHandler";
    /**
     * When present and enabled, extracted files that are not zips are typed SEVEN_Z instead of
     * FILE.
     */
    private SevenZipSupport sevenZipSupport;

    /**
     * Opening succeeds only for a readable zip; any exception, such as a missing file or a corrupt
     * archive, leaves the result false.
     */
    @Override
    public final boolean isZipFile(File archive) {
        boolean bRet = false;
        try {
            ZipFile probe = new ZipFile(archive);
            bRet = true;
            probe.close();
        } catch (Exception e) {
            //NOP
        }
        return bRet;
    }

    @Override
    @SneakyThrows
    public final void zip(File srcDir, ZipFileRecord archiveRecord, File dstArchive) {
        Log.i(TAG, "zip : " + srcDir + " => " + dstArchive);
        // An existing archive is removed first; if deletion fails an IOException is thrown, which
        // @SneakyThrows lets escape undeclared.
        if (dstArchive.exists() && !FileUtil.deleteSingleFileImmediately(dstArchive)) {
            throw new IOException("Failed to delete file: " + dstArchive);
        }

        writeZip(srcDir, archiveRecord, dstArchive);
    }

    @Override
    @SneakyThrows
    public ZipFileRecord unzip(File archive, File dstDir) {
        Log.d(TAG, "unzip : " + archive + " => " + dstDir);
        // The destination is wiped so no stale files from an earlier extraction survive; mkdirs
        // must then succeed on the now-absent path.
        if (dstDir.exists()&& !FileUtil.deleteFile(dstDir)) {
            throw new IOException("Failed to delete dir: " + dstDir);
        }
        if (!dstDir.mkdirs()) {
            throw new IOException("Failed to mkdir: " + dstDir);
        }
        return extractEntries(archive, dstDir);
    }

    @SneakyThrows
    private static void writeZip(File srcDir, ZipFileRecord archiveRecord, File dstArchive) {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(dstArchive));
        // Without usable entry metadata the directory is packed fresh, naming entries by their
        // path relative to srcDir: with srcDir /data/x, the file /data/x/lib/a.so becomes
        // lib/a.so.
        if (archiveRecord == null || archiveRecord.entries == null || archiveRecord.entries.isEmpty()) {
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
            File[] srcEntries = FileUtil.listFiles(srcDir);
            String absolutePath = srcDir.getAbsolutePath() + File.separator;
            for (File entry : srcEntries) {
                Log.d(TAG, "PutNextEntry: " + entry);
                ZipEntry zipEntry = new ZipEntry(entry.getAbsolutePath().replace(absolutePath, ""));
                zipEntry.setSize(entry.length());
                zipEntry.setMethod(Deflater.DEFLATED);
                // Timestamps are the time of packing, not the files' modification times.
                zipEntry.setTime(System.currentTimeMillis());
                zipOutputStream.putNextEntry(zipEntry);
                FileInputStream fis = new FileInputStream(entry);
                StreamUtil.copyStreamWithoutClosing(fis, zipOutputStream);
                StreamUtil.closeSafely(fis);
                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        }else {
            // Replay mode: the record's level, comment and entry order decide the output, and the
            // record itself is updated in place where method, crc or size are missing.
            zipOutputStream.setLevel(archiveRecord.level);
            if (archiveRecord.comment != null) {
                zipOutputStream.setComment(archiveRecord.comment);
            }

            for (ZipEntryRecord entryRecord : archiveRecord.entries) {
                // Data is read from srcDir joined with the recorded name, so the directory must
                // hold the files under the same relative names they were extracted to.
                File entry = new File(srcDir, entryRecord.name);
                Log.d(TAG, "PutNextEntry: " + entry);
                ZipEntry zipEntry = new ZipEntry(entryRecord.name);
                zipEntry.setTime(entryRecord.time);
                // A missing method defaults to DEFLATED and is written back into the record.
                if (entryRecord.method == null) {
                    entryRecord.method = ZipEntry.DEFLATED;
                }
                zipEntry.setMethod(entryRecord.method);
                // SEVEN_Z entries take their size, and when STORED their crc and compressed size,
                // from the file now on disk rather than from the record; ZipOutputStream needs
                // size and crc set before putNextEntry for STORED entries.
                if (EntryType.SEVEN_Z == entryRecord.type) {
                    zipEntry.setSize(entry.length());
                    if (entryRecord.method == ZipOutputStream.STORED) {
                        zipEntry.setCrc(FileCrc.computeCrc(entry));
                        zipEntry.setCompressedSize(entry.length());
                    }
                } else {
                    // Other entries reuse the recorded crc and size, computing them from the file
                    // and storing them in the record only when absent; STORED entries reuse the
                    // recorded compressed size.
                    if (entryRecord.crc == null) {
                        entryRecord.crc = FileCrc.computeCrc(entry);
                    }
                    zipEntry.setCrc(entryRecord.crc);
                    if (entryRecord.size == null) {
                        entryRecord.size = entry.length();
                    }
                    zipEntry.setSize(entryRecord.size);
                    if (entryRecord.method == ZipOutputStream.STORED) {
                        zipEntry.setCompressedSize(entryRecord.compressedSize);
                    }
                }
                // ZipEntry has no public setter for its flag, so it is set by reflection; if that
                // fails the entry keeps its default flags.
                if (entryRecord.flag != null) {
                    try {
                        ReflectUtil.setFieldValue(ZipEntry.class, zipEntry, "flag", entryRecord.flag);
                    } catch (Throwable e) {
                        //NOP
                    }
                }
                if (entryRecord.extra != null) {
                    zipEntry.setExtra(entryRecord.extra.toByteArray());
                }
                if (entryRecord.comment != null) {
                    zipEntry.setComment(entryRecord.comment);
                }
                zipOutputStream.putNextEntry(zipEntry);
                // Directory entries carry no data, so only regular files are copied into the
                // stream.
                if (entry.isFile()) {
                    FileInputStream fis = new FileInputStream(entry);
                    StreamUtil.copyStreamWithoutClosing(fis, zipOutputStream);
                    StreamUtil.closeSafely(fis);
                }
                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        }
        // Closing writes the zip's central directory, so the archive is complete only after this
        // call.
        zipOutputStream.close();
    }

    @SneakyThrows
    private ZipFileRecord extractEntries(File archive, File baseDir) {
        ZipFileRecord zipFileRecord = new ZipFileRecord();
        ZipFile zipFile = new ZipFile(archive);
        zipFileRecord.entries = new ArrayList<>();
        // Guarded because some runtimes lack ZipFile.getComment; the archive comment then stays
        // null.
        try {
            zipFileRecord.comment = zipFile.getComment();
        } catch (Throwable t) {
            Log.w(TAG, "java.lang.NoSuchMethodError: java.util.zip.ZipFile.getComment().");
        }
        // md5 of the whole source archive, stored beside the entry records.
        zipFileRecord.md5 = Md5Verifier.genFileMd5sum(archive);
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            String name = zipEntry.getName();

            // The check runs before anything is written for this entry, so an unsafe name aborts
            // extraction with the earlier entries already on disk.
            if(!isSafePath(name)){
                throw new IOException("pathSecurityCheck fail: "+name);
            }

            ZipEntryRecord entryRecord = new ZipEntryRecord();
            if (zipEntry.isDirectory()) {
                entryRecord.type = EntryType.DIRECTORY;
                File entryFile = new File(baseDir, name);
                Log.d(TAG, "ExtractEntry: " + entryFile);
                if (!entryFile.exists() && !entryFile.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryFile);
                }
            } else {
                File entryFile = new File(baseDir, name);
                // Parent directories are created on demand because a file entry may appear without
                // a preceding directory entry.
                File entryDir = entryFile.getParentFile();
                if (!entryDir.exists() && !entryDir.mkdirs()) {
                    throw new IOException("Failed to mkdir: " + entryDir);
                }
                StreamUtil.streamToStream(zipFile.getInputStream(zipEntry), new FileOutputStream(entryFile));
                Log.d(TAG, "ExtractEntry: " + entryFile);

                // The md5 comes from the extracted copy; the type is then chosen in order: a
                // nested zip is ZIP, otherwise SEVEN_Z if seven-zip support is enabled, else FILE.
                entryRecord.md5 = Md5Verifier.genFileMd5sum(entryFile);
                if (isZipFile(entryFile)) {
                    entryRecord.type = EntryType.ZIP;
                } else if (sevenZipSupport != null && sevenZipSupport.isSevenZipEnabled()) {
                    entryRecord.type = EntryType.SEVEN_Z;
                } else {
                    entryRecord.type = EntryType.FILE;
                }
            }
            // Raw metadata is copied for files and directories alike so writeZip can rebuild the
            // entry; ZipEntry getters return -1 for values the archive does not specify.
            entryRecord.name = name;
            entryRecord.time = zipEntry.getTime();
            entryRecord.crc = zipEntry.getCrc();
            entryRecord.size = zipEntry.getSize();
            entryRecord.compressedSize = zipEntry.getCompressedSize();
            entryRecord.method = zipEntry.getMethod();
            try {
                // Read by reflection for the same reason it is set that way when packing; on
                // failure the flag stays null.
                entryRecord.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class, zipEntry, "flag");
            } catch (Throwable t) {
                //NOP
            }
            byte[] extra = zipEntry.getExtra();
            if (extra != null) {
                // The extra bytes are wrapped in an okio ByteString; writeZip turns them back into
                // an array with toByteArray.
                entryRecord.extra = ByteString.of(extra);
            }
            entryRecord.comment = zipEntry.getComment();
            zipFileRecord.entries.add(entryRecord);
        }
        zipFile.close();
        return zipFileRecord;
    }

    /**
     * Rejects "..", a leading "/", backslashes and "%"; entries in subfolders, e.g. "dir/a.txt",
     * and directory entries pass.
     */
    private static boolean isSafePath(String path){
        if(path.contains("..")){
            return false;
        }
        if(path.startsWith("/")){
            return false;
        }
        if(path.contains("\\")){
            return false;
        }
        if(path.contains("%")){
            return false;
        }
        return true;
    }
}
