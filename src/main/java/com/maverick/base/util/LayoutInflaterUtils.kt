package com.maverick.base.util

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/*
 * Layout inflation for view holders, reached through the class name.
 */
object LayoutInflaterUtils {

    /**
     * Inflates [layout] with the inflater of [source]'s context into [root] (attached only when
     * [attachToRoot]). [caller] names the calling code for the debug log of how long the
     * inflation took.
     */
    @JvmStatic
    @JvmOverloads
    fun inflate(
        source: View,
        @LayoutRes layout: Int,
        root: ViewGroup?,
        attachToRoot: Boolean = false,
        caller: String = ""
    ): View {
        val start = SystemClock.uptimeMillis()
        val view = LayoutInflater.from(source.context).inflate(layout, root, attachToRoot)
        LogUtil.debugWithTag(
            "LayoutInflaterUtils",
            "inflate ${source.resources.getResourceEntryName(layout)} for $caller took ${SystemClock.uptimeMillis() - start} ms"
        )
        return view
    }
}
