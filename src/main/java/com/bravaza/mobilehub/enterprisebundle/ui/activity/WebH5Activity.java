/*
 * Hosts a hybrid web page inside this activity and acts as the native side of its JavaScript
 * bridge. Each native result is sent back as a named event through sendToWeb on the top H5Page.
 * onCreate wires up the bridge plugin, the keyboard views, the page and the face-verification
 * callback, in that order. Public entry methods such as openKeyboard, startOcrIDCard and
 * erpTakeAndUploadPhotoWithCrop store per-request fields and then start a keyboard, camera,
 * scanner or key device. Those results come back through onActivityResult, onReceive or upload
 * listeners, which read the stored fields to build a JSON reply of the form {"data":{...}}.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.h5.EntCommonPlugin;
import com.bravaza.mobilehub.enterprisebundle.model.IDCardToH5Info;
import com.bravaza.mobilehub.enterprisebundle.model.PayPassword;
import com.bravaza.mobilehub.enterprisebundle.model.ZIMModel;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ZIMFacadeUtils;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.utils.FileUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UriUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.safekey.SafeKeyListener;
import com.bravaza.mobilehub.safekey.SafeKeyManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most replies to the page share one pattern: a data object wrapped under the "data" key and sent
 * to whatever getTopH5Page returns. Nothing is sent when getTopH5Page returns null. The request
 * fields below live across an asynchronous round trip, so a second request started before the
 * first returns overwrites them.
 */
public class WebH5Activity extends TzbBaseActivity implements View.OnClickListener, SafeKeyListener {
    private final String TAG = "WebH5Activity1";
    private LinearLayout llContainer;
    private H5Page h5Page;
    /**
     * A non-empty link makes startInside open the address as a separate page and finish this
     * activity instead of embedding it; isLink is the only test for this.
     */
    private String link = null;
    /**
     * Chosen by startOcr, startOcrIDCard or startOcrIDCardAndUpload; onActivityResult compares it
     * with "ocrScan" and "idCardImgUpload" to decide which bridge event a scan result is sent as.
     */
    private String ocrAction;
    private H5Service h5Service;
    private H5PluginManager h5PluginManager;
    private EntCommonPlugin entCommonPlugin;
    /**
     * When non-empty, router is appended as a "#" fragment to the base H5 URL in getH5Bundle and
     * takes precedence over link for the address.
     */
    private String router;
    private String h5AppId;
    private SafeKeyManager safeKeyManager;
    private TextView switchTextView, tipTextView, titleTextVew;
    private EditText passEditText;
    private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView, mask6TextView;
    private LinearLayout pinLayout, etLayout, payPswLayout, infoLayout, bottomLayout;
    /**
     * Keyboard request parameters kept by bluetoothConnect. onReceive and commitBTPsw read them
     * later, so they must be set before the key device reports back.
     */
    private Map<String, Object> keyParam;
    private TextView nameTextView, bankTextView, bankNoTextView, moneyTextView;
    private CEditTextView passwordEditTextView;
    private Button checkBtn;
    /**
     * Screen width in pixels, read once in initKeyBoard and used by openKeyboard to size the area
     * under the secure keyboard.
     */
    private int width;
    private ZIMFacadeUtils zimFacadeUtils;
    public static final String PARAM_ROUTER_MODEL = "RouterModel";
    private RouterModel mRouterModel;

    /**
     * These string codes are compared with values that arrive in the keyboard parameter map. The
     * map values are first turned into strings with "" + value, so the number 1 and the text "1"
     * both match.
     */
    private final String _KEYBOARD_SHOWTYPE_SHOW = "1";
    private final String _KEYBOARD_SHOWTYPE_HIDE = "0";
    private final String _KEYBOARD_TYPE_PWD = "0";
    private final String _KEYBOARD_TYPE_BLUETOOTH = "1";
    private final String _KEYBOARD_VERIFY_SHOW = "1";
    private final String _KEYBOARD_VERIFY_HIDE = "0";
    /**
     * When false, closing the password panel does not send a "back" event to the page;
     * openKeyboard sets it from "closeBoardAndNoback" on every call.
     */
    private boolean h5NeedBack = true;
    /**
     * Guards against sending "back" twice for one keyboard session: set once a back has been sent,
     * cleared by openKeyboard.
     */
    private boolean backClick = false;

    /**
     * Results with this request code, or with 9004 and 9005, are deliberately dropped by
     * onActivityResult rather than parsed as card scans.
     */
    public static int REQUEST_GET_CONTACT = 110;

    /**
     * The result code of an activity started with this request code is forwarded to the page by
     * PDFOperate as the agree value.
     */
    public static int CLOSE_PDF = 120;
    /**
     * Only a default: getKeyAttrs assigns it and then overwrites the name with its own argument.
     */
    String keyBoradName = "pay_keyborad";
    /**
     * Written when the camera is launched and read again when the result arrives. The crop and
     * upload steps that follow also read the same path, so only one photo request can be in flight
     * at a time.
     */
    private String mPhotoPath;
    /**
     * Target size handed to PhotoUtil.compressImage; defaults to 100 for each photo request unless
     * the page supplies a number.
     */
    private int mPhotoSize;
    private int REQUEST_LOGIN = 100;
    private String h5Url = EntAppConstants.H5_URL;
    private final String KEY_RANDOM_CODE = "randomCode";
    private final String KEY_STYLE = "style";
    /**
     * Extra upload parameters from the page. A non-null value also switches on the EXIF rotation
     * step in erpTakeAndUploadPhotoCallback.
     */
    private JSONObject mCustomParam = null;
    private String mUploadUrl;
    /**
     * "1" makes the photo upload listener pass the raw server response to the page instead of the
     * reduced code/imageUrl form.
     */
    private String isInternational;

    /**
     * Passed with the next ID card image upload and cleared right after, so a later scan does not
     * reuse it.
     */
    private String ext1;

    /**
     * When true, ID card images are returned to the page as Base64 and nothing is uploaded.
     */
    private boolean needBase64;

    private boolean needDynamicCrop = false;//是否需要动态裁剪。
    /**
     * "1" enables the ID-number match for the front side and the expiry check for the rear side in
     * mCreditCardCallback.
     */
    private String checkOcrDate="";
    /**
     * 1 accepts only the portrait side and 2 only the rear side; -1, set by
     * startOcrIDCardAndUpload, accepts either.
     */
    private int ocrType = -1;
    /**
     * Set when six digits were entered, so the keyboard-closed state callback knows the close was
     * a completion and not a cancel.
     */
    private boolean keyboardFinish = false;
    /**
     * Kept so the previous watcher can be removed before openKeyboard adds a new one.
     */
    private TextWatcher pswTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        isChangeBar = false;//沉浸式状态栏由本页面设置
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();
        // The activity passes itself as the SafeKeyListener, so its onReceive handles the key
        // device's outcomes.
        safeKeyManager = new SafeKeyManager(this);

