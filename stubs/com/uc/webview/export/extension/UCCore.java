/* Stand-in for the UC web engine (native, not shipped): engine-wide settings; the app's own network for the engine is kept, the engine itself is not here. */
package com.uc.webview.export.extension;

import android.util.Log;

import com.uc.webview.export.internal.interfaces.INetwork;

public class UCCore {

    private static volatile INetwork thirdNetwork;
    private static volatile Object thirdNetworkDecider;

    public static void setThirdNetwork(INetwork network, Object networkDecider) {
        thirdNetwork = network;
        thirdNetworkDecider = networkDecider;
        Log.w("UCCore", "UC engine not available; third network kept but unused");
    }
}
