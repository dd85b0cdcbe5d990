/*
 * Declares the account-management RPC operations as a proxy interface. They cover account lists
 * and detail queries, and adding, listing and checking the balance of other-bank cards. They also
 * cover hanging-account entries and their write-off, income and expense totals overall and for the
 * month, credit-card info, alias changes, account refresh and an operation log. Each of the
 * fifteen methods is bound by @OperationType to a remote name, carries @SignCheck and returns
 * CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AddhangingaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AddothercardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetaccountlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.HangandsolutionaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OperlogPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycreditcardinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerydetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryexpendandinPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryhangingaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymonthexpendandinPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryothercardbalancePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryothercardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdateacctaliasPostReq;

/**
 * Each method takes its own request class, and its name is the operation name lowercased plus
 * Post, so accountDetail becomes accountdetailPost. accountDetail and queryDetail are separate
 * remote operations with separate request types. addHangingAccount, queryHangingAccount and
 * hangAndSolutionAccount act on the same hanging-account entries: adding one, listing the ones not
 * yet written off, and writing one off.
 */
public interface AccountManageClient
{
    /**
    * 明细查询（accountDetail）
    */
    @OperationType("accountDetail")
    @SignCheck
    CommonResponse accountdetailPost(AccountdetailPostReq req);

    /**
    * 新增挂账（addHangingAccount）
    */
    @OperationType("addHangingAccount")
    @SignCheck
    CommonResponse addhangingaccountPost(AddhangingaccountPostReq req);

    /**
    * 新增本行他行卡（addOtherCard）
    */
    @OperationType("addOtherCard")
    @SignCheck
    CommonResponse addothercardPost(AddothercardPostReq req);

    /**
    * 获取账户列表（getAccountList）
    */
    @OperationType("getAccountList")
    @SignCheck
    CommonResponse getaccountlistPost(GetaccountlistPostReq req);

    /**
    * 挂账后核销（hangAndSolutionAccount）
    */
    @OperationType("hangAndSolutionAccount")
    @SignCheck
    CommonResponse hangandsolutionaccountPost(HangandsolutionaccountPostReq req);

    /**
    * 操作日志（operLog）
    */
    @OperationType("operLog")
    @SignCheck
    CommonResponse operlogPost(OperlogPostReq req);

    /**
    * 查询信用卡信息（queryCreditCardInfo）
    */
    @OperationType("queryCreditCardInfo")
    @SignCheck
    CommonResponse querycreditcardinfoPost(QuerycreditcardinfoPostReq req);

    /**
    * 查询明细（queryDetail）
    */
    @OperationType("queryDetail")
    @SignCheck
    CommonResponse querydetailPost(QuerydetailPostReq req);

    /**
    * 查询账户累计收支记录（queryExpendAndIn）
    */
    @OperationType("queryExpendAndIn")
    @SignCheck
    CommonResponse queryexpendandinPost(QueryexpendandinPostReq req);

    /**
    * 查询未核销挂账（queryHangingAccount）
    */
    @OperationType("queryHangingAccount")
    @SignCheck
    CommonResponse queryhangingaccountPost(QueryhangingaccountPostReq req);

    /**
    * 查询本月账户累计收支记录（queryMonthExpendAndIn）
    */
    @OperationType("queryMonthExpendAndIn")
    @SignCheck
    CommonResponse querymonthexpendandinPost(QuerymonthexpendandinPostReq req);

    /**
    * 查询他行卡余额（queryOtherCardBalance）
    */
    @OperationType("queryOtherCardBalance")
    @SignCheck
    CommonResponse queryothercardbalancePost(QueryothercardbalancePostReq req);

    /**
    * 查询本行他行卡列表（queryOtherCardList）
    */
    @OperationType("queryOtherCardList")
    @SignCheck
    CommonResponse queryothercardlistPost(QueryothercardlistPostReq req);

    /**
    * 刷新账户（refreshAccount）
    */
    @OperationType("refreshAccount")
    @SignCheck
    CommonResponse refreshaccountPost(RefreshaccountPostReq req);

    /**
    * 修改账户别名（updateAcctAlias）
    */
    @OperationType("updateAcctAlias")
    @SignCheck
    CommonResponse updateacctaliasPost(UpdateacctaliasPostReq req);

}
