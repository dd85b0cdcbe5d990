/*
 * Builds and shows a themed modal dialog with an optional title, a message and zero, one or two
 * buttons. The static build methods add the fragment through the overridden show, which only
 * queues a transaction. The chained setters therefore only record values in fields, and
 * onCreateDialog reads all of them once to style and fill the layout when the transaction runs.
 * Button taps go to an optional OnClickBtnListener, and every tap dismisses the dialog. The back
 * key, outside touches and fragment cancel are all controlled by the one cancelable flag.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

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

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    //内容
    private String conentString;
    private CharSequence contentSeq;

    //需要高亮显示的子区域
    private String highlightText;

    //标题
    private String title;

    //两个按扭的内容
    private String firstBtnString;
    private String secondBtnString;

    private View viewLine;

    /**
     * Defaults to false, so a new dialog ignores outside touches and the back key until
     * setCancel(true) is called.
     */
    private boolean cancelable = false;

    // 0:没有按扭  1:只有一个按扭 2:有两个按扭
    private int type = 1;

    //两个按扭大小 int值
    private int firstSize = 0;
    private int secondSize = 0;

    //内容大小
    private int contentSize = 0;

    private TextView titleTextView;
    private TextView contentTextView;
    private View lineView;

    private Button firstButton;
    private Button secondButton;

    /**
     * When true, onCreateDialog forces preset font sizes and ignores any values given to the size
     * setters.
     */
    private boolean isHappyDialog = false;

    /**
     * When true, the message is left-aligned instead of keeping the layout's default gravity.
     */
    private boolean isLeft = false;

    /**
     * The dialog is shown before it is configured: show only queues the add, so setters chained
     * after build in the same main-thread pass are read later by onCreateDialog. A finishing or
     * destroyed activity gets a fragment that is never shown.
     */
    public static CommonDialogFragment build(Activity activity) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            commonDialogFragment.show(activity.getFragmentManager(), "");
        }
        return commonDialogFragment;
    }

    /**
     * Gives wider side margins and 1.5x line spacing, but only when isHappyDialog is false.
     */
    private boolean isPowerDialog = false;

    public static CommonDialogFragment build(Activity activity, boolean isHappyDialog) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            fragment.show(activity.getFragmentManager(), "");
        }
        // Set after show, which is fine because the queued transaction has not yet run
        // onCreateDialog.
        fragment.isHappyDialog = isHappyDialog;
        return fragment;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((double) (dpValue * scale) + 0.5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_first_btn) {
            if (onClickBtnListener != null) {
                onClickBtnListener.onFirstClick(v);
            }
        } else if (id == R.id.common_second_btn) {
            if (onClickBtnListener != null) {
                onClickBtnListener.onSecondClick(v);
            }
        }
        // Dismisses after any click, even with no listener, so the listener does not need to close
        // the dialog itself.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_common_layout);

        // The same flag drives outside touches here, fragment cancel on the next line, and the
        // back key in the key listener below.
        dialog.setCanceledOnTouchOutside(cancelable);

        setCancelable(cancelable);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Full width, so the 26dp (or 42dp) side margins on the root layout set the dialog's
        // visible width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        LinearLayout rootViewLL = (LinearLayout) dialog.findViewById(R.id.common_ll);
        if (ThemeUtils.isBlack()) {
            rootViewLL.setBackgroundResource(R.drawable.bg_common_dialog_2);
        } else {
            rootViewLL.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        firstButton = (Button) dialog.findViewById(R.id.common_first_btn);
        secondButton = (Button) dialog.findViewById(R.id.common_second_btn);
        lineView = dialog.findViewById(R.id.common_line);
        viewLine = dialog.findViewById(R.id.viewLine);

        titleTextView = (TextView) dialog.findViewById(R.id.common_title_tv);
        contentTextView = (TextView) dialog.findViewById(R.id.common_content_tv);

        LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) rootViewLL
                .getLayoutParams();
        LinearLayout.LayoutParams tvLP = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
        if (ThemeUtils.isBlack()){
            rootViewLL.setBackgroundResource(R.drawable.bg_common_dialog_2);
        }else {
            rootViewLL.setBackgroundResource(R.drawable.bg_common_dialog);
        }

        contentLP.setMargins(dip2px(getActivity(), 26), 0, dip2px(getActivity(), 26), 0);
        tvLP.setMargins(dip2px(getActivity(), 10), dip2px(getActivity(), 12), dip2px(getActivity(),
                10), dip2px(getActivity(), 20));

        if (ThemeUtils.isBlack()) {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.black_color_B59452));
            window.setDimAmount(0.7f);
        } else {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_333333));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
        }

        contentTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3(LauncherApplicationAgent.getInstance().getApplicationContext()));
        firstButton.setTextColor(ThemeUtils.getInstance().getColor33ToFF(LauncherApplicationAgent.getInstance().getApplicationContext()));

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        // Happy sizes replace any setter values; power layout applies only if happy is off.
        if (isHappyDialog){
            contentSize = 22;
            firstSize = 18;
            secondSize = 18;
        } else if (isPowerDialog){
            contentTextView.setLineSpacing(0.0f, 1.5f);
            contentLP.setMargins(dip2px(getActivity(), 42), 0, dip2px(getActivity(), 42), 0);
            tvLP.setMargins(dip2px(getActivity(), 16), dip2px(getActivity(), 12), dip2px(getActivity(),
                    16), dip2px(getActivity(), 20));
        }
        // A size of 0 or less keeps the layout's default text size.
        if (firstSize > 0) {
            firstButton.setTextSize(firstSize);
        }
        if (secondSize > 0) {
            secondButton.setTextSize(secondSize);
        }
        if (contentSize > 0) {
            // The content size also applies to the title.
            titleTextView.setTextSize(contentSize);
            contentTextView.setTextSize(contentSize);
        }

        // Any type other than 0 or 1 shows both buttons and the divider.
        if (type == 0) {

            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else if (type == 1) {
            secondButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (ThemeUtils.isBlack()) {
                // Overrides the theme content color set above, so two-button dialogs use a fixed
                // color.
                contentTextView.setTextColor(getActivity().getResources().getColor(R.color.black_color_FFFFFF));
            } else {
                contentTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_333333));
            }
        }

        if (isLeft){
            contentTextView.setGravity(Gravity.LEFT);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        // A String message wins over a CharSequence; only the CharSequence path enables link
        // clicks so any clickable spans in it respond.
        if (conentString != null || contentSeq != null) {
            if (conentString != null) {
                contentTextView.setText(conentString);
            }else {
                contentTextView.setText(contentSeq);
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // highlightText is stored only if the setConent text contained it when
            // setHighlightText ran, so it is searched for in conentString.
            if (highlightText != null && !highlightText.isEmpty()) {
                int colorId;
                // Only the first match is colored, e.g. "Call 123 now" with "123" spans indexes 5
                // to 8.
                int start = conentString.indexOf(highlightText);
                if (ThemeUtils.isBlack()) {
                    colorId = getActivity().getResources().getColor(R.color.black_color_B59452);
                } else {
                    colorId = getActivity().getResources().getColor(R.color.white_color_47bed3);
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(conentString);
                spannableString.setSpan(colorSpan, start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Replaces the plain text set above with the colored version.
                contentTextView.setText(spannableString);
            }

        }

        // A null button label keeps the layout's default text.
        if (firstBtnString != null) {
            firstButton.setText(firstBtnString);
        }

        if (secondBtnString != null) {
            secondButton.setText(secondBtnString);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true consumes the back key, so the dialog stays open while cancelable
                // is false.
                if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }

    /**
     * Updates both the field read by onCreateDialog and the fragment's own cancel state, so it
     * also has an effect after the dialog is built.
     */
    public CommonDialogFragment setCancel(boolean isCancel){
        this.cancelable = isCancel;
        setCancelable(isCancel);
        return this;
    }

    /**
     * Turns each "<br>" into a newline, e.g. "a<br>b" becomes "a\nb"; a null argument is not
     * accepted.
     */
    public CommonDialogFragment setConent(String aConent) {
        if(aConent.contains("<br>")){
            aConent = aConent.replace("<br>", "\n");
        }
        this.conentString = aConent;
        return this;
    }

    /**
     * Used only when no String content was set through setConent.
     */
    public CommonDialogFragment setContentSeq(CharSequence contentSeq) {
        this.contentSeq = contentSeq;
        return this;
    }

    public CommonDialogFragment setContentSize(int sz) {
        this.contentSize = sz;
        return this;
    }

    public CommonDialogFragment setFirstBtnString(String firstBtnString) {
        this.firstBtnString = firstBtnString;
        return this;
    }

    public CommonDialogFragment setFirstSize(int sz) {
        this.firstSize = sz;
        return this;
    }

    /**
     * Reads conentString, so setConent must be called first. A string not found in the content is
     * dropped without notice.
     */
    public CommonDialogFragment setHighlightText(String highlightText) {

        if (highlightText != null && !highlightText.isEmpty() && conentString.contains(highlightText)) {
            this.highlightText = highlightText;
        }

        return this;
    }

    public CommonDialogFragment setLeft(boolean left){
        this.isLeft = left;
        return this;
    }

    private OnClickBtnListener onClickBtnListener;

    /**
     * Not chainable, unlike the other setters, so it is usually called last.
     */
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public CommonDialogFragment setPowerDialog(boolean isPower){
        this.isPowerDialog = isPower;
        return this;
    }

    public CommonDialogFragment setSecondBtnString(String secondBtnString) {
        this.secondBtnString = secondBtnString;
        return this;
    }

    public CommonDialogFragment setSecondSize(int sz) {
        this.secondSize = sz;
        return this;
    }

    public CommonDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 0 hides both buttons, 1 keeps only the first button, and other values show both buttons.
     */
    public CommonDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Uses commitAllowingStateLoss so showing after the activity has saved its state does not
     * throw. In that case the added fragment may not be restored later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Both callbacks run before the dialog is dismissed.
     */
    public interface OnClickBtnListener {
        void onFirstClick(View v);

        void onSecondClick(View v);
    }
}
