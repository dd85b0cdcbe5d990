/* Stand-in for the bank-card SDK's device fingerprint: the device id the licence was issued for, none known. */
package com.kernal.bankcard.lisence;

public class DeviceFP {
	public String deviceid = null;
}
