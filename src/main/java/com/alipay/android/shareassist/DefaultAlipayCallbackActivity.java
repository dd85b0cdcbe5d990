/*
 * Receives share results from the Alipay share SDK. onCreate and onNewIntent hand the intent to a
 * lazily created IAPApi, which calls back onReq or onResp. onResp logs a behavior event and
 * reports the outcome on channel 16384 to the ShareService's action listener, then finishes the
 * activity.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-mobilecommon-share")
public class DefaultAlipayCallbackActivity extends Activity
  implements IAPAPIEventHandler
{
  /**
   * Read only when the IAPApi is created, so it must be set before the first getIapApi call on an
   * instance.
   */
  public static String APP_ID = "";
  private IAPApi mIapApi;

  /**
   * Creates the API once per activity instance and reuses it for later intents.
   */
  public IAPApi getIapApi()
  {
    if (this.mIapApi == null)
      this.mIapApi = APAPIFactory.createZFBApi(this, APP_ID, false);
    return this.mIapApi;
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    getIapApi().handleIntent(intent, this);
  }

  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Replacing the stored intent keeps getIntent in step with the intent being handled.
    setIntent(intent);
    getIapApi().handleIntent(intent, this);
  }

  public void onReq(BaseReq baseReq)
  {
  }

  public void onResp(BaseResp baseResp)
  {
    logResp(baseResp);
    ShareService shareService = (ShareService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShareService.class.getName());
    // If there is no service or no listener, the activity closes without reporting any result.
    if (shareService == null)
    {
      finish();
    }
    else
    {
      ShareService.ShareActionListener listener = shareService.getShareActionListener();
      if (listener == null)
      {
        finish();
      }
      else
      {
        // The mapping is errCode 0 to success, -2 to a cancel exception with code 1001, and any
        // other value to code 1003 carrying the code, message and transaction.
        if (baseResp.errCode == 0)
          listener.onComplete(16384);
        else if (baseResp.errCode == -2)
          listener.onException(16384, new ShareException("取消", 1001));
        else
          listener.onException(16384, new ShareException("error code = " + baseResp.errCode + ", error message = " + baseResp.errStr + ", transaction = " + baseResp.transaction, 1003));
        finish();
      }
    }
  }

  /**
   * Uses the same errCode split as onResp. Success gets seed "Share_Success"; -2 and other codes
   * get "Share_Failure" with errorCode 1001 or 1003 and a fixed message.
   */
  private void logResp(BaseResp baseResp)
  {
    Behavor behavor = new Behavor();
    behavor.setParam1("alp");
    behavor.setBehaviourPro(BizType.SHARE.getDesc());
    Map<String, String> extraParams = new HashMap<String, String>();
    behavor.setExtParam(extraParams);
    if (baseResp.errCode == 0)
    {
      behavor.setSeedID("Share_Success");
    }
    else if (baseResp.errCode == -2)
    {
      behavor.setSeedID("Share_Failure");
      extraParams.put("errorCode", "1001");
      extraParams.put("errorMsg", "用户取消");
    }
    else
    {
      behavor.setSeedID("Share_Failure");
      extraParams.put("errorCode", "1003");
      extraParams.put("errorMsg", "未知错误");
    }
    LoggerFactory.getMpaasLogger().behavior(behavor, BizType.SHARE, null);
  }
}
