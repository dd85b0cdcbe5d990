/* Stand-in for the NetEase RTC SDK's TextureViewRenderer: the view a member's video is drawn on. */
package com.netease.nrtc.video.render;

import android.content.Context;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView {
    public TextureViewRenderer(Context context) {
        super(context);
    }
}
