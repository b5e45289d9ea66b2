package com.maverick.album.adapter

import android.view.View
import com.maverick.base.util.LogUtil

/**
 * Logs clicks on views. The click listeners of the app call it under several names; all of them
 * log the message under the given tag, the view (null when the listener got none) only identifies
 * the caller.
 */
object ClickLogUtil {

    /**
     * Logs the view's toString under the given tag.
     */
    fun logViewClick(view: View?, tag: String) {
        LogUtil.info(tag, view.toString())
    }

    /**
     * Logs the message under the given tag; the view only identifies the caller.
     */
    fun logViewClick(view: View?, message: String, tag: String) {
        LogUtil.info(tag, message)
    }

    fun logClick(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun log(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun clickLog(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun logViewClick2(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun logViewClickInfo(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun logViewClickEvent(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun trace2Ga(view: View?, message: String, tag: String) = logViewClick(view, message, tag)

    fun logDeduplicatedAppCapture(view: View?, message: String, tag: String) = logViewClick(view, message, tag)
}
