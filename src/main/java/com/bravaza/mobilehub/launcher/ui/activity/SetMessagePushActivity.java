/*
 * Settings screen with two toggles, one for device message push and one for WeChat push, each kept
 * in step with the server through RPC calls. On create it queries the device setting and then
 * chains the WeChat query, with one loading dialog covering both calls. Turning WeChat push on
 * when already signed posts the setting directly. Otherwise it asks WeChat for a one-time
 * subscription, and the reply arrives through EventBus in mainEvent. That reply leads to fetching
 * a QR code, scanning it, posting a template message to WeChat and prompting the user to open
 * WeChat. When the user comes back, onRestart posts the open setting once the send has succeeded.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DevicepushsettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DevicepushsettingqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetwcbsignqrcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.WechatmsgpushqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.WechatmsgpushsettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the switch state across asynchronous callbacks from RPCHelper, OkHttp and EventBus, so
 * most UI updates go through the main thread.
 */
public class SetMessagePushActivity extends TzbBaseActivity {
	private LinearLayout mLayoutMessagePush;
	private LinearLayout mLayoutWeChatPush;
	private ToggleButton mSwitchMessagePush;
	private ToggleButton mSwitchWeChatPush;
	/**
	 * Passed to weChatMsgPushSetting from onRestart to open WeChat push.
	 */
	private final String WX_STATUS_OPEN = "1";
	private final String WX_STATUS_CLOSE = "2";

	/**
	 * Set true only after WeChat answers errcode "0" to the template message. onRestart consumes
	 * it once and resets it.
	 */
	private boolean isSendSubWx = false;
	/**
	 * Set by the query and by a successful setting call. onRestart restores it into the switch
	 * when no subscription is pending.
	 */
	private boolean wxStatusOld = false;//记录微信推送的原始状态
	/**
	 * Decides whether turning WeChat push on posts the setting directly or goes through the
	 * subscribe and QR flow.
	 */
	private boolean isWxSignStatus=false;//微信是否签约
	/**
	 * Holds "0" or "1", from the query or from a click. The weChatMsgPushSetting parameter with
	 * the same name shadows this field.
	 */
	private String signType="";//消息推送签约类型

