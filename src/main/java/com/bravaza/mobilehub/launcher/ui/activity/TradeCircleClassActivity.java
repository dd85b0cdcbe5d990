/*
 * Lets the user pick search filters on four tabs: category (with a lower sub-category level),
 * distance, discount and rating. One RPC query fills four option lists. A left RecyclerView shows
 * the top categories and is visible only on the category tab; a right one shows the options of
 * whichever tab is active. Each pick is stored as an index per tab, flagged on its model through
 * isSelected, and written into the tab's title. Which tab TextView is in the selected state
 * decides which list a tap on the right list edits. On return, the picks go back as JSON to the
 * fragment that opened the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeCircleClassModel;
import com.bravaza.mobilehub.launcher.rpc.TcBusinessClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycategorylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.TradeCircleClassAdapter;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state is kept only in the index fields and the models' isSelected flags. The adapters
 * show the lists they are given, so changing a flag needs a matching notifyItemChanged call to
 * redraw.
 */
public class TradeCircleClassActivity extends TzbBaseActivity implements View.OnClickListener {

    private TextView tvClass, tvDistance, tvDiscount, tvRating;
    private RecyclerView recyclerViewClass, recyclerViewSub;
    private List<TradeCircleClassModel> businessList = new ArrayList<>();
    private List<TradeCircleClassModel> discountList = new ArrayList<>();// 商圈折扣
    private List<TradeCircleClassModel> creditLevelList = new ArrayList<>();// 信誉等级
    private List<TradeCircleClassModel> distanceList = new ArrayList<>(); // 距离类型
    /**
     * -1 means nothing picked on that tab. positionClass starts at 0, so the first category is
     * highlighted once the data arrives. positionClassOld is the category whose lowerArray holds
     * the current sub pick.
     */
    private int positionClass = 0, positionClassOld = 0, positionClassSub = -1,
            positionDistance = -1, positionDiscount = -1, positionRating = -1;

