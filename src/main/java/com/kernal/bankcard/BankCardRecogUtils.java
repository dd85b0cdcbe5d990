/*
 * Runs a native bank-card recognition engine and decides, through license checks, whether its card
 * number and bank name reach the caller. Each entry point first picks the license text: an
 * external-storage copy when present and consistent with the copy bundled in assets, otherwise the
 * bundled asset. A project-mode license is then matched against the app's package name, label and
 * company_name string resource. When project mode does not apply, a machine-code activation check
 * runs against a stored activation file, an old_lsc SQLite row or a per-device record. Instance
 * fields such as mafr, only_one, random and decode_devCode carry results from one call into later
 * ones, and the static ReturnAuthority is shared with the bound AuthService callback.
 */
package com.kernal.bankcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.kernal.bankcard.lisence.CDKey;
import com.kernal.bankcard.lisence.Common;
import com.kernal.bankcard.lisence.DeviceFP;
import com.kernal.bankcard.lisence.ProcedureAuthOperate;
import com.kernal.bankcard.lisence.SqliteHelperUtils;
import com.kernal.bankcard.lisence.WintoneLSCOperateTools;
import com.kernal.bankcard.lisence.WintoneLSCXMLInformation;
import com.wintone.cipher.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kernal.bankcard.android.BankCardAPI;

/**
 * The constructor creates one engine instance; every recognition, ROI and filter call goes to it
 * until unInitCardKernal releases it.
 */
public class BankCardRecogUtils {

	/**
	 * Used for assets, resources, telephony, package data, toasts and service binding, so it must
	 * stay valid for the life of this object.
	 */
	private Context context;
	private BankCardAPI api;
	/**
	 *  设备信息及序列号
	 */
	private String simId = "";
	/**
	 * Filled with "" + value in the activation branches, so a null platform value becomes the text
	 * "null"; getBankInfo reuses whatever an earlier call stored here.
	 */
	private String androId = "";
	private String deviceId = "";
	/**
	 * Serial handed to startAuthService and read by onServiceConnected, which runs later on the
	 * main thread.
	 */
	private String sn1 = "";
	/**
	 * Used while the object is built to resolve the storage root for the two path fields below.
	 */
	private Common common = new Common();
	/**
	 * 项目授权文件存储的文件夹
	 */
	private String bankCardPath = common.getSDPath() + "/AndroidWT/BankCard/";
	/**根目录*/
	private String rootPath = common.getSDPath() + "/AndroidWT/";

	/**老版本项目分类中一项标签查询*/
	private static String query_old_lsc = "select * from old_lsc where _id=1";
	/**
	 * 用于保存授权返回值的变量
	 */
	private ResultMessage resultMessage;
	/**
	 * mafr holds the parsed license text currently in force; mafr1 holds the bundled asset
	 * license, used only to check that an external-storage copy still matches it.
	 */
	private ModeAuthFileResult mafr;
	private ModeAuthFileResult mafr1;

	// 设置授权文件参数
	private RecogParameterMessage rpm;

	// 授权接口调用返回的错误代码
	private static int ReturnAuthority = -10012;

	// (true-校验在线授权项目模式文件，false-不校验在线授权模式文件)
	public static boolean isUpdateLSC = true;

	/**
	 * Set from mafr.mathRandom(); the expiry toast is shown only when it equals 1, so the warning
	 * appears on some calls and not others.
	 */
	private int random = 0;

	/**
	 * Set when the project check returns -10090 (near expiry); no method here resets it, so once
	 * set it stays true for this instance.
	 */
	private boolean only_one = false;

	/**
	 * Initialises the engine before any recognition call; the init return code is not checked.
	 */
	public BankCardRecogUtils(Context context) {
		this.context = context;
		api = new BankCardAPI();
		resultMessage = new ResultMessage();
		mafr = new ModeAuthFileResult();
		mafr1 = new ModeAuthFileResult();
		rpm = new RecogParameterMessage();
		api.WTInitCardKernal("",0);
	}

