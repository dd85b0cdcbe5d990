/* Stand-in for the NetEase IM SDK's OnlineClient: another client signed in with the same account. */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
}
