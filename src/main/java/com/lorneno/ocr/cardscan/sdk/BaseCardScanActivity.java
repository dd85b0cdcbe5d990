/*
 * Base activity for ID-card and bank-card recognition; subclasses supply the developer key through
 * getDeveKey. onCreate stores that key for both engines and requests runtime permissions, then
 * starts serial authorisation when a usable network is present. Scans run in separate camera
 * activities started for a result, and onActivityResult routes each reply or album pick to the
 * listener registered by jumpIntelligenceScanActivity or startBankCardScanActivity. Album imports
 * run on a thread pool and report back through returnMessage for ID cards or through handler2 for
 * bank cards. showLoading and closeLoading bracket that background work.
 */
package com.lorneno.ocr.cardscan.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.kernal.imageprocessor.NetworkProber;
import com.lorneno.ocr.cardscan.R;
import com.lorneno.ocr.cardscan.utils.ImageToolsUtils;
import com.lorneno.ocr.cardscan.utils.TimerUtils;
import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;
import com.lorneno.ocr.cardscan.wintone.bankcard.camera.ScanCamera;
import com.lorneno.ocr.cardscan.wintone.bankcard.controller.ImportRecogUtils;
import com.lorneno.ocr.cardscan.wintone.bankcard.utils.CheckPermission;
import com.lorneno.ocr.cardscan.wintone.bankcard.utils.PermissionActivity;
import com.lorneno.ocr.cardscan.wintone.idcard.CardsCameraActivity;
import com.lorneno.ocr.cardscan.wintone.idcard.ThreadManager;
import com.lorneno.ocr.cardscan.wintone.idcard.utils.DefaultPicSavePath;
import com.lorneno.ocr.cardscan.wintone.idcard.utils.Devcode;
import com.lorneno.ocr.cardscan.wintone.idcard.utils.ImportRecog;
import com.lorneno.ocr.cardscan.wintone.idcard.utils.ManageIDCardRecogResult;

import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.CardOcrRecogConfigure;
import kernal.idcard.camera.IBaseReturnMessage;
import kernal.idcard.camera.SerialAuth;
import kernal.idcard.camera.SharedPreferencesHelper;

import org.json.JSONObject;

public abstract class BaseCardScanActivity extends AppCompatActivity {
    /**
     * Set by jumpIntelligenceScanActivity and replaced on each call; ID-card results are delivered
     * only while it is non-null.
     */
    private IScanCameraIdCardListener idCardlistener;
    /**
     * Set by startBankCardScanActivity and replaced on each call; every bank-card delivery checks
     * it for null first.
     */
    private IScanCameraBankCardListener bankCardListener;
    /**
     * onRequestPermissionsResult acts only on this request code.
     */
    private static final int PERMISSION_REQUESTCODE = 10000;

    /**
     * Engine callback passed to SerialAuth in onCreate and to ImportRecog in importPicToRecog.
     */
    private IBaseReturnMessage returnMessage = new IBaseReturnMessage() {
        @Override
        public void scanOCRIdCardSuccess(ResultMessage resultMessage, String[] idCardImagePath) {
            // Cleanup runs first: ImageToolsUtils.deleteFolder, the loading dialog, then the
            // timer. The engine result is converted to JSON only afterwards. closeLoading posts
            // its dismissal to the UI thread, whichever thread this callback arrives on.
            ImageToolsUtils.deleteFolder();
            closeLoading();
            TimerUtils.stopTimer();
            String resultJson = ManageIDCardRecogResult.managerSucessRecogResult(resultMessage);
            if (null != idCardlistener) {
                idCardlistener.cameraScanIdCardSucess(resultJson, idCardImagePath);
            }

        }

        @Override
        public void scanOCRIdCardError(String errorMsg, String[] idCardImagePath) {
            // The error path does the same cleanup but forwards only the message; the image paths
            // are not passed on.
            ImageToolsUtils.deleteFolder();
            closeLoading();
            TimerUtils.stopTimer();
            if (null != idCardlistener) {
                idCardlistener.cameraScanIdCardError(errorMsg);
            }
        }

        @Override
        public void authOCRIdCardSuccess(String succeedMessge) {

        }

        @Override
        public void authOCRIdCardError(String errrorMessage) {

        }
    };

