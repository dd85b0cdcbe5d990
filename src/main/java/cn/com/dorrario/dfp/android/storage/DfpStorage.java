/*
 * Singleton over CacheStorage that fixes the backends: fingerprint entries go to both preferences
 * and the external file, and getFingerprint prefers the preferences copy, falling back to the
 * external file when that is null or empty. The get, put, save and set helpers for other keys all
 * read or write preferences only. storeDfp builds the "#"-separated entry that DfpGenerator splits
 * and checks.
 */
package cn.com.dorrario.dfp.android.storage;

import android.content.Context;

import cn.com.dorrario.dfp.android.model.FingerPrintInfo;
import cn.com.dorrario.dfp.android.util.DfpLog;

public class DfpStorage 
    extends CacheStorage {

    private DfpStorage() {
    }
    
    public final static DfpStorage getInstance() {
        return StorageHolder.INSTANCE;
    }

    public String getFingerprint(Context context) {
    	String response = null;
    	response = readStorage(context, "FINGERPRINT", 33815);
    	if (response == null || response.isEmpty()) {
    		response = readStorage(context, "FINGERPRINT", 33816);
    	}
    	return response;
    }

    public String getStoredString(String key, Context context) {
        String response = null;
        response = readStorage(context, key, 33815);
        return response;
    }

    public void saveStoredValue(String key, String value, Context context) {
        writeStorage(context, key, value, 33815);
    }
    
    /**
     * 存储指纹及相应信息（udid、expire_time、store_time、sdk_version）于preference/cache
     */
    public void storeDfp(Context context, FingerPrintInfo info) {
        // A null context, null info or empty fingerprint aborts without writing; a negative expiry
        // is only logged and still stored.
        if (context == null) {
            DfpLog.logError("context is null dfp store failed");
            return;
        }
        if (info == null) {
            DfpLog.logError("response is null dfp store failed");
            return;
        }
        
        String fingerprint = info.getFingerPrint();
        long expire = info.getExpireTime();
        long storeTime = System.currentTimeMillis();
        String udid = info.getUdid();
        if (fingerprint == null || fingerprint.isEmpty()) {
            DfpLog.logError("external dfp is null dfp store failed");
            return;
        }
        if (expire < 0L) {
            DfpLog.logError("illegal expiration time dfp store failed");
        }
        
        // Builds the five-field entry; for fingerprint "abc", expire 5000, udid "u1" and store
        // time 4000 it is "abc#5000#u1#4000#4.5.2". A null udid is appended as "null". A "#"
        // inside the fingerprint or udid gives more than five fields, and readers then ignore the
        // entry.
        StringBuilder builder = new StringBuilder();
        builder.append(fingerprint);
        builder.append("#");
        builder.append(expire);
        builder.append("#");
        builder.append(udid);
        builder.append("#");
        builder.append(storeTime);
        builder.append("#");
        builder.append("4.5.2");
        fingerprint = builder.toString();
        
        writeStorage(context, "FINGERPRINT", fingerprint, 33815);
        // The udid is also kept under its own key for getUdid, but only when present.
        if (udid != null) {
        	writeStorage(context, "UDID", udid, 33815);
        }
        writeStorage(context, "FINGERPRINT", fingerprint, 33816);
    }

    /**
     * 根据key获取指定值
     */
    public String getStoredValue(String key, Context context) {
        String response = null;
        response = readStorage(context, key, 33815);
        return response;
    }

    /**
     * 根据key设置指定值
     */
    public void putStoredValue(String key, String value, Context context) {
        writeStorage(context, key, value, 33815);
    }
    
    /**
     * 获取udid
     */
    public String getUdid(Context context) {
        String udid = readStorage(context, "UDID", 33815);
        return udid;
    }
    
    public void setStoredValue(String key, String value, Context context) {
        writeStorage(context, key, value, 33815);
    }
    
    private static class StorageHolder {
    	
    	private static final DfpStorage INSTANCE = new DfpStorage();
    	
    }
}
