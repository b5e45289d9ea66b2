/*
 * Turns a string resource id and optional format arguments into text for four kinds of receiver.
 * Each form reaches a Resources object, either directly, from a View or Context, or through a
 * Fragment's context, and hands the id, arguments and fallback to formatStringOrDefault, which
 * alone does the lookup, formatting and error handling. The Fragment forms return the fallback on
 * their own, with no lookup and no report, while the fragment has no context. Each name has a
 * vararg form, whose fallback can only be passed by name. Some names also have an array form with
 * a positional fallback, renamed on the JVM because both forms compile to the same parameter
 * types.
 */
package com.maverick.base.kotlin_ext

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/*
 * String resource lookups under the names the callers use. All of them format the string with
 * the given arguments and never throw: when the lookup or the formatting fails, the failure is
 * reported (reportStringNotFound) and the fallback is returned ("" unless one is given).
 * Each name exists for a Context, Fragment, Resources or View receiver.
 */

/** Core of every helper in this file. */
fun Resources.formatStringOrDefault(@StringRes resId: Int, args: Array<out Any?>, default: String): String {
    // Catching Throwable covers a missing id, which raises Resources.NotFoundException (for
    // example for id 0). It also covers arguments that do not fit the text's format specifiers,
    // such as a text "%d min" given "five", which raises an IllegalFormatException. So callers get
    // a String in every case and need not wrap these calls.
    return try {
        // With no arguments the raw text is returned unformatted, so a "%" in it stays as written.
        // With arguments the text is formatted, so "%1$s joined" with ["guest"] gives "guest
        // joined". The spread passes the array's elements as separate format arguments; an array
        // handed to a vararg form without * would instead arrive as one single argument.
        if (args.isEmpty()) getString(resId) else getString(resId, *args)
    } catch (e: Throwable) {
        // The report is made before the fallback is returned, once for each failed call, with the
        // receiver, the id and the caught exception.
        reportStringNotFound(this, resId, e)
        // The fallback is returned as given, even when it is empty; it is not itself formatted
        // with the arguments.
        default
    }
}

/** Reports a failed string lookup of [resId]. */
fun Resources.handleStringResError(@StringRes resId: Int, e: Throwable) = reportStringNotFound(this, resId, e)

// ---- Context receivers
fun Context.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
/**
 * In these vararg forms default follows the vararg, so it can only be set by name.
 * getStringWithArgs(id, "a", "b") formats with two arguments and falls back to "", while
 * getStringWithArgs(id, "a", default = "b") formats with one argument and falls back to "b".
 */
fun Context.getStringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringFormat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getTextCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getResString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.resString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.resourceString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getContextStringDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
/**
 * Java callers see no parameter defaults on these forms, so from Java every call must pass the
 * arguments array and the fallback explicitly.
 */
