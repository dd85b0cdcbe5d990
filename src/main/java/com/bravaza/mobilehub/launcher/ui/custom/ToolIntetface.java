package com.bravaza.mobilehub.launcher.ui.custom;

/**
 * Callback through which the hosting context tells a tool view to reset.
 */
interface ToolIntetface {
    /**
     * 通知form tool 重置
     */
    void toolChangedFromConetxt();

}
