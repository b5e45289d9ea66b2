package com.maverick.album.adapter

import android.view.View
import com.maverick.base.util.LogUtil

object ClickLogUtil {

    /**
     * Logs the view's toString under the given tag.
     */
    fun logViewClick(view: View, tag: String) {
        LogUtil.info(tag, view.toString())
    }
}
