/* Stand-in for mPaaS H5 container (Nebula): the preset offline packages and the asset path they are in. */
package com.alipay.mobile.nebula.appcenter;

import java.util.Map;

public class H5PresetPkg {

    private Map<String, H5PresetInfo> preSetInfo;
    private String presetPath;

    public void setPreSetInfo(Map<String, H5PresetInfo> preSetInfo) {
        this.preSetInfo = preSetInfo;
    }

    public void setPresetPath(String presetPath) {
        this.presetPath = presetPath;
    }
}
