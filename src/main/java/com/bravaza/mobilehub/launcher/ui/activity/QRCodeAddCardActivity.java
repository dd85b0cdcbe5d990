/*
 * Binds a card for the UnionPay QR code feature. The screen asks for an own account chosen from a
 * server-loaded list, or a card number typed or scanned in the other-bank layout. For an own
 * account, submit checks the agreement box and the fields, then opens the password keyboard. The
 * keyboard callback verifies the transaction password through the debit or credit endpoint, chosen
 * by acctType. Only after that succeeds does addBankCard send the bind request. The other-bank
 * button calls addOtherBankCard directly with no password step. On success, both paths set result
 * 1001, post event code 9000018 on the default EventBus and finish.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HangingAccountListInfo;
import com.bravaza.mobilehub.launcher.model.HangingAccountListInfo.AccountInfo;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetmycardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GoaddothermycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OpenqrcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 添加银联二维码卡 */
public class QRCodeAddCardActivity extends TzbBaseActivity implements View.OnClickListener {
	// 银行类型：1为银行银联列表，2为他行银行银联列表
	private LinearLayout mLayoutBankCardNum, mLayoutOtherBankCardNum, mLayoutAgreement,
			mLayoutAcctAlias, mLayoutCreditCard; // 银行账户布局、他行卡布局、协议布局、别名布局、信用卡布局
	private Button mBtnSubmit, mBtnOtherSubmit; // 提交按钮
	private CheckBox mCbAgree; // 协议
	private ImageView mImgGetOtherCardNum; // 获取他行银行卡号按钮
	private TextView mTvBankNum, mTvCardType; // 可用账户、卡类型
	private EditText mEtAcctAlias, mEtExpiryDate, mEtCVNCode; // 别名、过期时间、cvn码
	private CardInputEditText mEtOtherCardNum; // 他行卡号
	private PwdBoardUtils pwdBoardUtils; // 密码键盘
	private CardScanUtils cardScanUtils; // 扫描银行卡、信用卡工具类
	/**
	 * Starts empty so the equals("PCRC") checks never see null before an account is picked; the
	 * account picker's selection overwrites it with the chosen item's acctType.
	 */
	private String acctType = ""; // 账户类型 PCRC为信用卡
	/**
	 * These are filled in onClick and the keyboard callback, and read later when the RPC request
	 * bodies are built, so they must be set before the request chain starts.
	 */
	private String mAcctNo, mAcctAlias, mBankType, mTranPassword, mExpiryDate, mCVNCode; // 账户、别名、银行类型、密码、过期时间、CVN码

	/**
	 * Kept index-aligned with mAccountInfoList: entry i is the acctNo of AccountInfo i, so a
	 * picker index can be mapped back to its account.
	 */
	private List<String> mAccountList; // 可用账户List
	private List<AccountInfo> mAccountInfoList; // 可用账户列表
	private ArrayList<String> mCardTypeList; // 卡类型列表
	private OptionsPickerView pvUsableAccountOptions, pvCardTypeOptions; // 账户选择器、卡类型选择器
	private int RequestScanCard = 0xC9; // 银行卡扫描识别返回参数
	private String isOpenQRCode = "0";

