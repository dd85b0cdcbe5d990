package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

/**
 * Description:账户信息
 */
public class AvailableAccount implements Serializable {

    /**
     * Serializable account record; all fields are raw strings.
     */
    public String acctNo;//账号
    public String acctAlias; //账号别名
    public String acctSerialNo;//账号序号
    public String acctName;//户名
    public String acctType;//账户类型
    public String acctStatus; //账号状态
    public String ccTtFlag;//同异行标志
    public String acctPermit; //账号权限标志
    public String ccy;//币种
    public String openBranch;//开户机构
    public String openBranchType; //开户机构类型
    public String branchName;// 开户机构名称
    public String selfUserId;//   对私用户编号
    public String selfUserBranch;// 对私用户编号所属机构
    public String bankCode;//联行行号
}
