/* Stand-in for the bank-card SDK's device licence record. */
package com.kernal.bankcard.lisence;

public class WintoneLSCXMLInformation {
	public String snoString;
	public String anoString;
	public String deviceIdString;
}