    /**
     * Read twice in onCreate: once to seed ScanDevCode and once for the authorisation service.
     */
    protected abstract String getDeveKey();

    /**
     * Created lazily by showLoading and set back to null by closeLoading after dismissal, so the
     * next show after a close builds a new Dialog.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置程序为竖屏
        // Writes the static key fields read below by startAuthService and later by
        // startBankCardScanActivity, so it must run before either.
        ScanDevCode.init(this.getDeveKey());
        // Only issues the request; the answer arrives asynchronously in
        // onRequestPermissionsResult, so authorisation below can start before the user has
        // responded.
        permission();
        // Without an available network nothing happens. The toast is reached only when a network
        // is available but none of Wi-Fi, 3G or GPS checks passes.
        if (NetworkProber.isNetworkAvailable(this)) {
            if (NetworkProber.isWifi(this) || NetworkProber.is3G(this) ||
                NetworkProber.isGpsEnabled(this)) {
                SerialAuth serialAuth = new SerialAuth(getApplicationContext(), returnMessage);
                serialAuth.startAuthService(getDeveKey(), Devcode.devcode);
            } else if (NetworkProber.isWifi(this) || NetworkProber.is3G(this)) {

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.network_unused),
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checked at startup and again before the bank-card camera on API 23 and above.
     */
    public static final String[] PERMISSION = new String[]{
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
        "android.permission.VIBRATE",
        "android.permission.READ_PHONE_STATE"};

