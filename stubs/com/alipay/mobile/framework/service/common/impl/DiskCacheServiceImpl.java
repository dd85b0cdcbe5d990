/* Stand-in for mPaaS's disk cache: one file per key under the app's cache dir, with its expiry time. */
package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DiskCacheService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class DiskCacheServiceImpl extends DiskCacheService {
    private static final String TAG = "DiskCacheService";
    private final String mDirName;

    public DiskCacheServiceImpl() {
        this("disk_cache");
    }

    public DiskCacheServiceImpl(String dirName) {
        mDirName = dirName;
    }

    private File file(String key) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        File dir = new File(context.getCacheDir(), mDirName);
        dir.mkdirs();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(key.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, sb.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void put(String owner, String group, String key, byte[] data, long createTime,
                                 long periodSeconds, String contentType) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file(key)));
            out.writeLong(periodSeconds <= 0 ? Long.MAX_VALUE : createTime + periodSeconds * 1000L);
            out.writeInt(data.length);
            out.write(data);
        } catch (Exception e) {
            Log.w(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    @Override
    public synchronized byte[] get(String owner, String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expiry = in.readLong();
            if (expiry < System.currentTimeMillis()) {
                close(in);
                in = null;
                file.delete();
                return null;
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return data;
        } catch (Exception e) {
            Log.w(TAG, "get " + key, e);
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void remove(String key) {
        file(key).delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
