/*
 * Pairs two FHSurfaceView references, A and B, so they can be passed around together. The
 * constructor sets both at once, and the setters replace either one later.
 */
package com.altevan.bank.bean;

import com.altevan.bank.FHSurfaceView;

import java.io.Serializable;

public class SwitchSurfaceInfo implements Serializable {
    private FHSurfaceView surfaceViewA;
    private FHSurfaceView surfaceViewB;

    /**
     * Neither argument is null-checked, so either view may be null.
     */
    public SwitchSurfaceInfo(FHSurfaceView surfaceViewA, FHSurfaceView surfaceViewB) {
        this.surfaceViewA = surfaceViewA;
        this.surfaceViewB = surfaceViewB;
    }

    public FHSurfaceView getSurfaceViewA() {
        return surfaceViewA;
    }

    public FHSurfaceView getSurfaceViewB() {
        return surfaceViewB;
    }

    public void setSurfaceViewA(FHSurfaceView surfaceViewA) {
        this.surfaceViewA = surfaceViewA;
    }

    public void setSurfaceViewB(FHSurfaceView surfaceViewB) {
        this.surfaceViewB = surfaceViewB;
    }
}