    /**
     * If any single entry is missing, the whole set is requested in one call; for example, camera
     * granted but storage denied still re-requests all five.
     */
    private void permission() {
        boolean permissionAllow = true;
        for (int i = 0; i < PERMISSION.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSION[i]) !=
                PackageManager.PERMISSION_GRANTED) {
                permissionAllow = false;
            }
        }
        if (!permissionAllow) {
            ActivityCompat.requestPermissions(this, PERMISSION, PERMISSION_REQUESTCODE);
        }
    }

    //---------IDcard----------
    public static final int REQ_CODE_IDCARD_SCAN = 1100;

    /**
     * 调用扫描身份证识别
     */
    public void jumpIntelligenceScanActivity(int flag, IScanCameraIdCardListener listener) {
        // The listener is stored before launching so that onActivityResult can reach it. The
        // configuration singleton is filled before the camera starts, using the saved nMainId
        // (default 2) and nSubID (default 0) from shared preferences and the caller's flag.
        this.idCardlistener = listener;
        CardOcrRecogConfigure recogConfigure = CardOcrRecogConfigure.getInstance();
        recogConfigure.initLanguage(getApplicationContext()).setSaveCut(true)
            .setnMainId(
                SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2)).setnSubID(
                SharedPreferencesHelper.getInt(getApplicationContext(), "nSubID", 0)).setFlag(flag)
            .setnCropType(0).setSavePath(new DefaultPicSavePath(this, true));
        Intent cameraIntent =
            new Intent(this, CardsCameraActivity.class);
        // Subclasses can override albumEnable to change the value sent under this extra.
        cameraIntent.putExtra("albumEnable", albumEnable());

        // The reply returns to onActivityResult under 1100, the same value as
        // ActivityResultConstant.REQ_CODE_IDCARD_SCAN.
        startActivityForResult(cameraIntent, REQ_CODE_IDCARD_SCAN);
    }

    /**
     * Handles a camera reply that carried a result bundle. The serialized ResultMessage under
     * resultMessage becomes JSON and is passed on together with the image paths under picpath.
     */
    private void cameraScanSucess(Bundle bundle) {
        TimerUtils.stopTimer();
        ResultMessage resultMessage =
            (ResultMessage) bundle.getSerializable("resultMessage");
        String resultJson = ManageIDCardRecogResult.managerSucessRecogResult(resultMessage);
        String[] idCardImagePath = bundle.getStringArray("picpath");

        if (null != idCardlistener) {
            idCardlistener.cameraScanIdCardSucess(resultJson, idCardImagePath);
        }

    }

    /**
     * error is null when the reply intent had no error extra, and it is passed on unchanged.
     */
    private void cameraScanError(String error) {
        TimerUtils.stopTimer();
        if (null != idCardlistener) {
            idCardlistener.cameraScanIdCardError(error);
        }

    }

    //---------BankCard----------
    public static final int REQ_CODE_BANKCARD_SCAN = 1200;

    /**
     * 跳转银行卡扫描界面
     */
    public void startBankCardScanActivity(IScanCameraBankCardListener listener) {
        // Stored first, because results can come back either through onActivityResult or through
        // handler2.
        this.bankCardListener = listener;

        Intent intent = new Intent(this, ScanCamera.class);
        // On API 23 and above, missing permissions send the user to PermissionActivity instead; in
        // that case no REQ_CODE_BANKCARD_SCAN request is started from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission cp = new CheckPermission(this);
            boolean isNeedRequest = cp.permissionSet(PERMISSION);

            if (isNeedRequest) {
                PermissionActivity.startActivityForResult(this, 0, 0, CoreSetup.Devcode, 0, 0,
                    PERMISSION);
            } else {
                intent.putExtra("devcode", CoreSetup.Devcode);
                intent.putExtra("CopyrightInfo", "");
                startActivityForResult(intent, REQ_CODE_BANKCARD_SCAN);
            }
        } else {
            intent.putExtra("devcode", CoreSetup.Devcode);
            intent.putExtra("CopyrightInfo", "");
            startActivityForResult(intent, REQ_CODE_BANKCARD_SCAN);
        }
    }

    /**
     * 导入图片识别身份证方法
     */
    public void importPicToRecog(String picpath)
    {
        // Shown on the calling thread before the work moves to the pool; returnMessage closes it
        // when the import reports success or error.
        showLoading();

        // Same configuration as jumpIntelligenceScanActivity, except that the flag is fixed at 0.
        CardOcrRecogConfigure recogConfigure = CardOcrRecogConfigure.getInstance();
        recogConfigure
                .initLanguage(getApplicationContext())
                .setnMainId(SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2))
                .setnSubID(SharedPreferencesHelper.getInt(getApplicationContext(), "nSubID", 0))
                .setSaveCut(true)
                .setFlag(0)
                .setnCropType(0)
                .setSavePath(new DefaultPicSavePath(this, true));

        final ImportRecog importRecog =
                new ImportRecog(getApplicationContext(), returnMessage);
        //开启线程池从相册导入图片识别
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Compression and recognition run off the UI thread; the outcome reaches the
                // listener only through returnMessage.
                String compressImagePath = ImageToolsUtils.compressImageUpload(picpath);
                importRecog.startImportRecogService(compressImagePath);
            }
        });
    }

