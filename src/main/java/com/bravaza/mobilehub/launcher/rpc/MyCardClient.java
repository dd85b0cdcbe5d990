/*
 * Declares fifteen signed calls for the card wallet: account detail, adding and deleting cards,
 * deleting accounts, inserting, querying and deleting certificate info, and the hanging account
 * list. The rest cover going to add another card, the account list, the card queries, a lookup by
 * id and updating an account alias. Every method takes a request type of its own and returns
 * CommonResponse, so the same wrapper carries both reads and writes. Callers decide how to read
 * it.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AcctdetailqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.AddPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeleteaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeletecertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GethangingaccountlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GoaddothermycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.InsercertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycarddetailsPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycertificatesPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryforidPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatemycardacctaliasPostReq;

/**
 * Several method names do not echo their operation: addPost maps to addCard, deletePost to
 * deleteCard, and queryAccount to currentList. The certificate operations inserCertificates,
 * queryCertificates and deleteCertificates are three separate calls with three request classes, so
 * a change to certificate data touches all three. Card reads are split the same way across
 * queryCard, queryCardDetails and queryCardList. When tracing any call to the remote side, search
 * by the annotation string rather than the method name, because the two differ in case and often
 * in wording.
 */
public interface  MyCardClient {


    /**
     * acctDetailQry
     * acctDetailQry api
     */
    @OperationType("acctDetailQry")
    @SignCheck
    CommonResponse acctdetailqryPost(AcctdetailqryPostReq request);

    /**
     * 添加卡片
     * addCard
     */
    @OperationType("addCard")
    @SignCheck
    CommonResponse addPost(AddPostReq request);

    /**
     * 删除卡片
     * deleteCard
     */
    @OperationType("deleteCard")
    @SignCheck
    CommonResponse deletePost(DeletePostReq request);

    /**
     * 删除账户
     * deleteAccount
     */
    @OperationType("deleteAccount")
    @SignCheck
    CommonResponse deleteaccountPost(DeleteaccountPostReq request);

    /**
     * 删除个企证件信息
     * deleteCertificates
     * 我的卡包-个企证件信息修改
     */
    @OperationType("deleteCertificates")
    @SignCheck
    CommonResponse deletecertificatesPost(DeletecertificatesPostReq request);

    /**
     * 账户挂失列表查询接口
     * 我的卡包-list-查询账户挂失及解挂列表
     */
    @OperationType("getHangingAccountList")
    @SignCheck
    CommonResponse gethangingaccountlistPost(GethangingaccountlistPostReq request);
    /**
     * goAddOtherMyCard
     * goAddOtherMyCard
     */
    @OperationType("goAddOtherMyCard")
    @SignCheck
    CommonResponse goaddothermycardPost(GoaddothermycardPostReq request);

    /**
     * 增加个企证件信息
     *  inserCertificates
     * 我的卡包-个企证件信息修改
     */
    @OperationType("inserCertificates")
    @SignCheck
    CommonResponse insercertificatesPost(InsercertificatesPostReq request);

    /**
     * 我的账户列表接口
     * currentList
     */
    @OperationType("currentList")
    @SignCheck
    CommonResponse queryAccount(AccountPostReq request);
    /**
     * queryCard
     * queryCard api
     */
    @OperationType("queryCard")
    @SignCheck
    CommonResponse querycardPost(QuerycardPostReq request);

    /**
     * 卡片信息查询
     * queryCardDetails
     * 我的卡包-卡片信息查询
     */
    @OperationType("queryCardDetails")
    @SignCheck
    CommonResponse querycarddetailsPost(QuerycarddetailsPostReq request);
    /**
     *  卡片信息前台展示数据
     * 卡包卡片信息列表
     */
    @OperationType("queryCardList")
    @SignCheck
    CommonResponse querycardlistPost(QuerycardlistPostReq request);

    /**
     * 查询个企证件信息
     * queryCertificates
     * 我的卡包-个企证件信息修改
     */
    @OperationType("queryCertificates")
    @SignCheck
    CommonResponse querycertificatesPost(QuerycertificatesPostReq request);

    /**
     * 卡包账户查询
     * queryForId
     */
    @OperationType("queryForId")
    @SignCheck
    CommonResponse queryforidPost(QueryforidPostReq request);

    /**
     * 修改账户别名
     * updateMyCardAcctAlias
     */
    @OperationType("updateMyCardAcctAlias")
    @SignCheck
    CommonResponse updatemycardacctaliasPost(UpdatemycardacctaliasPostReq request);
}
