/*
 * Abstract base that supplies only the overlay check of FloatingPermissionCompat.CompatImpl and
 * leaves the other interface methods to subclasses.
 */
package com.altevan.bank.overlay;

import android.content.Context;
import android.os.Build;

import com.altevan.bank.utils.FloatingPermissionCompat;
import com.altevan.bank.utils.RomUtils;

/**
 * Oppo 5.1 特殊处理
 */
public abstract class OpOverlayCheck implements FloatingPermissionCompat.CompatImpl {
    @Override
    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This is a substring match, so a version string such as 5.1.1 also returns true
            // early.
            if (RomUtils.isOppo() && RomUtils.getAndroidVersion().contains("5.1")) {
                return true;
            }
            // In every other case the answer comes from checkOp with a fixed op code.
            return FloatingPermissionCompat.checkOp(context, 24);
        } else {
            return true;
        }
    }
}
