/*
 * Base class for push protocol packets. It holds header fields and a UTF-8 string payload, and
 * leaves body encoding and decoding to subclasses. toBytes serialises a packet by placing the
 * first bodyLength bytes from the subclass's getBodyBytes ahead of dataLength UTF-8 payload bytes,
 * so both lengths must match the actual content. Static helpers convert ints to and from four
 * big-endian bytes for subclasses that build or read bodies.
 */
package com.alipay.pushsdk.push.packet;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.UnsupportedEncodingException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public abstract class Packet {

    private int version = 0;                            // 版本
    protected int id = 0;                               // 包ID
    protected int bodyLength = 0;                       // 实际包的长度
    private int type = 0;                               // 包的类型
    private int flags = 0;                              // 标识位
    private int priority = 0;
    /**
     * Starts at 1, and resetSequence restores 1. Nothing else in this class changes it.
     */
    private int sequence = 1;                           // 流水号
    private int dataLength = 0;
    private String header = "";
    private String data = "";                           // 数据

    /**
     * Checks only that the version equals PacketConstants.PROTOCOL_VERSION, which is initialised
     * to 4. No other field is checked.
     */
    public static boolean isValid(Packet packet) {
        boolean ret = true;
        // Version not match
        if (packet.getVersion() != PacketConstants.PROTOCOL_VERSION) {
            ret = false;
        }
        return ret;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flag) {
        this.flags = flag;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int flag) {
        this.priority = flag;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void resetSequence() {
        this.sequence = 1;
    }

    public final int getDataLength() {
        return dataLength;
    }

    public final void setDataLength(int len) {
        this.dataLength = len;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        // store data and its utf8 byte length
        this.data = data;

        try {
            // Null and empty input both become an empty string with length 0, so this setter never
            // leaves data null.
            if (data == null || data.equals("")) {
                this.data = "";
                this.dataLength = 0;
            } else {
                // dataLength counts UTF-8 bytes, not chars, so "中a" gives 4 (3 + 1). If encoding
                // fails, the new data is kept but dataLength keeps its old value.
                byte[] b_utf8 = data.toString().getBytes("utf8");
                this.dataLength = b_utf8.length;
            }

        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }
    }

    public final void setData(byte[] data) {
        // decode bytes into data string
        String rawData = "";
        try {
            // Decodes as UTF-8, and on failure the payload becomes empty. dataLength is not
            // touched here, so toBytes relies on it having been set with setDataLength.
            rawData = new String(data, "utf8");

        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
        }
        this.data = rawData;
    }

    private int getVersion() {
        return version;
    }

    protected final void setVersion(int ver) {
        this.version = ver;
    }

    protected final void setBodyLength(int len) {
        this.bodyLength = len;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    protected static byte[] intToBytes(int n) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Big-endian: byte i takes bits from (24 - 8i) upward, and the cast keeps the low 8.
            // For example, n = 258 gives {0, 0, 1, 2}.
            bytes[i] = (byte) (n >> (24 - i * 8));
        }
        return bytes;
    }

    protected static int bytesToInt(byte[] bytes) {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            n <<= 8;
            // Masking with 0xff stops sign extension. For {0, 0, 1, 0xFF} the last byte adds 255
            // and the result is 511, instead of -1 setting every bit. Only the first four bytes
            // are read, so the array needs at least four.
            int temp = bytes[i] & 0xff;
            n |= temp;
        }
        return n;
    }

    public final byte[] toBytes() throws UnsupportedEncodingException {
        // The size is bodyLength + dataLength, so bodyLength 14 with data "ab" gives 16 bytes.
        // arraycopy throws if getBodyBytes is shorter than bodyLength or the encoded data is
        // shorter than dataLength.
        byte[] buffer = new byte[getBodyLength() + getDataLength()];
        System.arraycopy(getBodyBytes(), 0, buffer, 0, getBodyLength());
        System.arraycopy(getData().getBytes("utf8"), 0, buffer, getBodyLength(), getDataLength());
        return buffer;
    }

    public abstract void decodeBody(byte[] body);

    public abstract void encodeBody(byte[] body);

    public abstract byte[] getBodyBytes();
}
