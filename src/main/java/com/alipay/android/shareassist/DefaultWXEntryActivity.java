/*
 * Entry activity that passes each incoming intent to a WeixinResponseHelper, created on first use
 * and kept for the life of the instance.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
public class DefaultWXEntryActivity extends Activity
{
  private WeixinResponseHelper mHelper;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (this.mHelper == null)
      this.mHelper = new WeixinResponseHelper();
    this.mHelper.receive(this);
  }

  protected void onNewIntent(Intent intent)
  {
    // Unlike DefaultAlipayCallbackActivity, setIntent is not called, so getIntent still returns
    // the original intent.
    super.onNewIntent(intent);
    if (this.mHelper == null)
      this.mHelper = new WeixinResponseHelper();
    this.mHelper.receive(this);
  }
}
