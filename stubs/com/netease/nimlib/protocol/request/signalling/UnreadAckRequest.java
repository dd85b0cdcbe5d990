/* Stand-in for the NetEase IM SDK's UnreadAckRequest: acknowledges offline signalling entries by id. */
package com.netease.nimlib.protocol.request.signalling;

import com.netease.nimlib.biz.request.Request;

import java.util.ArrayList;

public class UnreadAckRequest extends Request {

    private byte serviceId;
    private byte commandId;
    private ArrayList<Long> ids;

    public void setServiceId(byte serviceId) {
        this.serviceId = serviceId;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setIds(ArrayList<Long> ids) {
        this.ids = ids;
    }

    @Override
    public byte getServiceId() {
        return serviceId;
    }

    @Override
    public byte getCommandId() {
        return commandId;
    }
}
