/*
 * Row holder that only wraps a view and adds no binding of its own.
 */
package com.maverick.room_ui.adapter

import android.view.View

import com.maverick.base.widget.adapter.BaseViewHolder

open class SimpleViewHolder(
    val containerView: View
) : BaseViewHolder(containerView)
