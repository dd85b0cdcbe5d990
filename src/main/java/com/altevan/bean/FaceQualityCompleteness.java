/*
 * Visibility of six facial regions, each held as a 0/1 flag as documented on its field.
 */
package com.altevan.bean;

public class FaceQualityCompleteness {
    /**
    0: 眉毛不可见
    1: 眉毛可见
     */
    private int Eyebrow;

    /**
    0: 嘴巴不可见
    1: 嘴巴可见
     */
    private int Mouth;

    /**
    0: 鼻子不可见
    1: 鼻子可见
     */
    private int Nose;

    /**
    0: 眼睛不可见
    1: 眼睛可见
     */
    private int Eye;


    /**
    0: 脸颊不可见
    1: 脸颊可见
     */
    private int Cheek;


    /**
    0: 下巴不可见
    1: 下巴可见
     */
    private int Chin;

    /**
     * Unset flags read 0, the same value the comments give for not visible, so missing data looks
     * like a hidden region.
     */
    public int getCheek() {
        return Cheek;
    }

    public int getChin() {
        return Chin;
    }

    public int getEye() {
        return Eye;
    }

    public int getEyebrow() {
        return Eyebrow;
    }

    public int getMouth() {
        return Mouth;
    }

    public int getNose() {
        return Nose;
    }

    /**
     * Setters store any int; a value other than 0 or 1 is kept as is and matches none of the
     * documented meanings.
     */
    public void setCheek(int cheek) {
        Cheek = cheek;
    }

    public void setChin(int chin) {
        Chin = chin;
    }

    public void setEye(int eye) {
        Eye = eye;
    }

    public void setEyebrow(int eyebrow) {
        Eyebrow = eyebrow;
    }

    public void setMouth(int mouth) {
        Mouth = mouth;
    }

    public void setNose(int nose) {
        Nose = nose;
    }
}
