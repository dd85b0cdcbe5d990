/*
 * Holds watermark settings: a type, optional text, a colour given as separate blue, green and red
 * ints, a size, raw data bytes, a location, scale, thickness and two extra lengths. It serves as a
 * plain Serializable value with getters and setters that store and return values unchanged, with
 * no range or consistency checks.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class FHWaterInfo implements Serializable{

    /**
     * nType : number 水印类型
     * text : string 仅文字水印
     * nColor_B : number
     * nColor_G : number
     * nColor_R : number
     * nWidth : number
     * nHeight : number
     * data : byte[]
     * nLocation_x : number
     * nLocation_y : number
     * dScale : number
     * dThickness : number
     * exLen_x : number
     * exLen_y : number
     */
    private int nType;
    private String text;
    /**
     * The colour is split into three ints in B, G, R order, and no 0 to 255 limit is applied, so
     * out-of-range values are stored as given.
     */
    private int nColor_B;
    private int nColor_G;
    private int nColor_R;
    private int nWidth;
    private int nHeight;
    /**
     * Stored by reference: setData keeps the caller's array and getData returns that same array,
     * so changes to it on either side affect this object.
     */
    private byte[] data;
    private int nLocation_x;
    private int nLocation_y;
    /**
     * dScale and dThickness are doubles that default to 0.0, and all the int fields default to 0,
     * when never set.
     */
    private double dScale;
    private double dThickness;
    private int exLen_x;
    private int exLen_y;

    public byte[] getData() {
        return data;
    }

    public int getExLen_x() {
        return exLen_x;
    }

    public int getExLen_y() {
        return exLen_y;
    }

    public String getText() {
        return text;
    }

    public double getdScale() {
        return dScale;
    }

    public double getdThickness() {
        return dThickness;
    }

    public int getnColor_B() {
        return nColor_B;
    }

    public int getnColor_G() {
        return nColor_G;
    }

    public int getnColor_R() {
        return nColor_R;
    }

    public int getnHeight() {
        return nHeight;
    }

    public int getnLocation_x() {
        return nLocation_x;
    }

    public int getnLocation_y() {
        return nLocation_y;
    }

    public int getnType() {
        return nType;
    }

    public int getnWidth() {
        return nWidth;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setExLen_x(int exLen_x) {
        this.exLen_x = exLen_x;
    }

    public void setExLen_y(int exLen_y) {
        this.exLen_y = exLen_y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setdScale(double dScale) {
        this.dScale = dScale;
    }

    public void setdThickness(double dThickness) {
        this.dThickness = dThickness;
    }

    public void setnColor_B(int nColor_B) {
        this.nColor_B = nColor_B;
    }

    public void setnColor_G(int nColor_G) {
        this.nColor_G = nColor_G;
    }

    public void setnColor_R(int nColor_R) {
        this.nColor_R = nColor_R;
    }

    public void setnHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public void setnLocation_x(int nLocation_x) {
        this.nLocation_x = nLocation_x;
    }

    public void setnLocation_y(int nLocation_y) {
        this.nLocation_y = nLocation_y;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public void setnWidth(int nWidth) {
        this.nWidth = nWidth;
    }
}
