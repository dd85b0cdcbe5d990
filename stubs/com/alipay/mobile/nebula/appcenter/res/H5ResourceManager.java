/* Stand-in for mPaaS H5 container (Nebula): reads the container's raw resources as text. */
package com.alipay.mobile.nebula.appcenter.res;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebulacore.env.H5Environment;

import java.io.UnsupportedEncodingException;

public class H5ResourceManager {

    /** The raw resource as UTF-8 text, or null. */
    public static String getRaw(int id) {
        Resources res = H5Environment.getResources();
        if (res == null) {
            return null;
        }
        try {
            byte[] bytes = H5IOUtils.inputToByte(res.openRawResource(id));
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (Resources.NotFoundException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
