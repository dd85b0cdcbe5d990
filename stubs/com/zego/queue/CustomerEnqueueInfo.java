/* Stand-in for Zego LiveRoom's CustomerEnqueueInfo: a customer's place in a queue. */
package com.zego.queue;

public class CustomerEnqueueInfo {
}
