/*
 * Contract for a board component that is initialised, configured by id, name and type, attached to
 * a RelativeLayout, cleared and released.
 */
package com.altevan.fhcommon.api;

import android.content.Context;
import android.widget.RelativeLayout;

public interface FHBoardApi {

    void init(Context context);

    void release();

    void clear(boolean type);

    void setBoardInfo(int boardId, String signCont, String name, int type);

    void setTransparent();

    void addBoardView(RelativeLayout relativeLayout);

}
