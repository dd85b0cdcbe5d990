/* Stand-in for the bank-card SDK's recognition parameters: whether to check the device type, and the developer code. */
package com.kernal.bankcard;

public class RecogParameterMessage {
	public boolean isCheckDevType = false;
	public String devcode = "";
}
