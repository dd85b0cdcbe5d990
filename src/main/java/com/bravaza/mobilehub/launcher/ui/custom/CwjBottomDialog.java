package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.ui.adapter.BottomDialogAdapter;

import java.util.List;

/**
 * 底部弹出的选择框：标题、选项列表和底部按钮（如"取消"）；由 Builder 配置后 create().show()。
 */
public class CwjBottomDialog extends Dialog {

    public CwjBottomDialog(Context context) {
        super(context);
    }

    /**
     * create() can be called again. Each call replaces the dialog that dismissDialog acts on.
     */
    public static class Builder {
        private final Context context;
        private final List<String> items;
        private String titleName;
        private String okName = "取消";
        /**
         * The text sizes below are in sp.
         */
        private int titleSize = 15;
        private int okSize = 16;
        private int itemSize = 16;
        /**
         * This is a color resource id, not a color value. 0 keeps the TextView's default color.
         */
        private int titleColorRes;
        private View.OnClickListener onClickListener;
        private BottomDialogAdapter.OnItemClickListener onItemClickListener;
        private CwjBottomDialog dialog;

        public Builder(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public Builder setTitleName(String titleName) {
            this.titleName = titleName;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder setOkName(String okName) {
            this.okName = okName;
            return this;
        }

        public Builder setOkSize(int okSize) {
            this.okSize = okSize;
            return this;
        }

        public Builder setItemSize(int itemSize) {
            this.itemSize = itemSize;
            return this;
        }

        /**
         * This listener replaces the default bottom-button action. It must close the dialog
         * itself, e.g. through dismissDialog.
         */
        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setOnItemClickListener(BottomDialogAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Does nothing before create() or when the dialog is not showing.
         */
        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public CwjBottomDialog create() {
            dialog = new CwjBottomDialog(context);
            // This must come before setContentView, because requesting a window feature after
            // content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            // 14dp padding, used for the title and for the bottom button.
            int padding = (int) (14 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            // When titleName is null there is no title view at all.
            if (titleName != null) {
                TextView title = new TextView(context);
                title.setText(titleName);
                title.setGravity(Gravity.CENTER);
                title.setPadding(padding, padding, padding, padding);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                if (titleColorRes != 0) {
                    title.setTextColor(context.getResources().getColor(titleColorRes));
                }
                root.addView(title);
            }

            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            BottomDialogAdapter adapter = new BottomDialogAdapter(context, items);
            adapter.setItemSize(itemSize);
            adapter.setOnItemClickListener(onItemClickListener);
            recyclerView.setAdapter(adapter);
            root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView ok = new TextView(context);
            ok.setText(okName);
            ok.setGravity(Gravity.CENTER);
            ok.setPadding(padding, padding, padding, padding);
            ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, okSize);
            // Without a listener, the bottom button just dismisses the dialog.
            ok.setOnClickListener(onClickListener != null ? onClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            root.addView(ok);

            dialog.setContentView(root);
            // Window settings are applied after setContentView. The transparent background
            // replaces the platform dialog frame, so the white root spans the full width at the
            // bottom.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
