/*
 * Plain Service base that, when OreoServiceUnlimited.shouldUseIt(this) is true, hands out a
 * WrappedBinder around itself on bind (null otherwise), and turns a bind-originated start into
 * onStartCommand with flags 0 and start id -1.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * {@link android.app.Service}的封装子类，避免Oreo诸多限制的业务类可以继承本工具类。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class OreoServiceUnlimitedService extends Service implements IOreoServiceUnlimited {

    @Override
    public IBinder onBind(Intent intent) {
        if (OreoServiceUnlimited.shouldUseIt(this)) {
            //封装IBinder
            return new OreoServiceUnlimited.WrappedBinder(null, this);
        } else {
            return null;
        }
    }

    @Override
    public void onStartServiceFromBind(Intent intent) {
        this.onStartCommand(intent, 0, -1);
    }
}
