package cn.com.dorrario.dfp.android.client.feature;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.com.dorrario.dfp.android.util.DfpLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class DeviceInfo {

    protected static String getBuildType() {
        return stripSeparators(Build.TYPE);
    }

    protected static String getBuildUser() {
        return stripSeparators(Build.USER);
    }

    protected static String getBuildBoard() {
        return stripSeparators(Build.BOARD);
    }

    protected static String getNetworkCountryIso(Context context) {
        String tmp = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tmp = telephonyManager.getNetworkCountryIso();
            if (tmp == null || tmp.equals("")) {
                return "";
            }
            return stripSeparators(tmp);
        } catch (Throwable throwable) {
            DfpLog.logWarn("NetworkCountryIso collect error");
            return "";
        }
    }

    protected static String getBootloader() {
        return stripSeparators(Build.BOOTLOADER);
    }

    protected static String getNetworkOperator(Context context) {
        String tmp = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tmp = telephonyManager.getNetworkOperator();
            if (tmp == null || tmp.equals("")) {
                return "";
            }
            return stripSeparators(tmp);
        } catch (Throwable throwable) {
            DfpLog.logWarn("NetworkOperator collect error");
            return "";
        }
    }

    private static String stripSeparators(String rawcontent) {
        return rawcontent.replace("=", "").replace("&", "");
    }

    protected static String getBrand() {
        return stripSeparators(Build.BRAND);
    }

    protected static String getNetworkType(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        return netInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : "Mobile Network";
                    }
                }
            } catch (Throwable throwable) {
                DfpLog.logWarn("NetworkType collect error");
            }
        }
        return "";
    }

    protected static String getDevice() {
        return Build.DEVICE;
    }

    protected static String getPhoneType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String tmp = "";
                tmp += tm.getPhoneType();
                if (!tmp.equals("")) {
                    return stripSeparators(tmp);
                }
            }
        } catch (Throwable throwable) {
            DfpLog.logWarn("PhoneType collect error");
        }
        return "";
    }

    protected static String getDisplay() {
        return stripSeparators(Build.DISPLAY);
    }

    protected static String getSimCountryIso(Context context) {
        String tmp = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tmp = telephonyManager.getSimCountryIso();
            if (tmp == null || tmp.equals("")) {
                return "";
            }
            return stripSeparators(tmp);
        } catch (Throwable throwable) {
            DfpLog.logWarn("SimCountryIso collect error");
            return "";
        }
    }

    protected static String getFingerprint() {
        return stripSeparators(Build.FINGERPRINT);
    }

    protected static String getSimSerialNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String GET_SIM_SERIAL_NUMBER = tm.getSimSerialNumber();
            if (GET_SIM_SERIAL_NUMBER == null || GET_SIM_SERIAL_NUMBER.equals("")) {
                return "";
            } else if (GET_SIM_SERIAL_NUMBER.length() != 20) {//非20位sim卡号时通过隐藏接口读取完整的ICC序列号
                Method method = tm.getClass().getDeclaredMethod("getSubscriberInfo");
                method.setAccessible(true);
                Object subscriber = method.invoke(tm);
                Class clz = subscriber.getClass();
                method = clz.getDeclaredMethod("getPhone", int.class);
                method.setAccessible(true);
                Object phone = method.invoke(subscriber, 0);
                method = phone.getClass().getMethod("getFullIccSerialNumber");
                GET_SIM_SERIAL_NUMBER = (String) method.invoke(phone);
                if (GET_SIM_SERIAL_NUMBER == null || GET_SIM_SERIAL_NUMBER.length() != 20) {
                    return "";
                }
                return stripSeparators(GET_SIM_SERIAL_NUMBER);
            }
            return stripSeparators(GET_SIM_SERIAL_NUMBER);
        } catch (Throwable throwable) {
            DfpLog.logWarn("SimSerialNumber collect error");
            return "";
        }
    }

    protected static String getAdbStatus() {
        return readFileContent("/sys/devices/virtual/misc/android_adb");
    }


    protected static String getVoiceMailNumber(Context context) {
        String tmp = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tmp = telephonyManager.getVoiceMailNumber();
            if (tmp == null || tmp.equals("")) {
                return "";
            }
            return stripSeparators(tmp);
        } catch (Throwable throwable) {
            DfpLog.logWarn("VoiceMailNumber collect error");
            return "";
        }
    }

    private static String readFileContent(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return "notExist";
            } else if (!file.isFile()) {
                return "isContent";
            } else {
                StringBuilder tmp = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                String tmpStr = null;
                while ((tmpStr = bufferedReader.readLine()) != null) {
                    tmp.append(tmpStr);
                }
                bufferedReader.close();
                return stripSeparators(tmp.toString());
            }
        } catch (Throwable throwable) {
            DfpLog.logWarn(filePath + "collect error");
            return "";
        }
    }

    protected static String getCpuFreq() {
        return readFileContent("/sys/devices/system/cpu/cpu0/cpufreq");
    }

    protected static String getIoPorts() {
        return readFileContent("/proc/ioports");
    }

    protected static String getMiscDevices() {
        return readFileContent("/proc/misc");
    }

    protected static String getPppInfo() {
        return readFileContent("/sys/devices/virtual/ppp");
    }

    protected static String getAlarmParams() {
        return readFileContent("/sys/module/alarm/parameters");
    }

    protected static String getSwitchDevices() {
        return readFileContent("/sys/devices/virtual/switch");
    }

    protected static String getTcpSyncookies() {
        return readFileContent("/proc/sys/net/ipv4/tcp_syncookies");
    }

    protected static String getCpuDmaLatency() {
        return readFileContent("/sys/devices/virtual/misc/cpu_dma_latency/uevent");
    }

    protected static String getUidStats() {
        return readFileContent("/proc/uid_stat");
    }

    protected static String getHardware() {
        return stripSeparators(Build.HARDWARE);
    }

    protected static String getHost() {
        return stripSeparators(Build.HOST);
    }

    protected static String getId() {
        return stripSeparators(Build.ID);
    }

    protected static String getManufacturer() {
        return stripSeparators(Build.MANUFACTURER);
    }

    protected static String getModel() {
        return stripSeparators(Build.MODEL);
    }

    protected static String getProduct() {
        return stripSeparators(Build.PRODUCT);
    }

    protected static String getRadio() {
        return stripSeparators(Build.RADIO);
    }

    protected static String getSerial() {
        return stripSeparators(Build.SERIAL);

    }

    protected static String getCpuAbi() {
        return stripSeparators(Build.CPU_ABI + Build.CPU_ABI2);
    }

    protected static String getTags() {
        return stripSeparators(Build.TAGS);
    }
}
