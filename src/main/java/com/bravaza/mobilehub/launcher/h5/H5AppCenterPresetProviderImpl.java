/*
 * Supplies the H5 app center with a fixed preset of two common apps, each given its own version.
 * getCommonResourceAppList returns the two app ids, and getH5PresetPkg puts one record per id into
 * the shared map and wraps that map in a preset package. The other provider methods return null.
 */
package com.bravaza.mobilehub.launcher.h5;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider {

    /**
     * Filled by each getH5PresetPkg call and keyed by app id, so repeat calls overwrite the same
     * two entries instead of adding more.
     */
    final Map<String, H5PresetInfo> NEBULA_LOCAL_PACKAGE_APP_IDS = new HashMap<>();

    private static final String NEBULA_APPS_PRE_INSTALL = "";

    private String H5_COMMON_APP1 = "90000001";
    private String H5_COMMON_APP2 = "90000002";

    @Override
    public Set<String> getCommonResourceAppList() {
        // A new set is built on every call, so a caller that changes it does not affect later
        // calls.
        Set<String> NEBULA_COMMON_BUILD_IN_APP = new HashSet<>();
        NEBULA_COMMON_BUILD_IN_APP.add(H5_COMMON_APP1);
        NEBULA_COMMON_BUILD_IN_APP.add(H5_COMMON_APP2);
        return NEBULA_COMMON_BUILD_IN_APP;
    }

    @Override
    public H5PresetPkg getH5PresetPkg() {
        LoggerFactory.getTraceLogger().debug("H5AppCenterPresetProviderImpl","----------------------------getH5PresetPkg----------------------------");
        H5PresetInfo info1 = new H5PresetInfo();
        info1.appId = H5_COMMON_APP1;
        info1.version = "1.0.0.31";
        info1.downloadUrl = "";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(info1.appId, info1);

        H5PresetInfo info2 = new H5PresetInfo();
        info2.appId = H5_COMMON_APP2;
        info2.version = "1.0.1.5";
        info2.downloadUrl = "";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(info2.appId, info2);

        H5PresetPkg h5PresetPkg = new H5PresetPkg();
        h5PresetPkg.setPreSetInfo(NEBULA_LOCAL_PACKAGE_APP_IDS);
        h5PresetPkg.setPresetPath("");
        return h5PresetPkg;
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        // The caller gets null rather than an empty set.
        return null;
    }

    @Override
    public InputStream getPresetAppInfo() {
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        return null;
    }

    @Override
    public String getTinyCommonApp() {
        return null;
    }
}
