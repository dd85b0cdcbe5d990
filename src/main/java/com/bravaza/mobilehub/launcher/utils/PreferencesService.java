/*
 * Stores app settings and model objects on the device. Single values go into named
 * SharedPreferences files, while saveBean turns whole beans into JSON and writes them through the
 * ZSecurityFile streams to files under "new_data_storage", and getBean reads them back. The typed
 * getters keep each bean in a static field after the first successful read and return a new empty
 * instance when nothing is stored. The typed savers set that field before writing, so later reads
 * in the same process skip the file. getBean and initData also move data kept in older
 * SharedPreferences formats into these files.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.android.phone.mobilesdk.storage.file.ZSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.ZSecurityFileOutputStream;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.google.gson.Gson;
import com.bravaza.mobilehub.launcher.model.AssetsAndLiability;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.MonthIncomeModel;
import com.bravaza.mobilehub.launcher.model.PersonalAssets;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;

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

    /**
     * Keys inside SharedPreferences files; SINGLE_DATA is itself a file name, holding the device
     * id and the theme code.
     */
    private static String DEVICEID = "deviceId";
    private static String THEME_CODE = "themeCode";
    private static String SHARE_CODE = "shareCode";
    private static String COMMON_BUTTON = "commonButton";
    private static String SINGLE_DATA = "single_data";
    private static String TAG = "PreferencesService";

    /**
     * Names passed to saveBean and getBean as file names; some also name SharedPreferences files.
     */
    public static String userLoginXml = "userLogin_xml";
    public static String bussLoginXml = "bussLogin_xml";
    public static String bioLoginXml = "bioLogin_xml";
    /**
     * Shared by two separate stores: the SharedPreferences file behind saveBussSetting and
     * getBussSetting, and the file holding the SettingModel bean.
     */
    public static String userSetDataXml = "userSetData_xml";
    public static String commonButton = "commonButton_xml";
    public static String assetsDataXml = "assetsData_xml";
    public static String enterpriseDataXml = "enterpriseData_xml";
    public static String personalAssets = "personalAssets_xml";
    private static String sharecodeXml = "shareCode_xml";
    private static String socialCircleUserSetDataXml = "socialCircleUser_xml";
    /**
     * Static caches of the models, null until first loaded or saved; once one is set, the matching
     * getter returns the cached object and no longer reads storage.
     */
    private static SettingModel settingModel;
    private static MonthIncomeModel monthIncomeModel;
    private static String personalIncomeXml = "monthIncome_xml";

    private static PersonalAssets personalAssetsModel;
    private static UserLoginModel userLoginModel;
    private static BussLoginModel bussLoginModel;
    private static AssetsAndLiability assetsAndLiabilityModel;
    private static SocialCircleLoginModel socialCircleLoginModel;

    /**
     * 保存userbio
     */
    public static UserBioModel userBioModel;

    /**
     * Returns an empty string when no device id has been stored.
     */
    public static String getDevicedId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SINGLE_DATA,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(DEVICEID, "");
    }

    public static String getThemeCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SINGLE_DATA,
                Context.MODE_PRIVATE);
        // Defaults to "1" when no theme code has been set.
        return sharedPreferences.getString(THEME_CODE, "1");
    }

    public static void setThemeCode(Context context, String themeCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SINGLE_DATA,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(THEME_CODE, themeCode);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
    }

    public static String getCommonButton(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(commonButton,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(COMMON_BUTTON, "");
    }

    public static void saveCommonButton(Context context, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(commonButton,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMMON_BUTTON, data);
        editor.commit();
    }

    public static void saveAssetsData(Context context, AssetsAndLiability data) {
        assetsAndLiabilityModel = data;
        saveBean(context, data, assetsDataXml);
    }

    /**
     * Free-form key-value pairs in the userSetDataXml preferences file; getBussSetting returns an
     * empty string for an unknown key.
     */
    public static void saveBussSetting(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(userSetDataXml,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getBussSetting(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(userSetDataXml,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void savePersonalAssetsData(Context context, PersonalAssets data) {
        personalAssetsModel = data;
        saveBean(context, data, personalAssets);
    }

    public static void saveCode(Context context, String data) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharecodeXml,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SHARE_CODE, data);
        editor.commit();
    }

    public static String getCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharecodeXml,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(SHARE_CODE, "");
    }

    public static void savePersonalIncomeData(Context context, MonthIncomeModel data) {
        monthIncomeModel = data;
        saveBean(context, data, personalIncomeXml);
    }

    public static void setDevicedId(Context context, String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SINGLE_DATA,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICEID, deviceId);
        editor.commit();
    }

    /**
     * Lazy-cached getter, and the other typed getters follow the same rules. The first call reads
     * the file; if nothing is found, a new empty object is returned but not cached, so the next
     * call reads the file again.
     */
    public static AssetsAndLiability getAssetsData(Context context) {
        if (assetsAndLiabilityModel == null) {
            assetsAndLiabilityModel = getBean(context, AssetsAndLiability.class, assetsDataXml);
        }
        return assetsAndLiabilityModel == null ? new AssetsAndLiability() : assetsAndLiabilityModel;
    }

    public static PersonalAssets getPersonalAssets(Context context) {
        if (personalAssetsModel == null) {
            personalAssetsModel = getBean(context, PersonalAssets.class, personalAssets);
        }
        return personalAssetsModel == null ? new PersonalAssets() : personalAssetsModel;
    }

    public static MonthIncomeModel getPersonalIncomeData(Context context) {
        if (monthIncomeModel == null) {
            monthIncomeModel = getBean(context, MonthIncomeModel.class, personalIncomeXml);
        }
        return monthIncomeModel == null ? new MonthIncomeModel() : monthIncomeModel;
    }

    public static BussLoginModel getBussLoginModel(Context context) {
        if (bussLoginModel == null) {
            bussLoginModel = getBean(context, BussLoginModel.class, bussLoginXml);
        }
        return bussLoginModel == null ? new BussLoginModel() : bussLoginModel;
    }

    public static UserLoginModel getUserLoginModel(Context context) {
        if (userLoginModel == null) {
            userLoginModel = getBean(context, UserLoginModel.class, userLoginXml);
        }
        return userLoginModel == null ? new UserLoginModel() : userLoginModel;
    }

    /**
     * data must be non-null, since getUserInfo is called on it after saving.
     */
    public static void saveUserLoginModel(Context context, UserLoginModel data) {
        userLoginModel = data;
        saveBean(context, data, userLoginXml);


        // A bio record is derived only when the login carries user info with a non-empty
        // clientSeqNo; it copies six identity fields and is saved to bioLoginXml.
        if (data.getUserInfo() != null && !TextUtils.isEmpty(data.getUserInfo().clientSeqNo)) {
            UserBioModel userBioModel = new UserBioModel();
            userBioModel.setGlobalId(data.getUserInfo().globalId);
            userBioModel.setGlobalType(data.getUserInfo().globalType);
            userBioModel.setClientName(data.getUserInfo().clientName);

            userBioModel.setClientSeqNo(data.getUserInfo().clientSeqNo);
            userBioModel.setSelfUserBranch(data.getUserInfo().selfUserBranch);
            userBioModel.setSelfUserId(data.getUserInfo().selfUserId);

            saveBean(context, userBioModel, bioLoginXml);

            // Qualified with the class name because the local variable of the same name shadows
            // the static cache.
            PreferencesService.userBioModel = userBioModel;
        }
    }

    public static void saveBussLoginModel(Context context, BussLoginModel data) {
        bussLoginModel = data;
        saveBean(context, data, bussLoginXml);
    }

    public static SocialCircleLoginModel getSocialCircleUserData(Context context) {
        if (socialCircleLoginModel == null) {
            socialCircleLoginModel = PreferencesService.getBean(context, SocialCircleLoginModel.class, socialCircleUserSetDataXml);
        }
        return socialCircleLoginModel == null ? new SocialCircleLoginModel() : socialCircleLoginModel;
    }

    public static void saveSocialCircleUserData(Context context, SocialCircleLoginModel data) {
        socialCircleLoginModel = data;
        PreferencesService.saveBean(context, data, socialCircleUserSetDataXml);
    }


    /**
     * 将对象保存到加密文件中
     *
     * @param context  上下文
     * @param content  需要保存的内容
     * @param filename 保存的文件名
     */
    public static <T> Boolean saveBean(Context context, T content, String filename) {
        // Null content is not written and reports false.
        if (content == null) {
            return false;
        }
        // Only Serializable objects are accepted, even though they are stored as JSON; a String
        // passes this check.
        if (!(content instanceof Serializable)) {
            LoggerFactory.getTraceLogger().warn(TAG, content.getClass().getCanonicalName() + " need Serializable");
            return false;
        }

        // Decides whether content still needs JSON encoding. A bean using the default toString,
        // like "com.x.Model@1a2b", contains its class name and goes through Gson. A String that
        // already holds JSON, such as "{\"a\":1}", does not contain "java.lang.String" and is
        // written as is. A class whose toString leaves out its name is stored as that text.
        String result = content.toString();
        //是否已经是Gson
        if (result.contains(content.getClass().getName())
                || result.contains(content.getClass().getCanonicalName())) {
            Gson gson = new Gson();
            result = gson.toJson(content);
        }
        // Returns whether the file write succeeded.
        return string2File(context, result, filename);
    }

    /**
     * get user Bio login
     */
    public static UserBioModel getUserBioModel(Context context) {
        // Lookup order: the static cache, then the bioLoginXml file, then a JSON string kept under
        // bioLoginXml in ISharedPreferences.
        if (userBioModel == null) {
            userBioModel = PreferencesService.getBean(context, UserBioModel.class, bioLoginXml);
            //兼容没有bio的模式读取方式转为bio的情况
            if (userBioModel == null) {
                String json = ISharedPreferences.get().getString(bioLoginXml);
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    userBioModel = gson.fromJson(json, UserBioModel.class);
                    // The value found there is copied into the file only when it has a
                    // clientSeqNo; otherwise it is kept in memory alone.
                    if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                        saveBean(context, userBioModel, bioLoginXml);
                    }
                }
            }
        }

        return userBioModel == null ? new UserBioModel() : userBioModel;
    }

    /**
     * GET Bean
     */
    public static <T> T getBean(Context context, Class<T> type, String filename) {
        // These three types are moved by initData instead. Every other type is first checked for
        // legacy data, kept in a SharedPreferences file named after the class's canonical name
        // under the key filename.
        if (type != BtnModel.class && type != SettingModel.class && type != HomeModel.class) {
            SharedPreferences sharedPreference = context.getSharedPreferences(type.getCanonicalName(), Context.MODE_PRIVATE);
            String old = sharedPreference.getString(filename, "");
            //此时为老数据
            if (!TextUtils.isEmpty(old)) {
                // If the legacy value cannot be deserialized it is left in place and tried again
                // on the next call.
                Object oldValue = getOldBean(context, type, filename);
                if (oldValue != null) {
                    // Blanks the legacy key, with apply writing it asynchronously, and rewrites
                    // the object into the file before the read below.
                    SharedPreferences.Editor editor = sharedPreference.edit();
                    editor.putString(filename, "");
                    editor.apply();

                    saveBean(context, oldValue, filename);
                }
            }
        }
        // Returns null both when the file gives no text and when its JSON does not parse into
        // type.
        String data = file2String(context, filename);
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(data, type);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }


    /**
     * Reads the whole file as text in chunks of up to 1,048,576 chars.
     */
    private static String file2String(Context context, String fileName) {
        ZFile file = new ZFile(context, "new_data_storage", fileName);
        // An empty name yields null rather than an empty string.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringWriter mWriter = new StringWriter();
        InputStreamReader isr = null;
        try {
            Context mContext = new ContextWrapper(context);
            char[] sReadBuffer = new char[1024 * 1024];
            isr = new InputStreamReader(new ZSecurityFileInputStream(file, mContext));
            int n = 0;
            while (true) {
                n = isr.read(sReadBuffer);
                if (-1 == n) {
                    break;
                }
                mWriter.write(sReadBuffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure, such as a file that cannot be opened, returns what was read so far,
            // which is an empty string if nothing was read; getBean treats that as no data.
            return mWriter.toString();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
        }
        return mWriter.toString();
    }

    /**
     * Writes strContent to the file named fileName under new_data_storage. Returns false if the
     * stream cannot be opened or a write fails, and true after flush and close.
     */
    private static Boolean string2File(Context context, String strContent, String fileName) {
        ZFile file = new ZFile(context, "new_data_storage", fileName);
        Context mContext;
        BufferedWriter bw;
        try {
            mContext = new ContextWrapper(context);
            bw = new BufferedWriter(new OutputStreamWriter(new ZSecurityFileOutputStream(file,
                    mContext)));
        } catch (Exception e) {
            // Failed to open file for writing.
            return false;
        }
        BufferedReader br = new BufferedReader(new StringReader(strContent));
        char[] sWriteBuffer = new char[1024 * 1024];
        try {
            int n = 0;
            while ((n = br.read(sWriteBuffer)) != -1) {
                bw.write(sWriteBuffer, 0, n);
            }
            bw.flush();
            br.close();
            bw.close();
            return true;
        } catch (Exception e) {
            // Cannot write to file.
            return false;
        } finally {
            // Closing again after a successful close has no effect on these buffered streams.
            try {
                br.close();
                bw.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The SettingModel bean lives in the userSetDataXml file, under the same lazy-cache rules as
     * getAssetsData.
     */
    public static SettingModel getSetting(Context context) {
        if (settingModel == null) {
            settingModel = getBean(context, SettingModel.class, userSetDataXml);
        }
        return settingModel == null ? new SettingModel() : settingModel;
    }

    public static void saveSetting(Context context, SettingModel data) {
        settingModel = data;
        saveBean(context, data, userSetDataXml);
    }


    /**
     * Reads the legacy form: a Base64 string of a Java-serialized object in a SharedPreferences
     * file named by the class's canonical name. I/O and missing-class errors are printed and give
     * null.
     */
    private static <T> T getOldBean(Context context, Class<T> type, String filename) {
        if (type == null) {
            return null;
        }
        if (!(type instanceof Serializable)) {
            LoggerFactory.getTraceLogger().warn(TAG, type.getClass().getCanonicalName() + " need Serializable");
            return null;
        }

        type.getCanonicalName();
        SharedPreferences sharedPreference = context.getSharedPreferences(type.getCanonicalName(), Context.MODE_PRIVATE);
        String encoded = sharedPreference.getString(filename, "");
        byte[] mobileBytes = Base64.decode(encoded, Base64.DEFAULT);
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        T bean = null;
        try {
            bis = new ByteArrayInputStream(mobileBytes);
            ois = new ObjectInputStream(bis);
            bean = (T) ois.readObject();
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
        return bean;
    }

    public static void initData(Context context) {
        //将原存放在sharedPreference中的数据转入文件中
        SharedPreferences sp = context.getSharedPreferences("newModelXml", Context.MODE_PRIVATE);
        // Migration of the three models listed below runs only when the value under
        // "NewModelUpdateKey" in newModelXml is exactly "1".
        String updateFlag = sp.getString("NewModelUpdateKey", "");
        if (!TextUtils.isEmpty(updateFlag) && updateFlag.equals("1")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("newModelUpdateKey", "2");
            editor.apply();
            initData(context, BtnModel.class);
            initData(context, HomeModel.class);
            initData(context, SettingModel.class);
        }
    }

    /**
     * Moves one model type from its legacy SharedPreferences key into a file. Example: for
     * HomeModel it reads key "new_HomeModel_model" from the preferences file named by HomeModel's
     * canonical name. If that value is non-empty, it writes the JSON string verbatim to a file
     * named "HomeModel" and then blanks the key.
     */
    private static <T> void initData(Context context, Class<T> type) {
        String newModelKey = "new_" + type.getSimpleName() + "_model";
        SharedPreferences sharedPreference = context.getSharedPreferences(type.getCanonicalName(), Context.MODE_PRIVATE);
        String newModelValue = sharedPreference.getString(newModelKey, "");
        if (!TextUtils.isEmpty(newModelValue)) {
            if (type == SettingModel.class) {
                // SettingModel data goes to userSetDataXml instead; being a String, it is stored
                // unchanged by saveBean.
                saveBean(context, newModelValue, userSetDataXml);
                try {
                    Gson gson = new Gson();
                    SettingModel settingModel = gson.fromJson(newModelValue, SettingModel.class);
                    // When the settings carry user info, the login-related fields are also copied
                    // into a UserLoginModel. Parse errors are ignored, and the settings copy stays
                    // in place.
                    if (settingModel != null && settingModel.getUserInfo() != null) {
                        UserLoginModel userLoginModel = new UserLoginModel();
                        userLoginModel.setLastBranchNo(settingModel.getLastBranchNo());
                        userLoginModel.setLastClientNo(settingModel.getLastClientNo());
                        userLoginModel.setLastClientSeqNo(settingModel.getLastClientSeqNo());
                        userLoginModel.setLoginType(settingModel.getLoginType());
                        userLoginModel.setRemember(settingModel.isRemember());
                        userLoginModel.setRememberUser(settingModel.getRememberUser());
                        userLoginModel.setUserInfo(settingModel.getUserInfo());

                        // Saved directly, so unlike saveUserLoginModel this neither sets the
                        // static userLoginModel cache nor derives a bio record.
                        PreferencesService.saveBean(context, userLoginModel, userLoginXml);
                    }
                } catch (Exception e) {
                }
            } else {
                saveBean(context, newModelValue, type.getSimpleName());
            }
            // Blanking the key, with an asynchronous apply, keeps this type from being moved
            // again.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(newModelKey, "");
            editor.apply();
        }
    }
}
