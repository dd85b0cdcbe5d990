/* Stand-in for the bank-card SDK's scan screen: runs the first commit's ScanCameraActivity and returns its result in the form BaseCardScanActivity reads (code, CardNum, bankInfoResults, PicNum; 10010 with a picture uri). */
package com.lorneno.ocr.cardscan.wintone.bankcard.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorneno.ocr.cardscan.wintone.bankcard.ScanCameraActivity;

import java.io.File;

public class ScanCamera extends Activity {

	private static final int REQUEST_SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, ScanCameraActivity.class), REQUEST_SCAN);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent result = new Intent();
		if (resultCode == 1 && data != null) {
			// cardResults: [0] engine code, [1] card number, [2] licence code, [3] bank name
			String[] card = data.getStringArrayExtra("cardResults");
			result.putExtra("code", 0);
			result.putExtra("CardNum", card != null && card.length > 1 ? card[1] : null);
			result.putExtra("bankInfoResults", data.getStringArrayExtra("bankResults"));
			result.putExtra("PicNum", data.getIntArrayExtra("picNumArray"));
			setResult(RESULT_OK, result);
		} else if (resultCode == 2 && data != null && data.getStringExtra("picturePath") != null) {
			result.putExtra("uri", Uri.fromFile(new File(data.getStringExtra("picturePath"))));
			setResult(10010, result);
		} else {
			result.putExtra("code", -1);
			result.putExtra("error", "未识别银行卡");
			setResult(RESULT_CANCELED, result);
		}
		finish();
	}
}
