/* Stand-in for the instant-run hotfix patch index that a patch's PatchesInfoImpl implements. */
package com.alipay.instantrun;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
