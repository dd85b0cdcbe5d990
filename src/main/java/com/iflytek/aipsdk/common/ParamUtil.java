/*
 * Builds request parameter strings for the SDK. digest turns a string into a lowercase hex hash,
 * and initSignature stores that hash in appHash. buildBoundParams appends an extend_params JSON
 * whose Bound_ID joins ten random alphanumerics with appHash, so initSignature should run first or
 * the ID ends in an empty hash.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数工具类
 */
public class ParamUtil {
	/**
	 * Empty until initSignature runs; read by buildBoundParams for every Bound_ID.
	 */
	public static String appHash = "";

	/**
	 * 初始化校验权限
	 * @param context 上下文
	 * @param packagename 包名
	 * @param type 类型
     */
	public static void initSignature(Context context, String packagename,String type) {
		// The hash is taken over the package name string itself, so the same name and algorithm
		// always yield the same value.
		String hash = digest(packagename,type);
		appHash = hash;
	}

	/**
	 * 摘要方法
	 * @param message 消息
	 * @param algorithm 算法
     * @return 摘要信息
     */
	public static String digest(String message, String algorithm) {
		String digestString="";
		MessageDigest digest;
		try {
			// An unknown algorithm name makes getInstance throw, and the method returns an empty
			// string instead.
			digest = MessageDigest.getInstance(algorithm);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		byte[] digestBytes;
		try {
			digestBytes = digest.digest(message.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digestBytes.length; i++) {
				int v = digestBytes[i] & 0xff;
				// Pads each byte to two hex digits, so a 20-byte SHA-1 result gives 40 characters.
				if (v < 0x10)
					sb.append("0");
				sb.append(Integer.toHexString(v));
			}
			digestString = sb.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}

		return digestString;
	}

	static String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * 获得字符方法
	 * @param length 字符串长度
     * @return 返回字符串
     */
	public static String randomAlnum(int length) {
		Random random = new Random();
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < length; i++) {
			// The bound 62 equals the alphabet length (26 lower, 26 upper, 10 digits), so every
			// index is valid.
			int index = random.nextInt(62);
			result.append(alphabet.charAt(index));
		}

		return result.toString();
	}


	/**
	 * 组合参数
	 * @param param 参数字符串
     * @return 返回字符串
     */
	public static String buildBoundParams(String param) {
		String res="";
		JSONObject json=new JSONObject();
		StringBuilder sb=new StringBuilder();
		String boundid="Bound_ID="+ ParamUtil.randomAlnum(10)+"_"+ParamUtil.appHash;
		if(param.contains("extend_params"))
		{
			String extend="";
			int left=param.indexOf("{");
			int right=param.indexOf("}");
			// Needs braces after the first character; otherwise the text is left as is and a
			// second extend_params is appended at the end.
			if(left>0&&right>0) {
				extend = param.substring(left,right+1);

				param=param.substring(0,param.indexOf("extend_params"))+param.substring(right+1,param.length());

				try {
					String p=new JSONObject(extend).optString("params","");

					// If the JSON has no "params" key, p is empty and no old pairs are kept.
					for(String v:p.split(",")){
						// Keeps only key=value pairs other than Bound_ID, so "k=v,Bound_ID=old"
						// becomes "k=v,Bound_ID=<new id>".
						if(!(v.split("=")[0].equals("Bound_ID"))&&v.split("=").length==2){
							sb.append(v.split("=")[0]+"="+v.split("=")[1]+",");
						}
					}
					boundid=sb.append(boundid).toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		try {
			json.put("params",boundid);
			res=param+",extend_params="+json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
