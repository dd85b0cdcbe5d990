/*
 * Decides, per process, whether to launch a step-counting service in a separate process, and
 * starts it through an explicit Intent to a class loaded by reflection. A single instance is held
 * statically: createInstance must run first with a Context, and only then does getInstance return
 * it. checkProcessLaunch branches on the current process type, while startExtProcessThrottled and
 * startExtProcess are the entry points that reach startService. Every start passes through
 * canStartExtProcess, which needs a shared-preference switch, a step counter sensor and no
 * external process already running.
 */
package com.alipay.mobile.logmonitor.util.sensor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.alipay.android.phone.mobilesdk.apm.util.APMTimer;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPPrivate;

import java.util.concurrent.TimeUnit;

public class PedometerMonitor {
    /**
     * Minimum gap between throttled starts: 15 minutes, or 900,000 ms.
     */
    private static final long extStartIntervalMillis = TimeUnit.MINUTES.toMillis(15);
    private static PedometerMonitor instance;
    /**
     * Delay before the push process attempts a start: 30,000 ms.
     */
    private static final long pushDelayMillis = TimeUnit.SECONDS.toMillis(30);
    private Context context;
    /**
     * Time of the last throttled attempt; it starts at 0, so the first throttled call passes the
     * gap check.
     */
    private long lastStartTime;

    /**
     * Lazily builds the shared instance; only the Context from the first call is kept, and later
     * Contexts are ignored.
     */
    public static synchronized PedometerMonitor createInstance(Context context) {
        PedometerMonitor pedometerMonitor;
        synchronized (PedometerMonitor.class) {
            if (instance == null) {
                instance = new PedometerMonitor(context);
            }
            pedometerMonitor = instance;
        }
        return pedometerMonitor;
    }

    /**
     * Throws IllegalStateException until createInstance has run.
     */
    public static PedometerMonitor getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("need createInstance befor use");
    }

    private PedometerMonitor(Context context) {
        this.context = context;
    }

    public final void checkProcessLaunch() {
        // In the main process, a launch by an activity only logs; any other launch starts the
        // service at once.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            if (LoggerFactory.getProcessInfo().isStartupByAnyActivity()) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "isStartupByAnyActivity");
            } else {
                startExtProcess("process_launch_by_main", false);
            }
        } else if (LoggerFactory.getProcessInfo().isPushProcess()) {
            // The push process defers its attempt by 30 seconds on the APM timer.
            APMTimer.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PedometerMonitor.this.startExtProcess("process_launch_by_push", false);
                }
            }, pushDelayMillis);
        } else if (LoggerFactory.getProcessInfo().isExtProcess()) {
            // The external process starts no service itself; it re-enables the provider component
            // instead.
            enableStepProvider();
        }
    }

    private void enableStepProvider() {
        // Re-enable the step provider component only once
        if (!MonitorSPPrivate.getInstance().hasFlag("revertStepProvider")) {
            // The flag is marked before the attempt, so a failed enable is not retried on later
            // launches.
            MonitorSPPrivate.getInstance().markFlag("revertStepProvider");
            ComponentName componentName = new ComponentName(this.context, "com.alipay.android.phone.businesscommon.healthcommon.util.StepSPProvider");
            try {
                // State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP, so the
                // app keeps running while the component is turned on.
                this.context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                LoggerFactory.getTraceLogger().info("PedoMeter", "revertStepProvider: end");
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", t);
            }
        }
    }

    /**
     * Example: after a start at time t, a call at t + 10 min is dropped and a call at t + 15 min
     * goes ahead.
     */
    public final void startExtProcessThrottled(String source) {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a clock that moved backwards by 15 minutes or more count as elapsed too.
        if (Math.abs(currentTimeMillis - this.lastStartTime) >= extStartIntervalMillis) {
            // The time is recorded before the checks in startExtProcess, so a call refused there
            // still restarts the 15-minute wait.
            this.lastStartTime = currentTimeMillis;
            startExtProcess(source, false);
        }
    }

    /**
     * When isCmd is true, source is also copied into a second "cmd" extra. Reflection and
     * startService failures are caught and logged, never thrown to the caller.
     */
    public final void startExtProcess(String source, boolean isCmd) {
        try {
            LoggerFactory.getTraceLogger().info("PedoMeter", "tryToStartExtProcess by source ".concat(String.valueOf(source)));
            if (canStartExtProcess()) {
                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                if (isCmd) {
                    bundle.putString("cmd", source);
                }
                // The class is loaded by name, so if it is absent a ClassNotFoundException is
                // thrown and the catch below logs it.
                Class cls = Class.forName("com.alipay.mobile.healthcommon.stepcounter.APExtStepService");
                Intent intent = new Intent(this.context, cls);
                intent.putExtras(bundle);
                this.context.startService(intent);
                LoggerFactory.getTraceLogger().info("PedoMeter", "push start APExtStepService by source ".concat(String.valueOf(source)));
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("PedoMeter", "tryToStartExtProcess, error: ".concat(String.valueOf(t.getMessage())));
        }
    }

    private boolean canStartExtProcess() {
        // Short-circuit order: the preference is read first, then the sensor is looked up, and the
        // process check runs only when both pass.
        return isStartupEnabled() && isStepSensorSupported() && !LoggerFactory.getProcessInfo().isExtProcessExist();
    }

    private boolean isStartupEnabled() {
        // MODE_MULTI_PROCESS: the value is read across processes. A missing key
        // counts as disabled.
        return this.context.getSharedPreferences("NewPedoMeter", Context.MODE_MULTI_PROCESS).getBoolean("startup", false);
    }

    private boolean isStepSensorSupported() {
        // Stays false if the SensorManager is unavailable, no sensor of this type exists, or the
        // lookup throws.
        boolean deviceSupport = false;
        try {
            SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
            // Type 19 is Sensor.TYPE_STEP_COUNTER.
            Sensor defaultSensor = sensorManager != null ? sensorManager.getDefaultSensor(19) : null;
            if (defaultSensor != null && defaultSensor.getType() == 19) {
                deviceSupport = true;
            }
        } catch (Throwable ignored) {
        }
        return deviceSupport;
    }
}
