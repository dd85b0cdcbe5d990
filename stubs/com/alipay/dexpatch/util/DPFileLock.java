/* Stand-in for DexPatch's inter-process file lock: a java.nio FileLock on the lock file. */
package com.alipay.dexpatch.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class DPFileLock implements Closeable {
    private final RandomAccessFile mFile;
    private final FileLock mLock;

    private DPFileLock(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        mFile = new RandomAccessFile(file, "rw");
        mLock = mFile.getChannel().lock();
    }

    public static DPFileLock getFileLock(File file) throws IOException {
        return new DPFileLock(file);
    }

    @Override
    public void close() throws IOException {
        try {
            mLock.release();
        } finally {
            mFile.close();
        }
    }
}
