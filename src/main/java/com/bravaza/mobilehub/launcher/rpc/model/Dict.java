/*
 * Dictionary of one dictType with its DictModel entries.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

import java.util.List;

public class Dict {
    public String dictType;
    public List<DictModel> list;
}
