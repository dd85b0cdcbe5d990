/*
 * Builds a set of resource ids from the all list. It keeps either the ids that also appear in
 * filter (containsFilter true) or the ids that do not (false). Null or empty lists count as empty,
 * and duplicate ids collapse into one entry.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.legality;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class ResourceIdFilter {

    /**
     * Example: all ids a, b, c with filter b, d give {b} when containsFilter is true and {a, c}
     * when false. With a null filter the true case is empty and the false case returns every id.
     */
    public static Set<String> filterResIds(List<? extends AbsResourceItem> all, List<? extends AbsResourceItem> filter, boolean containsFilter){
        Set<String> filterResIds = new HashSet<String>();
        if (filter != null && !filter.isEmpty()){
            for (AbsResourceItem item : filter){
                filterResIds.add(item.resId);
            }
        }

        Set<String> result = new HashSet<String>();
        if (all != null && !all.isEmpty()) {
            for (AbsResourceItem item : all) {
                if (containsFilter && filterResIds.contains(item.resId)) { //all & filter
                    result.add(item.resId);
                } else if (!containsFilter && !filterResIds.contains(item.resId)) { //all - filter
                    result.add(item.resId);
                }
            }
        }

        return result;
    }

}
