/*
 * Lets the user leave a message with a contact number, a text and a message type. onCreate
 * requests the list of types through leaveMsgType, fills the phone field from the logged-in user
 * or the MyMobile extra, and wires the type row to a picker. The type response fills mapList and
 * options1Items in the same order and preselects the first entry; picking an option later
 * overwrites noteType. submit validates the three inputs and hands them to messageSubmit, which
 * sends them and closes the screen on success.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.PickerItem;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.OnLineClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LeavemessagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryleavetypePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerMessageActivity extends TzbBaseActivity {

    private EditText mEtPhoneNum;
    private EditText mEtMessage;
    private TextView mTvType;

    private LinearLayout mLayoutCustomerMsg1;
    private LinearLayout mLayoutCustomerMsg2;
    private LinearLayout mLayoutCustomerMsgType;

    /**
     * Built only by initPicker after a non-empty type list arrives. It is null until then, which
     * is why the row's click handler checks options1Items first.
     */
    private OptionsPickerView typePickerView;

    /**
     * Server code of the chosen type, held as a string; "" means none is chosen, and submit
     * rejects that.
     */
    private String noteType;

    /**
     * Picker rows and raw server entries share indexes: entry i of mapList produced row i of
     * options1Items, so one picker position can index both lists.
     */
    private List<IPickerViewData> options1Items = new ArrayList<>();
    private List<Map<String, Object>> mapList = new ArrayList<>();

    /**
     * On selection, the row text is copied to the type label and noteType is taken from the raw
     * entry at the same index; only the first option level is used.
     */
    private void initPicker() {
        typePickerView = new OptionsPickerBuilder(CustomerMessageActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvType.setText(options1Items.get(options1).getPickerViewText());
                // For example, with mapList [{noteType 3}, {noteType 5}], picking position 1 sets
                // noteType to "5".
                noteType = mapList.get(options1).get("noteType") + "";
            }
        }).build();

        typePickerView.setPicker(options1Items);
    }

    /**
     * Requests the message types with only baseInfo in the body; no loading dialog is attached
     * here, unlike in messageSubmit.
     */
    private void leaveMsgType() {
        RPCHelper.getInstance().
                initClientClass(OnLineClient.class).
                loadRPC(new RPCHelper.ICommonResponse<OnLineClient>() {
                    @Override
                    public CommonResponse getCommonResponse(OnLineClient client) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        QueryleavetypePostReq queryleavetypePostReq = new QueryleavetypePostReq();
                        queryleavetypePostReq._requestBody = commonRequest;
                        return client.queryleavetypePost(queryleavetypePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // The list sits under data.noteArray; a missing data object or key leaves the
                // label, noteType and picker unchanged.
                Map<String, Object> resultMap = (Map<String, Object>) result.getJSONObject("data");
                if (resultMap != null && resultMap.containsKey("noteArray")) {
                    // mapList is replaced by the server list and options1Items is then appended to
                    // in the same loop order, keeping the two aligned.
                    mapList = (List<Map<String, Object>>) resultMap.get("noteArray");
                    if (mapList != null && !mapList.isEmpty()) {
                        //默认显示第一个
                        mTvType.setText(mapList.get(0).get("noteTypeName") + "");
                        noteType = mapList.get(0).get("noteType") + "";

                        for (int i = 0; i < mapList.size(); i++) {
                            // Each noteType must be numeric text for PickerItem. A value of 7 or
                            // "7" becomes 7, while non-numeric text makes Integer.parseInt throw
                            // NumberFormatException.
                            options1Items.add(new PickerItem(Integer.parseInt(mapList.get(i).get("noteType") + ""),
                                    mapList.get(i).get("noteTypeName") + ""));
                        }
                        initPicker();
                    } else {
                        // An empty list clears the type, so submit will ask for one, and no picker
                        // is built.
                        mTvType.setText("");
                        noteType = "";
                    }
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                // Shows the server's msg field; the cast expects it to be a String.
                Toast.makeText(getApplicationContext(), (String) error.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Sends the message with a fixed empty email and a fixed theme. noteType is read when the
     * request is built, so it reflects the latest pick.
     */
    private void messageSubmit(final String mobile, final String message) {
        RPCHelper.getInstance().
                addDialogLoading(CustomerMessageActivity.this).
                initClientClass(OnLineClient.class).
                loadRPC(new RPCHelper.ICommonResponse<OnLineClient>() {
                    @Override
                    public CommonResponse getCommonResponse(OnLineClient client) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        jsonObject.put("mobile", mobile);
                        jsonObject.put("email", "");
                        jsonObject.put("noteTheme","留言");
                        jsonObject.put("noteContent", message);
                        jsonObject.put("noteType", noteType);

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        LeavemessagePostReq leavemessagePostReq = new LeavemessagePostReq();
                        leavemessagePostReq._requestBody = commonRequest;
                        return client.leavemessagePost(leavemessagePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // After the toast, success closes this screen.
                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {
                Toast.makeText(getApplicationContext(), (String) error.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_message);

        setTitleStyle("留言",true);

        // Reset before the type request, so submit rejects the message until a type is known.
        noteType = "";
        leaveMsgType();


        mEtPhoneNum = findViewById(R.id.et_phoneNum);
        mEtMessage = findViewById(R.id.et_message);

        mTvType = findViewById(R.id.tv_tytpe);

        mLayoutCustomerMsg1 = findViewById(R.id.layout_customerMsg1);
        mLayoutCustomerMsg2 = findViewById(R.id.layout_customerMsg2);
        mLayoutCustomerMsgType = findViewById(R.id.layout_customerMsg_type);

        mLayoutCustomerMsg1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutCustomerMsg2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutCustomerMsgType.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // The logged-in user's mobile takes priority. The MyMobile extra from
        // CustomServiceActivity is only a fallback, and an empty extra leaves the field blank.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        if(userLoginModel!=null&&userLoginModel.getUserInfo()!=null&&userLoginModel.getUserInfo().mobile!=null){
            mEtPhoneNum.setText(userLoginModel.getUserInfo().mobile);
        }else{
            String mobile = getIntent().getStringExtra("MyMobile");
            if(mobile!=null&&!mobile.isEmpty()){
                mEtPhoneNum.setText(mobile);
            }
        }
        mLayoutCustomerMsgType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the keyboard before showing the picker. The checks avoid using a missing
                // focus view or window token.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                if (options1Items != null && !options1Items.isEmpty()) {
                    //弹出选择器
                    typePickerView.show();
                }

            }
        });
    }

    /**
     * Checks run in the order contact, message, type, and only the first failure is toasted.
     * Values are trimmed, so input made only of whitespace counts as empty.
     */
    public void submit(View view) {
        String mobile = mEtPhoneNum.getText().toString().trim();
        String message = mEtMessage.getText().toString().trim();

        if (mobile == null || mobile.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入联系方式", Toast.LENGTH_LONG).show();
        } else if (message == null || message.equals("")) {
            Toast.makeText(getApplicationContext(), "请填写留言建议", Toast.LENGTH_LONG).show();
        } else if (noteType == null || noteType.equals("")) {
            Toast.makeText(getApplicationContext(), "请选择留言类型", Toast.LENGTH_LONG).show();
        } else {
            messageSubmit(mobile, message);
        }
    }
}
