/* Stand-in for quinox's bytedata bundle-list reader: this build ships no bundle list (bundles are resource APKs added at start), so reading fails. */
package com.alipay.mobile.quinox.bundle.bytedata;

import com.alipay.mobile.quinox.bundle.IBundle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ByteDataBundleOperator {
    private final File mBaseDir;
    private final String mBaseVersion;

    public ByteDataBundleOperator(File baseDir, String baseVersion) {
        mBaseDir = baseDir;
        mBaseVersion = baseVersion;
    }

    /** Always throws IOException: there is no bundle config to read. */
    public void readBundlesFromCfg(List<String> names, Map<String, IBundle> bundles) throws IOException {
        throw new IOException("no bundle config in " + mBaseDir + " for version " + mBaseVersion);
    }
}
