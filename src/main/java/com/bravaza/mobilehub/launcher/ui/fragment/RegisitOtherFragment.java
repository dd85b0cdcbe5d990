/*
 * Runs a registration screen that collects a bank card number, front and rear ID card photos with
 * the name, ID number and validity period read from them, a mobile number and agreement consent,
 * then submits them through three chained RPCs. Tapping an image starts a scan through
 * CardScanUtils, and onActivityResult copies the results into the text fields and the two bitmaps.
 * The next button validates the inputs and calls uploadIdentity, which leads to queryCardPost and
 * then userValidate; on success the collected values go to RegisitOtherInfoActivity. The field
 * impSeqNo, set by the upload, is shared across these steps and lets a repeated submission skip
 * the upload until a new photo is scanned.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.CardBinClient;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.getCardBinRespData;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybininfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UploadidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UserValidateReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BankCardListActivity;
import com.bravaza.mobilehub.launcher.ui.activity.RegisitOtherInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

/**
 * Every interactive view registered in onCreateView uses this fragment as its click listener, so
 * onClick routes each tap by view id.
 */
public class RegisitOtherFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreateView; onActivityResult checks it for null before reading a scan result.
     */
    private CardScanUtils cardScanUtils;
    private CardInputEditText mEtRegisterCard;
    private ImageView mImgRegisterPtoho;

    private ImageView frontImageView;
    private ImageView backImageView;

    private TextView nameEditText;
    private TextView idNumEditText;
    private TextView dateEditText;

    private String mNameText;
    private String mIdNumText;
    private String mDateText;
    private String mBankName;
    private String mBankNum;

    private EditText mobileEditText;
    private CheckBox mCbAgree;
    /**
     * The front ID photo from the last scan; it is not set anywhere else, onClick requires it
     * together with the rear photo, and uploadIdentity sends it Base64-encoded.
     */
    private Bitmap mBitmpFront;
    private Bitmap mBitmpBack;
    /**
     * Sequence number returned by the identity upload. While it is non-empty, uploadIdentity goes
     * straight to the card check without uploading. It is reset to null whenever a new front or
     * rear image is scanned, and it is passed on to the next activity.
     */
    private String impSeqNo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // getCardInfo is evaluated once for the null check and again on the next line to get the
        // result that is used. Results for which it returns null are ignored.
        if (cardScanUtils != null && cardScanUtils.getCardInfo(requestCode, resultCode, intent) != null) {
            CardScanInfo info = cardScanUtils.getCardInfo(requestCode, resultCode, intent);
            if (info.isSuccess()) {
                if (info.getIdCard() != null) {
                    CardScanInfo.IdCard idCard = info.getIdCard();
                    // A front scan supplies the photo, name and ID number; a rear scan supplies
                    // the photo and the validity period.
                    if (idCard.isFront()) {
                        if (idCard.getFrontImage() != null) {
                            // Clearing the stored sequence number makes the next submission upload
                            // the new photo instead of reusing the earlier upload.
                            impSeqNo = null;
                            mBitmpFront = idCard.getFrontImageBitmap();
                            frontImageView.setImageBitmap(idCard.getFrontImageBitmap());
                        }
                        // Empty OCR values are skipped, so a blank reading does not wipe text
                        // already in the field.
                        if (!"".equals(idCard.getName())) {
                            nameEditText.setText(idCard.getName());
                        }
                        if (!"".equals(idCard.getNumber())) {
                            idNumEditText.setText(idCard.getNumber());
                        }
                    } else {
                        if (idCard.getRearImage() != null) {
                            impSeqNo = null;
                            if (idCard.getRearImageBitmap() != null) {
                                mBitmpBack = idCard.getRearImageBitmap();
                                backImageView.setImageBitmap(idCard.getRearImageBitmap());
                            }
                        }
                        if (!"".equals(idCard.getIssue_date())) {
                            String issueData = idCard.getIssue_date();
                            // The long-term marker "长期" is replaced by 9999.12.31 so the value
                            // keeps a date form. For example, "2015.06.01-长期" becomes
                            // "2015.06.01-9999.12.31", which the later parsing reduces to
                            // "99991231".
                            if (issueData.contains("长期")) {
                                issueData = issueData.replace("长期", "9999.12.31");
                            }
                            dateEditText.setText(issueData);
                        }
                    }
                }
                // A bank card scan writes the recognised number into the card field; the RPCs
                // later read the number back from that field.
                if (info.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = info.getBankCard();
                    if (bankCard != null && bankCard.getNumber() != null) {
                        mEtRegisterCard.setText(bankCard.getNumber());
                        mBankNum = bankCard.getNumber();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_regisit_other, null);

        mEtRegisterCard = (CardInputEditText) rootView.findViewById(R.id.et_register_card);
        mImgRegisterPtoho = (ImageView) rootView.findViewById(R.id.img_register_ptoho);
        frontImageView = (ImageView) rootView.findViewById(R.id.certification_front_iv);
        backImageView = (ImageView) rootView.findViewById(R.id.certification_back_iv);

        nameEditText = (TextView) rootView.findViewById(R.id.certification_name_et);
        idNumEditText = (TextView) rootView.findViewById(R.id.certification_number_et);
        dateEditText = (TextView) rootView.findViewById(R.id.certification_date_et);

        mobileEditText = (EditText) rootView.findViewById(R.id.et_register_mobile);
        mCbAgree = (CheckBox) rootView.findViewById(R.id.cb_agree);

        cardScanUtils = new CardScanUtils();

        ThemeUtils.getInstance().setImageIcon(frontImageView, R.drawable.idcardzhengmian, R.drawable.idcardzhengmian_2);
        ThemeUtils.getInstance().setImageIcon(backImageView, R.drawable.idcardfanmian, R.drawable.idcardfanmian_2);

        LinearLayout infoArea = (LinearLayout) rootView.findViewById(R.id.infoArea);
        LinearLayout idCardLayout1 = (LinearLayout) rootView.findViewById(R.id.layout_IDCard1);
        LinearLayout idCardLayout2 = (LinearLayout) rootView.findViewById(R.id.layout_IDCard2);
        infoArea.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        idCardLayout1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());
        idCardLayout2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());

        Button btn = (Button) rootView.findViewById(R.id.certification_next_btn);
        TextView agreementText = (TextView) rootView.findViewById(R.id.agreementContent);

        ThemeUtils.getInstance().setImageIcon(mImgRegisterPtoho, R.drawable.zhuce_photo,
                R.drawable.zhuce_photo_2);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        btn.setOnClickListener(this);
        mImgRegisterPtoho.setOnClickListener(this);

        TextView tv_IDCard_tip = (TextView) rootView.findViewById(R.id.tv_IDCard_tip);
        tv_IDCard_tip.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());

        // Formats the mobile number as "xxx xxxx xxxx" while typing
        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) return;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The equality check ends the recursion, because setText fires this callback again
                // and the second pass rebuilds identical text.
                if (!sb.toString().equals(s.toString())) {
                    // Cursor placement assumes a single character changed. Typing "1" at start 3
                    // of "138" gives "138 1"; the space now sits at index 3 with before 0, so the
                    // cursor moves to 5, the end. Deleting the space from "138 1234" (start 3,
                    // before 1) brings back "138 1234" and puts the cursor at 3, just before the
                    // space.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    mobileEditText.setText(sb.toString());
                    // The cursor index is capped at the text length, so the selection never points
                    // past the end of the text.
                    mobileEditText.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certification_front_iv:
                // The scan type argument is 1 for the front image view and 2 for the rear one;
                // onActivityResult tells the two apart by isFront instead.
                cardScanUtils.startScanId(getActivity(), 1);
                break;
            case R.id.certification_back_iv:
                cardScanUtils.startScanId(getActivity(), 2);
                break;
            case R.id.agreementContent:
                agreementContent();
                break;
            case R.id.img_register_ptoho:
                cardScanUtils.startScanBank(getActivity());
                break;
            // The checks run in a fixed order, and the first failure shows a toast and stops the
            // submission. The order is: card number with spaces removed, both ID photos, name and
            // ID number, validity date, agreement checkbox, mobile presence, then mobile format
            // after removing spaces. The later RPC steps read these values again from the views
            // rather than taking them as arguments.
            case R.id.certification_next_btn:
                String cardNum = "";
                if (mEtRegisterCard.getText() != null) {
                    cardNum = mEtRegisterCard.getText().toString().replace(" ", "");
                }
                if (TextUtils.isEmpty(cardNum)) {
                    Toast.makeText(getActivity(), "请填写银行卡卡号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mBitmpFront == null || mBitmpBack == null) {
                    Toast.makeText(getActivity(), "请上传身份证正、反面照片", Toast.LENGTH_LONG).show();
                    return;
                }

                String nameText = "";
                if (nameEditText.getText() != null) {
                    nameText = nameEditText.getText().toString();
                }
                String idNumText = "";
                if (idNumEditText.getText() != null) {
                    idNumText = idNumEditText.getText().toString();
                }

                String dateText = "";
                if (dateEditText.getText() != null) {
                    dateText = dateEditText.getText().toString();
                }

                if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(idNumText)) {
                    Toast.makeText(getActivity(), "请完善身份信息", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(dateText)) {
                    Toast.makeText(getActivity(), "请填写身份证有效期", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!mCbAgree.isChecked()) {
                    Toast.makeText(getActivity(), "请同意电子银行客户服务协议", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mobileEditText.getText() == null || TextUtils.isEmpty(mobileEditText.getText().toString())) {
                    Toast.makeText(getActivity(), "请填写手机号码", Toast.LENGTH_LONG).show();
                    return;
                }
                String mobile = mobileEditText.getText().toString().replace(" ", "");

                if (!Utils.isMobileNO(mobile)) {
                    Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }

                uploadIdentity();

                break;
            case R.id.tv_showBackCardList:
                Intent intent = new Intent(getActivity(), BankCardListActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void uploadIdentity() {

        // An empty sequence number means no upload has succeeded since the last photo change, so
        // both images are encoded and sent. A non-empty one skips the upload and goes directly to
        // queryCardPost.
        if (TextUtils.isEmpty(impSeqNo)) {
            // Both bitmaps are encoded on the calling thread before the RPC starts, and the final
            // locals are captured by the request builder.
            final String frontImg = Utils.Bitmap2StrByBase64(mBitmpFront);
            final String backImg = Utils.Bitmap2StrByBase64(mBitmpBack);
            String dateStr = "";
            if (dateEditText.getText() != null) {
                dateStr = dateEditText.getText().toString();
            }
            dateStr = dateStr.substring(dateStr.indexOf("-") + 1, dateStr.length()).replace(".", "");

            final RPCHelper rpcHelper = RPCHelper.getInstance();
            rpcHelperList.add(rpcHelper);
            rpcHelper.addDialogLoading(this)
                    .initClientClass(SysClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                        @Override
                        public CommonResponse getCommonResponse(SysClient client) {
                            JSONObject object = new JSONObject();
                            object.put("identityFront", frontImg);
                            object.put("identityOpposite", backImg);
                            object.put("identityId", idNumEditText.getText().toString());
                            object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                            CommonRequest request = new CommonRequest();

                            request.params = object.toJSONString();

                            UploadidentityPostReq tReq = new UploadidentityPostReq();

                            tReq._requestBody = request;
                            return client.uploadidentityPost(tReq);
                        }
                    })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject resObject) {
                            // The sequence number is stored only when the response carries
                            // data.impSeqNo. The card check runs either way, so a response without
                            // it leaves impSeqNo empty and the next submission uploads again.
                            if (resObject != null && resObject.getJSONObject("data") != null && resObject.getJSONObject("data").getString("impSeqNo") != null) {
                                impSeqNo = resObject.getJSONObject("data").getString("impSeqNo");
                            }
                            // The mobile number is passed with its display spaces; userValidate
                            // removes them before sending it.
                            queryCardPost(mobileEditText.getText().toString(),
                                    idNumEditText.getText().toString(),
                                    nameEditText.getText().toString());
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject resObject) {
                    Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();
                }
            })
                    .start();
        } else {
            queryCardPost(mobileEditText.getText().toString(),
                    idNumEditText.getText().toString(),
                    nameEditText.getText().toString());
        }
    }

    /**
     * 校验卡信息接口
     */
    private void queryCardPost(final String mobile, final String idNumber, final String acctName) {
        // Sends the card number without spaces and parses the data field into getCardBinRespData.
        // For bindStatus "2" or "4" it shows a toast asking the user to register through this
        // bank's card channel. For "1" it continues to userValidate with the bank name and bank
        // number from the response. Any other result shows the server's msg.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CardBinClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CardBinClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CardBinClient client) {
                        JSONObject object = new JSONObject();
                        object.put("payeeAcctNo", mEtRegisterCard.getText() != null ? mEtRegisterCard.getText().toString().replace(" ", "") : "");
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();

                        request.params = object.toJSONString();

                        QuerybininfoPostReq tReq = new QuerybininfoPostReq();

                        tReq._requestBody = request;
                        return client.querybininfoPost(tReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resObject) {
                        String data = resObject.getString("data");
                        getCardBinRespData rspData = JSON.parseObject(data, getCardBinRespData.class);
                        if (rspData != null && rspData.bindStatus.equals("2")) {
                            Toast.makeText(getActivity(), "请您使用本行卡渠道进行注册", Toast.LENGTH_LONG).show();
                        } else if (rspData != null && rspData.bindStatus.equals("4")) {
                            Toast.makeText(getActivity(), "请您使用本行卡渠道进行注册", Toast.LENGTH_LONG).show();
                        } else if (rspData != null && rspData.bindStatus.equals("1")) {
                            userValidate(mobile, idNumber, acctName, rspData.bankNameCh, rspData.bankNo);
                        } else {
                            Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();

                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject resObject) {
                        Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 查询认证接口
     */
    private void userValidate(final String mobile, final String idNumber, final String acctName, final String openBank, final String openBankCode) {
        // Derives endDate from the validity text by taking everything after the first "-" and
        // removing the dots, so "2015.06.01-2035.06.01" becomes "20350601". Without a "-", indexOf
        // returns -1 and the whole text is used, so "2035.06.01" also gives "20350601".
        String dateStr = "";
        if (dateEditText.getText() != null) {
            dateStr = dateEditText.getText().toString().trim();
        }
        dateStr = dateStr.substring(dateStr.indexOf("-") + 1).replace(".", "");

        final String endDate = dateStr;

        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient client) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        object.put("mobile", mobile.replaceAll(" ", ""));
                        object.put("globalId", idNumber);
                        object.put("acctName", acctName);
                        object.put("endDate", endDate);

                        CommonRequest request = new CommonRequest();

                        request.params = object.toJSONString();

                        UserValidateReq tReq = new UserValidateReq();

                        tReq._requestBody = request;

                        return client.userValidatePost(tReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject resObject) {
                        // Codes "10001" and "10002" show the server message and finish the hosting
                        // activity. Any other code continues only when data.isCheck is "0", which
                        // opens the detail activity; every other isCheck value shows the server
                        // message.
                        String code = resObject.getString("code");
                        String isCheck = resObject.getJSONObject("data").getString("isCheck");
                        if ("10001".equals(code) || "10002".equals(code)) {
                            Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();
                            getActivity().finish();
                        } else {
                            if (!TextUtils.isEmpty(isCheck) && "0".equals(isCheck)) {
                                // The extras are read again from the views. The card number has
                                // its spaces removed, while the mobile keeps its display spacing.
                                // impSeqNo may be null when the upload response did not include
                                // one.
                                Intent intent = new Intent(getActivity(), RegisitOtherInfoActivity.class);
                                String nameText = "";
                                if (nameEditText.getText() != null) {
                                    nameText = nameEditText.getText().toString();
                                }
                                String idNumText = "";
                                if (idNumEditText.getText() != null) {
                                    idNumText = idNumEditText.getText().toString();
                                }
                                String dateText = "";
                                if (dateEditText.getText() != null) {
                                    dateText = dateEditText.getText().toString();
                                }
                                String bankNum = "";
                                if (mEtRegisterCard.getText() != null) {
                                    bankNum = mEtRegisterCard.getText().toString().replace(" ", "");
                                }
                                String displayedMobile = "";
                                if (mobileEditText.getText() != null) {
                                    displayedMobile = mobileEditText.getText().toString();
                                }
                                intent.putExtra("name", nameText);
                                intent.putExtra("idNumber", idNumText);
                                intent.putExtra("date", dateText);
                                intent.putExtra("bankcardNumber", bankNum);
                                intent.putExtra("openBank", openBank);
                                intent.putExtra("openBankCode", openBankCode);
                                intent.putExtra("mobile", displayedMobile);
                                intent.putExtra("impSeqNo", impSeqNo);
                                getActivity().startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject resObject) {
                        Toast.makeText(getActivity(), (String) resObject.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    public void agreementContent() {
        // Builds the agreement route from a query string that carries the bank code from
        // AppConstants, then opens TransferActivity with the router model that RouterUtils
        // resolves for it.
        String actUrl = "type=Ebank&bankType=" + AppConstants.BANK_NO;
        Intent intent = new Intent(getActivity(), TransferActivity.class);
        intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent(actUrl));
        startActivity(intent);
    }

}
