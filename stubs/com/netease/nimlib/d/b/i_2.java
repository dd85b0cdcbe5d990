/* Stand-in for the NetEase IM SDK's obfuscated response handler base (d.b.i): handles one service's responses; the request a response answers travels with it. */
package com.netease.nimlib.d.b;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.log.impl.wrapper.NimLog;

public abstract class i_2 {

    public abstract void a(a_2 response);

    /** The request this response answers. */
    protected Object b(a_2 response) {
        return response.getRequest();
    }

    /** Hands the result back to the caller of the answered request; no app-side caller waits in this build, so it is logged. */
    protected void a(a_2 response, Object result) {
        NimLog.info("ResponseHandler", "reply to command " + response.q() + ": " + result);
    }
}
