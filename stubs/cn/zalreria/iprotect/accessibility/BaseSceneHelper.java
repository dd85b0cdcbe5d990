/* Stand-in for the secure keyboard SDK's per-scene accessibility helper: hover events it does not handle go on to the view. */
package cn.zalreria.iprotect.accessibility;

import android.view.MotionEvent;

public class BaseSceneHelper {

    public boolean dispatchHoverEvent(MotionEvent event) {
        return false;
    }
}
