/* Stand-in for the bank-card SDK's parsed project licence: it holds no licence, so every check refuses. */
package com.kernal.bankcard;

public class ModeAuthFileResult {

	/** Returned by every check: no valid licence. */
	public static final int NO_LICENCE = -10401;

	public String[] prjmode_closingdate = {""};
	public String[] prjmode_app_name = {""};
	public String[] prjmode_company_name = {""};
	public String[] prjmode_packagename = {""};
	public String[] prjmode_version = {""};
	public String devcode = "";
	public String ExpiratioTime = "";

	/** No project licence is held, so there is no project check to make. */
	public boolean isCheckPRJMode(String type) {
		return false;
	}

	public boolean isCheckDevType(String type) {
		return false;
	}

	public int isAllowDevTypeAndDevCode(String type, String devcode) {
		return NO_LICENCE;
	}

	public int isCheckPRJOK(String type, String sn, String packageName, String appName, String companyName) {
		return NO_LICENCE;
	}

	/** 1 asks the caller to show the expiry reminder; never, as nothing expires. */
	public int mathRandom() {
		return 0;
	}
}
