/* Stand-in for the bank-card SDK's activation-code check: no code is accepted. */
package com.kernal.bankcard.lisence;

public class CDKey {

	public boolean checkjhm(String activationCode, String machineNo, String serialNo) {
		return false;
	}
}
