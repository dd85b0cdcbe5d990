/* Stand-in for the video-teller SDK's FHAiLiveFragment: the AI call page; it places the call like the video page, on the AI call layout. */
package com.altevan.phoneui;

import android.os.Bundle;

public class FHAiLiveFragment extends FHLiveFragment {

    public static FHAiLiveFragment newInstance(String liveData) {
        FHAiLiveFragment fragment = new FHAiLiveFragment();
        Bundle args = new Bundle();
        args.putString("liveData", liveData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String layoutName() {
        return "fh_fragment_call";
    }

    public void backMetting() {
        backMetting(false);
    }
}
