/* Stand-in for the cloud-certificate SDK's device info: the device's Android id and model, with the identity the SDK assigns. */
package cn.com.lorvatix.sdk.hke.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

public class DeviceInfoProvider {

    private String identity;

    public String getDeviceIdentifier(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("identity", identity);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        return json.toJSONString();
    }
}
