/*
 * Lets the user pick a business subcategory from a two-level list loaded from the server. onCreate
 * starts querycategorylist and then builds both adapters in initRv. The query's success callback
 * fills the left list with top categories, marks the first, and shows its lowerArray on the right.
 * Tapping a top category moves the selection and swaps the right list; tapping a subcategory marks
 * it, returns it as the result with SELECT_RESULT_OK and finishes. positionClass, positionClassOld
 * and positionClassSub track which rows carry isSelected across the two lists.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
 * 业务分类
 */
public class TradeCircleSetClassActivity extends TzbBaseActivity {

	private TradeCircleClassAdapter classAdapter, subAdapter;
	/**
	 * positionClass is the selected top index, positionClassOld the top index recorded before the
	 * last top change, and positionClassSub the selected sub index, with -1 meaning none.
	 */
	private int positionClass = 0, positionClassOld = 0, positionClassSub = -1;
	private List<TradeCircleClassModel> businessList = new ArrayList<>();
	/**
	 * Result code sent back to the caller; startActForResult uses request code 200.
	 */
	public static final int SELECT_RESULT_OK = 202;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_circle_set_class);
		setTitleStyleWhite("业务分类", R.id.include_title);
		querycategorylist();
		initRv();
	}

	/**
	 * 初始化 RecyclerView
	 */
	private void initRv() {
		RecyclerView rvFirst = findViewById(R.id.recyclerView_class);
		rvFirst.setLayoutManager(new LinearLayoutManager(this));
		RecyclerView rvSecond = findViewById(R.id.recyclerView_class_sub);
		rvSecond.setLayoutManager(new LinearLayoutManager(this));

		LinearLayout layoutInfo = findViewById(R.id.layout_info);
		layoutInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

		classAdapter = new TradeCircleClassAdapter(this, new ArrayList<TradeCircleClassModel>());
		rvFirst.setAdapter(classAdapter);
		subAdapter = new TradeCircleClassAdapter(this, new ArrayList<TradeCircleClassModel>());
		rvSecond.setAdapter(subAdapter);

		classAdapter.setOnItemClickListener(new TradeCircleClassAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap on the already selected top category changes nothing.
				if (positionClass == position){
					return;
				}
				// Example: with category 0 selected, tapping row 2 records old as 0, clears row
				// 0's flag, sets row 2's, and redraws only those two rows.
				positionClassOld = positionClass;
				businessList.get(positionClass).isSelected = false;
				classAdapter.notifyItemChanged(positionClass);
				positionClass = position;
				businessList.get(positionClass).isSelected = true;
				classAdapter.notifyItemChanged(positionClass);
				// The right list switches to the new category's lowerArray; positionClassSub is
				// not reset here but in the sub handler, which notices that old and current
				// differ.
				subAdapter.setNewData(businessList.get(position).lowerArray);
			}
		});
		
		subAdapter.setOnItemClickListener(new TradeCircleClassAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// After a top change, any sub selection recorded earlier is cleared in the
				// lowerArray of positionClassOld and the index reset, so the new list starts with
				// none; that list is no longer shown, so no redraw is sent.
				if (positionClassOld != positionClass){
					if (positionClassSub >= 0){
						businessList.get(positionClassOld).lowerArray.get(positionClassSub).isSelected = false;
						positionClassSub = -1;
					}
					positionClassOld = positionClass;
				}
				if (positionClassSub == position){
					return;
				}
				if (positionClassSub >= 0){
					businessList.get(positionClass).lowerArray.get(positionClassSub).isSelected = false;
					subAdapter.notifyItemChanged(positionClassSub);
				}
				positionClassSub = position;
				businessList.get(positionClass).lowerArray.get(positionClassSub).isSelected = true;
				subAdapter.notifyItemChanged(positionClassSub);
				// The chosen subcategory model is returned under "TradeCircleClassModel" and the
				// screen closes at once.
				Intent intent = new Intent();
				intent.putExtra("TradeCircleClassModel",businessList.get(positionClass).lowerArray.get(positionClassSub));
				setResult(SELECT_RESULT_OK,intent);
				finish();
			}
		});
	}

	/**
	 * 查询业务分类
	 */
	private void querycategorylist(){
		RPCHelper.getInstance()
				.initClientClass(TcBusinessClient.class)
				.loadRPC(new RPCHelper.ICommonResponse<TcBusinessClient>() {
					@Override
					public CommonResponse getCommonResponse(TcBusinessClient client) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
						CommonRequest body = new CommonRequest();
						body.params = jsonObject.toJSONString();
						QuerycategorylistPostReq req = new QuerycategorylistPostReq();
						req._requestBody = body;
						return client.querycategorylistPost(req);
					}
				})
				.addISyncSuccess(new RPCHelper.ISyncSuccess() {
					@Override
					public void callBack(JSONObject jsonObject) {
						JSONObject data = jsonObject.getJSONObject("data");
						// Parsed rows are appended to businessList, which the click handlers index
						// by adapter position.
						businessList.addAll(JSON.parseArray(data.getJSONArray("businessList").toJSONString(), TradeCircleClassModel.class));
						// An empty result leaves both lists empty; otherwise row positionClass,
						// still 0 at this point, starts selected.
						if (businessList.size() > 0){
							businessList.get(positionClass).isSelected = true;
							classAdapter.setNewData(businessList);
							subAdapter.setNewData(businessList.get(positionClass).lowerArray);
						}
					}
				})
				.addISyncError(new RPCHelper.ISyncError() {
					@Override
					public void callBack(JSONObject jsonObject) {
						Toast.makeText(TradeCircleSetClassActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				})
				.start();
	}

	/**
	 * 启动界面
	 */
	public static void startActForResult(Activity activity){
		activity.startActivityForResult(new Intent(activity, TradeCircleSetClassActivity.class), 200);
	}

}
