/*
 * Reports view exposures under fixed seed ids. Both public entry points lead into
 * exposeSeedWithParams, which takes the seed, the view, a close flag and optional extra
 * parameters, though its shown body does nothing with them.
 */
package com.alipay.mobile.scansdk.util;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class ExposureTracker {
    private static final String TAG = "Scan";
    public static void exposeView(View view, boolean closeExpose) {
    	// The caller's closeExpose flag passes through unchanged, and no extra parameters are
    	// sent.
    	exposeSeedWithParams("a48.b136.c2826.d146340", view, closeExpose, null);
    }
    
    /**
     * Uses a different seed from exposeView and always passes closeExpose as false.
     */
    public static void exposeViewDefault(View view){
    	exposeSeed("a48.b136.c2826.d146341", view);
    }
    
    private static void exposeSeed(String seed, View view){
    	exposeSeedWithParams(seed, view, false, null);
    }
    
    private static void exposeSeedWithParams(String seed, View view, boolean closeExpose, Map<String, String> extParams){
    }
    
    /**
     * Bundles the same four inputs as exposeSeedWithParams into a Runnable. Its run method is
     * empty.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
    private static class ExposeTask implements Runnable {
        private String seedId;
        private View view;
        private Map<String, String> extParams;
        private boolean closeExpose;
        
        public ExposeTask(String seedId, View view, boolean closeExpose , Map<String, String> extParams){
            this.seedId = seedId;
            this.view= view;
            this.closeExpose = closeExpose;
            this.extParams = extParams;
        }
        
        @Override
        public void run() {
        }
    }
}
