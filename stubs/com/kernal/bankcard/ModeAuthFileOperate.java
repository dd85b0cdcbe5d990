/* Stand-in for the bank-card SDK's licence file reader: the licence format is the vendor's, so no file yields a licence. */
package com.kernal.bankcard;

public class ModeAuthFileOperate {

	public ModeAuthFileResult ReadAuthFile(String content) {
		return new ModeAuthFileResult();
	}
}
