/*
 * Shows a general dialog with a title, a message that can carry one highlighted phrase, and zero,
 * one or two buttons, and sends taps to an optional listener. Both build methods create the
 * fragment and keep it in a static field. They add it only when the activity is non-null and
 * neither finishing nor destroyed. The chained setters store values in fields and return that
 * static instance. Once the transaction executes, onCreateDialog reads those fields to choose
 * colors and backgrounds from ThemeUtils and isHome. It also sets sizes, button visibility and
 * texts, and builds the highlight span. A button click notifies the listener and then dismisses
 * the dialog.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

import java.util.regex.Pattern;

public class VideoDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 0 hides both buttons, 1 (the default) hides only the second, and any other value shows both.
     */
    private int type = 1;
    private boolean cancelable = true;
    private String title;
    private String conentString;
    private String firstBtnString;
    private String secondBtnString;
    /**
     * Set only through setHighlightText, and only to text that appears in the content at that
     * time.
     */
    private String highlightText;
    /**
     * These three sizes go to setTextSize, which reads them as sp; values of 0 or less leave the
     * layout's sizes.
     */
    private int firstSize = 0;
    private int secondSize = 0;
    private int contentSize = 0;
    private Button firstButton;
    private Button secondButton;
    private TextView titleTextView;
    private TextView contentTextView;
    private OnClickBtnListener onClickBtnListener;
    static VideoDialogFragment commonDialogFragment;
    /**
     * Static, so a value set by the two-argument build stays for dialogs later made with the
     * one-argument build. While it is true, the isBlack-specific background and title color are
     * not used.
     */
    private static boolean isHome;

    public static interface OnClickBtnListener {

        void onFirstClick(View view);

        void onSecondClick(View view);
    }

    /**
     * 构建对话框
     */
    public static VideoDialogFragment build(Activity activity) {
        commonDialogFragment = new VideoDialogFragment();
        // A null, finishing or destroyed activity still gets a fragment back, but it is never
        // added: setters work and nothing appears.
        if (activity != null) {
            boolean finishing = false;
            boolean destroyed = false;
            if (activity.isFinishing()) {
                finishing = true;
            }
            if (activity.isDestroyed()) {
                destroyed = true;
            }
            if (!finishing && !destroyed) {
                commonDialogFragment.show(activity.getFragmentManager(), "");
            }
        }
        return commonDialogFragment;
    }

    public static VideoDialogFragment build(Activity activity, boolean isHome1) {
        commonDialogFragment = new VideoDialogFragment();
        if (activity != null) {
            boolean finishing = false;
            boolean destroyed = false;
            if (activity.isFinishing()) {
                finishing = true;
            }
            if (activity.isDestroyed()) {
                destroyed = true;
            }
            if (!finishing && !destroyed) {
                commonDialogFragment.show(activity.getFragmentManager(), "");
            }
        }
        // Setting this after show is still in time, because onCreateDialog runs only when the
        // committed transaction executes.
        isHome = isHome1;
        return commonDialogFragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity has saved its state; the added dialog may then be lost if the activity is
        // recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_first_btn:
                if (onClickBtnListener != null) {
                    onClickBtnListener.onFirstClick(view);
                }
                break;
            case R.id.common_second_btn:
                if (onClickBtnListener != null) {
                    onClickBtnListener.onSecondClick(view);
                }
                break;
            default:
                break;
        }
        // Runs after the listener, so listener code still sees the dialog attached.
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.video_dialog_common_layout);
        // Both outside taps and the fragment's cancel behaviour follow the cancelable field that
        // setCancel sets.
        dialog.setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        Window win = dialog.getWindow();
        ViewGroup.LayoutParams params = win.getAttributes();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        lp.gravity = Gravity.CENTER;
        lp.width = params.MATCH_PARENT;
        win.setAttributes(lp);
        LinearLayout ll = dialog.findViewById(R.id.common_ll);
        // isHome forces the default background even when ThemeUtils.isBlack() returns true.
        if (ThemeUtils.isBlack() && !isHome) {
            ll.setBackgroundResource(R.drawable.bg_common_dialog_2);
        } else {
            ll.setBackgroundResource(R.drawable.bg_common_dialog);
        }
        firstButton = (Button) dialog.findViewById(R.id.common_first_btn);
        secondButton = (Button) dialog.findViewById(R.id.common_second_btn);
        titleTextView = (TextView) dialog.findViewById(R.id.common_title_tv);
        contentTextView = (TextView) dialog.findViewById(R.id.common_content_tv);
        if (ThemeUtils.isBlack() && !isHome) {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.black_color_B59452));
            firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
        } else {
            titleTextView.setTextColor(getActivity().getResources().getColor(R.color.white_color_47bed3));
            firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
            secondButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
        }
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
            // contentSize sizes both the title and the message.
            titleTextView.setTextSize(contentSize);
            contentTextView.setTextSize(contentSize);
        }


        if (type == 0) {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
        } else if (type == 1) {
            // With type 1 the first button keeps whatever visibility the layout gives it.
            secondButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            firstButton.setTextColor(getActivity().getResources().getColor(R.color.white_color_ffffff));
        }
        if (title != null) {
            titleTextView.setText(title);
        }

        if (conentString != null) {
            contentTextView.setText(conentString);
            // Only the first occurrence of the highlight text gets colored.
            if (highlightText != null && !highlightText.isEmpty()) {
                // split literally and keep trailing empty parts so split[0] always exists
                String[] split = conentString.split(Pattern.quote(highlightText), -1);
                int color = 0;
                // The highlight color follows isBlack alone and ignores isHome, unlike the title
                // color above.
                if (ThemeUtils.isBlack()) {
                    color = getActivity().getResources().getColor(R.color.black_color_B59452);
                } else {
                    color = getActivity().getResources().getColor(R.color.white_color_47bed3);
                }

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                //获取字符串对象
                SpannableStringBuilder ssb = new SpannableStringBuilder(conentString);
                // split[0] is the text before the first match, so its length is the span start.
                // For example, content "Watch the new video now" with highlight "new" gives
                // split[0] "Watch the " of length 10, so the span covers 10 to 13.
                ssb.setSpan(colorSpan, split[0].length(), split[0].length() + highlightText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                contentTextView.setText(ssb);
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
                // Returning true swallows the back key while the dialog is not cancelable;
                // otherwise the normal cancel handling runs.
                if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public VideoDialogFragment setCancel(boolean cancelable) {
        // The field feeds onCreateDialog and the back-key check, and setCancelable updates the
        // fragment at once.
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return commonDialogFragment;
    }

    public VideoDialogFragment setConent(String conent) {
        // conent must be non-null; each "<br>" tag becomes a newline before the text is stored.
        if (conent.contains("<br>")) {
            conent = conent.replace("<br>", "\n");
        }
        this.conentString = conent;
        return commonDialogFragment;
    }

    public VideoDialogFragment setContentSize(int size) {
        contentSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setFirstBtnString(String firstBtnString) {
        // null keeps the layout's button text.
        this.firstBtnString = firstBtnString;
        return commonDialogFragment;
    }

    public VideoDialogFragment setFirstSize(int size) {
        firstSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setHighlightText(String highlightText) {
        // Call this after setConent, because conentString is read here and a null one throws. Text
        // that is not found in the content is ignored, and any earlier highlight stays.
        if (highlightText != null && !highlightText.isEmpty() && conentString.contains(highlightText)) {
            this.highlightText = highlightText;
        }
        return commonDialogFragment;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain and has to be called on the returned
     * instance.
     */
    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    public VideoDialogFragment setSecondBtnString(String secondBtnString) {
        this.secondBtnString = secondBtnString;
        return commonDialogFragment;
    }

    public VideoDialogFragment setSecondSize(int size) {
        secondSize = size;
        return commonDialogFragment;
    }

    public VideoDialogFragment setTitle(String title) {
        // null keeps the layout's title.
        this.title = title;
        return commonDialogFragment;
    }

    public VideoDialogFragment setType(int type) {
        this.type = type;
        return commonDialogFragment;
    }
}
