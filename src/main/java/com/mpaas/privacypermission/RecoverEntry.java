/*
 * Abstract hook; subclasses get a Bundle through onRecover.
 */
package com.mpaas.privacypermission;

import android.os.Bundle;

public abstract class RecoverEntry {
    public abstract void onRecover(Bundle bundle);
}
