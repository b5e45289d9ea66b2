package com.maverick.base.kotlin_ext

import android.view.View
import android.widget.Checkable
import com.maverick.lobby.R
import com.maverick.profile.widget.ProfileVisitorShareView
import java.util.WeakHashMap

/*
 * Visibility helpers. Unless the name says otherwise, "visible" false means GONE.
 */

fun View.setVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.setViewVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.setShown(shown: Boolean) = setVisibleOrGone(shown)

fun View.show(shown: Boolean) = setVisibleOrGone(shown)

fun View.showOrHide(shown: Boolean) = setVisibleOrGone(shown)

fun View.setVisibleIf(condition: Boolean) = setVisibleOrGone(condition)

fun View.setVisibleState(visible: Boolean) = setVisibleOrGone(visible)

fun View.setSpaceVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.setTextVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.setLoadingVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.toggleVisibility(visible: Boolean) = setVisibleOrGone(visible)

fun View.toggleVisible(visible: Boolean) = setVisibleOrGone(visible)

fun View.visibleOrGone(visible: Boolean) = setVisibleOrGone(visible)

fun View.visible(visible: Boolean) = setVisibleOrGone(visible)

/** Whether the view is VISIBLE. */
fun View.visible(): Boolean = visibility == View.VISIBLE

/** Shows the view or hides it with GONE. */
var View.visible: Boolean
    @JvmName("getVisibleValue")
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleValue")
    set(value) = setVisibleOrGone(value)

var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisibleOrGone(value)

/** Shows the view or hides it with INVISIBLE, so it keeps its place in the layout. */
fun View.visibleOrInvisible(visible: Boolean) = setVisibleOrInvisible(visible)

var View.visibleOrInvisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisibleOrInvisible(value)

fun View.setVisibleKeepLayout(visible: Boolean) = setVisibleOrInvisible(visible)

/** true makes the view INVISIBLE (keeping its place), false makes it VISIBLE. */
fun View.setInvisible(invisible: Boolean) = setVisibleOrInvisible(!invisible)

/** true makes the view GONE, false makes it VISIBLE. */
fun View.setGone(gone: Boolean) = setVisibleOrGone(!gone)

fun View.setHidden(hidden: Boolean) = setVisibleOrGone(!hidden)

fun View.setHiddenState(hidden: Boolean) = setVisibleOrGone(!hidden)

var View.isGone: Boolean
    get() = visibility == View.GONE
    @JvmName("setIsGone")
    set(value) = setVisibleOrGone(!value)

var View.isHidden: Boolean
    get() = visibility != View.VISIBLE
    @JvmName("setIsHidden")
    set(value) = setVisibleOrGone(!value)

fun View.isViewShown(): Boolean = visibility == View.VISIBLE

fun View.isViewVisible(): Boolean = visibility == View.VISIBLE

val View.isViewVisible: Boolean
    @JvmName("getIsViewVisible")
    get() = visibility == View.VISIBLE

fun View.isShowing(): Boolean = visibility == View.VISIBLE

/** Enabled views take clicks and are drawn opaque; disabled ones are dimmed to half alpha. */
fun View.setAvailable(available: Boolean) {
    isEnabled = available
    alpha = if (available) 1f else 0.5f
}

/** Enables or disables the view and, for a view group, all of its children. */
fun View.setViewEnabled(enabled: Boolean) {
    isEnabled = enabled
    if (this is android.view.ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).setViewEnabled(enabled)
    }
}

/** Checks or unchecks a Checkable view; any other view shows the state as selected. */
fun View.setChecked(checked: Boolean) {
    if (this is Checkable) isChecked = checked else isSelected = checked
}

fun View.isAttached(): Boolean = isAttachedToWindow

/** A view that still exists and is attached to a window, so it can be updated. */
fun View?.isValid(): Boolean = this != null && isAttachedToWindow

private val pokeSnappedViews = WeakHashMap<View, Boolean>()

/** Whether the poke snap animation has already run on this view. */
var View.isPokeSnapped: Boolean
    get() = pokeSnappedViews[this] == true
    set(value) {
        pokeSnappedViews[this] = value
    }

/**
 * With the blur shown (no premium), the blurred visitor list and the premium entry are shown
 * and the share buttons hidden; without it, the other way round.
 */
fun ProfileVisitorShareView.updateShareVisibility(isShowBlur: Boolean) {
    findViewById<View>(R.id.imageVisitorBlur)?.setVisible(isShowBlur)
    findViewById<View>(R.id.viewPremiumEnter)?.setVisible(isShowBlur)
    findViewById<View>(R.id.viewSnapChatShare)?.setVisible(!isShowBlur)
    findViewById<View>(R.id.viewInstagramShare)?.setVisible(!isShowBlur)
}
