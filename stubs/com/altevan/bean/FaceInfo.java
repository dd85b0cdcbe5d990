package com.altevan.bean;

/* Stand-in for the video-teller SDK's com.altevan.bean.FaceInfo, which the first commit calls and lacks: written from its callers. */
public class FaceInfo {
}
