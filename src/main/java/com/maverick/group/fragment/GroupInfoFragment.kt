/*
 * Shows a group's name, description, avatar and background on a swipe-back screen, and lets the
 * user open editors for them when allowed. On first view creation it sets the title bar, binds the
 * group, attaches click listeners that carry an edit flag, and subscribes to group update events.
 * The group is looked up through GroupManager by the argument id each time it is read.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import app.chat.canChangeName
import app.chat.isPublic
import app.group.rooms.isGroupAdmin2
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.Group
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_group_info.*

class GroupInfoFragment : BaseSwipeBackFragment() {


    override fun getLayoutId() = R.layout.fragment_group_info

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(true, getString(R.string.group_settings_group_info_title))
        viewFragmentTitle.onBackClick = {
            popBack()
        }

        bindGroup(group)

        // Admins may always edit; others may edit only if the group allows name changes and is
        // public.
        val canEdit = isGroupAdmin2(group) || (group.canChangeName() && group.isPublic())
        // All four listeners receive the canEdit value computed here, so it is not recalculated
        // later.
        imageGroupAvatar.setOnClickListener(GroupInfoAvatarClickListener(false, imageGroupAvatar, 500L, false, canEdit, this))
        groupNameBtn.setOnClickListener(GroupInfoNameClickListener(false, groupNameBtn, 500L, false, this, canEdit))
        groupDescBtn.setOnClickListener(GroupInfoDescClickListener(false, groupDescBtn, 500L, false, this, canEdit))
        groupBgRoot.setOnClickListener(GroupInfoClickListener(false, groupBgRoot, 500L, false, canEdit, this))

        // The subscription is tied to the fragment's lifecycle, and filtered events are delivered
        // on the main thread.
        RxBus.getInstance()
                .toObservable(GroupInfoUpdateEvent::class.java)
                .bindToLifecycle(this)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(GroupInfoUpdateFilter(this))
                .subscribe(GroupInfoFragmentUpdateConsumer(this))
    }

    val group: Group
        get() = GroupManager.getOrCreateGroup(groupId)

    // A missing argument yields an empty id, which is still passed to getOrCreateGroup.
    val groupId: String
        get() = arguments?.getString("arg_group_id").orEmpty()

    fun bindGroup(group: Group) {
        groupNameTv.text = group.name
        groupDescTv.text = group.description
        // The description view is hidden when the text is null or empty.
        groupDescTv.setVisible(!group.description.isNullOrEmpty())

        // A white overlay placeholder is shown while each image loads.
        GlideUtils.with(imageGroupAvatar)
                .load(group.profilePic)
                .placeholder(whiteOverlayDrawable())
                .into(imageGroupAvatar)

        GlideUtils.with(groupBgIv)
                .load(group.background)
                .placeholder(whiteOverlayDrawable())
                .into(groupBgIv)
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }

}
