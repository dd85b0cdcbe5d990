/*
 * Runs the search screen: search.json from the assets is parsed with Gson into searchDataList once
 * in onCreate, and saved history tags plus a fixed set of hot tags are shown as tappable chips. A
 * tag tap or the commit button calls search, which adds a new term to the persisted history and
 * looks for an entry whose searchTitle equals the term. A match swaps the history panel for the
 * result panel and feeds its first group to the function list and its second group to the product
 * list. No match shows a toast. The clear icon restores the history panel.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.SearchData;
import com.bravaza.mobilehub.launcher.ui.adapter.SearchAdapter;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 * <p> 搜索activity</p>
 */
public class SearchActivity extends TzbBaseActivity implements View.OnClickListener{

    private EditText searchEditText;
    private LinearLayout historyLinearlayout,resultLinearLayout;
    private ImageView clearImageView;
    private SearchAdapter functionAdapter;
    private SearchAdapter productAdapter;
    private RecyclerView functionRecyclerView;
    private RecyclerView productRecyclerView;
    /**
     * Parsed entries from search.json; null until initSearchData runs, and still null if nothing
     * was read, which is why the commit button checks it.
     */
    private List<SearchData> searchDataList;
    private String TAG = SearchActivity.class.getSimpleName();
    private TextView mToFince;
    private LinearLayout mLinearLayout;


