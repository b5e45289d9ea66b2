/*
 * Shows one tappable admin-settings row for a single group and, on tap, asks HomeNavigator to open
 * the admin settings screen for that group.
 */
package com.maverick.group.adapter.viewholders

import kotlinx.android.extensions.LayoutContainer
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_group_setting_admin_setting.view.*
import community.banner.HomeNavigator

/**
 * The row view is inflated from parent by default, so callers normally pass only parent and
 * groupId.
 */
class GroupAdminSettingViewHolder(
    parent: ViewGroup,
    val groupId: String,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_group_setting_admin_setting, parent, false),
    context: Context = parent.context
) :
    BaseViewHolder(containerView), LayoutContainer {

    init {
        containerView.groupAdminSetting.applyRippleBackground(4f.dp)
        containerView.groupAdminSetting.onClick {
            // The id travels under the "arg_group_id" key, so the destination screen must read
            // that exact key.
            HomeNavigator.navigateMain(R.id.action_groupSettingFragment_to_groupAdminSettingFragment, bundleOf("arg_group_id" to groupId))
        }
    }

}
