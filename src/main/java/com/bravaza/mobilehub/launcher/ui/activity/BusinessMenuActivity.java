/*
 * Lets the user edit a set of top shortcut buttons (topList) and save it through an RPC. Buttons
 * can be added from categorized groups, removed, and dragged into a new order. loadData reads the
 * groups from the launching intent, builds mList from every group except "commonButton", and takes
 * the first group's infos as topList, ending with an add placeholder. initView then wires three
 * lists: a draggable grid over topList, a horizontal title strip, and a vertical group list whose
 * scroll position drives the title highlight. Adapter callbacks change the shared lists, update
 * imageTag flags and set change; change decides whether leaving prompts showDialog or saving calls
 * SetCommonbutton.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ModuleIconClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SetcommonbuttonPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.adapter.BusinessMenuAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.BusinessMenuSubAdapter;
import com.bravaza.mobilehub.launcher.ui.adapter.BusinessTitleAdapter;
import com.bravaza.mobilehub.launcher.ui.custom.OnRecyclerItemClickListener;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务菜单
 */
public class BusinessMenuActivity extends TzbBaseActivity implements BusinessMenuSubAdapter.SubMenuChangerdListener, BusinessMenuAdapter.MenuChangerdListener, BusinessTitleAdapter.TitlerListener {
    private RecyclerView mRecyclerView; // 常用菜单
    private RecyclerView mRecyclerTitle; // 上方菜单类型
    private RecyclerView mRecyclerViewMenu; // 菜单标识
    /**
     * Raw groups from the intent, including the common-button group; initView sorts it by
     * groupOrder and reads the grid column count and the draggable list from its first element.
     */
    private List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> groupsBeanList = new ArrayList<>(); //包含类型标签及其子菜单拥有
    /**
     * Filled once by loadData, this is the list object both the title strip and the group list
     * adapters hold, so index i in each refers to the same group.
     */
    private List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> mList = new ArrayList<>(); //包含类型标签及其子菜单列表(不含常用菜单)
    /**
     * After loadData its last element is the "添加" placeholder; every loop that builds or matches
     * real buttons skips that last index.
     */
    private List<HomeModel.ModuleBean> topList = new ArrayList<>(); //上方常用菜单列表
    private BusinessMenuSubAdapter myAdapter;
    private BusinessMenuAdapter groupAdapter; //分组菜单
    private BusinessTitleAdapter titleAdapter; //类型标签
    /**
     * Assigned in initView after the long-click listener that uses it, which works because that
     * listener only runs on a later user gesture.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set by every edit and by a failed save, cleared when a save starts; the back key, the back
     * image and the save button all branch on it.
     */
    private boolean change = false; //是否变化

