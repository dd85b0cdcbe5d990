/* Stand-in for Zego LiveRoom's queue UserType: who joins the queue. */
package com.zego.queue;

public enum UserType {
    USER_TYPE_CUSTOMER, USER_TYPE_STAFF
}
