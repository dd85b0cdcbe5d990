/*
 * Background task for a bank list request. doInBackground locates the CommonClient proxy and
 * builds a BankPostReq on the worker thread. It returns its bankResp to onPostExecute on the UI
 * thread, which passes it to the superclass without further handling.
 */
package com.bravaza.mobilehub.launcher.rpc.task;

import android.os.AsyncTask;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.rpc.CommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.bankResp;
import com.bravaza.mobilehub.launcher.rpc.request.BankPostReq;

public class BankListTask extends AsyncTask<Object, Object, bankResp> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected bankResp doInBackground(Object... params) {
        bankResp rpcResponse = null;
        // The RpcService is looked up by interface name through the launcher's
        // MicroApplicationContext, then asked for a proxy implementing CommonClient.
        CommonClient rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().
                findServiceByInterface(
                        RpcService.class.getName()))
                .getBgRpcProxy(
                        CommonClient.class);

        // An RpcException from this block is caught, and only its code and, for non-client errors,
        // its message are read.
        BankPostReq req = null;
        try {
            req = new BankPostReq();
        } catch (RpcException e) {
            e.getCode();
            if (!e.isClientError()) {
                e.getMsg();
            }
        }

        return rpcResponse;
    }

    @Override
    protected void onPostExecute(bankResp rpcResponse) {
        super.onPostExecute(rpcResponse);
    }
}
