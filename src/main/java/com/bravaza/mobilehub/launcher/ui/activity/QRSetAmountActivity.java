/*
 * Lets the user enter an amount and an optional note, then returns both to the fragment that
 * launched it. The amount field is filtered by a DecimalTextWatcher, the note is filled in from an
 * EditDialogFragment, and rightSet checks the amount before handing it back as a result.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.EditDialogFragment;
import com.bravaza.mobilehub.launcher.utils.DecimalTextWatcher;

public class QRSetAmountActivity extends TzbBaseActivity {

    /**
     * Returned through setResult instead of RESULT_OK, so the caller has to compare its resultCode
     * with this value.
     */
    public static final int RESULT_CODE = 299;

    private EditText etAmount;

    private TextView tvAddNote;

    /**
     * Starts with request code 1 from the fragment, so the result arrives in that fragment's
     * onActivityResult.
     */
    public static void startActForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), QRSetAmountActivity.class);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_set_amount);
        etAmount = (EditText) findViewById(R.id.setAmount_et_amount);
        etAmount.addTextChangedListener(new DecimalTextWatcher());
        tvAddNote = (TextView) findViewById(R.id.setAmount_tv_addNote);
        setHaveRightTitle("设置金额", "保存");

        tvAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialogFragment.build(QRSetAmountActivity.this)
                    .setOnClickBtnListener(new EditDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onClick(View view, String result) {
                            // Each confirmed dialog replaces the note text; the label's text is
                            // what rightSet returns as "note".
                            tvAddNote.setText(result);
                        }
                    });
            }
        });
    }

    /**
     * Rejects an empty amount, then one Double.valueOf cannot parse; otherwise it returns the
     * trimmed text unchanged, e.g. "12.5" goes back as the string "12.5".
     */
    public void rightSet(View view) {

        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(QRSetAmountActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Double.valueOf(amount);
        } catch (Exception e) {
            Toast.makeText(QRSetAmountActivity.this, "请输入正确金额", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("amount", amount);
        intent.putExtra("note", tvAddNote.getText().toString().trim());
        setResult(RESULT_CODE, intent);
        finish();
    }

}
