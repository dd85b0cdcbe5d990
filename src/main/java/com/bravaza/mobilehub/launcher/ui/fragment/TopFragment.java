/*
 * Shows a given list of home module items in a RecyclerView that does not scroll vertically.
 * newInstance stores the list in the fragment arguments as a Serializable, and onCreateView copies
 * it back into datas before handing datas to a HomeMessagAdapter.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.ui.adapter.HomeMessagAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<HomeModel.ModuleBean> datas = new ArrayList<>();

    private static final String DATA = "data";
    private HomeMessagAdapter adapter;

    public static TopFragment newInstance(List<HomeModel.ModuleBean> datas) {
        TopFragment fragment = new TopFragment();
        Bundle bundle = new Bundle();
        // The cast requires the passed list to be Serializable, such as an ArrayList; any other
        // List type throws ClassCastException here.
        bundle.putSerializable(DATA, (Serializable) datas);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        if (getArguments() != null) {
            // Cleared first so that creating the view again on the same fragment instance does not
            // append the items a second time.
            datas.clear();
            datas.addAll((List<HomeModel.ModuleBean>) getArguments().getSerializable(DATA));
        }


        recyclerView = (RecyclerView) view.findViewById(R.id.home_message_rv);
        adapter = new HomeMessagAdapter(getActivity());
        adapter.setDatas(datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }


        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }


}
