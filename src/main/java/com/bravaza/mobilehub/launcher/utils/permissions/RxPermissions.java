package com.bravaza.mobilehub.launcher.utils.permissions;

import android.app.Activity;

/**
 * Asks for runtime permissions through a headless fragment and emits one Boolean: true when every
 * requested permission is granted. The image picker's helper does the work.
 */
public class RxPermissions extends com.lorretec.imageselector.utils.permissions.RxPermissions {

    /**
     * Adds nothing of its own. Launcher code can import the picker's helper through this package.
     */
    public RxPermissions(Activity activity) {
        super(activity);
    }
}
