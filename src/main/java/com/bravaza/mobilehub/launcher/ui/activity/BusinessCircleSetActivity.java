/*
 * Screen for creating, editing or viewing one merchant's business-circle entry: name, category,
 * main business, opening hours, address with coordinates, phone, and a list of offers. It runs in
 * one of two modes, chosen once in onCreate from the launching intent: a read-only detail view
 * where address and phone start navigation or dialing, or an editable form. In the editable form,
 * category, main business, offers and map address come back from child screens through
 * onActivityResult and are held in fields. Submitting validates the form and saves it by RPC, then
 * runs a second lottery-deploy query before finishing with BUSINESS_SET_OK. The title-bar action
 * can clear the entry through a delete RPC.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.model.LotteryDeployModel;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.TradeCircleClassModel;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.TcBusinessClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlotterydeployPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BusinessPeferentialsAdapter;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the offer adapter's listener, so swipe edit and delete on an offer row call back
 * into modifyPeferential and deletePeferential here.
 */
public class BusinessCircleSetActivity extends TzbBaseActivity implements View.OnClickListener,
        BusinessPeferentialsAdapter.PeferentialListener {

    private EditText mEtMerchantName;
    private TextView mTvBusinessClassification;
    private TextView mTvMainBusiness;
    private TextView mTvServiceStartTime;
    private TextView mTvServiceEndTime;
    private EditText mEtAddress;
    private RecyclerView mRvPeferential;
    private CheckBox mCbAgree;
    /**
     * Entry passed in through the intent, or null when a new entry is being created; it decides
     * the title, the button text and the pre-filled values.
     */
    private BusinessCircleInfo mBusinessInfo;

    private List<BusinessCircleInfo.PAListBean> mPeferentialsList; //优惠列表
    private String businessId;
    private TimePickerView pvCustomTime;//自定义控件
    private String mTimeType;//0-开始时间   1-结束时间
    private String mLatitude; //用户提交的纬度
    private String mLongitude;//用户提交的经度
    private ImageView mIvAddress;
    private BusinessPeferentialsAdapter adapter;
    private EditText mEtPhone;
    private LinearLayout mLayoutBusiness1;
    private LinearLayout mLayoutBusiness2;
    private Button mBtnSubmit;
    /**
     * Result code set on the caller after a successful save or clear, so the launching fragment
     * can tell that the entry changed.
     */
    public static final int BUSINESS_SET_OK = 1000;
    /**
     * True only in the read-only detail mode; it also turns off swipe actions in the offer list.
     */
    private boolean isFromMyCard;

    //我的生意圈中-点击布局进入详情
    public static void startActFromMyCard(Context context, BusinessCircleInfo businessInfo) {
        // The read-only flag is added only together with a non-null entry, so a null entry opens
        // an editable, empty form launched without a result.
        Intent intent = new Intent(context, BusinessCircleSetActivity.class);
        if (businessInfo != null) {
            intent.putExtra("BusinessCircleInfo", businessInfo);
            intent.putExtra("isFromMyCard", true);
        }
        context.startActivity(intent);
    }


    public static void startActForResult(Fragment fragment, BusinessCircleInfo businessInfo) {
        Intent intent = new Intent(fragment.getContext(), BusinessCircleSetActivity.class);
        if (businessInfo != null) {
            intent.putExtra("BusinessCircleInfo", businessInfo);
        }
        // Request code 1 goes to the fragment, which later receives BUSINESS_SET_OK from
        // deleteBusiness or getlotterydeploy.
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Category code sent on save; it comes from the passed entry or from the classification
     * screen's result, and submit refuses to save while it is empty.
     */
    private String businessCate;

    /**
     * Picks the title bar from the mode and status, binds the views, then either locks the form
     * into read-only mode with navigation and dial actions or wires the editable pickers, and
     * finally fills the data via initData. For an entry with status and statusName, status "1"
     * shows a fixed right-hand label while other statuses show statusName, tinted for "2" and "3";
     * without both, no right-hand label is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle_set);

        isFromMyCard = getIntent().getBooleanExtra("isFromMyCard", false);
        mBusinessInfo = (BusinessCircleInfo) getIntent().getSerializableExtra("BusinessCircleInfo");
        if (isFromMyCard) {
            setTitleStyleWhite("详情", R.id.include_title);
        } else {
            //根据商户状态设置标题栏右侧文字及颜色
            if (mBusinessInfo != null && mBusinessInfo.status != null && mBusinessInfo.statusName != null) {
                if (mBusinessInfo.status != null && mBusinessInfo.status.equals("1")) {
                    setTitleStyleWhite("生意圈设置", R.id.include_title,"下架");
                } else {
                    setTitleStyleWhite("生意圈设置", R.id.include_title, mBusinessInfo.statusName);
                    TextView tvSet = findViewById(R.id.tv_rightSet);
                    if (mBusinessInfo.status != null && mBusinessInfo.status.equals("2")) {
                        tvSet.setTextColor(getResources().getColor(R.color.colorHint));
                    } else if (mBusinessInfo.status != null && mBusinessInfo.status.equals("3")) {
                        tvSet.setTextColor(getResources().getColor(R.color.color_F25B5B));
                    }
                }
            } else {
                setTitleStyleWhite("生意圈设置", R.id.include_title);
            }
        }

        mEtMerchantName = findViewById(R.id.et_merchantName);
        mEtPhone = findViewById(R.id.et_phone);
        mTvBusinessClassification = findViewById(R.id.tv_businessClassification);
        mTvMainBusiness = findViewById(R.id.tv_mainBusiness);
        mTvServiceStartTime = findViewById(R.id.tv_serviceStartTime);
        mTvServiceEndTime = findViewById(R.id.tv_serviceEndTime);
        mEtAddress = findViewById(R.id.et_address);
        mIvAddress = findViewById(R.id.iv_address);
        mRvPeferential = findViewById(R.id.rv_peferential);
        mCbAgree = findViewById(R.id.cb_agree);
        mRvPeferential.setNestedScrollingEnabled(false);
        mLayoutBusiness1 = findViewById(R.id.layout_business1);
        mLayoutBusiness2 = findViewById(R.id.layout_business2);
        mLayoutBusiness1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutBusiness2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        // Input type is set to none on the two hour fields so tapping them opens the wheel picker
        // and not a soft keyboard.
        mTvServiceStartTime.setInputType(InputType.TYPE_NULL);
        mTvServiceEndTime.setInputType(InputType.TYPE_NULL);
        mBtnSubmit = findViewById(R.id.btn_submit);


        // Read-only mode: hides the agreement and submit button, makes address and phone
        // non-editable and removes the arrow drawables that mark the fields as pickable.
        if (isFromMyCard) {
            findViewById(R.id.layout_agreement).setVisibility(View.GONE); //隐藏协议提示
            findViewById(R.id.btn_submit).setVisibility(View.GONE);//隐藏发布/重新发布
            mEtAddress.setFocusable(false); //商户地址不可编辑
            // With the locate icon gone, the right padding is set to 16dp; for example, at density
            // 2.0 that is 32 pixels.
            mEtAddress.setPadding(mEtAddress.getPaddingLeft(), 0, dp2px(this, 16f), 0);//商户地址没有右侧定位设置的时候 右侧设置边距
            mIvAddress.setVisibility(View.GONE);//右侧再次定位布局隐藏
            mEtPhone.setFocusable(false); //联系方式不可编辑
            mTvBusinessClassification.setCompoundDrawables(null, null, null, null);
            mTvMainBusiness.setCompoundDrawables(null, null, null, null);
            mTvServiceStartTime.setCompoundDrawables(null, null, null, null);
            mTvServiceEndTime.setCompoundDrawables(null, null, null, null);
            mTvServiceEndTime.setCompoundDrawables(null, null, null, null);
            findViewById(R.id.tv_addPeferential).setVisibility(View.GONE);// 添加优惠图标隐藏
            //传入的商户信息
            final BusinessCircleInfo info = (BusinessCircleInfo) getIntent().getSerializableExtra("BusinessCircleInfo");

            // Navigation needs both coordinates non-zero: a parse failure leaves them at 0 and
            // shows the "no location set" toast. Zero apps found gives a toast, one app opens its
            // url directly, and two or more open the chooser picker.
            mEtAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    double lat = 0;
                    double lon = 0;
                    try {
                        lat = Double.valueOf(info.lat);
                        lon = Double.valueOf(info.lon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (lat != 0 && lon != 0) {
                        List<NavModel> navModelList = NavModel.getNavList(BusinessCircleSetActivity.this, info.businessAddress, lat, lon);
                        int navSize = navModelList.size();
                        if (navSize <= 0) {
                            Toast.makeText(BusinessCircleSetActivity.this, "您还未安装导航软件", Toast.LENGTH_SHORT).show();
                        } else if (navSize == 1) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(navModelList.get(0).url));
                            startActivity(intent);
                        } else {
                            initardTypePicker(navModelList);
                        }
                    } else {
                        Toast.makeText(BusinessCircleSetActivity.this, "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //点击联系方式拨打电话
            mEtPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dial action only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent phoneIntent = new Intent("android.intent.action.DIAL");
                    phoneIntent.setData(Uri.parse("tel:" + info.mobile));
                    startActivity(phoneIntent);
                }
            });

        } else {
            //可编辑模式  按钮文字根据商户状态来判断
            mTvBusinessClassification.setOnClickListener(this);
            mTvServiceStartTime.setOnClickListener(this);
            mTvServiceEndTime.setOnClickListener(this);
            mTvMainBusiness.setOnClickListener(this);
            mBtnSubmit.setText("发布");
            if (mBusinessInfo != null && mBusinessInfo.status != null &&
                    (mBusinessInfo.status.equals("1") || mBusinessInfo.status.equals("2") || mBusinessInfo.status.equals("3"))) {
                mBtnSubmit.setText("重新发布");
            }
        }

        initData();
    }

    /**
     * Row last chosen in the navigation picker, read when its confirm button opens a url.
     */
    private int selectPosition = 0;
    /**
     * Kept as a field because the confirm button's listener inside the picker's own custom layout
     * has to reach the built picker to return data and dismiss it.
     */
    private OptionsPickerView pvCustomOptions;

    /**
     * Builds and shows a single-wheel picker with one row per navigation app name, in the same
     * order as navModelList, so the chosen index maps straight back to that app's url.
     */
    private void initardTypePicker(final List<NavModel> navModelList) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < navModelList.size(); i++) {
            list.add(navModelList.get(i).navName);
        }
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen row is kept in a field, not passed along, because the custom submit
                // button below reads it back from the wheel when it opens the navigation url.
                selectPosition = options1;
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择导航");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker call onOptionsSelect, which updates
                        // selectPosition before the url is looked up on the next lines.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                        startActivity(intent);
                    }
                });

            }
        })
                .build();
        pvCustomOptions.setPicker(list);
        pvCustomOptions.show();
    }

    /**
     * 获取优惠活动信息后进行初始化
     */
    private void initData() {
        // Sets up the offer list and the fields. An existing entry copies every value, including
        // its coordinates and offers. A new entry starts with an empty businessId and the device's
        // last known location as address and coordinates.
        mPeferentialsList = new ArrayList<>();
        mRvPeferential.setLayoutManager(new LinearLayoutManager(this));
        // An empty businessId is sent on save for a new entry; an existing entry sends its own id.
        businessId = "";
        if (mBusinessInfo != null) { //商户信息修改
            businessId = mBusinessInfo.businessId;
            businessCate = mBusinessInfo.businessCate;
            mEtMerchantName.setText(mBusinessInfo.businessName);
            mTvBusinessClassification.setText(mBusinessInfo.businessCateName);
            mTvMainBusiness.setText(mBusinessInfo.businessPrimary);
            mTvServiceStartTime.setText(mBusinessInfo.startTime);
            mTvServiceEndTime.setText(mBusinessInfo.endTime);
            mEtAddress.setText(mBusinessInfo.businessAddress);
            mEtPhone.setText(mBusinessInfo.mobile);
            mLongitude = mBusinessInfo.lon;
            mLatitude = mBusinessInfo.lat;
            mPeferentialsList.addAll(mBusinessInfo.pAList);
        } else {
            if (BaseInfoUtils.getLoc() != null) { //把定位信息作为商户信息
                if (BaseInfoUtils.getLoc().getAddress() != null) {
                    mEtAddress.setText(BaseInfoUtils.getLoc().getAddress());
                }
                // Coordinates are kept as strings because they are submitted as strings and also
                // arrive that way from the map screen.
                mLongitude = String.valueOf(BaseInfoUtils.getLoc().getLon());
                mLatitude = String.valueOf(BaseInfoUtils.getLoc().getLat());
            }

            // The relocate icon works only for a new entry, since the listener is registered here
            // and nowhere else.
            mIvAddress.setOnClickListener(this);
        }
        // The adapter shares the mPeferentialsList instance, so later add, set and remove calls on
        // the list only need a notifyDataSetChanged to show up.
        adapter = new BusinessPeferentialsAdapter(mPeferentialsList, this);
        mRvPeferential.setAdapter(adapter);

        if (isFromMyCard) {//隐藏删除操作
            adapter.setSwipeClickEnable(false);
        } else {
            adapter.setSwipeClickEnable(true);
        }

    }

    /**
     * description 设置服务开始时间和服务结束时间
     */
    private void initTimePicker() {
        //控件
        String serviceStartTime = mTvServiceStartTime.getText().toString().trim();
        // mTimeType, set by onClick just before this call, chooses which field the picker edits
        // and which default it starts from.
        String serviceEndTime = mTvServiceEndTime.getText().toString().trim();
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();

        // The picker starts at 10:00 for the opening time and 22:00 for the closing time,
        // overridden by the current field text when it holds a colon. For example, "09:30" gives
        // index 2, hour 9 and minute 30, and the calendar is then set to that moment of today.
        Date mSelectedDate = selectedDate.getTime();
        if (mTimeType != null && mTimeType.equals("0")) {
            mSelectedDate.setHours(10);
            mSelectedDate.setMinutes(0);
            mSelectedDate.setSeconds(0);
            if (null != serviceStartTime && !serviceStartTime.equals("") && serviceStartTime.contains(":")) {
                int index = serviceStartTime.indexOf(":");
                mSelectedDate.setHours(Integer.parseInt(serviceStartTime.substring(0, index)));
                mSelectedDate.setMinutes(Integer.parseInt(serviceStartTime.substring(index + 1)));
            }
            selectedDate.setTime(mSelectedDate);
        } else if (mTimeType != null && mTimeType.equals("1")) {
            mSelectedDate.setHours(22);
            mSelectedDate.setMinutes(0);
            mSelectedDate.setSeconds(0);
            if (null != serviceEndTime && !serviceEndTime.equals("") && serviceEndTime.contains(":")) {
                int index = serviceEndTime.indexOf(":");
                mSelectedDate.setHours(Integer.parseInt(serviceEndTime.substring(0, index)));
                mSelectedDate.setMinutes(Integer.parseInt(serviceEndTime.substring(index + 1)));
            }
            selectedDate.setTime(mSelectedDate);
        }

        //自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen time is written back as a zero-padded 24-hour "HH:mm" string, such as
                // 09:30, into whichever field mTimeType named.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                if (mTimeType.equals("0")) {
                    mTvServiceStartTime.setText(sdf.format(date));
                } else if (mTimeType.equals("1")) {
                    mTvServiceEndTime.setText(sdf.format(date));
                }
            }
        })
                .setDate(selectedDate)
                .setContentTextSize(16)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText("选择营业时间");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .build();

        pvCustomTime.show();
    }

    /**
     * Dispatches taps on the editable form's pickers. Classification and main business open child
     * screens whose results come back through onActivityResult, with result code 202 and request
     * code 1002 respectively. The keyboard is closed before a time picker opens so that it cannot
     * cover the wheel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_businessClassification://商圈进行修改
                TradeCircleSetClassActivity.startActForResult(this);
                break;
            case R.id.tv_serviceStartTime://开始时间
                mTimeType = "0";
                closeKeyboard();
                initTimePicker();
                break;
            case R.id.tv_serviceEndTime://结束时间
                mTimeType = "1";
                closeKeyboard();
                initTimePicker();
                break;
            case R.id.iv_address: //商户地址在定位失败时进行重新定位
                if (BaseInfoUtils.getLoc() != null) {
                    // Relocating just copies the last known address text again; the stored
                    // coordinates are not refreshed here.
                    mEtAddress.setText(BaseInfoUtils.getLoc().getAddress());
                }
                break;
            case R.id.tv_mainBusiness: //主营
                Intent intent1 = new Intent(this, BusinessMainDesActivity.class);
                intent1.putExtra("businessPrimary",mTvMainBusiness.getText().toString().trim());
                startActivityForResult(intent1,1002);
                break;
        }
    }

    /**
     * 设置右上角清空
     *
     * @param view
     */
    public void rightSet(View view) {
        // Status "1" asks for confirmation before clearing the entry through deleteBusiness, and
        // status "3" shows the entry's errorStatue text in a one-button notice; other statuses do
        // nothing.
        if (mBusinessInfo.status.equals("1")) {
            CommonDialogFragment.build(BusinessCircleSetActivity.this)
                    .setType(2)
                    .setTitle("提示")
                    .setConent("信息清空后,你的商户及优惠活动信息将不在生意圈显示,是否确认清空?")
                    .setFirstBtnString("取消")
                    .setSecondBtnString("确认")
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {

                        }

                        @Override
                        public void onSecondClick(View v) {
                            deleteBusiness();
                        }
                    });


        } else if (mBusinessInfo.status.equals("3")) {
            CommonDialogFragment.build(BusinessCircleSetActivity.this)
                    .setType(1)
                    .setTitle("提示")
                    .setConent(mBusinessInfo.errorStatue)
                    .setFirstBtnString("确认")
                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {

                        }

                        @Override
                        public void onSecondClick(View v) {

                        }
                    });


        }

    }

    /**
     * 清空
     */
    private void deleteBusiness() {
        //删除接口
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(TcBusinessClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TcBusinessClient client) {
                        // Sends only the entry id and the shared base info; for a new entry the id
                        // is still the empty string set in initData.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("businessId", businessId);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        DeletePostReq request = new DeletePostReq();
                        request._requestBody = commonRequest;
                        return client.deletePost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        // On success the caller gets BUSINESS_SET_OK and this screen closes, so
                        // the list behind it can reload.
                        Toast.makeText(BusinessCircleSetActivity.this, "清空成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(BUSINESS_SET_OK, intent);
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject returnInfo) {
                        // Error callbacks read the server's "msg" field as the toast text.
                        Toast.makeText(BusinessCircleSetActivity.this, (String) returnInfo.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * 发布或者重新发布
     *
     * @param view
     */
    public void submit(View view) {
        //参数
        String merchantName = mEtMerchantName.getText().toString().trim();//商户名称
        // Every field value is trimmed, so input made only of spaces counts as empty in the check
        // below.
        String mainBusiness = mTvMainBusiness.getText().toString().trim();//主营
        String serviceStartTime = mTvServiceStartTime.getText().toString().trim();//开始时间
        String serviceEndTime = mTvServiceEndTime.getText().toString().trim();//结束时间
        String address = mEtAddress.getText().toString().trim();//地址
        String phone = mEtPhone.getText().toString().trim();//联系电话
        // The offer list is serialized here to a JSON string, taken as it stands at the moment of
        // submitting.
        String paJson = JSON.toJSONString(mPeferentialsList);//所有的优惠券放置

        // Login is checked before the form, so a logged-out user goes to the login screen without
        // the form being validated.
        if (!UserUtils.getInstance().isLogon()) {
            Intent intent = new Intent(this, MergeLoginActivity.class);
            startActivity(intent);
            return;
        }


        // All of name, category code, main business, both hours, address and phone must be
        // non-empty; the offer list and the coordinates are not required.
        if (merchantName == null || merchantName.equals("") ||
                businessCate == null || businessCate.equals("") ||
                mainBusiness == null || mainBusiness.equals("") ||
                serviceStartTime == null || serviceStartTime.equals("") ||
                serviceEndTime == null || serviceEndTime.equals("") ||
                address == null || address.equals("") ||
                phone == null || phone.equals("")) {
            Toast.makeText(this, "请填写完整商户信息", Toast.LENGTH_LONG).show();
            return;
        }


        // The agreement checkbox must be ticked even when every field is filled.
        if (!mCbAgree.isChecked()) {
            Toast.makeText(this, "您未同意<生意圈运营协议>", Toast.LENGTH_LONG).show();
            return;
        }

        // A fresh object is built from the form rather than editing mBusinessInfo, so the passed
        // entry stays unchanged if the save fails.
        BusinessCircleInfo businessCircleInfo = new BusinessCircleInfo();

        businessCircleInfo.businessId = businessId;
        businessCircleInfo.businessName = merchantName;
        businessCircleInfo.businessCate = businessCate;
        businessCircleInfo.businessPrimary = mainBusiness;
        businessCircleInfo.startTime = serviceStartTime;
        businessCircleInfo.endTime = serviceEndTime;
        businessCircleInfo.businessAddress = address;
        businessCircleInfo.lon = mLongitude;
        businessCircleInfo.lat = mLatitude;
        businessCircleInfo.mobile = phone;

        saveBusinessInfo(businessCircleInfo, paJson);

    }


    /**
     * 保存商户信息
     */
    private void saveBusinessInfo(final BusinessCircleInfo mBusinessCircleInfo, final String paJson) {
        // The loading dialog shown here stays up past this call's success and is hidden only by
        // getlotterydeploy's callbacks or by this error callback.
        showDialogLoading();
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(TcBusinessClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TcBusinessClient client) {
                        // The entry's fields are turned into JSON keys, then the offer JSON string
                        // and base info are added alongside them as separate parameters.
                        JSONObject jsonObject = (JSONObject) JSON.toJSON(mBusinessCircleInfo);
                        jsonObject.put("paJson", paJson);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        SavePostReq request = new SavePostReq();
                        request._requestBody = commonRequest;
                        return client.savePost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        getlotterydeploy();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject returnInfo) {
                        // Server code "2" sends the user to login after the error toast; any other
                        // error leaves the form open for another try.
                        Toast.makeText(BusinessCircleSetActivity.this, (String) returnInfo.get("msg"), Toast.LENGTH_LONG).show();
                        hideDialogLoading();
                        //未登录状态
                        if (((String) returnInfo.get("code")).equals("2")) {
                            Intent intent = new Intent(BusinessCircleSetActivity.this, MergeLoginActivity.class);
                            startActivity(intent);
                        }

                    }
                }).start();
    }


    /**
     * Runs after a successful save and always finishes with BUSINESS_SET_OK, whether the query
     * succeeds or fails, because the entry is already saved by then.
     */
    private void getlotterydeploy() {
        RPCHelper.getInstance()
                .initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                        JSONObject jsonObject = new JSONObject();
                        // Fixed query values identifying this screen's save event to the
                        // lottery-deploy service.
                        jsonObject.put("type", "03");
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("event1", "chance.business");
                        jsonObject.put("event2", "per.Business");
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        GetlotterydeployPostReq request = new GetlotterydeployPostReq();
                        request._requestBody = commonRequest;
                        return client.getlotterydeployPost(request);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        hideDialogLoading();
                        // The payload is read from the "data" object of the response and mapped
                        // onto LotteryDeployModel.
                        LotteryDeployModel lotteryDeployModel = JSON.parseObject(data.getJSONObject("data").toJSONString(), LotteryDeployModel.class);
                        Toast.makeText(BusinessCircleSetActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(BUSINESS_SET_OK, intent);
                        // When the model says a lottery is deployed, its route opens through
                        // TransferActivity, and this screen still finishes right after.
                        if (lotteryDeployModel.isGetLotteryDeploy()) {
                            Intent intent2 = new Intent(BusinessCircleSetActivity.this, TransferActivity.class);
                            intent2.putExtra("RouterModel", lotteryDeployModel.getRouterModel());
                            startActivity(intent2);
                        }
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    // A failed lottery query is reported to the user as a successful save, since
                    // the entry itself was already stored.
                    @Override
                    public void callBack(JSONObject returnInfo) {
                        //查询无Lottery 还是要保证商户信息上传成功，故暂时弹出设置成功，然后跳转Finish
                        hideDialogLoading();
                        Toast.makeText(BusinessCircleSetActivity.this, "设置成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(BUSINESS_SET_OK, intent);
                        finish();
                    }
                }).start();
    }


    /**
     * 收起键盘 （用来隐藏滚轮）
     */
    public void closeKeyboard() {
        // Hides the soft keyboard only when the input service is active and some view has focus
        // with a window token; otherwise it does nothing.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Removes the swiped offer by its adapter position and redraws the whole list; the offer
     * passed in is not used to find it.
     */
    @Override
    public void deletePeferential(BusinessCircleInfo.PAListBean peferentialInfo, int position) {
        mPeferentialsList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the map picker; its result code 100 carries the address and coordinates back through
     * onActivityResult.
     */
    public void getAddress(View view) {
        BusinessSetMapActivity.startActForResult(this);
    }

    /**
     * Opens the offer editor with the offer and its position; request 1001 returns both, so
     * onActivityResult can replace that same row.
     */
    @Override
    public void modifyPeferential(BusinessCircleInfo.PAListBean peferentialInfo, int position) {
        Intent intent = new Intent(this, BusinessPeferentialAddActivity.class);
        intent.putExtra("PeferentialInfo", peferentialInfo);
        intent.putExtra("position", position);
        startActivityForResult(intent, 1001);
    }

    /**
     * Applies results from the child screens. Request codes 1000, 1001 and 1002 need RESULT_OK,
     * while category and map results are matched only by their result codes 202 and 100. The
     * branches are tested in order, and a result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        // Request 1000 comes from addPeferential: a non-null offer is appended at the end of the
        // list.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            BusinessCircleInfo.PAListBean peferentialInfo = (BusinessCircleInfo.PAListBean) data.getSerializableExtra("PeferentialInfo");

            if (mPeferentialsList == null) mPeferentialsList = new ArrayList<>();

            if (peferentialInfo != null) {
                mPeferentialsList.add(peferentialInfo);
                adapter.notifyDataSetChanged();
            }

        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            BusinessCircleInfo.PAListBean peferentialInfo = (BusinessCircleInfo.PAListBean) data.getSerializableExtra("PeferentialInfo");
            // Position defaults to 0 when the extra is missing, and the returned offer replaces
            // the row at that index.
            int position = data.getIntExtra("position", 0);
            mPeferentialsList.set(position, peferentialInfo);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data != null) {
                String mainBusinessDes = data.getStringExtra("mainBusinessDes");
                mTvMainBusiness.setText(mainBusinessDes);
            }
        } else if (202 == resultCode) {  //商户分类选择返回
            if (data != null) {
                // Stores the category code as a string for submit and shows the category name.
                TradeCircleClassModel tcm = (TradeCircleClassModel) data.getSerializableExtra("TradeCircleClassModel");
                businessCate = String.valueOf(tcm.categoryCode);
                mTvBusinessClassification.setText(tcm.categoryName);
            }
        } else if (100 == resultCode) {   //地图 中获取的地址信息 和 经纬度
            if (data != null) {
                // Replaces the address and both coordinates with the values picked on the map.
                String selectA = data.getStringExtra("SelectAddress");
                mEtAddress.setText(selectA);
                mLongitude = data.getStringExtra("Longitude");
                mLatitude = data.getStringExtra("Latitude");
            }
        }

    }

    /**
     * 添加优惠
     */
    public void addPeferential(View view) {
        // Request 1000 marks a new offer; its result is appended in onActivityResult.
        Intent intent = new Intent(this, BusinessPeferentialAddActivity.class);
        startActivityForResult(intent, 1000);
    }


    /**
     * 协议目前没有
     */
    public void agreementContent(View view) {
        Intent intent = new Intent(this, TransferActivity.class);
        // Opens the operation agreement page, with the type, title and hidden button passed as a
        // query string.
        intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=busCircleOperaXYS&showBtn=false&title=生意圈运营协议"));
        startActivity(intent);
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer by adding 0.5 before truncating; for
     * example, 16dp at density 1.5 gives 24.5, which becomes 24.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (0.5F + dp * density);
    }


}
