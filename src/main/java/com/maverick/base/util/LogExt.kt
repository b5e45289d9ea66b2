package com.maverick.base.util

/** Info-level log line; written only in debug builds, like every [LogUtil] call. */
fun log(tag: String, msg: String) = LogUtil.info(tag, msg)

fun logI(tag: String, msg: String) = LogUtil.info(tag, msg)

fun info(tag: String, msg: String) = LogUtil.info(tag, msg)

fun debugWithTag(tag: String?, msg: String) = LogUtil.debugWithTag(tag, msg)

/** Logs [msg] tagged with the receiver's class name and the current thread. */
fun Any.debugWithThread(msg: String) = LogUtil.debugWithThread(javaClass.simpleName, msg)