    //加载assert中的json文件
    private void initSearchData() {
        AssetManager mAssetManager = SearchActivity.this.getAssets();
        BufferedReader br = null;
        StringBuilder jsonString = new StringBuilder();
        try {
            // Lines are appended without separators, so the newlines are dropped; JSON accepts
            // this because line breaks between tokens are only whitespace.
            br = new BufferedReader(new InputStreamReader(
                    mAssetManager.open("search.json")));
            String line = "";
            while ((line = br.readLine()) != null) {
                jsonString.append(line);
            }
        } catch (IOException e) {
            // A read failure is only logged, and parsing still runs on whatever text was gathered
            // before the failure.
            APLogUtil.e(TAG,e.toString());
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<SearchData>, so Gson builds
        // SearchData elements rather than generic maps.
        Type listType = new TypeToken<List<SearchData>>(){}.getType();
        searchDataList = gson.fromJson(jsonString.toString(),listType);
    }
    /**
     * Mirror of the saved history. It is cleared and refilled in place on each loadHistory, so the
     * chips and the click handler read the same list.
     */
    List<String> historyTags = new ArrayList<>();

    /**
     * Fixed hot-search labels, filled in onCreate before loadHot builds its adapter from this
     * list.
     */
    final List<String> hotTags = new ArrayList<>();
    private void loadHistory(){
        SettingModel setting = PreferencesService.getSetting(this);
        // The chips are rebuilt only when a saved history list exists; a null history leaves the
        // flow layout as it was.
        if (setting.getSearchHistory() != null && setting.getSearchHistory().size() >= 0) {
            historyTags.clear();
            historyTags.addAll(setting.getSearchHistory());

            TagFlowLayout historyTagFlowLayout = (TagFlowLayout) this.findViewById(R.id.search_history_flowLayout);
            // A fresh adapter is set on each call, so after the history is cleared the layout
            // redraws from the now-empty list.
            historyTagFlowLayout.setAdapter(new TagAdapter<String>(historyTags) {
                @Override
                public View getView(FlowLayout parent, int position, String tag) {
                    View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.flowlayout_search_tag, parent, false);
                    TextView tagTextView = (TextView) view.findViewById(R.id.flow_search_tag_tv);
                    tagTextView.setText(tag);
                    return view;
                }
            });
            historyTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Tapping a chip puts its text in the field and searches right away, so the
                    // result matches what the user sees typed.
                    searchEditText.setText(historyTags.get(position));
                    search(historyTags.get(position));
                    return false;
                }
            });
        }
    }

    private void loadHot(){
        TagFlowLayout hotTagFlowLayout = (TagFlowLayout) this.findViewById(R.id.search_hot_flowLayout);
        hotTagFlowLayout.setAdapter(new TagAdapter<String>(hotTags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.flowlayout_search_tag,parent,false);
                TextView tagTextView = (TextView) view.findViewById(R.id.flow_search_tag_tv);
                tagTextView.setText(tag);
                return view;
            }
        });
        hotTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchEditText.setText(hotTags.get(position));
                search(hotTags.get(position));
                return false;
            }
        });
    }

    /**
     * Called from chip taps and the commit button. It relies on searchDataList and both adapters
     * having been set up in onCreate.
     */
    private void search(String name){
        SettingModel setting = PreferencesService.getSetting(this);
        //更新历史缓存
        List<String> SearchHistory = setting.getSearchHistory();
        // A term is stored only once, so repeated searches keep their first position in the
        // history. The chips shown on screen are not redrawn here; they pick up the new term on
        // the next loadHistory.
        if (!SearchHistory.contains(name)){
            SearchHistory.add(name);
            setting.setSearchHistory(SearchHistory);
            PreferencesService.saveSetting(this, setting);
        }
        //查询json数据
        for (SearchData searchData : searchDataList){
            //查询到数据
            if (name.equals(searchData.searchTitle)){
                // The match is an exact, case-sensitive equality with searchTitle. The first
                // matching entry wins, and the return below stops the loop.
                resultLinearLayout.setVisibility(View.VISIBLE);
                historyLinearlayout.setVisibility(View.GONE);
                // The listener is reset on every match and always opens FinanceActivity, whatever
                // entry matched.
                mToFince.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this,FinanceActivity.class);
                        startActivity(intent);
                    }
                });
                //功能
                functionAdapter.setDatas(searchData.searchData.get(0).dataList);

                //产品
                if (searchData.searchData.size() >= 2 && !(searchData.searchData.get(1).dataList.size() == 0)){
                    // Reached when a second group exists and has items. For example, groups of 3
                    // functions and 2 products fill both lists and show this panel.
                    mLinearLayout.setVisibility(View.VISIBLE);
                    productAdapter.setDatas(searchData.searchData.get(1).dataList);
                } else if (searchData.searchData.size() >= 2 && searchData.searchData.get(1).dataList.size() == 0){
                    // An empty second group hides the panel but keeps its space. With only one
                    // group, neither branch runs, so the panel keeps the visibility left by the
                    // previous search.
                    mLinearLayout.setVisibility(View.INVISIBLE);
                }
                // Returning here keeps the "no results" toast below from showing after a match.
                return;
            }
        }
        // Reached only when no entry's searchTitle equals the term; the term was still saved to
        // history above.
        Toast.makeText(this, "没有搜索到相关内容", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The data is loaded before the views are wired, so it is ready before any click can call
        // search.
        initSearchData();

        searchEditText = (EditText) this.findViewById(R.id.search_keyword_et);
        historyLinearlayout = (LinearLayout) this.findViewById(R.id.search_history_ll);
        resultLinearLayout = (LinearLayout) this.findViewById(R.id.search_result_ll);
        clearImageView = (ImageView) this.findViewById(R.id.search_clear_iv);
        mToFince = (TextView) this.findViewById(R.id.tv_to_fince);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.ll_tell);

        // These labels must be in place before loadHot, because its adapter reads this list.
        hotTags.add("贷款");
        hotTags.add("放款");
        hotTags.add("还款");
        hotTags.add("卡包");
        hotTags.add("理财");
        hotTags.add("生活缴费");

        //添加历史记录和热门搜素标签
        loadHistory();
        loadHot();

        // The delete-history icon, commit text and clear icon all go through onClick below; the
        // close button just finishes the activity.
        this.findViewById(R.id.search_del_iv).setOnClickListener(this);
        this.findViewById(R.id.search_commit_tv).setOnClickListener(this);
        this.findViewById(R.id.search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        clearImageView.setOnClickListener(this);

        //搜索结果(功能)
        functionRecyclerView = (RecyclerView) this.findViewById(R.id.search_function_rv);
        //搜索结果(产品)
        productRecyclerView = (RecyclerView) this.findViewById(R.id.search_product_rv);


        // The adapters are created after the tag click handlers are registered. search only uses
        // them from clicks, which arrive after onCreate ends.
        functionAdapter = new SearchAdapter(this);
        productAdapter = new SearchAdapter(this);


        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        functionRecyclerView.setLayoutManager(lm);
        functionRecyclerView.setAdapter(functionAdapter);

        LinearLayoutManager lm2=new LinearLayoutManager(this);
        lm2.setOrientation(LinearLayoutManager.VERTICAL);
        productRecyclerView.setLayoutManager(lm2);
        productRecyclerView.setAdapter(productAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_del_iv:
                // The saved history is replaced with an empty list and then reloaded, so the chips
                // vanish while hot tags remain.
                SettingModel setting = PreferencesService.getSetting(this);
                setting.setSearchHistory(new ArrayList<String>());
                PreferencesService.saveSetting(this, setting);
                loadHistory();
                break;
            case R.id.search_commit_tv:
                // TextUtils.isEmpty checks only for zero length, so input made of spaces is
                // searched and saved to history.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guards against a failed or empty asset load, which leaves searchDataList null.
                if (searchDataList != null)
                    search(searchEditText.getText().toString());
                else
                    Toast.makeText(this, "搜索数据未就绪", Toast.LENGTH_SHORT).show();
                break;
            case R.id.search_clear_iv://清空
                // Clearing resets the field and shows history again without touching saved history
                // or the adapters' data.
                searchEditText.setText("");
                historyLinearlayout.setVisibility(View.VISIBLE);
                resultLinearLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
