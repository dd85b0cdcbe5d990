/* Stand-in for mPaaS H5 container (Nebula): the debug consoles of pages; a console here only logs. */
package com.alipay.mobile.nebulacore.dev.provider;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;
import java.util.WeakHashMap;

public class H5DebugConsolePool {

    private static final H5DebugConsolePool INSTANCE = new H5DebugConsolePool();

    private final Map<H5Page, Console> consoles = new WeakHashMap<H5Page, Console>();

    public static H5DebugConsolePool getInstance() {
        return INSTANCE;
    }

    public synchronized Console addOrGetConsole(H5Page page) {
        Console console = consoles.get(page);
        if (console == null) {
            console = new Console(page);
            consoles.put(page, console);
        }
        return console;
    }

    public static class Console {

        private final H5Page page;

        Console(H5Page page) {
            this.page = page;
        }

        public void startup() {
            H5Log.d("H5DebugConsole", "console for page " + (page == null ? "" : page.getPageId()));
        }
    }
}
