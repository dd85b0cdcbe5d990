/*
 * Zips a directory of audio dump files and uploads the archive as an "audioDump" report tagged
 * with the engine uid and the call id. prepare builds the zip next to the directory, isCommit
 * answers whether that zip path was set, addFilePart attaches the zip as the file part, and
 * dispose removes the zip and, when EngineClock.deleteAudioDump is set, the dump directory as
 * well. The static reportAudioDump creates one reporter per call and runs report on it.
 */
package com.netease.nrtc.reporter.audiodump;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.reporter.BaseReporter;
import com.netease.nrtc.utility.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

//上传声音dump
public class AudioDumpReporter extends BaseReporter {
    private File dumpFile;
    private String dumpDir;
    private long callId;

    public AudioDumpReporter(Context context, String dumpDir, long callId) {
        super(context);
        this.dumpDir = dumpDir;
        this.callId = callId;
    }

    //音频dump上传
    public static void reportAudioDump(Context context, String dumpDir, long callId) {

        AudioDumpReporter reporter = new AudioDumpReporter(context, dumpDir, callId);
        reporter.report();
    }


    @Override
    public String eventName() {
        return "audioDump";
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {

        // The file part uses eventName as its field and "_audioDump.zip" as the file name suffix;
        // dumpFile is null unless prepare found files to zip.
        writeFile(writer, outputStream, eventName(), "_" + eventName() + ".zip", dumpFile);
    }

    @Override
    public void addPrivateFiled(JSONObject root) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("uid", EngineClock.uid);
        info.put("cid", this.callId);
        root.put(eventName(), info);
    }

    @Override
    protected boolean isCommit() {
        // Stays false when dumpDir is empty, or when the directory is missing or has no entries,
        // so there is nothing to upload.
        return dumpFile != null;
    }

    @Override
    public void prepare() {
        if (TextUtils.isEmpty(dumpDir)) {
            return;
        }

        try {
            File file = new File(dumpDir);
            File[] foldFiles = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so that
            // case is treated like an empty directory and leaves dumpFile null.
            if (foldFiles == null || foldFiles.length == 0) {
                return;
            }

            // The archive sits beside the directory: for dumpDir "/x/dump" it is
            // "/x/dump_audioDump.zip". dumpFile is assigned before zipping, so it stays set even
            // if ZipUtils.zip throws below.
            dumpFile = new File(dumpDir + "_" + eventName() + ".zip");
            if (dumpFile != null) {
                ZipUtils.zip(dumpDir, dumpFile.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // The dump directory is deleted only when the engine flag asks for it, while an existing
        // zip is removed every time.
        if (EngineClock.deleteAudioDump) {
            deleteFile(dumpDir);
        }
        if (dumpFile != null && dumpFile.exists()) {
            dumpFile.delete();
        }
    }
}
