/*
 * Hosts a card-scanning screen on top of a base scanning activity and turns the raw scan results
 * into card objects for the caller. Callers use the static starters. These ask for the needed
 * permissions, then launch this activity for a result with a "requestCode" extra and, optionally,
 * a "type" extra. onCreate reads that extra and starts either the identity card flow or the bank
 * card flow. Each success listener builds a CardScanInfo object, puts it in the result intent,
 * sets the result and finishes. Scan errors show a toast and finish, and a cancelled result from a
 * launched screen also finishes this one.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.lorneno.ocr.cardscan.sdk.BaseCardScanActivity;
import com.lorneno.ocr.cardscan.sdk.IScanCameraBankCardListener;
import com.lorneno.ocr.cardscan.sdk.IScanCameraIdCardListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.File;

public class OcrScanActivity extends BaseCardScanActivity {

    /**
     * 身份证扫描请求码
     */
    public static final int REQUEST_CODE_SCAN_ID = 101;
    /**
     * 银行卡扫描请求码
     */
    public static final int REQUEST_CODE_SCAN_BANK = 201;

    @Override
    protected String getDeveKey() {
        return AppConstants.DEV_CODE; // 设置您的key
    }

    public static void startActForResult(Activity activity, final int requestCode) {
        // The intent is built only after the permission callback continues. The request code is
        // sent both as the extra that onCreate switches on and as the activity request code, so
        // the caller can tell ID results (101) from bank results (201).
        AppPermissionUtils.requestOrcPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                Intent intent = new Intent(activity, OcrScanActivity.class);
                intent.putExtra("requestCode", requestCode);
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    public static void startScanBank(final Activity activity) {
        // Hands off to startActForResult with the bank request code once the permission callback
        // continues.
        AppPermissionUtils.requestOrcPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                startActForResult(activity, REQUEST_CODE_SCAN_BANK);
            }
        });
    }

    public static void startScanId(final Activity activity) {
        AppPermissionUtils.requestOrcPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                startActForResult(activity, REQUEST_CODE_SCAN_ID);
            }
        });
    }

    /**
     * Works like startScanId(Activity) but also passes mMainId as the "type" extra, which onCreate
     * hands to the ID scan. Without it, onCreate uses 1.
     */
    public static void startScanId(final Activity activity, final int mMainId) {
        AppPermissionUtils.requestOrcPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                Intent intent = new Intent(activity, OcrScanActivity.class);
                intent.putExtra("requestCode", REQUEST_CODE_SCAN_ID);
                intent.putExtra("type", mMainId);
                activity.startActivityForResult(intent, REQUEST_CODE_SCAN_ID);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from a screen this activity launched ends this one too, so the user
        // goes back to the caller instead of staying on this host screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 当不需要自己添加toolbar时设置
        setContentView(R.layout.activity_ocr_scan);

        // Missing extras fall back to the ID card flow and type 1. A requestCode that matches
        // neither constant starts no scan at all.
        int requestCode = getIntent().getIntExtra("requestCode", REQUEST_CODE_SCAN_ID);
        int type = getIntent().getIntExtra("type", 1);

        // These three extras are used only by the ID card branch. uploadUrl and photoSize are
        // copied onto the card only when non-empty, and customParam is returned unchanged.
        final String uploadUrl = getIntent().getStringExtra("uploadUrl");
        final String photoSize = getIntent().getStringExtra("photoSize");
        final String customParam = getIntent().getStringExtra("customParam");
        if (REQUEST_CODE_SCAN_ID == requestCode) {
            jumpIntelligenceScanActivity(type, new IScanCameraIdCardListener() {
                @Override
                public void cameraScanIdCardError(String errStr) {
                    Toast.makeText(OcrScanActivity.this, errStr, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void cameraScanIdCardSucess(String id_info, String[] imageUrl) {
                    Intent intent = new Intent();
                    CardScanInfo.IdCard card = new CardScanInfo.IdCard();
                    // id_info is a comma-separated list of "label:value" items. The front side is
                    // recognised by containing 姓名; items 1 to 6 then hold name, gender, folk,
                    // birthday, address and number, and item 0 is skipped. For example, "姓名:ABC"
                    // gives "ABC" through getValue.
                    String[] value = id_info.split(",");
                    if (id_info.contains("姓名")) {
                        card.setName(getValue(value[1]));
                        card.setGender(getValue(value[2]));
                        card.setFolk(getValue(value[3]));
                        card.setBirthday(getValue(value[4]));
                        card.setAddress(getValue(value[5]));
                        card.setNumber(getValue(value[6]));
                        // imageUrl[1] is stored as the front image and imageUrl[2] as the
                        // portrait, so the array must have at least three entries here.
                        card.setFrontImage(imageUrl[1]);
                        card.setHeadImage(imageUrl[2]);
                    } else {
                        // On the back side, item 1 is the issuing authority and items 3 and 4 are
                        // the start and expiry dates.
                        card.setIssue_organization(getValue(value[1]));

                        String strat_date = getValue(value[3]);
                        String expiry_date = getValue(value[4]);

                        // Dashes become dots so the combined issue date can use one dash as its
                        // separator: "yyyy-mm-dd" and "YYYY-MM-DD" give "yyyy.mm.dd-YYYY.MM.DD".
                        strat_date = strat_date.replaceAll("-", ".");
                        expiry_date = expiry_date.replaceAll("-", ".");

                        card.setIssue_date(strat_date + "-" + expiry_date);
                        card.setStart_date(strat_date);
                        card.setExpiry_date(expiry_date);
                        card.setRearImage(imageUrl[1]);
                    }

                    if (null != uploadUrl && !uploadUrl.isEmpty()) {
                        card.setUploadUrl(uploadUrl);
                    }
                    if (null != photoSize && !photoSize.isEmpty()) {
                        card.setPhotoSize(photoSize);
                    }

                    intent.putExtra("IdCard", card);
                    intent.putExtra("customParam", customParam);
                    // The result code is the ID request code rather than RESULT_OK, so callers
                    // compare resultCode with 101.
                    setResult(REQUEST_CODE_SCAN_ID, intent);
                    finish();
                }
            });

        } else if (REQUEST_CODE_SCAN_BANK == requestCode) {
            startBankCardScanActivity(new IScanCameraBankCardListener() {
                @Override
                public void cameraScanBankCardError(String errStr) {
                    Toast.makeText(OcrScanActivity.this, errStr, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void cameraScanBankCardSuccess(int[] pixels, String face_info, String[] value, String checkCodeSource) {
                    // An empty value array returns without a result and without finishing, which
                    // leaves the screen open.
                    if (value == null || value.length == 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    CardScanInfo.BankCard card = new CardScanInfo.BankCard();
                    // face_info holds the card number and value[0..3] hold bank name, card name,
                    // bank code and card type, so a non-empty array is assumed to have four items.
                    card.setNumber(face_info);
                    card.setBankName(value[0]);
                    card.setCardName(value[1]);
                    card.setBankCode(value[2]);
                    card.setCardType(value[3]);
                    // The pixels are read as a 400 by 80 ARGB image, so the array needs at least
                    // 32,000 entries. The saved file's absolute path becomes the front image.
                    Bitmap bitmap = Bitmap.createBitmap(pixels, 400, 80, Bitmap.Config.ARGB_8888);
                    File bankFont = Utils.saveBitmapToFile(bitmap, "bankFront.png");
                    card.setFrontImage(bankFont.getAbsolutePath());
                    intent.putExtra("BankCard", card);
                    setResult(REQUEST_CODE_SCAN_BANK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Returns the piece after the first colon: "a:b" and "a:b:c" both give "b". Without a colon,
     * or with nothing after it as in "a:", it returns "".
     */
    private String getValue(String s) {
        String[] values = s.split(":");
        if (values.length > 1) {
            return values[1];
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // dialog comes from the base class; it is dismissed and cleared here so it does not
        // outlive this activity.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
