/* Stand-in for DexPatch's ELF (oat) file reader: checks the ELF header. */
package com.alipay.dexpatch.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DPElfFile implements Closeable {
    private final InputStream mIn;

    /** Opens the file and checks the ELF magic; throws IOException when it is not an ELF file. */
    public DPElfFile(File file) throws IOException {
        mIn = new FileInputStream(file);
        byte[] magic = new byte[4];
        if (mIn.read(magic) != 4 || magic[0] != 0x7f || magic[1] != 'E' || magic[2] != 'L' || magic[3] != 'F') {
            mIn.close();
            throw new IOException("not an ELF file: " + file);
        }
    }

    /** 1 for an ELF file, 0 for anything else. */
    public static int getFileTypeByMagic(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] magic = new byte[4];
            if (in.read(magic) == 4 && magic[0] == 0x7f && magic[1] == 'E' && magic[2] == 'L' && magic[3] == 'F') {
                return 1;
            }
            return 0;
        } finally {
            in.close();
        }
    }

    @Override
    public void close() throws IOException {
        mIn.close();
    }
}
