/*
 * Shows a small dialog fragment that the user cannot dismiss. showCompressDialog adds a new
 * instance to the activity's fragment manager, onCreate applies a style and onCreateView inflates
 * the layout. onStart blocks outside touches and the back key, and sets the window to a
 * transparent square whose sides are ScreenUtils.dip2px of 60. No code in the class dismisses it,
 * so the caller keeps the returned instance for that.
 */
package com.lorretec.imageselector.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorretec.imageselector.R;
import com.lorretec.imageselector.utils.ScreenUtils;

public class CompressDialog extends DialogFragment {


    private static CompressDialog newInstance() {
        return new CompressDialog();
    }


    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * When the activity is finishing, nothing is added and null is returned, so callers must check
     * for null before dismissing.
     */
    public static CompressDialog showCompressDialog(AppCompatActivity activity) {

        if (!activity.isFinishing()) {

            final CompressDialog compressDialog = newInstance();
            activity.getSupportFragmentManager().beginTransaction().add(compressDialog, "compressDialog").commitAllowingStateLoss();
            return compressDialog;
        }

        return null;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.NoBgDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_compress, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog there is no window to adjust, so all the setup below is skipped.
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's press keeps it from reaching the dialog, which would
                // otherwise cancel it. Every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                return false;
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width and height both come from ScreenUtils.dip2px of 60 for this context, so the window
        // is square.
        attributes.width = ScreenUtils.dip2px(getContext(),60);
        attributes.height = ScreenUtils.dip2px(getContext(),60);
        // A fully transparent background removes the default window frame, so only the inflated
        // layout shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        window.setAttributes(attributes);

    }

}
