/*
 * Shows the finance tool screen: a four-column grid of common shortcuts at the top and, below it,
 * tool blocks built from a cached TabBean. onCreateView reads the TabBean from preferences.
 * initView then runs loadUsualTool, which fills the shortcut list from page module "1", and
 * loadData, which builds the blocks from page module "3" and marks the tools already chosen. The
 * right title button switches an edit mode in which shortcuts can be removed, dragged or added
 * from the blocks. Saving sends the joined titles by RPC, posts an event, then reloads the
 * configuration through initData.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.model.PageInfo;
import com.bravaza.mobilehub.launcher.model.TabBean;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.IconInfoClient;
import com.bravaza.mobilehub.launcher.rpc.ModuleSettingClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CustombuttonPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.IntegratemoduledataPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.EditFinanceTipsActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TestFinanceHomeActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.HomeFinanceTop2Adapter;
import com.bravaza.mobilehub.launcher.ui.custom.EditToolInterface;
import com.bravaza.mobilehub.launcher.ui.custom.OnRecyclerItemClickListener;
import com.bravaza.mobilehub.launcher.ui.custom.ToolBlock;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BlockUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the shortcut list, the block list and the edit flags as shared state that the grid
 * adapter, the tool blocks and the drag callback all read and change.
 */
