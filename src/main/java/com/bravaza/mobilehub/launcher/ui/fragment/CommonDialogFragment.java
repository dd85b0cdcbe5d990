/*
 * Shows a centered, full-width modal dialog with an optional title, plain or styled content, and
 * zero, one or two buttons, configured through chained setters. A build method creates the
 * fragment and, while the activity is alive, commits it in a transaction. The setters only store
 * values in fields. onCreateDialog reads those fields when it inflates the layout, then applies
 * theme colors, margins, text sizes, button layout and content. Button clicks go to an optional
 * listener and then dismiss the dialog, while the cancelable flag governs outside touches, the
 * fragment's cancel state and the back key.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {


    private Button firstButton;
    private Button secondButton;
    private View lineView;
    private View viewLine;
    private int type = 1;//对话框样式，0 ：无按钮 ；1 ：一个按钮 ；其他 ：两个按钮
    private boolean cancelable = false;//点击空白是否消失


    private String title;
    private String conentString;
    private String firstBtnString;
    private String secondBtnString;
    private CharSequence contentSeq;

    /**
     * Text sizes in sp for the first button, second button and content (the content size also
     * applies to the title). A value of 0 or less keeps the layout's size, and a happy dialog
     * replaces all three with 22, 18 and 18.
     */
    private int firstSize = 0;
    private int secondSize = 0;
    private int contentSize = 0;
    private boolean isHappyDialog = false;
    private boolean isLeft = false;
    /**
     * Kept only when it occurs in conentString; its first occurrence is drawn in the accent color.
     */
    private String highlightText;
    private boolean isPowerDialog = false;
    private TextView titleTextView;
    private TextView contentTextView;

    public void setOnClickBtnListener(OnClickBtnListener clickBtnListener){
        this.onClickBtnListener = clickBtnListener;
    }

    /**
     * May stay null; button clicks then just dismiss the dialog.
     */
    private OnClickBtnListener onClickBtnListener;
    public interface OnClickBtnListener{
        void onFirstClick(View view);
        void onSecondClick(View view);
    }

    /**
     * The committed transaction runs later on the main thread, so setters chained after build in
     * the same pass are still read by onCreateDialog. If the activity is finishing or destroyed,
     * the fragment is returned but never shown.
     */
    public static CommonDialogFragment build(Activity activity){
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            commonDialogFragment.show(activity.getFragmentManager(), "");
        }
        return commonDialogFragment;
    }

    /**
     * 传false值时两个Dialog值相同
     */
    public static CommonDialogFragment build(Activity activity,boolean isHappyDialog){
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            commonDialogFragment.show(activity.getFragmentManager(), "");
        }
        // Set after show, which works because the dialog itself is created only when the
        // transaction runs.
        commonDialogFragment.isHappyDialog = isHappyDialog;
        return commonDialogFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.common_first_btn:
                if(onClickBtnListener != null) {
                    onClickBtnListener.onFirstClick(view);
                }
                break;
            case R.id.common_second_btn:
                if(onClickBtnListener != null) {
                    onClickBtnListener.onSecondClick(view);
                }
                break;
        }
        // Runs for every click after the callback, so neither button can keep the dialog open.
        dismiss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //填充对话框的布局
        dialog.setContentView(R.layout.dialog_common_layout);
        //设置点击Dialog外部任意区域关闭Dialog
        dialog.setCanceledOnTouchOutside(cancelable);
        // Keeps the fragment's own cancel state in step with the outside-touch setting.
        setCancelable(cancelable);

        final Window window = dialog.getWindow();//获得window窗口
        //获得window窗口的属性
        final WindowManager.LayoutParams lp = window.getAttributes();
        //将窗口放在屏幕中间
        lp.gravity = Gravity.CENTER;
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        //设置内容布局背景
        LinearLayout linearLayout = ((LinearLayout) dialog.findViewById(R.id.common_ll));
        if(ThemeUtils.isBlack()){
            linearLayout.setBackgroundResource(R.drawable.bg_common_dialog_2);
        }else {
            linearLayout.setBackgroundResource(R.drawable.bg_common_dialog);
        }

        firstButton = (Button) dialog.findViewById(R.id.common_first_btn);
        secondButton = (Button) dialog.findViewById(R.id.common_second_btn);
        lineView = dialog.findViewById(R.id.common_line);
        viewLine = dialog.findViewById(R.id.viewLine);
        titleTextView = (TextView) dialog.findViewById(R.id.common_title_tv);
        contentTextView = (TextView) dialog.findViewById(R.id.common_content_tv);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

        if(ThemeUtils.isBlack()){
            linearLayout.setBackgroundResource(R.drawable.bg_common_dialog_2);
        }else {
            linearLayout.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        // dip2px rounds to the nearest pixel. For example, 26 dp at density 2.75 gives 71.5 + 0.5
        // = 72 px, and at density 1.5 gives 39 + 0.5 = 39.5, truncated to 39.
        layoutParams.setMargins(dip2px(getActivity(), 26), 0, dip2px(getActivity(), 26), 0);
        contentLayoutParams.setMargins(dip2px(getActivity(), 10), dip2px(getActivity(), 12), dip2px(getActivity(), 10), dip2px(getActivity(), 20));
        if(ThemeUtils.isBlack()){
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.black_color_B59452));
            window.setDimAmount(0.7f);
        }else {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_333333));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
        }
        contentTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3());
        firstButton.setTextColor(ThemeUtils.getInstance().getColor33ToFF());

        //设置按钮点击事件
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // A happy dialog overwrites any sizes given through the setters. The power layout applies
        // only when the happy flag is false.
        if (isHappyDialog){
            contentSize = 22;
            firstSize = 18;
            secondSize = 18;
        } else if (isPowerDialog){
            // The title is hidden here, but the title block below runs later and shows it again
            // whenever a non-empty title was set.
            titleTextView.setVisibility(View.GONE);
            contentTextView.setLineSpacing(0, 1.5f);
            layoutParams.setMargins(dip2px(getActivity(), 38), 0, dip2px(getActivity(), 38), 0);
            contentLayoutParams.setMargins(dip2px(getActivity(), 16), dip2px(getActivity(), 12), dip2px(getActivity(), 16), dip2px(getActivity(), 20));
        }
        if (firstSize > 0){
            firstButton.setTextSize(firstSize);
        }
        if (secondSize > 0){
            secondButton.setTextSize(secondSize);
        }
        if (contentSize > 0){
            titleTextView.setTextSize(contentSize);
            contentTextView.setTextSize(contentSize);
        }

        // With type 0, no buttons or divider are shown. With type 1, only the first button
        // appears, in the accent color. Any other value shows both buttons, and the content gets a
        // stronger color.
        switch (type){
            case 0:
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                break;
            case 1:
                secondButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                if(ThemeUtils.isBlack()){
                    // Replaces the first-button color set earlier from ThemeUtils.
                    firstButton.setTextColor(getActivity().getResources().getColor(R.color.black_color_B59452));
                }else {
                    firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
                }
                break;
            default:
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                if(ThemeUtils.isBlack()){
                    // Replaces the content color set earlier from ThemeUtils.
                    contentTextView.setTextColor(getActivity().getResources().getColor(R.color.black_color_FFFFFF));
                }else {
                    contentTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_333333));
                }
                break;
        }

        if (isLeft){
            contentTextView.setGravity(Gravity.LEFT);
        }

        //弹框标题为空则隐藏
        if (TextUtils.isEmpty(title)){
            titleTextView.setVisibility(View.GONE);
        }else {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        }

        //显示内容
        if (conentString != null || contentSeq != null){
            if (conentString != null){
                contentTextView.setText(conentString);
            } else {
                contentTextView.setText(contentSeq);
				// LinkMovementMethod lets clickable spans in the sequence respond to taps. The
				// transparent highlight color hides the colored background normally drawn while a
				// link is pressed.
				contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				contentTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            if (highlightText != null && !highlightText.isEmpty()){
                // For example, content "Tap OK to go" with highlight "OK" gives start 4, so the
                // span covers indices 4 to 6.
                int start = conentString.indexOf(highlightText);
                int color;
                if(ThemeUtils.isBlack()){
                    color = getActivity().getResources().getColor(R.color.black_color_B59452);
                }else {
                    color = getActivity().getResources().getColor(R.color.white_color_47bed3);
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                // The styled text is rebuilt from conentString, so it replaces whatever was set on
                // the view above.
                SpannableStringBuilder style=new SpannableStringBuilder(conentString);
                //设置颜色
                style.setSpan(colorSpan, start ,start + highlightText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                contentTextView.setText(style);
            }
        }

        if (firstBtnString != null){
            firstButton.setText(firstBtnString);
        }
        if (secondBtnString != null){
            secondButton.setText(secondBtnString);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back does not close the dialog while
                // cancelable is false.
                if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Returning false leaves other keys, and back when cancelable, to the dialog's
                // default handling, so back then cancels it.
                return false;
            }
        });
        return dialog;
    }

    /**
     * The value is read only in onCreateDialog, so it must be set before the dialog is created.
     */
    public CommonDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Also updates the field that onCreateDialog and the key listener read.
     */
    public CommonDialogFragment setCancel(boolean cancelable) {
        this.cancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    public CommonDialogFragment setPowerDialog(boolean isPowerDialog) {
        this.isPowerDialog = isPowerDialog;
        return this;
    }


    /**
     * Reads conentString, so setConent must be called first. An empty highlight, or one not found
     * in the content, is ignored and leaves any earlier highlight in place.
     */
    public CommonDialogFragment setHighlightText(String highlightText) {
        if (highlightText != null && !highlightText.isEmpty()){
            if (this.conentString.contains(highlightText)){
                this.highlightText = highlightText;
            }
        }
        return this;
    }

    /**
     * 设置左对齐
     */
    public CommonDialogFragment setLeft(boolean isLeft) {
        this.isLeft = isLeft;
        return this;
    }
    public CommonDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Every "<br>" becomes a newline, for example "a<br>b" becomes "a" and "b" on two lines. The
     * argument must be non-null.
     */
    public CommonDialogFragment setConent(String conent) {
        if(conent.contains("<br>")){
            this.conentString = conent.replace("<br>","\n");
        }else{
            this.conentString = conent;
        }
        return this;
    }
    /**
     * Used only when no string content was set through setConent.
     */
    public CommonDialogFragment setContentSeq(CharSequence contentSeq) {
        this.contentSeq = contentSeq;
        return this;
    }
    public CommonDialogFragment setFirstSize(int firstSize) {
        this.firstSize = firstSize;
        return this;
    }
    public CommonDialogFragment setSecondSize(int secondSize) {
        this.secondSize = secondSize;
        return this;
    }
    public CommonDialogFragment setContentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }
    public CommonDialogFragment setFirstBtnString(String firstBtnString) {
        this.firstBtnString = firstBtnString;
        return this;
    }
    public CommonDialogFragment setSecondBtnString(String secondBtnString) {
        this.secondBtnString = secondBtnString;
        return this;
    }

    /**
     * commitAllowingStateLoss does not throw when called after the activity saved its state, but
     * the added fragment may then be lost on restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
     * truncating.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

}
