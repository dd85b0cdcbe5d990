/*
 * Shows the details of a QR-code payment from the QRCodeScanPayModel passed in the intent, and
 * lets the user tag the charge and add a remark. onCreate renders the payee and amounts, then
 * initTag binds a TagFlowLayout adapter to mTagList before getlable fetches the tag list over RPC.
 * That fetch refills mTagList and mTagCodeList in place, so the adapter sees the new data. The
 * selection listener mirrors the chosen positions into mSelectPosSet. onClick joins the chosen tag
 * codes and sends them with the remark through updateorsavecharge, which closes the screen on
 * success. Either RPC shows the error's msg as a toast on failure.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.QRCodeScanPayModel;
import com.bravaza.mobilehub.launcher.rpc.ChargeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetlablePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdateorsavechargePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QRCodePaySuccessActivity extends TzbBaseActivity implements View.OnClickListener {

    private QRCodeScanPayModel qrCodeScanPayModel;
    private TextView tvPrompt;
    private TextView tvPayInfo;

    private EditText etRemark;

    private TagAdapter mAdapter;
    /**
     * Tag names for display, read by the adapter; this exact list object is the adapter's data, so
     * it is cleared and refilled, never reassigned.
     */
    private List<String> mTagList = new ArrayList<>();
    /**
     * Tag codes kept index-aligned with mTagList: position i holds the code of the tag named at
     * position i.
     */
    private List<String> mTagCodeList = new ArrayList<>();
    /**
     * Selected positions reported by the flow layout; each one is used as an index into
     * mTagCodeList when saving.
     */
    private Set<Integer> mSelectPosSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code_pay_success);
        setTitleStyle("付款提醒", true);

        // onCreate dereferences this model without a null check, so every launch must supply it
        // under this key, as startAct does.
        qrCodeScanPayModel = (QRCodeScanPayModel) getIntent().getSerializableExtra("QRCodeScanPayModel");

        tvPrompt = (TextView) findViewById(R.id.qrCodePaySuccess_tv_prompt);
        tvPayInfo = (TextView) findViewById(R.id.qrCodePaySuccess_tv_payInfo);

        tvPrompt.setText(String.format("欢迎再次使用本行%s,祝你生活快乐", "扫一扫"));

        ((Button) findViewById(R.id.qrCodePaySuccess_btn_save)).setOnClickListener(this);

        etRemark = (EditText) findViewById(R.id.qrCodePaySuccess_et_remark);

        String payInfo = "收  款  方：" + qrCodeScanPayModel.traderName + "\n" +
                         "实付金额：" + qrCodeScanPayModel.payAmt;
        // Discount lines are added only for a non-empty discount other than "0" or "0.0"; e.g.
        // "5.00" adds the payable amount, the discount and the discount name, while "0" leaves
        // only payee and paid amount.
        if (qrCodeScanPayModel.discountAmt != null && !qrCodeScanPayModel.discountAmt.isEmpty() && !"0".equals(qrCodeScanPayModel.discountAmt) && !"0.0".equals(qrCodeScanPayModel.discountAmt)) {
            payInfo += "\n" + "应付金额：" + qrCodeScanPayModel.orderAmt
                       + "\n" + "优惠金额：" + qrCodeScanPayModel.discountAmt
                       + "\n" + "优惠信息：" + qrCodeScanPayModel.discountActivName;
        }
        tvPayInfo.setText(payInfo);
        // initTag must run first because getlable's success callback calls
        // mAdapter.notifyDataChanged.
        initTag();
        getlable();
    }

    private void getlable() {
        RPCHelper.getInstance().addDialogLoading(this)
            .initClientClass(ChargeClient.class)
            .loadRPC(new RPCHelper.ICommonResponse<ChargeClient>() {
                @Override
                public CommonResponse getCommonResponse(ChargeClient object) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();
                    GetlablePostReq getlablePostReq = new GetlablePostReq();
                    getlablePostReq._requestBody = commonRequest;
                    return object.getlablePost(getlablePostReq);
                }
            })
            .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    // Expects the response shaped as data.resulList, an array of objects each
                    // carrying commentName and commentCode.
                    JSONArray resulList = result.getJSONObject("data").getJSONArray("resulList");
                    int len = resulList.size();
                    // Clearing both lists makes a repeat fetch replace the tags rather than
                    // append, and the paired adds keep names and codes aligned by index.
                    mTagList.clear();
                    mTagCodeList.clear();
                    for (int i = 0; i < len; i++) {
                        JSONObject tag = resulList.getJSONObject(i);
                        String commentName = tag.getString("commentName");
                        String commentCode = tag.getString("commentCode");
                        mTagList.add(commentName);
                        mTagCodeList.add(commentCode);
                    }
                    // The lists were changed in place, so the adapter has to be told to rebuild
                    // the tag views.
                    mAdapter.notifyDataChanged();
                }
            })
            .addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    Toast.makeText(QRCodePaySuccessActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            })
            .start();
    }

    private void initTag() {
        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.qrCodePaySuccess_flowLayout);
        // The adapter wraps mTagList itself, which is why getlable mutates that list instead of
        // creating a new one.
        mAdapter = new TagAdapter<String>(mTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                View tagView = LayoutInflater.from(QRCodePaySuccessActivity.this).inflate(R.layout.flowlayout_exclusive_tag, parent, false);
                TextView tagTv = (TextView) tagView.findViewById(R.id.exclusiveFlowLayout_tv_tag);
                tagTv.setText(tag);
                return tagView;
            }
        };
        flowLayout.setAdapter(mAdapter);
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The listener delivers the whole current selection each time, so the stored set
                // is replaced rather than merged.
                mSelectPosSet.clear();
                mSelectPosSet.addAll(selectPosSet);
            }
        });

    }

    /**
     * Puts the model under the "QRCodeScanPayModel" key that onCreate reads back.
     */
    public static void startAct(Activity act, String fromName, QRCodeScanPayModel qrCodeScanPayModel) {
        Intent intent = new Intent(act, QRCodePaySuccessActivity.class);
        intent.putExtra("fromName", fromName);
        intent.putExtra("QRCodeScanPayModel", qrCodeScanPayModel);
        act.startActivity(intent);
    }

    /**
     * Sends the tag codes, transaction sequence number, original transaction date, remark and base
     * info as one JSON params string. On success the activity finishes; on error it stays open
     * with a toast, so the user can save again.
     */
    private void updateorsavecharge(final String comment, final String tellSeqNo, final String oriTranDate, final String remark) {
        RPCHelper.getInstance().addDialogLoading(this)
            .initClientClass(ChargeClient.class)
            .loadRPC(new RPCHelper.ICommonResponse<ChargeClient>() {
                @Override
                public CommonResponse getCommonResponse(ChargeClient object) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("comment", comment);
                    jsonObject.put("tellSeqNo", tellSeqNo);
                    jsonObject.put("oriTranDate", oriTranDate);
                    jsonObject.put("remark", remark);
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();
                    UpdateorsavechargePostReq updateorsavechargePostReq = new UpdateorsavechargePostReq();
                    updateorsavechargePostReq._requestBody = commonRequest;
                    return object.updateorsavechargePost(updateorsavechargePostReq);
                }
            })
            .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    finish();
                }
            })
            .addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject error) {
                    Toast.makeText(QRCodePaySuccessActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                }
            })
            .start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qrCodePaySuccess_btn_save) {
            String remark = etRemark.getText().toString().trim();
            // Saving is refused only when no tag is selected and the trimmed remark is empty;
            // either one alone is enough.
            if (mSelectPosSet.size() <= 0 && remark.length() <= 0) {
                Toast.makeText(this, "不可都为空，请选择标签或请输入相关内容", Toast.LENGTH_SHORT).show();
                return;
            }

            String comment = "";
            if (mSelectPosSet.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Codes are appended in HashSet iteration order, which is not guaranteed to match
                // the on-screen order of the tags.
                for (int pos : mSelectPosSet) {
                    sb.append(mTagCodeList.get(pos));
                    sb.append(";");
                }
                // Drops the trailing separator; e.g. selected codes A and B build "A;B;" and
                // become "A;B".
                comment = sb.toString().substring(0, sb.toString().length() - 1);
            }

            // The model's seqNo is sent as tellSeqNo.
            updateorsavecharge(comment, qrCodeScanPayModel.seqNo, qrCodeScanPayModel.oriTranDate, remark);
        }
    }
}
