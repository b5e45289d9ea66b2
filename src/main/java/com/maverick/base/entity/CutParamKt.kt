/*
 * Adds a String extension parsing JSON into a CutParam; JvmName fixes the Java-facing class name
 * as CutParamKt.
 */
@file:JvmName("CutParamKt")

package com.maverick.base.entity

import com.maverick.base.util.gsonToBean

fun String.gsonToCutParam(): CutParam {
    return gsonToBean(this, CutParam::class.java)
}
