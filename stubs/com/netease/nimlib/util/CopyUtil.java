/* Stand-in for the NetEase IM SDK's CopyUtil: deep copies by serialization; a failed copy gives null. */
package com.netease.nimlib.util;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CopyUtil {

    private CopyUtil() {
    }

    public static Object deepCopy(Object src) {
        if (src == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(src);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static ChannelFullInfo copyChannelFullInfo(ChannelFullInfo info) {
        return (ChannelFullInfo) deepCopy(info);
    }

    public static MemberInfo copyMemberInfo(MemberInfo info) {
        return (MemberInfo) deepCopy(info);
    }
}
