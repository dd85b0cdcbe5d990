/*
 * Drives the payment step after a QR code has been scanned. The host Activity supplies the order
 * model and the chosen bank card. queryUpdateLimit asks the server which check applies: no check,
 * fingerprint, or the six-digit password keyboard. Amount-limit replies only open a dialog. Once a
 * check passes, toFreePassword picks one of three payment requests from the order's URL type and
 * the isFromPayCode flag. Success screens finish the Activity. The order model, card, verifiedType
 * and the RPC helper list are shared by all the asynchronous callbacks, so setQRCodeScanOrderModel
 * must run before any setter or query.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanOrderModel;
import com.bravaza.mobilehub.launcher.model.QRCodeScanPayModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.QrcodeClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ActivepaymentpayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ActivepaymentqueryorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivepaypaymentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PaysdzfbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerytransactnoinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodePaySuccessActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.QRCodeFingerDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class QRCodePayUtils {

	/**
	 * Log tag used only when commitPsw catches an exception.
	 */
	private String TAG = QRCodePayUtils.class.getSimpleName();

	private Activity mContext;
	private QRCodeScanOrderModel mModel;
	private BankCardModel mBankCardModel;

	/**
	 * Screen width in pixels, read once in initViewPwdBoard and used by openPayKeyboard to size
	 * the keyboard panel.
	 */
	private int width;
	private TextView tvPwdMsg,tvPayContent;
	/**
	 * Six password boxes that setMask fills with "*" from left to right.
	 */
	private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView, mask6TextView;
	private LinearLayout maskLayout, bottomLayout, payPswLayout;
	private CEditTextView passwordEditTextView;
	private DialogLoadingInterface mLoadingInterface;
	private DialogLoading mDialogLoading;
	private QRCodeFingerDialogFragment qrCodeFingerDialogFragment;
	/**
	 * Every RPCHelper started through this list is kept here so cleanup can release it when the
	 * screen goes away.
	 */
	private List<RPCHelper> rpcHelperList = new ArrayList<>();

	/**指纹验证工具**/
	private FingerQRCodePayUtils fingerQRCodePayUtils;

	/**
	 * Set from the server's limit reply in queryUpdateLimit and sent back unchanged in the
	 * activePaymentPay and passivePayPayment requests; it stays null on the paySdzf path, which
	 * skips the limit query.
	 */
	private String mVerifiedType;//验证方式
    /**
     * Holds the value returned by getPinValue in commitPsw, which is the only thing sent to the
     * password verification calls.
     */
    private String mTranPassword;//加密后的交易密码


	/**
	 * Passed to getKeyAttrs as the keyboard's name attribute.
	 */
	String keyBoradName= "pay_keyborad";//安全键盘
	/** 标记键盘是否关闭，用关闭键盘后不能自动打开键盘**/
	private boolean keyboardFinish = false;

	/** 扫对扫主扫 **/
	private boolean isFromPayCode = false;


	/**
	 * The Activity's content view must already contain the keyboard layout ids, because
	 * initViewPwdBoard looks them up and attaches listeners during construction.
	 */
	public QRCodePayUtils(Activity context, DialogLoadingInterface loadingInterface,DialogLoading dialogLoading) {
		this.mContext = context;
		this.mLoadingInterface = loadingInterface;

		/** 设置公用的指纹验证加解密工具 **/
		fingerQRCodePayUtils = new FingerQRCodePayUtils(context);
		// Kept only so the payment methods can check whether a loading dialog is already showing
		// before asking mLoadingInterface to show one.
		mDialogLoading=dialogLoading;
		/**初始化自定义密码键盘**/
		initViewPwdBoard();
		// The helper's own dialog flag is turned off; toFinger builds a QRCodeFingerDialogFragment
		// itself instead.
		fingerQRCodePayUtils.setShowDialog(false);

		// The fingerprint result feeds back into the same flow: success pays without a password,
		// and a failure with message "1" falls back to the password keyboard.
		fingerQRCodePayUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
			@Override
			public void onSuccess(int result) {
				// These callbacks dereference qrCodeFingerDialogFragment, which only toFinger
				// assigns, so fingerprint auth must start through toFinger.
				qrCodeFingerDialogFragment.dismiss();
				toFreePassword();
			}

			@Override
			public void onFail(String message) {
				qrCodeFingerDialogFragment.dismiss();
				// Only the exact message "1" switches to the password keyboard; any other message
				// is shown as a toast and the flow stops there.
				if (message.equals("1")){
					toPassword();
				}else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel() {
			}
		});


	}




	/**
	 * 设置二维码数据
	 *
	 * @param model
	 */
	public void setQRCodeScanOrderModel(QRCodeScanOrderModel model) {
		// Stored by reference, so the amount, remark and discount setters below change the
		// caller's object too; activePaymentQueryOrder may later replace it.
		this.mModel = model;
	}

	/**
	 * 设置金额
	 *
	 * @param amt
	 */
	public void setNewAmt(String amt) {
		// Requires setQRCodeScanOrderModel first, since mModel is dereferenced directly.
		mModel.amt = amt;
	}

	/**
	 * 设置备注信息
	 *
	 * @param remark
	 */
	public void setRemark(String remark) {
		mModel.remark = remark;
	}

	/**
	 * 设置优惠参数
	 *
	 * @param model
	 */
	public void setDiscount(QRCodeScanOrderModel model) {
		// Only these three discount fields are copied from the argument; the rest of the current
		// model is left as is.
		mModel.discountFlag = model.discountFlag;
		mModel.preferType = model.preferType;
		mModel.discountAmt = model.discountAmt;
	}


	/**
	 * 二维码支付授权
	 *
	 * @param bankCardModel
	 */
	public void paySdzf(BankCardModel bankCardModel) {
		// Skips the limit query and goes straight to the password keyboard, so mVerifiedType keeps
		// whatever value it had before.
		mBankCardModel = bankCardModel;
		toPassword();
	}

	/**
	 * 查询是否超限
	 * @param bankCardModel
	 */
	public void queryUpdateLimit(BankCardModel bankCardModel) {
		mBankCardModel = bankCardModel;
		// Parsing here means a null or non-numeric amt throws before the loading dialog appears.
		// The value is re-sent as a double string, e.g. "12" becomes 12.0 and is sent as "12.0".
		double amt = Double.valueOf(mModel.amt);
		mLoadingInterface.showDialogLoading();
		RPCHelper rpcHelper = RPCHelper.getInstance();
		// Tracked so cleanup can release this request.
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
			@Override
			public CommonResponse getCommonResponse(QrcodeClient client) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				// Pay-code mode sends tranType "1" with c2bCode; otherwise it sends "0" with
				// orderNo, so exactly one of the two identifiers goes out.
				jsonObject.put("tranType", isFromPayCode ? "1" : "0");
				if (isFromPayCode) {
					jsonObject.put("c2bCode", mModel.c2bCode);
				} else {
					jsonObject.put("orderNo", mModel.orderNo);
				}
				jsonObject.put("cardNo", mBankCardModel.cardNo);
				jsonObject.put("amt", String.valueOf(amt));
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				QuerytransactnoinfoPostReq req = new QuerytransactnoinfoPostReq();
				req._requestBody = commonRequest;
				return client.querytransactnoinfoPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				// verifiedType selects the next step: "0" pays at once, "1" tries fingerprint, "2"
				// opens the password keyboard. "3", "4" and "5" build the matching limit dialog,
				// and any other value only hides the loading dialog.
				JSONObject object = jsonObject.getJSONObject("data");
				mVerifiedType = object.getString("verifiedType");
				if ("0".equals(mVerifiedType)) {
					toFreePassword();
				} else if ("1".equals(mVerifiedType)) {
					toFinger();
				} else if ("2".equals(mVerifiedType)) {
					toPassword();
				} else if ("4".equals(mVerifiedType)) {
					mLoadingInterface.hideDialogLoading();
					// Loading is hidden before the dialog is built because this branch ends the
					// flow without a payment call.
					CommonDialogFragment.build(mContext)
							.setConent("金额超限,开通超限支付可继续支付")
							.setType(1)
							.setFirstBtnString("确定");
				} else {
					mLoadingInterface.hideDialogLoading();
					if ("3".equals(mVerifiedType)) {
						CommonDialogFragment.build(mContext)
								.setConent("单笔超限")
								.setType(1)
								.setFirstBtnString("确定");
					} else if ("5".equals(mVerifiedType)) {
						CommonDialogFragment.build(mContext)
								.setConent("金额超限")
								.setType(1)
								.setFirstBtnString("确定");
					}
				}
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				// On failure the server's msg field is shown and nothing else changes, so the user
				// can pick a card again.
				mLoadingInterface.hideDialogLoading();
				Toast.makeText(mContext, errObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * 设置二维码扫对扫主扫
	 *
	 * @param model
	 */


	public void queryUpdateLimitFromPayCode(BankCardModel model) {
		// Once set, this flag stays true for the life of this instance because nothing shown
		// resets it. Every later payment goes through passivePayPayment unless the order is a
		// merchant URL type.
		isFromPayCode = true;
		queryUpdateLimit(model);
	}

	/**
	 * 被确认跳转免密支付页面
	 */
	private void toFreePassword() {
		// Merchant URL types always go to paySdzfBill, whatever isFromPayCode says. Other orders
		// use the pay-code or order-scan request depending on how the limit query was started.
		if (mModel.isUrlTypeMerchant()||mModel.isUrlTypeMerchantOrder()){
			/** 按商户请求支付**/
			paySdzfBill(mBankCardModel);
		}else {
			if (isFromPayCode) {
				passivePayPayment();
			} else {
				activePaymentPay(mBankCardModel);
			}
		}

	}

	/**
	 * 被确认跳转密码支付页面
	 */
	private void toPassword() {
		// Loading is hidden first so the spinner does not sit over the keyboard panel.
		mLoadingInterface.hideDialogLoading();
		openPayKeyboard();
	}

	/**
	 * 被确认跳转指纹支付页面
	 */
	private void toFinger() {

		mLoadingInterface.hideDialogLoading();
		// A fail-count flag or an earlier fingerprint error sends the user to the password
		// keyboard instead of prompting again.
		if (fingerQRCodePayUtils.isQrCodeFingerFailCount()||fingerQRCodePayUtils.hasFingerError()){
			 toPassword();
		}else{
			// Without a valid stored token the helper cannot authorise, so the password keyboard
			// is used instead.
			if (fingerQRCodePayUtils.checkToken()) {
				fingerQRCodePayUtils.initFingerAuth();
				if(qrCodeFingerDialogFragment!=null)
					qrCodeFingerDialogFragment=null;
				// A new fragment is built on every attempt and stored so the fingerprint callbacks
				// can dismiss it; it shows the trader name and amount.
				qrCodeFingerDialogFragment = QRCodeFingerDialogFragment.build(mContext)
						.setPayContent(mModel.traderName, mModel.amt);
			} else {
				toPassword();
			}
		}
	}

	/**
	 * 释放指纹验证工具和网络请求
	 */
	public void cleanup() {

		// Both the fingerprint helper and every tracked RPC request are released, and null entries
		// in the list are skipped.
		if (fingerQRCodePayUtils!=null)
			fingerQRCodePayUtils.cleanup();

		if (rpcHelperList != null) {
			for (RPCHelper rpcHelper : rpcHelperList) {
				if (rpcHelper != null) {
					rpcHelper.cleanup();
				}

			}
		}
	}

	/**
	 * 关闭键盘
	 */
	public void closeKeyboard(){
		// Hides both panels and the secure keyboard; this does not set keyboardFinish, so the
		// state callback may also hide the panels when the keyboard reports state 0.
		payPswLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);;
		passwordEditTextView.hideCKeyBoardView();
	}


	/**
	 * 打开密码支付键盘，给用户输入密码
	 *
	 */
	public void openPayKeyboard() {

		// Reset so a later keyboard exit, such as tapping outside or pressing close, hides the
		// panels again through the state callback.
		keyboardFinish =false;
		/** 显示付款卡号后四位**/
		String cardNo = mBankCardModel.cardNo;
		// The last four digits are shown only when the card number is longer than four characters;
		// otherwise tvPwdMsg keeps its previous text.
		if (cardNo != null && cardNo.length() > 4) {
			tvPwdMsg.setText(mContext.getString(R.string.pwd_msg,
					mBankCardModel.cardNo.substring(mBankCardModel.cardNo.length() - 4)));
		}
		// Offsets mark the trader name and amount for colouring. With trader "ABC" and amount
		// "10.00" the text is "向ABC支付10.00元", name span 1 to 4, amount span 6 to 11; a null name
		// appends "null".
		StringBuilder sb = new StringBuilder();
		sb.append("向");
		int start1 = sb.length();
		sb.append(mModel.traderName);
		int end1 = sb.length();
		sb.append("支付");
		int start2 = sb.length();
		sb.append(mModel.amt);
		int end2 = sb.length();
		sb.append("元");
		SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
		ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
		ssb.setSpan(colorSpan1, start1, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
		// The amount span is inclusive-exclusive while the name span is inclusive-inclusive, which
		// only matters if text is later inserted at the span edges.
		ssb.setSpan(colorSpan2, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvPayContent.setText(ssb);
		// Clearing before showing means every opening starts from an empty password, and
		// setMask(0) below blanks the boxes to match.
		passwordEditTextView.clear();
		passwordEditTextView.setFocusable(true);
		passwordEditTextView.showCKeyBoardView();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The integer division runs before the float cast. With width 1080 the height is 1080*4/10
		// = 432, 432/0.5625 = 768. With width 1079 it is 431/0.5625 = 766.2, rounded up to 767.
		params.height = (int) Math.ceil((float) (width * 4 / 10) / 0.5625f);
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.setLayoutParams(params);
		payPswLayout.setVisibility(View.VISIBLE);

		setMask(0);
		// Returning true consumes every touch on the password panel so it does not reach the views
		// underneath.
		payPswLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initViewPwdBoard() {

		// Uses the default display width, not the Activity's window, to size the keyboard panel.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		ImageView mIvClose = mContext.findViewById(R.id.imageView3);
		tvPwdMsg = mContext.findViewById(R.id.pwd_msg);
		tvPayContent = mContext.findViewById(R.id.tv_payContent);
		mask1TextView = mContext.findViewById(R.id.psw_mask_tv1);
		mask2TextView = mContext.findViewById(R.id.psw_mask_tv2);
		mask3TextView = mContext.findViewById(R.id.psw_mask_tv3);
		mask4TextView = mContext.findViewById(R.id.psw_mask_tv4);
		mask5TextView = mContext.findViewById(R.id.psw_mask_tv5);
		mask6TextView = mContext.findViewById(R.id.psw_mask_tv6);
		payPswLayout = (LinearLayout) mContext.findViewById(R.id.pay_psw_ll);
		bottomLayout = (LinearLayout) mContext.findViewById(R.id.pay_bottom_ll);
		maskLayout = mContext.findViewById(R.id.pay_mask_ll);
		// Tapping the dimmed mask area or the close icon closes the keyboard without submitting.
		maskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKeyboard();
			}
		});
		passwordEditTextView = mContext.findViewById(R.id.pay_psw_et);
		// The finish key submits through commitPsw, the same path as typing the sixth digit.
		passwordEditTextView.initialize(getKeyAttrs(keyBoradName),
				new CKeyBoardFinishCallBack() {
					@Override
					public boolean onFinish() {
						commitPsw();
						return false;
					}
				},
				new CKeyBoardStateCallBack() {
					@Override
					public void onStateChanged(int state) {
						// Only state 0 is handled. Panels are hidden here unless commitPsw has
						// already set keyboardFinish after a submit.
						if (state == 0) {//状态，0 退出，1 弹出，2 只读

							if (!keyboardFinish) {
								payPswLayout.setVisibility(View.GONE);
								bottomLayout.setVisibility(View.GONE);
							}
						}
					}
				});
		// The field is given the ECC point and RSA modulus from AppConstants, which getPinValue
		// uses when producing mTranPassword.
		passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
		passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
		passwordEditTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				Log.d("", "beforeTextChanged: " + start);
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// The mask follows the count argument of onTextChanged. A count of 6 submits
				// automatically, so the user need not press finish.
				setMask(count);
				if (count == 6) {
					commitPsw();
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.d("", "beforeTextChanged: " + editable.toString());
			}
		});

		// The close icon acts like tapping the mask area and never submits.
		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closeKeyboard();
			}
		});
	}


	/**
	 * Each count from 0 to 6 fills that many leading boxes with "*". Any other value matches no
	 * case and leaves the boxes unchanged.
	 */
	private void setMask(int count) {
		switch (count) {
			case 0:
				mask1TextView.setText("");
				mask2TextView.setText("");
				mask3TextView.setText("");
				mask4TextView.setText("");
				mask5TextView.setText("");
				mask6TextView.setText("");
				break;
			case 1:
				mask1TextView.setText("*");
				mask2TextView.setText("");
				mask3TextView.setText("");
				mask4TextView.setText("");
				mask5TextView.setText("");
				mask6TextView.setText("");

				break;
			case 2:
				mask1TextView.setText("*");
				mask2TextView.setText("*");
				mask3TextView.setText("");
				mask4TextView.setText("");
				mask5TextView.setText("");
				mask6TextView.setText("");
				break;
			case 3:
				mask1TextView.setText("*");
				mask2TextView.setText("*");
				mask3TextView.setText("*");
				mask4TextView.setText("");
				mask5TextView.setText("");
				mask6TextView.setText("");
				break;
			case 4:
				mask1TextView.setText("*");
				mask2TextView.setText("*");
				mask3TextView.setText("*");
				mask4TextView.setText("*");
				mask5TextView.setText("");
				mask6TextView.setText("");
				break;
			case 5:
				mask1TextView.setText("*");
				mask2TextView.setText("*");
				mask3TextView.setText("*");
				mask4TextView.setText("*");
				mask5TextView.setText("*");
				mask6TextView.setText("");
				break;
			case 6:
				mask1TextView.setText("*");
				mask2TextView.setText("*");
				mask3TextView.setText("*");
				mask4TextView.setText("*");
				mask5TextView.setText("*");
				mask6TextView.setText("*");
				break;
		}
	}
	private void commitPsw() {
		try {
			// The length is checked again here because the finish key can call this with fewer
			// than six digits; maxLength in getKeyAttrs keeps it from going above six.
			if (passwordEditTextView.getLength() != 6) {
				Toast.makeText(mContext, "请输入6位数字交易密码！", Toast.LENGTH_SHORT).show();
				return;
			}
            // The current time in milliseconds is passed as a string argument to getPinValue, so
            // each call gets a fresh argument.
            mTranPassword = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
			// Set before hiding the keyboard so the state callback, on seeing state 0, does not
			// act on the submit.
			keyboardFinish = true;
			payPswLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			payPswLayout.setVisibility(View.GONE);
			passwordEditTextView.hideCKeyBoardView();
			bottomLayout.setVisibility(View.GONE);
			// Verification runs only with a non-empty PIN value and a non-null measure value.
			// Credit-type cards go to the credit endpoint, all others to the debit one; any
			// exception is only logged.
			if (!mTranPassword.equals("") && (passwordEditTextView.getMeasureValue() != null)) {
				closeKeyboard();

				/** 走接口验证交易密码**/
				if (mBankCardModel.isAcctTypePCRC()) {
					/** 信用卡**/
					verifyCreditTransPassword(mBankCardModel, mTranPassword);
				} else {
					verifytranspassword(mBankCardModel, mTranPassword);
				}
			}
		} catch (Exception e) {
			APLogUtil.e(TAG, e.toString());
		}
	}

	/**
	 * 设置密码键盘参数
	 *
	 * @param name
	 * @return
	 */
	private CEditTextAttrSet getKeyAttrs(String name) {

		CEditTextAttrSet mEditTextAttrSet = new CEditTextAttrSet();
		mEditTextAttrSet.outsideClose = true;                // 键盘外部点击，键盘关闭
		mEditTextAttrSet.softkbdView = 0;                    // 键盘的布局风格
		mEditTextAttrSet.softkbdStype = 0;                    //键盘的皮肤风格
		mEditTextAttrSet.softkbdMode = 0;                    // 键盘的大写模式
		mEditTextAttrSet.switchMode = 1;                    //  按下[ABC]/[SYM]时，大小写的切换模式,0是 永久切换,1是 临时切换
		mEditTextAttrSet.kbdRandom = false;                // 是否启用随机键盘
		mEditTextAttrSet.clearWhenOpenKbd = false;            //   打开键盘前是否清空现有数据
		mEditTextAttrSet.kbdVibrator = true;                    // 键盘按下时，是否震动反馈
		mEditTextAttrSet.contentType = 0;                     // 设置输入类型为：密码
		mEditTextAttrSet.softkbdType = 2;                    // 数字键盘
		// Six matches the length commitPsw demands and the count at which onTextChanged submits.
		mEditTextAttrSet.maxLength = 6;               //最大输入长度
		mEditTextAttrSet.maskChar = '*';                   // 设置星号

		/**
		 * 字符输入控制，与各标志位对应的正则表达式关系如下：
		 * <ul>
		 * <li>KBD_C_UPPER = "[A-Z]+" <li>KBD_C_LOWER = "[a-z]+" <li>KBD_C_NUM = "[0-9]+"
		 * <li>KBD_C_DOT = "[ ]+" <li>KBD_C_ALL = "[!-~]+" <li>
		 */
		mEditTextAttrSet.accepts = "[!-~]+";
		// The name is the only attribute taken from the caller; the others are fixed for this
		// payment keyboard.
		mEditTextAttrSet.name = name;
		return mEditTextAttrSet;
	}

	/**
	 * 走接口验证交易密码
	 */
	private void verifytranspassword(final BankCardModel bankCardModel, final String password) {
		// Sends card number, PIN value and type "qrcode". Success pays straight away through
		// toFreePassword; failure reopens a cleared keyboard for another try and shows the server
		// message.
		RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
			@Override
			public CommonResponse getCommonResponse(WisdomCommonClient client) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("acctNo", bankCardModel.cardNo);
				jsonObject.put("password", password);
				jsonObject.put("type", "qrcode");
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
				req._requestBody = commonRequest;
				return client.verifytranspasswordPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				toFreePassword();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				mLoadingInterface.hideDialogLoading();
				openPayKeyboard();
				Toast.makeText(mContext, errObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * 走接口验证信用卡密码
	 */
	private void verifyCreditTransPassword(final BankCardModel bankCardModel, final String password) {
		// Same request shape and outcome as verifytranspassword, but sent to the credit-card
		// password endpoint for cards where isAcctTypePCRC is true.
		RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
			@Override
			public CommonResponse getCommonResponse(WisdomCommonClient client) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("acctNo", bankCardModel.cardNo);
				jsonObject.put("password", password);
				jsonObject.put("type", "qrcode");
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				VerifycredittranspasswordPostReq req = new VerifycredittranspasswordPostReq();
				req._requestBody = commonRequest;
				return client.verifycredittranspasswordPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				toFreePassword();

			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				mLoadingInterface.hideDialogLoading();
				openPayKeyboard();
				String msg = errObject.getString("msg");
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

			}
		}).start();
	}


	/**
	 * 二维码支付主扫
	 * @param bankCardModel
	 */
	private void paySdzfBill(final BankCardModel bankCardModel) {
		// The amount is read once before the request is built, so later setNewAmt calls do not
		// change this payment.
		final String amt = mModel.amt;
		// Loading is shown unless the Activity is finishing while a dialog already exists and is
		// showing; the finally callback hides it again.
		if (!mContext.isFinishing() || mDialogLoading == null || !mDialogLoading.isShowing()) {
			mLoadingInterface.showDialogLoading();
		}
		RPCHelper.getInstance().initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
			@Override
			public CommonResponse getCommonResponse(QrcodeClient client) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				// sdzfToken goes out only for the merchant URL type; the merchant-order type sends
				// the same fields without it.
				if (mModel.isUrlTypeMerchant()){
					/**被扫商家动态码**/
					jsonObject.put("sdzfToken",mModel.sdzfToken);
				}
				jsonObject.put("orderNo", mModel.orderNo);
				jsonObject.put("acqSeoNo", mModel.acqSeoNo);
				jsonObject.put("payerAcctNo", bankCardModel.cardNo);
				// The payer name comes from the logged-in user held by UserUtils, not from the
				// card model.
				jsonObject.put("payerName",
						UserUtils.getInstance().getUser().clientName);
				jsonObject.put("ccy", "CNY");
				jsonObject.put("amt", amt);
				jsonObject.put("payeeAcctNo", mModel.mechInAcctNo);
				jsonObject.put("payeeName", mModel.mechInAcctName);
				jsonObject.put("postscript", mModel.remark);
				//接口请求参数generateTime
				jsonObject.put("generateTime", mModel.orderTime);
				jsonObject.put("mechNo", mModel.mechNo);
				jsonObject.put("traderName", mModel.traderName);
				//支付类型
				jsonObject.put("payType", mModel.getPayType());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				PaysdzfbillPostReq req = new PaysdzfbillPostReq();
				req._requestBody = commonRequest;
				return client.paysdzfbillPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject jsonObject) {
				/**如果是商户二维码，则跳转到支付成功地址**/
				if (mModel.isUrlTypeMerchant()){
					// The merchant type opens the order's successurl in TransferActivity. Other
					// orders parse the response data into a success screen, and both branches then
					// finish this Activity.
					Intent intent = new Intent(mContext, TransferActivity.class);
					RouterModel router =RouterUtils.getInstance()
							.getWeb(mModel.successurl);
					router.setTitleTypeNo();
					intent.putExtra("RouterModel", router);
					mContext.startActivity(intent);
				}else {
					QRCodeScanPayModel payModel = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("data")), QRCodeScanPayModel.class);
					payModel.traderName = mModel.traderName;
					QRCodePaySuccessActivity.startAct(mContext,"扫一扫",payModel);
				}
				mContext.finish();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				// Failure leaves this Activity open; only the merchant type also opens the order's
				// failurl page.
				Toast.makeText(mContext, errObject.getString("msg"), Toast.LENGTH_SHORT).show();
				/**如果是商户二维码，则跳转到支付失败地址**/
				if (mModel.isUrlTypeMerchant()){
					Intent intent = new Intent(mContext, TransferActivity.class);
					RouterModel router =RouterUtils.getInstance()
							.getWeb(mModel.failurl);
					router.setTitleTypeNo();
					intent.putExtra("RouterModel", router);
					mContext.startActivity(intent);
				}
			}
		}).addISyncFinally(new RPCHelper.ISyncFinally() {
			@Override
			public void callBack() {
				// Runs after success or error, so the loading shown above is always hidden.
				if (mLoadingInterface != null) {
					mLoadingInterface.hideDialogLoading();
				}
			}
		}).start();
	}


	/**
	 * 二维码被扫免密支付
	 */
	private void activePaymentPay(final BankCardModel bankCardModel) {
		// Amount captured once, as in paySdzfBill, so later setNewAmt calls do not change this
		// payment.
		final String amt = mModel.amt;
		// Loading is requested unless a dialog exists and is already showing.
		if (mDialogLoading == null || !mDialogLoading.isShowing()) {
			mLoadingInterface.showDialogLoading();
		}


		RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		// Inside the builder a timeout of 300000 is set on this client's invoke context before the
		// request is assembled.
		rpcHelper.initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
			@Override
			public CommonResponse getCommonResponse(QrcodeClient client) {

				/** 设置支付请求的超时时间**/
				rpcHelper.getRpcService().getRpcInvokeContext(client).setTimeout(300000);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("payerAcctNo", bankCardModel.cardNo);
				jsonObject.put("amt", amt);
				jsonObject.put("orderType", mModel.orderType);

				jsonObject.put("seqNo", mModel.seqNo);
				jsonObject.put("acctType", bankCardModel.acctType);
				/** 提交类型为信用卡的时候**/
				if (bankCardModel.isAcctTypePCRC()) {
					/** 有效日期**/
					jsonObject.put("validDate", bankCardModel.validDate);
					/** cvv**/
					jsonObject.put("cvnCode", bankCardModel.cvnCode);
				}
				// The verification type from the limit query is sent back unchanged.
				jsonObject.put("verifiedType", mVerifiedType);
				jsonObject.put("remark", mModel.remark);
				/** 优惠卷相关**/
				jsonObject.put("discountFlag",mModel.discountFlag);
				// discountAmt and preferType are sent only when discountFlag is "1"; discountFlag
				// itself is always sent.
				if ("1".equals(mModel.discountFlag)){
					jsonObject.put("discountAmt",mModel.discountAmt);
					jsonObject.put("preferType",mModel.preferType);
				}
				// The default branch number stays when the user's selfUserId matches none of the
				// eight cases. branchNo is added only when user info is present.
				String branchNo = "49990456";
				UserLoginModel loginModel =PreferencesService.getUserLoginModel(mContext);
				if (loginModel.getUserInfo() != null && loginModel.getUserInfo() != null) {
					switch (loginModel.getUserInfo().selfUserId){
						case "99982":
							branchNo = "49990456";
							break;
						case "79982":
							branchNo = "49990515";
							break;
						case "29982":
							branchNo = "49990513";
							break;
						case "89982":
							branchNo = "49990516";
							break;
						case "59982":
							branchNo = "49990511";
							break;
						case "69982":
							branchNo = "49990514";
							break;
						case "49982":
							branchNo = "49990512";
							break;
						case "39982":
							branchNo = "49990510";
							break;
					}
					jsonObject.put("branchNo", branchNo);
				}
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				ActivepaymentpayPostReq req = new ActivepaymentpayPostReq();
				req._requestBody = commonRequest;
				return client.activepaymentpayPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject response) {
				// The result page gets a JSON query string with the whole order model, the raw
				// response data, the paid amount and the original order amount. It is joined
				// unencoded into the router path and opened through TransferActivity before this
				// Activity finishes.
				mLoadingInterface.hideDialogLoading();
				Object data = response.getJSONObject("data");
				String json = JSON.toJSONString(data);
				QRCodeScanPayModel payModel = JSON.parseObject(json, QRCodeScanPayModel.class);
				payModel.traderName = mModel.traderName;
				JSONObject query = new JSONObject();
				query.put("orderInfo", mModel);
				query.put("res", data);
				query.put("actPay", payModel.amt);
				query.put("originPay", payModel.orderAmt);

				RouterModel routerModel = new RouterModel();
				routerModel.h5AppId = "10000006";
				routerModel.router = "qrcode-pay-result?query=" + query.toJSONString() + "&toJson=1";
				Intent intent = new Intent(mContext, TransferActivity.class);
				intent.putExtra("RouterModel", routerModel);
				mContext.startActivity(intent);
				Toast.makeText(mContext, (String) response.get("msg"), Toast.LENGTH_LONG).show();

				mContext.finish();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				mLoadingInterface.hideDialogLoading();
				// Error code "000004" offers a two-button dialog; the first button re-queries the
				// order and re-runs the limit check, and the second opens transaction details and
				// finishes.
				if ("000004".equals(errObject.getString("code"))) {
					CommonDialogFragment.build(mContext)
							.setType(2)
							.setConent("提示")
							.setConent(errObject.getString("msg"))
							.setFirstBtnString("再次支付")
							.setSecondBtnString("交易明细").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
						@Override
						public void onFirstClick(View view) {
							activePaymentQueryOrder(mModel.qrCode, true);
						}

						@Override
						public void onSecondClick(View view) {
							Intent intent = new Intent(mContext, TransferActivity.class);
							intent.putExtra("RouterModel",
									RouterUtils.getInstance().getTransactionDetails(mBankCardModel.getTransactionDetailsRouterToQrCodePay()));
							mContext.startActivity(intent);
							mContext.finish();
						}
					});
				} else {
					// Any other error refreshes the order model without paying again and shows the
					// server message.
					activePaymentQueryOrder(mModel.qrCode, false);
					Toast.makeText(mContext, errObject.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		}).start();
	}

	/**
	 * 查询二维码订单信息
	 */
	private void activePaymentQueryOrder(String qrCode, final boolean isToPay) {

		// Fetches the current order for the QR code and replaces mModel with it, keeping only the
		// old qrCode and amount.
		RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		rpcHelper.initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
			@Override
			public CommonResponse getCommonResponse(QrcodeClient client) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("qrCode", qrCode);
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				// Same selfUserId to branch number mapping and default as in activePaymentPay.
				String branchNo = "49990456";
				UserLoginModel loginModel =PreferencesService.getUserLoginModel(mContext);
				if (loginModel.getUserInfo() != null && loginModel.getUserInfo() != null) {
					switch (loginModel.getUserInfo().selfUserId){
						case "99982":
							branchNo = "49990456";
							break;
						case "79982":
							branchNo = "49990515";
							break;
						case "29982":
							branchNo = "49990513";
							break;
						case "89982":
							branchNo = "49990516";
							break;
						case "59982":
							branchNo = "49990511";
							break;
						case "69982":
							branchNo = "49990514";
							break;
						case "49982":
							branchNo = "49990512";
							break;
						case "39982":
							branchNo = "49990510";
							break;
					}
					jsonObject.put("branchNo", branchNo);
				}
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				ActivepaymentqueryorderPostReq req = new ActivepaymentqueryorderPostReq();
				req._requestBody = commonRequest;
				return client.activepaymentqueryorderPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject response) {
				Object data = response.getJSONObject("data");
				String json = JSON.toJSONString(data);
				QRCodeScanOrderModel queriedModel = JSON.parseObject(json, QRCodeScanOrderModel.class);
				// qrCode and amt are carried over so the user's amount survives the refresh.
				// Fields not copied, such as a remark set earlier, take whatever the response
				// holds.
				queriedModel.qrCode = mModel.qrCode;
				queriedModel.amt = mModel.amt;
				mModel = queriedModel;
				// Only the "再次支付" button passes true, which re-runs queryUpdateLimit on the
				// refreshed model with the same card.
				if (isToPay) { //重新查询限额后继续支付
					queryUpdateLimit(mBankCardModel);
				}
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				// A failed refresh only shows the message; mModel keeps its previous contents.
				Toast.makeText(mContext, errObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}

	/**
	 * 被扫电商确认支付
	 */
	private void passivePayPayment() {
		// Loading is requested only when a dialog object exists and is not showing, so with a null
		// mDialogLoading no loading is shown here.
		if (mDialogLoading!=null&&!mDialogLoading.isShowing()){
			mLoadingInterface.showDialogLoading();
		}


		RPCHelper rpcHelper = RPCHelper.getInstance();
		rpcHelperList.add(rpcHelper);
		// Inside the builder the same 300000 timeout as activePaymentPay is set on this client
		// before the request is built.
		rpcHelper.initClientClass(QrcodeClient.class).loadRPC(new RPCHelper.ICommonResponse<QrcodeClient>() {
			@Override
			public CommonResponse getCommonResponse(QrcodeClient client) {
				//请求主机 设置支付等待时间
				rpcHelper.getRpcService().getRpcInvokeContext(client).setTimeout(300000);
				JSONObject jsonObject = new JSONObject();
				// Uses the mBankCardModel field rather than a parameter, so the card set by the
				// last queryUpdateLimit or paySdzf call is charged.
				jsonObject.put("payerAcctNo", mBankCardModel.cardNo);
				jsonObject.put("acctType", mBankCardModel.acctType);
				// The pay-code fields c2bCode and certNo replace the orderNo and seqNo used by
				// activePaymentPay.
				jsonObject.put("c2bCode", mModel.c2bCode);
				jsonObject.put("certNo", mModel.certNo);
				jsonObject.put("amt", mModel.amt);
				jsonObject.put("verifiedType", mVerifiedType);
				// Same branch number mapping and default as in the other two requests.
				String branchNo = "49990456";
				UserLoginModel loginModel =PreferencesService.getUserLoginModel(mContext);
				if (loginModel.getUserInfo() != null && loginModel.getUserInfo() != null) {
					switch (loginModel.getUserInfo().selfUserId){
						case "99982":
							branchNo = "49990456";
							break;
						case "79982":
							branchNo = "49990515";
							break;
						case "29982":
							branchNo = "49990513";
							break;
						case "89982":
							branchNo = "49990516";
							break;
						case "59982":
							branchNo = "49990511";
							break;
						case "69982":
							branchNo = "49990514";
							break;
						case "49982":
							branchNo = "49990512";
							break;
						case "39982":
							branchNo = "49990510";
							break;
					}
					jsonObject.put("branchNo", branchNo);
				}
				jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
				CommonRequest commonRequest = new CommonRequest();
				commonRequest.params = jsonObject.toJSONString();
				PassivepaypaymentPostReq req = new PassivepaypaymentPostReq();
				req._requestBody = commonRequest;
				return client.passivepaypaymentPost(req);
			}
		}).addISyncSuccess(new RPCHelper.ISyncSuccess() {
			@Override
			public void callBack(JSONObject response) {
				// Success builds the same result page query as activePaymentPay and finishes this
				// Activity.
				mLoadingInterface.hideDialogLoading();
				Object data = response.getJSONObject("data");
				String json = JSON.toJSONString(data);
				QRCodeScanPayModel payModel = JSON.parseObject(json, QRCodeScanPayModel.class);
				payModel.traderName = mModel.traderName;
				JSONObject query = new JSONObject();
				query.put("orderInfo", mModel);
				query.put("res", data);
				query.put("actPay", payModel.amt);
				query.put("originPay", payModel.orderAmt);

				RouterModel routerModel = new RouterModel();
				routerModel.h5AppId = "10000006";
				routerModel.router = "qrcode-pay-result?query=" + query.toJSONString() + "&toJson=1";
				Intent intent = new Intent(mContext, TransferActivity.class);
				intent.putExtra("RouterModel", routerModel);
				mContext.startActivity(intent);
				Toast.makeText(mContext, (String) response.get("msg"), Toast.LENGTH_LONG).show();
				mContext.finish();
			}
		}).addISyncError(new RPCHelper.ISyncError() {
			@Override
			public void callBack(JSONObject errObject) {
				mLoadingInterface.hideDialogLoading();
				// Failure hides loading and shows the message only; unlike activePaymentPay there
				// is no order re-query or retry dialog.
				Toast.makeText(mContext, (String) errObject.get("msg"), Toast.LENGTH_LONG).show();
			}
		}).start();
	}


}
