/*
 * Checks whether the app holds a valid licence for a numbered module. It reads key/value pairs
 * from the asset mpaas_licence.properties and picks the module's key prefix. It then rebuilds an
 * MD5 digest from the package name, the signing-certificate fingerprint, the licence fields and
 * the caller's version. That digest is compared with the text recovered by RSA-decrypting the
 * module's Key entry with an embedded public key. Only a matching, unexpired licence yields
 * LICENSE_CHECK_VALID, and every outcome is reported as one of the integer codes below.
 */
package com.mpaas.control.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.crypto.Cipher;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-control-license")
public class LicenceUtils {
    /**
     * Result codes returned by licenceValid; only 0 means the licence passed both the digest
     * comparison and the expiry check.
     */
    public static final int LICENSE_CHECK_VALID = 0;
    public static final int LICENSE_CHECK_INVALID_FILEFORMAT = 1;
    public static final int LICENSE_CHECK_INVALID_OVERDUE = 2;
    public static final int LICENSE_CHECK_INVALID_VERSION = 3;
    public static final int LICENSE_CHECK_INVALID_EXCEPTION = 4;
    public static final int LICENSE_CHECK_INVALID = 5;
    public static final int LICENSE_MODULE_ID_INVALID = 6;

    /**
     * An empty result makes licenceValid return LICENSE_MODULE_ID_INVALID before the properties
     * asset is opened.
     */
    private static String getDefaultModelName(int model) {
        String modleName = Constant.mModuleName.get(model);
        return modleName;
    }

    /**
     * For names starting with DriverLicense or DrivingLicense, the first of the combined, Front
     * and Back ".Key" entries present in the file wins. Other names are returned unchanged. For
     * example, "DriverLicenseBack" with only DriverLicenseFront.Key in the file becomes
     * "DriverLicenseFront". The name must be non-null, which licenceValid checks first.
     */
    private static String getModuleName(int model, Properties pro) {
        String modelName = Constant.mModuleName.get(model);
        if (modelName.startsWith("DriverLicense")) {
            if (pro.containsKey("DriverLicense.Key")) {
                modelName = "DriverLicense";
            } else if (pro.containsKey("DriverLicenseFront.Key")) {
                modelName = "DriverLicenseFront";
            } else if (pro.containsKey("DriverLicenseBack.Key")) {
                modelName = "DriverLicenseBack";
            }
        } else if (modelName.startsWith("DrivingLicense")) {
            if (pro.containsKey("DrivingLicense.Key")) {
                modelName = "DrivingLicense";
            } else if (pro.containsKey("DrivingLicenseFront.Key")) {
                modelName = "DrivingLicenseFront";
            } else if (pro.containsKey("DrivingLicenseBack.Key")) {
                modelName = "DrivingLicenseBack";
            }
        }

        return modelName;
    }

    /**
     * Synchronized, so concurrent checks run one at a time. Checks run in a fixed order: module
     * id, file contents, key presence, digest match, expiry, trial flag. The first failing check
     * decides the returned code.
     */
    public static synchronized int licenceValid(Context context, int model, String versionName) {
        String modelName = null;
        InputStream inS = null;
        String defaultModelName = getDefaultModelName(model);
        if (TextUtils.isEmpty(defaultModelName)) {
            return LICENSE_MODULE_ID_INVALID;
        }
        try {
            if (context == null) {
                LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : " +
                        "context null");
                return LICENSE_CHECK_INVALID_EXCEPTION;
            }
            AssetManager assetManager = context.getAssets();
            // A missing asset throws here; the Throwable catch then leads to the final
            // LICENSE_CHECK_INVALID.
            inS = assetManager.open("mpaas_licence.properties");
            /* 取得所有properties  */
            Properties pro = new Properties();
            pro.load(inS);
            // A file with no entries is reported as a format error rather than a plain invalid
            // licence.
            if (pro.size() <= 0) {
                LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : " +
                        "" + "properties null");
                return LICENSE_CHECK_INVALID_FILEFORMAT;
            }

            modelName = getModuleName(model, pro);

            if (TextUtils.isEmpty(modelName)) {
                return LICENSE_MODULE_ID_INVALID;
            }

            // A missing key returns LICENSE_CHECK_INVALID without logging.
            if (pro.containsKey(modelName + ".Key") == false) {
                return LICENSE_CHECK_INVALID;
            }

            String shaValue;
            MessageDigest md;

            PackageInfo pckInfo = null;
            // Only the first signing certificate takes part in the digest.
            pckInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = pckInfo.signatures[0].toByteArray();

