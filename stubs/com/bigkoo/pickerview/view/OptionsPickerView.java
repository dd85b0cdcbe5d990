/* Stand-in for Android-PickerView's OptionsPickerView: one wheel (android.widget.NumberPicker) of options; returnData reports the option shown. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private List<T> options = new ArrayList<>();
    private int selected = 0;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, wheelParams());
    }

    private static String textOf(Object option) {
        if (option instanceof IPickerViewData) {
            return ((IPickerViewData) option).getPickerViewText();
        }
        return String.valueOf(option);
    }

    public void setPicker(List<T> options) {
        this.options = options == null ? new ArrayList<T>() : options;
        String[] texts = new String[Math.max(1, this.options.size())];
        texts[0] = "";
        for (int i = 0; i < this.options.size(); i++) {
            texts[i] = textOf(this.options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        setSelectOptions(Math.min(selected, texts.length - 1));
    }

    public void setSelectOptions(int option1) {
        selected = Math.max(0, option1);
        if (selected <= wheel.getMaxValue()) {
            wheel.setValue(selected);
        }
    }

    public List<T> getOptions() {
        return options;
    }

    /** Reports the option on the wheel to the listener (nothing when there are no options). */
    public void returnData() {
        if (listener != null && !options.isEmpty()) {
            // Passes the custom layout here, where the library passes the view given to show(View,
            // boolean).
            listener.onOptionsSelect(wheel.getValue(), 0, 0, customView);
        }
    }
}
