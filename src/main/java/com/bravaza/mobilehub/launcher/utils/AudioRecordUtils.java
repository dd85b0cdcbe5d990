package com.bravaza.mobilehub.launcher.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone to a raw file and, on stop, wraps it as a
 * WAV file (AudioFileFunc's paths).
 */
public class AudioRecordUtils {
    public static final int SUCCESS = 1000;
    public static final int E_STATE_RECODING = 1001;
    public static final int E_UNKOWN = 1002;

    private static final int SAMPLE_RATE = 16000;
    private static AudioRecordUtils instance;

    private AudioRecord audioRecord;
    private int bufferSize;
    /**
     * Volatile because the writer thread reads it while other threads set and clear it.
     */
    private volatile boolean isRecord = false;

    public static synchronized AudioRecordUtils getInstance() {
        if (instance == null) {
            instance = new AudioRecordUtils();
        }
        return instance;
    }

    /**
     * @return SUCCESS when recording started, E_STATE_RECODING when already recording,
     * E_UNKOWN when the microphone could not be opened
     */
    public int startRecordAndFile() {
        if (isRecord) {
            return E_STATE_RECODING;
        }
        try {
            // The platform's minimum buffer for 16 kHz mono 16-bit, also used as the read chunk
            // size.
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            APLogUtil.e("AudioRecordUtils", e.toString());
            release();
            return E_UNKOWN;
        }
        // startRecording can return without throwing while the state is still not recording, so
        // the state is checked.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            release();
            return E_UNKOWN;
        }
        isRecord = true;
        // The raw file is written until stop, and only then converted to WAV on the same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeRawFile();
                copyWaveFile(AudioFileFunc.getRawFilePath(), AudioFileFunc.getWavFilePath());
            }
        }).start();
        return SUCCESS;
    }

    public void stopRecordAndFile() {
        // Only clears the flag. The writer notices after its current read, releases the mic and
        // then writes the WAV, so the file is not ready when this returns.
        isRecord = false;
    }

    //录音文件大小（字节），无文件时为0
    public long getRecordFileSize() {
        // Until the conversion finishes, this can report the previous recording's WAV.
        return new File(AudioFileFunc.getWavFilePath()).length();
    }

    private void writeRawFile() {
        byte[] audiodata = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(AudioFileFunc.getRawFilePath());
            while (isRecord) {
                int readsize = audioRecord.read(audiodata, 0, bufferSize);
                // Zero or negative read results are skipped, and the loop keeps polling.
                if (readsize > 0) {
                    fos.write(audiodata, 0, readsize);
                }
            }
        } catch (IOException e) {
            APLogUtil.e("AudioRecordUtils", e.toString());
        } finally {
            // The mic is released here, which also clears isRecord, even when writing failed.
            release();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        isRecord = false;
    }

    private void copyWaveFile(String inFilename, String outFilename) {
        // The raw length is read once for the header's size fields.
        long totalAudioLen = new File(inFilename).length();
        byte[] data = new byte[4096];
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            out.write(waveHeader(totalAudioLen, SAMPLE_RATE, 1, 16));
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
        } catch (IOException e) {
            APLogUtil.e("AudioRecordUtils", e.toString());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }

    private static byte[] waveHeader(long audioLen, int sampleRate, int channels, int bits) {
        // RIFF size is the data length plus the 36 header bytes after it. Byte rate 16000*1*16/8 =
        // 32000, so 1 s of audio is 32000 bytes and the RIFF size is 32036.
        long dataLen = audioLen + 36;
        long byteRate = (long) sampleRate * channels * bits / 8;
        byte[] h = new byte[44];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        putInt(h, 4, dataLen);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        putInt(h, 16, 16);
        // Format code 1 (PCM) after a 16-byte fmt chunk size; the block align below is 2 for mono
        // 16-bit.
        h[20] = 1; h[21] = 0;
        h[22] = (byte) channels; h[23] = 0;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * bits / 8); h[33] = 0;
        h[34] = (byte) bits; h[35] = 0;
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        putInt(h, 40, audioLen);
        return h;
    }

    /**
     * Little-endian, low byte first; only the low 32 bits of v are kept.
     */
    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }
}
