/*
 * Shows bank branches on an AMap map next to the user's position, with an info panel for one
 * selected branch that can dial its phone, start navigation and show its distance. onCreate starts
 * continuous location updates and requests the branch list, and whichever of the first fix and the
 * list arrives second computes the distance. Each branch marker carries its branch_id as its
 * period. Marker taps, markerBranch and the list screen's result all select a branch by setting
 * mBranchInfo, and the panel and camera are refreshed through showBranchInfo. The MapView and the
 * location client follow the activity lifecycle through the on* overrides.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.AnimationSet;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.model.TZBankBranchInfo;
import com.bravaza.mobilehub.launcher.rpc.NetworkQueryClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SelectnetworkqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.AppPermissionUtils;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TZBankBranchMapActivity extends TzbBaseActivity implements AMapLocationListener, AMap.OnMarkerClickListener {
    private String TAG = TZBankBranchMapActivity.class.getSimpleName();

    private MapView mMapView;
    private AMap aMap;
    /**
     * Created once, on the first successful fix; its period is 9999, which the marker loops
     * compare with to skip it.
     */
    private Marker locationMarker;                                       //位置图标
    private LinearLayout mLayoutSearch;                                  //搜索
    private LinearLayout mLayoutBranchAddressInfo;                       //网点信息
    private TextView mTvBranchName, mTvTzBranchDistance;                 //网点名、距离
    private TextView mTvBranchPhone, mTvBranchAddress;                   //网点电话、地址
    private Button mBtnNavigation;
    private double lat, lon;                                             //纬度、经度
    private String locationAddress;
    private List<TZBankBranchInfo> bankBranchList;                       //网点列表
    /**
     * Markers for branches that have coordinates, in list order, so index 0 belongs to the first
     * such branch.
     */
    private ArrayList<Marker> markerList;
    /**
     * Branch shown in the info panel; set by markerAllBranch, onMarkerClick and onActivityResult,
     * and read by the panel, distance, dial and navigation code.
     */
    private TZBankBranchInfo mBranchInfo;
    //定位相关
    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient = null;
    //选择导航软件
    private int selectPosition = 0;
    /**
     * Kept in a field so the submit handler, created before the picker is built, can call
     * returnData and dismiss on it.
     */
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzbank_branch_map);
        setTitleStyle("网点查询", true);

        // The location client is created and started below without waiting for this request to
        // finish.
        AppPermissionUtils.requestMapLocationPermission(this);

        //定位初始化
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // mLocationClient must exist before setUpMap, which sets its options and starts it.
        mLocationClient.setLocationListener(this);                           //设置定位监听

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state so the map can restore itself, and getMap is read only
        // after this call.
        mMapView.onCreate(savedInstanceState); //创建地图
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        mLayoutSearch = (LinearLayout) findViewById(R.id.layout_search);
        mLayoutBranchAddressInfo = (LinearLayout) findViewById(R.id.layout_branchAddress_info);
        mTvBranchName = (TextView) findViewById(R.id.tv_branchName);
        mTvTzBranchDistance = (TextView) findViewById(R.id.tv_tzBranchDistance);
        mTvBranchAddress = (TextView) findViewById(R.id.tv_branchAddress);
        mTvBranchPhone = (TextView) findViewById(R.id.tv_branchPhone);
        mBtnNavigation = (Button) findViewById(R.id.btn_navigation);

        mLayoutSearch.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        ThemeUtils.getInstance().setTextViewDrawableLeft(mTvBranchAddress, R.drawable.dingwei, R.drawable.dingwei_black);
        ThemeUtils.getInstance().setTextViewDrawableLeft(mTvBranchPhone, R.drawable.dianhua, R.drawable.dianhua_2);

        //获取网点列表
        getTZBankBranch();

        //网点电话拨号
        mTvBranchPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断电话是否为空
                if (mBranchInfo != null && !TextUtils.isEmpty(mBranchInfo.tel)) {
                    // The dialog opens only when a branch is selected and has a phone number.
                    CommonDialogFragment.build(TZBankBranchMapActivity.this)
                            .setType(2)
                            .setTitle("提示")
                            .setConent(mBranchInfo.tel)
                            .setFirstBtnString("取消")
                            .setSecondBtnString("拨打")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View view) {

                                }
                                @Override
                                public void onSecondClick(View view) {
                                    // ACTION_DIAL only fills the number into the dialer, so
                                    // placing the call is left to the user.
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+mBranchInfo.tel));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //打开新activity堆栈
                                    startActivity(intent);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Releases the location client so updates stop together with the activity.
        mLocationClient.onDestroy();
    }


    /**
     * 获取网点查询列表
     */
    private void getTZBankBranch() {
        // Queries all branches: branchName and address are sent empty, together with the device
        // base info. On success the "data" array is parsed and drawn; the error callback has an
        // empty body.
        RPCHelper.getInstance().initClientClass(NetworkQueryClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<NetworkQueryClient>() {
                    @Override
                    public CommonResponse getCommonResponse(NetworkQueryClient requestClass) {
                        JSONObject params = new JSONObject();
                        params.put("branchName", "");
                        params.put("address", "");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        SelectnetworkqueryPostReq request = new SelectnetworkqueryPostReq();
                        request._requestBody = commonRequest;
                        return requestClass.selectnetworkqueryPost(request);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject response) {
                // bankBranchList also keeps branches without coordinates, and onMarkerClick
                // searches this full list by branch_id.
                bankBranchList = JSON.parseArray(response.getString("data"), TZBankBranchInfo.class);
                markerAllBranch(bankBranchList);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject errorResponse) {
            }
        }).start();
    }


    /**
     * 弹出导航软件选择框
     */
    private void initardTypePicker(final List<NavModel> navModelList) {
        // Names are collected in navModelList order, so wheel index i and navModelList.get(i)
        // refer to the same app.
        List<String> navNames = new ArrayList<>();
        for (int i = 0; i < navModelList.size(); i++) {
            navNames.add(navModelList.get(i).navName);
        }
        // The select listener only records the first-level index; the app is launched by the
        // custom submit button below.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectPosition = options1;
            }
        })
                .setLayoutRes(R.layout.pickerview_content, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                        tvTitle.setText("选择导航");
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                                Intent intent = new Intent();
                                // returnData reads the wheel into selectPosition, so submitting
                                // without moving the wheel opens the first app.
                                intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                                startActivity(intent);
                            }
                        });
                    }
                })
                .build();
        // Single-level picker, so only options1 carries a value.
        pvOptions.setPicker(navNames);
        pvOptions.show();
    }


    /**
     * 加载网点标记
     */
    private void markerAllBranch(List<TZBankBranchInfo> list) {
        // A null or empty list changes nothing, and the info panel stays as it was.
        if (list != null && list.size() > 0) {
            // markerList is rebuilt here and then iterated by markerBranch and onMarkerClick.
            markerList = new ArrayList<Marker>();
            // One MarkerOptions is reused: icon, period, position and title are set again for
            // every branch before addMarker.
            MarkerOptions markOptions = new MarkerOptions();
            markOptions.draggable(true);//可拖拽
            markOptions.visible(true); //是否可见

            for (int i = 0; i < list.size(); i++) {
                // Branches with empty coordinates get no marker. The first branch that gets a
                // marker becomes the selected one, so markerList.get(0) below is its marker.
                if (!list.get(i).branchy.equals("") && !list.get(i).branchx.equals("")) {
                    if (markerList.isEmpty()) {
                        markOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang)));
                        mBranchInfo = list.get(i);
                    } else {
                        markOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang_green)));
                    }
                    // branch_id must be an integer string. It is stored as the marker period so
                    // that taps and list results can be mapped back to a branch.
                    markOptions.period(Integer.parseInt(list.get(i).branch_id));
                    // branchy is passed as latitude and branchx as longitude, the order in which
                    // LatLng takes them.
                    markOptions.position(new LatLng(Double.parseDouble(list.get(i).branchy), Double.parseDouble(list.get(i).branchx)));
                    markOptions.title(list.get(i).branch_name).anchor(0.5f, 0.5f);
                    // Each branch gets one marker, which is kept in markerList.
                    markerList.add(aMap.addMarker(markOptions));
                }
            }

            // The panel is filled from mBranchInfo, which the loop set to the first branch with
            // coordinates.
            mLayoutBranchAddressInfo.setVisibility(View.VISIBLE);
            mTvBranchName.setText(mBranchInfo.branch_name);
            mTvBranchPhone.setText(mBranchInfo.tel);
            mTvBranchAddress.setText(mBranchInfo.address);

            //计算距离
            if (locationMarker != null) {
                // The distance is shown here only if a fix has already arrived; otherwise
                // onLocationChanged computes it on the first fix.
                showBranchDistance();
            }
            // Opens the info window of the highlighted first marker and centers the camera on that
            // branch at zoom 17.
            markerList.get(0).showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mBranchInfo.branchy),
                    Double.parseDouble(mBranchInfo.branchx)), 17));
        }
    }


    /**
     * 刷新网点标记，高亮当前选中的网点
     */
    private void markerBranch() {
        // Resets each branch marker to the green icon, then gives the marker whose period string
        // equals mBranchInfo.branch_id the highlighted icon and its info window. Before the first
        // fix locationMarker is null, so every marker is skipped and the icons stay as they were.
        for (int i = 0; i < markerList.size(); i++) {
            if (locationMarker == null || markerList.get(i).getPeriod() == locationMarker.getPeriod()) {
                continue;
            }
            BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang_green));
            markerList.get(i).setIcon(bitmapDescriptor1);
            //选中的标记
            if (String.valueOf(markerList.get(i).getPeriod()).equals(mBranchInfo.branch_id)) {
                BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang));
                markerList.get(i).setIcon(bitmapDescriptor2);
                markerList.get(i).showInfoWindow();//重新显示信息
            }
        }
    }


    /**
     * 设置地图
     */
    private void setUpMap() {
        //获取地图控制对象
        aMap.getUiSettings().setMyLocationButtonEnabled(true); //显示定位按钮，即：回到我的位置
        aMap.getUiSettings().setScaleControlsEnabled(true); //显示比例尺
        // The current position is drawn by locationMarker in onLocationChanged instead of the
        // built-in layer.
        aMap.setMyLocationEnabled(false);                       //不显示我的位置
        // Marker taps are sent to onMarkerClick.
        aMap.setOnMarkerClickListener(this);

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //设置定位模式
        mLocationOption.setNeedAddress(true);                  //设置是否带有地址
        mLocationOption.setOnceLocation(false);                //设置是否单次定位
        // Continuous updates every 3000 ms. Each one refreshes lat, lon and locationAddress, but
        // only the first places the marker.
        mLocationOption.setInterval(3000);                     //设置定位间隔，单位毫秒

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // onLocationChanged receives the updates started here.
        mLocationClient.startLocation();  //启动定位
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 marks a successful fix; any other code is only logged, and lat and lon keep
        // their previous values.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            lat = amapLocation.getLatitude();
            lon = amapLocation.getLongitude();
            locationAddress = amapLocation.getAddress();
            // The marker, animation and camera move happen once, so later fixes move neither
            // locationMarker nor the camera.
            if (locationMarker == null) {
                LatLng curLatlng = new LatLng(lat, lon);
                // zIndex 1 draws it above markers with a lower z-index.
                locationMarker = aMap.addMarker(new MarkerOptions().position(curLatlng)
                        .zIndex(1).period(9999).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point)));

                //动画
                AnimationSet animationSet = new AnimationSet(true);
                // A pulse of 2000 ms repeated forever: opacity falls from 0.5 to 0 while the icon
                // grows from 1x to 3.5x, and both share the set's linear interpolator.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.0f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setRepeatCount(Animation.INFINITE);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 3.5f, 1, 3.5f);
                scaleAnimation.setDuration(2000);
                scaleAnimation.setRepeatCount(Animation.INFINITE);

                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setInterpolator(new LinearInterpolator());            //线性插值
                locationMarker.setAnimation(animationSet);
                locationMarker.startAnimation();

                // The first fix centers on the user at zoom 17, replacing any branch-centered view
                // that markerAllBranch set earlier.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17));

                // If the branch list arrived first, its distance is computed now.
                if (mBranchInfo != null) {
                    showBranchDistance();
                }
            }
        } else if (amapLocation != null) {
            Log.e("location Error", "ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the tapped marker's info window, resets branch markers to green, and then looks
        // for the branch whose branch_id equals the marker period. While locationMarker is null,
        // the reset loop skips every marker.
        if (aMap != null) {
            marker.showInfoWindow();   //重新显示信息

            // One descriptor is shared by all markers reset in the loop.
            BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang_green));
            for (int i = 0; markerList != null && i < markerList.size(); i++) {
                //重新设置标记样式
                if (locationMarker == null || markerList.get(i).getPeriod() == locationMarker.getPeriod()) {
                    continue;
                }
                markerList.get(i).setIcon(bitmapDescriptor1);
            }

            //点击标记
            for (int j = 0; bankBranchList != null && j < bankBranchList.size(); j++) {
                // A tap on the position marker (period 9999) selects no branch unless some
                // branch_id is "9999", and the panel then keeps the previous branch.
                if (bankBranchList.get(j).branch_id.equals(String.valueOf(marker.getPeriod()))) {
                    mBranchInfo = bankBranchList.get(j);
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bbtang)));
                    showBranchInfo();
                }
            }
        }
        // Returning true reports the click as handled by this listener.
        return true;
    }


    /**
     * 显示网点信息
     */
    private void showBranchInfo() {
        // Callers set mBranchInfo first. branchy and branchx must parse as numbers, or the
        // parseDouble calls below throw.
        mLayoutBranchAddressInfo.setVisibility(View.VISIBLE);
        mTvBranchName.setText(mBranchInfo.branch_name);
        mTvBranchPhone.setText(mBranchInfo.tel);
        mTvBranchAddress.setText(mBranchInfo.address);

        //计算距离
        showBranchDistance();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mBranchInfo.branchy),
                Double.parseDouble(mBranchInfo.branchx)), 17));
    }

    /**
     * Shows the distance from the current location (lat, lon) to mBranchInfo, metres to
     * kilometres rounded half-up to two places, e.g. 1234.5 m gives 1.23 km.
     */
    private void showBranchDistance() {
        // lat and lon stay 0.0 until the first successful fix, so before then the distance is
        // measured from (0, 0).
        float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lon), new LatLng(Double.parseDouble(mBranchInfo.branchy),
                Double.parseDouble(mBranchInfo.branchx)));

        // Float division, then rounding half up to two places: 875 m gives 0.875 and then 0.88.
        BigDecimal bigDecimal = new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
        // floatValue drops trailing zeros, so 2.50 is shown as "2.5km".
        float distanceKm = bigDecimal.floatValue();
        mTvTzBranchDistance.setText(distanceKm + "km");
    }


    /**
     * 导航
     */
    public void navigation(View view) {
        // Runs only while the info panel is visible and a branch is selected.
        if (mLayoutBranchAddressInfo.getVisibility() != View.VISIBLE || mBranchInfo == null)
            return;
        // Both stay 0 when branchy or branchx fails to parse. The failure is logged, and the zero
        // check below turns it into the no-location toast; a coordinate of exactly 0 takes the
        // same path.
        double dLat = 0, dLon = 0;
        try {
            dLat = Double.valueOf(mBranchInfo.branchy);
            dLon = Double.valueOf(mBranchInfo.branchx);
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }
        if (dLat != 0 && dLon != 0) {
            List<NavModel> navModelList = NavModel.getNavList(TZBankBranchMapActivity.this, mBranchInfo.address, dLat, dLon);
            // With no app a toast is shown, with one app its url is opened directly, and with two
            // or more the picker opens.
            int size = navModelList.size();
            if (size <= 0) {
                Toast.makeText(this, "您还未安装导航软件", Toast.LENGTH_SHORT).show();
            } else if (size == 1) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(navModelList.get(0).url));
                startActivity(intent);
            } else {
                initardTypePicker(navModelList);
            }
        } else {
            Toast.makeText(this, "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 搜索
     */
    public void searchBranch(View view) {
        // Passes the current position and address to the list screen. The result, a
        // TZBankBranchInfo under "BranchInfo", arrives in onActivityResult.
        Intent intent = new Intent(this, TZBankBranchListActivity.class);
        intent.putExtra("LocationLat", lat);
        intent.putExtra("LocationLon", lon);
        intent.putExtra("LocatioAddress", locationAddress);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. Only RESULT_OK is handled, and data is then expected to
        // carry "BranchInfo". showBranchInfo updates the panel and camera, then markerBranch
        // recolours the markers to match.
        if (resultCode == RESULT_OK) {
            mBranchInfo = (TZBankBranchInfo) data.getSerializableExtra("BranchInfo");
            showBranchInfo();
            markerBranch();
        }
    }

    /*
    * 获取系统设置界面Intent
    * */
    private Intent getAppDetailSettingIntent() {
        // GINGERBREAD is API 9 and FROYO is API 8, so the two branches cover every level. From 9
        // up, the app-details settings action opens for this package; at 8 and below, the
        // InstalledAppDetails component is opened by class name.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }
}
