/*
 * Unchecked exception for the dynamic-release download code; it takes an optional detail message,
 * and callers need not declare or catch it.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product=":android-phone-mobilecommon-dynamicrelease")
public final class DynamicReleaseException extends RuntimeException
{
  public DynamicReleaseException()
  {
  }

  public DynamicReleaseException(String detailMessage)
  {
    super(detailMessage);
  }
}
