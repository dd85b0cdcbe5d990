/* Stand-in for the NetEase IM SDK's obfuscated confirm request (d.c.d.a): acknowledges records by id for one service and command. */
package com.netease.nimlib.d.c.d;

import java.util.ArrayList;
import java.util.List;

public class a {
    private byte serviceId;
    private byte commandId;
    private List<Long> ids = new ArrayList<>();

    public void a(byte serviceId) {
        this.serviceId = serviceId;
    }

    public void b(byte commandId) {
        this.commandId = commandId;
    }

    public void a(List<Long> ids) {
        this.ids = ids;
    }
}
