/*
 * Lets the user draw a signature, saves it as a PNG in the app's external pictures folder, uploads
 * that file, and then tells the teller backend the uploaded URL together with the trade number and
 * session id. Those two values come from the LiveTranModel extra that startAct puts, so
 * sendTellerFilePath expects the activity to be launched through startAct. The loading dialog
 * shown on save stays up until the save throws, the upload reports failure, or the teller RPC's
 * finally callback hides it and closes the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerfilepathPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.LinePathView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.io.File;
import java.io.IOException;

/**
 * 在线签批
 * 1 先保存签批到本地（外存读取路径）
 * 2 上传文件 获取路径
 * 3 给坐席发送信息 路径已上传成功
 */
public class LinePathActivity extends TzbBaseActivity {
    /**
     * The drawing surface. Its touched flag decides whether save is allowed, and its save writes
     * the PNG.
     */
    private LinePathView linePathView;


    private void initView(){
        linePathView = (LinePathView)findViewById(R.id.linePathView);
        Button btn_back = (Button)findViewById(R.id.linePath_btn_back);
        Button btn_clear = (Button)findViewById(R.id.linePath_btn_clear);
        Button btn_save = (Button)findViewById(R.id.linePath_btn_save);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linePathView.clear();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved or uploaded until something has been drawn; otherwise a toast
                // asks the user to sign first.
                if (linePathView.getTouched()){
                    showDialogLoading();
                    //先保存照片
                    //路径:/Android/data/包名/files/Pictures/<时间戳>.png
                    File file=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".png");

                    // The file name is the current time in milliseconds plus ".png", so each save
                    // gets its own file.
                    try {
                        linePathView.save(file.getPath());
                        //上传相应的路径
                        String identityID = "";
                        // Logged-out users upload with an empty identity id.
                        if (UserUtils.getInstance().isLogon()) {
                            identityID = BaseInfoUtils.getClientSeqNo();
                        }
                        // Uploads the saved file to the FTP upload endpoint under PIC_UPLOAD_URL.
                        // The result arrives through the listener registered next.
                        ImageDownUtils.uploadImage2(LinePathActivity.this, file, AppConstants.PIC_UPLOAD_URL +  "/upMedia/uploadFileGoFTP", identityID, "");
                        // On success the upload response goes on to sendTellerFilePath, which
                        // keeps the loading dialog up. On failure the dialog is hidden and the
                        // server msg is shown, or a generic message when there is no response
                        // object.
                        ImageDownUtils.setHandleResultListener(new ImageDownUtils.handleResultListener() {

                            @Override
                            public void returnHandleResult(boolean success, JSONObject infoJsObj) {
                                if (success) {
                                    sendTellerFilePath(infoJsObj);
                                } else {
                                    hideDialogLoading();
                                    showToast(infoJsObj == null ? "上传未知异常" : infoJsObj.getString("msg"));
                                }
                            }
                        });
                    } catch (IOException e) {
                        // A failed save hides the loading dialog and tells the user.
                        e.printStackTrace();
                        hideDialogLoading();
                        showToast("签名保存失败");
                    }
                }else {
                    showToast("请先签名在保存");
                }
            }
        });

    }

    /**
     * Reads the uploaded URL from the upload response at data.resultList[0].kfURL and sends it to
     * the teller with the order number and session id of the LiveTranModel extra.
     */
    private void  sendTellerFilePath(final JSONObject infoJsObj){
        RPCHelper.getInstance().initClientClass(TellerClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient client) {
                        String url=infoJsObj.getJSONObject("data").getJSONArray("resultList").getJSONObject(0).getString("kfURL");
                        LiveTranModel liveTranModel=(LiveTranModel) getIntent().getSerializableExtra("LiveTranModel");
                        JSONObject param = new JSONObject();
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        param.put("seqNo", liveTranModel.tradeNo);//订单号
                        param.put("sessionId", liveTranModel.sessionid);//会话id
                        param.put("filePath", url);
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = param.toJSONString();
                        SendtellerfilepathPostReq req = new SendtellerfilepathPostReq();
                        req._requestBody = commonRequest;
                        return client.sendtellerfilepathPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    // Success and error both just toast the server's msg. Closing the screen is
                    // left to the finally callback.
                    @Override
                    public void callBack(JSONObject object) {
                        String status = object.getString("msg");
                        showToast(status);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject object) {
                        String status = object.getString("msg");
                        showToast(status);
                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    // Hides the dialog shown at save time and closes the signature screen.
                    @Override
                    public void callBack() {
                        hideDialogLoading();
                        finish();

                    }
                })
                .start();
    }

    /**
     * Puts the LiveTranModel under the key that sendTellerFilePath reads back.
     */
    public static void  startAct(Activity nowAct,LiveTranModel liveTranModel){
        Intent intent=new Intent(nowAct,LinePathActivity.class);
        intent.putExtra("LiveTranModel",liveTranModel);
        nowAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its buttons and drawing view.
        setContentView(R.layout.activity_line_path);
        initView();
    }
}
