package com.maverick.common.chat.delegate

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView

/**
 * True when the screen that holds this view is finishing or destroyed, so a late image load must
 * not touch it (Glide refuses loads for a destroyed activity). A view not attached to an activity
 * context counts as live.
 */
fun ImageView.isRecycled(): Boolean {
    var ctx: Context? = context
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx.isFinishing || ctx.isDestroyed
        }
        ctx = ctx.baseContext
    }
    return false
}

fun isImageViewRecycled(imageView: ImageView): Boolean = imageView.isRecycled()
