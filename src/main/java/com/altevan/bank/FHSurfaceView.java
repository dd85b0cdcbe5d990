/*
 * Plain FHBaseSurface subclass with the three standard View constructors, each forwarding its
 * arguments unchanged to super.
 */
package com.altevan.bank;

import android.content.Context;
import android.util.AttributeSet;

import com.altevan.fhcommon.FHBaseSurface;

public class FHSurfaceView extends FHBaseSurface {
    public FHSurfaceView(Context context) {
        super(context);
    }

    /**
     * LayoutInflater uses this two-argument form when building the view from XML.
     */
    public FHSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FHSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
