/*
 * Wraps a list of PageModuleId entries for one tab behind a getter and a setter.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabInfo implements Serializable {

    /**
     * Starts as an empty list, so the getter returns non-null unless null is passed to the setter.
     */
    private List<PageModuleId> pageModuleId = new ArrayList<>();

    public List<PageModuleId> getPageModuleId() {
        return pageModuleId;
    }
    public void setPageModuleId(List<PageModuleId> pageModuleId) {
        this.pageModuleId = pageModuleId;
    }
}
