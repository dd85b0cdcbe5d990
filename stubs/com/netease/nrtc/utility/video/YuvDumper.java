/* Stand-in for the NetEase RTC SDK's YuvDumper: appends frames' raw bytes to a file for debugging. */
package com.netease.nrtc.utility.video;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.io.FileOutputStream;
import java.io.IOException;

public class YuvDumper {

    private final FileOutputStream out;

    public YuvDumper(String path) throws IOException {
        out = new FileOutputStream(path);
    }

    public void write(VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        if (buffer.getFormat() == VideoFrame.FORMAT_TEXTURE) {
            return;
        }
        byte[] bytes = new byte[VideoUtils.calcBufferSize(buffer.getFormat(), buffer.getWidth(), buffer.getHeight())];
        buffer.toBytes(bytes);
        try {
            out.write(bytes);
        } catch (IOException e) {
            // a failed dump is dropped
        }
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