public class FinanceListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Blocks of the page most recently loaded; refreshFalseData matches index i here with child i
     * of llContainer.
     */
    private List<BlockInfo> blockInfos;
    private HomeFinanceTop2Adapter menuAdapter;
    /**
     * The shortcut list shown in the top grid; every add, delete and drag changes this list and
     * then hands it back to the adapter.
     */
    private List<DataInfo> menus;
    private TabBean tabBean;
    /**
     * Set by any add, delete or move, and cleared after a successful save; when it is false,
     * finishing an edit makes no RPC call.
     */
    private boolean change = false;
    private BlockUtils blockUtils;
    private View contentView;
    private RecyclerView homeRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Whether edit mode is on; it drives the adapter's edit flag and each tool block's edit
     * controls.
     */
    private boolean isEdited = false;
    private TextView tvRight;
    private LinearLayout llContainer;
    private ImageView ivTips;
    /**
     * Set to the newest instance on each getInstance call.
     */
    private static FinanceListFragment instance;
    private boolean isFromAct;

    /**
     * Stores the flag in the arguments bundle so that initView can read it back after the fragment
     * is created.
     */
    public static FinanceListFragment getInstance(boolean isFromAct) {
        instance = new FinanceListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromFinanceAct", isFromAct);
        instance.setArguments(args);
        return instance;
    }

    private void initView(View view) {
        ImageView iv_back = view.findViewById(R.id.img_back);
        tvRight = view.findViewById(R.id.tv_rightSet);
        tvRight.setOnClickListener(this);

        ivTips = view.findViewById(R.id.ivTips);
        ivTips.setOnClickListener(this);

        iv_back.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("金融");

        // Reads the flag that getInstance stored; a fragment built without those arguments would
        // have no bundle here.
        isFromAct = getArguments().getBoolean("isFromFinanceAct");
        if (isFromAct) {
            iv_back.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(this);

            iv_back.setImageResource(ThemeUtils.isBlack() ? R.drawable.black_back_b : R.drawable.back_b);
        } else {
            iv_back.setVisibility(View.GONE);
        }

        Button btnTest = view.findViewById(R.id.btnTest);
        btnTest.setVisibility(View.GONE);
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TestFinanceHomeActivity.class);
                startActivity(intent);
            }
        });

        // Replaces the fragment-wide listener set above on the same view, so a tap on back always
        // finishes the host activity, and the switch case for img_back is not reached from this
        // view.
        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        LinearLayout linFinance = view.findViewById(R.id.lay_finance_common);
        ThemeUtils.getInstance().setBackgroundColors(linFinance, R.color.white_color_ffffff, R.color.black_color_181718);

        homeRecyclerView = view.findViewById(R.id.home_recyclerView);

        // Four columns, and vertical scrolling is turned off, so the grid never scrolls on its
        // own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        homeRecyclerView.setLayoutManager(gridLayoutManager);
        homeRecyclerView.setNestedScrollingEnabled(false);
        menuAdapter = new HomeFinanceTop2Adapter(getActivity());
        // A tap on an item's corner control deletes the shortcut at that adapter position.
        menuAdapter.setOnTopClickListener((view1, position) -> deleteItem(position, menus.get(position)));

        homeRecyclerView.setAdapter(menuAdapter);

        RelativeLayout title_bar = view.findViewById(R.id.title_bar);
        llContainer = view.findViewById(R.id.ll_container_finance);

        ThemeUtils.getInstance().setBackgroundColors(title_bar, R.color.white_color_ffffff, R.color.black_color_181718);

        // loadUsualTool must run before loadData, because loadData marks the block tools by
        // comparing them with menus.
        loadUsualTool();
        loadData();
        setDrag();
    }

    /**
     * 删除常用功能统一刷新
     *
     * @param dataInfo
     */
    private void refreshFalseData(DataInfo dataInfo) {
        // Clears the selected mark on the first block tool whose autoId matches, and redraws that
        // block. Only the first ContentInfo of each block is searched. The labelled break ends the
        // search once a ToolBlock has been refreshed; if the matching child is not a ToolBlock,
        // the mark is still cleared and the search goes on.
        if (blockInfos != null) {
            loop:
            for (int i = 0; i < blockInfos.size(); i++) {
                BlockInfo blockInfo = blockInfos.get(i);
                if (blockInfo.getContentInfo() != null) {
                    List<DataInfo> dataInfos = blockInfo.getContentInfo().get(0).getDataInfo();
                    for (int j = 0; j < dataInfos.size(); j++) {
                        DataInfo data = dataInfos.get(j);
                        if (dataInfo.getAutoId().equals(data.getAutoId())) {
                            data.imageFinceTag = false;
                            View block = llContainer.getChildAt(i);
                            if (block instanceof ToolBlock) {
                                ToolBlock toolBlock = (ToolBlock) block;
                                toolBlock.refreshData();
                                break loop;
                            }
                        }
                    }
                }
            }
        }
    }

    private void setBackground(View view) {
        LinearLayout fragment_finance_list_root = view.findViewById(R.id.finance_list_ll_root);
        if (ThemeUtils.isBlack()) {
            fragment_finance_list_root.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            tvRight.setTextColor(getResources().getColor(R.color.white));
        } else {
            fragment_finance_list_root.setBackgroundColor(getResources().getColor(R.color.white_color_f8f8f8));
            tvRight.setTextColor(getResources().getColor(R.color.color_33));
        }
    }

    private void setCommonButton() {
        // Joins the shortcut titles with commas, for example titles A, B, C give "A,B,C"; an empty
        // list sends an empty string. A null title becomes "null" through string concatenation.
        final StringBuffer buttonList = new StringBuffer();

        List<String> list = new ArrayList<>();
        if (menus != null && !menus.isEmpty()) {
            for (int i = 0; i < menus.size(); i++) {
                list.add(menus.get(i).getTitle() + "");
            }
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    buttonList.append(list.get(i));
                } else {
                    buttonList.append("," + list.get(i));
                }
            }
        } else {
            buttonList.setLength(0);
        }

        // Shows a loading dialog while the custom button request runs; the request body is the
        // base info plus the joined list.
        RPCHelper.getInstance().initClientClass(IconInfoClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<IconInfoClient>() {

                    @Override
                    public CommonResponse getCommonResponse(IconInfoClient iconInfoClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        jsonObject.put("buttonList", buttonList.toString());

                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();

                        CustombuttonPostReq customReq = new CustombuttonPostReq();
                        customReq._requestBody = request;
                        return iconInfoClient.custombuttonPost(customReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {

                // On success it tells other screens through event code 6000008, leaves edit mode
                // locally, and then fetches fresh configuration so that both sections are rebuilt
                // from the server.
                Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                EventMessage messageEvent = new EventMessage();
                messageEvent.eventCode = 6000008;
                EventBus.getDefault().post(messageEvent);

                isEdited = false;
                change = false;
                tvRight.setText("编辑");
                menuAdapter.setEditFlag(isEdited);
                menuAdapter.notifyDataSetChanged();
                setBottomEdit();
                initData();

            }
        }).start();
    }

    public void addItemBottom(ToolBlock toolBlock, DataInfo dataInfo) {
        // At most 11 shortcuts: with 11 already present, the tool is not added and a toast is
        // shown.
        if (menus.size() >= 11) {
            Toast.makeText(getActivity(), "最多可添加11个", Toast.LENGTH_SHORT).show();
        } else {
            // Called only when the tool is unmarked, so this flip sets the mark and the block then
            // shows the tool as chosen.
            dataInfo.imageFinceTag = !dataInfo.imageFinceTag;
            toolBlock.refreshData();
            menus.add(dataInfo);
            menuAdapter.setDataList(menus);
            change = true;
        }
    }

    /**
     * Removes by grid position, then clears the matching mark in the blocks so that the tool can
     * be added again.
     */
    public void deleteItem(int position, DataInfo dataInfo) {
        menus.remove(position);
        menuAdapter.setDataList(menus);
        refreshFalseData(dataInfo);
        change = true;
    }

    /**
     * Removes every shortcut whose autoId equals the tool's autoId, not just the first one; the
     * iterator avoids index shifts during removal.
     */
    public void deleteItemBottom(ToolBlock toolBlock, DataInfo dataInfo) {
        dataInfo.imageFinceTag = !dataInfo.imageFinceTag;
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            DataInfo menu = (DataInfo) iterator.next();
            if (menu.getAutoId().equals(dataInfo.getAutoId())) iterator.remove();
        }
        menuAdapter.setDataList(menus);
        toolBlock.refreshData();
        change = true;
    }

    /**
     * Asks for the module layout for the current theme code. The response JSON is parsed into a
     * TabBean, which is saved only when both tab info and page info are present. Both sections are
     * reloaded in any case from the newly parsed bean. The error and finally callbacks do nothing.
     */
    public void initData() {
        RPCHelper.getInstance().initClientClass(ModuleSettingClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<ModuleSettingClient>() {
                    @Override
                    public CommonResponse getCommonResponse(ModuleSettingClient moduleSettingClient) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("themeType", SkinManager.get().getCurrThemeCode());
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();

                        IntegratemoduledataPostReq peq = new IntegratemoduledataPostReq();
                        peq._requestBody = request;
                        return moduleSettingClient.integratemoduledataPost(peq);
                    }
                })
                .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                    @Override
                    public void callBack(String data) {

                        //保存到本地
                        Gson gson = new Gson();
                        tabBean = gson.fromJson(data, new TypeToken<TabBean>() {
                        }.getType());

                        // Keeps an incomplete response out of preferences, so onCreateView still
                        // reads the last complete bean next time.
                        if (tabBean != null && tabBean.getTabInfo() != null && tabBean.getPageInfo() != null) {
                            PreferencesService.saveBean(getActivity(), tabBean, "tabBean");
                        }
                        loadUsualTool();
                        loadData();

                    }
                })
                .addIAsynError(new RPCHelper.IAsynError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {

                    }
                })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {

                    }
                }).start();
    }

    /**
     * Rebuilds the block area from the page whose module autoId is "3". Each block's tools are
     * marked when their autoId is already in menus, and then blockUtils turns the block into a
     * view. Any ToolBlock gets its index and a callback that removes a marked tool or adds an
     * unmarked one.
     */
    public void loadData() {
        if (tabBean != null && tabBean.getPageInfo() != null) {
            for (PageInfo page : tabBean.getPageInfo()) {
                if ("3".equals( page.getPageModuleId().getAutoId())) {
                    blockInfos = page.getBlockInfo();
                    // Clears views left by an earlier load, so repeated calls do not stack
                    // duplicate blocks.
                    llContainer.removeAllViews();
                    for (int i = 0; i < blockInfos.size(); i++) {
                        BlockInfo blockInfo = blockInfos.get(i);

                        List<DataInfo> dataInfo = blockInfo.getContentInfo().get(0).getDataInfo();
                        for (DataInfo data : dataInfo) {
                            for (DataInfo menu : menus) {
                                if (menu.getAutoId().equals(data.getAutoId()))
                                    data.imageFinceTag = true;
                            }
                        }

                        if (blockInfo != null) {
                            LinearLayout block = blockUtils.fillLayout(llContainer, blockInfo);
                            if (block instanceof ToolBlock) {
                                ToolBlock toolBlock = (ToolBlock) block;
                                // The index matches the block's position in blockInfos.
                                toolBlock.index = i;

                                toolBlock.setToolIntetface(new EditToolInterface() {
                                    @Override
                                    public void bottomEdit(int position, DataInfo dataInfo) {

                                        if (dataInfo.imageFinceTag) {
                                            deleteItemBottom(toolBlock, dataInfo);
                                        } else {
                                            addItemBottom(toolBlock, dataInfo);
                                        }
                                    }
                                });
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * Takes the shortcut list from the block with template 36 on the page whose module autoId is
     * "1", using that block's second ContentInfo. It also empties llContainer, which loadData
     * refills afterwards.
     */
    public void loadUsualTool() {
        if (tabBean != null && tabBean.getPageInfo() != null) {
            for (PageInfo page : tabBean.getPageInfo()) {
                if ("1".equals( page.getPageModuleId().getAutoId())) {
                    blockInfos = page.getBlockInfo();
                    llContainer.removeAllViews();
                    for (int i = 0; i < blockInfos.size(); i++) {
                        BlockInfo blockInfo = blockInfos.get(i);

                        if (blockInfo.getTemplateAutoId() == 36) { //工具模板
                            menus  = blockInfo.getContentInfo().get(1).getDataInfo();
                            // Walks backwards, so that removing an entry titled "更多" does not
                            // shift indices not yet visited.
                            for (int j = menus.size() - 1; j >= 0; j--) {
                                if (menus.get(j).getTitle().equals("更多")) {
                                    menus.remove(j);
                                }
                            }

                            menuAdapter.setDataList(menus);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The right button needs a login. Out of edit mode it turns editing on. In edit mode it
        // can finish only with exactly 0 or 11 shortcuts; changes are then saved through
        // setCommonButton, and with no changes it just leaves edit mode.
        switch (v.getId()) {
            case R.id.img_back://返回
                getActivity().finish();
                break;
            case R.id.ivTips:
                startActivity(new Intent(getActivity(), EditFinanceTipsActivity.class));
                break;
            case R.id.tv_rightSet://保存
                if (!UserUtils.getInstance().isLogon()) {
                    startActivity(new Intent(getActivity(), MergeLoginActivity.class));
                    return;
                }
                if (isEdited) {
                    // For example, 10 shortcuts fail this check and only show the toast, so edit
                    // mode stays on.
                    if (menus.size() == 11 || menus.size() == 0) {
                        isEdited = false;
                        if (change) {
                            setCommonButton();
                        } else {
                            tvRight.setText("编辑");
                            menuAdapter.setEditFlag(isEdited);
                            menuAdapter.notifyDataSetChanged();
                            setBottomEdit();
                        }
                    } else {
                        Toast.makeText(getActivity(), "常用功能区域按钮个数只能是0个或者11个", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isEdited = true;
                    tvRight.setText("完成");
                    menuAdapter.setEditFlag(isEdited);
                    menuAdapter.notifyDataSetChanged();
                    setBottomEdit();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, but initView and setBackground
        // still run each time on that same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_finance_list, container, false);
        }
        blockUtils = new BlockUtils();

        // Loaded before initView because the two load steps inside it read tabBean; if nothing is
        // stored, both sections stay empty.
        tabBean = PreferencesService.getBean(getContext(), TabBean.class, "tabBean");

        initView(contentView);
        setBackground(contentView);

        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Finishes the host only when the fragment was opened from its own activity; otherwise the
     * back key does nothing here.
     */
    public void onKeyBack() {
        if (isFromAct) {
            getActivity().finish();
        }
    }

    /**
     * Pushes the current edit flag to every ToolBlock in the container; other child views are
     * skipped.
     */
    public void setBottomEdit() {
        for (int i = 0; i < llContainer.getChildCount(); i++) {
            View block = llContainer.getChildAt(i);
            if (block instanceof ToolBlock) {
                ToolBlock toolBlock = (ToolBlock) block;
                toolBlock.showEdit(isEdited);
            }

        }
    }

    /**
     * Grid items can be dragged in all four directions and swiping is off. A drag starts only from
     * a long press while logged in and in edit mode, because automatic long-press drag is
     * disabled.
     */
    public void setDrag() {
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Moves the item by adjacent swaps. For example, from 1 to 4 the swaps are (1,2),
                // (2,3), (3,4): the item ends at 4 and items 2 to 4 each move up one place. menus
                // then matches the order the adapter was told about.
                int fromPos = source.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(menus, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(menus, i, i - 1);
                    }
                }
                menuAdapter.notifyItemMoved(fromPos, toPos);
                change = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(
                    RecyclerView.ViewHolder viewHolder, int actionState) {
                // Grey highlight while an item is being dragged; clearView removes it.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                // After the drop, hands the reordered list back so that the adapter binds items in
                // their new positions.
                menuAdapter.setDataList(menus);
            }

        });
        mItemTouchHelper.attachToRecyclerView(homeRecyclerView);
        homeRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(homeRecyclerView) {

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder plh) {

                if (!UserUtils.getInstance().isLogon()) {
                    startActivity(new Intent(getActivity(), MergeLoginActivity.class));
                    return;
                }
                // Outside edit mode, long presses are ignored.
                if (!isEdited) {
                    return;
                } else {
                    mItemTouchHelper.startDrag(plh);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder plh) {

            }
        });
    }
}
