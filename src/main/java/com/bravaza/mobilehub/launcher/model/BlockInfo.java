/*
 * Serializable bean for one content block: a name, a display flag string, a template id and a list
 * of ContentInfo entries, set and read through plain getters and setters with no checks or
 * defaults.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class BlockInfo implements Serializable {
    private String blockName;
    /**
     * Stays null until setContentInfo is called, and getContentInfo hands back this same list
     * reference.
     */
    private List<ContentInfo> contentInfo;
    private String displayFlag;//展示控件（0:不展示、1 展示）
    private int templateAutoId;//模板ID

    public String getBlockName() {
        return blockName;
    }

    public List<ContentInfo> getContentInfo() {
        return contentInfo;
    }

    public String getDisplayFlag() {
        return displayFlag;
    }

    public int getTemplateAutoId() {
        return templateAutoId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setContentInfo(List<ContentInfo> contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDisplayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    public void setTemplateAutoId(int templateAutoId) {
        this.templateAutoId = templateAutoId;
    }
}