    /**
     * 接口:修改常用按钮
     */
    private void SetCommonbutton() {
        // Each real button becomes one {commonButtonName, orderId} map, in current topList order.
        // Example: [A(orderId 1), B(orderId 2), 添加] yields two maps, A then B, and the placeholder
        // at the last index is skipped.
        List<Map<String, Object>> list = new ArrayList<>();
        String buttonData = "";
        for (int i = 0; i < topList.size(); i++) {
            if (i == topList.size() - 1) {
                continue;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("commonButtonName", topList.get(i).title);
            param.put("orderId", topList.get(i).orderId);
            list.add(param);
        }

        // With only the placeholder left the list is empty, and buttonData stays the empty string
        // instead of becoming an empty JSON array.
        if (list.size() > 0) {
            buttonData = JSON.toJSONString(list);
        }

        APLogUtil.d("BusinessMenuActivity", buttonData);

        // Copied into a variable that is never reassigned so the anonymous request builder below
        // can capture it; buttonData is reassigned above and could not be captured.
        String buttonJson = buttonData;
        // On success, the callback shows a toast, posts event 900001 and finishes the activity. On
        // error, it logs, shows a toast and marks the edits as unsaved again, so the screen stays open.
        RPCHelper.getInstance().initClientClass(ModuleIconClient.class).addDialogLoading(BusinessMenuActivity.this).loadRPC(new RPCHelper.ICommonResponse<ModuleIconClient>() {
            @Override
            public CommonResponse getCommonResponse(ModuleIconClient iclient) {
                // The button array goes in as a JSON string under buttonData, next to the base
                // info, and the whole object is serialized once more into request.params.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jsonObject.put("buttonData", buttonJson);
                CommonRequest request = new CommonRequest();
                request.params = jsonObject.toJSONString();
                SetcommonbuttonPostReq req = new SetcommonbuttonPostReq();
                req._requestBody = request;
                return iclient.setcommonbuttonPost(req);
            }
        })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        showToast("编辑成功");
                        EventMessage message = new EventMessage();
                        message.eventCode = 900001;
                        EventBus.getDefault().post(message);
                        APLogUtil.d("BusinessMenuActivity", "Success");
                        BusinessMenuActivity.this.finish();

                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        APLogUtil.d("BusinessMenuActivity", "Error");
                        change = true;
                        showToast("编辑失败");
                    }
                }).start();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerTitle = (RecyclerView) findViewById(R.id.rv_title);
        //布局管理器、适配器
        mRecyclerView.setLayoutManager(new GridLayoutManager(BusinessMenuActivity.this, groupsBeanList.get(0).number));
        LinearLayoutManager manager = new LinearLayoutManager(BusinessMenuActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTitle.setLayoutManager(manager);
        titleAdapter = new BusinessTitleAdapter(BusinessMenuActivity.this, mList);
        mRecyclerTitle.setAdapter(titleAdapter);
        titleAdapter.setItemListener(BusinessMenuActivity.this);

        // The grid adapter gets the same list object as topList, so changes made to topList
        // elsewhere appear after notifyDataSetChanged.
        myAdapter = new BusinessMenuSubAdapter(topList, BusinessMenuActivity.this, "1");
        mRecyclerView.setAdapter(myAdapter);
        myAdapter.setChatListener(BusinessMenuActivity.this);
        mRecyclerViewMenu = (RecyclerView) findViewById(R.id.rv_menu_btn);
        // canScrollVertically is forced to true, so the group list scrolls whatever the default
        // check would decide.
        LinearLayoutManager layoutManager = new LinearLayoutManager(BusinessMenuActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mRecyclerViewMenu.setLayoutManager(layoutManager);
        mRecyclerViewMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 获取第一个可见view的位置
                int firstItemPosition = lm.findFirstVisibleItemPosition();
                // The top-most visible group drives the title highlight, so scrolling the list
                // keeps the selected title in step without scrolling again.
                changeViewByScroll(firstItemPosition);
            }
        });
        if (groupsBeanList != null && groupsBeanList.size() > 0) {
            // Sorts only groupsBeanList; mList was filled earlier in loadData and keeps its own
            // order.
            Collections.sort(groupsBeanList, new Comparator<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean>() {
                @Override
                public int compare(BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean o1, BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean o2) {
                    // Orders by groupOrder parsed as integers, so "3" comes before "10" (3 - 10 =
                    // -7), where string order would not. Null groups, null orders and unparsable
                    // values compare as equal (0), and the stable sort leaves those in their
                    // relative order.
                    int i = 0;
                    if (o1 == null || o2 == null) {
                        return i;
                    }
                    if (o1.groupOrder == null || o2.groupOrder == null) {
                        return i;
                    }
                    try {
                        i = Integer.valueOf(o1.groupOrder) - Integer.valueOf(o2.groupOrder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return i;
                }
            });
            groupAdapter = new BusinessMenuAdapter(BusinessMenuActivity.this, mList);
            mRecyclerViewMenu.setAdapter(groupAdapter);
            groupAdapter.setItemListener(BusinessMenuActivity.this);
            mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
                // 定义mRecyclerView点击事件
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    //这个空出来，只写长按事件
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    // A long press is the only way to start a drag, because isLongPressDragEnabled
                    // returns false; the item at the last index, the add slot, never starts one.
                    if (vh.getLayoutPosition() != groupsBeanList.get(0).infos.size() - 1) { //  最后一个（添加按钮）不允许拖动
                        mItemTouchHelper.startDrag(vh);
                        // 震动70毫秒
                        Vibrator vib = (Vibrator) BusinessMenuActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
                        vib.vibrate(70);
                    }
                }
            });

            mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    //拖动完成后清除状态（不然重用的话会出现问题）
                    viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    //不开启长按拖拽，由startDrag()手动触发
                    return false;
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Grid layouts may move items in four directions, linear ones only vertically;
                    // swipe flags are 0, so swiping is disabled and onSwiped is left empty.
                    int dragFlags;
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    } else {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    }
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                    int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                    // Dropping onto the last index, the add slot, is refused, so the placeholder
                    // stays last.
                    if (toPosition == groupsBeanList.get(0).infos.size() - 1) {
                        return false;
                    }
                    // Moves the item one step at a time so every item in between shifts by one.
                    // Example: from 1 to 3 swaps (1,2) then (2,3); the item at 1 ends at 3, and
                    // the items at 2 and 3 move to 1 and 2.
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (int i = fromPosition; i < toPosition; i++) {
                            //Collections.swap 实现list里面交换两个位置
                            Collections.swap(groupsBeanList.get(0).infos, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(groupsBeanList.get(0).infos, i, i - 1);
                        }
                    }
                    //目标是最后一个图标（添加）时不刷新移动
                    if (toPosition != groupsBeanList.get(0).infos.size() - 1) {
                        // notifyItemMoved mirrors the swaps in the grid without rebinding every
                        // item; returning true tells ItemTouchHelper the move was accepted.
                        myAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                    change = true;
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolderHolder, int actionState) {
                    //拖动item的时候，给item的背景设置颜色灰色
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                        // Grey while dragging; clearView resets it to transparent when the drag
                        // ends, since view holders are reused.
                        viewHolderHolder.itemView.setBackgroundColor(Color.LTGRAY);
                    }
                    super.onSelectedChanged(viewHolderHolder, actionState);
                }
            });
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            findViewById(R.id.tv_rightSet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With edits pending, the save starts and event 900001 is posted at once,
                    // without waiting for the RPC; finishing is left to the success callback.
                    if (change) {
                        SetCommonbutton();
                        // This resets right after starting the save, before the result is known;
                        // the error callback sets it again if the save fails.
                        change = false;
                        // The DataCenter business-menu tag is cleared on each exit path here, and
                        // again in onDestroy.
                        DataCenter.getInstance().setBusinessMenuTag(false);
                        // The click handler already runs on the UI thread, where runOnUiThread
                        // runs the Runnable immediately.
                        BusinessMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myAdapter.notifyDataSetChanged();
                                groupAdapter.notifyDataSetChanged();
                            }
                        });
                        EventMessage message = new EventMessage();
                        message.eventCode = 900001;
                        EventBus.getDefault().post(message);

                    } else {
                        // Without edits nothing is sent and the screen just closes.
                        DataCenter.getInstance().setBusinessMenuTag(false);
                        BusinessMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myAdapter.notifyDataSetChanged();
                                groupAdapter.notifyDataSetChanged();
                            }
                        });
                        BusinessMenuActivity.this.finish();
                    }
                }
            });

            findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the back key, this path also posts event 900001 when nothing changed.
                    if (change) {
                        showDialog();
                    } else {
                        EventMessage message = new EventMessage();
                        message.eventCode = 900001;
                        EventBus.getDefault().post(message);
                        BusinessMenuActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * 刷新菜单数据
     */
    private void refashData() {
        // Marks every group item whose autoId matches a real top button, skipping the last topList
        // index and entries with a null autoId. It only ever sets imageTag to true, so callers
        // that remove a button must clear the flags first, as deleteItem does.
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).infos.size(); j++) {
                String menuId = mList.get(i).infos.get(j).autoId;
                for (int k = 0; k < topList.size(); k++) {
                    if (k == topList.size() - 1) {
                        continue;
                    } else {
                        if (topList.get(k) == null || topList.get(k).autoId == null) {
                            continue;
                        }
                        if (topList.get(k).autoId.equals(menuId)) {
                            mList.get(i).infos.get(j).imageTag = true;
                        }
                    }
                }
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * 提示窗
     */
    private void showDialog() {
        // A type 2 dialog with two buttons: the first discards the edits and closes, the second
        // saves.
        CommonDialogFragment.build(this)
                .setType(2)
                .setTitle("温馨提示")
                .setConent("是否保存已编辑的内容")
                .setFirstBtnString("取消")
                .setSecondBtnString("保存")
                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        // Cancel closes without sending anything, so the edits are dropped.
                        DataCenter.getInstance().setBusinessMenuTag(false);
                        BusinessMenuActivity.this.finish();

                    }

                    @Override
                    public void onSecondClick(View view) {
                        DataCenter.getInstance().setBusinessMenuTag(false);
                        // Save sends the request and posts the event. The request's own success
                        // callback finishes the activity and posts the event a second time.
                        SetCommonbutton();
                        change = false;
                        EventMessage message = new EventMessage();
                        message.eventCode = 900001;
                        EventBus.getDefault().post(message);

                    }
                });
    }

    @Override
    public void addItem(int position, HomeModel.ModuleBean moduleBean) {
        // A size of 8 means seven real buttons plus the placeholder, hence the limit of seven in
        // the toast.
        if (topList.size() >= 8) {
            showToast("最多可添加7个");
            return;
        }
        // imageTag true marks the item in the group view as already being a top button.
        moduleBean.imageTag = true;
        // The placeholder is dropped, the new button appended, and a fresh placeholder added so it
        // stays last. Example: [A, B, 添加] becomes [A, B, C, 添加].
        topList.remove(topList.size() - 1);
        topList.add(moduleBean);
        HomeModel.ModuleBean bean = new HomeModel.ModuleBean();
        bean.title = "添加";
        bean.imageUrl = "";
        topList.add(bean);
        myAdapter.notifyDataSetChanged();
        change = true;
    }

    @Override
    public void changeView(int position) {
        // Only one title is highlighted at a time: all flags are cleared before the tapped index
        // is set.
        for (BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean ht_module : mList) {
            ht_module.mTitleTag = false;
        }
        mList.get(position).mTitleTag = true;
        titleAdapter.notifyDataSetChanged();
        LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) mRecyclerViewMenu.getLayoutManager();
        // Offset 0 puts the chosen group at the top edge of the menu list.
        mLayoutManager.scrollToPositionWithOffset(position, 0);

    }

    /**
     * Sets the same highlight as changeView but without scrolling, so onScrolled can call it
     * without moving the list again.
     */
    public void changeViewByScroll(int position) {
        for (BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean ht_module : mList) {
            ht_module.mTitleTag = false;
        }
        mList.get(position).mTitleTag = true;
        titleAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItem(int position, HomeModel.ModuleBean moduleBean) {
        // All imageTag flags in both lists are cleared and then rebuilt by refashData from the
        // remaining top buttons, since refashData can only set flags.
        for (int i = 0; i < topList.size(); i++) {
            topList.get(i).imageTag = false;
        }

        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).infos.size(); j++) {
                mList.get(i).infos.get(j).imageTag = false;
            }
        }
        // position is an index into topList as the grid shows it.
        topList.remove(position);
        refashData();
        myAdapter.notifyDataSetChanged();
        change = true;
    }

    @Override
    public void groupDeleteItem(int position, HomeModel.ModuleBean moduleBean) {
        // Removes the top entry whose autoId equals the tapped group item's, without touching the
        // last index, the placeholder. The bound is re-read on each pass, so it follows the
        // shrinking list.
        for (int i = 0; i < topList.size(); i++) {
            if (i == topList.size() - 1) {
                continue;
            }
            if (moduleBean.autoId.equals(topList.get(i).autoId)) {
                topList.remove(i);
            }
        }
        // Only the tapped item's flag is cleared here; refashData is not rerun.
        moduleBean.imageTag = false;
        myAdapter.notifyDataSetChanged();
        change = true;
    }

    public void loadData() {
        // Null when the intent carries no ModuleBean, in which case all lists stay empty.
        HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
        if (moduleBean != null) {
            groupsBeanList = moduleBean.groupBeanList;
            if (groupsBeanList != null && groupsBeanList.size() > 0) {
                for (BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean groupsBean : groupsBeanList) {
                    //不显示常用菜单标题
                    if (groupsBean.groupId.equals("commonButton")) {
                        continue;
                    }
                    mList.add(groupsBean);
                }
                // The first remaining group starts highlighted in the title strip.
                mList.get(0).mTitleTag = true;
                // topList becomes the first group's own infos list, not a copy, so edits made
                // through topList change that group's infos.
                topList = groupsBeanList.get(0).infos;
                // The incoming last entry is dropped, and a placeholder built here with an empty
                // imageUrl takes its place.
                topList.remove(topList.size() - 1);
                HomeModel.ModuleBean bean = new HomeModel.ModuleBean();
                bean.title = "添加";
                bean.imageUrl = "";
                topList.add(bean);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_menu_layout);
        // loadData must come first: initView reads groupsBeanList.get(0) and hands topList and
        // mList to adapters, which keep the list objects they receive.
        loadData();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tag even when the activity is closed by some path other than the buttons
        // here.
        DataCenter.getInstance().setBusinessMenuTag(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here instead of by super: pending edits open the save dialog,
        // and otherwise the screen closes without posting event 900001.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (change) {
                showDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPositionType(int position, String type) {
        // Puts the grid adapter into edit mode and re-marks the group items that are already top
        // buttons.
        myAdapter.setEdit(true);
        refashData();
    }
}
