/* Stand-in for the NetEase IM SDK's NIMClient: keeps the options and the services; the IM server is not reachable, so a login or a server request comes back failed with NO_CONNECTION. */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NIMClient {

    private static final String TAG = "NIMClient";
    /** Result code of every request that needs the IM server: there is no connection to it. */
    public static final int NO_CONNECTION = 415;

    private static Context context;
    private static SDKOptions options;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<OnlineClient>>> clientObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private static MsgAttachmentParser attachmentParser;

    private NIMClient() {
    }

    /**
     * The LoginInfo is ignored in this stub. The NetEase IM SDK uses a LoginInfo passed here to
     * log in automatically when it starts.
     */
    public static void config(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        config(ctx, info, sdkOptions);
        initSDK();
    }

    public static Context getContext() {
        return context;
    }

    public static void initSDK() {
        Log.i(TAG, "initSDK: no IM server configured");
    }


    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = create(clazz);
            services.put(clazz, service);
        }
        return (T) service;
    }

    private static Object create(Class<?> clazz) {
        if (clazz == AuthService.class) {
            return new AuthService() {
                @Override
                public AbortableFuture<LoginInfo> login(LoginInfo info) {
                    return new FailedFuture<>();
                }

                @Override
                public void logout() {
                    status = StatusCode.UNLOGIN;
                }
            };
        }
        if (clazz == AuthServiceObserver.class) {
            return new AuthServiceObserver() {
                @Override
                public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
                    keep(statusObservers, observer, register);
                }

                @Override
                public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
                    keep(clientObservers, observer, register);
                }
            };
        }
        if (clazz == MsgServiceObserve.class) {
            return new MsgServiceObserve() {
                @Override
                public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
                    keep(notificationObservers, observer, register);
                }

                @Override
                public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
                    keep(messageObservers, observer, register);
                }
            };
        }
        if (clazz == MsgService.class) {
            return new MsgService() {
                @Override
                public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
                    attachmentParser = parser;
                }
            };
        }
        if (clazz == MiscService.class) {
            return new MiscService() {
                @Override
                public InvocationFuture<Long> getServerTime() {
                    return new FailedFuture<>();
                }
            };
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    private static <T> void keep(List<T> list, T observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    /** A request that needs the IM server: its callback hears NO_CONNECTION on the main thread. */
    static final class FailedFuture<T> implements AbortableFuture<T> {
        private volatile boolean aborted;

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!aborted) {
                        callback.onFailed(NO_CONNECTION);
                    }
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
