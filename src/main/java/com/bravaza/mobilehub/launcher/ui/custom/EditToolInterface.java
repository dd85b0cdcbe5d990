/*
 * Callback for the bottom edit bar, passing an action type and its data item.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import com.bravaza.mobilehub.launcher.model.DataInfo;

/**
 * 底部编辑栏回调接口
 *
 */

public interface EditToolInterface {

    void bottomEdit(int type, DataInfo dataInfo);

}
