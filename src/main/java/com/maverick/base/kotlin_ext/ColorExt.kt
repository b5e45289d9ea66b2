/*
 * Resolves colour resources through ContextCompat.getColor under several names, each offered for
 * Context, View and Fragment receivers. The View and Fragment forms only find a Context and then
 * make the same call. Every form returns a packed ARGB int.
 */
package com.maverick.base.kotlin_ext

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/*
 * Colour resource lookups (ContextCompat, so they work on every API level) under the names the
 * callers use, for Context, View and Fragment receivers.
 */

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Uses the view's own context, so a themed context attached to the view takes part in the lookup.
 */
@ColorInt
fun View.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * requireContext throws IllegalStateException when the fragment is not attached, so call this only
 * between attach and detach.
 */
@ColorInt
fun Fragment.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

/**
 * Same lookup as getColorCompat, under another name.
 */
@ColorInt
fun Context.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun View.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

@ColorInt
fun Fragment.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

@ColorInt
fun Context.contextColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun View.contextColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

@ColorInt
fun Fragment.contextColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

@ColorInt
fun Context.getColorRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun View.getColorRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

@ColorInt
fun Fragment.getColorRes(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

@ColorInt
fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun View.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

@ColorInt
fun Fragment.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)
