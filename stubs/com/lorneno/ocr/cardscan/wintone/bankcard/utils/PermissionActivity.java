/* Stand-in for the bank-card SDK's permission screen: asks for the permissions and returns whether all were granted. */
package com.lorneno.ocr.cardscan.wintone.bankcard.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity {

	private static final String EXTRA_PERMISSIONS = "permissions";
	private static final int REQUEST = 1;

	public static void startActivityForResult(Activity activity, int requestCode, int nMainId, String devcode,
			int flag, int type, String... permissions) {
		Intent intent = new Intent(activity, PermissionActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		intent.putExtra("nMainId", nMainId);
		intent.putExtra("devcode", devcode);
		intent.putExtra("flag", flag);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		if (permissions == null || permissions.length == 0) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		ActivityCompat.requestPermissions(this, permissions, REQUEST);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		setResult(granted ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
