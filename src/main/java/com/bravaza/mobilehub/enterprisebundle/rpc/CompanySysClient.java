/*
 * Declares the signed RPC operations for company notices, settings, quick queries, password
 * setting, customer-manager info, module info and device push. Each operation has its own request
 * type, except three that share BasePostReq. All of them return CommonResponse, so each caller
 * decodes the result itself. Each method is marked @SignCheck.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BasePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerynoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerysettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquicklyqueryPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysavenoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysavesettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysetpasswPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysetquicklyqueryPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanydevicepushPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanysettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SavecompanydevicepushPostReq;

public interface CompanySysClient {
    /**
     * Notices come as a query and save pair, each with its own request class. Fields added to one
     * request are not added to the other.
     */
    @OperationType("companyQueryNotice")
    @SignCheck
    CommonResponse companyquerynoticePost(CompanyquerynoticePostReq companyquerynoticePostReq);

    /**
     * "companyQuerySetting" and "queryCompanySetting" further down are two separate operation
     * strings with separate request types. Keep them apart and do not merge them.
     */
    @OperationType("companyQuerySetting")
    @SignCheck
    CommonResponse companyquerysettingPost(CompanyquerysettingPostReq companyquerysettingPostReq);

    @OperationType("companyQuicklyQuery")
    @SignCheck
    CommonResponse companyquicklyqueryPost(CompanyquicklyqueryPostReq companyquicklyqueryPostReq);

    @OperationType("companySaveNotice")
    @SignCheck
    CommonResponse companysavenoticePost(CompanysavenoticePostReq companysavenoticePostReq);

    @OperationType("companySaveSetting")
    @SignCheck
    CommonResponse companysavesettingPost(CompanysavesettingPostReq companysavesettingPostReq);

    @OperationType("companySetPassw")
    @SignCheck
    CommonResponse companysetpasswPost(CompanysetpasswPostReq companysetpasswPostReq);

    @OperationType("companySetQuicklyQuery")
    @SignCheck
    CommonResponse companysetquicklyqueryPost(CompanysetquicklyqueryPostReq companysetquicklyqueryPostReq);

    /**
     * This method and the two after it all take BasePostReq. They can send only the fields that
     * class defines, so any extra parameter would need a new request type.
     */
    @OperationType("getCompanyCustomerManageInfo")
    @SignCheck
    CommonResponse getCompanyCustomerManageInfoPost(BasePostReq basePostReq);

    /**
     * This operation string differs from the one above only in "Mgr" versus "Manage". Each value
     * has to match its server operation exactly.
     */
    @OperationType("getCompanyCustomerMgrInfo")
    @SignCheck
    CommonResponse getCompanyCustomerMgrInfoPost(BasePostReq basePostReq);

    @OperationType("getLifeOrBankModuleInfo")
    @SignCheck
    CommonResponse getLifeOrBankModuleInfo(BasePostReq basePostReq);

    /**
     * Device push settings form a query and save pair, like notices and settings.
     */
    @OperationType("queryCompanyDevicePush")
    @SignCheck
    CommonResponse querycompanydevicepushPost(QuerycompanydevicepushPostReq querycompanydevicepushPostReq);

    @OperationType("queryCompanySetting")
    @SignCheck
    CommonResponse querycompanysettingPost(QuerycompanysettingPostReq querycompanysettingPostReq);

    @OperationType("saveCompanyDevicePush")
    @SignCheck
    CommonResponse savecompanydevicepushPost(SavecompanydevicepushPostReq savecompanydevicepushPostReq);
}
