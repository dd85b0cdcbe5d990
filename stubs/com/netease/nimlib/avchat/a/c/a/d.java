/* Stand-in for the NetEase IM SDK's obfuscated plain call response (avchat.a.c.a.d): a result code only. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class d extends a_2 {
}
