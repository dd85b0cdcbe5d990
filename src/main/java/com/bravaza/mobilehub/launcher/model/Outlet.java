/*
 * Nests outlet locations five levels deep. The levels go from queryResult through city, area and
 * town down to dot. Each level holds a name plus a list of the next level, and a dot ends the
 * chain with name, add and dotId. Every nested class is static, so each can be created on its own.
 */
package com.bravaza.mobilehub.launcher.model;

import java.util.List;

public class Outlet {

    public List<QueryResultBean> queryResult;

    public static class QueryResultBean {

        public String name;
        public List<CityBean> city;

        public static class CityBean {

            public String name;
            public List<AreaBean> area;

            public static class AreaBean {

                public String name;
                public List<TownBean> town;

                public static class TownBean {

                    public String name;
                    public List<DotBean> dot;

                    public static class DotBean {
                        public String name;
                        public String add;
                        public String dotId;
                    }
                }
            }
        }
    }
}
