/* Stand-in for the face verification SDK's result: code (1000 = passed) and message. */
package com.aliyun.aliyunface.api;

public class ZIMResponse {

    public int code;

    public String msg;
}
