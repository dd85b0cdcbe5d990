package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

public class NoticeView extends RelativeLayout {
    private TextView tvCount;
    private int count = 0;

    public NoticeView(Context context) {
        super(context);
        initView();
    }


    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = RelativeLayout.inflate(getContext(), R.layout.layout_notice_view, this);
        tvCount = view.findViewById(R.id.tv_notice_count);
    }

    public void countMinus(String minusCount) {
        try {
            int count = Integer.parseInt(minusCount);
            this.count -= count;
            if (this.count <= 0) {
                tvCount.setVisibility(INVISIBLE);
            } else {
                tvCount.setVisibility(VISIBLE);
                if (this.count >= 100) {
                    tvCount.setText("99+");
                } else {
                    tvCount.setText(this.count + "");
                }
            }
        } catch (NumberFormatException e) {

        }
    }

    public void setCount(int count) {
        this.count = count;
        if (this.count <= 0) {
            tvCount.setVisibility(INVISIBLE);
        } else {
            tvCount.setVisibility(VISIBLE);
            if (this.count >= 100) {
                tvCount.setText("99+");
            } else {
                tvCount.setText(this.count + "");
            }
        }
    }

    public void setCount(String count) {
        try {
            this.count = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            this.count = 0;
        }
        if (this.count <= 0) {
            tvCount.setVisibility(INVISIBLE);
        } else {
            tvCount.setVisibility(VISIBLE);
            if (this.count >= 100) {
                tvCount.setText("99+");
            } else {
                tvCount.setText(this.count + "");
            }
        }
    }

}
