package com.zego.queue;

/* Stand-in for Zego LiveRoom's CustomerEnqueueInfo: a customer's place in a queue. */
public class CustomerEnqueueInfo {
}
