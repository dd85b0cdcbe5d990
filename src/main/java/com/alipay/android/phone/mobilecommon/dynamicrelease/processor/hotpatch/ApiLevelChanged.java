/*
 * Detects an Android API-level change between runs and, on a change, wipes hotpatch state.
 * processApiLevelChanged opens the "DynamicRelease" preferences and asks hasApiLevelChanged
 * whether the stored SDK_INT differs from the current one. On a change it resets the hotpatch
 * fields in the log context, cleans both the AndFix and the instant-run patches, and clears the
 * preferences. It then deletes the hotpach.cache file and calls
 * HotpatchProcessor.clearHotpatchState.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public final class ApiLevelChanged
{
  public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";

  // Stores the current API level on first run; later reports whether it differs from the stored one.
  private static boolean hasApiLevelChanged(SharedPreferences sp)
  {
    int curApiLevel = Build.VERSION.SDK_INT;
    boolean changed = false;
    if (sp.contains("Build.VERSION.SDK_INT"))
    {
      // The default is never used, because the key was just checked to exist. A changed level is
      // not written back here; clearing the preferences in processApiLevelChanged lets the next
      // call store the new level as the baseline.
      int preApiLevel = sp.getInt("Build.VERSION.SDK_INT", curApiLevel);
      if (curApiLevel != preApiLevel)
        changed = true;
    }
    else
    {
      sp.edit().putInt("Build.VERSION.SDK_INT", curApiLevel).apply();
    }
    return changed;
  }

  /**
   * Returns true only when a stored level exists and differs from the current one. The first run
   * just records the level and returns false.
   */
  public static boolean processApiLevelChanged(Context context, PatchManager patchManager)
  {
    SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
    boolean apiLevelChanged = hasApiLevelChanged(sp);
    TraceLogger.d("DynamicRelease", "apiLevelChanged=" + apiLevelChanged + (apiLevelChanged ? ", goto clear hotpatch things." : "."));
    if (apiLevelChanged)
    {
      // Setting "0" makes HotpatchRequestParameter treat the app as having no hotpatch and drop
      // the stored issue description.
      LoggerFactory.getLogContext().setHotpatchVersion("0");
      LoggerFactory.getLogContext().setHotpatchDesc("0");
      LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
      patchManager.cleanPatches(false);
      AInstantRunManager.getInstance().cleanPatches(false);
      // This also removes the stored API level, so the next run starts from the new level.
      sp.edit().clear().apply();
      File store = new File(context.getFilesDir(), "hotpach.cache");
      if (store.exists())
      {
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + store);
        // If the file cannot be deleted now, it is scheduled for deletion when the VM exits.
        if (!store.delete())
          store.deleteOnExit();
      }
      HotpatchProcessor.clearHotpatchState(context);
    }
    return apiLevelChanged;
  }
}
