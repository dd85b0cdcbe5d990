/*
 * Lets the user build a list of hourly trading time slots. onCreate fills timeList with the 24
 * labels "0: 00" to "23: 00", binds a RecyclerView adapter to mTradeTimeList and builds an options
 * picker over timeList. The add button opens the picker, and its submit text calls returnData,
 * which reaches the select listener that appends the chosen label once. Deletions come back from
 * the adapter through TradeTimeDeleteListener. Both paths refresh the adapter and show
 * layout_tradeTime only while the list is non-empty.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.adapter.TradeTimeAdapter;

import java.util.ArrayList;

/**
 * @Description :自选时间段设置界面
 */
public class TradeTimeActivity extends TzbBaseActivity implements View.OnClickListener, TradeTimeAdapter.TradeTimeListener {
    private Button mBtnAddTime;
    private RecyclerView mRvTradeTime;
    private TradeTimeAdapter adapter;
    /**
     * The 24 picker labels: index i holds "i: 00", so a picker position maps straight to an hour.
     */
    private ArrayList<String> timeList = new ArrayList<String>();
    /**
     * Slots the user has picked, in pick order with no repeats; the adapter is given this same
     * list instance.
     */
    private ArrayList<String> mTradeTimeList = new ArrayList<String>();
    private LinearLayout mLayoutTradeTime;
    private OptionsPickerView pvTimeOptions; //选择时间

    private void initTimeOptionPicker() {
        //选项选择器
        pvTimeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes timeList, so position 9 yields "9: 00". A label already in the
                // list is ignored, so each hour appears at most once.
                if (!mTradeTimeList.contains(timeList.get(options1))){
                    mTradeTimeList.add(timeList.get(options1));
                    adapter.notifyDataSetChanged();
                    // Reveals the list container on the first added slot, undoing the GONE set in
                    // onCreate or by a deletion.
                    if (mTradeTimeList != null && mTradeTimeList.size() > 0 && mLayoutTradeTime.getVisibility() == View.GONE){
                        mLayoutTradeTime.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("添加时间段");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData passes the current wheel position to the select listener
                        // above, then the dialog is closed.
                        pvTimeOptions.returnData();
                        pvTimeOptions.dismiss();
                    }
                });
            }
        })
                .build();

        // Requires timeList to be filled already, which is why onCreate calls this method after
        // its loop.
        pvTimeOptions.setPicker(timeList);
    }

    @Override
    public void TradeTimeDeleteListener(String time) {
        // remove(Object) drops the matching label. Since labels are unique, at most one entry
        // goes, and an unknown label changes nothing.
        mTradeTimeList.remove(time);
        adapter.notifyDataSetChanged();
        if (mTradeTimeList == null || mTradeTimeList.size() == 0){
            mLayoutTradeTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_addTime://添加交易时段
                pvTimeOptions.show(v,false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_time);
        setHaveRightTitle("交易时段","保存");
        findId();

        mBtnAddTime.setOnClickListener(this);
        mRvTradeTime.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TradeTimeAdapter(mTradeTimeList,this,this);
        mRvTradeTime.setAdapter(adapter);

        for (int i = 0;i <24;i++){
            timeList.add(i+": 00");
        }
        // Sets the initial visibility from the list size; an empty list starts the container
        // hidden.
        if (mTradeTimeList != null && mTradeTimeList.size() > 0){
            mLayoutTradeTime.setVisibility(View.VISIBLE);
        }else{
            mLayoutTradeTime.setVisibility(View.GONE);
        }
        initTimeOptionPicker();
    }
    private void findId(){
        mBtnAddTime = (Button) findViewById(R.id.btn_addTime);
        mRvTradeTime = (RecyclerView) findViewById(R.id.rv_tradeTime);
        mLayoutTradeTime = (LinearLayout) findViewById(R.id.layout_tradeTime);
    }

    /**
     * Takes a View so it fits a click-handler signature; it only shows a long toast with the save
     * label.
     */
    public void rightSet(View view) {
        Toast.makeText(this,"保存",Toast.LENGTH_LONG).show();
    }
}
