/*
 * Describes one entry of a finance function menu: a display name, an icon reference, and a target
 * given either as a router string or as a Class with optional Intent data, plus login-required and
 * fast-query flags. There are eight constructors, each setting a different subset of fields. Any
 * field a constructor skips keeps its default of null or false, and every field stays public for
 * later changes.
 */
package com.bravaza.mobilehub.launcher.model;

import android.content.Intent;

public class FinanceFuncModel {

    public FinanceFuncModel(String name) {
        this.name = name;
    }

    /**
     * The only constructor that sets router. A bare null as the third argument with a boolean
     * fourth also matches the Class overload, so the call will not compile without a cast.
     */
    public FinanceFuncModel(String name, String iconRes, String router, boolean isNeedLogon) {
        this.name = name;
        this.iconRes = iconRes;
        this.router = router;
        this.isNeedLogon = isNeedLogon;
    }

    /**
     * The only constructor that sets type.
     */
    public FinanceFuncModel(String name, String iconRes, Class clazz, String type, boolean isNeedLogon) {
        this.name = name;
        this.iconRes = iconRes;
        this.clazz = clazz;
        this.type = type;
        this.isNeedLogon = isNeedLogon;
    }

    public FinanceFuncModel(String name, String iconRes, boolean isNeedLogon) {
        this.name = name;
        this.iconRes = iconRes;
        this.isNeedLogon = isNeedLogon;
    }

    public FinanceFuncModel(String name, String iconRes, Class clazz, boolean isNeedLogon) {
        this.name = name;
        this.iconRes = iconRes;
        this.clazz = clazz;
        this.isNeedLogon = isNeedLogon;
    }
    public FinanceFuncModel(String name, String iconRes, Class clazz, Intent data, boolean isNeedLogon) {
        this.name = name;
        this.iconRes = iconRes;
        this.clazz = clazz;
        this.data = data;
        this.isNeedLogon = isNeedLogon;
    }
    public FinanceFuncModel(String name, String iconRes, Class clazz, Intent data, boolean isNeedLogon,boolean isFastQuery) {
        this.name = name;
        this.iconRes = iconRes;
        this.clazz = clazz;
        this.data = data;
        this.isNeedLogon = isNeedLogon;
        this.isFastQuery=isFastQuery;
    }
    public FinanceFuncModel(String name, String iconRes, Class clazz, boolean isNeedLogon,boolean isFastQuery) {
        this.name = name;
        this.iconRes = iconRes;
        this.clazz = clazz;
        this.isNeedLogon = isNeedLogon;
        this.isFastQuery=isFastQuery;
    }

    public String name;
    public String iconRes;
    public String router;
    public String type;
    public Class clazz;
    public Intent data;
    public boolean isNeedLogon;
    public boolean isFastQuery;
}
