/*
 * Pairs an integer event code with an RPC response of type R.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

public class EventMessage<R> {
    public int eventCode;
    public R rpcResponse;
}
