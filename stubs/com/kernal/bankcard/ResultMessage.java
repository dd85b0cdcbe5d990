/* Stand-in for the bank-card SDK's ResultMessage: the licence check's return code. */
package com.kernal.bankcard;

public class ResultMessage {
	public int ReturnAuthority = -100000;
}
