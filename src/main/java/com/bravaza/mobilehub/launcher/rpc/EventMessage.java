/*
 * Pairs an integer event code with an RPC response of any type.
 */
package com.bravaza.mobilehub.launcher.rpc;

/**
 * 事件消息封装
 */
public class EventMessage<R> {
   public int eventCode;

    public R rpcResponse;
}
