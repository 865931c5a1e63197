/*
 * Holds the success code that LoggingInterceptor looks for in response bodies, plus a callback
 * type for common handling of a ResponseBean.
 */
package com.mobile.network;

import android.os.Handler;
import android.os.Looper;

import com.mobile.network.bean.ResponseBean;

public final class ErrorHandler {
    public static final int SUCCESS_CODE = 0;

    static {
        // 在主线程Looper上创建Handler
        new Handler(Looper.getMainLooper());
    }

    public interface CallBack {
        boolean handleCommon(ResponseBean<?> resultBean);
    }
}
