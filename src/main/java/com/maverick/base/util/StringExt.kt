package com.maverick.base.util

/** The part of a name before its first space, e.g. "Anna" for "Anna Maria Lee". */
@JvmName("firstSpaceSplitStrOf")
fun String?.getFirstSpaceSplitStr(): String = StringUtils.getFirstSpaceSplitStr(this)

fun getFirstSpaceSplitStr(name: String?): String = StringUtils.getFirstSpaceSplitStr(name)
