package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepersonalpicPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.InputStream;

/**
 * 我的形象（头像）：显示当前头像，从相册选一张图，缩小后以 base64 上传（updatePersonalPic），成功后存入
 * 设置，供"我的"、设置页在返回时显示。
 */
public class PersonalImageActivity extends TzbBaseActivity {

    // PhotoUtil.getSystemAlbum 的请求码
    private static final int REQUEST_ALBUM = 9002;
    /**
     * This is the longest side in pixels after scaling. The ratio is kept, and smaller images are
     * left as they are.
     */
    private static final int MAX_SIZE = 300;

    private ImageView imgPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_image);
        setTitleStyle("我的形象", true);
        imgPersonal = (ImageView) findViewById(R.id.img_personal_image);
        SettingModel settings = PreferencesService.getSetting(this);
        // A stored base64 picture wins over the theme's default head icon. Both null and "" count
        // as none.
        if (settings.getmPersonalPic() != null && !settings.getmPersonalPic().equals("")) {
            imgPersonal.setImageBitmap(Utils.base64ToBitmap(settings.getmPersonalPic()));
        } else {
            ThemeUtils.getInstance().setImageIcon(imgPersonal, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        }
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtil.getSystemAlbum(PersonalImageActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a result without a Uri are ignored silently.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
        }
        // A null bitmap covers both an exception while reading and a stream that does not decode
        // as an image.
        if (bitmap == null) {
            showToast("图片读取失败");
            return;
        }
        // Example: a 1200x800 image gives scale = min(1, 300/1200) = 0.25, so it becomes 300x200.
        // A 200x150 image gives scale 1 and is uploaded unscaled.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        upload(bitmap);
    }

    private void upload(final Bitmap bitmap) {
        // The string is encoded once and reused, so the uploaded data and the saved data are
        // identical.
        final String imgData = Utils.Bitmap2StrByBase64(bitmap);
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        params.put("imgData", imgData);
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        UpdatepersonalpicPostReq req = new UpdatepersonalpicPostReq();
                        req._requestBody = request;
                        return client.updatepersonalpicPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The setting changes only after the server accepts the picture. On error
                        // both the stored and the shown head stay as they were.
                        SettingModel settingModel = PreferencesService.getSetting(PersonalImageActivity.this);
                        settingModel.setmPersonalPic(imgData);
                        PreferencesService.saveSetting(PersonalImageActivity.this, settingModel);
                        imgPersonal.setImageBitmap(bitmap);
                        showToast("头像已更新");
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }
}
