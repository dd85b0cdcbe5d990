/*
 * Turns raw orientation angles into one of four empty messages for the supplied Handler, one code
 * per quadrant.
 */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

public class MyOrientoinListener extends OrientationEventListener {
    private Context context;
    private Handler handler;

    public MyOrientoinListener(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // 保证只返回四个方向
        if ((rotation >= 0 && rotation < 45) || rotation > 315) {
            handler.sendEmptyMessage(1);

        } else if (rotation > 225 && rotation < 315) {
            handler.sendEmptyMessage(0);
        } else if (rotation > 45 && rotation < 135) {
            handler.sendEmptyMessage(2);
        } else if (rotation > 135 && rotation < 225) {
            handler.sendEmptyMessage(3);
        }
    }
}
