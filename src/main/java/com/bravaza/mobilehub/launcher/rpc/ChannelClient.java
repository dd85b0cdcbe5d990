/*
 * Declares the channel RPC calls: checking the login password, sending and verifying SMS codes, a
 * general channel call, home page data and a custom lookup. Each method is bound by OperationType
 * to a remote operation and carries SignCheck. Unlike most clients here, the results come back as
 * dedicated types (ChannelResp, NormalResponse, ContactResp, CustomResp) rather than
 * CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.ChannelResp;
import com.bravaza.mobilehub.launcher.rpc.model.ContactResp;
import com.bravaza.mobilehub.launcher.rpc.model.CustomResp;
import com.bravaza.mobilehub.launcher.rpc.model.NormalResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ChannelPasswordverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ChannelSendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CodeverifyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CommonPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ContactPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FindcustomPostReq;

public interface ChannelClient {
    /**
     * 校验登录密码
     */
    @OperationType("passwordVerify")
    @SignCheck
    public ChannelResp channelPasswordverifyPost(ChannelPasswordverifyPostReq req) ;

    /**
     * 短信发送
     */
    @OperationType("sendCodeMsg")
    @SignCheck
    public ChannelResp channelSendcodemsgPost(ChannelSendcodemsgPostReq req) ;

    /**
     * Sends the code verification request and returns the same ChannelResp type as the password
     * and SMS calls, so callers can handle all three results alike.
     */
    @OperationType("codeVerify")
    @SignCheck
    public ChannelResp codeverifyPost(CodeverifyPostReq req) ;

    /**
     * 变优客通用
     */
    @OperationType("channelCommon")
    @SignCheck
    public NormalResponse commonPost(CommonPostReq req) ;

    /**
     * 首页--获取首页数据接口
     */
    @OperationType("contact")
    @SignCheck
    public ContactResp contactPost(ContactPostReq req) ;

    @OperationType("findCustom")
    @SignCheck
    public CustomResp findcustomPost(FindcustomPostReq req) ;

}
