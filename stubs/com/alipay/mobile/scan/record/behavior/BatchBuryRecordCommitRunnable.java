/* Stand-in for mPaaS scan's batch behaviour-record commit task; the first commit only passes it along. */
package com.alipay.mobile.scan.record.behavior;

public abstract class BatchBuryRecordCommitRunnable implements Runnable {
}
