/* Stand-in for the bank-card SDK's machine code: a SHA-1 of the version and the device ids. */
package com.kernal.bankcard;

import java.security.MessageDigest;

public class MachineCode {

	public String MachineNO(String version, String deviceId, String androidId, String simId) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest((version + "|" + deviceId + "|" + androidId + "|" + simId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
