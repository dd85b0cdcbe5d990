/*
 * Watches a text field so that after each edit the pay view redraws itself from the new text, and
 * then reports the field's name, length and complexity to an optional callback.
 */
package cn.zalreria.iprotect;

import android.text.Editable;
import android.text.TextWatcher;

import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;
import cn.zalreria.iprotect.view.CPayEditTextView;

public class EditTextUpdateWatcher implements TextWatcher {
    public final CPayEditTextView view;
    public final CKeyBoardUpdateCallBack callback;

    public EditTextUpdateWatcher(CPayEditTextView view, CKeyBoardUpdateCallBack callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 刷新当前显示
        view.initDatas(s);
        // The callback may be null, and it is then skipped; the values are read after initDatas,
        // so they reflect the redrawn state.
        if (callback != null) {
            callback.onUpdate(view.editTextView.getCEditTextName(), view.editTextView.getLength(), view.editTextView.getComplexDegree());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
