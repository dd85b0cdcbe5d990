/*
 * Wraps one shared EasylinkP2P instance that sends a Wi-Fi SSID and password to a device, keeps
 * the IP address the device reports, and then sends that device a token and key over UDP.
 * getInstance must be called first; the activity passed on that first call is the one used from
 * then on. startEasyLink has to succeed before sendUDP is useful, because sendUDP sends to the IP
 * saved in the success callback. Both callbacks stop the link before they pass the result to the
 * caller.
 */
package com.bravaza.mobilehub.stablebundle.api.easylink.api;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.stablebundle.api.easylink.api.model.EasyLinkModel;

import io.fogcloud.sdk.easylink.api.EasylinkP2P;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class EasyLinkUtil {

    /**
     * Created only once, so the activity argument of later getInstance calls is ignored.
     */
    private static EasyLinkUtil instance;
    private static Activity mActivity;
    private static EasylinkP2P easylinkP2P;
    /**
     * Set from the "IP" field of the success message and stays empty until startEasyLink succeeds.
     */
    private String ip = "";

    public static EasyLinkUtil getInstance(Activity activity) {
        if (instance == null) {
            mActivity = activity;
            instance = new EasyLinkUtil();
        }
        return instance;
    }

    private EasyLinkUtil() {
        easylinkP2P = new EasylinkP2P(mActivity);
    }

    public String getSSID() {
        return easylinkP2P.getSSID();
    }

    /**
     * Sends one datagram to port 20000 of the saved ip and waits up to 10 seconds for a reply;
     * returns true only if a non-blank reply arrives, and false on timeout or any exception.
     */
    public boolean sendUDP(JSONObject jsonObject) {
        DatagramSocket dataGramSocket = null;
        boolean isSendSuc = false;
        String ret = "";
        // This parse is outside the try, so a missing or malformed "data" string throws to the
        // caller instead of returning false.
        JSONObject dataJSON = JSONObject.parseObject(jsonObject.getString("data"));
        try {
            dataGramSocket = new DatagramSocket();
            dataGramSocket.setSoTimeout(10000);
            JSONObject sendJSON = new JSONObject();
            sendJSON.put("token", dataJSON.getString("token"));
            sendJSON.put("key", dataJSON.getString("key"));
            // The token/key JSON is framed by a "+:" prefix and a trailing carriage return.
            String sendData = "+:" + sendJSON.toJSONString() + "\r";
            DatagramPacket dataGramPacket = new DatagramPacket(sendData.getBytes(), sendData.getBytes().length,
                    InetAddress.getByName(ip), 20000);
            dataGramSocket.send(dataGramPacket);
            // Reply datagrams longer than 10240 bytes are cut off.
            byte[] buff = new byte[1024 * 10];
            dataGramPacket = new DatagramPacket(buff, buff.length);
            dataGramSocket.receive(dataGramPacket);
            ret = new String(dataGramPacket.getData(), 0, dataGramPacket.getLength());
            if (ret.trim().length() > 0) {
                isSendSuc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataGramSocket != null) {
                dataGramSocket.close();
            }
        }
        return isSendSuc;
    }

    /**
     * Passes the model's ssid and pwd to the SDK, with sleeptime and runSecond both set to 50.
     */
    public void startEasyLink(EasyLinkModel model, final EasyLinkCallBack callBack) {
        EasyLinkParams easyLinkParams = new EasyLinkParams();
        easyLinkParams.ssid = model.ssid;
        easyLinkParams.password = model.pwd;
        easyLinkParams.sleeptime = 50;
        easyLinkParams.runSecond = 50;

        easylinkP2P.startEasyLink(easyLinkParams, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                // Stops the link before parsing, so the message must be JSON that has an "IP"
                // field.
                stopEasyLink();
                JSONObject jsonObject = JSON.parseObject(message);
                ip = jsonObject.getString("IP");
                callBack.onSuccess(code, message);
            }

            @Override
            public void onFailure(int code, String message) {
                stopEasyLink();
                callBack.onFailure(code, message);
            }
        });
    }

    /**
     * Both outcomes of stopping are ignored.
     */
    public void stopEasyLink() {
        easylinkP2P.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

}
