/* Stand-in for the iFlytek AIPSDK's ParameterHolder: the session parameters a speech object keeps. */
package com.iflytek.aipsdk.common;

import com.iflytek.aipsdk.param.HashParam;

public class ParameterHolder {

	protected HashParam mSessionParams = new HashParam();

	/** Extra parameters given as one string, passed as they are to the next session. */
	protected String newParams = "";

	public boolean setParameter(String key, String value) {
		mSessionParams.putParam(key, value);
		return true;
	}

	public String getParameter(String key) {
		return mSessionParams.getString(key);
	}

	public void setNewParams(String params) {
		newParams = params;
	}
}
