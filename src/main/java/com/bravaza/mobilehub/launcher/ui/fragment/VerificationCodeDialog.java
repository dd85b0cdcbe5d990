/*
 * Dialog that asks the signed-in user for an SMS verification code sent for the
 * "businessCancelUser" business type. onCreateDialog reads the user's phone number, binds the two
 * buttons, the countdown view and the input field, and routes all their taps to onClick. Tapping
 * the countdown sends the code through RPCHelper; the second button hands the typed code to the
 * OnClickBtnListener, and the first button dismisses and then notifies. setOnClickBtnListener
 * should be called before the user can tap.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CountDownView;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class VerificationCodeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; every call through it is null-checked, so without a listener the buttons only
     * dismiss or validate.
     */
    private OnClickBtnListener onClickBtnListener;
    private Button firstButton;
    private Button secondButton;
    private View lineView;
    private TextView titleTextView;
    private TextView contentTextView;
    private EditText editText;
    private CountDownView countDownView;
    /**
     * Filled in onCreateDialog, so a code request made before the dialog is built would send an
     * empty mobile number.
     */
    private String phone = "";

    private void getVerificationCode() {
        // Builds a JSON with mobile, businessType and baseInfo, serialises it into
        // CommonRequest.params and sends it wrapped in SendcodemsgPostReq; success starts the
        // countdown, while both failure paths re-enable the countdown view so the user can ask
        // again.
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", phone);
                jsonObject.put("businessType", "businessCancelUser");
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                SendcodemsgPostReq req = new SendcodemsgPostReq();
                req._requestBody = commonRequest;
                return client.sendcodemsgPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                countDownView.startCountDown();
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String msg) {
                countDownView.setEnabled(true);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                countDownView.setEnabled(true);
                // Server errors show the "msg" value from the error JSON.
                Toast.makeText(getActivity(), error.getString("msg"), Toast.LENGTH_LONG).show();
            }
        })
                .start();
    }


    @Override
    public void onClick(View v) {
        // A single listener serves all three views, so the click is dispatched on the view id.
        int id = v.getId();
        if (id == R.id.common_first_btn) {
            // The dialog closes before the listener hears about the tap.
            dismiss();
            if (onClickBtnListener != null)
                onClickBtnListener.onFirstClick();
        } else if (id == R.id.common_second_btn) {
            // Only an empty field is rejected; whitespace passes. The dialog stays open after a
            // valid code, so closing it is left to the listener.
            if(editText.getText().toString().isEmpty()){
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (onClickBtnListener != null)
                onClickBtnListener.onSecondClick(editText.getText().toString());
        } else if (id == R.id.countdown_code) {
            getVerificationCode();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_code_layout);
        // Outside touches are ignored but setCancelable(true) still lets the back key close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        LinearLayout common_ll = dialog.findViewById(R.id.common_ll);
        if (ThemeUtils.isBlack()) {
            common_ll.setBackgroundResource(R.drawable.bg_common_dialog_2);
        } else {
            common_ll.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        // Needs a signed-in user with personInfo loaded, because the chain is dereferenced without
        // null checks.
        phone = BussUserUtils.getInstance().getBussUser().personInfo.mobilePhone;
        firstButton = dialog.findViewById(R.id.common_first_btn);
        secondButton = dialog.findViewById(R.id.common_second_btn);
        lineView = dialog.findViewById(R.id.common_line);
        titleTextView = dialog.findViewById(R.id.common_title_tv);
        contentTextView = dialog.findViewById(R.id.common_content_tv);
        titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
        contentTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3());
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        countDownView = dialog.findViewById(R.id.countdown_code);
        countDownView.setOnClickListener(this);
        editText = dialog.findViewById(R.id.et_code);
        titleTextView.setText("温馨提示");
        // Shows the phone number the code will be sent to, the same value later sent as "mobile".
        contentTextView.setText("手机号：" + phone);
        return dialog;
    }

    /**
     * 回调接口
     */
    public interface OnClickBtnListener {
        /**
         * Called after the dialog has already been dismissed by the first button.
         */
        void onFirstClick();

        /**
         * Receives the non-empty text from the input field; the dialog is still showing.
         */
        void onSecondClick(String code);
    }

    /**
     * 点击回调
     */
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }
}