fun Context.formatString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringRes(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringOrElse(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringWithFallback(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun Context.getStringFormatOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
/**
 * Without this name, the array form would clash on the JVM with the vararg getFormattedString
 * above, since both take the receiver, an int, an Object array and a String. Kotlin callers still
 * write getFormattedString; Java callers must use this name.
 */
@JvmName("getFormattedStringWithFallback")
fun Context.getFormattedString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
/**
 * The array here holds non-null elements (Array<Any>), unlike the vararg forms, which accept null
 * arguments. An Array<Any?> is not accepted by this form and has to go through a vararg form with
 * *.
 */
@JvmName("getStringOrElseWithFallback")
fun Context.getStringOrElse(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithFallbackWithFallback")
fun Context.getStringWithFallback(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringFormatOrDefaultWithFallback")
fun Context.getStringFormatOrDefault(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("formatStringWithFallback")
fun Context.formatString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithArgsWithFallback")
fun Context.getStringWithArgs(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
/**
 * Here the fallback parameter is called defaultValue, so a named call must use that name; writing
 * default = ... does not match this function.
 */
fun Context.getFormattedStringOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, defaultValue: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, defaultValue)
/** [url] is the text used when the string can't be produced. */
fun Context.stringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, url: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, url)

// ---- Fragment receivers
fun Fragment.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
/**
 * context is null while the fragment is not attached to a host. The elvis then returns default at
 * once, so formatStringOrDefault is not reached and nothing is reported.
 */
fun Fragment.getStringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringFormat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getTextCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getResString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.resString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.resourceString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getContextStringDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.formatString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringRes(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringOrElse(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringWithFallback(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
fun Fragment.getStringFormatOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, default) ?: default
/**
 * The same JvmName is reused for each receiver. This works because the Fragment receiver becomes
 * the first JVM parameter, so the signature differs from the Context and Resources array forms.
 */
@JvmName("getFormattedStringWithFallback")
fun Fragment.getFormattedString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
@JvmName("getStringOrElseWithFallback")
fun Fragment.getStringOrElse(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
@JvmName("getStringWithFallbackWithFallback")
fun Fragment.getStringWithFallback(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
@JvmName("getStringFormatOrDefaultWithFallback")
fun Fragment.getStringFormatOrDefault(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
@JvmName("formatStringWithFallback")
fun Fragment.formatString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
@JvmName("getStringWithArgsWithFallback")
fun Fragment.getStringWithArgs(@StringRes resId: Int, args: Array<Any>, default: String): String =
    context?.resources?.formatStringOrDefault(resId, args, default) ?: default
/**
 * As with all Fragment forms, a detached fragment yields defaultValue without a report. An empty
 * result can therefore mean either a missing context or a failed lookup.
 */
fun Fragment.getFormattedStringOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, defaultValue: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, defaultValue) ?: defaultValue
/** [url] is the text used when the string can't be produced. */
fun Fragment.stringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, url: String = ""): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, url) ?: url

// ---- Resources receivers
fun Resources.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
/**
 * The Resources forms need no context, so they never take the early fallback path: each call
 * reaches formatStringOrDefault and any failure is reported.
 */
fun Resources.getStringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringFormat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getTextCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getResString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.resString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.resourceString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getContextStringDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.formatString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringRes(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringOrElse(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringWithFallback(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
fun Resources.getStringFormatOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, default)
/**
 * For example, a text "%d new" with arrayOf<Any>(3) and fallback "-" gives "3 new", while an id
 * that does not exist gives "-" after the report.
 */
@JvmName("getFormattedStringWithFallback")
fun Resources.getFormattedString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
@JvmName("getStringOrElseWithFallback")
fun Resources.getStringOrElse(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithFallbackWithFallback")
fun Resources.getStringWithFallback(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
@JvmName("getStringFormatOrDefaultWithFallback")
fun Resources.getStringFormatOrDefault(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
@JvmName("formatStringWithFallback")
fun Resources.formatString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithArgsWithFallback")
fun Resources.getStringWithArgs(@StringRes resId: Int, args: Array<Any>, default: String): String =
    this.formatStringOrDefault(resId, args, default)
fun Resources.getFormattedStringOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, defaultValue: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, defaultValue)
/** [url] is the text used when the string can't be produced. */
fun Resources.stringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, url: String = ""): String =
    this.formatStringOrDefault(resId, formatArgs, url)

// ---- View receivers
fun View.getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
/**
 * The View forms use the resources of the context the view was built with, so they work whether or
 * not the view is attached. Unlike the Fragment forms, they have no early fallback.
 */
fun View.getStringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringFormat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getTextCompat(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getResString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.resString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.resourceString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getContextStringDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.formatString(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringRes(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringOrElse(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringWithFallback(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
fun View.getStringFormatOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, default: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, default)
/**
 * args must already be an Array<Any> here, so a List has to be converted first, for example with
 * toTypedArray().
 */
@JvmName("getFormattedStringWithFallback")
fun View.getFormattedString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringOrElseWithFallback")
fun View.getStringOrElse(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithFallbackWithFallback")
fun View.getStringWithFallback(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringFormatOrDefaultWithFallback")
fun View.getStringFormatOrDefault(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("formatStringWithFallback")
fun View.formatString(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
@JvmName("getStringWithArgsWithFallback")
fun View.getStringWithArgs(@StringRes resId: Int, args: Array<Any>, default: String): String =
    resources.formatStringOrDefault(resId, args, default)
fun View.getFormattedStringOrDefault(@StringRes resId: Int, vararg formatArgs: Any?, defaultValue: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, defaultValue)
/** [url] is the text used when the string can't be produced. */
fun View.stringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?, url: String = ""): String =
    resources.formatStringOrDefault(resId, formatArgs, url)

/**
 * This form takes no fallback, so any failed lookup or formatting returns "" after the report. A
 * caller that must tell a failure from an empty resource needs a form with a distinct default.
 */
fun View.getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    resources.formatStringOrDefault(resId, formatArgs, "")

/**
 * Two different outcomes both give "" here: a detached fragment, with no lookup and no report, and
 * a failed lookup or format, which is reported.
 */
fun Fragment.fragmentString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, "") ?: ""

/**
 * Behaves like fragmentString: it returns "" when detached or on failure, and the formatted text
 * otherwise, so "%d min" with 5 gives "5 min".
 */
fun Fragment.getStringSafe(@StringRes resId: Int, vararg formatArgs: Any?): String =
    context?.resources?.formatStringOrDefault(resId, formatArgs, "") ?: ""
