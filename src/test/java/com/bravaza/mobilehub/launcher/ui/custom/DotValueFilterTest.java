package com.bravaza.mobilehub.launcher.ui.custom;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DotValueFilterTest {

    private String type(EditText edit, String keys) {
        for (char c : keys.toCharArray()) {
            // One character per insert, at the cursor, so the filter judges each keystroke on its
            // own as typing does.
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
        return edit.getText().toString();
    }

    @Test
    public void amountKeepsTwoDecimalsAndOnePoint() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setKeyListener(new DotValueFilter());
        // The second point is refused and the 5 is refused after two decimals: "12.3.45" gives
        // "12.34".
        assertEquals("12.34", type(edit, "12.3.45"));
    }

    @Test
    public void leadingPointBecomesZeroPointAndZeroTakesOnlyAPoint() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setKeyListener(new DotValueFilter().setDigits(1));
        // The leading point becomes "0.", and the 6 is refused at one decimal: ".56" gives "0.5".
        assertEquals("0.5", type(edit, ".56"));
        edit.setText("");
        // After a leading 0 the 5 is refused and only the point is taken: "05.1" gives "0.1".
        assertEquals("0.1", type(edit, "05.1"));
    }
}
