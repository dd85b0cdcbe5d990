/*
 * Serializable template entry with a type, a name, a list of DataInfo items and one separate
 * customer manage DataInfo, all behind plain getters and setters.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;
import java.util.List;

public class ContentInfo implements Serializable {

    private String templateType;
    private List<DataInfo> dataInfo;
    /**
     * Set independently of the dataInfo list; nothing keeps the two in step.
     */
    private DataInfo customerManageInfo;
    private String templateName;

    public DataInfo getCustomerManageInfo() {
        return customerManageInfo;
    }

    public List<DataInfo> getDataInfo() {
        return dataInfo;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setCustomerManageInfo(DataInfo customerManageInfo) {
        this.customerManageInfo = customerManageInfo;
    }

    public void setDataInfo(List<DataInfo> dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

}
