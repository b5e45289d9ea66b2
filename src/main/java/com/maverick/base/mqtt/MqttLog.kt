/*
 * Logs the value appended to the prefix, using the topic as tag.
 */
package com.maverick.base.mqtt

import com.maverick.base.util.LogUtil

fun log(value: Int, prefix: String, topic: String) {
    LogUtil.info(topic, "$prefix$value")
}
