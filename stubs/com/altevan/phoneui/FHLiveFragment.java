/* Stand-in for the video-teller SDK's FHLiveFragment: the video call page; it places the call from liveData and shows its progress, and a failed call goes to the host's showError. */
package com.altevan.phoneui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevan.FHLiveClient;
import com.altevan.FHResource;
import com.altevan.bean.GsonUtil;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.phoneui.busi.FHLiveListener;

public class FHLiveFragment extends Fragment {

    private static final String KEY_LIVE_DATA = "liveData";

    protected FHLiveListener listener;
    protected TextView statusView;
    private boolean called;

    public static FHLiveFragment newInstance(String liveData) {
        FHLiveFragment fragment = new FHLiveFragment();
        Bundle args = new Bundle();
        args.putString(KEY_LIVE_DATA, liveData);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEventListener(FHLiveListener listener) {
        this.listener = listener;
    }

    protected String layoutName() {
        return "fh_fragment_live_new";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FHResource.getInstance().getId(getActivity(), "layout", layoutName()), container, false);
        statusView = view.findViewById(FHResource.getInstance().getId(getActivity(), "id", "tv_fh_call_status"));
        setStatus("fh_waiting");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!called) {
            called = true;
            call();
        }
    }

    private void call() {
        LiveData data = GsonUtil.fromJson(getArguments() == null ? null : getArguments().getString(KEY_LIVE_DATA), LiveData.class);
        if (data == null) {
            if (listener != null) {
                listener.showError(text("fh_error"), true);
            }
            return;
        }
        FHLiveClient.getInstance().call(getActivity(), data, new FHBusiCallBack() {
            @Override
            public void onSuccess(String result) {
                if (listener != null) {
                    listener.showLive(result);
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.showError(error, true);
                }
            }
        });
    }

    /** Events from the call (ringing, answered, hung up, ...) are shown as they come. */
    public void receiveEvent(String eventType, String info) {
        if (statusView != null) {
            statusView.setText(info == null || info.isEmpty() ? eventType : info);
        }
    }

    public void backMetting(boolean applyScreen) {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    protected String text(String name) {
        int id = FHResource.getInstance().getId(getActivity(), "string", name);
        return id == 0 ? name : getString(id);
    }

    private void setStatus(String name) {
        if (statusView != null) {
            statusView.setText(text(name));
        }
    }
}
