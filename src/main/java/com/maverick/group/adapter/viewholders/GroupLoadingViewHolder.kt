/*
 * Row shown while the group settings list is loading. It only inflates the loading layout and
 * attaches no data or listeners.
 */
package com.maverick.group.adapter.viewholders

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class GroupLoadingViewHolder(
    private val parent: ViewGroup,
    private val containerView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_group_setting_loading,
        parent, false, "<init>"
    )
) :
    BaseViewHolder(containerView)
