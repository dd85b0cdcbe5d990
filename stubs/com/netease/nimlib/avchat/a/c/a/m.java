/* Stand-in for the NetEase IM SDK's obfuscated call-record sync response (avchat.a.c.a.m): the call records kept while offline. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.e.g;

public class m extends g {
}
