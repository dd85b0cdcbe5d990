/*
 * Carries byte-array and String results of cipher, digest and random-style calls, on top of the
 * code and message fields inherited from BaseResponse. Callers fill it through setters. setRandom
 * and the overridden base setters return this so they can be chained, while the other setters
 * return void and end a chain.
 */
package com.zentafen.smf.model.response.algorithm;

import com.zentafen.smf.model.response.BaseResponse;

public class BasicAlgorithmResponse extends BaseResponse {
    private byte[] cctx;

    private byte[] cipherText;
    private byte[] cipherVerifyFlag;
    private byte[] digestText;
    private String random;
    private byte[] session_key_heft;

    public byte[] getCctx() {
        return cctx;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getCipherVerifyFlag() {
        return cipherVerifyFlag;
    }

    public byte[] getDigestText() {
        return digestText;
    }

    public String getRandom() {
        return random;
    }

    public byte[] getSession_key_heft() {
        return session_key_heft;
    }

    public void setCctx(byte[] cctx) {
        this.cctx = cctx;
    }

    public void setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
    }

    public void setCipherVerifyFlag(byte[] cipherVerifyFlag) {
        this.cipherVerifyFlag = cipherVerifyFlag;
    }

    public void setDigestText(byte[] digestText) {
        this.digestText = digestText;
    }

    public BasicAlgorithmResponse setRandom(String random) {
        this.random = random;
        return this;
    }

    public void setSession_key_heft(byte[] session_key_heft) {
        this.session_key_heft = session_key_heft;
    }

    @Override
    public String toString() {
        // Only the inherited code is printed, so no byte contents reach logs through this method.
        return "BasicAlgorithmResponse { code= " + code + " }";
    }

    @Override
    public BasicAlgorithmResponse clone() {
        try {
            // The cast holds only if super.clone keeps the runtime class. The checked
            // CloneNotSupportedException is wrapped in a RuntimeException so callers need no
            // throws clause, and nothing in this method copies the array fields.
            return (BasicAlgorithmResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BasicAlgorithmResponse setCode(int code) {
        super.setCode(code);
        return this;
    }

    @Override
    public BasicAlgorithmResponse setDetailMsg(String detailMsg) {
        super.setDetailMsg(detailMsg);
        return this;
    }

    @Override
    public BasicAlgorithmResponse setMsg(String msg) {
        super.setMsg(msg);
        return this;
    }
}
