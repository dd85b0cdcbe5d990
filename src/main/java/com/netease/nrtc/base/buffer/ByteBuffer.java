/*
 * Reads and writes fixed-width integers and raw bytes at one cursor over a caller-supplied byte
 * array, in little-endian order throughout. Reads and writes advance the same pos, so after
 * writing a record the caller must call setPosition before reading it back. No bounds checks are
 * made, so running past the array end throws ArrayIndexOutOfBoundsException.
 */
package com.netease.nrtc.base.buffer;

public class ByteBuffer {
    private byte[] data;
    private int pos;

    /**
     * Stores the lowest byte first; for example 0x01020304 at offset 0 becomes 04 03 02 01.
     */
    void putIntAt(byte[] data, int offset, int value) {
        data[0 + offset] = (byte) (value >> 0);
        data[1 + offset] = (byte) (value >> 8);
        data[2 + offset] = (byte) (value >> 16);
        data[3 + offset] = (byte) (value >> 24);
    }

    void putShortAt(byte[] data, int offset, int value) {
        data[0 + offset] = (byte) (value >> 0);
        data[1 + offset] = (byte) (value >> 8);
    }

    /**
     * Each byte is masked with 0xFF before shifting, so a byte such as 0x80 adds 0x80 rather than
     * sign-extended ones in the upper bits.
     */
    long getLongAt(byte[] data, int offset) {
        return (((long) data[0 + offset] & 0xFF) << 0) |
                (((long) data[1 + offset] & 0xFF) << 8) |
                (((long) data[2 + offset] & 0xFF) << 16) |
                (((long) data[3 + offset] & 0xFF) << 24) |
                (((long) data[4 + offset] & 0xFF) << 32) |
                (((long) data[5 + offset] & 0xFF) << 40) |
                (((long) data[6 + offset] & 0xFF) << 48) |
                (((long) data[7 + offset] & 0xFF) << 56);
    }

    public long readLong() {
        long ret = getLongAt(data, pos);
        pos += 8;
        return ret;
    }

    /**
     * Copies length bytes into value starting at its index 0, so value must hold at least length
     * bytes.
     */
    public void readBytes(byte[] value, int length) {
        System.arraycopy(data, pos, value, 0, length);
        pos += length;
    }

    public int readInt() {
        int ret = getIntAt(data, pos);
        pos += 4;
        return ret;
    }

    /**
     * The final cast to short makes the bytes FF FF read back as -1, not 65535.
     */
    short getShortAt(byte[] data, int offset) {
        return (short) ((((int) data[0 + offset] & 0xFF) << 0) |
                (((int) data[1 + offset] & 0xFF) << 8));
    }

    /**
     * Returns this so that writes can be chained.
     */
    public ByteBuffer writeBytes(byte[] value, int length) {
        System.arraycopy(value, 0, data, pos, length);
        pos += length;
        return this;
    }

    public int getPosition() {
        return pos;
    }

    /**
     * Points at the given array without copying it and resets the cursor to 0, as setBuffer also
     * does.
     */
    public void wrap(byte[] data) {
        this.data = data;
        pos = 0;
    }

    void putLongAt(byte[] data, int offset, long value) {
        data[0 + offset] = (byte) (value >> 0);
        data[1 + offset] = (byte) (value >> 8);
        data[2 + offset] = (byte) (value >> 16);
        data[3 + offset] = (byte) (value >> 24);
        data[4 + offset] = (byte) (value >> 32);
        data[5 + offset] = (byte) (value >> 40);
        data[6 + offset] = (byte) (value >> 48);
        data[7 + offset] = (byte) (value >> 56);
    }


    public short readShort() {
        short ret = getShortAt(data, pos);
        pos += 2;
        return ret;
    }

    public void setPosition(int pos) {
        this.pos = pos;
    }

    int getIntAt(byte[] data, int offset) {
        return (((int) data[0 + offset] & 0xFF) << 0) |
                (((int) data[1 + offset] & 0xFF) << 8) |
                (((int) data[2 + offset] & 0xFF) << 16) |
                (((int) data[3 + offset] & 0xFF) << 24);
    }

    public void setBuffer(byte[] data) {
        this.data = data;
        pos = 0;
    }

    /**
     * Stores at the current position, then advances by one.
     */
    public ByteBuffer writeByte(byte value) {
        data[pos++] = value;
        return this;
    }

    public byte readByte() {
        return data[pos++];
    }

    /**
     * Only the low 16 bits of value are stored.
     */
    public ByteBuffer writeShort(short value) {
        putShortAt(data, pos, value);
        pos += 2;
        return this;
    }

    public ByteBuffer writeInt(int value) {
        putIntAt(data, pos, value);
        pos += 4;
        return this;
    }


    public ByteBuffer writeLong(long value) {
        putLongAt(data, pos, value);
        pos += 8;
        return this;
    }
}
