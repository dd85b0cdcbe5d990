/*
 * Dispatches call responses and broadcasts on the command byte from result.q(), casting the result
 * to a matching type in each case. Some cases build a new i record and pass it to e.a. Others
 * fetch an existing record with com.netease.nimlib.avchat.d.a and update it. Broadcast cases wrap
 * their data in SDK event objects and publish them under AVChatObserver topic names through
 * com.netease.nimlib.j.a_2.a. Several cases end with the inherited a(result, info), passing null
 * when no info was built. Unlisted command values match no case and do nothing.
 */
package com.netease.nimlib.avchat.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.avchat.a.b.a.h;
import com.netease.nimlib.avchat.a.c.a.g;
import com.netease.nimlib.avchat.a.c.a.k;
import com.netease.nimlib.avchat.a.c.a.n;
import com.netease.nimlib.avchat.b_2;
import com.netease.nimlib.avchat.e;
import com.netease.nimlib.avchat.f;
import com.netease.nimlib.avchat.i;
import com.netease.nimlib.c_2;
import com.netease.nimlib.d.b.i_2;
import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.d.e_2;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户通话状态信息结果处理
 */
public final class d extends i_2 {
    @Override
    public void a(a_2 result) {
        // This stays null unless a branch fills it, and cases 1 and 14 pass it to a(...) even when
        // it is null.
        com.netease.nimlib.avchat.c result_info = null;
        byte cmd = result.q();
        switch (cmd) {
            case 1: {// 发起呼叫的响应
                n result2 = (n) result;
                h result_impl = (h) b(result2);
                i callInfo = new i();
                callInfo.a(AVChatType.typeOfValue(result_impl.e()));
                // The member list puts c_2.k() before the members from result_impl.d().
                List<String> conversationMembers = new ArrayList<String>();
                conversationMembers.add(c_2.k());
                conversationMembers.addAll(result_impl.d());
                callInfo.a(conversationMembers);
                callInfo.b(System.currentTimeMillis());
                // The record starts as Missed. Cases 5 and 12 later set Success or Rejected on the
                // record that d.a returns.
                callInfo.a(AVChatRecordState.Missed);
                AVChatNotifyOption notifyOption = result_impl.f();
                if (notifyOption != null) {
                    callInfo.a(notifyOption.extendMessage);
                }

                if (result2.n()) {
                    // When result_impl.h() is true, a d request built from result2.b() is sent
                    // instead of building info, so a(...) below receives null.
                    if (result_impl.h()) {
                        e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(result2.b()));
                    } else {
                        com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c();
                        result_info = incomingInfo;
                        incomingInfo.b(result2.a());
                        incomingInfo.c(result2.d());
                        incomingInfo.a(result2.b());
                        incomingInfo.c(result2.g());
                        incomingInfo.a(result2.c());
                        incomingInfo.a(result2.e());
                        incomingInfo.b(result2.f());
                        incomingInfo.a(false);
                        incomingInfo.b(false);

                        callInfo.b(result2.a());
                        callInfo.c(result2.b());
                    }
                }

                // This runs for unsuccessful results too, and the record is passed to e.a with
                // false in every path of case 1.
                a(result2, result_info);
                e.a(callInfo, false);
            }
            break;
            case 2: {// 在线来电通知
                com.netease.nimlib.avchat.a.c.a.b result2 = (com.netease.nimlib.avchat.a.c.a.b) result;
                // When b.a(14) is false, a d request built from result2.d() is sent and the method
                // returns. No record is built and no notification is posted.
                if (!com.netease.nimlib.avchat.b.b.a(14)) {
                    e_2.a().a(new com.netease.nimlib.avchat.a.b.a.d(result2.d()));
                    return;
                }

                com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c();
                incomingInfo.b(result2.e());
                incomingInfo.a(AVChatType.typeOfValue(result2.c()));
                incomingInfo.a(result2.d());
                incomingInfo.a(result2.b());
                incomingInfo.c(result2.f());
                incomingInfo.c(result2.a());
                incomingInfo.a(result2.g());
                incomingInfo.b(result2.h());
                incomingInfo.a(result2.i());
                incomingInfo.a(true);
                incomingInfo.b(false);

                // The notification is posted to the main looper, so it runs after this method
                // returns. It is skipped when result2.o() is true, but the Missed record below is
                // still written.
                if (!result2.o()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            e.a(incomingInfo);
                        }
                    });
                    com.netease.nimlib.k.b.b.a.c("AVChatResponseHandler", "receive an online incoming call");
                }

                i callInfo = new i();
                callInfo.a(AVChatRecordState.Missed);
                callInfo.a(AVChatType.typeOfValue(result2.c()));
                callInfo.c(result2.d());
                callInfo.b(result2.e());
                // Here result2.b() comes first and c_2.k() second, the reverse of the order used
                // in case 1.
                List<String> conversationMembers = new ArrayList<String>();
                conversationMembers.add(result2.b());
                conversationMembers.add(c_2.k());
                callInfo.a(conversationMembers);

                callInfo.a(incomingInfo.getExtra());
                e.a(callInfo, false);
            }
            break;
            case 3: {
                com.netease.nimlib.avchat.a.c.a.i result2 = (com.netease.nimlib.avchat.a.c.a.i) result;
                // An f is built from result2.a() only when n() is true; otherwise a(...) gets
                // null.
                a(result2, result2.n() ? new f(result2.a()) : null);
            }
            break;
            case 4:
            case 6:
            case 8:
            case 10:
                // These four commands share one path: the result is cast to the d response type
                // and reported with no info.
                a((com.netease.nimlib.avchat.a.c.a.d) result, null);
                break;
            case 14: {
                com.netease.nimlib.avchat.a.c.a.h result2 = (com.netease.nimlib.avchat.a.c.a.h) result;
                com.netease.nimlib.avchat.a.b.a.e result_impl = (com.netease.nimlib.avchat.a.b.a.e) b(result2);
                if (result2.n()) {
                    // Info is built only for a successful result where result_impl.e() is false.
                    // Unlike case 1, it also sets e(result2.f()) and sets the second boolean to
                    // true.
                    if (!result_impl.e()) {
                        com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c();
                        result_info = incomingInfo;
                        incomingInfo.b(result2.a());
                        incomingInfo.c(result2.c().get(c_2.k()).longValue());
                        incomingInfo.a(result2.b());
                        incomingInfo.c(result2.d());
                        incomingInfo.a(result2.c());
                        incomingInfo.b(result2.e());
                        incomingInfo.c(result2.d());
                        incomingInfo.e(result2.f());
                        incomingInfo.a(false);
                        incomingInfo.b(true);
                    }
                }

                a(result2, result_info);
            }
            break;
            case 7: {// 通话结束状态广播
                g result2 = (g) result;
                // The hang-up event is published before the record lookup, so observers hear it
                // even when d.a finds no record.
                com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c(result2.b(), result2.a(), AVChatType.UNKNOWN, result2.c());
                AVChatCommonEvent event = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, incomingInfo);
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeHangUpNotification", event);

                final i callInfo = com.netease.nimlib.avchat.d.a(result2.b());
                if (callInfo != null) {
                    // Only a record whose duration is still 0 is finalised. A record that already
                    // has a duration skips both e.a calls.
                    if (callInfo.getDuration() == 0) {
                        if (!callInfo.e() && callInfo.c() > 0) {// 通过 callInfo 自己算出通话时长
                            // The duration is the difference divided by 1000 and truncated. For
                            // example, 250,400 minus 125,000 gives 125,400, and 125,400 / 1000 =
                            // 125. It stays 0 when callInfo.e() is true or callInfo.c() is not
                            // positive.
                            callInfo.a((int) ((result2.c() - callInfo.c()) / 1000));
                        }
                        e.a(callInfo, false);
                        e.a(callInfo);
                    }

                    // e.b runs for every record not in Missed state, including records whose
                    // duration was already set.
                    if (callInfo.getState() != AVChatRecordState.Missed) {
                        e.b(callInfo);
                    }
                }
            }
            break;
            case 5: {// 被叫响应状态广播
                com.netease.nimlib.avchat.a.c.a.c result2 = (com.netease.nimlib.avchat.a.c.a.c) result;
                com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c(result2.c(), result2.a(), AVChatType.typeOfValue(result2.b()));
                AVChatCalleeAckEvent event = new AVChatCalleeAckEvent(result2.d() ? AVChatEventType.CALLEE_ACK_AGREE : AVChatEventType.CALLEE_ACK_REJECT, incomingInfo);
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeCalleeAckNotification", event);

                i callInfo = com.netease.nimlib.avchat.d.a(result2.c());
                if (callInfo != null) {
                    // d() chooses the event type and the record state. Acceptance sets Success and
                    // stamps the current time through d(...), while rejection sets Rejected. e.a's
                    // flag is then true only for Rejected.
                    if (result2.d()) {
                        callInfo.a(AVChatRecordState.Success);
                        callInfo.d(System.currentTimeMillis());
                    } else {
                        callInfo.a(AVChatRecordState.Rejected);
                    }
                    e.a(callInfo, callInfo.getState() == AVChatRecordState.Rejected);
                }
            }
            break;
            case 12: {// 被叫在线端响应状态广播
                k result2 = (k) result;
                // This follows the same flow as case 5, but the info gets null plus result2.a(),
                // and the event also carries result2.e().
                com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c(result2.b(), null, AVChatType.typeOfValue(result2.c()), result2.a());
                AVChatOnlineAckEvent event = new AVChatOnlineAckEvent(result2.d() ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, incomingInfo, result2.e());
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", event);

                i callInfo = com.netease.nimlib.avchat.d.a(result2.b());
                if (callInfo != null) {
                    if (result2.d()) {
                        callInfo.a(AVChatRecordState.Success);
                        callInfo.d(System.currentTimeMillis());
                    } else {
                        callInfo.a(AVChatRecordState.Rejected);
                    }
                    e.a(callInfo, callInfo.getState() == AVChatRecordState.Rejected);
                }
            }
            break;
            case 9: {// 控制指令广播
                com.netease.nimlib.avchat.a.c.a.e result2 = (com.netease.nimlib.avchat.a.c.a.e) result;
                // Control broadcasts only publish an event carrying result2.b(); no call record is
                // touched.
                com.netease.nimlib.avchat.c incomingInfo = new com.netease.nimlib.avchat.c(result2.c(), result2.a(), AVChatType.UNKNOWN);
                AVChatControlEvent event = new AVChatControlEvent(AVChatEventType.CONTROL_NOTIFICATION, incomingInfo, result2.b());
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeControlNotification", event);
            }
            break;
            case 13: {
                com.netease.nimlib.avchat.a.c.a.f result2 = (com.netease.nimlib.avchat.a.c.a.f) result;
                // The billing info wraps result2.a() and goes to a(...) without any n() check.
                b_2 billingInfo = new b_2();
                billingInfo.a(result2.a());
                a(result2, billingInfo);
            }
            break;
            case 15: {// 账号映射
                com.netease.nimlib.avchat.a.c.a.a result2 = (com.netease.nimlib.avchat.a.c.a.a) result;
                // The raw Map is published unchanged on the mapping topic, and no call record
                // changes.
                Map accountUidMapping = result2.a();
                com.netease.nimlib.j.a_2.a(AVChatObserver.class.getSimpleName() + "/observeUserAccountUidMappingNotification", accountUidMapping);
            }
            break;
        }
    }
}
