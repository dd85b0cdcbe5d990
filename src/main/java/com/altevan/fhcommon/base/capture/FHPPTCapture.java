/*
 * Extends the capture contract with one setter that takes a presentation by its String name.
 */
package com.altevan.fhcommon.base.capture;

import com.altevan.fhcommon.api.AlteVanCaptureApi;

public interface FHPPTCapture extends AlteVanCaptureApi {
    void setPPT(String name);
}
