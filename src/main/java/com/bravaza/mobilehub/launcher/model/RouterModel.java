/*
 * Holds a route with a link, its title and an h5AppId, plus an int titleType that starts at 0.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class RouterModel implements Serializable {
    public String router;
    public String linkTitle;
    public String link;
    public String h5AppId;

    //0: 没有值，1：null  2: 打开H5后取H5的title
    public int titleType = 0;

    /**
     * True only for titleType 1, the value setTitleTypeNo stores.
     */
    public boolean isTitleTypeNo() {
        return 1 == titleType;
    }

    public void setTitleTypeNo() {
        titleType = 1;
    }
}
