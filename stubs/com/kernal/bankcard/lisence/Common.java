/* Stand-in for the bank-card SDK's licence helpers: the storage path, and the stored-licence decryption, which is the vendor's and not available. */
package com.kernal.bankcard.lisence;

import android.os.Environment;

public class Common {

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public String getSrcPassword(String encrypted, String password) throws Exception {
		throw new Exception("stored licence can't be read");
	}
}
