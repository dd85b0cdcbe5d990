/*
 * Holds a five-level tree of named nodes. Each query result has cities, each city has areas, each
 * area has towns, and each town lists dots. The dots are the leaves and carry a name, add and
 * dotId.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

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