	/**
	 * Does nothing if UserUtils.isToLogin returns true; otherwise launches with request code 1000,
	 * and the caller gets result code 1001 after a successful bind.
	 */
	public static void startActForResult(Activity activity) {
		if (UserUtils.isToLogin(activity)) {
			return;
		}
		Intent intent = new Intent(activity, QRCodeAddCardActivity.class);
		activity.startActivityForResult(intent, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_add_card);
		setTitleStyle("银联二维码绑卡", true);
		// Fixed to "1" here, so the branch below that runs is the own-bank layout, which also
		// starts the account-list request.
		mBankType = "1";

		// 控件初始化
		mLayoutAcctAlias = (LinearLayout) findViewById(R.id.layout_acctAlias);
		mLayoutBankCardNum = (LinearLayout) findViewById(R.id.layout_bankCardNum);
		mLayoutOtherBankCardNum = (LinearLayout) findViewById(R.id.layout_otherBankCardNum);
		mLayoutAgreement = (LinearLayout) findViewById(R.id.layout_agreement);
		mTvBankNum = (TextView) findViewById(R.id.tv_bankNum);
		mEtOtherCardNum = (CardInputEditText) findViewById(R.id.et_otherCardNum);
		mEtAcctAlias = (EditText) findViewById(R.id.et_acctAlias);
		mImgGetOtherCardNum = (ImageView) findViewById(R.id.img_getOtherCardNum);
		mTvCardType = (TextView) findViewById(R.id.tv_cardType);
		mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mBtnOtherSubmit = (Button) findViewById(R.id.btn_other_submit);
		mLayoutCreditCard = (LinearLayout) findViewById(R.id.layout_creditCard);
		mEtExpiryDate = (EditText) findViewById(R.id.et_expiryDate);
		mEtCVNCode = (EditText) findViewById(R.id.et_cvnCode);

		// 监听事件
		mImgGetOtherCardNum.setOnClickListener(this);
		mTvCardType.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnOtherSubmit.setOnClickListener(this);
		mTvBankNum.setOnClickListener(this);

		// 根据银行类型隐藏、显示布局 1为银行银联列表 2为他行银行银联列表 其他按1处理
		if (mBankType != null && mBankType.equals("1")) {
			mLayoutBankCardNum.setVisibility(View.VISIBLE);
			mLayoutOtherBankCardNum.setVisibility(View.GONE);
			mLayoutAgreement.setVisibility(View.VISIBLE);
			mBtnSubmit.setVisibility(View.VISIBLE);
			mBtnOtherSubmit.setVisibility(View.GONE);
			getUsableCardNo(); // 获取可用账户列表
		} else if (mBankType != null && mBankType.equals("2")) {
			mLayoutOtherBankCardNum.setVisibility(View.VISIBLE);
			mLayoutBankCardNum.setVisibility(View.GONE);
			mLayoutAgreement.setVisibility(View.GONE);
			mLayoutAcctAlias.setVisibility(View.GONE);
			mBtnSubmit.setVisibility(View.GONE);
			mBtnOtherSubmit.setVisibility(View.VISIBLE);
		} else {
			mLayoutBankCardNum.setVisibility(View.VISIBLE);
			mLayoutOtherBankCardNum.setVisibility(View.GONE);
			mLayoutAgreement.setVisibility(View.VISIBLE);
			mBtnSubmit.setVisibility(View.VISIBLE);
			mBtnOtherSubmit.setVisibility(View.GONE);
			getUsableCardNo(); // 获取可用账户列表
		}

		// 初始化
		mAccountInfoList = new ArrayList<>();
		mAccountList = new ArrayList<>();
		mCardTypeList = new ArrayList<>();
		mCardTypeList.add("储蓄卡");
		mCardTypeList.add("借记卡");
		mCardTypeList.add("信用卡");
		cardScanUtils = new CardScanUtils();

		// Each picker is built with the list object created just above, so the lists must be
		// created first.
		initCardTypePicker(); // 卡类型选择器
		initUsableAccountPicker(); // 可用账户选择器
		// Must run before any submit, because openPayKeyboard and the password callback both go
		// through pwdBoardUtils.
		initViewPwdBoard(); // 虚拟密码键盘
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that cardScanUtils recognises, reports as successful and carries a card
		// number is applied; it fills the other-bank card field, and every other result is
		// ignored.
		if (cardScanUtils != null && (cardScanUtils.getCardInfo(requestCode, resultCode, data) != null)) {
			CardScanInfo cardScanInfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
			if (cardScanInfo.isSuccess() && cardScanInfo.getBankCard() != null) {
				CardScanInfo.BankCard bankCard = cardScanInfo.getBankCard();
				if (bankCard.getNumber() != null) {
					mEtOtherCardNum.setText(bankCard.getNumber());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: // 提交按钮
			if (!mCbAgree.isChecked()) {
				Toast.makeText(QRCodeAddCardActivity.this, "银联二维码支付协议", Toast.LENGTH_SHORT).show();
				return;
			}
			// Spaces from the formatted display are stripped, so "1234 5678" is sent as
			// "12345678".
			mAcctNo = mTvBankNum.getText().toString().replace(" ",
					"");
			mAcctAlias = mEtAcctAlias.getText().toString().trim();
			mExpiryDate = mEtExpiryDate.getText().toString().trim();
			mCVNCode = mEtCVNCode.getText().toString().trim();
			if (mAcctNo == null || mAcctNo.equals("")) {
				Toast.makeText(QRCodeAddCardActivity.this, "请填写银行卡号", Toast.LENGTH_LONG).show();
			} else {
				// Credit accounts ("PCRC") also need expiry and CVN: the expiry must be exactly 4
				// characters and the CVN exactly 3, so a CVN of "12" stops here with a toast.
				if (acctType.equals("PCRC")) {
					if (mExpiryDate == null || mExpiryDate.equals("")) {
						Toast.makeText(QRCodeAddCardActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
						return;
					} else if (mCVNCode == null || mCVNCode.equals("")) {
						Toast.makeText(QRCodeAddCardActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
						return;
					} else {
						if (mExpiryDate.length() != 4) {
							Toast.makeText(QRCodeAddCardActivity.this, "请输入正确位数的有效期", Toast.LENGTH_LONG)
									.show();
							return;
						} else if (mCVNCode.length() != 3) {
							Toast.makeText(QRCodeAddCardActivity.this, "请输入正确位数的CVN码", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}

				// Nothing is sent yet; the bind goes on only when the keyboard's callback gets a
				// finished password.
				openPayKeyboard(); // 调起密码键盘
			}
			break;
		case R.id.btn_other_submit: // 他行提交按钮
			// The other-bank path skips the agreement check and the password step and calls the
			// bind request at once.
			mAcctNo = mEtOtherCardNum.getText().toString().replace(" ", "");
			if (mAcctNo == null || mAcctNo.equals("")) {
				Toast.makeText(QRCodeAddCardActivity.this, "请填写银行卡号", Toast.LENGTH_LONG).show();
			} else {
				addOtherBankCard();
			}
			break;
		case R.id.img_getOtherCardNum: // 获取银行卡扫描图片
			cardScanUtils.startScanBank(this); // 调起摄像头
			break;
		case R.id.tv_bankNum: // 选择银行账户号
			// The list stays empty until getUsableCardNo succeeds, so tapping before then, or
			// after a failed load, only shows a toast.
			if (mAccountList != null && mAccountList.size() > 0) {
				pvUsableAccountOptions.show();
			} else {
				Toast.makeText(QRCodeAddCardActivity.this, "未查询到可添加卡号", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查询用户可用账户列表
	 */
	private void getUsableCardNo() {
		// Shows a loading dialog while the list is fetched. The reply's data.resultList is parsed
		// item by item into AccountInfo. Each acctNo is appended to mAccountList in the same
		// order, which keeps the picker index valid for lookups in mAccountInfoList. On error, the
		// server's msg is shown.
		RPCHelper.getInstance().addDialogLoading(this).initClientClass(QrcodeClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
					@Override
					public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest request = new CommonRequest();
						request.params = jsonObject.toJSONString();
						GetmycardlistPostReq getmycardlistPostReq = new GetmycardlistPostReq();
						getmycardlistPostReq._requestBody = request;
						return qrcodeClient.getmycardlistPost(getmycardlistPostReq);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jb) {
						JSONObject jsonResponse = jb.getJSONObject("data");
						JSONArray jsonArray = jsonResponse.getJSONArray("resultList");
						HangingAccountListInfo hangingAccountListInfo = new HangingAccountListInfo();
						HangingAccountListInfo.AccountInfo accountInfo;
						hangingAccountListInfo.arrayList = new ArrayList<>();
						for (int i = 0; i < jsonArray.size(); i++) {
							accountInfo = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(),
									AccountInfo.class);
							hangingAccountListInfo.arrayList.add(accountInfo);
						}
						List<AccountInfo> accountList = hangingAccountListInfo.arrayList;
						if (accountList != null) {
							mAccountInfoList = accountList;
							for (int i = 0; i < mAccountInfoList.size(); i++) {
								mAccountList.add(mAccountInfoList.get(i).acctNo);
							}
							// The picker was first given the empty list in
							// initUsableAccountPicker, so it is refreshed here with the filled
							// one.
							pvUsableAccountOptions.setPicker(mAccountList);
						}
					}
				}).addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, (String) jb.get("msg"),
								Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * 绑定之前验证交易密码
	 */
	private void verifyTransPassword() {
		// Sends the card number, the entered password and baseInfo for a non-credit account. Only
		// a successful reply goes on to addBankCard. On error, a toast shows the server's msg and
		// the user must press submit again.
		RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
					@Override
					public CommonResponse getCommonResponse(WisdomCommonClient restClient) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("acctNo", mAcctNo);
						jsonObject.put("password", mTranPassword);
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest request = new CommonRequest();
						request.params = jsonObject.toJSONString();
						VerifytranspasswordPostReq verifytranspasswordPostReq = new VerifytranspasswordPostReq();
						verifytranspasswordPostReq._requestBody = request;
						return restClient.verifytranspasswordPost(verifytranspasswordPostReq);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jb) {
						addBankCard();
					}
				}).addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, (String) jb.get("msg"),
								Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * 绑定之前验证信用卡交易密码
	 */
	private void verifyCreditTransPassword() {
		// Same request fields as verifyTransPassword, but sent to the credit-card password
		// endpoint; the keyboard callback picks this method when acctType is "PCRC".
		RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
					@Override
					public CommonResponse getCommonResponse(WisdomCommonClient restClient) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("acctNo", mAcctNo);
						jsonObject.put("password", mTranPassword);
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest request = new CommonRequest();
						request.params = jsonObject.toJSONString();
						VerifycredittranspasswordPostReq verifycredittranspasswordPostReq = new VerifycredittranspasswordPostReq();
						verifycredittranspasswordPostReq._requestBody = request;
						return restClient.verifycredittranspasswordPost(verifycredittranspasswordPostReq);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jb) {
						addBankCard();
					}
				}).addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, (String) jb.get("msg"),
								Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * 绑定银行卡
	 */
	private void addBankCard() {
		// Reached only from a successful password check. The request always carries cardNo and
		// acctType. For "PCRC" it also carries cvnCode and validDate, the values stored by the
		// last submit.
		RPCHelper.getInstance().addDialogLoading(this).initClientClass(QrcodeClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
					@Override
					public CommonResponse getCommonResponse(QrcodeClient qrcodeClient) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("cardNo", mAcctNo);
						jsonObject.put("acctType", acctType);
						if (acctType.equals("PCRC")) {
							jsonObject.put("cvnCode", mCVNCode);
							jsonObject.put("validDate", mExpiryDate);
						}
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest request = new CommonRequest();
						request.params = jsonObject.toJSONString();
						OpenqrcodePostReq openqrcodePostReq = new OpenqrcodePostReq();
						openqrcodePostReq._requestBody = request;
						return qrcodeClient.openqrcodePost(openqrcodePostReq);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jb) {
						// The toast uses the server's msg. finish comes last, after the result is
						// set and the event is posted, so the caller and event subscribers are
						// told before the screen closes.
						Toast.makeText(QRCodeAddCardActivity.this, jb.getString("msg"),
								Toast.LENGTH_LONG).show();
						Intent i = new Intent();
						setResult(1001, i);
						EventMessage eventMessage = new EventMessage();
						eventMessage.eventCode = 9000018;
						EventBus.getDefault().post(eventMessage);
						finish();
					}
				}).addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, (String) jb.get("msg"),
								Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * 绑定他行银行卡
	 */
	private void addOtherBankCard() {
		// Sends the typed or scanned number with tranType "0", the current mAcctAlias and
		// baseInfo. Unlike the own-bank path, it shows no loading dialog and needs no password.
		RPCHelper.getInstance().initClientClass(MyCardClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
					@Override
					public CommonResponse getCommonResponse(MyCardClient myCardClient) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("acctNo", mAcctNo);
						jsonObject.put("tranType", "0");
						jsonObject.put("acctAlias", mAcctAlias);
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest request = new CommonRequest();
						request.params = jsonObject.toJSONString();
						GoaddothermycardPostReq goaddothermycardPostReq = new GoaddothermycardPostReq();
						goaddothermycardPostReq._requestBody = request;
						return myCardClient.goaddothermycardPost(goaddothermycardPostReq);
					}
				}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, jb.getString("msg"),
								Toast.LENGTH_LONG).show();
						Intent i = new Intent();
						setResult(1001, i);
						EventMessage eventMessage = new EventMessage();
						eventMessage.eventCode = 9000018;
						EventBus.getDefault().post(eventMessage);
						finish();
					}
				}).addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jb) {
						Toast.makeText(QRCodeAddCardActivity.this, jb.getString("msg"),
								Toast.LENGTH_LONG).show();
					}
				}).start();
	}

	/**
	 * 银联二维码绑卡协议内容
	 */
	public void agreementContent(View v) {
		// Opens TransferActivity with a router model built from an agreement query string for the
		// QR code payment agreement, with its button hidden.
		Intent i = new Intent(this, TransferActivity.class);
		i.putExtra(
				"RouterModel",
				RouterUtils
						.getInstance()
						.getAgreementComponent("type=qrCodePay&showBtn=false&title=银联二维码支付协议"));
		startActivity(i);
	}

	/**
	 * 初始化卡类型选择器
	 */
	private void initCardTypePicker() {
		// Only the first picker level is used, so options1 indexes mCardTypeList directly; for
		// example, index 2 writes "信用卡" into mTvCardType.
		pvCardTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				mTvCardType.setText(mCardTypeList.get(options1));
			}
		}).setLayoutRes(R.layout.pickerview_content, new CustomListener() {

			@Override
			public void customLayout(View v) {
				final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_submit = (TextView) v.findViewById(R.id.tv_submit);

				tv_title.setText("选择卡类型");
				tv_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// returnData sends the current selection to the OnOptionsSelectListener
						// above, and dismiss then closes the picker.
						pvCardTypeOptions.returnData();
						pvCardTypeOptions.dismiss();
					}
				});
			}
		}).build();
		pvCardTypeOptions.setPicker(mCardTypeList);
	}

	/**
	 * 初始化可用账户选择器
	 */
	private void initUsableAccountPicker() {
		// On confirm, the chosen acctNo is shown and its acctType is copied from the first
		// AccountInfo with the same acctNo. That value decides whether the credit fields appear,
		// which checks submit makes and which verify endpoint runs.
		pvUsableAccountOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// 返回的分别是三个级别的选中位置
				mTvBankNum.setText(mAccountList.get(options1));

				// If no entry matches, acctType keeps its previous value; if two entries share an
				// acctNo, the first one wins because of the break.
				for (int i = 0; i < mAccountInfoList.size(); i++) {
					if (mAccountInfoList.get(i).acctNo.equals(mAccountList.get(options1))) {
						acctType = mAccountInfoList.get(i).acctType;
						break;
					}
				}
				// For example, picking an account whose acctType is "PCRC" shows the expiry and
				// CVN inputs, and submit then requires them; any other type hides them.
				if (acctType.equals("PCRC")) {
					mLayoutCreditCard.setVisibility(View.VISIBLE);
				} else {
					mLayoutCreditCard.setVisibility(View.GONE);
				}
			}
		}).setLayoutRes(R.layout.pickerview_content, new CustomListener() {

			@Override
			public void customLayout(View v) {
				final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				TextView tv_submit = (TextView) v.findViewById(R.id.tv_submit);

				tv_title.setText("选择卡号");
				tv_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pvUsableAccountOptions.returnData();
						pvUsableAccountOptions.dismiss();
					}
				});
			}
		}).build();
		pvUsableAccountOptions.setPicker(mAccountList);
	}

	/**
	 * 初始化虚拟密码键盘
	 */
	private void initViewPwdBoard() {
		// The callback runs once the password is fully entered. It stores the password for the
		// verify request and picks the credit or debit endpoint by the acctType at that moment.
		pwdBoardUtils = PwdBoardUtils.newInstance(this);
		pwdBoardUtils.initViewPwdBoard().setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
			/*** 输入完成后，获得已输入的密码 */
			@Override
			public void callBack(String psw) {
				mTranPassword = psw;
				if (acctType.equals("PCRC")) {
					verifyCreditTransPassword(); // 信用卡验证交易密码
				} else {
					verifyTransPassword(); // 储蓄卡验证交易密码
				}
			}
		});
	}

	/**
	 * 调起密码键盘
	 */
	public void openPayKeyboard() {
		// The board is shown first, then given the cleaned card number stored by onClick for its
		// message.
		pwdBoardUtils.openPayKeyboard(); // 调起密码键盘
		pwdBoardUtils.setPswMsgCardNo(mAcctNo);
	}

	/**
	 * 语音识别界面
	 */
	public void rightSet(View view) {
		// Opens AIVoiceActivity.
		AIVoiceActivity.startAct(this);
	}
}
