package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.model.PageModuleId;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航栏：initData 按模块列表生成等宽页签，每个页签以模块的 h5Backage 作为 id；
 * setChecked(id) 选中对应页签并回调 OnCheckChangedListener（位置, id）。
 */
public class BottomView extends LinearLayout {

    public interface OnCheckChangedListener {
        void onCheckedChanged(int checkedId, String selectedId);
    }

    private final List<String> mIds = new ArrayList<>();
    private final List<TextView> mTabs = new ArrayList<>();
    private String mSelectedId = "";
    private OnCheckChangedListener mOnCheckChangedListener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setmOnCheckChangedListener(OnCheckChangedListener listener) {
        mOnCheckChangedListener = listener;
    }

    public void initData(List<PageModuleId> moduleIds) {
        removeAllViews();
        mIds.clear();
        mTabs.clear();
        if (moduleIds == null) {
            return;
        }
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < moduleIds.size(); i++) {
            PageModuleId module = moduleIds.get(i);
            final String id = module.getH5Backage() == null ? "" : module.getH5Backage();
            TextView tab = new TextView(getContext());
            tab.setText(module.getModuleName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(id);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mIds.add(id);
            mTabs.add(tab);
        }
        refreshTabs();
    }

    public boolean isExist(String id) {
        return mIds.contains(id);
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    /** 选中 id 对应的页签；id 不在栏中时不变。 */
    public void setChecked(String id) {
        int index = mIds.indexOf(id);
        if (index < 0) {
            return;
        }
        mSelectedId = id;
        refreshTabs();
        if (mOnCheckChangedListener != null) {
            mOnCheckChangedListener.onCheckedChanged(index, id);
        }
    }

    private void refreshTabs() {
        int selectedColor = ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow();
        int normalColor = ThemeUtils.isBlack() ? Color.parseColor("#999999") : Color.parseColor("#666666");
        for (int i = 0; i < mTabs.size(); i++) {
            boolean selected = mIds.get(i).equals(mSelectedId);
            mTabs.get(i).setSelected(selected);
            mTabs.get(i).setTextColor(selected ? selectedColor : normalColor);
        }
    }
}
