/*
 * Wraps android.util.Log so that every log write is dropped unless AppConfig.isDebug is true, and
 * offers many short aliases that route to the debug, info or error level. When no tag is given,
 * debug and errorWithTag fall back to currentTag(). error, e and i(msg) instead build a tag from
 * the call stack through getCallerTag.
 */
package com.maverick.base.util

import android.util.Log
import com.maverick.base.AppConfig
import com.maverick.base.kotlin_ext.currentTag
import java.util.regex.Pattern

object LogUtil {


    /**
     * Matches trailing $N groups, so Foo$1$2 becomes Foo.
     */
    private val anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$")

    @JvmStatic
    fun debug(msg: String) {
        if (!AppConfig.isDebug) {
            return
        }

        debugWithTag(null, msg)
    }

    fun debugWithTag(tag: String? = null, msg: String) {
        if (!AppConfig.isDebug) {
            return
        }
        if (tag != null) {
            // The given tag is joined to currentTag() with a dash; for tag "Net" the result is
            // "Net-" followed by currentTag()'s result.
            Log.d("$tag-${currentTag()}", msg)
        } else {
            Log.d("${currentTag()}", msg)
        }

    }


    fun debugWithThread(methodName: String, msg: String) {
        if (!AppConfig.isDebug) {
            return
        }
        // This logs at error level, tagged with the method name and the thread name, e.g.
        // "load-main".
        errorWithTag("$methodName-${Thread.currentThread().name}", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun errorWithTag(tag: String? = null, msg: String?, tr: Throwable? = null) {
        if (!AppConfig.isDebug) {
            return
        }
        if (tag != null) {
            Log.e(tag, msg, tr)
        } else {
            Log.e("${currentTag()}", msg, tr)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun error(msg: String, tr: Throwable? = null) {
        // getCallerTag runs from inside LogUtil frames and skips them to find the first frame
        // outside.
        errorWithTag(getCallerTag(), msg, tr)
    }


    @JvmStatic
    fun info(tag: String, msg: String) {
        if (!AppConfig.isDebug) {
            return
        }

        Log.i(tag, msg)
    }

    // ---- short names used by callers: debug level unless the name says otherwise ----

    @JvmStatic
    fun d(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun dev(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun logD(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun logd(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun xLogD(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun rtcVideo(tag: String?, msg: String) = debugWithTag(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = info(tag, msg)

    /** Info under the caller's tag. */
    @JvmStatic
    fun i(msg: String) = info(getCallerTag(), msg)

    @JvmStatic
    fun logi(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = info(tag, msg)

    /** Info that should reach the log at once; logged like info. */
    @JvmStatic
    fun uploadInfoImmediate(tag: String, msg: String) = info(tag, msg)

    /** Error under the caller's tag. */
    @JvmStatic
    fun e(msg: String) = error(msg)

    fun warn(tag: String?, msg: String) {
        if (!AppConfig.isDebug) {
            return
        }
        // A null tag is logged as the literal text "null".
        Log.w("$tag", msg)
    }

    fun getCallerTag(): String {
        // The throwable is created only to read the stack. The caller is the first frame whose
        // class name does not contain LogUtil, so a caller class whose own name contains LogUtil
        // is skipped too.
        val stackTrace = Throwable().stackTrace

        val caller = (stackTrace.firstOrNull { !it.className.contains("LogUtil") })

        return if (caller != null) {
            var className = caller.className
            val methodName = caller.methodName
            val matcher = anonymousSuffixPattern.matcher(className)

            if (matcher.find()) {
                className = matcher.replaceAll("")
            }
            // Drops the package: class com.x.FeedFragment$1 with method onClick on thread main
            // gives FeedFragment-onClick-main.
            val simpleClassName = className.substring(className.lastIndexOf('.') + 1)
            "$simpleClassName-$methodName-${Thread.currentThread().name}"
        } else {
            "UnknownTag"
        }
    }


}
