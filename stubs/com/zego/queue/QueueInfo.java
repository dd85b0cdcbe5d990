/* Stand-in for Zego LiveRoom's QueueInfo: one service queue. */
package com.zego.queue;

public class QueueInfo {
}
