/*
 * Base for key-value persistence with two backends picked by an int type: a private
 * SharedPreferences file (33815) and a file in the external storage root (33816). External file
 * names are a short MD5 of the key, package name, DfpConfig.udid, the version literal and
 * DfpConfig.deviceId, so those values must be the same when an entry is written and read. The
 * external backend is skipped from API 23 on and when no storage is mounted; failures are logged,
 * reads then return null and writes are dropped.
 */
package cn.com.dorrario.dfp.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import cn.com.dorrario.dfp.android.util.DfpConfig;
import cn.com.dorrario.dfp.android.util.DfpLog;
import cn.com.dorrario.dfp.android.util.HashUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class CacheStorage {

	/**
	 * "=" and "&" are removed from the package name before hashing; if building the name throws,
	 * the key and package name are left out of the hash.
	 */
	private String getFileName(Context context, String key) {
		String filename;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append(key);
			builder.append(context.getPackageName().replace("=", "").replace("&", ""));
			builder.append(DfpConfig.udid);
			builder.append("4.5.2");
			builder.append(DfpConfig.deviceId);
			filename = HashUtil.md5Short(builder.toString());
		} 
		catch (Exception e) {
			filename = HashUtil.md5Short(DfpConfig.udid + "4.5.2" + DfpConfig.deviceId);
		}
		return filename;
	}
	
	// type: 33815 为SharedPreferences存储, 33816 为外部存储文件
	protected String readStorage(Context context, String key, int type) {
		String response = null;
		BufferedReader breader;
    	FileInputStream fis;
    	String state = null;
    	// Preferences are read through the application context; a missing key yields null.
    	if (type == 33815) {
    		response = context.getApplicationContext().getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE).getString(key, null);
    		return response;
    	}
    	else if (type == 33816) {
    		// From Android M (API 23) on, external storage is never read, so callers only see the
    		// preferences value.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    			state = "the sdk version more than 23";
				DfpLog.logWarn(state);
				return null;
    		}
    		
    		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			breader = null;
    			fis = null;
    			try {
    				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), getFileName(context, key));
    				if (!file.exists()) {
    					state = "storage manager cache file is exist";
    					DfpLog.logWarn(state);
    					return null;
    				}
    				fis = new FileInputStream(file);
    				breader = new BufferedReader(new InputStreamReader(fis));
    				StringBuilder builder = new StringBuilder("");
    				String line;
                    // Lines are appended without separators, so a multi-line value comes back
                    // joined into one line.
                    for(line = ""; (line = breader.readLine()) != null; builder.append(line)) {
                    	;
                    }
                    response = builder.toString();
                    // Streams are closed here and again in finally; closing an already closed
                    // stream has no effect.
                    breader.close();
                    fis.close();
    			}
    			catch (IOException ioe) {
    				response = null;
    				state = "storage manager can not be able to read";
    				DfpLog.logWarn(state);
                }
    			finally {
    				try {
                        if (breader != null) {
                        	breader.close();
                        }
                        if (fis != null) {
                        	fis.close();
                        }
                    }
    				catch (Exception e) {
                        DfpLog.logWarn("storage manager can not be able to read");
                    }
    			}
    			return response;
    		}
    		else {
    			state = "storage manager no sdcard";
    			DfpLog.logWarn(state);
    			return null;
    		}
    	}
    	else {
    		state = "unknown storage mode may be hacked";
			DfpLog.logWarn(state);
			return null;
    	}
	}

	protected void writeStorage(Context context, String key, String value, int type) {
		FileOutputStream fos;
		String state = null;
        if (type == 33815) {
        	SharedPreferences sp = context.getSharedPreferences("9eb50bc4924533ef", 
                    0);
        	SharedPreferences.Editor editor = sp.edit();
        	editor.putString(key, value);
        	// apply updates the in-memory preferences at once and writes to disk in the
        	// background.
        	editor.apply();
        }
        else if (type == 33816) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        		state = "sdk version more than 23, don't support";
				DfpLog.logWarn(state);
				return;
        	}
        	
        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        		try {
        			// The file is created if missing and then truncated by FileOutputStream, so
        			// each write replaces the previous value.
        			File file = new File(Environment.getExternalStorageDirectory(), getFileName(context, key));
                    if (!file.exists()) {
                    	file.createNewFile();
                    }
                    
                    fos = new FileOutputStream(file);
                    try {
                    	// getBytes uses the platform default charset, which matches the default
                    	// InputStreamReader used when reading back.
                    	fos.write(value.getBytes());
                        fos.flush();
                        fos.close();
                    }
                    catch (IOException e) {
                    	state = "storage manager can not be able to write";
                        DfpLog.logWarn(state);
                    }
                    finally {
                    	if (fos != null) {
                    		fos.flush();
                            fos.close();
                    	}
                    }
        		}
                catch (IOException e) {
                	state = "storage manager can not be able to write";
                    DfpLog.logWarn(state);
                }
        	}
        	else {
        		state = "storage manager no sdcard";
                DfpLog.logWarn(state);
        	}
        }
        else {
        	state = "unknown storage mode may be hacked";
			DfpLog.logWarn(state);
        }
	}
	
}
