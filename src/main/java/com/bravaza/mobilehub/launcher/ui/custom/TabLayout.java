/*
 * Shows a themed block holding a horizontal tab list and one large image, filled from the first
 * content entry of a BlockInfo. Each constructor inflates the layout into this view before init,
 * because init looks up the inflated children. setData keeps at most five items, then posts the
 * adapter setup so the RecyclerView's width can be read. The adapter gets the items, that width
 * and the same large image view, which first shows the first item's image.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeTabAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TabLayout extends LinearLayout {

    /**
     * At most five items, set by setData and read later inside the posted runnable.
     */
    private List<DataInfo> dataInfos;
    private NewHomeTabAdapter homeTabAdapter;

    private ImageView showImageView;
    private RecyclerView tabRecyclerView;

    public TabLayout(Context context) {
        super(context);
        // Inflating with this as the parent attaches the layout's children here, so init's
        // findViewById calls can find them.
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_tab, this);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_tab, this);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_tab, this);
        init();
    }

    public void init() {
        View view = findViewById(R.id.dispose_item_bg);
        // A dark background is used when ThemeUtils reports the black theme, white otherwise;
        // setNewHomeLayout then styles the same view.
        if (ThemeUtils.isBlack()) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.black_color_27262A));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        //布局样式设置
        ThemeUtils.getInstance().setNewHomeLayout(findViewById(R.id.dispose_item_bg));

        showImageView = (ImageView) findViewById(R.id.home_tab_show_iv);
        tabRecyclerView = (RecyclerView) findViewById(R.id.home_tab_rv);
    }

    /**
     * Nothing changes and no adapter is made when the block has no content, the first content
     * entry is null, or its data list is null or empty; only the first content entry is ever used.
     */
    public void setData(final BlockInfo blockInfo) {
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo()
                .isEmpty()) {
            return;
        }

        ContentInfo contentInfo = blockInfo.getContentInfo()
                .get(0);

        if (contentInfo == null) {
            return;
        }

        if (contentInfo.getDataInfo() == null || contentInfo.getDataInfo()
                .isEmpty()) {
            return;
        }

        dataInfos = contentInfo.getDataInfo();
        // For example, eight items become indices 0 to 4; subList returns a view backed by the
        // original list, not a copy.
        if (dataInfos.size() > 5) {
            dataInfos = dataInfos.subList(0, 5);
        }

        // Queued on the UI thread so that, once the view is laid out, getWidth gives its real
        // width instead of 0.
        tabRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                int mScreenWidth = tabRecyclerView.getWidth();
                // Each setData call builds a new adapter and layout manager, replacing any earlier
                // ones.
                homeTabAdapter = new NewHomeTabAdapter(getContext(), mScreenWidth);
                homeTabAdapter.setMoudleId(blockInfo.getTemplateAutoId());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tabRecyclerView.setLayoutManager(linearLayoutManager);
                tabRecyclerView.setAdapter(homeTabAdapter);

                // The list is non-empty here because setData returned early on empty data, so
                // get(0) has an item to read.
                if (dataInfos != null) {
                    homeTabAdapter.setDatas(dataInfos, showImageView);
                    Glide.with(getContext()).load(dataInfos.get(0)
                            .getImageUrl())
                            .into(showImageView);
                }
            }
        });

    }
}
