/*
 * Carries SSL session results alongside the BaseResponse fields: raw bytes for a session context,
 * client address and received data, plus a java.net.Socket and a send length. Its setters return
 * void, so unlike the other responses it cannot be built by chaining.
 */
package com.zentafen.smf.model.response.ssl;

import com.zentafen.smf.model.response.BaseResponse;

import java.net.Socket;
import java.util.Arrays;

public class SslResponse extends BaseResponse {

    private byte[] sctx;

    //客户端地址字符串
    private byte[] address;

    //接收到的消息
    private byte[] receiveMsg;
    private Socket socket;
    /**
     * A primitive int, so it reads 0 until setSendLength is called.
     */
    private int sendLength;

    public byte[] getAddress() {
        return address;
    }

    public byte[] getReceiveMsg() {
        return receiveMsg;
    }

    public byte[] getSctx() {
        return sctx;
    }

    public int getSendLength() {
        return sendLength;
    }

    public Socket getSocket() {
        return socket;
    }

    public void setAddress(byte[] address) {
        this.address = address;
    }

    public void setReceiveMsg(byte[] receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public void setSctx(byte[] sctx) {
        this.sctx = sctx;
    }

    public void setSendLength(int sendLength) {
        this.sendLength = sendLength;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public String toString() {
        // Prints every field, including the base sdkVersion and the Socket's own toString. Byte
        // arrays are dumped element by element with Arrays.toString, so received data appears in
        // full.
        return "SslResponse{" +
                "sctx=" + Arrays.toString(sctx) +
                ", address=" + Arrays.toString(address) +
                ", receiveMsg=" + Arrays.toString(receiveMsg) +
                ", socket=" + socket +
                ", sendLength=" + sendLength +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", detailMsg='" + detailMsg + '\'' +
                ", ctx=" + Arrays.toString(ctx) +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }

    @Override
    public SslResponse clone() {
        try {
            // Nothing in this method duplicates the arrays or the Socket held by the object.
            return (SslResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
