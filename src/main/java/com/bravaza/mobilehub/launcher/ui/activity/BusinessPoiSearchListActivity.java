/*
 * Location search screen that shows autocomplete suggestions from the AMap input tips service,
 * limited to the city code passed in. Each text change and each search key press sends the trimmed
 * text to doInputtips, which starts an async query. The query answers through onGetInputtips on
 * this activity. Successful answers are turned into PoiItem objects and shown in a RecyclerView,
 * whose adapter is created on the first result and refilled after that. startActForResult is the
 * entry point that supplies the "CityCode" extra and request code 1000.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.adapter.BusinessPoiSearchListAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索位置页面
 */

public class BusinessPoiSearchListActivity extends TzbBaseActivity implements Inputtips.InputtipsListener {
    public static final int RESULT_CODE = 1001;
    private LinearLayout mLayoutSearch;
    private EditText mEtSearchPoi;
    private TextView mTvCancleSearch;
    private RecyclerView mRvSerachPoiList;
    private BusinessPoiSearchListAdapter mPoiSearchListAdapter;
    private String mCityCode;
    private PoiSearch.Query query;
    private InputtipsQuery inputquery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_poi_search_list);
        mLayoutSearch = findViewById(R.id.layout_search);
        mEtSearchPoi = findViewById(R.id.et_searchPoi);
        mTvCancleSearch = findViewById(R.id.tv_cancleSearch);
        mRvSerachPoiList = findViewById(R.id.rv_serachPoiList);
        mRvSerachPoiList.setLayoutManager(new LinearLayoutManager(this));
        mRvSerachPoiList.setBackgroundResource(ThemeUtils.getInstance().getBgFFToBg27262a());
        mLayoutSearch.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        // Used as the city limit in each query. It is null when the screen was not opened with the
        // "CityCode" extra.
        mCityCode = getIntent().getStringExtra("CityCode");
        mEtSearchPoi.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key-down. The
                // keyboard is hidden before querying, and returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearchPoi.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String searchName = mEtSearchPoi.getText().toString().trim();
                    doInputtips(searchName);
                    return true;
                }
                return false;
            }
        });
        // Queries on every change, so suggestions follow typing without a search key press.
        mEtSearchPoi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String searchName = charSequence.toString().trim();
                doInputtips(searchName);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * 搜索POI
     */
    protected void doInputtips(String searchText) {
        // Blank text sends no query, so the list keeps the previous suggestions instead of being
        // cleared. Each query creates a new Inputtips object, so several requests can be in flight
        // at once.
        if (searchText != null && !searchText.equals("")) {
            inputquery = new InputtipsQuery(searchText, mCityCode);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }


    /**
     * activity跳转
     */
    public static void startActForResult(Activity activity, String cityCode) {
        Intent intent = new Intent(activity, BusinessPoiSearchListActivity.class);
        intent.putExtra("CityCode", cityCode);
        // Callers should check request code 1000 in their onActivityResult to pick up this
        // screen's result.
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * 取消按钮点击事件
     */
    public void cancle(View view) {
        // Closes without setting a result.
        finish();
    }


    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // Any other return code is ignored and the list keeps what it showed.
        if (rCode == 1000) {// 正确返回
            List<PoiItem> poiItems = new ArrayList<PoiItem>();// 接收poiitem数据
            if (tipList != null && tipList.size() > 0) {
                for (int i = 0; i < tipList.size(); i++) {
                    // Each tip becomes a PoiItem with the tip's ID, point and name. The district
                    // and address are joined into the snippet, so district "A" and address "B"
                    // give "AB".
                    PoiItem poiItem = new PoiItem(tipList.get(i).getPoiID(), tipList.get(i).getPoint(), tipList.get(i).getName(), tipList.get(i).getDistrict() + tipList.get(i).getAddress());
                    poiItems.add(poiItem);
                }
            }
            // The adapter is created once, on the first successful answer. Later answers replace
            // its data through resetData, which also covers empty results.
            if (mPoiSearchListAdapter == null) {
                mPoiSearchListAdapter = new BusinessPoiSearchListAdapter(poiItems, this);
                mRvSerachPoiList.setAdapter(mPoiSearchListAdapter);
            } else {
                mPoiSearchListAdapter.resetData(poiItems);
            }
        }
    }



}
