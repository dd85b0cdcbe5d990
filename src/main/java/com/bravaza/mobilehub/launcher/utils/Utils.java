/*
 * Static helpers for an Android app that share no state: they size a GridView to fit its rows,
 * convert bitmaps, files and streams to and from Base64 text, flatten a JSON object into key=value
 * pairs, check strings against fixed patterns, mask phone, account and ID numbers for display, add
 * thousands separators to amounts, copy text to the clipboard, and load or save images. Each
 * method stands alone and returns its result directly. Most failures are caught, printed and
 * turned into null, an empty string or "0.00".
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    //其中maxNumGridView为每行显示的个数
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        //获取listview的adapter
        int maxNumGridView = gridView.getNumColumns();
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, so the current height is kept.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Counts rows by ceiling division: 7 items in 3 columns gives (7 + 3 - 1) / 3 = 3 rows.
        // Items 0, 1 and 2 are then measured, one per row.
        for (int i = 0, len = (listAdapter.getCount() + maxNumGridView - 1)/maxNumGridView; i < len; i++) {
            //计算子项view 的宽高
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            //计算所有子项view的宽高
            totalHeight += listItem.getMeasuredHeight();
        }
        //listView的总高度=所有child的总高度 + 分隔符的总高度
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (gridView.getVerticalSpacing() * (int)Math.ceil(listAdapter.getCount()-1)/maxNumGridView);
        gridView.setLayoutParams(params);
    }


    /**
     * 将BitMap对象转为64位String
     * @param bitmap
     * @return
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 根据路径将BitMap对象转为64位String
     * @param filePath
     * @return
     */
    public static String Bitmap2StrByBase64ForPath(String filePath) {
        // Re-encodes the decoded file as PNG, so the text is lossless whatever the source format.
        // PNG ignores the quality value of 100.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
        return new String(bytes);
    }


    //base64字符串转换成图片
    public static Bitmap base64ToBitmap(String pic_base64) {

        byte[] bitmapArray;
        // Base64.decode throws IllegalArgumentException on malformed text. BitmapFactory returns
        // null when the bytes are not a decodable image.
        bitmapArray = Base64.decode(pic_base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }


    /**
     * InputStream To String
     * @param is
     * @return
     */
    public static String convertStreamToString(InputStream is) {
        // Reads with the platform default charset. Every line, including the last, gets a trailing
        // "\n", so "a\r\nb" becomes "a\nb\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here even when reading fails. Whatever was read before an
                // IOException is still returned.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Flattens the top-level members of a JSON object into form-style text, in document order:
     * {"a":1,"b":{"c":2}} gives a=1&b={"c":2}. Primitives are unquoted through getAsString, while
     * arrays and objects keep their JSON text. Null or empty input returns "".
     */
    public static String transferJsonStringToMap(String jsonData) {
        String postData = "";
        if (null != jsonData && !jsonData.equals("")) {
            Gson gson = new Gson();                                //Gson 对象
            JsonObject map = gson.fromJson(jsonData, JsonObject.class);
            Set set = map.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                JsonElement element = (JsonElement) entry.getValue();
                String value = element.isJsonPrimitive() ? element.getAsString() : element + "";
                postData += (key + "=" + value + "&");
            }
            // Drops the trailing "&". An empty object leaves postData empty, so this step is
            // skipped.
            if (postData.length() > 1) postData = postData.substring(0, postData.lastIndexOf("&"));
        }
        return postData;
    }


    // 密码复杂度
    public static boolean isUKEYPinPwd(String str) {
        // Accepts 6 to 14 ASCII letters and digits. The two lookaheads reject input made only of
        // digits or only of letters, so "abc123" passes while "123456" and "abcdef" fail.
        String check = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,14}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }


    /**
     * 判断字符串是否是数字
     */

    public static boolean isNumeric(String str) {
        // The * quantifier also matches nothing, so "" returns true. Signs and decimal points make
        // it return false.
        Pattern regex = Pattern.compile("[0-9]*");
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }



    /**
     * 判断字符串是否是字母、数字或汉字的组合的正则表达式
     */
    public static boolean isAllMixed(String str) {
        // matches() needs the whole string to fit, and the last alternative already covers the
        // others. Any non-empty mix of CJK characters in that range, ASCII letters and digits
        // passes.
        String expr = "^[\\u4e00-\\u9fa5]+$|[a-zA-Z]+$|[0-9]+$|[\\u4e00-\\u9fa5a-zA-Z0-9]+$";
        Pattern regex = Pattern.compile(expr);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }


    /***
     *  字符字母数字
     * @param str
     * @return
     */
    public static boolean isCharacterMixed(String str) {

        // Allows letters, digits and underscore, with at least one character.
        String expr = "^[0-9a-zA-Z_]{1,}$";
        Pattern regex = Pattern.compile(expr);
        Matcher matcher = regex.matcher(str);
        return matcher.matches();
    }


    /**判断电话号码*/
    public static boolean isMobileNO(String mobiles) {
        if(TextUtils.isEmpty(mobiles)) return false;

        String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有11位。
        return mobiles.matches(telRegex);
    }


    /**判断身份证号*/
    public static boolean isIDCard(String idCard) {
        if(TextUtils.isEmpty(idCard)) return false;

        // Checks only the 18-character layout: a region code not starting with 0, a year of 18xx,
        // 19xx or 2xxx–3xxx, month 01–12, a day pattern, three digits, and a final digit or X/x.
        // No checksum is computed.
        String idCardRegex = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        return idCard.matches(idCardRegex);
    }


    /**判断银行卡*/
    public static boolean isCardNO(String cardNO) {
        if(TextUtils.isEmpty(cardNO)) return false;

        // Requires 9 to 20 digits, with no spaces or separators.
        String cardNORegex = "^[0-9]{9,20}$";
        return cardNO.matches(cardNORegex);
    }


    //将dip或dp值转换为px值，保证尺寸大小不变
    public static float dip2px(float dpValue) {
        // Uses the system display density, so 16dp at density 2.0 gives 32px. The result is not
        // rounded.
        return dpValue * Resources.getSystem().getDisplayMetrics().density;
    }


    public static void clipboard(Context context, String value) {
        // Only null is refused, with a toast. An empty string is still copied.
        if(null == value) {
            Toast.makeText(context, "复制内容为空", Toast.LENGTH_SHORT).show();
            return;
        }

        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", value);
        cmb.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * 添加千分为
     */
    public static String addComma(String str) {
        // The pattern has no fraction digits, so the value is rounded with DecimalFormat's default
        // half-even mode: "1234567.89" gives "1,234,568". Non-numeric input throws
        // NumberFormatException.
        DecimalFormat decimalFormat = new DecimalFormat(",###");//使用DecimalFormat 格式化
        double parseDouble = Double.parseDouble(str);
        return decimalFormat.format(parseDouble);
    }


    /** MD5摘要，返回小写十六进制字符串*/
    public static String getMD5(String str) {
        try {
            // Digests the UTF-8 bytes of the input. Either checked exception yields "".
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff maps each byte to 0–255, and single-digit results get a
                // leading zero. So 0x0a becomes "0a", and every digest is 32 hex characters.
                if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                    hex.append("0");
                    hex.append(Integer.toHexString(digest[i] & 0xff));
                } else {
                    hex.append(Integer.toHexString(digest[i] & 0xff));
                }
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }


    /** 显示加密手机号码*/
    public static String getMobileEncrypt(String mobile) {
        // Keeps the first 3 and last 4 characters, with one star for each character between:
        // "13812345678" gives "138****5678". Input needs at least 4 characters; with 7 or fewer,
        // no stars are added.
        if(null == mobile || mobile.equals("")) return "";

        StringBuilder phone = new StringBuilder().append(mobile.substring(0, 3));
        int len = mobile.length();
        for(int i=0; i<len-7; i++) {
            phone.append("*");
        }

        return phone.append(mobile.substring(len-4, len)).toString();
    }


    /** 显示加密账号*/
    public static String getAcctNoEncrypt(String acctNo) {
        // Shows the first and last 4 characters and stars the middle in groups of four:
        // "1234567812345678" gives "1234 **** **** 5678".
        if(null == acctNo || acctNo.isEmpty()) return "";

        StringBuilder pan = new StringBuilder();
        pan.append(acctNo.substring(0, 4));
        int len = acctNo.length();
        for(int i=0; i<len-8; i++) {
            // i % 4 is zero at i = 0, 4, 8 and so on, so a space opens each group of four stars.
            if(0 == i || 0 == i%4) pan.append(" ");
            pan.append("*");
        }

        return pan.append(" " + acctNo.substring(len-4, len)).toString();
    }

    /** 显示加密账号 - 允许带 后缀*/
    public static String getAcctNoEncryptCommon(String oAcctNo) {
        // Splits off a suffix after "-": "1234567812345678-01" gives "1234 **** **** 5678-01". The
        // middle is always 8 stars whatever the length, and only the part after the first "-" is
        // kept.
        String[] arrayOA = oAcctNo.split("-");
        String acctNo = arrayOA[0];
        // split never yields null elements, so only an empty prefix, as in "-01", returns here.
        if(null == acctNo || acctNo.isEmpty()) return "";

        int len = acctNo.length();
        StringBuilder pan = new StringBuilder();
        pan.append(acctNo.substring(0, 4));
        for(int i=0; i<8; i++) {
            if(0 == i || 0 == i%4) pan.append(" ");
            pan.append("*");
        }
        pan.append(" ");
        pan.append(acctNo.substring(len-4, len));

        if(arrayOA.length > 1) {
            pan.append("-");
            pan.append(arrayOA[1]); //账户序号
        }

        return pan.toString();
    }

    /*** 千分位显示金额**/
    public static String getBalanceComma(String bal) {
        try {
            // Null or empty input and any parse failure give "0.00". Otherwise the value gets
            // grouping and two decimals: "1234567.5" gives "1,234,567.50".
            if(bal == null || bal.isEmpty()) return "0.00";
            DecimalFormat df = new DecimalFormat("##,##0.00");
            return df.format(Double.valueOf(bal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    /**显示加密身份证*/
    public static String getGlobalIdEncrypt(String curAcctNO) {
        // Keeps the first 6 and last 4 characters with stars between, so 18 characters give 6 + 8
        // stars + 4. Input needs at least 6 characters.
        if(null == curAcctNO || "".equals(curAcctNO)) return "";

        StringBuilder acctNo = new StringBuilder();
        acctNo.append(curAcctNO.substring(0, 6));
        int len = curAcctNO.length();
        for(int i=0; i<len-10; i++) {
            acctNo.append("*");
        }
        return acctNo.append(curAcctNO.substring(len-4, len)).toString();
    }


    /**
     * 从assets目录下面拿图片
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        // Returns null when the asset cannot be opened or decoded.
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * 把图片冲洗到本地保存
     */
    public static File saveBitmapToFile(Bitmap bitmap, String file) {
        if(bitmap == null) return null;

        // Writes into a "tz" folder under the external storage root, creating it if needed. An
        // existing file with the same name is overwritten with JPEG at quality 90. The File is
        // returned even if writing failed, so its existence does not prove content.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tz");
        if(!appDir.exists()) {
            appDir.mkdirs();
        }

        File imgFile = new File(appDir, file);
        try {
            if(!imgFile.exists()) {
                imgFile.createNewFile();
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgFile;
    }
    /**
     * getFrameAtTime() with no time lets the retriever pick a representative frame. The result is
     * null when the path cannot be opened, and the retriever is released in every case.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;

        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }



    /**
     * Reads the whole file into a buffer sized by available() and encodes it. Returns null for an
     * empty path or on any exception.
     */
    public static String imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (null !=is){
                try {
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