	/**
	 * @param data  要识别图像数据
	 * @param width 图像的宽
	 * @param height 图像的高
	 * @param rect 识别区域
	 * @param num 返回图像中银行卡数目=num[0]
	 * @param bankCardIndex 银行卡索引
	 * @param type 图像类型
	 * @param sn 用户的序列号
	 * @return String[]  有5个数据：识别返回值、卡号、授权错误码、银行名称、识别到的银行卡数目
	 */
	public String[] getRecogResult(byte[] data, int width, int height, int[] rect, int[] num, int[] bankCardIndex, int type, String sn) {
		// Recognition runs first and its codes are always returned; the license checks that follow
		// only decide whether card number and bank name are copied into result[1] and result[3]
		// and which code goes into result[2].
		String authFile = null;// 存放SD卡的授权文件内容
		int ReturnRecog;// 银行卡识别返回值
		char[] carNum = new char[30];// 卡号
		char[] bankName = new char[30];// 银行名称
		String[] result = new String[5];// 返回数据
		// The engine fills carNum and bankName up to 30 chars and writes the number of cards found
		// into num[0].
		ReturnRecog = api.RecognizeNV21(data, width, height, rect, carNum, 30, num, bankCardIndex, bankName, type);
		int numcard = num[0];
		result[0] = String.valueOf(ReturnRecog);
		result[4] = String.valueOf(numcard);
		// Returns null when no external-storage license exists or it cannot be read, which skips
		// the consistency check below.
		authFile = readSDCardFile();
		ModeAuthFileOperate mafo = new ModeAuthFileOperate();
		if (authFile != null&&isUpdateLSC) {
			mafr = mafo.ReadAuthFile(authFile);
			mafr1 = mafo.ReadAuthFile(readAssetFile(context.getAssets(), "bankcard/authmode.lsc"));//读取正式授权
			// When the bundled license uses project mode, any difference in the first closing
			// date, app name, company name, package name, version or in devcode deletes the
			// external-storage copy; authFile becomes null only if that file existed, and the
			// asset is then used.
			if (mafr1.isCheckPRJMode("14")) {
				if (!mafr.prjmode_closingdate[0].equals(mafr1.prjmode_closingdate[0]) 
					|| !mafr.prjmode_app_name[0].equals(mafr1.prjmode_app_name[0]) 
						|| !mafr.prjmode_company_name[0].equals(mafr1.prjmode_company_name[0])
							|| !mafr.prjmode_packagename[0].equals(mafr1.prjmode_packagename[0])
								|| !mafr.prjmode_version[0].equals(mafr1.prjmode_version[0])
									|| !mafr.devcode.equals(mafr1.devcode)) {
					File file = new File(bankCardPath + "authmode.lsc");
					if (file.exists()) {
						file.delete();
						System.out.println("删除项目授权文件");
						authFile = null;
					}
				}
			}else{
				// A bundled license without project mode always wins over the external-storage
				// copy.
				authFile = readAssetFile(context.getAssets(), "bankcard/authmode.lsc");//读取正式授权
			}
		}
			// Covers both a missing external-storage copy and a deleted one.
			if (authFile == null) {
				authFile = readAssetFile(context.getAssets(), "bankcard/authmode.lsc");
			}
			// Parsed again so mafr reflects whichever text was finally chosen, not the
			// external-storage copy parsed above.
			mafr = mafo.ReadAuthFile(authFile);
		// res_dev is 0 when no device-type check is asked for by the license or by rpm, or when
		// the check passes; any other value withholds the card data below.
		int res_dev = (mafr.isCheckDevType("14") || rpm.isCheckDevType) ? mafr.isAllowDevTypeAndDevCode("14", rpm.devcode): 0;// 设备号校验标记默认不校验
		// Project-mode path; if the license text is null or not project mode, the machine-code
		// activation path below is tried instead.
		if (authFile != null&& mafr.isCheckPRJMode("14")) {// 校验授权文件是否为空,是否需要做项目校验
			String packageName = context.getPackageName();
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			String app_name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
			// Default kept when the company_name string resource is missing.
			String company_name = "示例公司";
			try {
				// getIdentifier returns 0 for a missing resource, and getString(0) then throws
				// NotFoundException, which is caught so the default name stays.
				int company_id = context.getResources().getIdentifier("company_name","string", context.getPackageName());
				company_name = context.getResources().getString(company_id);
			} catch (android.content.res.Resources.NotFoundException e) {
				e.printStackTrace();
			}
			if (app_name != null && company_name != null) {
				// Checks the serial and this app's identity against project type "14"; the code is
				// also kept in resultMessage for the activation branch to read later.
				resultMessage.ReturnAuthority = mafr.isCheckPRJOK("14",sn, packageName, app_name, company_name);// 授权返回数据
				if (resultMessage.ReturnAuthority != 0) {
				// -10090 means the license is close to expiry: it is treated as success but flags
				// only_one so a warning can be shown; any other non-zero code is reported in
				// result[2] and the card data is withheld.
				if (resultMessage.ReturnAuthority == -10090) {  //授权即将到期提醒
					resultMessage.ReturnAuthority = 0;
					only_one = true;
				}else{
					result[2] = String.valueOf(resultMessage.ReturnAuthority);
				}
				}
				// Both the project check and the device check must give 0 for card data to be
				// copied.
				if (resultMessage.ReturnAuthority == 0 && res_dev == 0) {
					// All 30 chars are concatenated, including the NUL fill after the number; trim
					// then removes them, since it strips chars up to space at both ends, e.g.
					// "6222" plus 26 NULs becomes "6222".
					for (int i = 0; i < 30; i++) {
						if (i == 0) {
							result[1] = String.valueOf(carNum[i]);
							result[3] = String.valueOf(bankName[i]);
						} else {
							result[1] += carNum[i];
							result[3] += bankName[i];
						}
					}
					result[1] = result[1].trim();
					result[3] = result[3].trim();
					// The expiry toast needs a successful recognition (result[0] is "0"), the
					// near-expiry flag and a random value of 1.
					if (result[0].equals("0")&&only_one) {
						random = mafr.mathRandom();
						if (random == 1) {
							Toast toast = Toast.makeText(context,
									"您的授权已于" + mafr.ExpiratioTime+ "到期，请更新授权，否则识别功能将停止使用！",Toast.LENGTH_LONG);
							toast.show();
						}
					}
				}
			} else {
				// Reached when the label or company name is null; result holds only the
				// recognition fields.
				return result;
			}
		} else if (authFile != null && !authFile.equals("")) {
			// aaa records whether any activation source matched this device; it starts false and
			// any exception keeps it false.
			boolean aaa = false;
			String machineNo ="";
		   		try {
					// The machine number combines IMEI, ANDROID_ID and SIM serial; each is
					// prefixed with "" so a null turns into "null" rather than failing.
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = "" + tm.getDeviceId();
					androId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					simId = "" + tm.getSimSerialNumber();
					machineNo = new MachineCode().MachineNO("1.0",deviceId, androId, simId);
					Common common = new Common();
					// Four empty defaults keep indexes 1 to 3 readable if reading the activation
					// file fails.
					String authInformation[] = { "", "", "","" };
					DeviceFP df = new DeviceFP();
						ProcedureAuthOperate pao = new ProcedureAuthOperate(context);
						String originalAuthFilePath = pao.getOriginalAuthFilePathByProjectType("14");
						String wintoneAuthFilePath = common.getSDPath() + "/AndroidWT/bankcard.lsc";
						File originalAuthFile = new File(originalAuthFilePath);
						File wintoneAuthFile = new File(wintoneAuthFilePath);
					CDKey cdk = new CDKey();
					if (originalAuthFile.exists()|| wintoneAuthFile.exists()
							|| !wintoneAuthFile.exists()) {
						// 判断原始授权文件是否存在
						if (originalAuthFile.exists()) {
							try {
								authInformation = pao.readOriginalAuthFileContent(originalAuthFilePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// checkjhm takes the activation code at index 2, the machine number
							// and the serial at index 1.
							aaa = cdk.checkjhm(authInformation[2], machineNo,authInformation[1]);
							// When df.deviceid is null, a single space or "null", the device id
							// stored at index 3 must equal the current IMEI text, otherwise the
							// match is rejected.
							if (df.deviceid == null || df.deviceid.equals(" ")|| df.deviceid.equals("null")) {
								if (deviceId.equals(authInformation[3])) {
									df.deviceid = authInformation[3];
								} else {
									aaa = false;
								}
							}
							// A second serial and code pair is read from indexes 7 and 8, with its
							// device id at index 9.
							if (!aaa) {// 兼容解密多个S/N
								if (authInformation.length >= 8) {
									if (authInformation[8] != null
											&& authInformation[7] != null) {
										aaa = cdk.checkjhm(
												authInformation[8], machineNo,
												authInformation[7]);
									}
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										if (deviceId
												.equals(authInformation[9])) {
											df.deviceid = authInformation[9];
										} else {
											aaa = false;
										}
									}
								}
							}
						}
						// 获取old_lsc数据库中的授权文件
						else {
							// Row 1 of old_lsc holds license text kept by older installs.
							String authstr =new SqliteHelperUtils(context, "wt.db", 2).queryData(query_old_lsc, null);// 查询老版本表old_lsc中的授权内容
							if (authstr != null && !authstr.equals("")) {
								try {
							// The row is decrypted by getSrcPassword and split on commas; index 1
							// is the serial and index 2 the activation code, as in the file format
							// above.
							String dataStr = new Common().getSrcPassword(authstr,"LICENSE_PASSWORD_PLACEHOLDER");
							// 兼容之前的授权，解密原sn
							String[] OriginalAuthFile = dataStr.split(",");
							aaa = cdk.checkjhm(OriginalAuthFile[2],
									machineNo, OriginalAuthFile[1]);
							if (df.deviceid == null
									|| df.deviceid.equals(" ")
									|| df.deviceid.equals("null")) {
								if (deviceId.equals(authInformation[3])) {
									df.deviceid = authInformation[3];
								} else {
									aaa = false;
								}
							}
							if (!aaa) {// 兼容解密多个S/N
								if (authInformation.length >= 8) {
									if (authInformation[8] != null
											&& authInformation[7] != null) {
										aaa = cdk.checkjhm(
												authInformation[8], machineNo,
												authInformation[7]);
									}
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										if (deviceId.equals(authInformation[9])) {
											df.deviceid = authInformation[9];
										} else {
											aaa = false;
										}
									}
								}
							}
							// The encrypted row is written to the activation file path, so later
							// calls find the file and take the first branch instead of querying
							// the database.
							File file1 = new File(Environment
									.getExternalStorageDirectory().toString()
									+ "/wintone/");
							if (!file1.exists()) {
								file1.mkdirs();
							}
							FileOutputStream fos = new FileOutputStream(originalAuthFilePath);
							fos.write(authstr.getBytes());
							fos.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								System.out.println("读取授权文件");
								TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
								String odn1 = "";
								WintoneLSCXMLInformation wi = null;
								// The per-device record is looked up by IMEI, or by ANDROID_ID
								// when IMEI is null or empty.
								if(tm1.getDeviceId()!=null&&!tm1.getDeviceId().equals("")){
									wi = WintoneLSCOperateTools.ReadAuthFile(tm1.getDeviceId());
								}else{
									wi = WintoneLSCOperateTools.ReadAuthFile(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
								}
								if (wi != null) {
									odn1 = wi.snoString;
									// Unlike the other sources, the stored device id is adopted
									// without comparing it to the current one.
									aaa = cdk.checkjhm(wi.anoString, machineNo, odn1);
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										df.deviceid = wi.deviceIdString;
									}
								}
							}
						}
					}
					} catch (Exception e1) {
						// Any exception, such as a missing telephony permission or a short field
						// array, counts as not activated.
						aaa = false;
					}
					// On this path the 30-char buffers are returned without trim, unlike the
					// project-mode path.
					if (aaa) {// 判断给出的序列号是否有效
						for (int i = 0; i < 30; i++) {
							if (i == 0) {
								result[1] = String.valueOf(carNum[i]);
								result[3] = String.valueOf(bankName[i]);
							} else {
								result[1] += carNum[i];
								result[3] += bankName[i];
							}
						}
						return result;
					} else {
						// resultMessage keeps the code from an earlier project-mode check; when it
						// is not -10090, the shared static code goes into result[2].
						if (resultMessage.ReturnAuthority == -10090) {  //授权即将到期提醒
							random = mafr.mathRandom();
							if (random == 1) {
                                Toast toast = Toast.makeText(context,
                                        "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        } else {
                            // The static code starts at -10012 and may have been replaced by the
                            // AuthService callback.
                            result[2] = String.valueOf(ReturnAuthority);
                        }
                    }
            } else {
                // -10401 marks a license text that is null or empty.
                result[2] = String.valueOf(-10401);
            }
            return result;
        }

    /**
     * @param data  要识别图像数据
     * @param width 图像的宽
     * @param height 图像的高
     * @param type 图像类型
     * @param rect 识别区域
     * @param sn 用户的序列号
     * @return String[]  有2个数据，第1个数据是返回码，第2数是卡号信息。
     */
    public String[] getRecogResult(byte[] data, int width, int height, int type, int[] rect, String sn) {

        // Second overload: the license is checked before the engine is touched, then load,
        // recognize and read run in order, and the first non-zero code is returned in result[0]
        // with result[1] left null.
        int ReturnRecog = -1;// 银行卡识别返回值

        String[] result = new String[2];// 返回数据

        // authChecking gives 0 only when project mode passes together with the device check, or
        // when a machine-code activation matches.
        int ReturnAuthority = authChecking(sn);
        if (ReturnAuthority != 0) {
            result[0] = String.valueOf(ReturnAuthority);
            return result;
        }
        // Loads the image into the engine; RecognizeBankCard works on this loaded image, so the
        // order cannot change.
        ReturnRecog = api.LoadImageFromBuff(data, width, height, type);
        if (ReturnRecog != 0) {
            result[0] = String.valueOf(ReturnRecog);
            return result;
        }
        // Recognition is limited to rect.
        ReturnRecog = api.RecognizeBankCard(rect);
        if (ReturnRecog != 0) {
            result[0] = String.valueOf(ReturnRecog);
            return result;
        }

        char[] carNum = new char[30];// 卡号

        // Copies at most 30 chars of the card number.
        ReturnRecog = api.GetBankCardNum(carNum, 30);

        if (ReturnRecog != 0) {
            result[0] = String.valueOf(ReturnRecog);
            return result;
        }

        // Same NUL-padded concatenation as the first overload; trim below strips the fill.
        for (int i = 0; i < 30; i++) {
            if (i == 0) {
                result[1] = String.valueOf(carNum[i]);
            } else {
                result[1] += carNum[i];
            }
        }
        result[1] = result[1].trim();
        // "0" is set only after every step succeeded.
        result[0] = String.valueOf(0);
        return result;
    }

    /**
     * 授权测试.
     *
     * @param sn
     * @return
     */
    private int authChecking(String sn) {
        // Repeats the license selection and checks of the first overload, but returns a single
        // code instead of filling an array.
        String authFile = null;// 存放授权文件内容
        // Stays -1 when the label or company name is null, or when the project check passes but
        // res_dev is non-zero; e.g. isCheckPRJOK gives 0 and res_dev gives 1, so neither
        // assignment runs and -1 is returned.
        int ReturnAuthority = -1;// 返回值
        authFile = readSDCardFile();
        ModeAuthFileOperate mafo = new ModeAuthFileOperate();
        // Same consistency check as in getRecogResult: an external-storage copy that differs from
        // a project-mode asset is deleted.
        if (authFile != null && isUpdateLSC) {
            mafr = mafo.ReadAuthFile(authFile);
            mafr1 = mafo.ReadAuthFile(readAssetFile(context.getAssets(), "bankcard/authmode.lsc"));
            if (mafr1.isCheckPRJMode("14")) {
                if (!mafr.prjmode_closingdate[0]
                        .equals(mafr1.prjmode_closingdate[0])
                        || !mafr.prjmode_app_name[0]
                        .equals(mafr1.prjmode_app_name[0])
                        || !mafr.prjmode_company_name[0]
                        .equals(mafr1.prjmode_company_name[0])
                        || !mafr.prjmode_packagename[0]
                        .equals(mafr1.prjmode_packagename[0])
                        || !mafr.prjmode_version[0]
                        .equals(mafr1.prjmode_version[0])
                        || !mafr.devcode.equals(mafr1.devcode)) {
                    File file = new File(bankCardPath
                            + "authmode.lsc");
                    if (file.exists()) {
                        file.delete();
                        System.out.println("删除项目授权文件");
                        authFile = null;
                    }
                }
            } else {
                authFile = readAssetFile(context.getAssets(), "bankcard/authmode.lsc");
            }
        }
        if (authFile == null) {
            authFile = readAssetFile(context.getAssets(), "bankcard/authmode.lsc");

        }
        // Parsed again so the checks below use the chosen text.
        mafr = mafo.ReadAuthFile(authFile);
        int res_dev = (mafr.isCheckDevType("14") || rpm.isCheckDevType) ? mafr
                .isAllowDevTypeAndDevCode("14", rpm.devcode) : 0;// 设备号校验标记默认不校验
        if (authFile != null
                && mafr.isCheckPRJMode("14")) {// 校验授权文件是否为空,是否需要做项目校验
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            String app_name = packageInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            // Default kept when the company_name string resource is missing.
            String company_name = "示例公司";
            try {
                int company_id = context.getResources().getIdentifier(
                        "company_name", "string", context.getPackageName());
                company_name = context.getResources().getString(company_id);
            } catch (android.content.res.Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (app_name != null && company_name != null) {
                resultMessage.ReturnAuthority = mafr.isCheckPRJOK("14", sn,
                        packageName, app_name, company_name);// 授权返回数据
                if (resultMessage.ReturnAuthority != 0) {
                    // Near expiry counts as success here too; other non-zero codes are returned as
                    // is.
                    if (resultMessage.ReturnAuthority == -10090) {  //授权即将到期提醒
                        resultMessage.ReturnAuthority = 0;
                        only_one = true;
                    }else{
                        ReturnAuthority = resultMessage.ReturnAuthority;
                    }
                }
                // Both the project and device checks must give 0 before 0 is returned.
                if (resultMessage.ReturnAuthority == 0 && res_dev == 0) {
                    if(only_one){
                        random = mafr.mathRandom();
                        if (random == 1) {
                            Toast toast = Toast.makeText(context,
                                    "您的授权已于" + mafr.ExpiratioTime+ "到期，请更新授权，否则识别功能将停止使用！",Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                    ReturnAuthority = 0;
                }
            }
        } else if (authFile != null && !authFile.equals("")) {
            // Machine-code activation path, the same source order as in getRecogResult.
            boolean aaa = false;
            String machineNo = "";

    		try {
    			// 获取手机信息，并组合转码
    			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    			// Stores the device values in fields, which getBankInfo later reuses.
    			deviceId = "" + tm.getDeviceId();
    			androId = "" + Settings.Secure.getString(context.getContentResolver(),
    					Settings.Secure.ANDROID_ID);
    			simId = "" + tm.getSimSerialNumber();
    			machineNo = new MachineCode().MachineNO("1.0", deviceId, androId,
    					simId);
    			Common common = new Common();
    			String authInformation[] = { "", "", "" ,""};
    			DeviceFP df = new DeviceFP();
			
     				ProcedureAuthOperate pao = new ProcedureAuthOperate(context);
     				String originalAuthFilePath = pao.getOriginalAuthFilePathByProjectType("14");
     				String wintoneAuthFilePath = common.getSDPath()+ "/AndroidWT/bankcard.lsc";
     				File originalAuthFile = new File(originalAuthFilePath);
     				File wintoneAuthFile = new File(wintoneAuthFilePath);
     				CDKey cdk = new CDKey();
     				if (originalAuthFile.exists()|| wintoneAuthFile.exists()|| !wintoneAuthFile.exists()) {
						// 判断原始授权文件是否存在
						if (originalAuthFile.exists()) {
							try {
								authInformation = pao.readOriginalAuthFileContent(originalAuthFilePath);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Serial at index 1 and activation code at index 2 of the activation
							// file.
							aaa = cdk.checkjhm(authInformation[2], machineNo,authInformation[1]);
							if (df.deviceid == null
									|| df.deviceid.equals(" ")
									|| df.deviceid.equals("null")) {
								if (deviceId.equals(authInformation[3])) {
									df.deviceid = authInformation[3];
								} else {
									aaa = false;
								}
							}
							// Second serial and code pair at indexes 7 and 8, device id at 9.
							if (!aaa) {// 兼容解密多个S/N
								if (authInformation.length >= 8) {
									if (authInformation[8] != null
											&& authInformation[7] != null) {
										aaa = cdk.checkjhm(
												authInformation[8], machineNo,
												authInformation[7]);
									}
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										if (deviceId
												.equals(authInformation[9])) {
											df.deviceid = authInformation[9];
										} else {
											aaa = false;
										}
									}
								}
							}
						}
						// old_lsc数据库中读取文件
						else {
							// Row 1 of old_lsc in wt.db, used when no activation file exists.
							String authstr =new SqliteHelperUtils(context, "wt.db", 2).queryData(query_old_lsc, null);
							if (authstr != null && !authstr.equals("")) {
								String dataStr;
								try {
									dataStr = new Common().getSrcPassword(authstr,"LICENSE_PASSWORD_PLACEHOLDER");
									// 兼容之前的授权，解密原sn
									String[] OriginalAuthFile = dataStr.split(",");
									aaa = cdk.checkjhm(OriginalAuthFile[2],
											machineNo, OriginalAuthFile[1]);
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										if (deviceId.equals(authInformation[3])) {
											df.deviceid = authInformation[3];
										} else {
											aaa = false;
										}
									}
									if (!aaa) {// 兼容解密多个S/N
										if (authInformation.length >= 8) {
											if (authInformation[8] != null
													&& authInformation[7] != null) {
												aaa = cdk.checkjhm(
														authInformation[8],
														machineNo,
														authInformation[7]);
											}
											if (df.deviceid == null
													|| df.deviceid.equals(" ")
													|| df.deviceid
													.equals("null")) {
												if (deviceId
														.equals(authInformation[9])) {
													df.deviceid = authInformation[9];
												} else {
													aaa = false;
												}
											}
										}
									}
									File file1 = new File(Environment
											.getExternalStorageDirectory().toString()
											+ "/wintone/");
									if (!file1.exists()) {
										file1.mkdirs();
									}
									// Keeps the encrypted row as the activation file so later
									// calls read the file instead.
									FileOutputStream fos = new FileOutputStream(originalAuthFilePath);
									fos.write(authstr.getBytes());
									fos.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								System.out.println("读取授权文件");
								TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
								String odn1 = "";
								WintoneLSCXMLInformation wi = null;
								// The per-device record is looked up by IMEI, or by ANDROID_ID
								// when IMEI is empty.
								if(tm1.getDeviceId()!=null&&!tm1.getDeviceId().equals("")){
									wi = WintoneLSCOperateTools.ReadAuthFile(tm1.getDeviceId());
								}else{
									wi = WintoneLSCOperateTools.ReadAuthFile(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
								}
								if (wi != null) {
									odn1 = wi.snoString;
									aaa = cdk.checkjhm(wi.anoString, machineNo, odn1);
									if (df.deviceid == null
											|| df.deviceid.equals(" ")
											|| df.deviceid.equals("null")) {
										df.deviceid = wi.deviceIdString;
									}
								}
							}
						}
					}
 			} catch (Exception e1) {
				// Any exception counts as not activated.
				aaa = false;
			}
            if (aaa) {// 判断给出的序列号是否有效
                return 0;
            } else {
                // resultMessage holds the code from an earlier project-mode check; otherwise the
                // shared static code is returned.
                if (resultMessage.ReturnAuthority == -10090) {  //授权即将到期提醒
                    random = mafr.mathRandom();
                    if (random == 1) {
                        Toast toast = Toast.makeText(context,
                                "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    ReturnAuthority = BankCardRecogUtils.ReturnAuthority;
                }
            }
        } else {
            // -10401 marks a license text that is null or empty.
            ReturnAuthority = -10401;
        }
        return ReturnAuthority;
    }



	// 读取Assets下的文件
	public String readAssetFile(AssetManager am, String fileName) {
		// Returns null on any failure, e.g. a missing asset, and callers treat null as no license
		// text.
		String res = null;
		try {
			InputStream is = am.open(fileName);
			// The buffer is sized from available() and filled with a single read.
			byte[] buf = new byte[is.available()];
			is.read(buf);
			is.close();
			// Decoded with the platform default charset.
			res = new String(buf);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * On connect, sends the serial from sn1 to the service, stores the code in the static
	 * ReturnAuthority shared by all instances, shows it as a toast and unbinds.
	 */
	public ServiceConnection authConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Drops the binder so nothing uses a dead connection.
			authBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			authBinder = (AuthService.authBinder) service;

			try {

				AuthParameterMessage apm = new AuthParameterMessage();
				apm.sn = sn1; // 序列号
				// This static code is what the activation branches report when no activation
				// matches.
				ReturnAuthority = authBinder.getIDCardAuth(apm);

				if (ReturnAuthority != 0) {

					Toast.makeText(context, "ReturnAuthority:" + ReturnAuthority,
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, "success", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Unbinds in finally, so the binding ends whether the call succeeded or threw, as
				// long as a binder was received.
				if (authBinder != null) {
					context.unbindService(authConn);
				}
			}
		}
	};


	/**
	 * sn1 must be set before binding because the callback reads it; the result arrives later
	 * through authConn, not through this method.
	 */
	public void startAuthService(String sn) {
		this.sn1 = sn;
		Intent serviceIntent = new Intent(context,AuthService.class);
		context.bindService(serviceIntent, authConn, Context.BIND_AUTO_CREATE);

	}


	private AuthService.authBinder authBinder;
	private static Intent service;

	public ImageView intiCopyrightLogo(String sn,String text_top) {
		ImageView copyRightLogo = new ImageView(context);
		// size is the text baseline y: 51 by default, 43 for English.
		int size = 51;
		// A caller's text_top is replaced by a locale default unless it is exactly empty; an empty
		// string is drawn as given.
		if (text_top == null||!text_top.equals("")) {
			String language = context.getResources().getConfiguration().locale.getLanguage();
			 Log.i("TAG", language);
			if(language.equals("zh")){
				text_top="银行卡识别技术由 示例公司 提供";
			}else{
				if(language.equals("en")){
					size = 43;
				}
				text_top="Copyright © 2015 by Example Co.";
			}
		}
		// Transparent 846x57 ARGB_8888 bitmap with white anti-aliased text at size 57.
		Bitmap copyRightText = Bitmap.createBitmap(846, 57,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(copyRightText);
		Paint vPaint = new Paint();
		canvas.drawColor(Color.TRANSPARENT);
		vPaint.setColor(Color.WHITE);
		vPaint.setTextSize(57);
		vPaint.setAntiAlias(true);
		canvas.drawText(text_top, 0, size, vPaint);
		copyRightLogo.setImageBitmap(copyRightText);
		// Only the asset license is read here; the external-storage copy is not consulted.
		ModeAuthFileResult mafr = new ModeAuthFileResult();
		String authFile = null;// 存放授权文件内容
		authFile = readAssetFile(context.getAssets(),
				"bankcard/authmode.lsc");// 正式授权
		ModeAuthFileOperate mafo = new ModeAuthFileOperate();
		mafr = mafo.ReadAuthFile(authFile);
		if (authFile != null && mafr.isCheckPRJMode("14")) {// 校验授权文件是否为空,是否需要做项目校验
			String packageName = context.getPackageName();
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			String app_name = packageInfo.applicationInfo.loadLabel(
					context.getPackageManager()).toString();
			app_name = (app_name == null) ? "" : app_name;
			String company_name = null;
			try {
				int company_id = context.getResources().getIdentifier(
						"company_name", "string", context.getPackageName());
				company_name = context.getResources().getString(company_id);
				company_name = (company_name == null) ? "" : company_name;
			} catch (android.content.res.Resources.NotFoundException e) {
				e.printStackTrace();
			} finally {
				company_name = (company_name == null) ? "" : company_name;
			}
			// With a null sn the view keeps its default visibility.
			if (sn != null) {
				// A passing check sets the logo visible.
				if (mafr.isCheckPRJOK("14", sn, packageName,
						app_name, company_name) == 0) {
					copyRightLogo.setVisibility(View.VISIBLE);
				} else if (mafr.isCheckPRJOK("14", sn, packageName,app_name, company_name) == -10601) {
					try {
						Base64 base64 = new Base64();
						decode_devCode = base64.decodeStrFromStr(sn);
						int a = mafr.isCheckPRJOK("14", decode_devCode, packageName,app_name, company_name);
						if (a == 0) {
							copyRightLogo.setVisibility(View.INVISIBLE);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return copyRightLogo;
	}


	/**
	 * Set by intiCopyrightLogo when a Base64-decoded serial passes; read by intiDevCode.
	 */
	private String decode_devCode = null;

	/**
	 * Returns the decoded serial only after intiCopyrightLogo has stored one, otherwise sn as
	 * given.
	 */
	public String intiDevCode(String sn) {
		if (decode_devCode != null) {
			return decode_devCode;
		}
		return sn;
	}


	/**
	 * 分割出String字符串中的数据
	 * @param str 待分割字符串
	 * @return
	 */
	private String[] getString(String str){
		// Splits GetBankInfo output on '$', taking the text before the 2nd to 5th '$'; e.g.
		// "$A$B$C$D$" gives A, B, C, D, and fields without a matching '$' stay null.
		int flog=0;
		int start=0;
		String[] stringInfo=new String[4];
		// Calls GetBankInfo on a new engine object, not on the instance created in the
		// constructor.
		StringBuffer buffer=new StringBuffer(new BankCardAPI().GetBankInfo(str));
		for(int i=0;i<buffer.length();i++){
			if(buffer.charAt(i)=='$'){
				flog++;
				if(flog==2){
					// Starts at index 1, so the text is expected to begin with '$'.
					stringInfo[0]=buffer.substring(1, i);
					start=i+1;
				}
				else if(flog==3){
					stringInfo[1]=buffer.substring(start, i);
					start=i+1;
				}
				else if(flog==4){
					stringInfo[2]=buffer.substring(start, i);
					start=i+1;
				}
				else if(flog==5){
					stringInfo[3]=buffer.substring(start, i);
				}
			}

		}
		return stringInfo;
	}
	/**
	 * Picks the license as the recognition methods do; on success returns the four bank-info
	 * fields parsed from code, on failure sets ss[0] to "-1" and ss[1] to the toast_code string
	 * followed by the error code.
	 */
	public String[] getBankInfo(String sn,String code){


		ModeAuthFileResult mafr = new ModeAuthFileResult();
		String authFile = null;// 存放授权文件内容
		authFile = readSDCardFile();//正式授权
		ModeAuthFileOperate mafo = new ModeAuthFileOperate();
		if (authFile != null&& isUpdateLSC) {
			mafr = mafo.ReadAuthFile(authFile);
			mafr1 =  mafo.ReadAuthFile(readAssetFile(
					context.getAssets(), "bankcard/authmode.lsc"));//读取正式授权
			if (mafr1.isCheckPRJMode("14")) {
				if (!mafr.prjmode_closingdate[0]
						.equals(mafr1.prjmode_closingdate[0])
						|| !mafr.prjmode_app_name[0]
								.equals(mafr1.prjmode_app_name[0])
						|| !mafr.prjmode_company_name[0]
								.equals(mafr1.prjmode_company_name[0])
						|| !mafr.prjmode_packagename[0]
								.equals(mafr1.prjmode_packagename[0])
						|| !mafr.prjmode_version[0]
								.equals(mafr1.prjmode_version[0])
						||!mafr.devcode.equals(mafr1.devcode)) {
					File file = new File(bankCardPath + "authmode.lsc");
					if (file.exists()) {
						file.delete();
						System.out.println("删除项目授权文件");
						authFile = null;
					}
				}
			}else{
				authFile = readAssetFile(context.getAssets(), "bankcard/authmode.lsc");//读取正式授权
			}
		}
		if(authFile==null){
		authFile = readAssetFile(context.getAssets(),"bankcard/authmode.lsc");//正式授权
		}
		mafr = mafo.ReadAuthFile(authFile);
		// Starts as four nulls, which is what is returned when project mode does not apply.
		String [] ss=new String[4];
		if (authFile != null&& mafr.isCheckPRJMode("14")) {// 校验授权文件是否为空,是否需要做项目校验
			String packageName = context.getPackageName();
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
			String app_name = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
			app_name = (app_name == null) ? "" : app_name;
			String company_name;
			try {
				int company_id = context.getResources().getIdentifier("company_name", "string", context.getPackageName());
				company_name = context.getResources().getString(company_id);
			} catch (android.content.res.Resources.NotFoundException e) {
				e.printStackTrace();
				company_name = "";
			}
			// This if/else-if chain sits inside the project-mode block, so the machine-code branch
			// below runs only when project mode applies but sn is null or code is null or empty.
			if ( sn!= null&&code!=null&&!code.equals("")) {
				int a =mafr.isCheckPRJOK("14", sn, packageName, app_name, company_name);
				if (a== 0) {
					ss = getString(code);
				}else if (a == -10601) {
					try {
						Base64 base64 = new Base64();
						// -10601 triggers a retry with the Base64-decoded serial.
						int decodedResult = mafr.isCheckPRJOK("14", base64.decodeStrFromStr(sn), packageName, app_name, company_name);
						if (decodedResult == 0) {
							ss = getString(code);
                        } else {
                            // On failure the original code a is reported, not the retry result.
                            ss[0] = "-1";
                            ss[1] = context.getResources()
                                    .getString(context.getResources().getIdentifier("toast_code", "string", context.getPackageName()))
                                    + a;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (a == -10090) {
                    ss = getString(code);
                    random = mafr.mathRandom();
                    if (random == 1) {
                        Toast toast = Toast.makeText(context,
                                "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    ss[0] = "-1";
                    ss[1] = context.getResources()
                            .getString(context.getResources().getIdentifier("toast_code", "string", context.getPackageName()))
                            + a;
                }
			}else if(authFile != null && !authFile.equals("")) {
                // aaa records whether any activation source matched.
                boolean aaa = false;
    			// 使用当前保存的设备信息组合转码
    			String machineNo = new MachineCode().MachineNO("1.0", deviceId, androId, simId);
    			Common common = new Common();
    			String	authstr = null;
    			String authInformation[] = { "", "", "",""};
    			DeviceFP df = new DeviceFP();
    			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

     			ProcedureAuthOperate pao = new ProcedureAuthOperate(
     					context);
     			String originalAuthFilePath = pao
     					.getOriginalAuthFilePathByProjectType("14");
     			String wintoneAuthFilePath = common.getSDPath()
     					+ "/AndroidWT/bankcard.lsc";
     			File originalAuthFile = new File(originalAuthFilePath);
     			File wintoneAuthFile = new File(wintoneAuthFilePath);
     			CDKey cdk = new CDKey();
     			if (originalAuthFile.exists()
     					|| wintoneAuthFile.exists()
     					|| !wintoneAuthFile.exists()) {
					// 判断原始授权文件是否存在
					if (originalAuthFile.exists()) {
						try {
							authInformation = pao
									.readOriginalAuthFileContent(originalAuthFilePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Serial at index 1 and activation code at index 2.
						aaa = cdk.checkjhm(authInformation[2],
								machineNo, authInformation[1]);
						if (df.deviceid == null
								|| df.deviceid.equals(" ")
								|| df.deviceid.equals("null")) {
							if (deviceId.equals(authInformation[3])) {
								df.deviceid = authInformation[3];
							} else {
								aaa = false;
							}
						}
						// Second serial and code pair at indexes 7 and 8, device id at 9.
						if (!aaa) {// 兼容解密多个S/N
							if (authInformation.length >= 8) {
								if (authInformation[8] != null
										&& authInformation[7] != null) {
									aaa = cdk.checkjhm(
											authInformation[8],
											machineNo,
											authInformation[7]);
								}
								if (df.deviceid == null
										|| df.deviceid.equals(" ")
										|| df.deviceid.equals("null")) {
									if (deviceId
											.equals(authInformation[9])) {
										df.deviceid = authInformation[9];
									} else {
										aaa = false;
									}
								}
							}
						}
					}
					// old_lsc数据库中读取文件
					else {
						// Row 1 of old_lsc in wt.db.
						authstr =new SqliteHelperUtils(context, "wt.db", 2).queryData(query_old_lsc, null);
						if (authstr != null && !authstr.equals("")) {
							String dataStr;
							try {
								dataStr = new Common().getSrcPassword(authstr,"LICENSE_PASSWORD_PLACEHOLDER");
								// 兼容之前的授权，解密原sn
								String[] OriginalAuthFile = dataStr.split(",");
								aaa = cdk.checkjhm(OriginalAuthFile[2],
										machineNo, OriginalAuthFile[1]);
								if (df.deviceid == null
										|| df.deviceid.equals(" ")
										|| df.deviceid.equals("null")) {
									if (deviceId.equals(authInformation[3])) {
										df.deviceid = authInformation[3];
									} else {
										aaa = false;
									}
								}
								if (!aaa) {// 兼容解密多个S/N
									if (authInformation.length >= 8) {
										if (authInformation[8] != null
												&& authInformation[7] != null) {
											aaa = cdk.checkjhm(
													authInformation[8],
													machineNo,
													authInformation[7]);
										}
										if (df.deviceid == null
												|| df.deviceid.equals(" ")
												|| df.deviceid
												.equals("null")) {
											if (deviceId
													.equals(authInformation[9])) {
												df.deviceid = authInformation[9];
											} else {
												aaa = false;
											}
										}
									}
								}
								File file1 = new File(Environment
										.getExternalStorageDirectory().toString()
										+ "/wintone/");
								if (!file1.exists()) {
									file1.mkdirs();
								}
								// Keeps the encrypted row as the activation file for later calls.
								FileOutputStream fos = new FileOutputStream(originalAuthFilePath);
								fos.write(authstr.getBytes());
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("读取授权文件");
							TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
							String odn1 = "";
							WintoneLSCXMLInformation wi = null;
							// The per-device record is looked up by IMEI, or by ANDROID_ID when
							// IMEI is empty.
							if(tm1.getDeviceId()!=null&&!tm1.getDeviceId().equals("")){
								wi = WintoneLSCOperateTools.ReadAuthFile(tm1.getDeviceId());
							}else{
								wi = WintoneLSCOperateTools.ReadAuthFile(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
							}
							if (wi != null) {
								odn1 = wi.snoString;
							    aaa = cdk.checkjhm(wi.anoString, machineNo, odn1);
								if (df.deviceid == null
										|| df.deviceid.equals(" ")
										|| df.deviceid.equals("null")) {
									df.deviceid = wi.deviceIdString;
								}
							}
						}
					}
				}
					// A matched activation returns the parsed fields for code.
					if (aaa) {// 判断给出的序列号是否有效
					ss = getString(code);
				} else {
					ss[0] = "-1";
					ss[1] = context.getResources()
							.getString(context.getResources().getIdentifier("toast_code", "string", context.getPackageName()))
							+ ReturnAuthority;
				}
			}else{
				ss[0] = "-1";
				ss[1] = context.getResources()
						.getString(context.getResources().getIdentifier("toast_code", "string", context.getPackageName()))
						+ -10401;
			}
		}
	return ss;
	}


	/**
	 * 读取SD卡中项目授权文件内容
	 */
	private String readSDCardFile() {
		// Creates the root and license folders on external storage as a side effect, then returns
		// the license text or null when the file is missing or cannot be read.
		String authFile = null;
		try {
			File file0 = new File(rootPath);
			if (!file0.exists()) {
				file0.mkdirs();
			}
			File file = new File(bankCardPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File file1 = new File(bankCardPath
					+ "authmode.lsc");
			if (file1.exists()) {
				FileInputStream fis = new FileInputStream(bankCardPath
						+ "authmode.lsc");
				// The buffer is sized from available() and filled by one read, decoded with the
				// default charset.
				byte[] buf = new byte[fis.available()];
				fis.read(buf);
				fis.close();
				authFile = new String(buf);
			}
		} catch (Exception e) {
		}
		return authFile;
	}

	/**释放有关的资源.*/
	public void unInitCardKernal() {
		// After this call the engine is released, so recognition calls should not follow.
		if (api != null) {
			api.WTUnInitCardKernal();
		}
	}

	/** 设置识别区域
	 * @param roi  ROI区域
	 * @param width  图像宽
	 * @param height 图像高
	 */
	public void setROI(int[] roi, int width, int height) {
		// Passes the region of interest and image size to the engine.
		if (api != null) {
			api.WTSetROI(roi, width, height);
		}
	}
	/**
	 * 设置是否过滤无效卡号
	 **/
	public void SetFilterInvalidCard(int num){
		// Forwards the filter setting to the engine.
		if (api != null) {
			api.SetFilterInvalidCard(num);
		}
	}
	/**
	 * 设置是否去除无效期
	 * @param flag 去除无效期标记
	 */
	public void SetExpiryDateFlag(int flag){
		// Forwards the expiry-date flag to the engine.
		if (api != null) {
			api.SetExpiryDateFlag(flag);
		}
	}

}
