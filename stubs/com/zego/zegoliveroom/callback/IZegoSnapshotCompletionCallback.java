package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

/* Stand-in for Zego LiveRoom's IZegoSnapshotCompletionCallback: a stream snapshot, or null. */
public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