class AsyncTaskHelper extends AsyncTask
{

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        String compressImagePath = ImageToolsUtils.compressImageUpload((String)params[1]);
        ((ImportRecog)params[0]).startImportRecogService(compressImagePath);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        closeLoading();
    }
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reply with no intent data is ignored for both request codes, so no listener is
        // notified.
        if (requestCode == REQ_CODE_IDCARD_SCAN)
        {
            if (data != null)
            {
                // 20010 marks an album pick: the chosen path is recognised by importPicToRecog
                // instead of being treated as a camera result.
                if(resultCode == 20010)//从相册选择图片后导入识别
                {

                    String picpath = data.getStringExtra("selectPath");
                    importPicToRecog(picpath);
                }
                else
                {
                    // A result bundle means success; without one, the error extra is forwarded
                    // even when it is absent and therefore null.
                    Bundle bundle = data.getBundleExtra("resultbundle");
                    if (bundle != null)
                    {
                        cameraScanSucess(bundle);
                    }
                    else
                    {
                        String error = data.getStringExtra("error");
                        cameraScanError(error);
                    }
                }
            }
        }
        else if (requestCode == REQ_CODE_BANKCARD_SCAN)
        {
            // The timer stops for every bank-card reply, before the data check.
            TimerUtils.stopTimer();
            if (data != null)
            {
                // 10010 marks an album pick: the uri is kept in the field and recognised on the
                // pool by importRecogCard.
                if (resultCode == 10010) {
                    //识别从相册里面选
                    uri = (Uri) data.getParcelableExtra("uri");
                    importRecogCard(uri);
                } else {
                    // code 0 carries the full scan: edge array PicNum, number, date and bank info.
                    // Code 1 carries only bank info, so the other three arguments are null. A
                    // missing code extra reads as 0 and takes the success branch.
                    int resultCode1 = data.getIntExtra("code", 0);
                    if (resultCode1 == 0) {
                        int[] iWarp = data.getIntArrayExtra("PicNum");
                        String num = data.getStringExtra("CardNum");
                        String date = data.getStringExtra("CardDate");
                        String[] info = data.getStringArrayExtra("bankInfoResults");
                        if (bankCardListener != null) bankCardListener.cameraScanBankCardSuccess(iWarp,num,info,date);
                    } else if (resultCode1 == 1) {
                        String[] info = data.getStringArrayExtra("bankInfoResults");
                        if (bankCardListener != null) bankCardListener.cameraScanBankCardSuccess(null,null,info,null);
                    } else {
                        String error = data.getStringExtra("error");
                        if (bankCardListener != null) bankCardListener.cameraScanBankCardError(error);
                    }
                }
            }
        }
    }

    /**
     * Last bank-card image picked from the album, set in onActivityResult.
     */
    Uri uri;
    /**
     * Created with the activity, so handleMessage runs on the main thread and can call the
     * listener directly. It receives the album result posted by importRecogCard, and messages
     * whose what is not 1 are ignored.
     */
    public Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) { //显示相册导入识别的结果
                closeLoading();
                JSONObject obj = (JSONObject) msg.obj;
                // code is the engine status that importRecogCard stored. "0" means success; "-43",
                // "-32" and "-12" each replace the default message, and any other value keeps it.
                String code = obj.optString("code");
                if ("0".equals(code)) { //success
                    showSelectResult(obj, true, null);
                } else {
                    String errorMsg = "\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u6362\u4e00\u5f20\u7167\u7247";
                    if ("-43".equals(code)) {
                        errorMsg = "\u5b9a\u4f4d\u8bc6\u522b\u533a\u57df\u5931\u8d25";
                    } else if ("-32".equals(code)) {
                        errorMsg = "\u65e0\u6548\u5361";
                    } else if ("-12".equals(code)) {
                        errorMsg = "\u4e0d\u652f\u6301\u7684\u56fe\u50cf\u7c7b\u578b";
                    }
                    showSelectResult(obj, false, errorMsg);
                }


            }
        }
    };

    //显示相册图片的结果
    private void showSelectResult(JSONObject object, boolean isSucess, String errorMsg) {
        // The four bank fields are rebuilt in the order bankName, cardName, bankCode, cardType.
        // optString returns a default instead of throwing when importRecogCard added no bank info.
        if (isSucess) {
            String[] info = new String[4];
            info[0] = object.optString("bankName");
            info[1] = object.optString("cardName");
            info[2] = object.optString("bankCode");
            info[3] = object.optString("cardType");

            String num = object.optString("cardNum");
            // The edge array is the shared importPicLineWarp buffer filled during recognition, and
            // the date is always null on this path.
            if (bankCardListener != null) bankCardListener.cameraScanBankCardSuccess(importPicLineWarp,num,info,null);
        } else {
            if (bankCardListener != null) bankCardListener.cameraScanBankCardError(errorMsg);
        }
    }

    /**
     * A buffer of 32000 ints that getSelectRecogResult fills. The same array object is used by
     * every import and handed to the listener without copying.
     */
    public int[] importPicLineWarp = new int[32000];
    /**
     * 识别选择的银行卡图片
     * @param uri
     */
    private void importRecogCard(final Uri uri) {
        // Closed by handler2 once the result is posted, or directly in the catch block.
        showLoading();
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImportRecogUtils iu = new ImportRecogUtils(BaseCardScanActivity.this);
                    String[] cardRecogResult = iu.getSelectRecogResult(BaseCardScanActivity.this, uri, importPicLineWarp);
                    String[] info = null;
                    JSONObject object = new JSONObject();
                    // Index 0 is the status and index 1 the card number. Bank info is looked up
                    // only when the status is "0", and spaces are stripped from the number first,
                    // so "6222 0000" is looked up as "62220000".
                    if (cardRecogResult[0].equals("0")) {
                        //通过银行卡号解析到对应的银行信息
                        info = iu.getBackInfo(cardRecogResult[1].replace(" ", ""));
                    }

                    // The engine is released before results are posted; on an exception it is not
                    // released, and the dialog is closed and the listener gets the error.
                    iu.unInitCardKernal();//识别完毕后同时需要去销毁识别引擎

                    // Packed into JSON so that handler2 can unpack it on the main thread; bank
                    // fields are added only when a lookup returned info.
                    object.put("code", cardRecogResult[0]);
                    object.put("cardNum", cardRecogResult[1]);
                    if (info != null) {
                        object.put("bankName", info[0]);
                        object.put("cardName", info[1]);
                        object.put("bankCode", info[2]);
                        object.put("cardType", info[3]);
                    }

                    // handler2 acts only on what == 1.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = object;
                    handler2.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // closeLoading posts to the UI thread itself, but the listener call needs its
                    // own runOnUiThread. The message is copied into a final local so the inner
                    // Runnable can use it.
                    closeLoading();
                    final String error = e.getMessage();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (bankCardListener != null) bankCardListener.cameraScanBankCardError(error);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
        grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is refused, the activity finishes. An empty grantResults array, which
        // Android delivers when the request is interrupted, leaves permissionAllow true.
        switch (requestCode) {
            case PERMISSION_REQUESTCODE:
                boolean permissionAllow = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionAllow = false;
                    }
                }
                if (!permissionAllow) {
                    finish();
                }
                break;
        }
    }

    /**
     * An existing dialog is reused, but a fresh view with a linear rotating animation is inflated
     * on every call. Calling this while the dialog is visible replaces its content and
     * cancelability.
     */
    public void showLoading(boolean cancel) {
        if (this.dialog == null) {
            this.dialog = new Dialog(this);
            // FEATURE_NO_TITLE has to be requested before content is set.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ImageView loadingIv = (ImageView) contentView.findViewById(R.id.iv_loading);
        Animation modifyDialogAnim = AnimationUtils.loadAnimation(this, R.anim.rotating);
        modifyDialogAnim.setInterpolator(new LinearInterpolator());
        loadingIv.startAnimation(modifyDialogAnim);
        this.dialog.setContentView(contentView);
        this.dialog.setCancelable(cancel);
        // Prevents a second show() when called again while the dialog is visible.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }

    }

    /**
     * The default dialog cannot be dismissed by the user.
     */
    public void showLoading() {
        this.showLoading(false);
    }

    public void closeLoading() {
        // Posted to the UI thread so that worker threads can call it. The field is cleared only if
        // the dialog was showing at that moment.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (BaseCardScanActivity.this.dialog != null &&
                    BaseCardScanActivity.this.dialog.isShowing()) {
                    BaseCardScanActivity.this.dialog.dismiss();
                    BaseCardScanActivity.this.dialog = null;
                }

            }
        });
    }
    /**
     * Subclasses override this to change the albumEnable extra sent to the ID-card camera.
     */
    public boolean albumEnable(){
        return true;
    }
}
