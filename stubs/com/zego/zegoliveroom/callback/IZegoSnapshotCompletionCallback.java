/* Stand-in for Zego LiveRoom's IZegoSnapshotCompletionCallback: a stream snapshot, or null. */
package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
