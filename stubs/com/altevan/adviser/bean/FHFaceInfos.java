package com.altevan.adviser.bean;

/* Stand-in for the video-teller SDK's com.altevan.adviser.bean.FHFaceInfos, which the first commit calls and lacks: written from its callers. */
public class FHFaceInfos {
}
