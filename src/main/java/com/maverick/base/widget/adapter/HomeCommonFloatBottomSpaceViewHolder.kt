/*
 * Holder for view_home_common_float_bottom_space that binds nothing. bindTo(item) is an overload,
 * not an override, so calling it does not update currentPosition.
 */
package com.maverick.base.widget.adapter

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.lobby.R

class HomeCommonFloatBottomSpaceViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.view_home_common_float_bottom_space, parent, false, "<init>")
) : BaseViewHolder(containerView) {
    fun bindTo(item: Any) {
    }
}
