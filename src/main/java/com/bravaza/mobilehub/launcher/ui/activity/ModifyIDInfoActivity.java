/*
 * Lets a logged-in user replace the ID card images and details on their account. Tapping the front
 * or back image starts a card scan, and onActivityResult puts the scanned images, name, number and
 * date into the fields. IDCardSubmit checks that every field is filled and that the number matches
 * the stored globalId, then starts face verification through ZIMFacadeUtils. Only its onSuccess
 * callback calls uploadIdentity, which sends both images as Base64 with the id and the trimmed
 * date. A successful upload closes the activity, and any failure re-enables the submit button.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.UploadidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.EventMsgTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

public class ModifyIDInfoActivity extends TzbBaseActivity implements View.OnClickListener {

	private String TAG = ModifyIDInfoActivity.class.getSimpleName();
	private ImageView frontImageView, backImageView;
	private TextView nameTextView, numberTextView, dateTextView;
	private int RequestScanId = 101;
	private CardScanUtils cardScanUtils;
	/**
	 * These are set only by successful scans in onActivityResult, and IDCardSubmit refuses to
	 * proceed while either is null.
	 */
	private Bitmap mBitmpFront, mBitmpBack;
	private Button mBtnSubmit;
	private ZIMFacadeUtils zimFacadeUtils;
	/**
	 * Holds the logged-in user's globalId from onCreate; the number typed or scanned on screen
	 * must equal it before verification can start.
	 */
	private String mGlobalId;
	/**
	 * IDCardSubmit fills this from the date field, and uploadIdentity then rewrites it in place to
	 * the compact end date before sending.
	 */
	private String mGlobalDate;
	private LinearLayout mLayoutModifyIDCard1, mLayoutModifyIDCard2;
	private TextView mTvIDCardTip;

	/**
	 * Runs only after face verification succeeds, so the bitmaps, id and date have already been
	 * checked by IDCardSubmit.
	 */
	private void uploadIdentity() {
		final String imgDataFront = Utils.Bitmap2StrByBase64(mBitmpFront);
		final String imgDataBack = Utils.Bitmap2StrByBase64(mBitmpBack);
		// The part after the first dash is kept and its dots are removed, so
		// "2015.06.01-2035.06.01" is sent as "20350601". With no dash, indexOf returns -1,
		// substring(0) keeps the whole string, and only the dots are stripped.
		int index = mGlobalDate.indexOf("-");
		mGlobalDate = mGlobalDate.substring(index + 1,
				mGlobalDate.length());
		mGlobalDate = mGlobalDate.replace(".","");
		// The button is enabled again as the upload starts, so it is not left disabled from the
		// verification step whatever the RPC outcome.
		mBtnSubmit.setEnabled(true);
		RPCHelper instance = RPCHelper.getInstance();
		// The helper is added to rpcHelperList, which is inherited from TzbBaseActivity.
		rpcHelperList.add(instance);
		instance.addDialogLoading(this)
				.initClientClass(SysClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
					@Override
					public CommonResponse getCommonResponse(SysClient sysClient) {

						// The whole payload is serialized into CommonRequest.params as a single
						// JSON string, not sent as separate fields.
						JSONObject jsonReq = new JSONObject();
						jsonReq.put("identityFront", imgDataFront);
						jsonReq.put("identityOpposite", imgDataBack);
						jsonReq.put("identityId", mGlobalId);
						jsonReq.put("closedGlobalDate",mGlobalDate);
						jsonReq.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest commonRequest = new CommonRequest();
						commonRequest.params = jsonReq.toJSONString();

						UploadidentityPostReq req = new UploadidentityPostReq();
						req._requestBody = commonRequest;
						return sysClient.uploadidentityPost(req);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject result) {


						// getIntent() passes this activity's launch intent to the event task, once
						// for success here and once for error in the callback below.
						EventMsgTask.startSuccessTask(getIntent());
						Toast.makeText(ModifyIDInfoActivity.this, "证件信息变更成功", Toast.LENGTH_LONG).show();
						ModifyIDInfoActivity.this.finish();
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject result) {
						EventMsgTask.startErrorTask(getIntent());
						// The server's "msg" value is cast straight to String for the toast.
						Toast.makeText(ModifyIDInfoActivity.this, (String)result.get("msg"), Toast.LENGTH_LONG).show();

					}
				}).start();
	}

	public void IDCardSubmit(View view) {
		// 上传个人身份信息
		final String name = nameTextView.getText().toString().trim();
		final String number = numberTextView.getText().toString().trim();
		mGlobalDate = dateTextView.getText().toString().trim();
		// Name, number and date are trimmed, so whitespace-only values count as empty. Both card
		// images must also be present.
		if (mBitmpFront == null||mBitmpBack == null||
				(name == null || name.equals(""))||
				(number == null|| number.equals(""))||
				(mGlobalDate == null||mGlobalDate.equals(""))) {
			Toast.makeText(this, "请完善证件信息", Toast.LENGTH_LONG).show();
			return;
		}

		// When the numbers differ, only a toast is shown and the button stays enabled.
		if (!numberTextView.getText().toString().trim().equals(mGlobalId)) {
			Toast.makeText(this, "证件号码请与注册时保持一致", Toast.LENGTH_LONG).show();
		} else {

			// The button is disabled while verification runs. The onFail and onErr callbacks
			// enable it again, and so does uploadIdentity after onSuccess.
			mBtnSubmit.setEnabled(false);
			ZIMModel model = new ZIMModel();
			model.setName(name);
			model.setIdCard(number);
			// The name and number from the screen are passed to verification together with a fixed
			// identifier string.
			zimFacadeUtils.start(this, model, "ABP_10000001");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (cardScanUtils != null) {
			// getCardInfo returns null for results it does not handle, and those results are
			// ignored. It is called again on the next line to get the value.
			if (cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
				CardScanInfo cardScanInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
				if (cardScanInfo.isSuccess()) {
					if (cardScanInfo.getIdCard() != null) {
						CardScanInfo.IdCard idCard = cardScanInfo.getIdCard();
						// A front scan updates the front image, name and number. Any other scan
						// updates the back image and date. Empty strings from the scan leave the
						// existing text unchanged.
						if (idCard.isFront()) {
							if (idCard.getFrontImage() != null) {
								mBitmpFront = idCard.getFrontImageBitmap();
								frontImageView.setImageBitmap(idCard.getFrontImageBitmap());
							}
							if (!idCard.getName().equals("")) {
								nameTextView.setText(idCard.getName());
							}
							if (!idCard.getNumber().equals("")) {
								numberTextView.setText(idCard.getNumber());
							}
						} else {
							if (idCard.getRearImage() != null) {
								mBitmpBack = idCard.getRearImageBitmap();
								backImageView.setImageBitmap(idCard.getRearImageBitmap());
							}
							if (!idCard.getIssue_date().equals("")) {
								// An issue date containing 长期 has that text replaced with
								// 9999.12.31. For example "2015.06.01-长期" becomes
								// "2015.06.01-9999.12.31", which uploadIdentity later sends as
								// "99991231".
								if(idCard.getIssue_date().contains("长期")){
									dateTextView.setText(idCard.getIssue_date().replace("长期","9999.12.31"));
								}else{
									dateTextView.setText(idCard.getIssue_date());
								}

							}
						}
					}
				}

			}
		}

	}


	@Override
	public void onClick(View view) {
		// The front image starts a scan with 1 and the back image with 2. Their results come back
		// through onActivityResult.
		switch (view.getId()) {
			case R.id.certification_front_iv:
				cardScanUtils.startScanId(this, 1);
				break;
			case R.id.certification_back_iv:
				cardScanUtils.startScanId(this, 2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_id_info);
		setTitleStyle("变更证件信息",true);
		frontImageView = (ImageView) findViewById(R.id.certification_front_iv);
		backImageView = (ImageView) findViewById(R.id.certification_back_iv);
		nameTextView = (TextView) findViewById(R.id.certification_name_tv);
		numberTextView = (TextView) findViewById(R.id.certification_number_tv);
		dateTextView = (TextView) findViewById(R.id.certification_date_tv);
		mBtnSubmit = findViewById(R.id.btn_submit);
		mLayoutModifyIDCard1 = (LinearLayout) findViewById(R.id.layout_modifyIDCard1);
		mLayoutModifyIDCard2 = (LinearLayout) findViewById(R.id.layout_modifyIDCard2);
		mLayoutModifyIDCard1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
		mLayoutModifyIDCard2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
		ThemeUtils.getInstance().setImageIcon(frontImageView,R.drawable.idcardzhengmian,R.drawable.idcardzhengmian_2);
		ThemeUtils.getInstance().setImageIcon(backImageView,R.drawable.idcardfanmian,R.drawable.idcardfanmian_2);

		mTvIDCardTip = findViewById(R.id.tv_IDCard_tip);
		if (ThemeUtils.isBlack()) {
			mTvIDCardTip.setTextColor(getResources().getColor(R.color.black_color_B59452));
		} else {
			mTvIDCardTip.setTextColor(getResources().getColor(R.color.white_color_47bed3));
		}

		cardScanUtils = new CardScanUtils();
		frontImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		// When no user is present, mGlobalId is null, and the check in IDCardSubmit then fails for
		// any number entered.
		mGlobalId = UserUtils.getInstance().getUser() != null ? UserUtils.getInstance().getUser().globalId : null;
		if (mGlobalId == null||mGlobalId.equals("")) {
			if (UserUtils.getInstance().isLogon()) {
				if (UserUtils.getInstance().getUser() != null){
					if(UserUtils.getInstance().getUser().globalId != null){
						mGlobalId = UserUtils.getInstance().getUser().globalId;
					}
				}
			}
		}

		zimFacadeUtils = new ZIMFacadeUtils();
		// The callbacks are registered before any submit can call zimFacadeUtils.start, so each
		// verification outcome reaches one of the three handlers.
		zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
			@Override
			public void onSuccess(String userCertId) {
				Toast.makeText(ModifyIDInfoActivity.this,"身份验证通过", Toast.LENGTH_LONG).show();
				uploadIdentity();
			}

			@Override
			public void onFail(String code, String msg) {
				// A failure with code "505" shows no toast, but the button is still re-enabled.
				if (!"505".equals(code)) {
					Toast.makeText(ModifyIDInfoActivity.this,
							msg, Toast.LENGTH_LONG).show();
				}
				mBtnSubmit.setEnabled(true);
			}

			@Override
			public void onErr(int resultCode, String errMsg) {
				Toast.makeText(ModifyIDInfoActivity.this,
						errMsg, Toast.LENGTH_LONG).show();
				mBtnSubmit.setEnabled(true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The helper is cleaned up before super.onDestroy, and the null check covers the case
		// where it was never created.
		if (zimFacadeUtils != null) {
			zimFacadeUtils.cleanup();
		}
		super.onDestroy();
	}

}
