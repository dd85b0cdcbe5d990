/*
 * Records received push messages as empty marker files whose names carry the message key, under a
 * "private" subdirectory of the base directories that MsgStore provides. saveMsgRecord lists the
 * shared directory sorted ascending, deletes the first name once 100 or more are present, then
 * saveMsgInfo creates a new file named by the current time in milliseconds, an underscore and the
 * key. isContainMsgShared looks the key up among shared file names, and isContainMsg2 checks the
 * private directory by exact name, although this class writes only to the shared one.
 */
package com.alipay.pushsdk.data;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.ArrayUtil;
import com.alipay.pushsdk.util.log.LogUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 推送消息存储.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public final class MsgRecordStore extends MsgStore {

    /**
     * 私有消息子目录.
     */
    private String subDir = "private";

    public MsgRecordStore(Context context) {
        super(context);
    }

    /**
     * mkdir is called on every lookup and its result ignored, so an existing directory is harmless
     * and a failed creation shows up later as a non-directory.
     */
    private String getPrivateMsgDir() {
        String usrDir = getPrivateBaseDir() + subDir + "/";
        new File(usrDir).mkdir();
        return usrDir;
    }

    private String getSharedMsgDir() {
        String usrDir = getSharedBaseDir() + subDir + "/";
        new File(usrDir).mkdir();
        return usrDir;
    }

    /**
     * Returns null when the path is not a directory or cannot be listed, and callers treat null as
     * having no messages.
     */
    private String[] listPrivateMsgFiles() {
        String[] fileList = null;
        String usrDir = getPrivateMsgDir();
        File file = new File(usrDir);
        if (file.isDirectory()) {
            fileList = file.list();
            if (fileList != null) {
                Arrays.sort(fileList); //升序
                logMsg("getMsgList() " + fileList.length + " fileList=" + ArrayUtil.join(fileList));
            }
        } else {
           logMsg("getMsgList() usrDir can't find!");
        }
        return fileList;
    }
    private String[] listSharedMsgFiles() {
        String[] fileList = null;
        String usrDir = getSharedMsgDir();
        File file = new File(usrDir);
        if (file.isDirectory()) {
            fileList = file.list();
            if (fileList != null) {
                // Names start with a millisecond timestamp, so string order puts older records
                // first, for example "100_a" before "250_b"; saveMsgRecord relies on index 0 being
                // the oldest.
                Arrays.sort(fileList); //升序
                logMsg("getMsgList2 " + fileList.length + " fileList=" + ArrayUtil.join(fileList));
            }
        } else {
            logMsg("getMsgList2 usrDir can't find!");
        }
        return fileList;
    }

    /**
     * 检查是否包含消息.
     * @param noteInfo
     * @return
     */
    public boolean isContainMsg2(NotifierInfo noteInfo) {
        // Matches whole file names against the key using ArrayUtil.contains.
        boolean ret = false;
        String newMsgKey = noteInfo.getMsgKey();

        LogUtil.d("isContainMsg() newMsgKey=" + newMsgKey);
        String[] nowMsgList = listPrivateMsgFiles(); //获得消息列表
        if (nowMsgList != null) {
            ret = ArrayUtil.contains(nowMsgList, newMsgKey);
        }
        LogUtil.d("isContainMsg() newMsgKey=" + newMsgKey + " ret=" + ret);
        return ret;
    }
    public boolean isContainMsgShared(NotifierInfo noteInfo) {
        // A null info, or any exception while listing or matching, yields false after logging.
        boolean ret = false;
        if (noteInfo == null){
            LogUtil.e("isContainMsg2 noteInfo is null");
            return ret;
        }
        String newMsgKey = noteInfo.getMsgKey();
        try {

            LogUtil.d("isContainMsg2 newMsgKey=" + newMsgKey);
            String[] nowMsgList = listSharedMsgFiles(); //获得消息列表
            if (nowMsgList != null) {
                ret = ArrayUtil.containsAny(nowMsgList, newMsgKey);
            }
        }catch (Exception e){
            LogUtil.e(e);
        }
        LogUtil.d("isContainMsg2 newMsgKey=" + newMsgKey + " ret=" + ret);
        return ret;
    }

    /**
     * The file has no content; its name alone is the record.
     */
    private void saveMsgInfo(NotifierInfo noteInfo) {
        if (noteInfo == null){
            LogUtil.e("saveMsgInfo2 noteInfo is null");
            return;
        }
        try {
            String dir = getSharedMsgDir();
            String msgKey = noteInfo.getMsgKey();
            // For key "m1" saved at millisecond 1000, the file is "1000_m1"; a second save of the
            // same key in the same millisecond finds the file and only logs.
            String fileName =  System.currentTimeMillis() + "_" + msgKey;
            File file = new File(dir, fileName);
            if (!file.exists()) {
                boolean isSuc = file.createNewFile();
                logMsg("saveMsgInfo2 createFile " + fileName + " result:" + isSuc);
            } else {
                LogUtil.e("saveMsgInfo2 file exist:" + file.getAbsolutePath());
            }
        }catch (Exception e){
            LogUtil.e(e);
        }
    }
    public void saveMsgRecord(NotifierInfo msgInfo){
        if(msgInfo == null){
            LogUtil.e(" saveMsgRecord2 msgInfo is null");
            return ;
        }

        // Listed before the new file is created, so the count does not include the record being
        // saved.
        String[] sortPerList = listSharedMsgFiles();
        logMsg("saveMsgRecord2 msg:" + msgInfo.getMsgKey());
        if(sortPerList != null){
            // Only the single oldest file is removed, so a full list of 100 drops to 99 and
            // returns to 100 after the save.
            if(sortPerList.length >= 100){
                //超过上限需要删除最早的消息
                File del = new File(getSharedMsgDir(), sortPerList[0]);
                // A failed delete is only logged; the new record is still written.
                if (!del.delete()){
                    logMsg("saveMsgRecord2 fail to delete file:" + sortPerList[0]);
                }
            }else{
                logMsg("saveMsgRecord2 msgList not full len is:" + sortPerList.length + " with k:" + msgInfo.getMsgKey());
            }
        } else {
            logMsg("saveMsgRecord2 save msg first:" + msgInfo.getMsgKey());
        }

        saveMsgInfo(msgInfo);
    }

    private static void logMsg(String log) {
        LogUtil.d("PerMsgRecord " + log);
    }
}
