/*
 * Holds one dictionary type together with its entries, typed from the model package.
 */
package com.bravaza.mobilehub.launcher.rpc;

import java.util.List;

public class Dict {
    public String dictType;
    public List<com.bravaza.mobilehub.launcher.rpc.model.DictModel> list;
}
