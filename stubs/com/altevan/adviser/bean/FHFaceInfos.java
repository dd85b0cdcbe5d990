/* Stand-in for the video-teller SDK's FHFaceInfos: one face in a face-check result, parsed by Gson; none of its fields is read. */
package com.altevan.adviser.bean;

public class FHFaceInfos {
}
