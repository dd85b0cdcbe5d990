/*
 * Declares eleven signed loan calls: applying for a loan and querying contract info, debit info,
 * the due date, interest, interest rates, the rate summary, repayment interest, repayment plan
 * detail, the quick list and schedule info. Every method takes its own request type and returns
 * the generic CommonResponse, so any typed result has to be read out of that wrapper by the
 * caller.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LoanapplyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoancontractmsgqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoandebitmsgqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoanduedateqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoaninterestcalulationPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoaninterestratecalculationPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoaninterestrateinfosqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoanrepaymentinterestqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LoanrepayplandetailqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuickloanlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ScheduleinfosPostReq;

/**
 * Method names and operation strings follow no single pattern. Most operations carry a get prefix
 * that the method lacks, and quickloanlistPost maps to getLoanQuickList with the words reordered.
 * The annotation string is what names the remote operation, so it must stay exactly as written
 * even where the method name reads differently. To trace a call, search by that string; for
 * example loanrepayplandetailqryPost goes to getLoanRepayPlanDetailQry, and scheduleinfosPost goes
 * to getLoanScheduleInfos.
 */
public interface LoanClient
{
    /**
     * 贷款申请
     * loanApply api
     */
    @OperationType("loanApply")
    @SignCheck
    CommonResponse loanapplyPost(LoanapplyPostReq request);
    /**
     * 贷款合约信息查询
     * getLoanContractMsgQry api
     */
    @OperationType("getLoanContractMsgQry")
    @SignCheck
    CommonResponse loancontractmsgqryPost(LoancontractmsgqryPostReq request);

    /**
     * 还款信息查询
     * getLoanDebitMsgQry api
     */
    @OperationType("getLoanDebitMsgQry")
    @SignCheck
    CommonResponse loandebitmsgqryPost(LoandebitmsgqryPostReq request);

    /**
     * 贷款到期日查询
     * getLoanDueDateQry api
     */
    @OperationType("getLoanDueDateQry")
    @SignCheck
    CommonResponse loanduedateqryPost(LoanduedateqryPostReq request);

    /**
     * 贷款利息计算
     * getLoanInterestCalulation api
     */
    @OperationType("getLoanInterestCalulation")
    @SignCheck
    CommonResponse loaninterestcalulationPost(LoaninterestcalulationPostReq request);

    /**
     * 贷款全部利率计算
     * getLoanInterestRateCalulation api
     */
    @OperationType("getLoanInterestRateCalulation")
    @SignCheck
    CommonResponse loaninterestratecalculationPost(LoaninterestratecalculationPostReq request);

    /**
     * 贷款全部利率汇总查询
     * getLoanInterestRateInfosQry api
     */
    @OperationType("getLoanInterestRateInfosQry")
    @SignCheck
    CommonResponse loaninterestrateinfosqryPost(LoaninterestrateinfosqryPostReq request);

    /**
     * 贷款还款利息查询
     * getLoanRepaymentInterestQry api
     */
    @OperationType("getLoanRepaymentInterestQry")
    @SignCheck
    CommonResponse loanrepaymentinterestqryPost(LoanrepaymentinterestqryPostReq request);

    /**
     * 贷款到期还款明细查询
     * getLoanRepayPlanDetailQry api
     */
    @OperationType("getLoanRepayPlanDetailQry")
    @SignCheck
    CommonResponse loanrepayplandetailqryPost(LoanrepayplandetailqryPostReq request);

    /**
     * 贷款速览查询
     * getLoanQuickList api
     */
    @OperationType("getLoanQuickList")
    @SignCheck
    CommonResponse quickloanlistPost(QuickloanlistPostReq request);

    /**
     * 产品准入
     * getLoanScheduleInfos api
     */
    @OperationType("getLoanScheduleInfos")
    @SignCheck
    CommonResponse scheduleinfosPost(ScheduleinfosPostReq request);

}
