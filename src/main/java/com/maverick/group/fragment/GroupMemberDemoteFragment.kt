/*
 * Shows a group's managers other than the current user so some can be picked and demoted. Manager
 * lists are cached per group in the setting view model's pendingUsers. They are fetched only when
 * the cache is empty, then rebuilt into groupMembers with a trailing placeholder row. The
 * selection lives in userWrappers and drives the done button's label and color. It is cleared when
 * the view first appears and when the fragment is destroyed. Confirming sends one demote request
 * for a snapshot of the selection, and a separate closure class handles the result.
 */
package com.maverick.group.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.clickNoRepeat
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeRequest
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.group.viewmodel.GroupSettingViewModel
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.GroupMembersAdapter
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import app.decoration.BackgroundItemDecoration
import kotlinx.android.synthetic.main.fragment_group_member_edit.*
import toast.ToastUtils

class GroupMemberDemoteFragment : BaseSwipeBackFragment() {

	companion object {
		const val defaultIndex = 0
	}

	var groupMembers: ArrayList<GroupUserWrapper> = arrayListOf()
	lateinit var groupMemberEditAdapter: GroupMembersAdapter
	lateinit var groupViewModel: GroupViewModel
	lateinit var groupSettingViewModel: GroupSettingViewModel

	override fun getLayoutId(): Int = R.layout.fragment_group_member_edit
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		groupSettingViewModel = GroupSettingViewModel.createInject(activity as AppCompatActivity)
		// Activity-scoped, so this instance and its live data are shared with other fragments of
		// the same activity.
		groupViewModel = ViewModelProvider(requireActivity()).get(GroupViewModel::class.java)
		groupMemberEditAdapter = GroupMembersAdapter(
			groupViewModel = groupViewModel,
			groupSettingViewModel = groupSettingViewModel,
			managerType = "GroupMemberDemoteFragment"
		)
	}

	override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
		// Starts with no selection, so picks left in the shared view model from an earlier screen
		// don't count toward the demote button.
		groupSettingViewModel.userWrappers.clear()
		viewFragmentTitle.setNavVisible(true, getString(R.string.groups_demote_managers_title))
		viewFragmentTitle.setRightText(getString(R.string.common_cancel))
		groupMemberEditRecyclerView.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			addItemDecoration(BackgroundItemDecoration(context))
			adapter = groupMemberEditAdapter
		}
		groupMemberEdit.apply {
			imeOptions = EditorInfo.IME_ACTION_SEARCH
			inputType = InputType.TYPE_CLASS_TEXT
			isFocusable = true
			isFocusableInTouchMode = true
			requestFocus()
		}
		groupMemberKickDone.setText(requireContext().getString(R.string.groups_demote))
		// Sets the label and color before anything is selected; later selection changes arrive
		// through selectedGroupLiveData.
		updateKickButton()
		groupMemberEdit.addTextChangedListener(GroupMemberDemoteSearchWatcher(this))
		groupMemberEdit.setOnEditorActionListener(
			GroupMemberDemoteEditorActionListener(
				this
			)
		)
		updateMemberList()
		viewFragmentTitle.onBackClick = {
			popBack()
		}
		viewFragmentTitle.getRightText().clickNoRepeat {
			popBack()
		}
		groupMemberKickDone.clickNoRepeat {
			// The same snapshot goes to the request and to the closure, so selection changes made
			// while the request runs don't alter what is demoted.
			val userItems = groupSettingViewModel.userWrappers.toList()
			if (userItems.isEmpty()) return@clickNoRepeat
			if (NetworkUtil.isNetworkAvailable()) {
				observeRequest(
					this,
					groupViewModel.demoteGroupManager(
						groupId,
						userItems
					),
					GroupMemberDemoteFragmentDemoteGroupMemberClosure(
						this,
						groupId,
						userItems
					)
				)
			} else {
				delGroupMemberPb.setVisible(false)
				ToastUtils.showToast(
					context,
					getString(R.string.toast_insta_disconnect_fail)
				)
			}
		}

		viewSearchXIcon.clickNoRepeat {
			groupMemberEdit.setText("")
		}

		observe(this, groupViewModel.selectedGroupLiveData) {
			updateKickButton()
		}

		// Only a true value rebuilds the list; false is ignored.
		observe(this, groupViewModel.inviteLiveData) { groupSetting ->
			if (groupSetting) {
				updateMemberList()
			}
		}

		// Managers are only fetched when none are cached for this group yet
		val pendingUserList = groupSettingViewModel.pendingUsers[groupId]
		if (pendingUserList.isNullOrEmpty()) {
			if (!NetworkUtil.isNetworkAvailable()) {
				ToastUtils.showToast(
					context,
					getString(R.string.toast_insta_disconnect_fail)
				)
				// With no cache and no network, the spinner is hidden and the list stays empty.
				loadGroupMemberPb.setVisible(false)
			} else {
				observeRequest(
					this@GroupMemberDemoteFragment,
					groupViewModel.groupManagerList(
						groupId,
						GroupManager.getOrCreateGroup(groupId)
					)
				) { groupUserList ->
					LogUtil.info(tagName, " groupManagerList  initData: size = ${groupUserList.size} ")
					// Cached under the group id, so a later visit to this group skips the request.
					groupSettingViewModel.pendingUsers[groupId] = groupUserList
					updateMemberList()
					loadGroupMemberPb.setVisible(false)
				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		groupSettingViewModel.userWrappers.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Queued search messages use what 111; removing them keeps handleMessage from touching
		// views after the view is gone.
		searchHandler.removeMessages(111)
	}

	/**
	 * Falls back to an empty string when the argument is missing, and that value is then used
	 * unchanged as the cache key and request id.
	 */
	val groupId: String
		get() = arguments?.getString("arg_group_id") ?: ""

	/**
	 * Example: a cached list [current user, A, B] gives groupMembers [A, B, placeholder]. When the
	 * filtered list is missing or empty, the previous groupMembers are kept.
	 */
	fun updateMemberList() {
		val pendingGroupUsers = groupSettingViewModel.pendingUsers.get(groupId)?.filter {
			UserManager.isOtherUser(it.userId)
		}?.map {
			GroupUserWrapper(it)
		}
		if (groupSettingViewModel.pendingUsers.get(groupId)?.isNotEmpty() == true) {
			loadGroupMemberPb.setVisible(false)
		}
		if (pendingGroupUsers?.isNotEmpty() == true) {
			this.groupMembers.clear()
			this.groupMembers.addAll(pendingGroupUsers)
		}
		if (groupMembers.isNotEmpty()) {
			// Placeholder row appended after the real members
			groupMembers.add(
				GroupUserWrapper(
					GroupUser(),
					emptyHolder = true
				)
			)
		}
		groupMemberEditAdapter.setUsers(groupMembers)
	}

	// Filters the members by nickname or handle; the query arrives in msg.obj
	val searchHandler = object : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			// Matching is a case-insensitive substring test on nickname or handle, so the query
			// "Al" matches the nickname "alice". The placeholder row goes through the same test.
			val query = msg.obj.toString()
			filteredMembers.clear()
			filteredMembers.addAll(
				groupMembers.filter { user ->
					user.groupUser.userPB.nickname.toLowerCase()
						.contains(query.toLowerCase()) ||
							user.groupUser.userPB.handle.toLowerCase()
								.contains(query.toLowerCase())
				}
			)
			groupMemberEditAdapter.setUsers(filteredMembers)
			// The no-result view is shown exactly when nothing matches.
			searchNoResultView.setVisible(filteredMembers.isNotEmpty().not())
		}
	}

	/**
	 * Reused across searches: it is cleared and refilled on each query and handed to the adapter.
	 */
	val filteredMembers = arrayListOf<GroupUserWrapper>()

	/**
	 * With 2 users selected, the label is groups_demote_s formatted with "2". With none selected,
	 * it is the plain demote text.
	 */
	fun updateKickButton() {
		if (!groupSettingViewModel.userWrappers.isEmpty()) {
			groupMemberKickDone.text = getStringWithArgs(
				context,
				R.string.groups_demote_s,
				groupSettingViewModel.userWrappers.size.toString()
			).toString()
		} else {
			groupMemberKickDone.text = requireContext().getString(R.string.groups_demote)
		}
		// The button fill uses one color when nothing is selected and another otherwise.
		if (groupSettingViewModel.userWrappers.isNullOrEmpty()) {
			groupMemberKickDone.setSolidColor(
				Color.parseColor(
					"#808080"
				)
			)
		} else {
			groupMemberKickDone.setSolidColor(
				Color.parseColor(
					"#FF4F4F"
				)
			)
		}
	}
}
