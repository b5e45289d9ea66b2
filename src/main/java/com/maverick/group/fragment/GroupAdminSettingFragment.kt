/*
 * Shows admin-only group settings and turns two switches into server requests. On first view
 * creation it loads the group for the "arg_group_id" argument and sets each row's visibility from
 * the current user's role. It then seeds both switches from the stored group and only after that
 * attaches their listeners. A switch change calls GroupViewModel, and the result goes to a
 * closure. The closure writes the server's value back while settingSwitchFromServer is true, so
 * that write-back does not trigger another request.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.observeOnce
import com.maverick.group.manager.GroupManager
import community.banner.HomeNavigator
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R
import app.chat.canChangeName
import app.chat.isPublic
import app.group.rooms.isGroupAdmin

/**
 * 仅仅针对于群主或管理员的群设置页面。
 */
class GroupAdminSettingFragment : BaseSwipeBackFragment() {
    /**
     * viewModels() scopes this instance to the fragment, so it is not shared with the activity or
     * other fragments.
     */
    internal val viewModel by viewModels<GroupViewModel>()

    /** True while a callback sets a switch from the server's value, so no new request is sent. */
    internal var settingSwitchFromServer = false

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_group_admin_setting

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setNavVisible(true, getString(R.string.group_settings_admin_title))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .onBackClick = { popBack() }
        val group = GroupManager.getOrCreateGroup(getGroupId())

        RippleUtil.applyRippleBackground(requireView().findViewById(R.id.managerRecordBtn), 4f.dp)
        requireView().findViewById<View>(R.id.managerRecordBtn)
            .setVisible(group.isGroupAdmin())  //仅管理员才复显示

        //Public群才有，且是Admin才显示
        requireView().findViewById<View>(R.id.groupAllowChangeNameRoot)
            .setVisible(group.isGroupAdmin() && group.isPublic())

        //仅群主才显示
        requireView().findViewById<View>(R.id.groupInvitePermissionRoot)
            .setVisible(group.hostId == UserManager.currentUser().uid)

        // Both switches are seeded here, before their listeners are attached below, so these
        // initial values send no request.
        requireView().findViewById<SwitchCompat>(R.id.groupAllowChangeSwitch)
            .isChecked = group.canChangeName()

        requireView().findViewById<SwitchCompat>(R.id.groupInvitePermissionSwitch)
            .isChecked = group.invitationApproval

        requireView().findViewById<View>(R.id.managerRecordBtn).setOnClickListener(GroupAdminManageRecordsClickListener(false, requireView().findViewById(R.id.managerRecordBtn), 500L, false, this))

        requireView().findViewById<SwitchCompat>(R.id.groupAllowChangeSwitch).setOnCheckedChangeListener { _, isChecked ->
            if (settingSwitchFromServer) return@setOnCheckedChangeListener
            // Checked maps to 1 and unchecked to 2; for example, turning the switch off sends 2,
            // and the closure then sets the switch to whatever canChangeName() of the returned
            // group reports.
            observeOnce(viewModel.groupAllowChangeName(group, if (isChecked) 1 else 2), GroupAdminSettingFragmentSetListenerClosure2x1(this))
        }

        requireView().findViewById<SwitchCompat>(R.id.groupInvitePermissionSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (settingSwitchFromServer) return@setOnCheckedChangeListener
                // The switch state is sent as a Boolean, and the closure applies the Boolean
                // result to this same switch.
                observeOnce(viewModel.setInvitationApproval(group.groupId, isChecked), GroupAdminSettingFragmentSetListenerClosure3x1(this))
            }
    }

    /**
     * Falls back to an empty string when the fragment has no arguments or no value under this key.
     */
    internal fun getGroupId() = arguments?.getString("arg_group_id") ?: ""
}
