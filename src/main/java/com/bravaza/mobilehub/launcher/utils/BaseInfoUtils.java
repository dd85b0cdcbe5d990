/*
 * Builds the device, user, location and account snapshot that the launcher sends as a JSON string
 * or as a fastjson JSONObject, and offers the small lookups that go into it. Both getBaseInfo
 * overloads fill one string map from this class's getters plus the device, location, user,
 * business-user, skin and root helpers, then serialize it. Account values come from stored login
 * models in PreferencesService or from an EnterpriseService looked up on the micro-application
 * context, and they fall back to "" when a source is missing. getCustomDeviceId keeps a generated
 * id in shared preferences so that later calls return the same value.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.LocInfo;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseInfoUtils {

    /**
     * 清空当前公司账号
     */
    public static void clearNo() {
        // Asks EnterpriseService to clear its stored company client number; if the service is not
        // registered, nothing happens.
        Context mContext = MockLauncherApplicationAgent.getContext();
        EnterpriseService cs = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (cs != null) {
            cs.clearClientNo(mContext);
        }
    }

    /**
     * 生成基础信息JSON字符串
     */
    public static String getBaseInfo() {
        // The location is read once and reused for every address and coordinate field, so all of
        // them describe the same fix.
        LocInfo loc = getLoc();
        Map<String, String> temp = new HashMap<>();
        temp.put("token", getToken());
        temp.put("bankSystemType", AppConstants.BANK_NO);
        // Every refresh-style flag here is false, the same as calling getBaseInfo(false, false)
        // except for the location lookup, which goes through getLoc() instead of getLoc(false).
        temp.put("network", DeviceUtils.get().getNetWorkType(false));
        temp.put("wifiName", DeviceUtils.get().getWifiName(false));
        temp.put("deviceId", DeviceUtils.get().getDeviceId());
        temp.put("pushDeviceId", getPushId());
        temp.put("version", getVersion());
        temp.put("address", loc != null ? loc.getAddress() : "");
        temp.put("deviceType", "android");
        temp.put("ip", DeviceUtils.get().getIP(false));
        temp.put("clientSeqNo", getClientSeqNo());
        temp.put("companyToken", getCompanyToken());
        temp.put("companyClientNo", getCompanyClientNo());
        temp.put("socialToken", getSocialToken());
        temp.put("socialUserId", getSocialUserId());
        temp.put("socialCircle", getSocialCircle());
        // Concatenating with "" turns whatever getLoginHistory returns into a string, because the
        // map holds only strings.
        temp.put("loginHistory", UserUtils.getInstance().getLoginHistory() + "");

        temp.put("mobileBrand", DeviceUtils.get().getBrand());
        temp.put("mobileModel", DeviceUtils.get().getModel());
        temp.put("macAddress", DeviceUtils.get().getMacAddress(false));
        temp.put("mobileSysVersion", DeviceUtils.get().getVersion());
        temp.put("city", loc != null ? loc.getCity() : "");
        temp.put("district", loc != null ? loc.getDistrict() : "");
        temp.put("province", loc != null ? loc.getProvince() : "");
        // The skin state is encoded as "1" when isHappyLife is true and "2" otherwise, never as a
        // boolean.
        temp.put("happyLife", SkinManager.get().isHappyLife() ? "1" : "2");

        temp.put("areaCode", loc != null ? loc.getAreaCode() : "");

        // Without a location the coordinates become the string "0" rather than empty, unlike the
        // address, city, district, province and areaCode fields.
        if (loc != null) {
            temp.put("longitude", loc.getLon());
            temp.put("latitude", loc.getLat());
        } else {
            temp.put("longitude", "0");
            temp.put("latitude", "0");
        }

        // In the else branch only four keys are written, so syqIsSure and syqPayId are absent from
        // the JSON whenever there is no business-user instance.
        if (BussUserUtils.getInstance() != null) {
            temp.put("businessToken", BussUserUtils.getInstance().getBussUser().businessToken);
            temp.put("partyIdG", BussUserUtils.getInstance().getBussUser().partyIdG);
            temp.put("partyIdP", BussUserUtils.getInstance().getBussUser().partyIdP);
            temp.put("supplierId", BussUserUtils.getInstance().getBussUser().supplierId);
            temp.put("syqIsSure", BussUserUtils.getInstance().getBussUser().syqIsSure);
            temp.put("syqPayId", BussUserUtils.getInstance().getBussUser().syqPayId);
        } else {
            temp.put("businessToken", "");
            temp.put("partyIdG", "");
            temp.put("partyIdP", "");
            temp.put("supplierId", "");
        }

        EnterpriseService cs = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (cs != null) {
            // companyIsLogon is "1" only when the enterprise service exists and its settings model
            // holds enterprise user info; every other path yields "0".
            if (cs.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext()).getEntUserInfo() != null) {
                temp.put("companyIsLogon", "1");
            } else {
                temp.put("companyIsLogon", "0");
            }
        } else {
            temp.put("companyIsLogon", "0");
        }

        // Both checks write the same isRoot key, and the root check runs second. A rooted emulator
        // therefore reports "root", and a device that is neither gets no isRoot key at all.
        if (isEmulator()) {
            temp.put("isRoot", "模拟器");
        }

        if (RootUtils.isRooted()) {
            temp.put("isRoot", "root");
        }

        return JSON.toJSONString(temp);
    }

    public static JSONObject getBaseInfoJson() {
        // Serializes the map built by getBaseInfo() and then parses it back, so the returned
        // object has the same keys and values as the string form.
        return JSON.parseObject(getBaseInfo());

    }

    public static String getLogonId() {
        return UserUtils.getInstance().getLogonId();
    }

    public static String getToken() {
        return UserUtils.getInstance().getToken();
    }

    public static String getPushId() {
        // Reads the static adToken field of RecvMsgIntentService directly, so the value is
        // whatever that service last stored there.
        return RecvMsgIntentService.adToken;
    }

    public static LocInfo getLoc() {
        return LocationUtils.get().getLocalInfo(false);
    }

    public static String getVersion() {
        return getVerName(MockLauncherApplicationAgent.getContext());
    }


    /**
     * A null context is replaced by the agent's application context. Any failure in the package
     * lookup is swallowed, and the method returns "".
     */
    public static String getVerName(Context context) {
        if (context == null) {
            context = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return verName;
    }

    /**
     * Returns true if either the GPS or the network provider is enabled. For example, GPS off with
     * network on still gives true.
     */
    public static boolean isLocServiceEnable(Context context) {
        boolean gps = false, network = false;
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // 无gps开启移动网络定位
        return (gps || network);
    }


    /**
     * 获取用户流水号
     */
    public static String getUserSeqNo() {
        // The returned login model is dereferenced without a null check, so PreferencesService
        // must always supply one. Only the user info inside it may be null.
        UserLoginModel ulm = PreferencesService.getUserLoginModel(MockLauncherApplicationAgent.getContext());
        String userSeqNo = "";
        if (ulm.getUserInfo() != null && ulm.getUserInfo().userSeqNo != null) {
            userSeqNo = ulm.getUserInfo().userSeqNo;
        }
        return userSeqNo;
    }

    /**
     * 获取客户流水号
     */
    public static String getClientSeqNo() {
        // Same lookup as getUserSeqNo but for clientSeqNo, and it also returns "" when the user
        // info or the field is null.
        UserLoginModel ulm = PreferencesService.getUserLoginModel(MockLauncherApplicationAgent.getContext());
        String clientSeqNo = "";
        if (ulm.getUserInfo() != null && ulm.getUserInfo().clientSeqNo != null) {
            clientSeqNo = ulm.getUserInfo().clientSeqNo;
        }
        return clientSeqNo;
    }

    /**
     * 获取圈子token
     */
    public static String getSocialToken() {
        // The stored social-circle model may be null, and it is checked before its token is read.
        SocialCircleLoginModel scm = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
        String socialToken = "";
        if (scm != null && scm.socialToken != null) {
            socialToken = scm.socialToken;
        }
        return socialToken;
    }

    /**
     * 获取社交账号
     */
    public static String getSocialUserId() {
        // The social-circle model wins when it holds a social user id. Only if that model or its
        // id is missing does the method fall back to the user login model, and "" is returned when
        // both lack it.
        Context mContext = MockLauncherApplicationAgent.getContext();
        SocialCircleLoginModel scm = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
        String socialUserId = "";
        if (scm != null && scm.socialUserId != null) {
            socialUserId = scm.socialUserId;
            return socialUserId;
        }
        UserLoginModel ulm = PreferencesService.getUserLoginModel(mContext);
        if (ulm.getUserInfo() != null && ulm.getUserInfo().socialUserId != null) {
            socialUserId = ulm.getUserInfo().socialUserId;
        }
        return socialUserId;
    }

    /**
     * 获取社群id
     */
    public static String getSocialCircle() {
        SocialCircleLoginModel scm = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
        String socialCircle = "";
        if (scm != null && scm.socialCircle != null) {
            socialCircle = scm.socialCircle;
        }
        return socialCircle;
    }

    /**
     * 获取social手机号
     */
    public static String getSocialMobile() {
        // Uses the same null-safe pattern as getSocialToken, but reads the mobile field of the
        // social-circle model.
        SocialCircleLoginModel scm = PreferencesService.getSocialCircleUserData(LauncherApplicationAgent.getInstance().getApplicationContext());
        String mobile = "";
        if (scm != null && scm.mobile != null) {
            mobile = scm.mobile;
        }
        return mobile;
    }


    /**
     * 生成唯一的UUID作为deviceId
     */
    public static String getCustomDeviceId(Context context) {
        // The id is created once and then persisted under DEV_ID. Later calls read it back, so it
        // stays stable until that preference is cleared.
        String sKey = "DEV_ID";
        String tmpDevId = ISharedPreferences.get().getString(sKey);
        if (TextUtils.isEmpty(tmpDevId)) {
            // Removing the four dashes from a 36-character random UUID leaves 32 hex characters,
            // for example 8-4-4-4-12 groups joined into one string.
            tmpDevId = UUID.randomUUID().toString().replace("-", "");
            ISharedPreferences.get().putString(sKey, tmpDevId);
        }
        return tmpDevId;
    }

    /**
     * 获取基础信息 JSON对象返回
     */
    public static JSONObject getBaseInfoJson(boolean newNetwork, boolean newGps) {
        // Same round trip as the no-argument getBaseInfoJson, but the refresh flags are passed
        // through to getBaseInfo.
        return JSON.parseObject(getBaseInfo(newNetwork, newGps));

    }

    /**
     * 获取当前位置信息
     */
    public static LocInfo getLoc(boolean newGps) {
        // Forwards newGps straight to LocationUtils, so the caller decides which location read
        // getBaseInfo uses.
        return LocationUtils.get().getLocalInfo(newGps);
    }

    /**
     * 生成基础信息JSON字符串
     */
    public static String getBaseInfo(boolean newNetwork, boolean newGps) {
        // newGps affects only this location lookup, while newNetwork is forwarded to the network
        // type, Wi-Fi name, IP and MAC address calls below. All other fields are built exactly as
        // in the no-argument overload.
        LocInfo loc = getLoc(newGps);
        Map<String, String> temp = new HashMap<>();
        temp.put("token", getToken());
        temp.put("bankSystemType", AppConstants.BANK_NO);
        temp.put("network", DeviceUtils.get().getNetWorkType(newNetwork));
        temp.put("wifiName", DeviceUtils.get().getWifiName(newNetwork));
        temp.put("deviceId", DeviceUtils.get().getDeviceId());
        temp.put("pushDeviceId", getPushId());
        temp.put("version", getVersion());
        temp.put("address", loc != null ? loc.getAddress() : "");
        temp.put("deviceType", "android");
        temp.put("ip", DeviceUtils.get().getIP(newNetwork));
        temp.put("clientSeqNo", getClientSeqNo());
        // Company token and client number each perform their own EnterpriseService lookup and
        // return "" when the service is absent.
        temp.put("companyToken", getCompanyToken());
        temp.put("companyClientNo", getCompanyClientNo());
        temp.put("socialToken", getSocialToken());
        temp.put("socialUserId", getSocialUserId());
        temp.put("socialCircle", getSocialCircle());
        temp.put("loginHistory", UserUtils.getInstance().getLoginHistory() + "");

        temp.put("mobileBrand", DeviceUtils.get().getBrand());
        temp.put("mobileModel", DeviceUtils.get().getModel());
        temp.put("macAddress", DeviceUtils.get().getMacAddress(newNetwork));
        temp.put("mobileSysVersion", DeviceUtils.get().getVersion());
        temp.put("city", loc != null ? loc.getCity() : "");
        temp.put("district", loc != null ? loc.getDistrict() : "");
        temp.put("province", loc != null ? loc.getProvince() : "");
        temp.put("happyLife", SkinManager.get().isHappyLife() ? "1" : "2");

        temp.put("areaCode", loc != null ? loc.getAreaCode() : "");

        if (loc != null) {
            temp.put("longitude", loc.getLon());
            temp.put("latitude", loc.getLat());
        } else {
            temp.put("longitude", "0");
            temp.put("latitude", "0");
        }

        // As in the other overload, the no-instance branch leaves out syqIsSure and syqPayId
        // instead of setting them to "".
        if (BussUserUtils.getInstance() != null) {
            temp.put("businessToken", BussUserUtils.getInstance().getBussUser().businessToken);
            temp.put("partyIdG", BussUserUtils.getInstance().getBussUser().partyIdG);
            temp.put("partyIdP", BussUserUtils.getInstance().getBussUser().partyIdP);
            temp.put("supplierId", BussUserUtils.getInstance().getBussUser().supplierId);
            temp.put("syqIsSure", BussUserUtils.getInstance().getBussUser().syqIsSure);
            temp.put("syqPayId", BussUserUtils.getInstance().getBussUser().syqPayId);
        } else {
            temp.put("businessToken", "");
            temp.put("partyIdG", "");
            temp.put("partyIdP", "");
            temp.put("supplierId", "");
        }

        EnterpriseService cs = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (cs != null) {
            if (cs.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext()).getEntUserInfo() != null) {
                temp.put("companyIsLogon", "1");
            } else {
                temp.put("companyIsLogon", "0");
            }
        } else {
            temp.put("companyIsLogon", "0");
        }

        // The emulator label is written first and overwritten when the device is also rooted.
        if (isEmulator()) {
            temp.put("isRoot", "模拟器");
        }

        if (RootUtils.isRooted()) {
            temp.put("isRoot", "root");
        }

        return JSON.toJSONString(temp);
    }

    /**
     * 获取公司token
     */
    public static String getCompanyToken() {
        Context mContext = MockLauncherApplicationAgent.getContext();
        // Uses the launcher's mock-agent context for the service call, while the service itself is
        // found through the real agent's micro-application context.
        EnterpriseService cs = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (cs != null) {
            return cs.getCompanyToken(mContext);
        }
        return "";
    }

    /**
     * 获取公司clientNo
     */
    public static String getCompanyClientNo() {
        Context mContext = MockLauncherApplicationAgent.getContext();
        // Follows the same lookup and "" fallback as getCompanyToken.
        EnterpriseService cs = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        if (cs != null) {
            return cs.getCompanyClientNo(mContext);
        }
        return "";
    }

    /**
     * 检查手机是否是模拟器
     */
    public static boolean isEmulator() {
        boolean result = false;

        try {
            // Only the exact model names "sdk" and "google_sdk" count as an emulator. The catch
            // leaves the result false if reading or comparing Build.MODEL throws.
            if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
}
