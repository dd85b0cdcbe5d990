/* Stand-in for the iFlytek AIPSDK's SpeechModule: base of a speech engine object, holding its context and parameters. */
package com.iflytek.aipsdk.common;

import android.content.Context;

public class SpeechModule extends ParameterHolder {

	protected Context mContext;

	public SpeechModule(Context context) {
		mContext = context;
	}

	public boolean destroy() {
		mSessionParams = new com.iflytek.aipsdk.param.HashParam();
		newParams = "";
		return true;
	}
}
