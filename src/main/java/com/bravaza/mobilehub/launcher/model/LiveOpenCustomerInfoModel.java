/*
 * One labelled key and value row with an int sort order; itemViewType defaults to 0.
 */
package com.bravaza.mobilehub.launcher.model;

public class LiveOpenCustomerInfoModel {
        public String name;
        public String value;
        public String key;
        public int order;
        public int itemViewType = 0;
    }
