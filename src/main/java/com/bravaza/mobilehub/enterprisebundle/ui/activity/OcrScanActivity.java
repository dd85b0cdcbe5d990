/*
 * Opens a card-scanning screen from the SDK base activity and returns the recognised card to the
 * caller as a result Intent. The "requestCode" extra picks the flow: an ID card scan through
 * jumpIntelligenceScanActivity or a bank card scan through startBankCardScanActivity. The static
 * starters first run the OCR permission request and only launch inside its onNext callback. An ID
 * scan gives one comma-separated message, and each field is cut to the part after its colon by
 * getValue. Success sets the result code equal to the request code and finishes; an SDK error
 * shows a toast and finishes.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.lorneno.ocr.cardscan.sdk.BaseCardScanActivity;
import com.lorneno.ocr.cardscan.sdk.IScanCameraBankCardListener;
import com.lorneno.ocr.cardscan.sdk.IScanCameraIdCardListener;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class OcrScanActivity extends BaseCardScanActivity {

	/**
	 * Each value does two jobs: it is the "requestCode" extra that onCreate branches on, and it is
	 * the result code set on success. Callers should therefore compare the result code with 101 or
	 * 201, not RESULT_OK. 101 is also the default when the extra is missing.
	 */
	public static final int REQUEST_CODE_SCAN_ID = 101;
	public static final int REQUEST_CODE_SCAN_BANK = 201;

	/**
	 * 跳转到OCR识别页面进行识别
	 *
	 * @param requestCode 外部传入的requestCode
	 */
	public static void startActForResult(final Activity mActivity,final int requestCode){
		// The Intent is built and started only inside onNext, so nothing opens until the
		// permission callback fires.
		AppPermissionUtils.requestOrcPermission(mActivity, new AppPermissionUtils.PermissionCallback() {
			@Override
			public void onNext() {
				Intent intent = new Intent(mActivity, OcrScanActivity.class);
				// The same value is used as the extra and as the startActivityForResult request
				// code, so onCreate and the caller's onActivityResult see one number.
				intent.putExtra("requestCode",requestCode);
				mActivity.startActivityForResult(intent, requestCode);
			}
		});
	}

	public static void startScanBank(final Activity mActivity){
		AppPermissionUtils.requestOrcPermission(mActivity, new AppPermissionUtils.PermissionCallback() {
			@Override
			public void onNext() {
				// startActForResult runs its own permission request before launching, so this path
				// reaches the activity through two nested permission callbacks.
				startActForResult(mActivity,REQUEST_CODE_SCAN_BANK);
			}
		});
	}
	public static void startScanId(final Activity mActivity){
		AppPermissionUtils.requestOrcPermission(mActivity, new AppPermissionUtils.PermissionCallback() {
			@Override
			public void onNext() {
				startActForResult(mActivity,REQUEST_CODE_SCAN_ID);
			}
		});
	}

	/**
	 * 跳转到OCR识别页面进行识别
	 * @param type ocr识别的模式
     */
	public static void startScanId(final Activity mActivity, final int type){
		// This overload also passes a "type" extra, which onCreate reads with a default of 1 and
		// hands to jumpIntelligenceScanActivity. It starts the activity directly, without
		// startActForResult, and always uses the ID request code.
		AppPermissionUtils.requestOrcPermission(mActivity, new AppPermissionUtils.PermissionCallback() {
			@Override
			public void onNext() {
				Intent intent = new Intent(mActivity, OcrScanActivity.class);
				intent.putExtra("requestCode",REQUEST_CODE_SCAN_ID);
				intent.putExtra("type",type);
				mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN_ID);
			}
		});
	}


	/**
	 * 返回开发者激活码
	 */
	@Override
	protected String getDeveKey() {
		// The base scan activity asks for this key; the value comes from EntAppConstants.
		return EntAppConstants.DEV_CODE;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so the base class sees the result. A canceled sub-activity then also
		// closes this screen.
		super.onActivityResult(requestCode, resultCode, data);
		// 如果返回resultCode为0，结束本界面
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ocr_scan);
		// A code that matches neither constant starts no scan at all, and the screen then shows
		// only its layout.
		int requestCode = getIntent().getIntExtra("requestCode",REQUEST_CODE_SCAN_ID);
		int type=getIntent().getIntExtra("type",1);
		//上传地址
		String uploadUrl=getIntent().getStringExtra("uploadUrl");
		//照片大小
		String photoSize=getIntent().getStringExtra("photoSize");

		// customParam is echoed back only in the ID card result; the bank card result does not
		// carry it.
		String customParam = getIntent().getStringExtra("customParam");

		if(REQUEST_CODE_SCAN_ID == requestCode){
			// 调用智能卡片拍照接口
			jumpIntelligenceScanActivity(type,new IScanCameraIdCardListener() {

				@Override
				public void cameraScanIdCardError(String error) {
					Toast.makeText(OcrScanActivity.this,
							error, Toast.LENGTH_SHORT).show();
					finish();
				}

				/**
				 * 识别成功回调函数
				 * @param msg 识别到的身份证信息
				 * @param imgFile 截到的图片
				 */
				@Override
				public void cameraScanIdCardSucess(String msg,String[] imgFile) {
					CardScanInfo.IdCard idCard = new CardScanInfo.IdCard();
					// A message holding the name label is treated as the front side. Fields 1 to 6
					// are name, gender, folk, birthday, address and number, and field 0 is
					// skipped. imgFile[1] is the front image and imgFile[2] is the head image.
					if(msg.contains("姓名")){
						String[] array = msg.split(",");
						idCard.setName(getValue(array[1]));
						idCard.setGender(getValue(array[2]));
						idCard.setFolk(getValue(array[3]));
						idCard.setBirthday(getValue(array[4]));
						idCard.setAddress(getValue(array[5]));
						idCard.setNumber(getValue(array[6]));
						idCard.setFrontImage(imgFile[1]);
						idCard.setHeadImage(imgFile[2]);
					}else{
						// Back side: field 1 is the issuing organisation, fields 3 and 4 are the
						// start and expiry dates, and imgFile[1] is the rear image.
						String[] array = msg.split(",");
						idCard.setIssue_organization(getValue(array[1]));
						// Dashes inside each date become dots, so the dash added next is the only
						// separator between the two dates. For example, "a-b-c" and "d-e-f" give
						// the issue date "a.b.c-d.e.f".
						String start = getValue(array[3]).replaceAll("-", ".");
						String expire = getValue(array[4]).replaceAll("-", ".");
						idCard.setIssue_date(start+"-"+expire);
						idCard.setStart_date(start);
						idCard.setExpiry_date(expire);
						idCard.setRearImage(imgFile[1]);
					}

					// Upload URL and photo size are copied only when the caller supplied non-empty
					// extras; otherwise the IdCard keeps its own defaults.
					if(uploadUrl!=null&&!uploadUrl.isEmpty()){
						idCard.setUploadUrl(uploadUrl);
					}
					if(photoSize!=null&&!photoSize.isEmpty()){
						idCard.setPhotoSize(photoSize);
					}
					//包装数据
					Intent intent = new Intent();
					intent.putExtra("IdCard",idCard);
					intent.putExtra("customParam",customParam);
					setResult(REQUEST_CODE_SCAN_ID,intent);
					finish();
				}
			});

		}else if(REQUEST_CODE_SCAN_BANK == requestCode){
			// 调用银行扫描卡接口
			startBankCardScanActivity(new IScanCameraBankCardListener() {

				@Override
				public void cameraScanBankCardError(String error) {
					Toast.makeText(OcrScanActivity.this,
							error, Toast.LENGTH_SHORT).show();
					finish();
				}

				/**
				 * 当识别成功时这个方法会被回调
				 * @param imgByte 银行卡图片的像素数组
				 * @param cardNumber 识别到的卡号
				 * @param bankMsg 识别到的银行信息
				 */
				@Override
				public void cameraScanBankCardSuccess(int[] imgByte,
													  String cardNumber, String[] bankMsg,
													  String removeBackground) {
					// An empty or missing bankMsg returns without a result or finish(), so the
					// scan screen stays open.
					if (bankMsg == null || bankMsg.length == 0) {
						return;
					}
					CardScanInfo.BankCard bankCard = new CardScanInfo.BankCard();
					bankCard.setNumber(cardNumber);
					// bankMsg is read by position: 0 is the bank name, 1 the card name, 2 the bank
					// code and 3 the card type.
					bankCard.setBankName(bankMsg[0]);
					bankCard.setCardName(bankMsg[1]);
					bankCard.setBankCode(bankMsg[2]);
					bankCard.setCardType(bankMsg[3]);
					//转换为bitmap
					Bitmap bitmap = Bitmap.createBitmap(imgByte, 400, 80, Bitmap.Config.ARGB_8888);
					// The pixel array becomes a fixed 400 by 80 ARGB bitmap. It is saved under the
					// fixed file name "bankFront.png", and only the file's absolute path goes into
					// the result.
					bankCard.setFrontImage(Utils.saveBitmapToFile(bitmap, "bankFront.png").getAbsolutePath());
					//包装数据
					Intent intent = new Intent();
					intent.putExtra("BankCard", bankCard);
					setResult(REQUEST_CODE_SCAN_BANK, intent);
					finish();
				}
			});
		}
	}

	/**
	 * Splits on ":" and returns the second piece. "label:value" gives "value", a field with no
	 * colon gives "", and "a:b:c" gives only "b".
	 */
	private String getValue(String src){
		String[] arr = src.split(":");
		if(arr.length>1){
			return arr[1];
		}else{
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialog is a field of the base class; it is dismissed here so it does not outlive the
		// activity's window.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
