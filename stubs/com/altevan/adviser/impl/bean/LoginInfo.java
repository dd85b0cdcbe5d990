/* Stand-in for the video-teller SDK's teller LoginInfo: the credentials of the last teller login. */
package com.altevan.adviser.impl.bean;

public class LoginInfo {
    public String uid;
    public String pwd;
    public String code;
}
