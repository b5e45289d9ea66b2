package app.clicktrack

import java.util.concurrent.ConcurrentHashMap

object ClickTimeCache {
    @JvmField
    val clickTimes = ConcurrentHashMap<String, Long>()
}
