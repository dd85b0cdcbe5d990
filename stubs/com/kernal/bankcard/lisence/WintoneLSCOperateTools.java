/* Stand-in for the bank-card SDK's device licence reader: the licence format is the vendor's, so no device has a licence. */
package com.kernal.bankcard.lisence;

public class WintoneLSCOperateTools {

	public static WintoneLSCXMLInformation ReadAuthFile(String deviceId) {
		return null;
	}
}