	/**
	 * Reacts only to event code 600001 and casts its rpcResponse to a WeChat subscribe response. A
	 * non-empty openId continues into the QR-code flow under a loading dialog. An empty one resets
	 * the switch through closeWxPush.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void mainEvent(EventMessage eventMessage) {
		if (600001 == eventMessage.eventCode) {
			SubscribeMessage.Resp resp = (SubscribeMessage.Resp) eventMessage.rpcResponse;
			if (!TextUtils.isEmpty(resp.openId)) {//一次性订阅
				showDialogLoading();
				getWCBSignQRCode(resp);
			}else{
				closeWxPush();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_message_push);
		// Registration lets mainEvent receive the subscribe response; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		setTitleStyle("消息推送",true);
		isSendSubWx = false;
		mSwitchMessagePush=findViewById(R.id.switch_messagePush);
		mLayoutMessagePush=findViewById(R.id.layout_messagePush);
		mLayoutMessagePush.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

		mSwitchWeChatPush=findViewById(R.id.switch_weChatPush);
		mLayoutWeChatPush=findViewById(R.id.layout_weChatPush);
		mLayoutWeChatPush.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

		// Starts the query chain. Later programmatic setChecked calls do not trigger the WeChat
		// listener because of its isPressed guard.
		getDevicePushSetting();
		// By the time onClick runs, the toggle has already flipped, so checked means the user
		// turned push on and "1" is sent.
		mSwitchMessagePush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSwitchMessagePush.isChecked()){
					signType="1";
				}else{
					signType="0";
				}
				settingDevicePush(signType);
			}
		});
		// The isPressed check means only a user touch sends requests. Programmatic setChecked
		// calls from callbacks and onRestart change the switch without starting RPCs.
		mSwitchWeChatPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (!compoundButton.isPressed()) {//如果不是通过手动开关才执行
					return;
				}
				if (isChecked){
					if(isWxSignStatus){//已签约
						mSwitchWeChatPush.setChecked(true);
						weChatMsgPushSetting("1");
					}else{
						// Compares the WeChat API level reported by the SDK with a fixed minimum
						// for subscribe messages. Below it, the user gets a toast and the switch
						// reverts.
						IWXAPI wxApi = WXAPIFactory.createWXAPI(SetMessagePushActivity.this
								, AppConstants.WECHAT_APP_ID, false);
						// 微信版本需支持订阅消息
						boolean isSwitchOn = wxApi.getWXAppSupportAPI() >= 620756998;
						if (isSwitchOn) {
							mSwitchWeChatPush.setChecked(true);
							// Keeps the switch on while waiting. The subscribe response later
							// reaches mainEvent, and onRestart restores wxStatusOld if the flow
							// never completes.
							wxSubMessage(wxApi, 1000,AppConstants.WECHAT_APP_TEMPLATE_ID,"czbSubWx");
						} else {
							showToast("请先安装微信");
							mSwitchWeChatPush.setChecked(false);
						}
					}
				} else {
					mSwitchWeChatPush.setChecked(false);
					weChatMsgPushSetting("2");
				}
			}
		});
	}

	/**
	 * Shows the loading dialog that weChatMsgPushQuery later hides. On error the dialog is hidden
	 * here, the msg is toasted and the WeChat query does not run.
	 */
	private void getDevicePushSetting(){
		showDialogLoading();
		RPCHelper instance = RPCHelper.getInstance();
		// Each helper is recorded in rpcHelperList, which comes from the base activity.
		rpcHelperList.add(instance);
		instance.initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
			@Override
			public CommonResponse getCommonResponse(SysClient client) {
				JSONObject bodyObject = new JSONObject();
				bodyObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = bodyObject.toJSONString();
				DevicepushsettingqueryPostReq req = new DevicepushsettingqueryPostReq();
				req._requestBody = commonRequest;
				return client.devicepushsettingqueryPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				signType = jsonObject.getJSONObject("data").getString("signType");
				// Only "0" turns the switch off. "1", null and any other value turn it on.
				if(signType!=null&& signType.equals("0")){
					mSwitchMessagePush.setChecked(false);
				}else if(signType!=null&& signType.equals("1")){
					mSwitchMessagePush.setChecked(true);
				}else {
					mSwitchMessagePush.setChecked(true);
				}
				weChatMsgPushQuery();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject jsonObject) {
				hideDialogLoading();
				Toast.makeText(SetMessagePushActivity.this,(String)jsonObject.get("msg"),Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * Posts the chosen signType. No loading dialog is shown here. The error path forces the switch
	 * off whatever direction was requested.
	 */
	private void settingDevicePush(final String mSignType) {
		RPCHelper instance = RPCHelper.getInstance();
		rpcHelperList.add(instance);
		instance.initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
			@Override
			public CommonResponse getCommonResponse(SysClient client) {
				JSONObject bodyObject = new JSONObject();
				bodyObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				bodyObject.put("signType", mSignType);
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = bodyObject.toJSONString();
				DevicepushsettingPostReq req = new DevicepushsettingPostReq();
				req._requestBody = commonRequest;
				return client.devicepushsettingPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				// Object equals matches only when code is the String "200". The success toast
				// below is shown whatever the code is.
				if(jsonObject!=null&&jsonObject.get("code")!=null&&jsonObject.get("code").equals("200")){
					if(mSignType.equals("1")){
						mSwitchMessagePush.setChecked(true);
					}else{
						mSwitchMessagePush.setChecked(false);
					}
				}
				Toast.makeText(SetMessagePushActivity.this,"设置成功",Toast.LENGTH_LONG).show();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject jsonObject) {
				hideDialogLoading();
				mSwitchMessagePush.setChecked(false);
				Toast.makeText(SetMessagePushActivity.this,(String)jsonObject.get("msg"),Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * 公众号关注查询
	 */
	private void weChatMsgPushQuery() {
		// Sets a 5*60*1000 = 300000 ms timeout. On success it parses the raw response: openStatus
		// "1" means on and signStatus "1" means signed, while missing fields give false. It also
		// ends the loading dialog started by getDevicePushSetting.
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(SysClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
					@Override
					public CommonResponse getCommonResponse(SysClient client) {
						rpcHelper.getRpcService().getRpcInvokeContext(client).setTimeout(5 * 60 * 1000);
						JSONObject bodyObject = new JSONObject();
						bodyObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest commonRequest = new CommonRequest();
						commonRequest.params = bodyObject.toJSONString();
						WechatmsgpushqueryPostReq req = new WechatmsgpushqueryPostReq();
						req._requestBody = commonRequest;
						return client.wechatmsgpushqueryPost(req);
					}
				}).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
			@Override
			public void callBack(String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				String openStatus = jsonObject.getString("openStatus");
				String signStatus = jsonObject.getString("signStatus");
				isWxSignStatus="1".equals(signStatus);
				wxStatusOld = "1".equals(openStatus);
				mSwitchWeChatPush.setChecked(wxStatusOld);
				hideDialogLoading();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject jsonObject) {
				hideDialogLoading();
				Toast.makeText(SetMessagePushActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * 公众号关注设置
	 * @param signType 1开通，2关闭
	 */
	private void weChatMsgPushSetting(final String signType) {
		// addDialogLoading(this) hands the loading dialog to the helper. On success, both
		// wxStatusOld and isWxSignStatus follow the requested type, so closing with "2" also marks
		// the account unsigned.
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(SysClient.class)
				.addDialogLoading(this)
				.loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
					@Override
					public CommonResponse getCommonResponse(SysClient client) {
						JSONObject bodyObject = new JSONObject();
						bodyObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						bodyObject.put("signType", signType);
						CommonRequest commonRequest = new CommonRequest();
						commonRequest.params = bodyObject.toJSONString();
						WechatmsgpushsettingPostReq req = new WechatmsgpushsettingPostReq();
						req._requestBody = commonRequest;
						return client.wechatmsgpushsettingPost(req);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				LoggerFactory.getTraceLogger().debug("weChatMsgPushSetting", "weChatMsgPushSetting = " + jsonObject.toJSONString());
				wxStatusOld ="1".equals(signType);
				mSwitchWeChatPush.setChecked(wxStatusOld);
				isWxSignStatus="1".equals(signType);
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject jsonObject) {
				Toast.makeText(SetMessagePushActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
				// Only a failed open reverts the switch. A failed close leaves it off, although
				// the server state is unchanged.
				if(signType.equals("1")) {
					mSwitchWeChatPush.setChecked(false);
				}
			}
		}).start();
	}

	/**
	 * Posts to the UI thread because it is also called from OkHttp callbacks and the QR parsing
	 * thread.
	 */
	private void closeWxPush() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideDialogLoading();
				mSwitchWeChatPush.setChecked(false);
			}
		});
	}

	/**
	 * 生成二维码
	 * 1,调用接口生成二维码
	 * 2.解析二维码，获取微信二维码工具
	 * 3.推送微信消息
	 */
	private void getWCBSignQRCode(final SubscribeMessage.Resp resp) {
		// Uses the same 300000 ms timeout. Its errors and an empty dataTd both reset the switch
		// through closeWxPush.
		final RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(SysClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
					@Override
					public CommonResponse getCommonResponse(SysClient client) {
						rpcHelper.getRpcService().getRpcInvokeContext(client).setTimeout(5 * 60 * 1000);
						JSONObject bodyObject = new JSONObject();
						bodyObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest commonRequest = new CommonRequest();
						commonRequest.params = bodyObject.toJSONString();
						GetwcbsignqrcodePostReq req = new GetwcbsignqrcodePostReq();
						req._requestBody = commonRequest;
						return client.getwcbsignqrcodePost(req);
					}
				}).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
			@Override
			public void callBack(String response) {
				JSONObject jsonObject = JSON.parseObject(response);
				jsonObject.getString("exDate");
				final String dataTd = jsonObject.getString("dataTd");
				jsonObject.getString("qrcodeType");
				final String accessToken = jsonObject.getString("accessToken");
				jsonObject.getString("accessTokenExDate");
				final String title = jsonObject.getString("title");
				final String value = jsonObject.getString("value");
				final String color = jsonObject.getString("color");
				// Without QR image data there is nothing to scan, so the flow stops with a toast.
				if (TextUtils.isEmpty(dataTd)) {
					showToast("开通失败，请重试");
					closeWxPush();
					return;
				}
				// The access token from this response is appended as a query parameter to WeChat's
				// subscribe template-message endpoint.
				final String path = "https://api.weixin.qq.com/cgi-bin/message/template/subscribe?access_token=" + accessToken;
				// Decoding and scanning run on a new thread, off the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						parseQrCodeImage(dataTd, resp, path, title, value, color);
					}
				}).start();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject jsonObject) {
				closeWxPush();
				Toast.makeText(SetMessagePushActivity.this, (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * Base64-decodes the image, builds a Bitmap, and scans it with the scan engine service found
	 * through the micro application context. The scanned text becomes the message link. A null
	 * result resets the switch.
	 */
	private void parseQrCodeImage(String bitmapBase64, final SubscribeMessage.Resp resp,
								  String accessUrl, final String title, final String value, final String color) {
		byte[] decode = Base64.decode(bitmapBase64, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		MaScanEngineService service = (MaScanEngineService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MaScanEngineService.class.getName());
		MaScanResult result = service.process(bitmap);
		if (result == null) {
			closeWxPush();
		} else {
			final String content = result.text;
			JSONObject jsonObject = new JSONObject();
			// Body shape: touser is the openId, template_id and scene (as a string) come from the
			// subscribe response, url is the QR text, plus title. data.content holds value and,
			// only when color is non-null, color.
			jsonObject.put("touser", resp.openId);
			jsonObject.put("template_id", resp.templateID);
			jsonObject.put("url", content);
			jsonObject.put("scene", String.valueOf(resp.scene));
			jsonObject.put("title", title);
			JSONObject dataObject = new JSONObject();
			JSONObject contentObject = new JSONObject();
			contentObject.put("value", value);
			if (color != null) {
				contentObject.put("color", color);
			}
			dataObject.put("content", contentObject);
			jsonObject.put("data", dataObject);
			final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
					, jsonObject.toJSONString());
			// Called on the worker thread. The request is queued asynchronously, so this thread
			// does not wait for it.
			sendWxMessage(requestBody, accessUrl);
		}
	}

	/**
	 * Builds a new OkHttpClient for each call. Callbacks run on OkHttp threads, so UI work goes
	 * through runOnUiThread or closeWxPush.
	 */
	private void sendWxMessage(RequestBody requestBody, final String path) {
		Request request = new Request.Builder().url(path).post(requestBody).build();
		OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				closeWxPush();
			}

			@Override
			public void onResponse(Call call, Response response) {
				// A non-2xx HTTP status resets the switch without reading the body.
				if (response.isSuccessful()) {
					try {
						String string = response.body().string();
						JSONObject jsonObject = JSON.parseObject(string);
						String errCode = jsonObject.getString("errcode");
						jsonObject.getString("errmsg");
						LoggerFactory.getTraceLogger().info("sendPostMessage", string);
						// In the WeChat API, errcode 0 means success. The flag is set before the
						// prompt, so returning from WeChat triggers the open setting in onRestart.
						if ("0".equals(errCode)) {
							isSendSubWx = true;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									getWechatApi();
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast("开通失败，请重试");
									closeWxPush();
								}
							});
						}
					} catch (IOException e) {
						closeWxPush();
						LoggerFactory.getTraceLogger().error("sendPostMessage", e.toString());
					} finally {
						// Hides the loading dialog after both the success and failure branches,
						// including an IOException while reading the body.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideDialogLoading();
							}
						});
					}
				} else {
					closeWxPush();
				}
			}
		});
	}

	/**
	 * Builds the prompt text and inserts the user's bankName in quotes only when a user and a
	 * non-empty bank name exist. "Close" does nothing. "OK" launches WeChat by explicit component,
	 * and a toast shows if that activity is not found.
	 */
	private void getWechatApi() {
		StringBuilder sb = new StringBuilder();
		sb.append("尊敬的客户，开通微通知，需要您打开微信，点击服务通知，识别二维码关注");
		if (UserUtils.getInstance().getUser() != null && !TextUtils.isEmpty(UserUtils.getInstance().getUser().bankName)) {
			sb.append("“").append(UserUtils.getInstance().getUser().bankName).append("”");
		}
		sb.append("服务号，操作完成后，请重新返回营业厅APP查看开通情况。");
		CommonDialogFragment.build(this)
				.setType(2)
				.setTitle("提示")
				.setConent(sb.toString())
				.setFirstBtnString("关闭")
				.setSecondBtnString("确定")
				.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
					@Override
					public void onFirstClick(View view) {

					}

					@Override
					public void onSecondClick(View view) {
						try {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setComponent(componentName);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							showToast("检查到您手机没有安装微信，请安装后使用该功能");
						}
					}
				});
	}
	/**
	 * Sends a subscribe-message request with the given scene, template ID and reserved tag. The
	 * answer comes back to mainEvent.
	 */
	private void wxSubMessage(IWXAPI api, int scene,String templateId, String reserved) {
		SubscribeMessage.Req req = new SubscribeMessage.Req();
		req.scene = scene;
		req.templateID = templateId;
		req.reserved = reserved;
		api.sendReq(req);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * After a successful template send, it clears the flag and posts "1" exactly once. Otherwise
	 * it resets the switch to wxStatusOld, which undoes an optimistic check from a subscribe flow
	 * that never finished.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (isSendSubWx) {
			isSendSubWx = false;
			weChatMsgPushSetting(WX_STATUS_OPEN);
		}else{
			mSwitchWeChatPush.setChecked(wxStatusOld);
		}
	}

}
