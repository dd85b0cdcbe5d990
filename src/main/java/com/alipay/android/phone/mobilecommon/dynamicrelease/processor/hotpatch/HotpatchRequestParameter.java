/*
 * Builds the hotpatch request for dynamic release. The version comes from the log context, and the
 * issue description comes from the "DynamicReleaseTools" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public class HotpatchRequestParameter
  implements DynamicReleaseRequestParameter
{
  private final Context context;

  public HotpatchRequestParameter(Context context)
  {
    this.context = context;
  }

  public DynamicResourceParam getRequestParam()
  {
    DynamicResourceParam param = new DynamicResourceParam();
    param.bizType = DynamicResourceBizType.HOTPATCH;
    param.updateVersion = LoggerFactory.getLogContext().getHotpatchVersion();
    SharedPreferences sp = this.context.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE);
    // An empty version or "0", which ApiLevelChanged sets on reset, means no hotpatch is applied.
    // The stored description is then deleted and sent as empty, so a stale description never goes
    // out with a cleared version.
    if ((StringUtil.isEmpty(param.updateVersion)) || ("0".equals(param.updateVersion)))
    {
      sp.edit().remove("hotpatch_issue_desc").apply();
      param.issueDesc = "";
    }
    else
    {
      // If no description was ever stored, an empty string is sent.
      param.issueDesc = sp.getString("hotpatch_issue_desc", "");
    }
    return param;
  }
}
