/* Stand-in for mPaaS H5 container (Nebula): the set of actions a plugin takes. */
package com.alipay.mobile.h5container.api;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {

    private final Set<String> actions = new LinkedHashSet<String>();

    public void addAction(String action) {
        if (action != null && action.length() > 0) {
            actions.add(action);
        }
    }

    public Iterator<String> actionIterator() {
        return actions.iterator();
    }
}
