/* Stand-in for Android-PickerView's TimePickerView: a wheel (android.widget.NumberPicker) for each shown field of year, month, day, hour, minute, second, kept within the range; returnData reports the date. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, String[] labels, Calendar date, Calendar start, Calendar end, int textSize) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        this.start = start;
        this.end = end;
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int field = i;
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    current.set(FIELDS[field], FIELDS[field] == Calendar.MONTH ? newVal - 1 : newVal);
                    clamp();
                    refresh();
                }
            });
            pickers[i] = picker;
            if (type == null || (i < type.length && type[i])) {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.HORIZONTAL);
                column.addView(picker);
                if (labels != null && i < labels.length && labels[i] != null) {
                    TextView label = new TextView(context);
                    label.setText(labels[i]);
                    // The content text size sets only the labels here; the library applies it to
                    // the wheel items.
                    label.setTextSize(textSize);
                    column.addView(label);
                }
                wheels.addView(column, wheelParams());
            }
        }
        setDate(date);
    }

    private void clamp() {
        if (start != null && current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh() {
        int year = current.get(Calendar.YEAR);
        setRange(0, start != null ? start.get(Calendar.YEAR) : year - 100, end != null ? end.get(Calendar.YEAR) : year + 100, year);
        setRange(1, 1, 12, current.get(Calendar.MONTH) + 1);
        setRange(2, 1, current.getActualMaximum(Calendar.DAY_OF_MONTH), current.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, current.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, current.get(Calendar.MINUTE));
        setRange(5, 0, 59, current.get(Calendar.SECOND));
    }

    private void setRange(int i, int min, int max, int value) {
        NumberPicker p = pickers[i];
        p.setMinValue(Math.min(min, max));
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        clamp();
        refresh();
    }

    /** Reports the date on the wheels to the listener. */
    public void returnData() {
        if (listener != null) {
            // Passes the custom layout here, where the library passes the view given to show(View,
            // boolean).
            listener.onTimeSelect(current.getTime(), customView);
        }
    }

    public View getCustomView() {
        return customView;
    }
}
