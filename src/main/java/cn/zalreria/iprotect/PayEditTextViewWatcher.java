package cn.zalreria.iprotect;

import android.text.Editable;
import android.text.TextWatcher;

import cn.zalreria.iprotect.view.CPayEditTextView;

public class PayEditTextViewWatcher implements TextWatcher {
    public final CPayEditTextView view;

    public PayEditTextViewWatcher(CPayEditTextView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 刷新当前显示
        view.initDatas(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
