/*
 * Shows a paged list of business-circle entries in one of two modes chosen by the isTradeCircle
 * argument; in trade mode it also shows the signed-in user's own entry. onCreate fires the first
 * queries, onCreateView builds the views and listeners, and onActivityResult takes the filter,
 * search-key and login results back from the activities it launched. Every query goes through
 * querylist, which sends one RPC. Its success callback either fills the own-entry panel (queryType
 * "0") or replaces or appends list rows (queryType "1"). The filter fields, searchKey and
 * pageIndex are shared state: the filter and search paths set them, and load-more reuses them for
 * later pages.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.model.NavModel;
import com.bravaza.mobilehub.launcher.rpc.TcBusinessClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BusinessCircleSetActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeCircleClassActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TradeSearchActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.TradeCircleAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.TradeCircleCouponTagAdapter;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeCircleFragment extends BaseFragment {
    /**
     * Holds the fragment most recently built by newInstance; each call replaces it.
     */
    private static TradeCircleFragment instance;

    private String TAG = TradeCircleFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate. initView and onCreate branch on it, so it must be set
     * before either runs.
     */
    private boolean isTradeCircle;  // 是否是生意圈 false 则为生活圈

    private LinearLayout llTradeCircle;
    private TwinklingRefreshLayout mRefreshLayout;
    /**
     * Wraps listOther, the same list object passed to it at construction.
     */
    private TradeCircleAdapter mAdapter;
    private TradeCircleCouponTagAdapter couponTagAdapter;

    private List<BusinessCircleInfo> listOther = new ArrayList<>();
    /**
     * Zero-based page of the list query. Any new filter or search resets it to 0, and load-more
     * raises it by one.
     */
    private int pageIndex = 0;

    private LinearLayout llUnJurisdiction, llSetting, llInfo;
    private TextView tvMyBusinessName, tvMyBusinessCate, tvMyAddress, tvCheck;

    private BusinessCircleInfo myBusinessCircleInfo;

    private TextView tvClass, tvRadius, tvDiscount, tvRating;  // 筛选项
    /**
     * Filter and search values last sent for list queries. queryListSearch and queryListSearchKey
     * each clear the other's values, so a filter and a typed key are never stored together.
     */
    private String discount = "", radius = "", businessCate = "", creditLevel = "", searchKey = "";

    private OptionsPickerView<String> pvCardTypeOptions;

    /**
     * Passes the mode through the fragment arguments rather than a constructor, so onCreate can
     * read it back with getArguments().
     */
    public static TradeCircleFragment newInstance(boolean isTradeCircle) {
        instance = new TradeCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTradeCircle", isTradeCircle);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only inflated here. The RPCs started in onCreate run before these views
        // exist, which is why setSelectItem checks for null.
        View view = inflater.inflate(R.layout.fragment_trade_circle, container, false);

        initView(view);
        setBackground(view);
        return view;
    }

    /**
     * Applies the theme-dependent background, the icons and the down-arrow drawables of the four
     * filter labels. initView calls it last, after every view field it touches has been assigned.
     */
    private void themeChange(View view) {
        ((LinearLayout) view.findViewById(R.id.ll_content)).setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
        ImageView ivMyBusinessCate = (ImageView) view.findViewById(R.id.iv_my_businessCate);
        ImageView ivMyAddress = (ImageView) view.findViewById(R.id.iv_my_address);
        ThemeUtils.getInstance().setImageIcon(ivMyBusinessCate, R.drawable.xingjijiudian, R.drawable.xingjijiudian_black);
        ThemeUtils.getInstance().setImageIcon(ivMyAddress, R.drawable.dingwei, R.drawable.dingwei_black);
        ThemeUtils.getInstance().setImageIcon((ImageView) view.findViewById(R.id.iv_baimingdan), R.drawable.pic_baimingdan, R.drawable.pic_baimingdan_black);
        ThemeUtils.getInstance().setImageIcon((ImageView) view.findViewById(R.id.iv_wuxinxi), R.drawable.pic_wuxinxi, R.drawable.pic_wuxinxi_black);
        if (llTradeCircle != null) {
            llTradeCircle.setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
        }
        ThemeUtils.getInstance().setTextViewDrawableRight(tvClass, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvRadius, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvDiscount, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
        ThemeUtils.getInstance().setTextViewDrawableRight(tvRating, R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
    }

    /**
     * Picks one of two fixed root colours from ThemeUtils.isBlack().
     */
    private void setBackground(View view) {
        LinearLayout llTradeCircleRoot = (LinearLayout) view.findViewById(R.id.trade_circle_ll_root);
        if (ThemeUtils.isBlack()) {
            llTradeCircleRoot.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
        } else {
            llTradeCircleRoot.setBackgroundColor(getResources().getColor(R.color.white_color_f8f8f8));
        }
    }

    /**
     * Finds the views, sets up the title bar for the chosen mode, and wires every click, refresh
     * and adapter listener.
     */
    private void initView(View view) {
        tvClass = (TextView) view.findViewById(R.id.tradeCircle_tv_class);
        tvRadius = (TextView) view.findViewById(R.id.tradeCircle_tv_radius);
        tvDiscount = (TextView) view.findViewById(R.id.tradeCircle_tv_discount);
        tvRating = (TextView) view.findViewById(R.id.tradeCircle_tv_rating);

        TextView tvName = (TextView) view.findViewById(R.id.tv_title);
        tvName.setTextColor(ThemeUtils.getInstance().getColor33ToFF());
        final ImageView backImg = (ImageView) view.findViewById(R.id.img_back);
        RelativeLayout titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        ThemeUtils.getInstance().setImageIcon(backImg, R.drawable.back_b, R.drawable.black_back_b);
        LinearLayout llLiveCircle = (LinearLayout) view.findViewById(R.id.ll_liveCircle);
        llTradeCircle = (LinearLayout) view.findViewById(R.id.ll_tradeCircle);

        // Trade mode has two cases. A signed-in user gets a back button and the trade panel.
        // Otherwise only the not-logged-in panel is wired, and it opens login with request code
        // 1000.
        if (isTradeCircle) {
            if (UserUtils.getInstance().isLogon()) {
                backImg.setVisibility(View.VISIBLE);
                ThemeUtils.getInstance().setImageIcon(backImg, R.drawable.back_b, R.drawable.black_back_b);
                backImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
                tvName.setText("生意圈");
                llLiveCircle.setVisibility(View.GONE);
                llTradeCircle.setVisibility(View.VISIBLE);
            } else {
                LinearLayout llUnLogon = (LinearLayout) view.findViewById(R.id.ll_unLogon);
                llUnLogon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                        startActivityForResult(intent, 1000);
                    }
                });
            }
        } else {
            // Life mode hides both panels and shows two banners and a search icon instead.
            backImg.setVisibility(View.GONE);
            tvName.setText("生活圈");

            llLiveCircle.setVisibility(View.GONE);
            llTradeCircle.setVisibility(View.GONE);

            ImageView ivMall = (ImageView) view.findViewById(R.id.iv_mall);
            // Height is set from the drawable's aspect ratio before the image is set, so the
            // banner spans the screen width without distortion.
            ivMall.setLayoutParams(getImageViewLayoutParams(R.drawable.shenghuoquan_banner_jifenshangcheng, ivMall));
            ivMall.setImageResource(R.drawable.shenghuoquan_banner_jifenshangcheng);

            ImageView ivLink = (ImageView) view.findViewById(R.id.iv_link);
            ivLink.setLayoutParams(getImageViewLayoutParams(R.drawable.shenghuoquan_banner_guahao, ivLink));
            ivLink.setImageResource(R.drawable.shenghuoquan_banner_guahao);

            ivMall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            ivLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TransferActivity.class);
                    // Hands TransferActivity the router model that RouterUtils returns.
                    intent.putExtra("RouterModel", RouterUtils.getInstance().getWxJktz());
                    startActivity(intent);
                }
            });

            ImageView ivSearch = (ImageView) view.findViewById(R.id.iv_right);
            ivSearch.setVisibility(View.VISIBLE);
            ThemeUtils.getInstance().setImageIcon(ivSearch, R.drawable.search, R.drawable.search_black);
            ivSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 搜索
                    TradeSearchActivity.startActForResult(TradeCircleFragment.this);
                }
            });
        }

        // In-page search box: a tap starts again from page 0 with the trimmed text as the key, and
        // clears any stored filters.
        TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);

        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                queryListSearchKey(pageIndex, etSearch.getText().toString().trim());
            }
        });

        mRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.tradeCircle_trl);
        // Pull-to-refresh is switched off; the layout is only used for its load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageIndex is raised before the request and lowered again on error. Each pull
                // asks for the next page with whatever filter or search key the last query stored
                // in the fields.
                pageIndex++;
                queryListOther(pageIndex);
            }
        });

        llUnJurisdiction = (LinearLayout) view.findViewById(R.id.ll_unJurisdiction);
        llSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without opening settings when isToLoginAct reports true.
                if (UserUtils.getInstance().isToLoginAct(getActivity())) {
                    return;
                }
                BusinessCircleSetActivity.startActForResult(TradeCircleFragment.this, null);
            }
        });
        llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
        llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserUtils.getInstance().isToLoginAct(getActivity())) {
                    return;
                }
                // Opens the same setup screen as llSetting, but passes the stored own entry so it
                // can be edited; llSetting passes null.
                BusinessCircleSetActivity.startActForResult(TradeCircleFragment.this, myBusinessCircleInfo);
            }
        });
        tvMyBusinessName = (TextView) view.findViewById(R.id.tv_my_businessName);
        tvMyBusinessCate = (TextView) view.findViewById(R.id.tv_my_businessCate);
        tvMyAddress = (TextView) view.findViewById(R.id.tv_my_address);

        tvCheck = (TextView) view.findViewById(R.id.tv_check);
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status "3" reacts to a tap. It builds a one-button dialog whose text is the
                // entry's errorStatue, and both button callbacks are empty.
                if (myBusinessCircleInfo != null && "3".equals(myBusinessCircleInfo.status)) {
                    CommonDialogFragment.build(getActivity())
                            .setType(1)
                            .setTitle("提示")
                            .setConent(myBusinessCircleInfo.errorStatue)
                            .setFirstBtnString("确认")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View view) {

                                }

                                @Override
                                public void onSecondClick(View view) {

                                }
                            });
                }
            }
        });

        RecyclerView couponTagRecyclerView = (RecyclerView) view.findViewById(R.id.tradeCircle_recyclerView_couponTag);
        couponTagRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts empty; a successful own-entry query fills it through setNewData with the entry's
        // pAList.
        List<BusinessCircleInfo.PAListBean> data = new ArrayList<>();
        couponTagAdapter = new TradeCircleCouponTagAdapter(getContext(), data);
        couponTagRecyclerView.setAdapter(couponTagAdapter);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.tradeCircle_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off on the list.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new TradeCircleAdapter(getContext(), listOther);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnNavClickListener(new TradeCircleAdapter.OnNavClickListener() {

            @Override
            public void onClick(View v, int position, BusinessCircleInfo bean) {
                String latString = bean.lat;
                String lngString = bean.lon;
                String address = bean.businessAddress;
                double lat = 0;
                double lng = 0;
                // A missing or unparsable coordinate is caught and leaves that value at 0. For
                // example, lat "31.2" with lon null parses lat, then throws on lon, so lng stays 0
                // and the toast below is shown.
                try {
                    lat = Double.valueOf(latString);
                    lng = Double.valueOf(lngString);
                } catch (Exception e) {
                    APLogUtil.e(TAG, e.toString());
                }
                // Zero in either coordinate is taken as "no location set", so a real coordinate of
                // exactly 0 also blocks navigation.
                if (lat == 0 || lng == 0) {
                    Toast.makeText(getContext(), "未设置定位，无法导航", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Number of navigation apps found decides the flow: none shows a toast, one is
                // launched directly through its URL, and two or more open a picker.
                final List<NavModel> navModelList = NavModel.getNavList(getContext(), address, lat, lng);
                int size = navModelList.size();
                if (size <= 0) {
                    Toast.makeText(getContext(), "您还未安装导航软件", Toast.LENGTH_SHORT).show();
                } else if (size == 1) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(navModelList.get(0).url));
                    startActivity(intent);
                } else {
                    initardTypePicker(navModelList);
                }
            }
        });

        LinearLayout llClass = (LinearLayout) view.findViewById(R.id.ll_class);
        llClass.setBackgroundColor(ThemeUtils.getInstance().getColorFFTo00());
        llClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分类选择
                TradeCircleClassActivity.startActForResult(TradeCircleFragment.this);
            }
        });

        themeChange(view);
    }

    /**
     * Scales the view's height to the screen width while keeping the drawable's aspect ratio. For
     * example, a 1080-wide screen and a 750x300 drawable give 1080*300/750 = 432. Multiplying
     * before dividing keeps integer division from cutting the ratio to 0. The existing
     * LayoutParams object is changed and returned.
     */
    private ViewGroup.LayoutParams getImageViewLayoutParams(int id, ImageView imageView) {
        Drawable drawable = getResources().getDrawable(id);
        int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        return layoutParams;
    }

    /**
     * Index of the last chosen navigation app; set only from the picker's callback.
     */
    private int selectPosition = 0;  // 当前选择

    /**
     * Builds the picker rows from the nav names in list order, so the picked row index options1
     * also indexes navModelList.
     */
    private void initardTypePicker(final List<NavModel> navModelList) {
        List<String> cardTypes = new ArrayList<>();
        for (int i = 0; i < navModelList.size(); i++) {
            String navName = navModelList.get(i).navName;
            cardTypes.add(navName);
        }
        // A new picker is built on each call and stored in pvCardTypeOptions, which the submit
        // listener below reads.
        pvCardTypeOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectPosition = options1;
                Intent intent = new Intent();
                intent.setData(Uri.parse(navModelList.get(selectPosition).url));
                startActivity(intent);
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择导航");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current row to onOptionsSelect, which launches
                        // that app; dismiss then closes the picker.
                        pvCardTypeOptions.returnData();
                        pvCardTypeOptions.dismiss();
                    }
                });
            }
        }).build();
        pvCardTypeOptions.setPicker(cardTypes);
        pvCardTypeOptions.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any query, because the own-entry query is sent only in trade mode.
        isTradeCircle = getArguments().getBoolean("isTradeCircle");

        // Own entry is queried only when signed in. The list query always runs for page 0, using
        // the default empty filters.
        if (isTradeCircle && UserUtils.getInstance().isLogon()) {
            queryListMy();
        }
        queryListOther(pageIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 205 carries the filter selection as a JSON string. Each of the four keys may be
        // absent. discount and distance supply categoryValue, while lower and rating supply
        // categoryCode, and each also supplies a display name.
        if (resultCode == 205) {
            String searchData = data.getStringExtra("searchData");
            JSONObject jsonObject = JSON.parseObject(searchData);

            String discount = "", discountName = "", distance = "", distanceName = "", lower = "", lowerName = "", rating = "", ratingName = "";
            if (jsonObject.getJSONObject("discount") != null) {// 优惠
                discount = jsonObject.getJSONObject("discount").getString("categoryValue");
                discountName = jsonObject.getJSONObject("discount").getString("categoryName");
            }
            if (jsonObject.getJSONObject("distance") != null) {// 距离
                distance = jsonObject.getJSONObject("distance").getString("categoryValue");
                distanceName = jsonObject.getJSONObject("distance").getString("categoryName");
            }
            if (jsonObject.getJSONObject("lower") != null) {// 分类
                lower = jsonObject.getJSONObject("lower").getString("categoryCode");
                lowerName = jsonObject.getJSONObject("lower").getString("categoryName");
            }
            if (jsonObject.getJSONObject("rating") != null) {// 评级,信用等级
                rating = jsonObject.getJSONObject("rating").getString("categoryCode");
                ratingName = jsonObject.getJSONObject("rating").getString("categoryName");
            }
            // Labels are set before querying. setSelectItem keeps a label when its filter value is
            // non-empty, so these names survive; missing ones fall back to the placeholders.
            tvDiscount.setText(discountName.isEmpty() ? "优惠" : discountName);
            tvClass.setText(lowerName.isEmpty() ? "分类" : lowerName);
            tvRadius.setText(distanceName.isEmpty() ? "距离" : distanceName);
            tvRating.setText(ratingName.isEmpty() ? "信用等级" : ratingName);

            pageIndex = 0;
            // Maps the result into the request fields: distance becomes radius, lower becomes
            // businessCate, and rating becomes creditLevel.
            queryListSearch(pageIndex, discount, distance, lower, rating);
        } else if (resultCode == 1000) {
            // 登陆成功刷新我的信息
            queryListMy();
        } else if (resultCode == 210) {
            // searchKey
            String searchKey = data.getStringExtra("search");
            pageIndex = 0;
            // Code 210 carries a typed search key. It replaces all stored filters and restarts at
            // page 0.
            queryListSearchKey(pageIndex, searchKey);
        }
    }

    /**
     * Asks for the user's own entry: queryType "0", page 0 and size 1, all filters empty. Because
     * the filters passed are empty, querylist's setSelectItem call resets the four labels to
     * placeholders, while the stored filter fields keep their values.
     */
    private void queryListMy() {
        String queryType = "0";
        int index = 0;
        int pageSize = 1;

        String discount = "";
        String radius = "";
        String businessCate = "";
        String creditLevel = "";
        String searchKey = "";
        querylist(queryType, index, pageSize, discount, radius, businessCate, creditLevel, searchKey);
    }

    /**
     * Sends the next page with whatever filter or key is currently stored; the load-more pull and
     * onCreate use it.
     */
    private void queryListOther(final int index) {
        String queryType = "1";
        int pageSize = 12;
        querylist(queryType, index, pageSize, discount, radius, businessCate, creditLevel, searchKey);
    }

    /**
     * Stores the four filters and clears the search key before querying, so later pages keep using
     * this filter set.
     */
    private void queryListSearch(final int index, String discount, String radius, String businessCate, String creditLevel) {
        this.discount = discount;
        this.radius = radius;
        this.businessCate = businessCate;
        this.creditLevel = creditLevel;
        this.searchKey = "";

        String queryType = "1";
        int pageSize = 12;
        querylist(queryType, index, pageSize, discount, radius, businessCate, creditLevel, searchKey);
    }

    /**
     * Clears the four filters and stores only the key, so later pages search by key alone.
     */
    private void queryListSearchKey(final int index, String searchKey) {
        this.discount = "";
        this.radius = "";
        this.businessCate = "";
        this.creditLevel = "";
        this.searchKey = searchKey;

        String queryType = "1";
        int pageSize = 12;
        querylist(queryType, index, pageSize, discount, radius, businessCate, creditLevel, searchKey);
    }

    /**
     * @param queryType    查询类型：1 表示 other 的查询
     * @param index        第几页
     * @param pageSize     每次获取条数
     * @param discount     优惠categoryValue
     * @param radius       距离categoryValue
     * @param businessCate 分类
     * @param creditLevel  信用等级
     * @param searchKey    搜索内容
     */
    private void querylist( final String queryType, final int index, final int pageSize, final String discount, final String radius, final String businessCate, final String creditLevel, final String searchKey) {
        // Runs before the RPC so the labels match the values sent. It does nothing until initView
        // has run.
        setSelectItem(discount, radius, businessCate, creditLevel);

        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(TcBusinessClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TcBusinessClient tcBusinessClient) {

                        // Request body is JSON that includes baseInfo. It is sent as a string in
                        // CommonRequest.params, wrapped in a QuerylistPostReq.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("queryType", queryType);
                        jsonObject.put("index", index);
                        jsonObject.put("pageSize", pageSize);
                        jsonObject.put("discount", discount);
                        jsonObject.put("radius", radius);
                        jsonObject.put("businessCate", businessCate);
                        jsonObject.put("creditLevel", creditLevel);
                        jsonObject.put("searchKey", searchKey);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();

                        QuerylistPostReq querylistPostReq = new QuerylistPostReq();
                        querylistPostReq._requestBody = commonRequest;

                        return tcBusinessClient.querylistPost(querylistPostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        if ("0".equals(queryType)) {
                            // 查看我的信息
                            String permission = data.getString("flag");/*权限 0表示无权限*/
                            // A flag of "0" hides both own-entry panels and shows only the
                            // no-permission panel.
                            if ("0".equals(permission)) {
                                llSetting.setVisibility(View.GONE);
                                llInfo.setVisibility(View.GONE);
                                llUnJurisdiction.setVisibility(View.VISIBLE);
                            } else {
                                llUnJurisdiction.setVisibility(View.GONE);
                                JSONArray myJsonArray = jsonObject.getJSONObject("data").getJSONArray("my");
                                List<BusinessCircleInfo> my = JSON.parseArray(myJsonArray.toJSONString(), BusinessCircleInfo.class);
                                // An empty "my" array shows the setup entry; otherwise only the
                                // first element fills the info panel.
                                if (my.isEmpty()) {
                                    // 未设置
                                    llSetting.setVisibility(View.VISIBLE);
                                    llInfo.setVisibility(View.GONE);
                                } else {
                                    llSetting.setVisibility(View.GONE);
                                    llInfo.setVisibility(View.VISIBLE);

                                    myBusinessCircleInfo = my.get(0);  // 有多个取第一个

                                    tvMyBusinessName.setText(myBusinessCircleInfo.businessName);
                                    tvMyAddress.setText(myBusinessCircleInfo.businessAddress);
                                    tvMyBusinessCate.setText(myBusinessCircleInfo.businessCateName);

                                    couponTagAdapter.setNewData(myBusinessCircleInfo.pAList);
                                    tvCheck.setText(myBusinessCircleInfo.statusName);
                                    // 审核状态修改文字颜色
                                    if (myBusinessCircleInfo.status != null && myBusinessCircleInfo.status.equals("1")) {
                                        tvCheck.setTextColor(ThemeUtils.getInstance().getColorPrimaryTo59452());
                                    } else if (myBusinessCircleInfo.status != null && myBusinessCircleInfo.status.equals("2")) {
                                        tvCheck.setTextColor(getResources().getColor(R.color.colorHint));
                                    } else if (myBusinessCircleInfo.status != null && myBusinessCircleInfo.status.equals("3")) {
                                        tvCheck.setTextColor(getResources().getColor(R.color.color_F25B5B));
                                    }
                                }
                            }
                        } else if ("1".equals(queryType)) {
                            // 查看列表
                            JSONArray otherJsonArray = data.getJSONArray("other");
                            List<BusinessCircleInfo> other = JSON.parseArray(otherJsonArray.toJSONString(), BusinessCircleInfo.class);
                            // Page 0 replaces the whole list. Later pages append and always close
                            // the load-more footer.
                            if (index == 0) {
                                mAdapter.setNewData(other);
                            } else {
                                if (other.size() <= 0) {
                                    mRefreshLayout.setEnableLoadmore(false);
                                } else {
                                    mAdapter.setAddData(other);
                                    // A short page marks the end. With pageSize 12, a page of 5
                                    // rows is appended and then load-more is turned off; an empty
                                    // page turns it off without appending.
                                    if (other.size() < pageSize) {
                                        mRefreshLayout.setEnableLoadmore(false);
                                    }
                                }
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // On error the server's msg is shown as a toast. A failed later page
                        // lowers pageIndex again and closes the load-more footer.
                        if ("1".equals(queryType) && index > 0) {
                            // Lowers pageIndex only if no newer query has changed it. For example,
                            // if page 2 fails after a new search has reset pageIndex to 0, it
                            // stays 0.
                            if (index == pageIndex) {
                                pageIndex--;
                            }
                            mRefreshLayout.finishLoadmore();
                        }
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Puts a label back to its placeholder when its filter value is empty, and otherwise keeps the
     * current text, trimmed. Returns early while any label view is still null, as happens for the
     * queries started in onCreate.
     */
    private void setSelectItem(String discount, String radius, String businessCate, String creditLevel) {
        if (tvClass == null || tvRadius == null || tvDiscount == null || tvRating == null) return;
        tvClass.setText(businessCate.isEmpty() ? "分类" : tvClass.getText().toString().trim());
        tvRadius.setText(radius.isEmpty() ? "距离" : tvRadius.getText().toString().trim());
        tvDiscount.setText(discount.isEmpty() ? "优惠" : tvDiscount.getText().toString().trim());
        tvRating.setText(creditLevel.isEmpty() ? "信用等级" : tvRating.getText().toString().trim());
    }
}
