/*
 * Turns transport download callbacks into IDynamicReleaseCallback events, and each event carries
 * the resource id and diff flag fixed at construction. Every callback except progress logs the
 * transport event first and then forwards it if a listener was given. Any Throwable the listener
 * throws is logged as a warning and swallowed, so listener failures never reach the transport that
 * called in.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class DownloadCallbackAdapter
  implements TransportCallback
{
  private final boolean isDiff;
  private final IDynamicReleaseCallback listener;
  private final String resId;

  /**
   * The listener may be null, in which case each callback only logs and forwards nothing.
   */
  public DownloadCallbackAdapter(String resId, boolean isDiff, IDynamicReleaseCallback dynamicReleaseCallback)
  {
    this.listener = dynamicReleaseCallback;
    this.resId = resId;
    this.isDiff = isDiff;
  }

  public final void onCancelled(Request request)
  {
    TraceLogger.i("DynamicRelease", "onCancelled(request=" + request + ")");
    if (this.listener != null)
    {
      try
      {
        this.listener.onDownloadCancelled(this.resId, this.isDiff);
        return;
      }
      catch (Throwable e)
      {
        TraceLogger.w("DynamicRelease", e);
      }
    }
  }

  /**
   * The transport's code and msg are passed to the listener unchanged, alongside resId and isDiff.
   */
  public final void onFailed(Request request, int code, String msg)
  {
    TraceLogger.w("DynamicRelease", "onFailed(request=" + request + ", code=" + code + ", msg=" + msg + ")");
    if (this.listener != null)
    {
      try
      {
        this.listener.onDownloadFailed(this.resId, code, msg, this.isDiff);
        return;
      }
      catch (Throwable e)
      {
        TraceLogger.w("DynamicRelease", e);
      }
    }
  }

  public final void onPostExecute(Request request, Response response)
  {
    TraceLogger.d("DynamicRelease", "onPostExecute(request=" + request + ", response=" + response + ")");
    if (this.listener != null)
    {
      try
      {
        this.listener.onPostDownload(this.resId, this.isDiff);
        return;
      }
      catch (Throwable e)
      {
        TraceLogger.w("DynamicRelease", e);
      }
    }
  }

  public final void onPreExecute(Request request)
  {
    TraceLogger.d("DynamicRelease", "onPreExecute(request=" + request + ")");
    if (this.listener != null)
    {
      try
      {
        this.listener.onPreDownload(this.resId, this.isDiff);
        return;
      }
      catch (Throwable e)
      {
        TraceLogger.w("DynamicRelease", e);
      }
    }
  }

  /**
   * Unlike the other callbacks, progress is not logged before forwarding, and percent goes to the
   * listener as received.
   */
  public final void onProgressUpdate(Request request, double percent)
  {
    if (this.listener != null)
    {
      try
      {
        this.listener.onDownloadProgressUpdate(this.resId, percent, this.isDiff);
        return;
      }
      catch (Throwable e)
      {
        TraceLogger.w("DynamicRelease", e);
      }
    }
  }
}
