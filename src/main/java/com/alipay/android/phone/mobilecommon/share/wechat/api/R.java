package com.alipay.android.phone.mobilecommon.share.wechat.api;

public final class R
{
}
