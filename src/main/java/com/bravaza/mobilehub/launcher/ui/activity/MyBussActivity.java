/*
 * Shows the merchant account screen. onCreate fills the name, phone and avatar from the cached
 * merchant login model, and every onResume refreshes them from the server and checks again whether
 * the merchant's information is verified. Each server call uses the same RPCHelper chain: loadRPC
 * builds a request whose params are a JSON string carrying baseInfo, the success, error and
 * exception callbacks handle the reply, and start() sends it. The verification result is kept in
 * flag and sets the status text and the badge after the name. Logging out asks for confirmation,
 * clears the stored login model, posts an EventBus event and closes the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.CcopPartyClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BcanceluserPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BoutloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckImproveInfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbpersoninfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *我的商户
 */
public class MyBussActivity extends TzbBaseActivity implements View.OnClickListener{
	
	/**
	 * Last verification result from checkimproveinfo; it stays false until a reply arrives with a
	 * non-null data.flag.
	 */
	Boolean flag=false;
	
	/**
	 * Asks the party client whether the merchant keyed by partyIdP has completed its information,
	 * then updates tvStatus and the name badge from the reply. It returns early with a toast when
	 * no merchant is cached, because the request needs partyIdP.
	 */
	public  void checkimproveinfo(){
		final BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
		if (bussLoginModel == null) {
			Toast.makeText(this, "用户信息不存在", Toast.LENGTH_LONG).show();
			return;
		}
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		// Each request in this screen registers its helper in the inherited rpcHelperList before
		// it starts.
		rpcHelperList.add(rpcHelper);
		// Only this request adds a loading dialog; the profile refresh, logout and unregister
		// requests run without one.
		rpcHelper.addDialogLoading(this)
				.initClientClass(CcopPartyClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<CcopPartyClient>() {
					@Override
					public CommonResponse getCommonResponse(CcopPartyClient clientClass) {
						JSONObject params = new JSONObject();
						// The request key is partyIdG, but its value is the model's partyIdP.
						params.put("partyIdG",bussLoginModel.partyIdP);
						params.put("baseInfo", BaseInfoUtils.getBaseInfo());
						CommonRequest commonRequest = new CommonRequest();
						commonRequest.params = params.toJSONString();
						CheckImproveInfoPostReq checkImproveInfoPostReq = new CheckImproveInfoPostReq();
						checkImproveInfoPostReq._requestBody = commonRequest;
						return clientClass.checkImproveInfoPost(checkImproveInfoPostReq);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject resObj) {
						// All three levels are checked before reading flag, because testing !flag
						// on a null Boolean would throw on unboxing; a reply missing any level
						// leaves the labels unchanged. Example: data {"flag":false} shows 去认证 with
						// un_author_img, and data {"flag":true} shows 已实名 with able_author_img.
						if(resObj!=null
								&&resObj.getJSONObject("data")!=null
								&&resObj.getJSONObject("data").getBoolean("flag")!=null){
							String bigSign = "";
							flag=resObj.getJSONObject("data").getBoolean("flag");
							if (!flag) {
								bigSign = "去认证";
								// The drawable goes in the end slot of the relative compound
								// drawables, so the badge sits after the name text.
								tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.un_author_img),null);
								tvStatus.setText(bigSign);
								tvStatus.setTextColor(Color.parseColor("#EC5348"));
							} else {
								bigSign = "已实名";
								tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.able_author_img),null);
								tvStatus.setText(bigSign);
								tvStatus.setTextColor(Color.parseColor("#EC5348"));
							}
						}
					}
				})
				.addISyncRpcException(new RPCHelper.ISyncRpcException() {
					@Override
					public void callBack(String warnMsg) {
						Toast.makeText(MyBussActivity.this, warnMsg, Toast.LENGTH_LONG).show();
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject resObj) {
						Toast.makeText(MyBussActivity.this,(String) resObj.get("msg"), Toast.LENGTH_LONG).show();
					}
				})
				.start();
	}
	
	/**
	 * Calls the merchant logout endpoint with only baseInfo. The success, error and exception
	 * callbacks are empty, so all local cleanup happens in the finally callback.
	 */
	public void logout() {
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(BusinessLoginClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
					@Override
					public CommonResponse getCommonResponse(BusinessLoginClient clientClass) {
						CommonRequest commonRequest = new CommonRequest();
						JSONObject params = new JSONObject();
						params.put("baseInfo",BaseInfoUtils.getBaseInfo());
						commonRequest.params = params.toJSONString();
						BoutloginPostReq boutloginPostReq = new BoutloginPostReq();
						boutloginPostReq._requestBody = commonRequest;
						return clientClass.boutloginPost(boutloginPostReq);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject resObj) {
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject resObj) {
					}
				})
				.addISyncRpcException(new RPCHelper.ISyncRpcException() {
					@Override
					public void callBack(String warnMsg) {
					}
				})
				.addISyncFinally(new RPCHelper.ISyncFinally() {
					@Override
					public void callBack() {
						// 无论接口结果如何，都清除本地商户登录信息
						BussLoginModel bussLoginModel = new BussLoginModel();
						// Saving a fresh BussLoginModel replaces the cached merchant session. The
						// empty model is saved and isBusinessLogout is set before event 900002 is
						// posted, so both are in place when the post is made; finish() runs last.
						PreferencesService.saveBussLoginModel(MyBussActivity.this, bussLoginModel);
						AppConstants.isBusinessLogout = true;
						EventMessage eventMessage1 = new EventMessage<>();
						eventMessage1.eventCode = 900002;
						EventBus.getDefault().post(eventMessage1);
						finish();
					}
				})
				.start();
	}

	/**
	 * Avatar view, filled in onCreate and again by the profile refresh.
	 */
	private CircleImageView iv_avatar_mybuss;
	/**
	 * Name label; checkimproveinfo also sets the verification badge on it.
	 */
	private TextView tvName;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_setting_psw:
				Intent intent = new Intent(this, BussSafeActivity.class);
				startActivityForResult(intent,1);
				break;
			case R.id.btn_logout:
				// The logout request is sent only from the second button (确定); the first button
				// (取消) does nothing.
				CommonDialogFragment.build(MyBussActivity.this)
						.setTitle("温馨提示")
						.setType(2)
						.setFirstBtnString("取消")
						.setSecondBtnString("确定")
						.setConent("退出后需重新登录，是否确定要退出")
						.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
							@Override
							public void onFirstClick(View viewPaddingV) {
							}
							
							@Override
							public void onSecondClick(View viewPaddingV) {
								logout();
							}
						});
				break;
			case R.id.ll_users:
				Intent intent1 = new Intent(this, BussCutIdentityActivity.class);
				startActivity(intent1);
				break;
			//任务完善中心
			case R.id.ll_complete:
				// Each of these menu rows opens TransferActivity under the same RouterModel extra
				// key; only the RouterModel taken from RouterUtils differs between them.
				Intent intent7 = new Intent();
				intent7.setClass(this, TransferActivity.class);
				intent7.putExtra("RouterModel", RouterUtils.getInstance().getHinfoComplete());
				startActivity(intent7);
				break;
			//我的发票
			case R.id.ll_invoice:
				Intent intent2 = new Intent();
				intent2.setClass(this, TransferActivity.class);
				intent2.putExtra("RouterModel", RouterUtils.getInstance().getInvoice());
				startActivity(intent2);
				break;
			//收货地址
			case R.id.ll_address:
				Intent intent3 = new Intent();
				intent3.setClass(this, TransferActivity.class);
				intent3.putExtra("RouterModel", RouterUtils.getInstance().getAddress());
				startActivity(intent3);
				break;
			//关于我们
			case R.id.ll_about:
				Intent intent4 = new Intent();
				intent4.setClass(this, TransferActivity.class);
				intent4.putExtra("RouterModel", RouterUtils.getInstance().getAbout());
				startActivity(intent4);
				break;

		}
	}

	private TextView tvPhone;
	/**
	 * Status label; checkimproveinfo sets its text and color.
	 */
	private TextView tvStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuss);
		BussLoginModel bussLoginModel = BussUserUtils.getInstance().getBussUser();
		tvStatus=findViewById(R.id.tv_status);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_setting_psw).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.ll_users).setOnClickListener(this);
		findViewById(R.id.ll_complete).setOnClickListener(this);
		findViewById(R.id.ll_invoice).setOnClickListener(this);
		findViewById(R.id.ll_address).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		tvName = findViewById(R.id.tv_name_mybuss);
		tvPhone = findViewById(R.id.tv_phone_mybuss);
		tvName.setText(bussLoginModel.personInfo.firstName==null?"":bussLoginModel.personInfo.firstName);
		tvPhone.setText(bussLoginModel.personInfo.mobilePhone==null?"":bussLoginModel.personInfo.mobilePhone);
		
		iv_avatar_mybuss = findViewById(R.id.iv_avatar_mybuss);
		Glide.with(this).load(bussLoginModel.personInfo.headUrl).placeholder(R.drawable.buss_avatar_seller).into(iv_avatar_mybuss);
	}
	
	
	@Override
	protected void onResume() {
		// Both requests run on every resume, not only on creation, so the profile and verification
		// status are refreshed after returning from screens such as BussSafeActivity or
		// BussCutIdentityActivity.
		super.onResume();
		selectPersonInfo();
		checkimproveinfo();
	}
	/**
	 * 获取商户个人信息
	 */
	public void selectPersonInfo() {
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(BusinessLoginClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
					@Override
					public CommonResponse getCommonResponse(BusinessLoginClient clientClass) {
						CommonRequest commonRequest = new CommonRequest();
						JSONObject params = new JSONObject();
						params.put("baseInfo",BaseInfoUtils.getBaseInfo());
						commonRequest.params = params.toJSONString();
						SelectbpersoninfoPostReq selectbpersoninfoPostReq = new SelectbpersoninfoPostReq();
						selectbpersoninfoPostReq._requestBody = commonRequest;
						return clientClass.selectbpersoninfoPost(selectbpersoninfoPostReq);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject resObj) {
						// Each view is null-checked before use, and TextUtils.isEmpty turns a null
						// name or phone into empty text. A reply without data leaves the cached
						// values on screen.
						JSONObject data = resObj.getJSONObject("data");
						if (data != null) {
							String headUrl = data.getString("headUrl");//头像路径
							String firstName = data.getString("firstName");//个人姓名
							String mobilePhone = data.getString("mobilePhone");
							String personStatusId = data.getString("personStatusId");
							if(tvName!= null){
								tvName.setText(TextUtils.isEmpty(firstName) ? "" : firstName);
							}
							if(tvPhone!= null){
								tvPhone.setText(TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone);
							}
							if(iv_avatar_mybuss!= null){
								Glide.with(MyBussActivity.this).load(headUrl).placeholder(R.drawable.buss_avatar_seller).into(iv_avatar_mybuss);
							}
						}
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					// Failures are ignored here, so the values onCreate loaded from the cache stay
					// on screen.
					@Override
					public void callBack(JSONObject resObj) {
					}
				})
				.addISyncRpcException(new RPCHelper.ISyncRpcException() {
					@Override
					public void callBack(String warnMsg) {
					}
				})
				.start();
	}
	
	
	
	
	
	
	/**
	 * Calls the cancel-user endpoint. Only on success does it overwrite the stored login model
	 * with an empty one and close the screen; error and exception replies change nothing.
	 */
	public void unregister() {
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(BusinessLoginClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
					@Override
					public CommonResponse getCommonResponse(BusinessLoginClient clientClass) {
						CommonRequest commonRequest = new CommonRequest();
						JSONObject params = new JSONObject();
						params.put("baseInfo",BaseInfoUtils.getBaseInfo());
						commonRequest.params = params.toJSONString();
						// 取消用户
						BcanceluserPostReq bcanceluserPostReq = new BcanceluserPostReq();
						bcanceluserPostReq._requestBody = commonRequest;
						return clientClass.bcanceluserPost(bcanceluserPostReq);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject resObj) {
						BussLoginModel bussLoginModel = new BussLoginModel();
						PreferencesService.saveBussLoginModel(MyBussActivity.this, bussLoginModel);
						finish();
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject resObj) {
					}
				})
				.addISyncRpcException(new RPCHelper.ISyncRpcException() {
					@Override
					public void callBack(String warnMsg) {
					}
				})
				.start();
	}
	
	
}
