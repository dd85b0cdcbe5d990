/*
 * Shows a centered dialog with an optional title, body text and up to two buttons, set up through
 * a static build call followed by chained setters. build creates a new instance, stores it in a
 * static field and adds it to the activity's fragment manager. The setters only store values, and
 * onCreateDialog reads them when it builds the window, so they take effect when called before the
 * dialog is created. Button clicks go to an optional OnClickBtnListener and then dismiss the
 * dialog. Colors and the background depend on ThemeUtils.isBlack() and the static isHome flag.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class VideoDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Holds the instance from the latest build call; every setter returns this field rather than
     * this, so a chain should start from the build call that made the dialog.
     */
    static VideoDialogFragment commonDialogFragment;
    private OnClickBtnListener onClickBtnListener;
    /**
     * Button layout: 0 hides both buttons, 1 shows only the first, and any other value shows both.
     */
    private int type = 1;
    private Button firstButton;
    private Button secondButton;
    private TextView titleTextView;
    private TextView contentTextView;
    private String title;
    /**
     * Read when the dialog is built and by the back-key listener, so the dialog, the fragment and
     * the back key all follow one setting.
     */
    private boolean cancelable = true;
    private String conentString;
    private String firstBtnString;
    private String secondBtnString;
    /**
     * A size of 0 or less keeps the layout's own text size for that view; the same holds for
     * secondSize and contentSize.
     */
    private int firstSize = 0;
    private int secondSize = 0;
    private int contentSize = 0;
    private String highlightText;
    /**
     * Static, so the value set by build(Activity, boolean) stays for later dialogs made with
     * build(Activity). When true, the non-black colors and background are used even under the
     * black theme.
     */
    private static boolean isHome;


    public static VideoDialogFragment build(Activity context) {
        commonDialogFragment = new VideoDialogFragment();
        // Nothing is shown when the activity is null, finishing or destroyed, but the new instance
        // is still returned, so setter chains still run on it.
        if (context != null && !context.isFinishing() && !context.isDestroyed())
            commonDialogFragment.show(context.getFragmentManager(), "");
        return commonDialogFragment;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_first_btn:
                if (onClickBtnListener != null) {
                    onClickBtnListener.onFirstClick(v);
                }
                break;
            case R.id.common_second_btn:
                if (onClickBtnListener != null) {
                    onClickBtnListener.onSecondClick(v);
                }
                break;
        }
        // Dismisses after a click on either button, whether or not a listener is set.
        dismiss();
    }



    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_common_layout);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Applies the flag to the fragment as well as the dialog, so back presses and outside taps
        // follow the same setting.
        setCancelable(cancelable);
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        final LinearLayout commonLayout = dialog.findViewById(R.id.common_ll);
        // The alternate background is used only when the black theme is on and the dialog was not
        // built as a home dialog.
        if(ThemeUtils.isBlack()&&!isHome){
            commonLayout.setBackgroundResource(R.drawable.bg_common_dialog_2);
        }else {
            commonLayout.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        firstButton = dialog.findViewById(R.id.common_first_btn);
        secondButton = dialog.findViewById(R.id.common_second_btn);
        titleTextView = dialog.findViewById(R.id.common_title_tv);
        contentTextView = dialog.findViewById(R.id.common_content_tv);
        if(ThemeUtils.isBlack()&&!isHome) {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.black_color_B59452));
            firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
        }else {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
            firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
        }
        // The content color comes from ThemeUtils in every theme and does not depend on isHome.
        contentTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3());

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        if (firstSize > 0) {
            firstButton.setTextSize(firstSize);
        }
        if (secondSize > 0) {
            secondButton.setTextSize(secondSize);
        }


        if (contentSize > 0) {
            // contentSize also sets the title's text size, not only the body's.
            titleTextView.setTextSize(contentSize);
            contentTextView.setTextSize(contentSize);

        }

        if (type == 0) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        } else if (type == 1) {
            secondButton.setVisibility(View.GONE);
        } else {
            // In the two-button case the first button's text is set to white again, after the
            // theme colors set above.
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            final int defaultColor = getActivity().getResources().getColor(R.color.white_color_ffffff);
            firstButton.setTextColor(defaultColor);
        }
        if (title != null) {
            titleTextView.setText(title);
        }
        if (conentString != null) {
            contentTextView.setText(conentString);
            // The highlight starts at the first plain-text occurrence of highlightText. Example:
            // content "Pay 5 now", highlight "5" is found at index 4 and gives a span from 4 to 5.
            if(highlightText!=null&&!highlightText.isEmpty()){
                int start = conentString.indexOf(highlightText);
                int color;
                // The highlight color depends only on isBlack, unlike the title color, which also
                // checks isHome.
                if(ThemeUtils.isBlack()){
                    color =getActivity().getResources().getColor(R.color.black_color_B59452);
                }else {
                    color = getActivity().getResources().getColor(R.color.white_color_47bed3);
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                SpannableStringBuilder builder = new SpannableStringBuilder(conentString);
                builder.setSpan(colorSpan, start, start + highlightText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                contentTextView.setText(builder);
            }
        }
        if (firstBtnString != null) {
            firstButton.setText(firstBtnString);
        }
        if (secondBtnString != null) {
            secondButton.setText(secondBtnString);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so while cancelable is false, back does not
                // close the dialog here.
                return !cancelable && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }


    public VideoDialogFragment setCancel(boolean bool) {
        this.cancelable = bool;
        // Also calls setCancelable at once, so the fragment's setting changes even if the dialog
        // already exists.
        setCancelable(bool);
        return commonDialogFragment;
    }


    public VideoDialogFragment setConent(String content) {
        // Every "<br>" becomes a line break, e.g. "Line one<br>Line two" is shown on two lines.
        if (content.contains("<br>")) {
            conentString = content.replace("<br>", "\n");
        } else {
            conentString = content;
        }
        return commonDialogFragment;
    }

    public VideoDialogFragment setContentSize(int size) {
        contentSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setFirstBtnString(String firstString) {
        firstBtnString = firstString;
        return commonDialogFragment;
    }

    public VideoDialogFragment setFirstSize(int size) {
        firstSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setHighlightText(String highlightText){
        // The text is kept only if it already occurs in the stored content, so this must follow
        // setConent; otherwise the highlight is ignored.
        if(highlightText!=null&&!highlightText.isEmpty()&&conentString.contains(highlightText)){
            this.highlightText = highlightText;
        }
        return commonDialogFragment;
    }


    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public interface OnClickBtnListener {
        void onFirstClick(View view);

        void onSecondClick(View view);
    }

    public VideoDialogFragment setSecondBtnString(String secondString) {
        secondBtnString = secondString;
        return commonDialogFragment;
    }

    public VideoDialogFragment setSecondSize(int size) {
        secondSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setTitle(String str) {
        title = str;
        return commonDialogFragment;
    }

    public VideoDialogFragment setType(int type) {
        this.type = type;
        return commonDialogFragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, in which case the add can be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public static com.bravaza.mobilehub.launcher.ui.fragment.VideoDialogFragment build(Activity context,boolean is) {
        commonDialogFragment = new com.bravaza.mobilehub.launcher.ui.fragment.VideoDialogFragment();
        if (context != null && !context.isFinishing() && !context.isDestroyed())
            commonDialogFragment.show(context.getFragmentManager(), "");
        // isHome is set after show has committed the transaction. The commit runs later, so the
        // flag is in place before onCreateDialog reads it.
        isHome = is;
        return commonDialogFragment;
    }

}
