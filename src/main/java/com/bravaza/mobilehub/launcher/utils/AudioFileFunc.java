package com.bravaza.mobilehub.launcher.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * Where AudioRecordUtils keeps its recordings (the app's files directory).
 */
public class AudioFileFunc {
    private static final String RAW_FILE = "voice_record.raw";
    private static final String WAV_FILE = "voice_record.wav";

    /**
     * Fixed file names, so each recording overwrites the previous raw and WAV files.
     */
    public static String getRawFilePath() {
        return new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), RAW_FILE).getAbsolutePath();
    }

    public static String getWavFilePath() {
        return new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), WAV_FILE).getAbsolutePath();
    }
}
