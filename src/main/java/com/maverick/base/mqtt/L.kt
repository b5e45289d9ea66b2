package com.maverick.base.mqtt

import com.maverick.base.util.LogUtil

/** Short debug log: the message followed by the value, under the tag. */
object L {
    @JvmStatic
    fun d(value: Int, msg: String, tag: String) {
        LogUtil.debugWithTag(tag, msg + value)
    }
}
