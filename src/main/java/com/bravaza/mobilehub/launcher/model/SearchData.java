/*
 * Holds search results as a title and a list of sections, each with a section title and a list of
 * entries. An entry carries its title, URL, jump type, an optional Intent and two flags set by its
 * constructor.
 */
package com.bravaza.mobilehub.launcher.model;

import android.content.Intent;

import java.util.List;

public class SearchData {

    public String searchTitle;
    public List<SearchDataBean> searchData;

    public static class SearchDataBean {
        public String sectionTitle;
        public List<DataListBean> dataList;

        public static class DataListBean {
            public DataListBean(String title, String url, String jumpType, Intent data1, boolean isNeedLogon,
                    boolean isFastQuery) {
                this.title = title;
                this.url = url;
                this.jumpType = jumpType;
                this.data1 = data1;
                this.isNeedLogon = isNeedLogon;
                this.isFastQuery = isFastQuery;
            }

            public String title;
            public String url;
            public String jumpType;

            public Intent data1;

            public boolean isNeedLogon;
            public boolean isFastQuery;
            /**
             * The constructor does not take h5Id, so it stays null until assigned directly.
             */
            public String h5Id;

        }
    }
}
