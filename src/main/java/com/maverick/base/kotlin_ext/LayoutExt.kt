package com.maverick.base.kotlin_ext

import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.MutableLiveData

/*
 * Layout helpers: margins, paddings, corners, measuring and stub inflation.
 */

/** Sets the given margins (in px), keeping the others; does nothing without margin params. */
fun View.setMargins(
    left: Int = marginParams()?.leftMargin ?: 0,
    top: Int = marginParams()?.topMargin ?: 0,
    right: Int = marginParams()?.rightMargin ?: 0,
    bottom: Int = marginParams()?.bottomMargin ?: 0
) {
    val params = marginParams() ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

private fun View.marginParams(): ViewGroup.MarginLayoutParams? = layoutParams as? ViewGroup.MarginLayoutParams

fun View.setBottomMargin(margin: Number) = setMargins(bottom = margin.toInt())

/** Moves the view down from its top edge by [offset] px (its top margin). */
fun View.setTopOffset(offset: Number) = setMargins(top = offset.toInt())

/** Insets a camera/preview view by [margin] px from the top of the screen. */
fun View.setPreviewMargin(margin: Number) = setMargins(top = margin.toInt())

fun View.setViewMargin(margin: Number) = setMargins(top = margin.toInt())

/** Places the view inside its parent at ([left], [top]) by margins, with the given right and bottom margins. */
fun setPosition(view: View, left: Int, top: Int, right: Int, bottom: Int) =
    view.setMargins(left, top, right, bottom)

/** Sets the given paddings (in px), keeping the others. */
fun View.setPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

fun View.setTopPadding(padding: Number) = setPadding(paddingLeft, padding.toInt(), paddingRight, paddingBottom)

/**
 * Puts [view], a child of this layout, directly below the child with id [anchorId] (by a
 * constraint in a ConstraintLayout, by a rule in a RelativeLayout).
 */
fun View.attachBelow(view: View, @IdRes anchorId: Int) {
    if (this is ConstraintLayout) {
        if (view.id == View.NO_ID) view.id = View.generateViewId()
        val set = ConstraintSet()
        set.clone(this)
        set.connect(view.id, ConstraintSet.TOP, anchorId, ConstraintSet.BOTTOM)
        set.applyTo(this)
    } else {
        val params = view.layoutParams as? RelativeLayout.LayoutParams ?: return
        params.addRule(RelativeLayout.BELOW, anchorId)
        view.layoutParams = params
    }
}

/** Clips the view to a rounded rectangle of [radius] px. */
fun View.applyCornerRadius(radius: Number) {
    val r = radius.toFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, r)
        }
    }
    clipToOutline = true
}

fun View.setCornerRadius(radius: Number) = applyCornerRadius(radius)

fun View.setRadius(radius: Number) = applyCornerRadius(radius)

/**
 * Rounds each corner of the view's background by its own radius (px) and clips the content to
 * it. A plain colour background keeps its colour.
 */
fun View.setCorners(topLeft: Float = 0f, topRight: Float = 0f, bottomRight: Float = 0f, bottomLeft: Float = 0f) {
    val current = background
    val drawable = (current as? GradientDrawable)?.mutate() as? GradientDrawable
        ?: GradientDrawable().also { if (current is ColorDrawable) it.setColor(current.color) }
    drawable.cornerRadii = floatArrayOf(
        topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
    )
    background = drawable
    clipToOutline = true
}

/**
 * Measures and lays out a view that is not attached to a window (for drawing it into a bitmap):
 * fixed sizes from its layout params are used exactly, other dimensions as wide as the content.
 */
fun View.measureAndLayout() {
    val params = layoutParams
    val widthSpec = if (params != null && params.width > 0) {
        View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    val heightSpec = if (params != null && params.height > 0) {
        View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
    measure(widthSpec, heightSpec)
    layout(0, 0, measuredWidth, measuredHeight)
}

fun View.measureView() = measureAndLayout()

/** Adds [delta] to the count and publishes the new value (on the main thread or posted). */
fun MutableLiveData<Int>.increaseAndNotify(delta: Int) {
    if (isOnMainThread()) value = (value ?: 0) + delta
    else Handler(Looper.getMainLooper()).post { value = (value ?: 0) + delta }
}

/** Inflates [layout] into this parent without attaching it. */
infix fun ViewGroup.inflate(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

fun inflate(view: View, @LayoutRes layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    view.inflateView(layout, root, attachToRoot)

fun View.inflateLayout(@LayoutRes layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    inflateView(layout, root, attachToRoot)

/** The view with [viewId] under this view, inflating [stub] first when it is not there yet. */
fun <T : View> View?.findOrInflate(stub: ViewStub?, @IdRes viewId: Int): T? = findOrInflateView(stub, viewId)

fun <T : View> View?.inflateViewStub(stub: ViewStub?, @IdRes viewId: Int): T? = findOrInflateView(stub, viewId)
