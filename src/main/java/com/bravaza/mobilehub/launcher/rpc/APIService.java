/*
 * Runs one RPC call on its own thread. run() looks up RpcService from the launcher's
 * micro-application context and builds a proxy for clientClass. A subclass then makes the call in
 * handleResp and classifies the reply with respCode.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

public class APIService {

    /**
     * 可以对自己的RPC接口进行统一的基类处理
     */
    public abstract class BaseThread<Req, Client, Resp> extends Thread {

        /**
         * run() never assigns this field, because it keeps its result in a local variable of the
         * same name.
         */
        protected Resp resp;
        protected Req req;
        protected Class<Client> clientClass;

        public BaseThread(Req req, Class<Client> clientClass) {
            this.req = req;
            this.clientClass = clientClass;
        }

        @Override
        public void run() {
            super.run();

            MicroApplicationContext microApplicationContext
                    = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
            Client client
                    = rpcService.getRpcProxy(clientClass);

            // A null response calls neither handler. Any code other than "200", including null,
            // goes to handleError, and both handlers run on this thread rather than the caller's.
            Resp resp = handleResp(client);

            if (resp != null) {
                String code = respCode(resp);
                if ("200".equals(code))
                    handleSuccess(resp);
                else
                    handleError(resp);
            }
        }

        protected abstract Resp handleResp(Client client);

        protected abstract String respCode(Resp resp);

        protected abstract void handleSuccess(Resp resp);

        protected abstract void handleError(Resp resp);
    }

}
