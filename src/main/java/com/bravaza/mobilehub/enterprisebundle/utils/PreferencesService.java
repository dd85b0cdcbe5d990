/*
 * Stores beans as text files in a "new_data_storage_enterprise" ZFile directory and reads them
 * back with Gson. saveBean turns a Serializable bean into text and passes it to string2File, which
 * writes it through a ZSecurityFileOutputStream. getBean reads the same file name through
 * file2String and parses the text into the requested class. getSetting and saveSetting wrap this
 * pair for the enterprise setting model and keep the last loaded or saved model in a static cache,
 * while getOldBean reads a separate store holding a Base64-encoded Java-serialized object in
 * SharedPreferences.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.android.phone.mobilesdk.storage.file.ZSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.ZSecurityFileOutputStream;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.google.gson.Gson;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;

public class PreferencesService {

    private static String TAG = PreferencesService.class.getSimpleName();

    /**
     * File name passed to both saveBean and getBean for the setting model, so reads find what
     * writes stored only while both use this same value.
     */
    private static String SETTING_XML = "enterprise_setting_xml";

    /**
     * Process-wide cache filled by the first successful getSetting and replaced by every
     * saveSetting; nothing clears it, so the file is not re-read once a model is cached.
     */
    private static EnterpriseSettingModel settingModel;

    /**
     * Returns false without writing for a null bean or one that does not implement Serializable;
     * otherwise returns string2File's result, which is true only when writing raised no exception.
     */
    public static <T> Boolean saveBean(Context context, T saveBean, String fileName) {
        boolean rflag = false;
        if (saveBean == null) {
            return rflag;
        }
        if (!(saveBean instanceof Serializable)) {
            LoggerFactory.getTraceLogger().warn(TAG, saveBean.getClass().getCanonicalName() + " need Serializable");
            return rflag;
        }
        // A toString that still contains the binary or canonical class name counts as the default
        // Object form, so the bean goes through Gson. A custom toString is written as is, and getBean
        // must be able to parse it back into the bean.
        String inputJson = saveBean.toString();
        // For a class without its own toString, the text looks like "pkg.Model@1a2b", which
        // contains getName(), so the Gson branch is taken.
        if (inputJson.contains(saveBean.getClass().getName())
                || inputJson.contains(saveBean.getClass().getCanonicalName())) {
            inputJson = new Gson().toJson(saveBean);
        }
        return string2File(context, inputJson, fileName);
    }

    /**
     * Reads the SharedPreferences file named after the class's canonical name at the key
     * clazzName, Base64-decodes it and deserializes it. A missing key yields "" and an empty byte
     * array, so the ObjectInputStream constructor throws EOFException and null is returned; stream
     * or class errors also give null after the stack trace is printed.
     */
    public static <T> T getOldBean(Context context, Class<T> clazz, String clazzName) {
        if (!(clazz instanceof Serializable)) {
            LoggerFactory.getTraceLogger().warn(TAG, clazz.getClass().getCanonicalName() + " need Serializable");
            return null;
        }
        T t = null;
        String key = clazz.getCanonicalName();
        String Base64Str = context.getSharedPreferences(clazz.getCanonicalName(), Context.MODE_PRIVATE).getString(clazzName, "");
        byte[] base64Bytes = Base64.decode(Base64Str, Base64.DEFAULT);
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(base64Bytes);
            ois = new ObjectInputStream(bais);
            // The cast is unchecked because of erasure, so an object of another type only fails
            // with ClassCastException where the caller uses the result.
            t = (T) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return t;
    }


    /**
     * Returns null when the file text is empty or Gson throws while parsing; otherwise the object
     * Gson builds from the stored JSON.
     */
    public static <T> T getBean(Context context, Class<T> clazz, String clazzName) {
        String json = file2String(context, clazzName);
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, clazz);
            } catch (Exception e) {
                // unparsable content is treated as missing
            }
        }
        return null;
    }

    /**
     * Reads the whole file with the platform default charset, the same one string2File writes
     * with. Any exception while opening or reading is swallowed and the text gathered so far is
     * returned, an empty string when nothing was read.
     */
    private static String file2String(Context context, String fileName) {
        ZFile zFile = new ZFile(context, "new_data_storage_enterprise", fileName);
        // A null or empty name returns null before any stream is opened.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringWriter writer = new StringWriter();
        InputStreamReader isr = null;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            isr = new InputStreamReader(new ZSecurityFileInputStream(zFile, contextWrapper));
            // Reads in chunks of 1024 * 1024 = 1,048,576 chars until read returns -1 at end of
            // stream.
            char[] buf = new char[1024 * 1024];
            int len = 0;
            while (-1 != (len = isr.read(buf))) {
                writer.write(buf, 0, len);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
            }
        }
        return writer.toString();

    }

    /**
     * Loads from the file only while the cache is empty. When nothing could be loaded, a new
     * default model is returned but not cached, so the next call tries the file again and edits to
     * that default object are kept only if passed to saveSetting.
     */
    public static EnterpriseSettingModel getSetting(Context context) {
        if (settingModel == null) {
            settingModel = getBean(context, EnterpriseSettingModel.class, SETTING_XML);
        }
        if (settingModel == null) {
            return new EnterpriseSettingModel();
        }
        return settingModel;
    }

    public static void saveSetting(Context context, EnterpriseSettingModel settingModel) {
        // The cache is updated before the write and saveBean's result is ignored, so getSetting
        // returns this model for the rest of the process even if the file could not be written.
        PreferencesService.settingModel = settingModel;
        saveBean(context, settingModel, SETTING_XML);
    }

    /**
     * Copies the text into the secure output stream, returning false if any step in the try block
     * throws.
     */
    private static Boolean string2File(Context context, String inputJson, String fileName) {
        ZFile zFile = new ZFile(context, "new_data_storage_enterprise", fileName);
        boolean rFlag = true;
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            reader = new BufferedReader(new StringReader(inputJson));
            writer = new BufferedWriter(new OutputStreamWriter(new ZSecurityFileOutputStream(zFile, contextWrapper)));
            char[] buf = new char[1024 * 1024];
            int len = 0;
            while (-1 != (len = reader.read(buf))) {
                writer.write(buf, 0, len);
            }
            // Flushing inside the try lets a write failure set rFlag to false; errors from close
            // in the finally block are swallowed and do not change the result.
            writer.flush();
        } catch (Exception e) {
            rFlag = false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
        return rFlag;
    }

}
