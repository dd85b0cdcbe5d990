/* Stand-in for the bank-card SDK's licence request: the serial number to check. */
package com.kernal.bankcard;

public class AuthParameterMessage {
	public String sn = "";
}
