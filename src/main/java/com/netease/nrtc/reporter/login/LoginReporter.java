/*
 * Uploads a "login" event built from a LoginInfo, adding the send time and the current network
 * info from NetworkUtils2, with no file part and no prepare or dispose work.
 */
package com.netease.nrtc.reporter.login;

import android.content.Context;

import com.netease.nrtc.reporter.BaseReporter;
import com.netease.nrtc.utility.network.NetworkUtils2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录信息上传类
 */
public class LoginReporter extends BaseReporter {
    private LoginInfo info;

    public LoginReporter(Context context, LoginInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    public String eventName() {
        return "login";
    }

    @Override
    public void addPrivateFiled(JSONObject root) throws JSONException {
        JSONObject login = new JSONObject();
        login.put("uid", info.getUid());
        login.put("cid", info.getCid());
        // meeting_mode goes out as 1 or 0, while a_record, v_record and host_speaker go as JSON
        // booleans.
        login.put("meeting_mode", info.isMeetingMode() ? 1 : 0);
        login.put("a_record", info.isARecord());
        login.put("v_record", info.isVRecord());
        login.put("record_type", info.getRecordType());
        login.put("host_speaker", info.isHostSpeaker());
        login.put("server_ip", info.getServerIp());
        // The algorithm is sent by name, not index, and result is the folded 0, -1 or -2 code.
        login.put("qos_algorithm", info.getQosAlgorithm());
        login.put("result", info.getResultCode());
        // Taken when the JSON is built, not when the login happened.
        login.put("time", System.currentTimeMillis());
        login.put("network", NetworkUtils2.getNetworkInfo(context));
        root.put(eventName(), login);
    }

    @Override
    protected boolean isCommit() {
        // Only checks that a LoginInfo was given; addPrivateFiled reads info without its own
        // check.
        return info != null;
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() {

    }
}
