/*
 * Holds a byte array named adress with a width and height, all set through plain setters; the
 * array is stored and returned by reference, and the ints default to 0.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class WaterInfo implements Serializable {
    private byte[] adress;
    private int height;
    private int width;

    public byte[] getAdress() {
        return this.adress;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAdress(byte[] adress) {
        this.adress = adress;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
