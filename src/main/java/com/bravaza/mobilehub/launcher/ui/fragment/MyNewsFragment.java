/*
 * Shows the current client's stored marketing messages in a RecyclerView, filtered by the
 * "NewsType" fragment argument, and opens a screen when one is tapped. onCreate reads that
 * argument, works out the client number and the optional company client number, and registers on
 * EventBus. onCreateView builds the list through setNewsList, and an event with code 1000 rebuilds
 * it. For types "0" and "04" the list is sorted newest first and a fixed customer-service entry is
 * put on top. readNews, called back by the adapter, marks the message read and then routes on
 * msgType, actionType, onclickUrl and tranExtendInfo.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.db.UserMarketingMsgDao;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LeaveMsgDetailsModel;
import com.bravaza.mobilehub.launcher.model.TranExtendInfoModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.ResvMsgIntentActivity;
import com.bravaza.mobilehub.launcher.ui.adapter.MyNewsAdapter;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewsFragment extends Fragment implements MyNewsAdapter.ReadNewsListener{

    private RecyclerView mRvNews;
    /**
     * Replaced by a fresh DAO result on every setNewsList call; the adapter is built on this same
     * list, so edits to its items show after notifyDataSetChanged.
     */
    private List<UserMarketingMsgModel> mNewsList;
    private MyNewsAdapter mAdapter;
    private UserMarketingMsgDao userMarketingMsgDao;
    private String mNewsType;
    /**
     * Client key passed to every DAO query; it falls back to a fixed tourist value when no user or
     * clientNo is available.
     */
    private String mClientNo;
    /**
     * Stays "" unless the user is an enterprise login.
     */
    private String mCompanyClientNo = "";


    /**
     * 按创建时间倒序排列List集合
     * @param data
     * @return
     */
    private List<UserMarketingMsgModel> invertOrderList(List<UserMarketingMsgModel> data) {
        //创建临时变量
        UserMarketingMsgModel temp = new UserMarketingMsgModel();
        //外for循环，i代表的是每次冒泡的轮数
        for (int i = 0; i < data.size() - 1; i++) {
            //里for循环j每次都是从i+1开始比较
            for (int j = i + 1; j < data.size(); j++) {
                //比较时间，如果前面的时间早于后面的时间
                Date date1 = data.get(i).getCreateTime();
                Date date2 = data.get(j).getCreateTime();
                // A null createTime on either side skips the swap. Example with t1<t2<t3 and input
                // [t1,t3,t2]: i=0 swaps with j=1 to give [t3,t1,t2], and j=2 leaves it; i=1 swaps
                // t1 and t2 to give [t3,t2,t1].
                if (date1 != null && date2 != null && date1.before(date2)) {
                    //交换两个元素,用临时变量temp来装data[i]的值，再把data[j]的值赋给data[i],再把临时变量赋给data[j]
                    temp = data.get(i);
                    data.set(i, data.get(j));
                    data.set(j, temp);
                }
            }
        }
        // Sorts in place and returns the same list object.
        return data;
    }

    /**
     * Runs on the main thread because setNewsList touches views; codes other than 1000 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage msg) {
        if (msg == null) {
            return;
        }
        switch (msg.eventCode) {
            case 1000:
                setNewsList();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userMarketingMsgDao = new UserMarketingMsgDao(getContext());
        // The arguments must hold "NewsType", because setNewsList calls equals on it.
        mNewsType = getArguments().getString("NewsType");
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientNo != null) {
            mClientNo = UserUtils.getInstance().getUser().clientNo;
        } else {
            mClientNo = "clientNo_Tourist";
        }
        if (UserUtils.getInstance().isEnterpriseLogin()) {
            mCompanyClientNo = UserUtils.getInstance().getClientSeqNo();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the RecyclerView's own
        // settings.
        View view = inflater.inflate(R.layout.fragment_my_news, null);
        mRvNews = (RecyclerView) view.findViewById(R.id.rv_news);
        mRvNews.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mRvNews.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only a placeholder: setNewsList assigns the DAO result straight after.
        mNewsList = new ArrayList<>();
        setNewsList();
        return view;
    }

    private void setNewsList() {
        if (mNewsType.equals("0")) {
            mNewsList = userMarketingMsgDao.queryAll(mClientNo, mCompanyClientNo);
            // Lists with fewer than two entries are already in order, so sorting is skipped.
            if (mNewsList != null && mNewsList.size() >= 2) {
                mNewsList = invertOrderList(mNewsList);
            }

            //设置默认客服内容
            UserMarketingMsgModel model = new UserMarketingMsgModel();
            model.title = "客服";
            model.flag = "1";
            model.msgType = "04";
            model.infoContent = "尊敬的客户，我是你的专属客服，很荣幸为您服务";

            mNewsList.add(0, model);

        } else if (mNewsType.equals("04")) {
            mNewsList = userMarketingMsgDao.queryMsgByType(mNewsType, mClientNo, mCompanyClientNo);
            if (mNewsList != null && mNewsList.size() >= 2) {
                mNewsList = invertOrderList(mNewsList);
            }

            //设置默认客服内容
            UserMarketingMsgModel model = new UserMarketingMsgModel();
            model.title = "客服";
            model.flag = "1";
            model.msgType = "04";
            model.infoContent = "尊敬的客户，我是你的专属客服，很荣幸为您服务";

            mNewsList.add(0, model);

        } else {
            // Other types get neither sorting nor the default entry.
            mNewsList = userMarketingMsgDao.queryMsgByType(mNewsType, mClientNo, mCompanyClientNo);
        }
        // A new adapter is set on every reload; an empty list hides the RecyclerView. For "0" and
        // "04" the default entry keeps the size at least 1.
        if (mNewsList.size() > 0) {
            mRvNews.setVisibility(View.VISIBLE);
            mAdapter = new MyNewsAdapter(getContext(), mNewsList, this);
            mRvNews.setAdapter(mAdapter);
        } else {
            mRvNews.setVisibility(View.GONE);
        }
    }

    @Override
    public void readNews(UserMarketingMsgModel mUserMarketMsgModel, int position) {
        // The item is marked read in memory first, then persisted, so the redraw shows it as read
        // before any screen opens.
        mUserMarketMsgModel.flag = "1";
        userMarketingMsgDao.updateReadByMsgId(mUserMarketMsgModel);
        mAdapter.notifyDataSetChanged();
        // A tap anywhere in a type "04" list, or on any "04" message, opens the voice screen
        // before actionType is checked.
        if (mNewsType.equals("04") || mUserMarketMsgModel.msgType.equals("04")) {
            AIVoiceActivity.startAct(getActivity());

        } else if (mUserMarketMsgModel.actionType == null || mUserMarketMsgModel.actionType.equals("")) {
            Intent intent = new Intent(getActivity(), MyNewsInfoActivity.class);
            intent.putExtra("MsgModel", mUserMarketMsgModel);
            startActivity(intent);
        } else {
            HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();


            // With an actionType but an empty onclickUrl, the tap only marks the message read.
            if (!TextUtils.isEmpty(mUserMarketMsgModel.onclickUrl)) {

                // The URL can carry an h5Id after a marker string: "path<marker>id" gives
                // onclickUrl "path" and h5Id "id".
                if (mUserMarketMsgModel.onclickUrl.contains("\u03b2h5Id\u03b2")) {
                    String[] strsFor_h5Id = mUserMarketMsgModel.onclickUrl.split("\u03b2h5Id\u03b2");
                    moduleBean.onclickUrl = strsFor_h5Id[0];
                    moduleBean.h5Id = strsFor_h5Id[1];
                } else {
                    moduleBean.onclickUrl = mUserMarketMsgModel.onclickUrl;
                    moduleBean.h5Id = "20181024";
                }

                moduleBean.actionType = mUserMarketMsgModel.actionType;
                moduleBean.loginPermission = mUserMarketMsgModel.loginPermission;

                // extraData1 is parsed as JSON and passed along with the bean.
                LeaveMsgDetailsModel leaveMsgDetailsModel = JSON.parseObject(mUserMarketMsgModel.extraData1, LeaveMsgDetailsModel.class);
                moduleBean.leaveMsgDetailsModel = leaveMsgDetailsModel;
                /*
                    tranExtendInfo中带有eventMessageId时，解析后交给ResvMsgIntentActivity处理
                 */
                if (!TextUtils.isEmpty(mUserMarketMsgModel.tranExtendInfo) && mUserMarketMsgModel.tranExtendInfo.contains("eventMessageId")) {
                    // Parse failures are printed and nothing opens.
                    try {
                        TranExtendInfoModel tranExtendInfoModel = JSON.parseObject(mUserMarketMsgModel.tranExtendInfo, TranExtendInfoModel.class);

                        moduleBean.tranExtendInfo = tranExtendInfoModel;

                        queryeventmessagebyid(moduleBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    NavigationUtils.navigation(getActivity(), moduleBean);
                }

            }
        }
    }

    /**
     * Performs no lookup; it hands the bean to ResvMsgIntentActivity with isEvent set to true,
     * which routes it from there.
     */
    private void queryeventmessagebyid(HomeModel.ModuleBean moduleBean) {


        Intent intent = new Intent(getActivity(), ResvMsgIntentActivity.class);
        intent.putExtra("ModuleBean", moduleBean);
        intent.putExtra("isEvent", true);

        startActivity(intent);


    }
}
