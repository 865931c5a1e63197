/*
 * Reads app and device details: the application context from AppRuntime, the version name from the
 * package manager, and screen size and density from the resources' display metrics. dpToPx always
 * uses the application context rather than a passed one.
 */
package com.mobile.utils.util

import android.content.Context
import android.util.DisplayMetrics
import app.runtime.AppRuntime

/**
 * 框架内部专用的设备辅助工具类。
 * 提供 ApplicationContext 访问。
 */
object AppDeviceUtils {

    fun getAppContext(): Context = AppRuntime.getAppContext()

    /**
     * 获取版本号字符串
     */
    fun Context.getVersionName(): String {
        // Any failure in the package lookup and a null versionName both yield an empty string.
        return runCatching {
            packageManager.getPackageInfo(packageName, 0).versionName
        }.getOrNull().orEmpty()
    }

    /**
     * 获取屏幕显示指标 (包含高度、宽度、密度等)
     */
    fun Context.getDisplayMetrics(): DisplayMetrics {
        return resources.displayMetrics
    }

    /**
     * 获取屏幕高度（像素）
     */
    fun Context.getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }

    /**
     * 获取屏幕宽度（像素）
     */
    fun Context.getScreenWidth(): Int {
        return getDisplayMetrics().widthPixels
    }

    /**
     * 根据屏幕密度将dp值转换为像素px值
     */
    fun dpToPx(dp: Float): Int  {
        val metrics = AppDeviceUtils.getAppContext().resources.displayMetrics
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (dp * metrics.density + 0.5f).toInt()
    }

}
