package com.maverick.base.kotlin_ext

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes

/*
 * Forms of the string helpers in StringResExt.kt that take the context (or resources) as the
 * first argument (own file: on the JVM they share signatures with the extension forms).
 */

fun getFormattedString(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun getFormattedString(context: Context, @StringRes resId: Int, args: Array<Any>, default: String): String =
    context.resources.formatStringOrDefault(resId, args, default)

fun getStringWithArgs(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun getStringWithArgsOr(context: Context, @StringRes resId: Int, args: Array<Any>, default: String): String =
    context.resources.formatStringOrDefault(resId, args, default)

fun getString(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun formatString(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun formatString(context: Context, @StringRes resId: Int, args: Array<Any>, default: String = ""): String =
    context.resources.formatStringOrDefault(resId, args, default)

fun getStringRes(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun getText(context: Context, @StringRes resId: Int, vararg formatArgs: Any?): String =
    context.resources.formatStringOrDefault(resId, formatArgs, "")

fun getResourceString(resources: Resources, @StringRes resId: Int, vararg formatArgs: Any?): String =
    resources.formatStringOrDefault(resId, formatArgs, "")

/** A count string such as "5m": [args] fill the resource, [default] is used when that fails. */
fun getPluralText(context: Context, @StringRes resId: Int, args: Array<Any>, default: String): String =
    context.resources.formatStringOrDefault(resId, args, default)
