package com.bravaza.mobilehub.launcher.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field to at most two decimals: extra decimals are dropped and a leading "."
 * becomes "0.".
 */
public class DecimalTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            // Editing s re-runs afterTextChanged, which then trims decimals: ".123" becomes
            // "0.123", then "0.12".
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            // In "12.3456" the dot is at index 2, so everything from index 5 is deleted, leaving
            // "12.34".
            s.delete(dot + 3, text.length());
        }
    }
}
