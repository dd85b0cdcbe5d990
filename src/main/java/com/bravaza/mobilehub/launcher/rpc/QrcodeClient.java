/*
 * Declares the client side of a set of remote operations. Each method takes one request object, is
 * bound by @OperationType to the operation name the server receives, and is marked @SignCheck for
 * signature checking. Every method returns the generic CommonResponse, so a caller must know, per
 * operation, how to read the reply payload. The interface holds no state and imposes no call
 * order; anything one call needs from another's reply is copied over by the caller.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ActivepaymentpayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ActivepaymentqueryorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CloseCardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetmycardlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OpenpaymentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OpenqrcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivepaypaymentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivepayqueryorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PassivereceiveorderPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PayentcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PaysdzfbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybindingcardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerydiscountsPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzfbillinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzfqrcodeinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysdzftoeknPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerytransactnoinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryupdatelimitPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ReceiptcodePostReq;

public interface QrcodeClient {

    /**
     * Only the string payentCode identifies this call to the server. The method name and parameter
     * name play no part in routing, so renaming them leaves the call unchanged, but editing the
     * annotation value sends a different operation name.
     */
    @OperationType("payentCode")
    @SignCheck
    CommonResponse payentcodePost(PayentcodePostReq payentCodePostReq);
    @OperationType("receiptCode")
    @SignCheck
    CommonResponse receiptcodePost(ReceiptcodePostReq receiptCodePostReq);

    @OperationType("closeCard")
    @SignCheck
    CommonResponse closeCardPost(CloseCardPostReq closeCardPostReq);

    @OperationType("getMyCardList")
    @SignCheck
    CommonResponse getmycardlistPost(GetmycardlistPostReq getMyCardListPostReq);

    @OperationType("openQRcode")
    @SignCheck
    CommonResponse openqrcodePost(OpenqrcodePostReq openQRcodePostReq);

    /**
     * activePaymentPay and activePaymentQueryOrder form one group by name, and the three passive
     * operations below form another. Each operation has its own request class, so fields declared
     * for one cannot travel through another.
     */
    @OperationType("activePaymentPay")
    @SignCheck
    CommonResponse activepaymentpayPost(ActivepaymentpayPostReq activepaymentpayPostReq);

    @OperationType("activePaymentQueryOrder")
    @SignCheck
    CommonResponse activepaymentqueryorderPost(ActivepaymentqueryorderPostReq activepaymentqueryorderPostReq);

    @OperationType("passivePayPayment")
    @SignCheck
    CommonResponse passivepaypaymentPost(PassivepaypaymentPostReq passivepaypaymentPostReq);

    @OperationType("passivePayQueryOrder")
    @SignCheck
    CommonResponse passivepayqueryorderPost(PassivepayqueryorderPostReq passivepayqueryorderPostReq);

    @OperationType("passiveReceiveOrder")
    @SignCheck
    CommonResponse passivereceiveorderPost(PassivereceiveorderPostReq passivereceiveorderPostReq);

    /**
     * The annotation value querySdzfToekn must be kept character for character, because it is the
     * name the server matches, whatever the method is called.
     */
    @OperationType("querySdzfToekn")
    @SignCheck
    CommonResponse querysdzftoeknPost(QuerysdzftoeknPostReq querysdzftoeknPostReq);

    /**
     * querySdzfQrcodeInfo, querySdzfBillInfo and paySdzfBill share a prefix but take separate
     * request types. None of them receives another's result automatically; a value a later call
     * needs must be taken from a CommonResponse and set on the next request by the caller.
     */
    @OperationType("querySdzfQrcodeInfo")
    @SignCheck
    CommonResponse querysdzfqrcodeinfoPost(QuerysdzfqrcodeinfoPostReq querysdzfqrcodeinfoPostReq);

    @OperationType("queryTransActnoinfo")
    @SignCheck
    CommonResponse querytransactnoinfoPost(QuerytransactnoinfoPostReq querytransactnoinfoPostReq);

    @OperationType("querySdzfBillInfo")
    @SignCheck
    CommonResponse querysdzfbillinfoPost(QuerysdzfbillinfoPostReq querysdzfbillinfoPostReq);

    @OperationType("paySdzfBill")
    @SignCheck
    CommonResponse paysdzfbillPost(PaysdzfbillPostReq paysdzfbillPostReq);

    /**
     * queryDiscounts, in the plural, is a different operation name from queryDiscount in
     * TcBusinessClient, and the two use different request types.
     */
    @OperationType("queryDiscounts")
    @SignCheck
    CommonResponse querydiscountsPost(QuerydiscountsPostReq querydiscountsPostReq);

    @OperationType("openPayment")
    @SignCheck
    CommonResponse openpaymentPost(OpenpaymentPostReq openpaymentPostReq);

    /**
     * queryUpdateLimit is distinct from updateLimit and getLimit declared in SysClient, each with
     * its own request class; none is an alias of another.
     */
    @OperationType("queryUpdateLimit")
    @SignCheck
    CommonResponse queryupdatelimitPost(QueryupdatelimitPostReq queryupdatelimitPostReq);

    @OperationType("queryBindingCard")
    @SignCheck
    CommonResponse querybindingcardPost(QuerybindingcardPostReq querybindingcardPostReq);
}
