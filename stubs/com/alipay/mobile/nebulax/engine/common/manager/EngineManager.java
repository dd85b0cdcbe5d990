/* Stand-in for mPaaS NebulaX engine layer: keeps the running engine instances. */
package com.alipay.mobile.nebulax.engine.common.manager;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.EngineProxy;

import java.util.ArrayList;
import java.util.List;

public class EngineManager {

    private static final EngineManager INSTANCE = new EngineManager();

    private final List<EngineProxy> engines = new ArrayList<EngineProxy>();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EngineProxy engine) {
        if (engine != null && !engines.contains(engine)) {
            engines.add(engine);
        }
    }

    public synchronized void unregister(EngineProxy engine) {
        engines.remove(engine);
    }

    /** The engine of that kind whose instance id or app id is id. */
    public synchronized EngineProxy getEngineProxy(Class<?> kind, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (EngineProxy engine : engines) {
            if (kind.isInstance(engine) && (id.equals(engine.getInstanceId()) || id.equals(engine.getAppId()))) {
                return engine;
            }
        }
        return null;
    }

    public EngineProxy getEngineProxy(Class<?> kind) {
        return getTopEngineProxy(kind);
    }

    public EngineProxy findEngineProxy(Class<?> kind, String id) {
        return getEngineProxy(kind, id);
    }

    /** The last started engine of that kind. */
    public synchronized EngineProxy getTopEngineProxy(Class<?> kind) {
        for (int i = engines.size() - 1; i >= 0; i--) {
            if (kind.isInstance(engines.get(i))) {
                return engines.get(i);
            }
        }
        return null;
    }
}
