package com.iflytek.aipsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.iflytek.util.Logs;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Builds a device identifier string from ANDROID_ID and the telephony device id.
 */
public class UuidUtil {
    private static final String TAG = "UuidUtil";

    public static String getUniqueId(Context context) {
        TelephonyManager mPhoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = "";
        try{
            // On failure, such as a missing phone permission, deviceId keeps the value "" and the
            // androidId-only branch runs.
            deviceId = mPhoneManager.getDeviceId();
        }catch (RuntimeException e){
            e.printStackTrace();
        }

        // Index 2 of the stack trace is the caller of this method, so the logged line number is
        // the caller's.
        Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "]" + "[" + TAG + "][getUniqueId] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] androidId: " + androidId + "deviceId: " + deviceId);

         
        // 由androidId与deviceId生成唯一id
        UUID deviceUuid;
        try {
            if (deviceId != null && deviceId.length() > 0) {
                // Only 32 bits of each hash are used: androidId fills the high word, and
                // deviceId's hash is shifted into the upper half of the low word. This is not a
                // name-based UUID.
                deviceUuid = new UUID(androidId.hashCode(), ((long)deviceId.hashCode() << 32));
            } else {
                // This branch is taken when deviceId is null or empty. It yields a type-3
                // UUID that depends on androidId alone.
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            }

            return deviceUuid.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        // An empty string is returned only if "utf8" is not a supported encoding.
        return "";
    }
}
