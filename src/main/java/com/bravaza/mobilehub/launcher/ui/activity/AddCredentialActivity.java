/*
 * Lets the user add a card or, when the "CardType" extra is "1", a credential with a chosen type,
 * by capturing or picking a photo, cropping it, previewing it and uploading it. onCreate sets the
 * title and, in credential mode, builds the type picker from a cached dictionary. onTakePhoto and
 * onAlbumSelect start external apps, and onActivityResult chains their results into a crop and
 * then decodes the cropped file into mBitPhoto. rightSet validates the input, compresses and
 * base64-encodes the photo and posts it over RPC. The fields mPhotoPath and mCropPath hold the
 * temporary file paths between these steps, and deleteTempFiles removes those files.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.DictItem;
import com.bravaza.mobilehub.launcher.model.DictList;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.InsercertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PhotoUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddCredentialActivity extends TzbBaseActivity {
    private ImageView mImgCredentialPhoto;
    /*证件类型*/
    private LinearLayout mLayoutCardType;
    private TextView mTvCardType;
    /**
     * Holds the dictValue of the picked DictItem, not its display text, and is what gets sent as
     * certificatesType; it stays null until the user picks a type.
     */
    private String mCertificatesType;//证件类型
    /**
     * Set only in credential mode, and only from a cached dictionary; initCardTypePicker reads its
     * positions, so its order must match the picker rows.
     */
    private List<DictItem> mCertificatesTypeList;
    /**
     * 证件类型选择控件
     */
    private OptionsPickerView pvCertificatesTypeOptions;

    /**
     * Filled only by decoding the crop result; while it is null, rightSet refuses to save.
     */
    private Bitmap mBitPhoto;
    /**
     * Empty until onTakePhoto runs; deleteTempFiles skips empty paths, so no file is deleted
     * before a photo exists.
     */
    private String mPhotoPath = "";//拍摄图片路径
    private String mCropPath = "";//修剪图片路径

    //卡片标记，1:证件
    private String mCardFlag;
    /**
     * Read once in onCreate; its globalId is sent as identityId, so a null user would fail only
     * when the request is built.
     */
    private LogonData mLogonData;
    /**
     * Kept in a field so the RPC callback, which runs later, can read the encoded photo.
     */
    private String imgData = "";


    /*
      初始化证件类型选择器
         */
    private void initCardTypePicker() {
        // options1 is a row index into the wheel, which is filled from mCertificatesTypeList in
        // the same order, so that index picks the matching DictItem.
        pvCertificatesTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvCardType.setText(mCertificatesTypeList.get(options1).text);
                mCertificatesType = mCertificatesTypeList.get(options1).dictValue;
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {

            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);

                tvTitle.setText("选择证件类型");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel position to the select listener
                        // above before the dialog closes, so pressing submit is what stores the
                        // type.
                        pvCertificatesTypeOptions.returnData();
                        pvCertificatesTypeOptions.dismiss();
                    }
                });
            }
        })
                .build();
        // Only the labels are shown; row i of the wheel corresponds to
        // mCertificatesTypeList.get(i), so this loop must keep the list order.
        List<String> tempList = new ArrayList();
        for (int i = 0; i < mCertificatesTypeList.size(); i++) {
            tempList.add(mCertificatesTypeList.get(i).text);
        }
        pvCertificatesTypeOptions.setPicker(tempList);//一级选择器
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 9001 result that carries a URI is treated as an album pick; without a URI, the image
        // is assumed to be the camera file at mPhotoPath. The crop uses a 5:3 aspect and a 600×360
        // output, and 600/360 equals 5/3, so the frame is not stretched.
        if (requestCode == 9001 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri albumUri = data.getData();

                //修剪后图片路径
                mCropPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.getPhotoFreeCrop(albumUri, mCropPath, this, 5, 3, 600, 360);
            } else {
                try {
                    //camera获取短路径
                    Uri uri = Uri.parse("file://" + mPhotoPath);

                    //修剪后图片路径
                    mCropPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                    PhotoUtil.getPhotoFreeCrop(uri, mCropPath, this, 5, 3, 600, 360);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (requestCode == 9002) {
            if (data != null && data.getData() != null) {
                Uri imgUri = data.getData();
                mCropPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
                PhotoUtil.crop(imgUri, this, 5, 3, 600, 360, mCropPath);
            }
        } else if (requestCode == 9003 && resultCode == RESULT_OK && data != null) {
            mBitPhoto = BitmapFactory.decodeFile(mCropPath);
            if (mBitPhoto == null) {
                // Decoding is retried through the absolute path of the same file; if both attempts
                // return null, the preview is cleared and saving stays blocked.
                mBitPhoto = BitmapFactory.decodeFile(new File(mCropPath).getAbsolutePath());
            }
            mImgCredentialPhoto.setImageBitmap(mBitPhoto);
            // The bitmap is now held in memory, so the camera and crop files are no longer needed.
            deleteTempFiles();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the files left behind when the user leaves before the crop result arrives.
        deleteTempFiles();
        super.onDestroy();
    }

    private void deleteTempFiles() {
        if (mPhotoPath != null && !mPhotoPath.isEmpty()) {
            new File(mPhotoPath).delete();
        }
        if (mCropPath != null && !mCropPath.isEmpty()) {
            new File(mCropPath).delete();
        }
    }

    public void onAlbumSelect(View view) {
        PhotoUtil.getSystemAlbum(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credentials);

        mImgCredentialPhoto = findViewById(R.id.img_credential_photo);
        mLayoutCardType = findViewById(R.id.layout_cardType);
        mTvCardType = findViewById(R.id.tv_cardType);

        mCardFlag = getIntent().getStringExtra("CardType");
        mImgCredentialPhoto.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutCardType.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Only the exact string "1" enables credential mode; a missing extra or any other value
        // gives card mode with the type row hidden.
        if (mCardFlag != null && mCardFlag.equals("1")) {
            setHaveRightTitle("添加证件", "保存");
            mLayoutCardType.setVisibility(View.VISIBLE);

            /*初次进入获取证件类型*/
            BeanJson cellBeanjson = PreferencesService.getBean(this, BeanJson.class, "certificates");
            if (cellBeanjson != null) {
                DictList cellBean = JSON.parseObject(cellBeanjson.jsonString, DictList.class);
                if (cellBean != null) {
                    if (cellBean.dictList != null) {
                        mCertificatesTypeList = cellBean.dictList;
                        if (mCertificatesTypeList != null && mCertificatesTypeList.size() > 0) {
                            initCardTypePicker();//初始化证件类型数据
                        }
                    }
                }
            }
        } else {
            setHaveRightTitle("添加卡片", "保存");
            mLayoutCardType.setVisibility(View.GONE);
        }
        mLogonData = UserUtils.getInstance().getUser();

        mTvCardType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 证件类型数据未加载时选择器不存在
                if (pvCertificatesTypeOptions != null) {
                    pvCertificatesTypeOptions.show();
                }
            }
        });
    }

    public void onTakePhoto(View view) {
        mPhotoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + UUID.randomUUID().toString() + "_temp.jpg";
        PhotoUtil.getSystemCamera(mPhotoPath, this);
    }

    public void rightSet(View view) {
        // A type is required only in credential mode; in card mode, certificatesType may be sent
        // as null.
        if (mCertificatesType == null || mCertificatesType.equals("")) {
            if (mCardFlag != null && mCardFlag.equals("1")) {
                Toast.makeText(this, "请选择证件类型", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (mBitPhoto == null) {
            Toast.makeText(this, "请上传证件图片", Toast.LENGTH_LONG).show();
            return;
        }

        // The compressed bitmap replaces mBitPhoto, so a second save after a failed upload
        // compresses the already-compressed image again.
        mBitPhoto = PhotoUtil.compressImage(mBitPhoto, 200);
        imgData = Utils.Bitmap2StrByBase64(mBitPhoto);

        // Builder chain: show a loading dialog, choose the client class, supply the request
        // builder and the success and error handlers, then start the call.
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {

                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject params = new JSONObject();
                        params.put("activityId", "");
                        params.put("picByte", imgData);
                        params.put("cardFlag", mCardFlag);
                        params.put("certificatesType", mCertificatesType);
                        params.put("identityId", mLogonData.globalId);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        // The parameters travel as one JSON string in CommonRequest.params, which
                        // is wrapped as the body of the insert request.
                        request.params = params.toJSONString();
                        InsercertificatesPostReq req = new InsercertificatesPostReq();
                        req._requestBody = request;
                        return client.insercertificatesPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject json) {
                        Toast.makeText(AddCredentialActivity.this, "证件上传成功", Toast.LENGTH_LONG).show();
                        Intent ii = new Intent();
                        // Returns result code 1001 with an empty intent so the calling screen can
                        // tell that an upload succeeded.
                        setResult(1001, ii);
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject json) {
                        // Shows the server's "msg" field; the screen stays open, so the user can
                        // retry.
                        Toast.makeText(AddCredentialActivity.this, (String) json.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * Opens the voice assistant screen from this view's click handler.
     */
    public void toService(View view) {
        AIVoiceActivity.startAct(this);
    }
}
