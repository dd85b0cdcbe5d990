/* Stand-in for the video-teller SDK's ServerRecordManager: recording on the video server, which is not reachable here, so each start or stop reports failure. */
package com.altevan.adviser.manager;

import android.content.Context;
import android.view.TextureView;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHLog;

public class ServerRecordManager {

    private static final ServerRecordManager instance = new ServerRecordManager();
    private static final String NOT_AVAILABLE = "录制服务不可用";

    public static ServerRecordManager getInstance() {
        return instance;
    }

    public void initRecord(TextureView view) {
        FHLog.addLog("initRecord: no record server");
    }

    public void startRecord(Context context, String desc, FHBusiCallBack back) {
        if (back != null) {
            back.onError(NOT_AVAILABLE);
        }
    }

    public void stopRecord(FHBusiCallBack back) {
        if (back != null) {
            back.onError(NOT_AVAILABLE);
        }
    }
}
