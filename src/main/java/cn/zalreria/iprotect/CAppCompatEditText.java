/*
 * Deprecated AppCompatEditText subclass that adds no behavior. Each of its three constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package cn.zalreria.iprotect;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

@Deprecated
public class CAppCompatEditText extends AppCompatEditText {

    public CAppCompatEditText(Context context) {
        super(context);
    }

    public CAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
