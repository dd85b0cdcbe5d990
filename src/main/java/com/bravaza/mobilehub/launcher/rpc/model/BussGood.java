/*
 * Paged product listing. resultList holds Good entries, and page size, total and page number are
 * kept as strings.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class BussGood {
	public List<Good> resultList;
    public String pageSize;
    public String total;
    public String pageNum;

    public class Good {
        /**
         * Every Good field defaults to an empty string, so an unset value reads as "" rather than
         * null.
         */
        public String clientName = "";
        public String description = "";
        public String productShareIt = "";
        public String productName = "";
        public String detailImageUrl = "";
        public String lastUserId = "";
        public String priceMax = "";
        public String priceMin = "";
        public String productPrice = "";
        public String productId = "";
    }
}
