/*
 * Static helpers for running work on Android Handler threads: each runs a task inline when the
 * caller is already on the handler's looper thread, or posts it otherwise, and the blocking
 * variants wait on a CountDownLatch for the posted task. The waiting helpers retry after
 * InterruptedException, track the time left, and set the thread's interrupt flag again at the end
 * so the interruption is not lost.
 */
package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncExecutor {

  private static final Object lock = new Object();
  private static Handler mainHandler;

  /**
   * Creates the main-looper Handler lazily; the lock makes concurrent first calls share one
   * instance.
   */
  public static Handler getMainHandler() {
    synchronized (lock) {
      if (mainHandler == null) {
        mainHandler = new Handler(Looper.getMainLooper());
      }
      return mainHandler;
    }
  }

  public static String describeCurrentThread() {
    return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "]";
  }

  /**
   * Only logs an error; execution continues on the wrong thread.
   */
  public static void assertOnUiThread() {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      Log.e("ThreadUtils", "Not on ui thread!");
    }
  }

  private static boolean isOnMainLooper() {
    return getMainHandler().getLooper() == Looper.myLooper();
  }

  /**
   * Running inline skips a round trip through the queue; exceptions thrown inline are rethrown
   * wrapped in RuntimeException, while posted tasks throw on the handler thread.
   */
  public static void runOnHandler(Handler handler, final Runnable runnable) {
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      try {
        runnable.run();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      handler.post(runnable);
    }
  }

  public static void runOnMainThread(final Runnable runnable) {
    if (isOnMainLooper()) {
      runnable.run();
    } else {
      getMainHandler().post(runnable);
    }
  }

  /**
   * Always posts, even from the main thread or with a zero delay.
   */
  public static void runOnMainThreadDelayed(final Runnable runnable, long delayMs) {
    getMainHandler().postDelayed(runnable, delayMs);
  }

  /**
   * Runs the task again after each interruption until it finishes normally.
   */
  private static void awaitInterruptible(InterruptibleTask task) {
    boolean interrupted = false;
    for (; ; ) {
      try {
        task.run();
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  public static boolean joinThread(Thread thread, long timeout) {
    long start = SystemClock.elapsedRealtime();
    long waitTime = timeout;
    boolean interrupted = false;
    // The remaining wait is recomputed from the start time; with timeout 1000 and an interrupt at
    // 300 ms, join waits 700 more. The loop guard also keeps join from receiving 0, which would
    // wait forever, so a timeout of 0 only checks isAlive.
    while (waitTime > 0) {
      try {
        thread.join(waitTime);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        long elapsedTime = SystemClock.elapsedRealtime() - start;
        waitTime = timeout - elapsedTime;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return !thread.isAlive();
  }

  public static void awaitLatch(final CountDownLatch latch) {
    awaitInterruptible(latch::await);
  }

  public static boolean awaitLatchTimed(final CountDownLatch latch, long timeoutMs) {
    boolean success = false;
    boolean interrupted = false;
    long start = SystemClock.elapsedRealtime();
    long waitTime = timeoutMs;
    while (true) {
      try {
        // A non-positive wait returns at once with the latch's current state, and success stays
        // false on timeout.
        success = latch.await(waitTime, TimeUnit.MILLISECONDS);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
        long elapsedTime = SystemClock.elapsedRealtime() - start;
        waitTime = timeoutMs - elapsedTime;
        if (waitTime <= 0) {
          break;
        }
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    return success;
  }

  interface InterruptibleTask {
    void run() throws InterruptedException;
  }

  public static <V> V callOnHandler(Handler handler, final Callable<V> callable) {
    if (handler.getLooper().getThread() == Thread.currentThread()) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    // Local holder objects let the lambda, which may capture only effectively final variables,
    // hand back the result and the error.
    class ResultHolder {
      public V value;
    }
    final ResultHolder resultHolder = new ResultHolder();
    class ErrorHolder {
      Exception error;
    }
    final ErrorHolder errorHolder = new ErrorHolder();
    final CountDownLatch latch = new CountDownLatch(1);
    Runnable runner = () -> {
      try {
        resultHolder.value = callable.call();
      } catch (Exception e1) {
        errorHolder.error = e1;
      }
      // Counted down after either outcome so the waiting caller is released.
      latch.countDown();
    };
    handler.post(runner);
    awaitLatch(latch);
    if (errorHolder.error != null) {
      RuntimeException runtimeException = new RuntimeException(errorHolder.error);
      // The callable's frames come first and the caller's follow, so the trace shows both threads.
      StackTraceElement[] stackTraces = concatStackTraces(
          errorHolder.error.getStackTrace(), runtimeException.getStackTrace());
      runtimeException.setStackTrace(stackTraces);
      throw runtimeException;
    }
    return resultHolder.value;
  }

  public static void runOnHandlerBlocking(Handler handler, final Runnable runnable) {
    callOnHandler(handler, () -> {
      runnable.run();
      return null;
    });
  }

  public static void postOnHandler(Handler handler, final Runnable runnable, long delay) {
    // A non-positive delay may run the task inline instead of queueing it.
    if (delay <= 0L) {
      runOnHandler(handler, runnable);
    } else {
      handler.postDelayed(runnable, delay);
    }
  }

  public static void removeCallbacks(Handler handler, Object token) {
    handler.removeCallbacksAndMessages(token);
  }

  private static StackTraceElement[] concatStackTraces(StackTraceElement[] tail, StackTraceElement[] head) {
    StackTraceElement[] stackTraces = new StackTraceElement[tail.length + head.length];
    System.arraycopy(tail, 0, stackTraces, 0, tail.length);
    System.arraycopy(head, 0, stackTraces, tail.length, head.length);
    return stackTraces;
  }
}
