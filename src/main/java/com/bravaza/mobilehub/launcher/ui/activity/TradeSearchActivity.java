/*
 * Search screen that returns a keyword to the calling fragment and keeps a search history in saved
 * settings. loadHistory reads the history from PreferencesService and shows it as tags. The commit
 * button or a tag tap calls search, which moves the keyword to the front of the stored history,
 * saves it, returns it with RESULT_SUCCESS and finishes. The delete icon saves an empty history
 * and reloads the tags; the clear icon empties the input and shows the history area.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.SearchData;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TradeSearchActivity extends TzbBaseActivity implements View.OnClickListener {
    private EditText searchEditText;
    private ImageView clearImageView;
    private LinearLayout historyLinearlayout;
    private List<SearchData> searchDataList;

    /**
     * Backs the tag adapter; cleared and refilled from settings on each loadHistory.
     */
    List<String> historyTags = new ArrayList<String>();
    /**
     * Result code sent with the keyword in the "search" extra.
     */
    public static final int RESULT_SUCCESS = 210;//交易检索returnCode

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_commit_tv:
                // The input is passed as typed, so an empty box still closes the screen with an
                // empty keyword.
                search(searchEditText.getText().toString());
                break;
            case R.id.search_clear_iv:
                searchEditText.setText("");
                historyLinearlayout.setVisibility(View.VISIBLE);
                break;
            case R.id.search_del_iv:
                SettingModel settings = PreferencesService.getSetting(this);
                settings.setTradeSearchHistory(new ArrayList<>());
                PreferencesService.saveSetting(this, settings);
                loadHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_search);
        searchEditText = (EditText) findViewById(R.id.search_keyword_et);
        historyLinearlayout = (LinearLayout) findViewById(R.id.search_history_ll);
        clearImageView = (ImageView) findViewById(R.id.search_clear_iv);
        loadHistory();
        findViewById(R.id.search_del_iv).setOnClickListener(this);
        findViewById(R.id.search_commit_tv).setOnClickListener(this);
        findViewById(R.id.search_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearImageView.setOnClickListener(this);
    }

    /**
     * 加载标签
     */
    private void loadHistory() {
        SettingModel settingModel = PreferencesService.getSetting(this);
        // With no stored list the tags are left as they were; after a delete the list is empty
        // rather than null, so a fresh empty adapter clears the tags.
        if (settingModel.getTradeSearchHistory() == null || settingModel.getTradeSearchHistory().size() < 0) {
            return;
        }
        historyTags.clear();
        historyTags.addAll(settingModel.getTradeSearchHistory());
        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.search_history_flowLayout);
        flowLayout.setAdapter(new TagAdapter<String>(historyTags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                View tagView = LayoutInflater.from(TradeSearchActivity.this).inflate(R.layout.flowlayout_search_tag, parent, false);
                TextView tv = (TextView) tagView.findViewById(R.id.flow_search_tag_tv);
                tv.setText(tag);
                return tagView;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag's text is shown in the input and searched at once; search closes the
                // screen.
                searchEditText.setText(historyTags.get(position));
                search(historyTags.get(position));
                return false;
            }
        });
    }

    /**
     * 检索方法
     */
    private void search(String keyword) {
        // Empty keywords are not added to history but are still returned.
        if (!keyword.isEmpty()) {
            SettingModel settingModel = PreferencesService.getSetting(this);
            // Moves a repeated keyword to the front without duplicating it: history [a, b, c] with
            // keyword b gives [a, c] and then [b, a, c].
            if (settingModel.getTradeSearchHistory().contains(keyword)) {
                settingModel.getTradeSearchHistory().remove(keyword);
            }
            settingModel.getTradeSearchHistory().add(0, keyword);
            PreferencesService.saveSetting(this, settingModel);
        }
        Intent intent = new Intent();
        intent.putExtra("search", keyword);
        setResult((RESULT_SUCCESS), intent);
        finish();
    }

    public static void startActForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), TradeSearchActivity.class);
        // Started from the fragment, so the result for request code 0x01 goes to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 0x01);
    }
}
