/*
 * Writes logs to Logcat only while debug output is switched on. Each line is tagged with a fixed
 * prefix plus an optional message and starts with the caller's file and line. When file logging is
 * also on, entries at INFO or higher are appended on the background scope to a per-day file under
 * the app's external files directory. Every public method funnels into printLog. Both switches
 * start off, so setEnabled must run before anything is printed.
 */
package com.mobile.utils.util

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SDK 内部专用日志工具。
 *
 * 特性：
 * 1. 由开关控制输出。
 * 2. 自动注入 TAG 前缀与调用位置。
 * 3. 支持异步文件持久化。
 */
object MLog {
    private const val TAG_PREFIX = "MA-"
    private const val LOG_DIR_NAME = "logs_archive"

    private var debugEnabled = false
    private var fileLogEnabled = false

    @JvmStatic
    fun setEnabled(debug: Boolean, fileLog: Boolean = false) {
        this.debugEnabled = debug
        this.fileLogEnabled = fileLog
    }

    /**
     * Calling this also turns file logging off, since fileLog takes its default of false.
     */
    @JvmStatic
    fun setDebug(debug: Boolean) = setEnabled(debug)

    // --- 公开 API (Java Friendly) ---

    @JvmStatic
    fun debug(msg: String?, data: Any?) = printLog(Log.DEBUG, msg, data)

    @JvmStatic
    fun debug(data: Any?) = printLog(Log.DEBUG, null, data)

    @JvmStatic
    fun info(msg: String?, data: Any?) = printLog(Log.INFO, msg, data)

    @JvmStatic
    fun info(data: Any?) = printLog(Log.INFO, null, data)

    @JvmStatic
    fun warn(msg: String?, data: Any?) = printLog(Log.WARN, msg, data)

    @JvmStatic
    fun warn(data: Any?) = printLog(Log.WARN, null, data)

    @JvmStatic
    fun verbose(msg: String?, data: Any?) = printLog(Log.VERBOSE, msg, data)

    @JvmStatic
    fun verbose(data: Any?) = printLog(Log.VERBOSE, null, data)

    @JvmStatic
    fun error(msg: String?, data: Any?) = printLog(Log.ERROR, msg, data)

    @JvmStatic
    fun error(msg: String?, data: Any?, cause: Throwable?) {
        // A null cause gives an empty trace string, so the data is still logged.
        val stackTrace = Log.getStackTraceString(cause)
        printLog(Log.ERROR, msg, "$data \n $stackTrace")
    }

    @JvmStatic
    fun error(data: Any?) = printLog(Log.ERROR, null, data)

    @JvmStatic
    fun event(category: String, data: Any?) {
        // For example, event("login", x) is printed under the tag "MA-Event#login" at INFO level.
        printLog(Log.INFO, "Event#$category", data)
    }

    // --- 内部实现 ---

    private fun printLog(level: Int, msg: String?, data: Any?) {
        if (!debugEnabled) return

        // 1. 构造统一 TAG
        val tag = if (msg.isNullOrBlank()) TAG_PREFIX else "$TAG_PREFIX$msg"

        // 2. 安全序列化
        val content = data?.toString() ?: "null"

        // 3. 获取调用位置
        val location = getCallerLocation(5)
        val finalMsg = "$location $content"

        // 4. 控制台输出
        when (level) {
            // A level outside these five skips console output, but it can still reach the file if
            // it is INFO or higher.
            Log.VERBOSE -> Log.v(tag, finalMsg)
            Log.DEBUG -> Log.d(tag, finalMsg)
            Log.INFO -> Log.i(tag, finalMsg)
            Log.WARN -> Log.w(tag, finalMsg)
            Log.ERROR -> Log.e(tag, finalMsg)
        }

        // 5. 异步文件持久化
        if (fileLogEnabled && level >= Log.INFO) {
            // Only INFO, WARN and ERROR pass the check above, and the write runs off the calling
            // thread.
            AppAsyncExecutor.launch {
                writeToFile(tag, finalMsg)
            }
        }
    }

    private fun writeToFile(tag: String, msg: String) {
        try {
            val context = AppDeviceUtils.getAppContext()
            // Without external storage the root is null and the entry is dropped.
            val logDir = context.getExternalFilesDir(null)?.let { root ->
                File(root, LOG_DIR_NAME)
            } ?: return

            if (!logDir.exists()) {
                logDir.mkdirs()
            }

            // Files are named by the current day as year-month-day, so a new file starts each day.
            val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val file = File(logDir, "$dateStr.log")
            val timeStr = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())

            // The file is opened in append mode and closed after each single entry.
            FileWriter(file, true).use { writer ->
                writer.write("$timeStr [$tag] $msg\n")
            }
        } catch (e: Throwable) {
            // 静默失败，不干扰业务
        }
    }

    /**
     * The offset counts down through this logger's own frames to the caller, so adding or removing
     * a wrapper layer changes which frame is reported. A stack shorter than the offset, or any
     * failure, yields an empty prefix.
     */
    private fun getCallerLocation(stackOffset: Int): String {
        return try {
            val stack = Thread.currentThread().stackTrace
            if (stack.size > stackOffset) {
                val element = stack[stackOffset]
                "[${element.fileName}:${element.lineNumber}] "
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
    }
}
