/*
 * Fetches marketing activity (equity) configurations, caches them in memory and in
 * SharedPreferences, and looks them up by page code or click link. For a chosen configuration it
 * queries the coupon or activity trial, then either opens the benefit web page or shows a bottom
 * overlay in the activity's window. The single instance from get() holds the cached list, an
 * application context, and the overlay view shared by showLegalRight, removeLegalRight and the
 * overlay's click handlers. Lookups read the list saved by downloadEquity; before any download in
 * this process they fall back to the last list saved in preferences, and return null if none was
 * ever saved.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.EquityDataInfo;
import com.bravaza.mobilehub.launcher.model.EquityInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.AdClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.AdPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;

import java.util.List;

public class EquityUtil {

    /**登录开屏下载的frm code*/
    public static String LOGIN_EQUITY_CODE="10000036";
    /**注册开屏下载的frm code*/
    public static String REG_EQUITY_CODE="10000037";
    /**
     * Every caller shares this one instance, together with its cached list and overlay view.
     */
    private static EquityUtil equityUtil;
    /**
     * Sent as globalId by queryEquityData when no logged-in user is available; it is empty until
     * some caller assigns it.
     */
    public static String mCardNo="";

    /**
     * In-memory copy of the configuration list; null until saveEquityList parses a download or
     * getEquityList restores one from preferences.
     */
    private List<EquityInfo> equityInfoList;

    public interface OnDownloadEquityListener {
        void onSuccess();

        void onError();
    }

    /**
     * Tells the caller that queryEquityData has finished, whether the request succeeded, failed or
     * threw while parsing; passing a listener also stops the overlay from being shown.
     */
    public interface OnLoadEquityListener {
        void onLoadDone();
    }

    /**
     * While this is still null it is fetched again on each get() or getContext() call, so a
     * context that was unavailable at first is picked up later.
     */
    private Context context;

    private EquityUtil() {

    }

    /**
     * Checks for the instance again inside the class lock, so two threads that both pass the first
     * check do not each construct one.
     */
    public static EquityUtil get() {
        if (equityUtil == null) {
            synchronized (EquityUtil.class) {
                if (equityUtil == null) {
                    equityUtil = new EquityUtil();
                }
            }
        }
        if (equityUtil.context == null) {
            equityUtil.context = MockLauncherApplicationAgent.getContext();
        }
        return equityUtil;
    }

    /**
     * Parses first, then stores the raw JSON text, so the memory list and the saved copy come from
     * the same string; commit() writes synchronously and its result is ignored.
     */
    private void saveEquityList(String equityStr) {
        this.equityInfoList = JSON.parseArray(equityStr, EquityInfo.class);
        // Uses the areaCode_xml preferences file under the equityData key, which getEquityList
        // reads back.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE).edit();
        editor.putString("equityData", equityStr);
        editor.commit();
    }

    public void downloadEquity(OnDownloadEquityListener onDownloadEquityListener) {
        RPCHelper.getInstance().initClientClass(AdClient.class).loadRPC(new RPCHelper.ICommonResponse<AdClient>() {
            @Override
            public CommonResponse getCommonResponse(AdClient adClient) {
                // The listing request carries only the common baseInfo block.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                AdPostReq adPostReq = new AdPostReq();
                adPostReq._requestBody = commonRequest;
                return adClient.queryAllActivityPageConfigList(adPostReq);
            }
        }).addIAsynSuccess(new RPCHelper.IAsynSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // The list comes from the response's data array and is saved before onSuccess, so
                // the listener can look entries up at once.
                saveEquityList(data.getJSONArray("data").toJSONString());
                onDownloadEquityListener.onSuccess();
            }
        }).addIAsynError(new RPCHelper.IAsynError() {
            @Override
            public void callBack(JSONObject data) {
                onDownloadEquityListener.onError();
            }
        }).start();
    }

    public Context getContext() {
        if (context == null) {
            context = MockLauncherApplicationAgent.getContext();
        }
        return context;
    }

    /**
     * Memory wins over preferences: once a list is held, it is returned without rereading. A
     * missing or empty stored string leaves the result null, which the lookups below treat as no
     * configurations.
     */
    public List<EquityInfo> getEquityList() {
        if (equityInfoList == null) {
            SharedPreferences preferences = getContext().getSharedPreferences("areaCode_xml", Context.MODE_PRIVATE);
            String equityData = preferences.getString("equityData", "");
            if (!TextUtils.isEmpty(equityData)) {
                this.equityInfoList = JSON.parseArray(equityData, EquityInfo.class);
            }
        }
        return equityInfoList;
    }

    public EquityInfo findEquityByPageCode(String pageCode) {
        List<EquityInfo> equityInfos = getEquityList();
        if (equityInfos != null) {
            for (int i = 0; i < equityInfos.size(); i++) {
                // Returns the first entry whose page code equals the argument, so among duplicates
                // the earliest listed wins; entries without a code never match, and a null
                // argument matches nothing.
                if (equityInfos.get(i).getPageCode() != null && equityInfos.get(i).getPageCode().equals(pageCode)) {
                    return equityInfos.get(i);
                }
            }
        }
        return null;
    }

    public EquityInfo findEquityByPageLink(String pageLink) {
        List<EquityInfo> equityInfos = getEquityList();
        if (equityInfos != null) {
            for (int i = 0; i < equityInfos.size(); i++) {
                // The same first-match linear search as findEquityByPageCode, but on the click
                // link.
                if (equityInfos.get(i).getOnclickLink() != null && equityInfos.get(i).getOnclickLink().equals(pageLink)) {
                    return equityInfos.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Builds a trial query for one configuration and acts on the first result entry that has a
     * display mode. Mode "2" opens the benefit web page at once, and any other mode shows the
     * overlay unless a listener was given. A listener gets onLoadDone from whichever callback
     * runs.
     */
    public void queryEquityData(Activity activity, EquityInfo info, OnLoadEquityListener onLoadEquityListener) {
        String sceneNo;
        // Acquire mode "3" identifies the ad slot by page code; every other mode uses the
        // advertisement id.
        if (info.getAcquireMode().equals("3")) {
            sceneNo = info.getPageCode();
        } else {
            sceneNo = info.getAdvertisementId();
        }
        // The logged-in user's globalId is used when there is one; without a user, the static
        // mCardNo is sent.
        LogonData logonData = UserUtils.getInstance().getUser();
        String globalId;
        if (logonData != null) {
            globalId = logonData.globalId;
        } else {
            globalId=mCardNo;
        }
        String finalSceneNo = sceneNo;
        RPCHelper.getInstance().initClientClass(AdClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AdClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AdClient adClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // A coupon source that is null or "1" selects channel YDYYT001; any other
                        // source selects SHQ001.
                        if (info.getCouponSource() != null && !info.getCouponSource().equals("1")) {
                            jsonObject.put("channelNo", "SHQ001");
                        } else {
                            jsonObject.put("channelNo", "YDYYT001");
                        }
                        jsonObject.put("globalId", globalId);//卡号
                        jsonObject.put("sceneNo", finalSceneNo);//广告位id
                        jsonObject.put("getType", "0");//领取形式
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        AdPostReq adPostReq = new AdPostReq();
                        adPostReq._requestBody = commonRequest;
                        return adClient.queryCouponOrMarketActivityTrial(adPostReq);
                    }
                })
                .addIAsynSuccess(new RPCHelper.IAsynSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        try {
                            // The data field is parsed as a JSON array of result entries; if the
                            // result is null, the loop is skipped and only the finally block runs.
                            List<EquityDataInfo> equityDataInfoList = JSON.parseArray(data.getString("data"), EquityDataInfo.class);
                            if (equityDataInfoList != null) {
                                for (int i = 0; i < equityDataInfoList.size(); i++) {
                                    EquityDataInfo equityDataInfo = equityDataInfoList.get(i);

                                    // Entries without a display mode are skipped, so the first
                                    // entry that has one decides the outcome, and the break below
                                    // ends the loop after it.
                                    if(equityDataInfo.getDisplayMode()==null)
                                    {
                                        continue;
                                    }

                                    if (equityDataInfo.getDisplayMode().equals("2")) {
                                        HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                        moduleBean.actionType = "web";
                                        // The target is the link plus a query string; for link L
                                        // and activity id 42 it becomes
                                        // L?webType=benefit&activityPromoId=42.
                                        moduleBean.onclickUrl = String.format("%s?webType=benefit&activityPromoId=%s", equityDataInfo.getLink(), equityDataInfo.getActivityId());
                                        NavigationUtils.navigationProcessing(activity, moduleBean, false);
                                    } else {
                                        // With a listener, the caller handles the result itself
                                        // and no overlay is shown; without one, the overlay is
                                        // built on the UI thread.
                                        if (onLoadEquityListener == null) {
                                            showLegalRight(activity, equityDataInfo);
                                        }
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when parsing throws, so a waiting caller is released after
                            // every successful RPC callback.
                            if (onLoadEquityListener != null) {
                                onLoadEquityListener.onLoadDone();
                            }
                        }
                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(JSONObject data) {
                        // The error path also ends the wait, without any result.
                        if (onLoadEquityListener != null) {
                            onLoadEquityListener.onLoadDone();
                        }
                    }
                })
                .start();

    }

    /**
     * The overlay currently shown, or null. The removal paths clear it, so a later
     * removeLegalRight does nothing.
     */
    private View rootView;

    public void removeLegalRight(Activity activity) {
        if (rootView != null) {
            // removeViewImmediate detaches the view synchronously rather than at the next frame.
            activity.getWindowManager().removeViewImmediate(rootView);
            rootView = null;
        }
    }

    public void showLegalRight(Activity activity, EquityDataInfo equityDataInfo) {
        // All inflation and WindowManager calls are posted to the UI thread, because this is
        // called from the trial query's result callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_legal_right, null);
                if (rootView != null) {
                    // A finishing activity gets no overlay, and the else branch below clears
                    // rootView.
                    if (!activity.isFinishing()) {
                        WindowManager wm = activity.getWindowManager();
                        ImageView cancal = rootView.findViewById(R.id.cancal);
                        ImageView detailImg = rootView.findViewById(R.id.detail_img);
                        TextView content = rootView.findViewById(R.id.content);
                        TextView checkDetail = rootView.findViewById(R.id.check_detail);
                        RelativeLayout detailArea=rootView.findViewById(R.id.detail_area);
                        content.setTextColor(Color.WHITE);
                        checkDetail.setBackgroundResource(R.drawable.bg_buss_logout);
                        checkDetail.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                        if (!TextUtils.isEmpty(equityDataInfo.getDisplayContent())) {
                            content.setText(equityDataInfo.getDisplayContent());
                        }
                        // The text area's background follows the theme: blue for the white theme,
                        // golden otherwise.
                        if(ThemeUtils.isWhite())
                        {
                            detailArea.setBackgroundResource(R.drawable.bg_blue_round);
                        }else{
                            detailArea.setBackgroundResource(R.drawable.bg_golden_round);
                        }
                        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) detailImg.getLayoutParams();
                        // Sets the image height to two sevenths of its laid-out width; for
                        // example, 700 px wide gives 200 px. The listener waits for a positive
                        // width, then removes itself, so it runs only once.
                        detailImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (detailImg.getWidth() > 0) {
                                    layoutParams.height = detailImg.getWidth()*2/7;
                                    detailImg.setLayoutParams(layoutParams);
                                    detailImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                            }
                        });
                        // Mode "1" shows the text content with a detail button; any other mode
                        // treats displayContent as an image address, which Glide loads into the
                        // clickable image.
                        if (equityDataInfo.getDisplayMode().equals("1")) {
                            detailArea.setVisibility(View.VISIBLE);
                            detailImg.setVisibility(View.GONE);
                            checkDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                    moduleBean.actionType = "web";
                                    // The detail button opens the same benefit page as mode "2",
                                    // then closes the overlay.
                                    moduleBean.onclickUrl = String.format("%s?webType=benefit&activityPromoId=%s", equityDataInfo.getLink(), equityDataInfo.getActivityId());
                                    NavigationUtils.navigationProcessing(activity, moduleBean, false);
                                    try {
                                        // If rootView has been cleared meanwhile, the button's
                                        // parent is used instead, and a failed removal is caught
                                        // so it does not escape the click handler.
                                        if (rootView == null) {
                                            rootView = (View) checkDetail.getParent();
                                        }
                                        wm.removeView(rootView);
                                        rootView = null;
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {

                            detailArea.setVisibility(View.GONE);
                            detailImg.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(equityDataInfo.getDisplayContent()).into(detailImg);
                            detailImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                                    moduleBean.actionType = "web";
                                    moduleBean.onclickUrl = String.format("%s?webType=benefit&activityPromoId=%s", equityDataInfo.getLink(), equityDataInfo.getActivityId());
                                    NavigationUtils.navigationProcessing(activity, moduleBean, false);
                                    try {
                                        if (rootView == null) {
                                            rootView = (View) detailImg.getParent();
                                        }
                                        wm.removeView(rootView);
                                        rootView = null;
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }

                        // Cancel only closes the overlay, with the same parent fallback and caught
                        // exceptions as the other handlers.
                        cancal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (rootView == null) {
                                        rootView = (View) cancal.getParent();
                                    }
                                    wm.removeView(rootView);
                                    rootView = null;
                                } catch (Exception e) {

                                }
                            }
                        });
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        // Not focusable, so keys, and touches outside the overlay, go to the
                        // activity beneath. The overlay sits at the bottom, full width and as tall
                        // as its content, with a translucent pixel format.
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.gravity = Gravity.BOTTOM;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.format = PixelFormat.TRANSLUCENT;
                        // Added through the activity's WindowManager, so it floats above the
                        // activity's content instead of sitting inside its view hierarchy.
                        wm.addView(rootView, params);
                    } else {
                        rootView = null;
                    }
                }
            }
        });

    }

}
