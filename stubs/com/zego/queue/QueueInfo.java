package com.zego.queue;

/* Stand-in for Zego LiveRoom's QueueInfo: one service queue. */
public class QueueInfo {
}