        llContainer = findViewById(R.id.fl_container);
        // The intent extra is preferred; the saved state is only a fallback, filled by
        // onSaveInstanceState, for when the activity is recreated without it.
        mRouterModel = (RouterModel) getIntent().getSerializableExtra(PARAM_ROUTER_MODEL);
        if (mRouterModel == null && savedInstanceState != null) {
            mRouterModel = (RouterModel) savedInstanceState.getSerializable(PARAM_ROUTER_MODEL);
        }
        if (mRouterModel != null) {
            router = mRouterModel.router;
            link = mRouterModel.link;
            h5AppId = mRouterModel.h5AppId;
        }
        EventBus.getDefault().register(this);
        // Order matters: initPlugins obtains h5Service, which startInside needs. initKeyBoard
        // binds the password views that later keyboard calls touch. initFaceVerify runs last and
        // may be skipped in practice when startInside finishes a link launch.
        initPlugins();
        initKeyBoard();
        startInside();
        initFaceVerify();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The model is stored before super.onSaveInstanceState. Any failure is swallowed, so
            // saving never interrupts the lifecycle.
            outState.putSerializable(PARAM_ROUTER_MODEL, mRouterModel);
            super.onSaveInstanceState(outState);
        } catch (Exception ignored){

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up. The plugin registration and EventBus subscription are
        // shared with the rest of the process, so leaving them would keep this destroyed activity
        // reachable.
        super.onDestroy();
        try {
            if (h5PluginManager != null && entCommonPlugin != null) {
                h5PluginManager.unregister(entCommonPlugin);
            }
            EventBus.getDefault().unregister(this);
            if (safeKeyManager != null) {
                safeKeyManager.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the container start bundle. With router "home" the URL becomes h5Url + "#home". With
     * no router and a non-empty link, the link replaces the base URL entirely. With neither, the
     * plain base URL is used.
     */
    private H5Bundle getH5Bundle() {
        Bundle mBundle = new Bundle();
        mBundle.putString("appId", h5AppId);
        String url = h5Url + "";
        if (router == null || TextUtils.isEmpty(router)) {
            if (isLink()) {
                url = link;
            }
        } else {
            url+="#" + router;
        }
        mBundle.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(mBundle);
        return bundle;

    }

    /**
     * Configures the secure password field for exactly six characters: minLength and maxLength are
     * both 6. The accepts pattern [!-~]+ allows printable ASCII characters except space.
     * Characters are masked with '*' and the keyboard closes on an outside touch.
     */
    private CEditTextAttrSet getKeyAttrs(String name) {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = keyBoradName;
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.outsideClose = true;
        attrSet.kbdRandom = false;
        attrSet.clearWhenOpenKbd = false;
        attrSet.kbdVibrator = true;
        attrSet.contentType = 0;
        attrSet.softkbdType = 2;
        attrSet.minLength = 6;
        attrSet.maxLength = 6;
        attrSet.maskChar = '*';
        attrSet.accepts = "[!-~]+";
        attrSet.name = name;
        return attrSet;
    }

    /**
     * The plugin is created and registered only while h5Service is still null, so repeated calls
     * do not register a second copy; onDestroy unregisters the same instance.
     */
    private void initPlugins() {
        if (h5Service == null) {
            h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            h5PluginManager = h5Service.getPluginManager();
            entCommonPlugin = new EntCommonPlugin();
            h5PluginManager.register(entCommonPlugin);
        }
    }

    /**
     * Maps every face-verification outcome onto faceVerifyResult: errors and failures become code
     * "500" with their message, success becomes "200" with an empty message.
     */
    private void initFaceVerify() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String msg) {
                faceVerifyResult("500", msg);
            }

            @Override
            public void onFail(String msg) {
                faceVerifyResult("500", msg);
            }

            @Override
            public void onSuccess() {
                faceVerifyResult("200", "");
            }
        });
    }

    /**
     * Only binds views and reads the display width; listeners that depend on a request are
     * attached later, in openKeyboard.
     */
    private void initKeyBoard() {
        width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mask1TextView = findViewById(R.id.psw_mask_tv1);
        mask2TextView = findViewById(R.id.psw_mask_tv2);
        mask3TextView = findViewById(R.id.psw_mask_tv3);
        mask4TextView = findViewById(R.id.psw_mask_tv4);
        mask5TextView = findViewById(R.id.psw_mask_tv5);
        mask6TextView = findViewById(R.id.psw_mask_tv6);
        payPswLayout = findViewById(R.id.pay_psw_ll);
        bottomLayout = findViewById(R.id.pay_bottom_ll);
        pinLayout = findViewById(R.id.psw_pin_ll);
        etLayout = findViewById(R.id.psw_et_ll);
        passEditText = findViewById(R.id.psw_edit_et);
        nameTextView = findViewById(R.id.psw_name_tv);
        bankTextView = findViewById(R.id.psw_bank_tv);
        bankNoTextView = findViewById(R.id.psw_bankno_tv);
        moneyTextView = findViewById(R.id.psw_money_tv);
        tipTextView = findViewById(R.id.psw_tip_tv);
        switchTextView = findViewById(R.id.psw_switch_tv);
        titleTextVew = findViewById(R.id.psw_title_tv);
        switchTextView.setOnClickListener(this);
        infoLayout = findViewById(R.id.psw_info_ll);
        passwordEditTextView = findViewById(R.id.pay_psw_et);
        checkBtn = findViewById(R.id.check_btn);
    }

    /**
     * Starts the system crop action with request code 9003 and writes the JPEG to outputPath
     * instead of returning data. onActivityResult then handles 9003 by uploading from mPhotoPath,
     * so callers pass that same path. Failures such as no crop handler are only printed.
     */
    public static void cropImage(Uri uri, Activity activity, String outputPath) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("output", Uri.fromFile(FileUtils.createFile(outputPath)));
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            activity.startActivityForResult(intent, 9003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes results by request code. 9009 and 9008 are photo picks that must be cropped before
     * upload, and 9003 is the finished crop. CLOSE_PDF goes to PDFOperate. Every code not listed
     * is treated as a card-scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // A login screen that did not return RESULT_OK closes this page as well.
            if (resultCode != RESULT_OK) {
                finish();
            }
        } else if (requestCode == 9009 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri photoUri = data.getData();
                // A new random file under external storage receives the cropped output, so the
                // picked file is not overwritten.
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                // needDynamicCrop selects the free-form system crop; otherwise PhotoUtil crops to
                // a 1:1 shape of 500 by 500.
                if(needDynamicCrop){
                    cropImage(photoUri,this,mPhotoPath);
                }else {
                    PhotoUtil.crop(photoUri, this, 1, 1, 500, 500, mPhotoPath);
                }
            }
        } else if (requestCode == 9008 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri photoUri = data.getData();
                // For 9008 with a content URI, the crop output goes back to the file that URI
                // resolves to.
                mPhotoPath = UriUtils.getPathByUri4kitkat(WebH5Activity.this, photoUri);
                if(needDynamicCrop){
                    cropImage(photoUri,this,mPhotoPath);
                }else {
                    PhotoUtil.crop(photoUri, this, 1, 1, 500, 500, mPhotoPath);
                }
            } else {
                // With no returned URI, the file written at mPhotoPath when the camera was
                // launched is used. Its path is passed through getPathByUri4kitkat before
                // cropping.
                try {
                    Uri uri = Uri.parse("file://" + mPhotoPath);
                    mPhotoPath = UriUtils.getPathByUri4kitkat(this, uri);
                    if(needDynamicCrop){
                        cropImage(uri,this,mPhotoPath);
                    }else {
                        PhotoUtil.crop(uri, this, 1, 1, 500, 500, mPhotoPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9003) {
            // A crop with no result intent, for example a cancel, is ignored and nothing is sent
            // to the page.
            if (data != null) {
                erpTakeAndUploadPhotoCallback("uploadPhotoWithCropResult");
            }

        } else if (requestCode == CLOSE_PDF) {
            PDFOperate(resultCode + "");
        } else if (requestCode == REQUEST_GET_CONTACT || requestCode == 9004 || requestCode == 9005 || requestCode == 9008
                || requestCode == 9009) {
            return;
        } else {
            // Includes request code 101 from startOcrIDCardAndUpload and the scans started by
            // startOcr and startOcrIDCard. ocrAction decides how the parsed info is reported.
            CardScanUtils cardScan = new CardScanUtils();
            CardScanInfo info = cardScan.getCardInfo(requestCode, resultCode, data);
            if (ocrAction != null && ocrAction.equals("ocrScan")) {
                JSONObject jsonObject = new JSONObject();
                JSONObject dataJson = new JSONObject();

                // A recognised bank card yields code "200" and the card number as bankAccount;
                // otherwise code "500" with an empty account.
                if (info.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = info.getBankCard();
                    dataJson.put("code", "200");
                    dataJson.put("bankAccount", bankCard.getNumber());
                    dataJson.put("msg", "");
                } else {
                    dataJson.put("code", "500");
                    dataJson.put("bankAccount", "");
                    dataJson.put("msg", "识别失败");
                }


                jsonObject.put("data", dataJson);
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("ocrResult", jsonObject, null);
                }
            }else if (ocrAction != null && ocrAction.equals("idCardImgUpload")) {
                JSONObject jsonObject = new JSONObject();
                JSONObject dataJson = new JSONObject();

                // Success is handed to mCreditCardCallback, which may compress, upload and reply
                // later. Only the failure reply is built here.
                if (info.getIdCard() != null) {
                    mCreditCardCallback(info);
                } else {
                    dataJson.put("code", "500");
                    dataJson.put("idCardInfo", "");
                    dataJson.put("msg", "识别失败");
                    jsonObject.put("data", dataJson);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                    }

                }


            }


        }
    }

    /**
     * Reports a recognised ID card to the page as "idCardImgUploadResult". The front and rear
     * sides are handled by two parallel blocks with the same steps: side check, optional
     * validation, optional compression, then either a Base64 reply or an upload whose listener
     * sends the reply. Both blocks fill the same mIdCardInfo and JSON objects.
     */
    private void mCreditCardCallback(CardScanInfo info) {

        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        CardScanInfo.IdCard idCard = info.getIdCard();
        final IDCardToH5Info mIdCardInfo = new IDCardToH5Info();
        mIdCardInfo.setName(idCard.getName());
        mIdCardInfo.setNumber(idCard.getNumber());
        mIdCardInfo.setIssue_date(idCard.getStart_date());
        mIdCardInfo.setExpiry_date(idCard.getExpiry_date());
        mIdCardInfo.setIssue_organization(idCard.getIssue_organization());
        mIdCardInfo.setGender(idCard.getGender());
        mIdCardInfo.setAddress(idCard.getAddress());

        // A non-empty front image means the portrait side was scanned. When ocrType is 2 only the
        // rear side is wanted, so the method shows a toast and returns without replying.
        if (idCard.getFrontImage() != null && !idCard.getFrontImage().equals("")) {
            //有人像面
            if(ocrType==2){
                Toast.makeText(this,"请上传国徽面证件照",Toast.LENGTH_LONG).show();
                return;
            }

            // The ID number check runs only for an 18-character stored ID and only rejects on
            // mismatch. A stored ID of any other length, or none, lets the scan through.
            // Exceptions while reading the login model are ignored, so a missing model also lets
            // it through.
            if ("1".equals(checkOcrDate)) {
                try {
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(WebH5Activity
                            .this);

                    //校验证件号是否一致
                    if (!TextUtils.isEmpty(userLoginModel.getUserInfo().globalId)) {
                        if (userLoginModel.getUserInfo().globalId.length() == 18) {
                            if (userLoginModel.getUserInfo().globalId.equals(mIdCardInfo.getNumber())) {

                            } else {
                                Toast.makeText(this, "您的证件号不符，请重新拍摄", Toast.LENGTH_LONG)
                                        .show();

                                return;
                            }
                        }
                    }

                } catch (Exception e) {
                 /* ignore */
                }
            }

            // From here a loading dialog is showing. The Base64 branch hides it at once; the
            // upload branch hides it only when the upload listener fires.
            showDialogLoading();
            Bitmap bitmap=idCard.getFrontImageBitmap();
            // photoSize is optional text. For example "200" gives size 200 and the bitmap is
            // compressed toward that. Text that is empty, non-numeric or "0" leaves size 0, and
            // the original bitmap is used.
            if(idCard.getPhotoSize()!=null&&!idCard.getPhotoSize().isEmpty()){
                int size=0;
                try {
                    size=Integer.parseInt(idCard.getPhotoSize());
                }catch (NumberFormatException ex){

                }
                if(size!=0){
                    bitmap=PhotoUtil.newCompressImage(bitmap,size);
                }
            }
            // Base64 mode replies immediately with code "200", the card fields and the compressed
            // image, and skips any upload.
            if (needBase64) {
                dataJson.put("code", "200");
                dataJson.put("idCardInfo", mIdCardInfo);
                dataJson.put("base64Image", Utils.Bitmap2StrByBase64(bitmap));
                dataJson.put("msg", "");
                jsonObject.put("data", dataJson);

                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                }
                hideDialogLoading();
            } else {
                // The compressed image goes into the card info as Base64, while the file that is
                // uploaded is saved from the uncompressed front bitmap.
                mIdCardInfo.setFrontImage(Utils.Bitmap2StrByBase64(bitmap));
                File file = Utils.saveBitmapToFile(idCard.getFrontImageBitmap(), UUID.randomUUID().toString() + "idFrontImage.jpg");
                // The listener is set before uploadImage is called so the upload outcome has a
                // handler.
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean success, JSONObject json) {
                        hideDialogLoading();
                        // The reply starts as failure and is upgraded to "200" only when the
                        // server reports success and at least one entry in data.resultList. The
                        // first entry's "path" becomes the front image URL.
                        dataJson.put("code", "500");
                        dataJson.put("idCardInfo", mIdCardInfo);
                        dataJson.put("msg", "图片上传失败");
                        if (success) {
                            JSONArray dataArray = json.getJSONObject("data").getJSONArray("resultList");
                            if (dataArray.size() > 0) {
                                JSONObject dataJSON = dataArray.getJSONObject(0);
                                String imageUrl = dataJSON.getString("path");

                                mIdCardInfo.setFrontImageUrl(imageUrl);

                                dataJson.put("code", "200");
                                dataJson.put("idCardInfo", mIdCardInfo);
                                dataJson.put("msg", "");
                                dataJson.put("idCardInfos", dataJSON);
                            }
                        }

                        jsonObject.put("data", dataJson);

                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                        }

                    }
                });
                // Without an upload URL from the scan result, the fixed media endpoint under
                // EntAppConstants.PIC_URL is used.
                if (idCard.getUploadUrl() == null || idCard.getUploadUrl().isEmpty()) {
                    ImageDownUtils.uploadImage(file, EntAppConstants.PIC_URL + "/upMedia/uploadFileGoCP", ext1, mCustomParam);

                } else {
                    ImageDownUtils.uploadImage(file, idCard.getUploadUrl(), ext1, mCustomParam);

                }
                ext1=null;
            }
        }



        // Rear-side handling mirrors the front. When ocrType is 1 only the portrait side is
        // wanted, so a rear image is refused with a toast and no reply.
        if (idCard.getRearImage() != null && !idCard.getRearImage().equals("")) {
            //有背面
            if(ocrType==1){
                Toast.makeText(this,"请上传人像面证件照",Toast.LENGTH_LONG).show();
                return;
            }
            if ("1".equals(checkOcrDate)) {
                try {
                    // The expiry date must parse as yyyy.MM.dd; a parse failure is swallowed and
                    // the card is accepted. A later expiry year passes. In the same year, an
                    // expiry on day 100 checked on day 120 gives -20 and is rejected, while expiry
                    // on the current day gives 0 and passes.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    Date expiryDate = dateFormat.parse(idCard.getExpiry_date());
                    Date curDate = new Date(System.currentTimeMillis());
                    Calendar calendar = Calendar.getInstance();
                    Calendar expiryDateCal = Calendar.getInstance();
                    expiryDateCal.setTime(expiryDate);
                    calendar.setTime(curDate);
                    //校验证件是否到期
                    if (calendar.get(Calendar.YEAR) > expiryDateCal.get(Calendar.YEAR)) {
                        Toast.makeText(this, "您的身份证已到期，请更换一张有效身份证", Toast.LENGTH_LONG)
                                .show();
                        return;
                    } else if (calendar.get(Calendar.YEAR) == expiryDateCal.get(Calendar.YEAR)) {
                        if (expiryDateCal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar
                                .DAY_OF_YEAR)
                                < 0) {
                            Toast.makeText(this, "您的身份证已到期，请更换一张有效身份证", Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }

                    }

                } catch (Exception e) {
                 /* ignore */
                }
            }
            showDialogLoading();
            Bitmap bitmap=idCard.getRearImageBitmap();
            if(idCard.getPhotoSize()!=null&&!idCard.getPhotoSize().isEmpty()){
                int size=0;
                try {
                    size=Integer.parseInt(idCard.getPhotoSize());
                }catch (NumberFormatException ex){

                }
                if(size!=0){
                    bitmap=PhotoUtil.newCompressImage(bitmap,size);
                }
            }
            if (needBase64) {
                dataJson.put("code", "200");
                dataJson.put("idCardInfo", mIdCardInfo);
                dataJson.put("base64Image", Utils.Bitmap2StrByBase64(bitmap));
                dataJson.put("msg", "");
                jsonObject.put("data", dataJson);

                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                }
                hideDialogLoading();

            } else {
                // As on the front, the Base64 copy is compressed but the uploaded file is written
                // from the uncompressed rear bitmap.
                mIdCardInfo.setRearImage(Utils.Bitmap2StrByBase64(bitmap));
                File file = Utils.saveBitmapToFile(idCard.getRearImageBitmap(), UUID.randomUUID().toString() + "idRearImage.jpg");
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean success, JSONObject json) {
                        hideDialogLoading();
                        dataJson.put("code", "500");
                        dataJson.put("idCardInfo", mIdCardInfo);
                        dataJson.put("msg", "图片上传失败");
                        if (success) {
                            JSONArray dataArray = json.getJSONObject("data").getJSONArray("resultList");
                            if (dataArray.size() > 0) {
                                JSONObject dataJSON = dataArray.getJSONObject(0);
                                String imageUrl = dataJSON.getString("path");

                                mIdCardInfo.setRearImageUrl(imageUrl);

                                dataJson.put("code", "200");
                                dataJson.put("idCardInfo", mIdCardInfo);
                                dataJson.put("msg", "");
                                dataJson.put("idCardInfos", dataJSON);
                            }
                        }

                        jsonObject.put("data", dataJson);

                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("idCardImgUploadResult", jsonObject, null);
                        }

                    }
                });
                if (idCard.getUploadUrl() == null || idCard.getUploadUrl().isEmpty()) {
                    ImageDownUtils.uploadImage(file, EntAppConstants.PIC_URL + "/upMedia/uploadFileGoCP", ext1, mCustomParam);

                } else {
                    ImageDownUtils.uploadImage(file, idCard.getUploadUrl(), ext1, mCustomParam);

                }
                ext1=null;
            }
        }
    }

    /**
     * With a link set, super.onBackPressed runs first, and the page-level back handling below
     * still follows. If the password panel is open it is closed, and "back" is sent only when
     * h5NeedBack allows it. Otherwise the back press is always forwarded to the page as a "back"
     * event.
     */
    @Override
    public void onBackPressed() {
        if (isLink()) {
            super.onBackPressed();
        }
        if (payPswLayout.getVisibility() == View.VISIBLE) {
            if (h5NeedBack) {
                h5Back();
            }
            closeKeyboard();
        } else {
            h5Back();
        }
        // The tag is reset to "0" after any back press.
        payPswLayout.setTag("0");
    }

    /**
     * Goes back one step in the top page's web history, or closes the activity when there is none.
     * Nothing happens when there is no page or no web view.
     */
    public void back() {
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null && h5Page.getWebView() != null) {
            if (h5Page.getWebView().canGoBack()) {
                h5Page.getWebView().goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * A link launches a separate container page in the top running app and finishes this activity.
     * Without one, the page is built here and its view fills llContainer.
     */
    private void startInside() {
        H5Bundle bundle = getH5Bundle();
        if (isLink()) {
            h5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), bundle);
            finish();
        } else {
            h5Page = h5Service.createPage(this, bundle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            View h5View = h5Page.getContentView();
            llContainer.setBackgroundColor(Color.BLACK);
            llContainer.addView(h5View, params);
        }
    }

    /**
     * Null and the empty string both count as no link.
     */
    private boolean isLink() {
        if (link != null && !TextUtils.isEmpty(link)) {
            return true;
        }
        return false;
    }

    /**
     * Back handling is delegated to the web page through a "back" event with no payload; the
     * native side does not navigate by itself here.
     */
    private void h5Back() {
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page == null) {
            return;
        }
        h5Page.getBridge().sendToWeb("back", null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {// 返回键
            // Only the first back press of a keyboard session sends "back"; later presses just
            // close the panel until openKeyboard clears backClick.
            if (!backClick) {
                backClick = true;
                if (h5NeedBack) {
                    h5Back();
                }
            }
            closeKeyboard();
            payPswLayout.setTag("0");
        } else if (id == R.id.psw_switch_tv) {
            // The panel is closed first, then the page is asked to switch to another verification
            // method.
            closeKeyboard();
            // 通知H5切换为其它验密方式
            H5Page h5Page = h5Service.getTopH5Page();
            if (h5Page != null) {
                h5Page.getBridge().sendToWeb("changeVerify", null, null);
            }
        }
    }

    /**
     * Processes the photo at mPhotoPath on a worker thread and replies to the page with the given
     * event name. It decodes, compresses to mPhotoSize, optionally rotates, saves a new file, then
     * either returns Base64 or uploads. The loading dialog shown here is hidden on the main looper
     * because completion happens off the UI thread.
     */
    private void erpTakeAndUploadPhotoCallback(final String callBack) {
        showDialogLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                final JSONObject dataJson = new JSONObject();
                Bitmap bitmap = PhotoUtil.compressImage(BitmapFactory.decodeFile(mPhotoPath), mPhotoSize);
                // EXIF rotation is applied only when custom parameters were supplied. A missing or
                // unreadable EXIF tag leaves angle 0 and the bitmap unrotated. For example,
                // ORIENTATION_ROTATE_90 gives a 90 degree matrix rotation of the whole bitmap.
                if (mCustomParam != null) {
                    int angle = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(mPhotoPath);
                        int orientation = exifInterface.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                    }
                    if (angle > 0 && bitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(angle);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                }

                // The processed bitmap is saved under a random name, so the original photo file
                // stays as it was.
                final File file = Utils.saveBitmapToFile(bitmap, UUID.randomUUID().toString() + "takePhoto.jpg");
                ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {
                    @Override
                    public void returnHandleResult(boolean success, JSONObject json) {
                        // With isInternational "1", a successful upload is sent to the page as
                        // {"data": serverJson} unchanged, and a failed one only shows a toast with
                        // no reply.
                        if(!TextUtils.isEmpty(isInternational)&&isInternational.equals("1")){//为"1"时直接把上传接口返回的数据交给H5
                            if(success){
                                H5Page h5Page = h5Service.getTopH5Page();
                                if (h5Page != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("data", json);

                                    h5Page.getBridge().sendToWeb(callBack, jsonObject, null);
                                }
                            }else {
                                Toast.makeText(WebH5Activity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            // The default path starts from failure, code "500" with an empty
                            // imageUrl. On success it is replaced by the first resultList entry's
                            // path. That entry is also returned, wrapped in a one-element
                            // resultList array.
                            dataJson.put("code", "500");
                            dataJson.put("imageUrl", "");
                            dataJson.put("msg", "图片上传失败");
                            if (success) {
                                JSONArray dataArray = json.getJSONObject("data").getJSONArray("resultList");
                                if (dataArray.size() > 0) {
                                    JSONObject dataJSON = dataArray.getJSONObject(0);
                                    String imageUrl = dataJSON.getString("path");
                                    dataJson.put("code", "200");
                                    dataJson.put("imageUrl", imageUrl);
                                    JSONArray array = new JSONArray();
                                    array.add(dataJSON);
                                    dataJson.put("resultList", array);
                                    dataJson.put("msg", "");
                                }
                            }
                            jsonObject.put("data", dataJson);
                            final H5Page h5Page = h5Service.getTopH5Page();
                            if (h5Page != null) {
                                h5Page.getBridge().sendToWeb(callBack, jsonObject, null);
                            }
                        }

                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                            }
                        });


                    }
                });
                // Without an upload URL nothing is sent to a server. The saved file is returned as
                // Base64 in imageData with code "200", and the upload listener set above is not
                // triggered by this branch.
                if (mUploadUrl == null || mUploadUrl.equals("")) {
                    dataJson.put("code", "200");
                    dataJson.put("imageData", Utils.Bitmap2StrByBase64ForPath(file.getAbsolutePath()));
                    jsonObject.put("data", dataJson);
                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb(callBack, jsonObject, null);
                    }
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();
                        }
                    });
                } else {
                    ImageDownUtils.uploadImage3(file, mUploadUrl, mCustomParam);
                }
            }
        }).start();
    }

    /**
     * SafeKeyListener callback for the key device. The keyboard style and random code are
     * refreshed from keyParam first, so bluetoothConnect must have stored keyParam before any
     * device event arrives. A missing style falls back to "1". The code then selects the action:
     * 100 opens the entry panel, 200 forwards the result, 201 reports a wrong password, 10010
     * reports a connection problem, and anything else shows a plain notice.
     */
    @Override
    public void onReceive(int code, String description, Map<String, Object> data, Map<String, Object> extra) {
        if (keyParam.containsKey("style")) {
            keyBoradStyle = (String) keyParam.get("style");
        }
        if (keyBoradStyle == null) {
            keyBoradStyle = "1";
        }

        if (keyParam.containsKey("randomCode")) {
            keyBoardRandomCode = (String) keyParam.get("randomCode");
        }
        hideDialogLoading();
        switch (code) {
            case 100:
                // Code 100 opens the keyboard with the stored parameters; type 1 makes a missing
                // style mean the key-device entry mode.
                openKeyboard(keyParam, 1);
                break;
            case 200:
                // data.get("data") must be present here; its string form is sent as the password,
                // with the current style, random code and code "200".
                JSONObject passwordData = new JSONObject();
                passwordData.put("password", data.get("data").toString());
                passwordData.put("style", keyBoradStyle);
                passwordData.put("code", "200");
                JSONObject jsonObject = new JSONObject();
                passwordData.put("randomCode", keyBoardRandomCode);
                jsonObject.put("data", passwordData);
                h5Page = h5Service.getTopH5Page();
                if (h5Page != null) {
                    h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
                }
                break;
            case 201:
                // A non-cancellable notice; confirming it sends code "10020" through passwordError
                // so the page knows the entry was rejected.
                CommonDialogFragment.build(this).setCancel(false).setType(1).setConent(description).setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {
                        passwordError(keyBoradStyle, keyBoardRandomCode);
                    }

                    @Override
                    public void onSecondClick(View v) {
                    }
                });
                break;
            case 10010:
                int showType;
                // A "type" of "timeOut" produces a single-button notice (type 1). Anything else
                // produces a two-button notice (type 2) whose second button opens the system
                // Bluetooth settings.
                if (data != null && data.containsKey("type") && ((String) data.get("type")).equals("timeOut")) {
                    showType = 1;
                } else {
                    showType = 2;
                }
                CommonDialogFragment dialog = CommonDialogFragment.build(this);
                dialog.setTitle("提示");
                dialog.setType(showType);
                dialog.setConent(description);
                if (showType == 2) {
                    dialog.setFirstBtnString("取消");
                    dialog.setSecondBtnString("去开启");
                } else if (showType == 1) {
                    dialog.setFirstBtnString("确定");
                }
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View v) {
                        // Both buttons report code "10010" with an empty password. The random code
                        // is cleared only when a page was found to receive the reply.
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("password", "");
                        data.put("style", keyBoradStyle);
                        data.put("code", "10010");
                        data.put("randomCode", keyBoardRandomCode);
                        jsonObject.put("data", data);

                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            keyBoardRandomCode="";
                            h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
                        }
                    }

                    @Override
                    public void onSecondClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("password", "");
                        data.put("style", keyBoradStyle);
                        data.put("code", "10010");
                        data.put("randomCode", keyBoardRandomCode);
                        jsonObject.put("data", data);

                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            keyBoardRandomCode="";
                            h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
                        }
                        Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(i);
                    }
                });
                break;
            default:
                // The fallback notice is skipped when the activity is already finishing or
                // destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("提示").setConent(description).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                        }

                        @Override
                        public void onSecondClick(View v) {
                        }
                    });
                }
        }
    }

    /**
     * 向H5返回错误码10020
     * @param style  键盘类型
     * @param randomCode 随机码
     */
    private void passwordError(String style, String randomCode) {
        // Same payload shape as a successful getPassword reply, but with an empty password and
        // code "10020", so the page can tell a rejection from a result.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("password", "");
        data.put("style", style);
        data.put("code", "10020");
        data.put("randomCode", randomCode);
        jsonObject.put("data", data);

        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
        }
    }

    /**
     * Keeps the request parameters, then asks for the location permission before using the key
     * device. If the device is already connected the keyboard opens at once. Otherwise a
     * connection is started using the user's stored key serial, and its outcome arrives later in
     * onReceive.
     */
    public void bluetoothConnect(final Map<String, Object> keyParam) {
        this.keyParam = keyParam;
        AppPermissionUtils.requestSafeKeyLocationPermission(this, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                if (safeKeyManager.isConnect()) {
                    openKeyboard(keyParam, 1);
                } else {
                    showDialogLoading("连接蓝牙...", "请确认您的蓝牙KEY处于开启状态");
                    // A user without a key serial is told so, and the page receives code "10010".
                    // String.valueOf turns a missing style or random code into the text "null"
                    // rather than an empty value.
                    if (!TextUtils.isEmpty(EnterpriseUserUtil.getInstance().getEntUserInfo().usbKeyCode)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("sn", EnterpriseUserUtil.getInstance().getEntUserInfo().usbKeyCode);
                        safeKeyManager.connect(params, keyParam);
                    } else {
                        hideDialogLoading();
                        Toast.makeText(WebH5Activity.this, "用户未绑定蓝牙", Toast.LENGTH_SHORT).show();
                        JSONObject data = new JSONObject();
                        data.put("password", "");
                        data.put("style", "" + String.valueOf(keyParam.get("style")));
                        data.put("randomCode", "" + String.valueOf(keyParam.get("randomCode")));
                        data.put("code", "10010");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("data", data);
                        H5Page h5Page = h5Service.getTopH5Page();
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 打开键盘接口
     * 根据参数设置键盘，并打开键盘
     *
     * @param map  输入键盘配置参数
     * @param type 为1且未指定style时按蓝牙KEY方式输入
     */
    public void openKeyboard(final Map<String, Object> map, int type) {
        // Resets the per-session flags before anything else, so a new keyboard session can send
        // its own "back" and is not treated as already finished.
        keyboardFinish = false;
        backClick = false;
        if (map == null) {
            return;
        }
        // Visibility options default to hidden. Their values are compared as strings, so "1" shows
        // the option and "0" hides it.
        String verify = _KEYBOARD_VERIFY_HIDE;
        String showType = _KEYBOARD_SHOWTYPE_HIDE;
        if (map.containsKey("verify")) {
            verify = "" + map.get("verify");
        }
        if (map.containsKey("showType")) {
            showType = "" + map.get("showType");
        }

        payPswLayout.setVisibility(View.VISIBLE);
        String style = "";
        if (map.containsKey("style")) {
            style = (String) map.get("style");
        }
        // Only an explicit null style is changed, and only to key-device mode when type is 1. A
        // style that is absent stays "", which matches neither mode and leaves both entry layouts
        // as they were.
        if (style == null) {
            if (type == 1) {
                style = _KEYBOARD_TYPE_BLUETOOTH;
            }
        }

        if (style.equals(_KEYBOARD_TYPE_BLUETOOTH)) {
            pinLayout.setVisibility(View.GONE);
            etLayout.setVisibility(View.VISIBLE);
        } else if (style.equals(_KEYBOARD_TYPE_PWD)) {
            pinLayout.setVisibility(View.VISIBLE);
            etLayout.setVisibility(View.GONE);
        }
        if (verify.equals(_KEYBOARD_VERIFY_SHOW)) {
            switchTextView.setVisibility(View.VISIBLE);
        } else if (verify.equals(_KEYBOARD_VERIFY_HIDE)) {
            switchTextView.setVisibility(View.GONE);
        }
        if (map.containsKey("tip")) {
            tipTextView.setText("" + map.get("tip"));
        }
        if (map.containsKey("title")) {
            titleTextVew.setText("" + map.get("title"));
        }
        // The info block is shown only when showType is "1" and a data map is present. Each of
        // amount, clientName, bankcardNo and bankName is shown only if its key exists, so a
        // partial map hides the missing rows.
        if (showType.equals(_KEYBOARD_SHOWTYPE_SHOW) && map.containsKey("data")) {
            Map<String, Object> dataMap = (Map<String, Object>) map.get("data");
            if (dataMap != null) {
                infoLayout.setVisibility(View.VISIBLE);
                if (dataMap.containsKey("amount")) {
                    moneyTextView.setVisibility(View.VISIBLE);
                    moneyTextView.setText("" + dataMap.get("amount"));
                } else {
                    moneyTextView.setVisibility(View.GONE);
                }
                if (dataMap.containsKey("clientName")) {
                    nameTextView.setVisibility(View.VISIBLE);
                    nameTextView.setText("" + dataMap.get("clientName"));
                } else {
                    nameTextView.setVisibility(View.GONE);
                }
                if (dataMap.containsKey("bankcardNo")) {
                    bankNoTextView.setVisibility(View.VISIBLE);
                    bankNoTextView.setText("" + dataMap.get("bankcardNo"));
                } else {
                    bankNoTextView.setVisibility(View.GONE);
                }
                if (dataMap.containsKey("bankName")) {
                    bankTextView.setVisibility(View.VISIBLE);
                    bankTextView.setText("" + dataMap.get("bankName"));
                } else {
                    bankTextView.setVisibility(View.GONE);
                }
            } else {
                infoLayout.setVisibility(View.GONE);
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }
        // Only the text "0" keeps the page-level back; any other value, such as "1", suppresses it
        // for this session. Without the key, back is always sent.
        if (map.containsKey("closeBoardAndNoback")) {
            h5NeedBack = String.valueOf(map.get("closeBoardAndNoback")).equals("0");
        } else {
            h5NeedBack = true;
        }

        if (style.equals(_KEYBOARD_TYPE_PWD)) {
            passwordEditTextView.setFocusable(true);
            LinearLayout.LayoutParams bottomParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The space under the six-digit field is 40% of the screen width divided by 0.5625.
            // For example, width 1080 gives 432, then 432 / 0.5625 = 768 pixels.
            int height = width * 4 / 10;
            height=(int)Math.ceil((float)height/0.5625f);
            bottomParam.height =height;
            bottomLayout.setLayoutParams(bottomParam);
            bottomLayout.setVisibility(View.VISIBLE);

            passwordEditTextView.clear();
            setMask(0);
        } else {
            LinearLayout.LayoutParams bottomParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.setLayoutParams(bottomParam);
            passEditText.getText().clear();
            passEditText.setFocusable(true);
            passEditText.setFocusableInTouchMode(true);
            passEditText.requestFocus();
        }
        // Consuming every touch keeps taps on the overlay from reaching the web page underneath.
        payPswLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Send, Done or an Enter key-down on the text field submits to the key device, but only
        // with at least six characters. Returning false lets the system continue its own handling.
        passEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    if (passEditText.length() < 6) {
                        Toast.makeText(WebH5Activity.this, "密码小于6位", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    closeKeyboard();
                    commitBTPsw();
                    return false;
                }
                return false;
            }
        });
        // initialize runs on every openKeyboard call, so the state callback always sees the
        // current session's flags.
        passwordEditTextView.initialize(getKeyAttrs("passwordEditTextView"), new CKeyBoardFinishCallBack() {
            @Override
            public boolean onFinish() {
                return false;
            }
        }, new CKeyBoardStateCallBack() {
            @Override
            public void onStateChanged(int state) {
                // State 0 is treated as the secure keyboard closing. If it closed before six
                // digits, back is allowed and none was sent yet, the page is told "back" once; the
                // panel is then hidden in every case.
                if (state == 0) {
                    if(!keyboardFinish&&h5NeedBack&&!backClick){
                        h5Back();
                        backClick = true;
                    }
                    closeKeyboard();
                }
            }

        });
        if (style.equals(_KEYBOARD_TYPE_PWD)) {
            passwordEditTextView.showCKeyBoardView();
        }
        final String keyStyle = style;
        // The old watcher is removed first so repeated openKeyboard calls do not stack watchers
        // and commit the same entry several times.
        if (pswTextWatcher != null) {
            passwordEditTextView.removeTextChangedListener(pswTextWatcher);
        }
        pswTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The mask is driven by the count reported with each change. When it reaches 6,
                // the session is marked finished before the keyboard closes, so the close callback
                // sends no "back". The style and the map's random code from this call are then
                // committed.
                setMask(count);
                if (count == 6) {
                    keyboardFinish = true;
                    closeKeyboard();
                    commitPsw(keyStyle,(String)map.get("randomCode"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        passwordEditTextView.addTextChangedListener(pswTextWatcher);
        // The confirm button applies the same six-character minimum as the editor action before
        // submitting to the key device.
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passEditText.length() < 6) {
                    Toast.makeText(WebH5Activity.this, "密码小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                closeKeyboard();
                commitBTPsw();

            }
        });
    }

    /**
     * 提交蓝牙KEY加密密码
     */
    public void commitBTPsw() {
        // Submission needs a live connection; otherwise only a toast is shown and the page gets no
        // reply here. The entered text and key serial are sent, together with the xml string from
        // the request's data map when there is one, or "" otherwise. The outcome arrives in
        // onReceive.
        if (safeKeyManager.isConnect()) {
            showDialogLoading("请在蓝牙KEY上按OK确认", false);
            Map<String, Object> params = new HashMap();
            params.put("psw", passEditText.getText().toString());
            params.put("sn", EnterpriseUserUtil.getInstance().getEntUserInfo().usbKeyCode);
            if (keyParam != null && keyParam.get("data") != null && ((Map) keyParam.get("data")).get("xml") != null) {
                params.put("data", ((Map) keyParam.get("data")).get("xml"));
            } else {
                params.put("data", "");
            }
            safeKeyManager.cert(params, keyParam);
        } else {
            Toast.makeText(this, "蓝牙KEY已断开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Style and random code of the current key-device session. onReceive fills them from keyParam
     * and echoes them in every getPassword reply; the 10010 replies clear the random code once
     * sent.
     */
    String keyBoradStyle = "";
    String keyBoardRandomCode = "";

    /**
     * 手机输入口令框提交密码
     *
     * @param style 键盘类型
     * @param randomCode 随机码
     */
    private void commitPsw(final String style, final String randomCode) {

        try {
            // The field value is read at once using the current time in milliseconds as the
            // argument. The reply is built 50 ms later on a Handler tied to the calling thread's
            // looper. Any exception while reading only prints a stack trace, and the page gets no
            // reply.
            final String value = passwordEditTextView.getValue(String.valueOf(System.currentTimeMillis()));

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    final PayPassword model = new PayPassword();
                    model.psw = value;

                    JSONObject jsonObject = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("password", model.psw);
                    data.put("style", style);
                    data.put("code", "200");
                    data.put("measureValue", passwordEditTextView.getMeasureValue());
                    jsonObject.put("data", data);

                    H5Page h5Page = h5Service.getTopH5Page();
                    if (h5Page != null) {
                        // Added after data was already placed in jsonObject; it still reaches the
                        // page because jsonObject holds the same data object, not a copy.
                        data.put("randomCode", randomCode);
                        h5Page.getBridge().sendToWeb("getPassword", jsonObject, null);
                    }
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the overlay panel, the secure keyboard and the system input window together; callers
     * rely on all three being closed after one call.
     */
    public void closeKeyboard() {
        payPswLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
        hideInputWindow(passEditText);
    }


    /**
     * 设置密码输入框的值
     *
     * @param count 输入框中的密码数
     */
    private void setMask(int count) {
        // Shows one star per entered digit up to six. For example, count 3 fills the first three
        // cells and blanks the other three, and count 0 clears all.
        mask1TextView.setText(count > 0 ? "*" : "");
        mask2TextView.setText(count > 1 ? "*" : "");
        mask3TextView.setText(count > 2 ? "*" : "");
        mask4TextView.setText(count > 3 ? "*" : "");
        mask5TextView.setText(count > 4 ? "*" : "");
        mask6TextView.setText(count > 5 ? "*" : "");
    }

    /**
     * Exposes the manager created in onCreate so other code can act on the same key-device
     * connection.
     */
    public SafeKeyManager getSafeKeyManager() {
        return safeKeyManager;
    }

    // 启动人脸采集
    public void startFace(Map<String, Object> dataMap) {
        // transactionSerialNo, themeId and flowNode must be present in dataMap, since each is read
        // with toString. The name defaults to the enterprise user's client name.
        ZIMModel model = new ZIMModel();
        model.setTransactionSerialNo(dataMap.get("transactionSerialNo").toString());
        model.setThemeId(dataMap.get("themeId").toString());
        model.setFlowNode(dataMap.get("flowNode").toString());
        model.setName(EnterpriseUserUtil.getInstance().getEntUserInfo().clientName);
        // The "businessCircle" type uses startForPerson and may replace the name and ID number,
        // but only when both globalId and userName are supplied. Other types use start.
        if (dataMap != null && dataMap.containsKey("type") && dataMap.get("type").equals("businessCircle")) {
            if (dataMap.containsKey("globalId") && dataMap.containsKey("userName")) {
                model.setName(dataMap.get("userName") + "");
                model.setIdCard(dataMap.get("globalId") + "");
            }
            // A missing or empty sceneId falls back to the fixed default scene id in both paths.
            if (dataMap.get("sceneId") == null || dataMap.get("sceneId").toString().isEmpty()) {
                zimFacadeUtils.startForPerson(this, model, "ABP_10000001");
            } else {
                zimFacadeUtils.startForPerson(this, model, dataMap.get("sceneId").toString());

            }
        } else {
            if (dataMap.get("sceneId") == null || dataMap.get("sceneId").toString().isEmpty()) {
                zimFacadeUtils.start(this, model, "ABP_10000001");
            } else {
                zimFacadeUtils.start(this, model, dataMap.get("sceneId").toString());
            }

        }

    }

    /**
     * Failures also show their message as a toast. The page receives only the code, "200" or
     * "500", in a "faceResult" event.
     */
    private void faceVerifyResult(String code, String msg) {
        if (!code.equals("200")) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
        JSONObject data = new JSONObject();
        data.put("code", code);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("faceResult", jsonObject, null);
        }
    }

    // 对帐户处理发布EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage event) {

        // Only account events 1 and 2 are forwarded, as login "1" and "0"; other codes and a null
        // event are ignored. ThreadMode.MAIN delivers them on the UI thread.
        if (event != null) {
            switch (event.eventCode) {
                case 1:
                    changeLogin("1");
                    break;
                case 2:
                    changeLogin("0");
                    break;

            }
        }
    }

    /**
     * Tells the page about a login state change with a single "login" field.
     */
    private void changeLogin(String status) {
        JSONObject data = new JSONObject();
        data.put("login", status);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("login", jsonObject, null);

        }
    }

    public void PDFOperate(String isAgree) {
        // The result code arrives as text. "3" is dropped silently. Any other value is passed
        // through as agree, for example RESULT_OK (-1) becomes "-1".
        if (isAgree.equals("3")) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("code", "200");
        data.put("agree", isAgree);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("openNewPDFIsAgree", jsonObject, null);

        }
    }


    /**
     * Starts a plain photo pick without cropping state changes, so needDynamicCrop and
     * isInternational keep whatever an earlier request set. The result codes it produces are
     * handled in onActivityResult.
     */
    public void erpTakeAndUploadPhoto(String photoSize, String uploadPhoto, String from, JSONObject customParam) {
        mPhotoSize = 100;
        mCustomParam = customParam;
        // photoSize must be numeric when given, since Integer.parseInt is not guarded here; null
        // or "" keeps the default of 100.
        if (photoSize != null && !photoSize.equals("")) {
            mPhotoSize = Integer.parseInt(photoSize);
        }
        mUploadUrl = uploadPhoto;

        // Only "camera" and "album" start anything. For the camera, a fresh random path is stored
        // in mPhotoPath first, so the result handler can find the file. Any other value, null or
        // empty starts nothing.
        if (from != null && !from.equals("")) {
            if (from.equals("camera")) {
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getNewSystemCamera(mPhotoPath, this);
            } else if (from.equals("album")) {
                PhotoUtil.getNewSystemAlbum(this);
            }
        }

    }

    /**
     * Same setup as erpTakeAndUploadPhoto, but it also stores the crop mode and the international
     * flag that onActivityResult and erpTakeAndUploadPhotoCallback read. Its launches go through
     * the crop-enabled PhotoUtil methods.
     */
    public void erpTakeAndUploadPhotoWithCrop(String photoSize, String uploadPhoto, String from, JSONObject customParam,boolean needDynamicCrop,String isInternational) {
        this.needDynamicCrop=needDynamicCrop;
        mPhotoSize = 100;
        mCustomParam = customParam;
        this.isInternational = isInternational;
        if (photoSize != null && !photoSize.equals("")) {
            mPhotoSize = Integer.parseInt(photoSize);
        }
        mUploadUrl = uploadPhoto;


        if (from != null && !from.equals("")) {
            if (from.equals("camera")) {
                mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getNewSystemCameraWithCrop(mPhotoPath, this);
            } else if (from.equals("album")) {
                PhotoUtil.getNewSystemAlbumWithCrop(this);
            }
        }

    }

    /**
     * Replies at once with the device fingerprint. A null or empty value gives code "500" and an
     * empty fingerprint, otherwise code "200".
     */
    public void BSfingerPrintCallback() {
        JSONObject data = new JSONObject();

        String fingerPrint = DeviceFingerprintUtil.getInstance().getFingerPrint();
        if (fingerPrint == null || fingerPrint.equals("")) {
            data.put("code", "500");
            data.put("msg", "请重新获取");
            data.put("fingerPrint", "");

        } else {
            data.put("code", "200");
            data.put("msg", "");
            data.put("fingerPrint", fingerPrint);
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        H5Page h5Page = h5Service.getTopH5Page();
        if (h5Page != null) {
            h5Page.getBridge().sendToWeb("BSfingerPrintCallback", jsonObject, null);
        }
    }

    /**
     * 调起银行卡ocr识别
     * @param ocrAction
     */
    public void startOcr(String ocrAction) {
        // ocrAction is stored before the scanner starts, so onActivityResult can report the bank
        // card result as "ocrResult".
        this.ocrAction = ocrAction;
        new CardScanUtils().startScanBank(WebH5Activity.this);
    }

    /**
     * 调起身份证ocr识别
     * @param ocrAction
     * @param idCardType 1：人像面 2：国徽面
     * @param customParam 上传身份证图片时附带的自定义参数
     */
    public void startOcrIDCard(String ocrAction,int idCardType,String ext1,JSONObject customParam,String checkOcrDate,boolean needBase64) {
        // All of these fields are read later by onActivityResult and mCreditCardCallback when the
        // scan returns, so they must be set before the scanner starts.
        this.ext1=ext1;
        this.ocrType=idCardType;
        this.ocrAction = ocrAction;
        this.mCustomParam=customParam;
        this.needBase64=needBase64;
        this.checkOcrDate=checkOcrDate;
        new CardScanUtils().startScanId(WebH5Activity.this,idCardType);
    }

    /**
     * 调用身份证扫描，并上传识别结果
     * @param uploadUrl 上传地址
     * @param checkOcrDate 为"1"时开启身份证校验
     */
    public void startOcrIDCardAndUpload(int idCardType,String uploadUrl,String photoSize, JSONObject customParam,String checkOcrDate) {
        // Resets the ID card state to "upload, either side, no Base64, no ext1", so nothing from
        // an earlier startOcrIDCard call leaks into this request. A null customParam becomes an
        // empty object.
        this.ocrAction = "idCardImgUpload";
        this.ocrType = -1;
        this.needBase64 = false;
        this.ext1 = null;
        if(customParam==null){
            mCustomParam=new JSONObject();
        }else {
            mCustomParam=customParam;
        }
        this.checkOcrDate=checkOcrDate;
        AppPermissionUtils.requestOrcPermission(this,new AppPermissionUtils.PermissionCallback(){

            @Override
            public void onNext() {
                // The scanner activity is started with request code 101. That code is not listed
                // in onActivityResult, so its result falls into the card-scan branch and, with
                // ocrAction "idCardImgUpload", reaches mCreditCardCallback.
                Intent intent = new Intent(WebH5Activity.this, OcrScanActivity.class);
                intent.putExtra("requestCode", 101);
                intent.putExtra("type", idCardType);
                intent.putExtra("uploadUrl", uploadUrl);
                intent.putExtra("photoSize",photoSize);
                startActivityForResult(intent, 101);

            }
        });
    }

}
