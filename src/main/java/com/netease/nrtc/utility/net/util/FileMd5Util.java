/*
 * Computes the MD5 digest of a file by feeding it to MessageDigest in 4 KB reads, then hex-encodes
 * the result with HexEncoder.
 */
package com.netease.nrtc.utility.net.util;

import com.netease.nrtc.base.codec.HexEncoder;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 获求文件MD5值的工具类
 */
public class FileMd5Util {
    /**
     * Returns null when the file can't be opened or read, or MD5 is unavailable, because every
     * exception is caught and printed and md5 keeps its initial value. An empty file still yields
     * the digest of zero bytes.
     */
    public static String fileMd5(String inputFile) {
        String md5 = null;
        int bufferSize = 4096;
        BufferedInputStream bis = null;
        try {
            byte[] buffer = new byte[bufferSize];
            int read;
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(new FileInputStream(inputFile));
            while ((read = bis.read(buffer)) > 0) {
                // 计算产生指定的update
                md5Digest.update(buffer, 0, read);
            }
            // 把摘要转换成字符串形式
            bis.close();
            md5 = HexEncoder.encode(md5Digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream on the failure path, where the close inside the try was never
                // reached.
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return md5;
    }
}
