/*
 * Builds a workspace list from the logged-in business user's limitList, keeping only entries whose
 * moduleType is "native", and hands them to BussWorkspaceAdapter in a vertical RecyclerView under
 * the title "工作台".
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.ui.adapter.BussWorkspaceAdapter;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;

import java.util.ArrayList;
import java.util.List;

public class BussWorkSpaceActivity extends TzbBaseActivity {
    private RecyclerView recyclerView;
    private List<BussLoginModel.LimitList> limitLists;
    private BussWorkspaceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_workspace);
        setTitleStyleWhiteNoTheme("工作台", R.id.title_workspace, null);
        BussUserUtils bussUserUtils = BussUserUtils.getInstance();
        BussLoginModel bussLoginModel = bussUserUtils.getBussUser();
        limitLists = bussLoginModel.limitList;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_workspace);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<BussLoginModel.LimitList> limits = new ArrayList<>();
        // A null limitList leaves limits empty, so the adapter still gets a non-null list.
        if (limitLists != null) {
            for (BussLoginModel.LimitList limitList : limitLists) {
                // Calling equals on the literal keeps an entry with a null moduleType from
                // throwing; that entry is simply skipped.
                if ("native".equals(limitList.moduleType)) {
                    limits.add(limitList);
                }
            }
        }
        adapter = new BussWorkspaceAdapter(this, limits);
        recyclerView.setAdapter(adapter);
    }
}