    /**
     * Uses request code 1, so the result is delivered to the fragment's onActivityResult.
     */
    public static void startActForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), TradeCircleClassActivity.class);
        fragment.startActivityForResult(intent, 1);
    }

    private TradeCircleClassAdapter classAdapter;
    private TradeCircleClassAdapter subAdapter;

    /**
     * Both adapters start with empty lists. They are filled later by the query callback or by tab
     * clicks.
     */
    private void initView() {
        recyclerViewSub.setLayoutManager(new LinearLayoutManager(this));
        subAdapter = new TradeCircleClassAdapter(this, new ArrayList<TradeCircleClassModel>());
        recyclerViewSub.setAdapter(subAdapter);

        recyclerViewClass.setLayoutManager(new LinearLayoutManager(this));
        classAdapter = new TradeCircleClassAdapter(this, new ArrayList<TradeCircleClassModel>());
        recyclerViewClass.setAdapter(classAdapter);

        // Shared by all four tabs. The active tab is found from the TextViews' selected state,
        // which onClick keeps to exactly one tab.
        subAdapter.setOnItemClickListener(new TradeCircleClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only one sub-category pick may exist across all categories. Example: sub pick 2
                // in category 0, then category 3 is tapped, so positionClassOld stays 0 and
                // positionClass becomes 3. A sub tap then clears category 0's item 2 and resets
                // positionClassSub before marking the new item.
                if (tvClass.isSelected()) {
                    if (positionClassOld != positionClass) {
                        if (positionClassSub >= 0) {
                            // No notify here, because that old lowerArray is no longer the list on
                            // screen.
                            businessList.get(positionClassOld).lowerArray.get(positionClassSub).isSelected = false;
                            positionClassSub = -1;
                        }
                        positionClassOld = positionClass;
                    }
                    // Tapping the item already picked does nothing, so a pick can be changed but
                    // never removed.
                    if (positionClassSub == position) {
                        return;
                    }
                    if (positionClassSub >= 0) {
                        businessList.get(positionClass).lowerArray.get(positionClassSub).isSelected = false;
                        subAdapter.notifyItemChanged(positionClassSub);
                    }
                    positionClassSub = position;
                    businessList.get(positionClass).lowerArray.get(positionClassSub).isSelected = true;
                    subAdapter.notifyItemChanged(positionClassSub);
                    // The tab title is replaced by the picked option's name. Only its colour and
                    // arrow are reset later by initTitleStatus.
                    setClassTitle(tvClass, businessList.get(positionClass).lowerArray.get(positionClassSub).categoryName, true);
                } else if (tvDistance.isSelected()) {
                    // The distance, discount and rating branches follow the same pattern: unflag
                    // and redraw the old index, then flag and redraw the new one, then rename the
                    // tab.
                    if (positionDistance == position) {
                        return;
                    }
                    if (positionDistance >= 0) {
                        distanceList.get(positionDistance).isSelected = false;
                        subAdapter.notifyItemChanged(positionDistance);
                    }
                    positionDistance = position;
                    distanceList.get(positionDistance).isSelected = true;
                    subAdapter.notifyItemChanged(positionDistance);
                    setClassTitle(tvDistance, distanceList.get(positionDistance).categoryName, true);
                } else if (tvDiscount.isSelected()) {
                    if (positionDiscount == position) {
                        return;
                    }
                    if (positionDiscount >= 0) {
                        discountList.get(positionDiscount).isSelected = false;
                        subAdapter.notifyItemChanged(positionDiscount);
                    }
                    positionDiscount = position;
                    discountList.get(positionDiscount).isSelected = true;
                    subAdapter.notifyItemChanged(positionDiscount);
                    setClassTitle(tvDiscount, discountList.get(positionDiscount).categoryName, true);
                } else if (tvRating.isSelected()) {
                    if (positionRating == position) {
                        return;
                    }
                    if (positionRating >= 0) {
                        creditLevelList.get(positionRating).isSelected = false;
                        subAdapter.notifyItemChanged(positionRating);
                    }
                    positionRating = position;
                    creditLevelList.get(positionRating).isSelected = true;
                    subAdapter.notifyItemChanged(positionRating);
                    setClassTitle(tvRating, creditLevelList.get(positionRating).categoryName, true);
                }
            }
        });

        classAdapter.setOnItemClickListener(new TradeCircleClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (positionClass == position) {
                    return;
                }
                // Remember the previous category so the sub click handler can clear a pick left in
                // its lower list; while a sub pick exists it keeps pointing at that pick's category.
                if (positionClassSub < 0) {
                    positionClassOld = positionClass;
                }
                // The highlight moves between top categories. The sub list is swapped to the new
                // category's lowerArray, but any sub pick stays recorded against positionClassOld.
                businessList.get(positionClass).isSelected = false;
                classAdapter.notifyItemChanged(positionClass);
                positionClass = position;
                businessList.get(positionClass).isSelected = true;
                classAdapter.notifyItemChanged(positionClass);
                subAdapter.setNewData(businessList.get(position).lowerArray);
            }
        });
    }

    /**
     * Puts all four tabs in the unselected look and state. Titles set by earlier picks stay as
     * they are.
     */
    private void initTitleStatus() {
        setClassTitle(tvClass, false);
        setClassTitle(tvDistance, false);
        setClassTitle(tvDiscount, false);
        setClassTitle(tvRating, false);
    }

    @Override
    public void onClick(View v) {
        // Each tab case first deselects every tab and then selects its own. This keeps the single
        // selected tab that the sub click handler relies on.
        switch (v.getId()) {
            case R.id.tv_class:
                initTitleStatus();
                setClassTitle(tvClass, true);
                // The category tab is measured against tvDistance, so the category list's width
                // reaches up to the distance tab.
                setRecyclerViewClassLayoutParams(tvDistance, true);
                // Skipped if the category query has not returned yet, because businessList is still
                // empty.
                if (!businessList.isEmpty()) {
                    subAdapter.setNewData(businessList.get(positionClass).lowerArray);
                }
                break;
            case R.id.tv_distance:
                initTitleStatus();
                setClassTitle(tvDistance, true);
                setRecyclerViewClassLayoutParams(tvDistance, false);
                subAdapter.setNewData(distanceList);
                break;
            case R.id.tv_discount:
                initTitleStatus();
                setClassTitle(tvDiscount, true);
                setRecyclerViewClassLayoutParams(tvDiscount, false);
                subAdapter.setNewData(discountList);
                break;
            case R.id.tv_rating:
                initTitleStatus();
                setClassTitle(tvRating, true);
                setRecyclerViewClassLayoutParams(tvRating, false);
                subAdapter.setNewData(creditLevelList);
                break;
            case R.id.img_back:
                pageReturn(v);
                break;
        }
    }

    /**
     * Rounds to the nearest pixel. Example: at density 2.0, 16 dp gives 32.5, which becomes 32 px.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sizes the left list to end 16 dp before the given tab's x position in the window. Example:
     * tab at x=270 and density 3.0 gives 270 - 48 = 222 px. INVISIBLE rather than GONE keeps the
     * list's space in the layout.
     */
    private void setRecyclerViewClassLayoutParams(TextView textView, boolean isShow) {
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        int x = location[0];
        ViewGroup.LayoutParams layoutParams = recyclerViewClass.getLayoutParams();
        layoutParams.width = x - dp2px(this, 16);
        recyclerViewClass.setLayoutParams(layoutParams);
        if (isShow) {
            recyclerViewClass.setVisibility(View.VISIBLE);
        } else {
            recyclerViewClass.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_circle_class);
        setTitleStyleWhite("生意圈", R.id.include_title);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvRating = (TextView) findViewById(R.id.tv_rating);
        // The category tab is selected at start, so sub-list taps first go to category picks.
        setClassTitle(tvClass, true);

        tvClass.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvDiscount.setOnClickListener(this);
        tvRating.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        recyclerViewClass = (RecyclerView) findViewById(R.id.recyclerView_class);
        recyclerViewSub = (RecyclerView) findViewById(R.id.recyclerView_class_sub);
        // Posted to run later, once the tab has a position in the window to measure.
        tvDistance.post(new Runnable() {
            @Override
            public void run() {
                setRecyclerViewClassLayoutParams(tvDistance, true);
            }
        });

        // The success callback fills the adapters that initView creates.
        querycategorylist();
        initView();

        // Sets the tabs' right-hand arrows for the theme. setClassTitle also replaces those arrows
        // on each state change.
        ThemeUtils.getInstance().setTextViewDrawableRight(tvClass, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvDistance, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvDiscount, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvRating, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
    }

    /**
     * 获取生意圈分类
     */
    private void querycategorylist() {
        RPCHelper.getInstance().initClientClass(TcBusinessClient.class).loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
            @Override
            public CommonResponse getCommonResponse(TcBusinessClient tcBusinessClient) {
                // The only request parameter is the base info JSON. It is sent as a string in the
                // common request's params field.
                JSONObject paramObj = new JSONObject();
                paramObj.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                //参数对象转为字符串，赋值给_comRequest.params。公共参数
                CommonRequest _comRequest = new CommonRequest();
                _comRequest.params = paramObj.toJSONString();
                //传入请求接口的对象
                QuerycategorylistPostReq request = new QuerycategorylistPostReq();
                request._requestBody = _comRequest;
                return tcBusinessClient.querycategorylistPost(request);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonResult) {
                // Expects data to hold all four arrays; the four lists are parsed from these keys.
                // addAll appends, so each call of this query adds to what the lists already hold.
                JSONObject data = jsonResult.getJSONObject("data");
                String listJson = data.getJSONArray("discountList").toJSONString();
                discountList.addAll(JSON.parseArray(listJson, TradeCircleClassModel.class));

                listJson = data.getJSONArray("creditLevelList").toJSONString();
                creditLevelList.addAll(JSON.parseArray(listJson, TradeCircleClassModel.class));

                listJson = data.getJSONArray("distanceList").toJSONString();
                distanceList.addAll(JSON.parseArray(listJson, TradeCircleClassModel.class));

                listJson = data.getJSONArray("businessList").toJSONString();
                businessList.addAll(JSON.parseArray(listJson, TradeCircleClassModel.class));

                // Marks the category at positionClass, which is 0 on the first load, as
                // highlighted. The right list then shows its lower level.
                businessList.get(positionClass).isSelected = true;

                classAdapter.setNewData(businessList);
                subAdapter.setNewData(businessList.get(positionClass).lowerArray);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonResult) {
                // Shows the response's msg text. The lists stay empty, so the category tab skips
                // filling the sub list.
                Toast.makeText(TradeCircleClassActivity.this,jsonResult.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    /**
     * The look depends on ThemeUtils.isBlack(). Unselected tabs use the gray or black down arrow
     * with the default colour. Selected tabs use the accent colour with a gold or blue up arrow.
     */
    private void setClassTitle(TextView textView, boolean isSelected) {
        int color = ThemeUtils.getInstance().getColor33ToFF();
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_black);
        if (ThemeUtils.isBlack()) {
            drawable = getResources().getDrawable(R.drawable.arrow_dowm_gray);
        } else {
            drawable = getResources().getDrawable(R.drawable.arrow_down_black);
        }
        if (isSelected) {
            color = ThemeUtils.getInstance().getColorAccent();
            drawable = getResources().getDrawable(R.drawable.arrow_up_blue);
            if (ThemeUtils.isBlack()) {
                drawable = getResources().getDrawable(R.drawable.arrow_up_gold);
            }
        }
        textView.setTextColor(color);

        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        // This selected flag is the state the sub click handler reads to choose which list to
        // edit.
        textView.setSelected(isSelected);
    }

    private void setClassTitle(TextView textView,String title,boolean isSelected){
        setClassTitle(textView,isSelected);
        textView.setText(title);
    }

    /**
     * Result code set when at least one pick exists.
     */
    public static final int SELECT_RESLUT_OK = 0xCD;

    @Override
    public void pageReturn(View v) {
        // Builds JSON with a key for each tab that has a pick. The sub-category is read from
        // positionClassOld, because that category holds the pick even after the user browsed to
        // another category. Each value is the picked model object.
        Intent intent = new Intent();
        JSONObject jsonObject = new JSONObject();
        if (positionClassSub >= 0) {
            jsonObject.put("lower", businessList.get(positionClassOld).lowerArray.get(positionClassSub));
        }
        if (positionDistance >= 0) {
            jsonObject.put("distance", distanceList.get(positionDistance));
        }
        if (positionDiscount >= 0) {
            jsonObject.put("discount", discountList.get(positionDiscount));
        }
        if (positionRating >= 0) {
            jsonObject.put("rating", creditLevelList.get(positionRating));
        }
        // With no picks, setResult is never called, so the caller receives the platform's default
        // cancelled result and no searchData.
        if (!jsonObject.isEmpty()) {
            intent.putExtra("searchData", jsonObject.toJSONString());
            setResult(SELECT_RESLUT_OK, intent);
        }
        finish();
    }
}
