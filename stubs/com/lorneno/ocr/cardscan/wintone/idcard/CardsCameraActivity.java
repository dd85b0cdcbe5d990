/* Stand-in for the ID-card SDK's camera screen: the ID-card engine is native and not here, so it returns at once with an error. */
package com.lorneno.ocr.cardscan.wintone.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CardsCameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("error", "身份证识别不可用");
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
