/*
 * Backs a developer test screen whose buttons and text fields run one-off actions: replacing the
 * static H5 and live-stream URLs in AppConstants, opening other activities, sharing a fixed sample
 * transfer receipt, flushing and uploading logs, and recording voice. The voice button has the
 * longest path. A long press starts AudioRecordUtils, and the next finger lift calls stop().
 * stop() Base64-encodes the WAV file and sends it through the framework RpcService on a worker
 * thread. A reply with code 200 is turned into a saved theme, a voice-theme flag in the stored
 * settings and a jump to TransferActivity; any other reply shows its message.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Event;
import com.google.gson.Gson;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.ThemeData;
import com.bravaza.mobilehub.launcher.rpc.AbpClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.IntovoicePostReq;
import com.bravaza.mobilehub.launcher.share.ShareImageToWechat;
import com.bravaza.mobilehub.launcher.ui.activity.LiveWebViewActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LoginViewWJRCB;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AudioFileFunc;
import com.bravaza.mobilehub.launcher.utils.AudioRecordUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.FileUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

import java.util.Map;

public class FinanceTestFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by getInstance(); once created it is returned on every later call for the life of the
     * process.
     */
    private static FinanceTestFragment instance;

    /**
     * Inflated by the first onCreateView and reused by later calls, which only rewire its child
     * views.
     */
    private View mContentView;

    private String TAG = FinanceTestFragment.class.getSimpleName();
    int testShare = 0;
    private ImageView mImageView;
    private EditText etTestUrl;
    private static String mRouter = "";
    private EditText etRouter;
    private EditText etLiveUrl;


    /**
     * Lazily creates the single fragment on the first call; later calls return that same object.
     */
    public static FinanceTestFragment getInstance() {
        if (instance == null) {
            instance = new FinanceTestFragment();
        }
        return instance;
    }



    /**
     * Runs on a long press of btn_voice; recording continues until the finger lift calls stop().
     */
    private void record(){
        AudioRecordUtils instance = AudioRecordUtils.getInstance();
        instance.startRecordAndFile();
    }

    /**
     * Ends the recording, reads the WAV from AudioFileFunc's path, encodes it as Base64 and
     * uploads it from a separate thread, because the RPC call blocks.
     */
    private void stop(){
        AudioRecordUtils instance = AudioRecordUtils.getInstance();

        instance.stopRecordAndFile();

        instance.getRecordFileSize();

        String wavFilePath = AudioFileFunc.getWavFilePath();

        //录音文件转Base64
        String finalRec = "";
        // If encoding throws, the stack trace is printed and the upload still runs with finalRec
        // at its initial value.
        try {
            finalRec = FileUtils.encodeBase64File(wavFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The anonymous Thread can only capture a final local, so the encoded text is copied here.
        final String finalRec1 = finalRec;
        new Thread("faceVerify"){
            @Override
            public void run() {
                super.run();

                // The RpcService is looked up from the launcher's MicroApplicationContext and
                // yields a typed AbpClient proxy, whose intovoicePost call then runs on this
                // worker thread.
                MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                RpcService rpcService = ((RpcService) context.findServiceByInterface(RpcService.class.getName()));
                CommonRequest request = new CommonRequest();
                // Fields sent: data_type marks the payload as audio, data holds the Base64 text,
                // and userid and the BaseInfoUtils base info go with them.
                JSONObject params = new JSONObject();
                params.put("data_type", "audio");
                params.put("data", finalRec1);
                params.put("userid", "lisi");
                params.put("baseInfo",BaseInfoUtils.getBaseInfo());
                // 请求参数直接传json字符串
                request.params = JSON.toJSONString(params);
                // The proxy call receives the request wrapper, which carries the CommonRequest in
                // _requestBody.
                IntovoicePostReq req = new IntovoicePostReq();
                req._requestBody = request;
                AbpClient rpcProxy = rpcService.getRpcProxy(AbpClient.class);
                try {
                    final CommonResponse excuteResponse = rpcProxy.intovoicePost(req);
                    // The answer is handled on the main looper only while the fragment is still
                    // attached: a user who left the screen before it arrived gets nothing.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            // Only the string code "200" counts as success; any other code shows
                            // the response msg in a short toast.
                            if (excuteResponse.code.equals("200")) {
                                ThemeData themeData = JSON.parseObject(excuteResponse.data, ThemeData.class);
                                // themeId is read by writing dataset.bean back to JSON with
                                // fastjson and parsing it with Gson into a Map. The value is then
                                // cast to String, so themeId must be a JSON string.
                                Object theme = new Gson().fromJson(JSON.toJSONString(themeData.dataset.bean), Map.class).get("themeId");

                                PageAnalyticalCenter.saveTheme((String) theme, themeData);
                                // The stored SettingModel is read, flagged for the voice theme and
                                // written back, so the flag outlives this screen.
                                SettingModel setting = PreferencesService.getSetting(getActivity());
                                setting.setVoiceTheme(true);
                                PreferencesService.saveSetting(getActivity(), setting);



                                // Once the theme is saved, TransferActivity opens with the
                                // transfer-remittance route from RouterUtils in the RouterModel
                                // extra.
                                Intent intent = new Intent(getActivity(), TransferActivity.class);
                                intent.putExtra("RouterModel", RouterUtils.getInstance().getTransferRemittanceProcess());
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), excuteResponse.msg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } catch (RpcException e) {

                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.transfer:
                // The loading dialog stays up while a separate thread sleeps for 5000 ms, so the
                // UI thread is not blocked. An interrupt logs the error and ends the wait early.
                showDialogLoading();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                        hideDialogLoading();
                    }
                }.start();
                break;
            case R.id.testzb:
                // Opens the live page at whatever AppConstants.liveUrl holds at that moment; the
                // submitLiveUrl case can replace it at run time.
                LiveWebViewActivity.start(getContext(), AppConstants.liveUrl);
                break;
            case R.id.submit:
                // Any non-blank text becomes the H5 base, placed untrimmed between the http scheme
                // and port 8090, so surrounding spaces are kept. Blank or whitespace-only input
                // resets the base to the /www/index.html path.
                String ip = etTestUrl.getText().toString();
                if (ip != null && ip.trim().length() > 0) {
                    AppConstants.H5_URL = "http://"+ip+":8090";
                } else {
                    AppConstants.H5_URL = "/www/index.html";
                }
                Toast.makeText(getActivity(), "保存成功啦！！   --by 可爱的小逗比", Toast.LENGTH_LONG).show();
                break;
            case R.id.submitLiveUrl:
                // Stored as typed with no check.
                AppConstants.liveUrl = etLiveUrl.getText().toString();
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.jianpan:
                startActivity(new Intent(getActivity(), LoginViewWJRCB.class));
                break;
            case R.id.btnShare://分享
                // Fixed sample receipt fields are wrapped as the param of an H5Event and passed to
                // ShareImageToWechat.share.
                JSONObject shareJson = new JSONObject();
                shareJson.put("type", "1");
                shareJson.put("tranDate", "2018-09-17");
                shareJson.put("tranTimestamp", "19:12:12");
                shareJson.put("crAcctName", "张小明");
                shareJson.put("crCardNo", "6200000000000001");
                shareJson.put("payerBankName", "示例银行示范支行");
                shareJson.put("drAcctName", "王小红");
                shareJson.put("drCardNo", "6200000000000002");
                shareJson.put("bankName", "示例银行");
                shareJson.put("newAmount", "35.00");
                shareJson.put("capAmount", "叁拾伍元整");
                shareJson.put("enrtyType", "实时汇出");
                shareJson.put("payPurpuse", "往来款");

                H5Event event = new H5Event.Builder().param(shareJson).build();
                ShareImageToWechat.share(event);
                break;
            case R.id.btnFinance:
                // Log buffers are flushed first, and then an upload is requested through the same
                // LoggerFactory log context.
                LoggerFactory.getLogContext().flush(false);
                LoggerFactory.getLogContext().uploadAfterSync(null);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // setOnClickListener replaces any earlier listener, so rewiring the reused view on each
        // call does not add duplicate handlers.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_finance_test, container, false);
        }

        mContentView.findViewById(R.id.transfer).setOnClickListener(this);
        mContentView.findViewById(R.id.loan).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_deposit).setOnClickListener(this);
        mContentView.findViewById(R.id.my_finance).setOnClickListener(this);
        mContentView.findViewById(R.id.creditcard).setOnClickListener(this);
        mContentView.findViewById(R.id.submit).setOnClickListener(this);
        mContentView.findViewById(R.id.btnShare).setOnClickListener(this);
        mContentView.findViewById(R.id.btnFinance).setOnClickListener(this);
        mContentView.findViewById(R.id.jianpan).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_main).setOnClickListener(this);
        mContentView.findViewById(R.id.testzb).setOnClickListener(this);
        mContentView.findViewById(R.id.submitLiveUrl).setOnClickListener(this);
        // These EditText references are refreshed on every call and read by the submit and
        // submitLiveUrl cases.
        etTestUrl = ((EditText) mContentView.findViewById(R.id.et_test_url));
        etLiveUrl = ((EditText) mContentView.findViewById(R.id.et_live_url));

        mImageView = (ImageView) mContentView.findViewById(R.id.testImageView);

        // Returning false here, and from the touch listener below, leaves the view's own touch
        // handling running, which is what detects the long press.
        mContentView.findViewById(R.id.btn_voice).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                record();
                return false;
            }
        });
        // Every finger lift calls stop(), including after a short tap that never started a
        // recording.
        mContentView.findViewById(R.id.btn_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    stop();
                }
                return false;
            }
        });
        return mContentView;
    }
}