            md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            // Formats the SHA-1 as uppercase two-digit hex pairs joined by colons. For example,
            // bytes 0x0A,0xFF give "0A:FF"; the zero padding keeps 0x0A from becoming "A".
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                if (i != publicKey.length - 1)
                    hexString.append(":");
            }
            shaValue = hexString.toString();

            // Fields are joined with no separators. An absent ExpireDate or Trial property
            // contributes the text "null" through string concatenation.
            String originlicensePlain = context.getPackageName() + shaValue + modelName
                    + pro.getProperty(modelName + ".ExpireDate") + versionName
                    + pro.getProperty(modelName + ".Trial");

            md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(originlicensePlain.getBytes());
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the loop
            // pads to 32 lowercase hex characters. For example, a digest starting with 0x0F yields
            // 31 characters and gains one leading "0".
            BigInteger digestNumber = new BigInteger(1, digest);
            String licensePlain = digestNumber.toString(16);
            while (licensePlain.length() < 32)
                licensePlain = "0" + licensePlain;


            String mPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArnA4bnw4akxQfIjiY8zX\n" +
                    "5WM1hmvWJVxUWR/leglkDHV2IwSNFaUn71zpK18YSSS1b/O2XJOAEeBkjF+a1Mi9\n" +
                    "hpyx2UFPA5XJRbeyzI8xY0tSpeERj3oJCsk4qlC4I3nqJNkhO3rCla6iUcp0D9mh\n" +
                    "Lf1AEyUxhqVn0HHL8+m5EAKxS5KGL36GMqRNnF1q5DlzVHsQAColZIK5OlWatA7A\n" +
                    "gHWSVVthlA+aRvrgCRnXqlgKbqPowDpJc+DOaTcEhG6bM10Iz6KdxR8bcMqFbMWv\n" +
                    "wIhMAMhtlcp6kofnKXnayxkZm8Uk90mgXEzJOo6jGpxITvkkAt4sKOT2exd+i/nE\n" +
                    "kwIDAQAB";

            byte[] keyBytes = android.util.Base64.decode(mPublicKey, Base64.NO_WRAP);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Key publicK = keyFactory.generatePublic(x509KeySpec);


            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicK);
            // The Key entry is Base64 of data encrypted with the matching RSA private key.
            // Decrypting it with the public key recovers the expected hex digest. Malformed Base64
            // or bad padding throws and ends in LICENSE_CHECK_INVALID.
            byte[] decryptedData = cipher.doFinal(android.util.Base64.decode(pro.getProperty(modelName + ".Key"), Base64.NO_WRAP));

            String originLicensePlain1 = new String(decryptedData, "utf-8");
            // A mismatch means a field or the app signature differs from what the licence was
            // issued for. It logs a localized message naming the module.
            if (!licensePlain.equals(originLicensePlain1)) {
                String outputStr = context.getResources().getString(R.string.license_tip_illegal , modelName);
                LoggerFactory.getTraceLogger().error("mpaas_license", outputStr);
                return LICENSE_CHECK_INVALID;
            }

            // Formatting and reparsing today's date strips the time of day, so a licence whose
            // ExpireDate is today gives a difference of 0 and still passes. An unparsable
            // ExpireDate throws and is caught below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date expireDate = formatter.parse(pro.getProperty(modelName + ".ExpireDate"));
            Date curDate = new Date();
            String curDateStr = formatter.format(curDate);
            curDate = formatter.parse(curDateStr);
            if (expireDate.getTime() - curDate.getTime() < 0) {
                String outputStr = context.getResources().getString(R.string.license_tip_illegal_overdue ,modelName);
                LoggerFactory.getTraceLogger().error("mpaas_license", outputStr);
                return LICENSE_CHECK_INVALID_OVERDUE;
            }

            // A trial licence logs a notice with its expiry date but is still reported as valid.
            if ("1".equals(pro.getProperty(modelName + ".Trial"))) {

                String outputStr = context.getResources().getString(R.string.license_tip_illegal_trial , modelName) + pro.getProperty
                        (modelName + ".ExpireDate");
                LoggerFactory.getTraceLogger().error("mpaas_license", outputStr);
                return LICENSE_CHECK_VALID;
            }

            return LICENSE_CHECK_VALID;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("mpaas_license", "verify license exception : " + e
                    .toString());
        } finally {
            // Runs on every path, including the early returns, so the asset stream is always
            // closed once opened.
            if (inS != null) {
                try {
                    inS.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error("mpaas_license", "verify license io exception : " + e.toString());
                }
            }
        }

        // Reached only after an exception. modelName is still null if the failure came before
        // getModuleName ran.
        String outputStr = context.getResources().getString(
                R.string.license_tip_illegal , modelName);
        LoggerFactory.getTraceLogger().error("mpaas_license", outputStr);
        return LICENSE_CHECK_INVALID;
    }
}
