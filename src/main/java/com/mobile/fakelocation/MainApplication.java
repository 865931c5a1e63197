/*
 * Application subclass that runs AppRuntime's startup, then logs its creation.
 */
package com.mobile.fakelocation;

import app.runtime.AppRuntime;

import com.mobile.utils.util.MLog;

public final class MainApplication extends AppRuntime {
    @Override
    public void onCreate() {
        super.onCreate();
        MLog.info("onCreate");
    }
}
