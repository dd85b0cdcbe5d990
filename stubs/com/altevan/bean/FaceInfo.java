/* Stand-in for the video-teller SDK's FaceInfo: one face in a face-detection result, parsed by Gson; none of its fields is read. */
package com.altevan.bean;

public class FaceInfo {
}
