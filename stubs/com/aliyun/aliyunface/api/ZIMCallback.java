/* Stand-in for the face verification SDK's result callback. */
package com.aliyun.aliyunface.api;

public interface ZIMCallback {

    boolean response(ZIMResponse response);
}
