/*
 * Carries one frame's bytes together with its width and heigth, optionally a valid-length count,
 * two ByteBuffer values named csd0 and csd1, and a from tag. Each constructor fills a different
 * subset of fields and leaves the rest at Java defaults (null or 0), so code reading a FrameData
 * must not assume every field is set.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class FrameData implements Serializable {
    private ByteBuffer csd0;
    private ByteBuffer csd1;
    private byte[] data;
    /**
     * Count of meaningful bytes in data, kept apart from data.length; only the six-argument
     * constructor and setDataLength set it, so frames built by the other constructors report 0.
     */
    private int dataLength;
    private String from;
    private int heigth;
    private int width;

    public FrameData(byte[] data, int dataLength, ByteBuffer csd0, ByteBuffer csd1, int width, int heigth) {
        this.data = data;
        this.dataLength = dataLength;
        this.csd0 = csd0;
        this.csd1 = csd1;
        this.width = width;
        this.heigth = heigth;
    }

    public ByteBuffer getCsd0() {
        return this.csd0;
    }

    public ByteBuffer getCsd1() {
        return this.csd1;
    }

    /**
     * Returns the stored array itself, not a copy, so writes made by the caller change this frame
     * as well.
     */
    public byte[] getData() {
        return this.data;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public String getFrom() {
        return this.from;
    }

    public int getHeigth() {
        return this.heigth;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCsd0(ByteBuffer csd0) {
        this.csd0 = csd0;
    }

    public void setCsd1(ByteBuffer csd1) {
        this.csd1 = csd1;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public FrameData(byte[] data, int width, int heigth) {
        this.data = data;
        this.width = width;
        this.heigth = heigth;
    }

    public FrameData(String from, byte[] data, int width, int heigth) {
        this.from = from;
        this.data = data;
        this.width = width;
        this.heigth = heigth;
    }

    public FrameData() {
    }
}
