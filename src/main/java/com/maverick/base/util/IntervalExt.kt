package com.maverick.base.util

import android.os.SystemClock

/** True when at least [interval] ms have passed since [lastTime] (epoch millis). */
fun isIntervalElapsed(lastTime: Long, interval: Long): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)

fun isIntervalElapsed(lastTime: Long, interval: Int): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)

fun isIntervalPassed(lastTime: Long, interval: Long): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)

fun isIntervalPassed(lastTime: Long, interval: Int): Boolean = StringUtils.isIntervalElapsed(lastTime, interval)

/** Blocks the calling thread for [millis] ms; never call it on the main thread. */
fun sleep(millis: Long) = SystemClock.sleep(millis)
