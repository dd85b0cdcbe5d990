/* Stand-in for the video-teller SDK's FHBusiResultFragment: the page shown when the business of the call is done. */
package com.altevan.phoneui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevan.FHResource;

public class FHBusiResultFragment extends Fragment {

    public static FHBusiResultFragment newInstance() {
        return new FHBusiResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(FHResource.getInstance().getId(getActivity(), "layout", "fh_fragment_call"), container, false);
        TextView status = view.findViewById(FHResource.getInstance().getId(getActivity(), "id", "tv_fh_call_status"));
        int id = FHResource.getInstance().getId(getActivity(), "string", "fh_busi_done");
        if (status != null && id != 0) {
            status.setText(id);
        }
        return view;
    }
}
