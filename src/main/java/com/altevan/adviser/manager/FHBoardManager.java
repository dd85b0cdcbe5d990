/*
 * Singleton wrapper over a board API held in BaseApiManager. Calls are forwarded only when
 * boardReady holds. Drawing calls also need init to have run once with the board ready. release
 * drops the singleton, so the next getManager call returns a fresh instance.
 */
package com.altevan.adviser.manager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.altevan.core.BaseApiManager;
import com.altevan.fhcommon.api.FHBoardApi;

public class FHBoardManager extends BaseApiManager implements FHBoardApi {
    private static FHBoardApi instance;
    /**
     * Set only by init when boardReady holds. addBoardView, clear and setTransparent do nothing
     * until then.
     */
    private boolean boardReady2 = false;

    public static FHBoardApi getManager() {
        if (instance == null) {
            synchronized (FHBoardManager.class) {
                if (instance == null) {
                    instance = new FHBoardManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addBoardView(RelativeLayout layout) {
        if (boardReady && boardReady2) {
            boardApi.addBoardView(layout);
        }
    }

    @Override
    public void clear(boolean clear) {
        if (boardReady && boardReady2) {
            boardApi.clear(clear);
        }
    }

    @Override
    public void init(Context context) {
        // clearBoardApi runs first, and boardReady is read only after it returns.
        clearBoardApi();
        if (boardReady) {
            boardApi.init(context);
            boardReady2 = true;
        }
    }

    @Override
    public void release() {
        if (boardReady) {
            boardApi.release();
        }
        // Cleared even when the board was never ready, so the next getManager builds a new manager
        // with boardReady2 false.
        instance = null;
    }

    @Override
    public void setBoardInfo(int pptMode, String phoneUrl, String pcUrl, int MAX_PAGE) {
        // Unlike the drawing calls, this needs only boardReady, so board info can be set before
        // init.
        clearBoardApi();
        if (boardReady) {
            boardApi.setBoardInfo(pptMode, phoneUrl, pcUrl, MAX_PAGE);
        }
    }

    @Override
    public void setTransparent() {
        if (boardReady && boardReady2) {
            boardApi.setTransparent();
        }
    }

}
