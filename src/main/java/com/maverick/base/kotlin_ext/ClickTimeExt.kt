package com.maverick.base.kotlin_ext

import android.view.View

/*
 * Names under which click listeners stamp the time of an accepted click on the view. They all
 * store into the same per-view slot as setViewTime/getViewTime, so any debounce check that reads
 * the view's time sees the stamp whichever name wrote it.
 */

fun View.setLastClickTime(time: Long) = setViewTime(time)

fun View.recordClickTime(time: Long) = setViewTime(time)

fun View.recordClick(time: Long) = setViewTime(time)

fun View.setClickTime(time: Long) = setViewTime(time)

fun View.updateClickTime(time: Long) = setViewTime(time)

fun View.updateLastClickTime(time: Long) = setViewTime(time)

fun View.markClicked(time: Long) = setViewTime(time)

fun View.markClick(time: Long) = setViewTime(time)

fun View.markClickTime(time: Long) = setViewTime(time)

fun View.saveClickTime(time: Long) = setViewTime(time)

fun View.setClickTsRecord(time: Long) = setViewTime(time)

fun View.setClickUptimeMills(time: Long) = setViewTime(time)

fun View.setDebounceLastClickTime(time: Long) = setViewTime(time)

/** Stamps the click time; a listener calls this once a click has passed its debounce check. */
fun View.trackClick(time: Long) = setViewTime(time)

/** The time stamped by the last accepted click, 0 when none was stamped yet. */
var View.lastClickTime: Long
    get() = getViewTime()
    @JvmName("setLastClickTimeValue")
    set(value) = setViewTime(value)

var View.clickTime: Long
    get() = getViewTime()
    @JvmName("setClickTimeValue")
    set(value) = setViewTime(value)
