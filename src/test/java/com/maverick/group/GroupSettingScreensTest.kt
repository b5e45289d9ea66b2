/*
 * Drives the screens that a group's settings open, each test ending by asking the server whether
 * the change was saved. Every test signs a user in as the splash would, builds MainActivity,
 * refetches the groups until the test's group is cached, and only then opens that group's
 * settings. From the settings the tests click through by building the list's rows with its own
 * adapter, since the list may not have laid them out, and they wait with TestBackend.idleUntil
 * rather than a fixed idle wherever work runs in the background. Tests share
 * GroupManager.groupsCache and RoomStatusText's two times, so openSettings resets both before
 * fetching.
 */
package com.maverick.group

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.GroupSettingAdminSettings
import com.maverick.base.entity.GroupSettingHeader
import com.maverick.base.entity.GroupSettingManagerItemTitle
import com.maverick.base.entity.GroupSettingMemberItemTitle
import com.maverick.base.entity.GroupSettingPromote
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.utils.report.fragment.ReportGroupFragment
import com.maverick.custombg.activity.SelectGroupHeadActivity
import com.maverick.lobby.TestScreens
import com.maverick.group.fragment.GroupAdminSettingFragment
import com.maverick.group.fragment.GroupDescEditFragment
import com.maverick.group.fragment.GroupInfoFragment
import com.maverick.group.fragment.GroupJoinRequestsFragment
import com.maverick.group.fragment.GroupManageRecordsFragment
import com.maverick.group.fragment.GroupMemberDemoteFragment
import com.maverick.group.fragment.GroupMemberEditFragment
import com.maverick.group.fragment.GroupMemberPromoteFragment
import com.maverick.group.fragment.GroupNameEditFragment
import com.maverick.group.fragment.GroupPopUpPartySettingFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.group.manager.GroupManager
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response
import room.status.RoomStatusText

/** The screens a group's settings open: editing the group, its members, admins and requests. */
@RunWith(RobolectricTestRunner::class)
class GroupSettingScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * JUnit runs this before every test, after the class-level setup above.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /**
     * The name is URL-encoded so that spaces and symbols survive the form body, for example "Chess
     * nights" becomes "Chess+nights". The reply is parsed as an EnumResponse, and its group is
     * returned.
     */
    private fun createGroup(host: LobbyProto.EnumResponse, name: String): LobbyProto.GroupPB =
        LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=" + URLEncoder.encode(name, "UTF-8"))).group

    /** The group as the stand-in has it now, asked with the signed-in user's session. */
    private fun groupOnServer(groupId: String): LobbyProto.GroupPB =
        runBlocking { ApiServices.api.getGroupInfo(groupId) }.body()!!

    /**
     * This is the fragment the main navigation host shows now, or null.
     */
    private fun MainActivity.shown(): Fragment? = TestBackend.shownIn(this, R.id.navHostForMain)

    /** [who] opens the app (as the splash does for a signed-in user) and then the settings of [group]. */
    private fun openSettings(who: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): Pair<MainActivity, GroupSettingFragment> {
        // The argument 3 and, on the next line, 2 are passed as the other tests pass them. The
        // account is signed in with no logout before it.
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
        LoginUtil.doSthSuccessLogin(2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
        // the groups fetch of the login (ChatThreadManager.onLogin), as in a new process: no time of a last
        // fetch and no groups cached (an earlier test's would be dropped through that test's database)
        GroupManager.groupsCache.clear()
        // (the login's own fetch may run at the same time and hold the next one back: fetch until the group is there)
        assertTrue(TestBackend.idleUntil {
            // Both times go back to zero on every pass, before each fetch, so each retry starts
            // with no recorded last time.
            RoomStatusText.lastRefreshTime = 0L
            RoomStatusText.lastBannerTime = 0L
            // The fetch runs to its end on each pass. If the login's own fetch is still running
            // and the group is not cached yet, the next pass fetches again.
            runBlocking { GroupModule.service.initGroupInfoOnline() }
            GroupModule.service.getGroupInCacheById(group.groupId) != null
        })
        // The wait above saw the group cached, so !! throws only if the cache lost it in between.
        GroupModule.service.launchGroupSettingFragment(GroupModule.service.getGroupInCacheById(group.groupId)!!)
        TestBackend.idle(2)
        // The cast throws ClassCastException when the host shows any other fragment, which fails
        // the test here.
        return activity to activity.shown() as GroupSettingFragment
    }

    /**
     * Builds the row at [position] with the list's own adapter, as the list does when it lays it out
     * ([bind]: and binds it; the settings' title rows set their clicks when built).
     */
    private fun row(list: RecyclerView, position: Int, bind: Boolean = true): View {
        // This throws when the list has no adapter yet.
        val adapter = list.adapter!!
        // A fresh holder is made for the type at that position. It is not attached to the list, so
        // each call returns a new view.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        // An unbound row keeps only what creation set. Per the KDoc above, that is enough for the
        // title rows' clicks.
        if (bind) adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the given text,
     * ignoring case, so "Cid" also matches "made Cid a manager".
     */
    private fun View.shows(text: String) = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /** The row of [list] that shows [text], once there is one. */
    private fun rowShowing(list: RecyclerView, text: String): View {
        // Every call builds every row anew. When there is no adapter, the count is 0, so the range
        // is empty and the result is null.
        val find = { (0 until (list.adapter?.itemCount ?: 0)).map { row(list, it) }.firstOrNull { it.shows(text) } }
        // The wait retries until some row matches, and its message names the text if it never
        // does.
        assertTrue("a row shows $text", TestBackend.idleUntil { find() != null })
        // A second search gives a freshly built row, not the one the wait saw.
        return find()!!
    }

    /** The row of the settings list for an item of [type], once the settings list it. */
    private fun settingsRow(settings: GroupSettingFragment, type: Class<*>): View {
        // The settings fill their items in the background, so the wait lasts until an item of the
        // type is there.
        assertTrue(TestBackend.idleUntil { settings.items.any { type.isInstance(it) } })
        val list = settings.requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView)
        // indexOfFirst takes the first item of the type. Only the header is bound; the other rows
        // come back as built.
        return row(list, settings.items.indexOfFirst { type.isInstance(it) }, bind = type == GroupSettingHeader::class.java)
    }

    /** A press and release on [view], as a finger gives it. */
    private fun tap(view: View) {
        // Both events share the down time t, and the release comes 150 ms later, shorter than a
        // long press, so the view sees a tap.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** Ticks the member named [nickname] in a member picker (remove, promote, demote) and confirms. */
    private fun pickAndConfirm(picker: Fragment, nickname: String, confirmDialog: Boolean) {
        // Clicking the built row ticks that member in the picker.
        rowShowing(picker.requireView().findViewById(R.id.groupMemberEditRecyclerView), nickname).performClick()
        // Done, then one idle, which lets a confirmation dialog appear before it is looked up.
        picker.requireView().findViewById<View>(R.id.groupMemberKickDone).performClick()
        TestBackend.idle(1)
        if (confirmDialog) {
            // The latest dialog is the one Done just opened. Demote passes false, so no dialog is
            // pressed in that test.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.textHintPositive).performClick()
        }
    }

    /** The group info page, from the header of the settings. */
    private fun openInfo(who: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): Pair<MainActivity, GroupInfoFragment> {
        // The info page opens from the header row's info area.
        val (activity, settings) = openSettings(who, group)
        settingsRow(settings, GroupSettingHeader::class.java).findViewById<View>(R.id.viewGroupInfoRoot).performClick()
        TestBackend.idle(2)
        return activity to activity.shown() as GroupInfoFragment
    }

    /** Bob's group with Cid as a member. */
    private fun groupWithCid(): Triple<LobbyProto.EnumResponse, LobbyProto.EnumResponse, LobbyProto.GroupPB> {
        // Bob and Cid are new accounts for each test.
        val bob = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val group = createGroup(bob, "Chess nights")
        // Cid joins with his own session, so the group has a plain member besides its host.
        call(cid, "POST", "group/JoinGroup", "group_id=" + group.groupId)
        return Triple(bob, cid, group)
    }

    /**
     * The info page returns to the host after Done, and the server's name is read only after it
     * does.
     */
    @Test
    fun nameEditSavesTheNewName() {
        val bob = TestBackend.signUp("Bob")
        val group = createGroup(bob, "Chess nights")
        val (activity, info) = openInfo(bob, group)
        info.requireView().findViewById<View>(R.id.groupNameBtn).performClick()
        TestBackend.idle(1)
        val edit = activity.shown() as GroupNameEditFragment
        assertTrue(edit.isResumed)
        edit.requireView().findViewById<EditText>(R.id.groupNameEt).setText("Go nights")
        edit.requireView().findViewById<View>(R.id.changeGroupNameDone).performClick()
        assertTrue(TestBackend.idleUntil { activity.shown() is GroupInfoFragment })
        assertEquals("Go nights", groupOnServer(group.groupId).name)
    }

    /**
     * Same path as the name edit, through the description's button and field.
     */
    @Test
    fun descriptionEditSavesTheNewDescription() {
        val bob = TestBackend.signUp("Bob")
        val group = createGroup(bob, "Chess nights")
        val (activity, info) = openInfo(bob, group)
        info.requireView().findViewById<View>(R.id.groupDescBtn).performClick()
        TestBackend.idle(1)
        val edit = activity.shown() as GroupDescEditFragment
        assertTrue(edit.isResumed)
        edit.requireView().findViewById<EditText>(R.id.groupDescEt).setText("Thursdays at eight")
        edit.requireView().findViewById<View>(R.id.groupDescDone).performClick()
        assertTrue(TestBackend.idleUntil { activity.shown() is GroupInfoFragment })
        assertEquals("Thursdays at eight", groupOnServer(group.groupId).description)
    }

    /**
     * The wait is first for the server to drop Cid, then for the picker to close back to the
     * settings.
     */
    @Test
    fun removeMembersTakesTheMemberOutOfTheGroup() {
        val (bob, cid, group) = groupWithCid()
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingMemberItemTitle::class.java).findViewById<View>(R.id.groupMemberEditBtn).performClick()
        TestBackend.idle(1)
        val edit = activity.shown() as GroupMemberEditFragment
        assertTrue(edit.isResumed)
        pickAndConfirm(edit, "Cid", confirmDialog = true)
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).membersList.none { it.uid == cid.user.uid } })
        assertTrue(TestBackend.idleUntil { activity.shown() is GroupSettingFragment })
    }

    /**
     * The promote row itself holds the click, and it is returned unbound, as settingsRow does for
     * every type but the header.
     */
    @Test
    fun promoteMakesTheMemberAManager() {
        val (bob, cid, group) = groupWithCid()
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingPromote::class.java).performClick()
        TestBackend.idle(1)
        val promote = activity.shown() as GroupMemberPromoteFragment
        assertTrue(promote.isResumed)
        pickAndConfirm(promote, "Cid", confirmDialog = true)
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).managersList.contains(cid.user.uid) })
    }

    /**
     * Cid is made a manager before the settings open, so the settings list a managers title whose
     * edit button opens the demote picker.
     */
    @Test
    fun demoteMakesTheManagerAPlainMemberAgain() {
        val (bob, cid, group) = groupWithCid()
        call(bob, "POST", "group/PromoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingManagerItemTitle::class.java).findViewById<View>(R.id.groupMemberEditBtn).performClick()
        TestBackend.idle(1)
        val demote = activity.shown() as GroupMemberDemoteFragment
        assertTrue(demote.isResumed)
        // Demoting asks no confirmation, so no dialog is pressed.
        pickAndConfirm(demote, "Cid", confirmDialog = false)
        assertTrue(TestBackend.idleUntil { !groupOnServer(group.groupId).managersList.contains(cid.user.uid) })
    }

    /**
     * The approval switch starts off for a new group. One click must turn on the server's flag and
     * leave the switch checked.
     */
    @Test
    fun adminSettingsTurnOnApprovalOfInvitations() {
        val bob = TestBackend.signUp("Bob")
        val group = createGroup(bob, "Chess nights")
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingAdminSettings::class.java).findViewById<View>(R.id.groupAdminSetting).performClick()
        TestBackend.idle(1)
        val admin = activity.shown() as GroupAdminSettingFragment
        assertTrue(admin.isResumed)
        val approval = admin.requireView().findViewById<SwitchCompat>(R.id.groupInvitePermissionSwitch)
        assertFalse(approval.isChecked)
        approval.performClick()
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).invitationApproval })
        assertTrue(approval.isChecked)
    }

    /**
     * Ann applies before Bob opens anything, so the requests page has her application when it
     * loads.
     */
    @Test
    fun joinRequestsListTheUserWhoAsked() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val group = createGroup(bob, "Chess nights")
        call(ann, "POST", "group/GroupAddApply", "group_id=${group.groupId}&introduction=hi")
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingHeader::class.java).findViewById<View>(R.id.groupJoinRequest).performClick()
        TestBackend.idle(1)
        val requests = activity.shown() as GroupJoinRequestsFragment
        assertTrue(requests.isResumed)
        val list = requests.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rowShowing(list, "Ann")
    }

    /**
     * The promotion is made before the records page opens, so the records hold it, and the row is
     * matched by text that contains "made Cid a manager".
     */
    @Test
    fun manageRecordsListWhatTheAdminsDid() {
        val (bob, cid, group) = groupWithCid()
        call(bob, "POST", "group/PromoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingAdminSettings::class.java).findViewById<View>(R.id.groupAdminSetting).performClick()
        TestBackend.idle(1)
        (activity.shown() as GroupAdminSettingFragment).requireView().findViewById<View>(R.id.managerRecordBtn).performClick()
        TestBackend.idle(1)
        val records = activity.shown() as GroupManageRecordsFragment
        assertTrue(records.isResumed)
        rowShowing(records.requireView().findViewById(R.id.recyclerView), "made Cid a manager")
    }

    /**
     * The choices are saved on the way back: the server is read only once the back icon has
     * returned to the settings. The test expects partyFrequency 1 after once a week is picked.
     */
    @Test
    fun popUpPartySettingsTurnOnWeeklyPopUpParties() {
        val bob = TestBackend.signUp("Bob")
        val group = createGroup(bob, "Chess nights")
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingHeader::class.java).findViewById<View>(R.id.groupPopUpPartyRoot).performClick()
        TestBackend.idle(1)
        val party = activity.shown() as GroupPopUpPartySettingFragment
        assertTrue(party.isResumed)
        party.requireView().findViewById<View>(R.id.groupEnablePopUpPartySwitch).performClick()
        party.requireView().findViewById<View>(R.id.viewFrequencyOnceInWeek).performClick()
        party.requireView().findViewById<View>(R.id.leftIcon).performClick()
        assertTrue(TestBackend.idleUntil { activity.shown() is GroupSettingFragment })
        val saved = groupOnServer(group.groupId)
        assertTrue(saved.enablePopUpParty)
        assertEquals(1, saved.partyFrequency)
    }

    /**
     * The group is created with privacy=1, and the test expects the switch to be shown and on.
     * After one click, the test expects changeNameAccess 2 on the server and the switch off.
     */
    @Test
    fun adminSettingsLetOnlyAdminsRenameThePublicGroup() {
        val bob = TestBackend.signUp("Bob")
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup", "name=Chess+nights&privacy=1")).group
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingAdminSettings::class.java).findViewById<View>(R.id.groupAdminSetting).performClick()
        TestBackend.idle(1)
        val admin = activity.shown() as GroupAdminSettingFragment
        val anyone = admin.requireView().findViewById<SwitchCompat>(R.id.groupAllowChangeSwitch)
        assertTrue(anyone.isShown && anyone.isChecked)
        anyone.performClick()
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).changeNameAccess == 2 })
        assertFalse(anyone.isChecked)
    }

    /**
     * The group starts with a picture of its own, so resetting has something to undo.
     */
    @Test
    fun resetPictureSetsTheGroupBackToTheDefault() {
        val bob = TestBackend.signUp("Bob")
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup",
            "name=Chess+nights&profile_pic=" + URLEncoder.encode("https://example.com/chess.jpg", "UTF-8"))).group
        val (activity, info) = openInfo(bob, group)
        info.requireView().findViewById<View>(R.id.imageGroupAvatar).performClick()
        // The avatar starts SelectGroupHeadActivity. Its intent is taken from the activity's
        // started intents, and the screen is built from it.
        val head = TestBackend.screen(SelectGroupHeadActivity::class.java, shadowOf(activity).nextStartedActivity)
        head.findViewById<View>(R.id.textResetToDefault).performClick()
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).isDefaultPfp })
        assertEquals("", groupOnServer(group.groupId).profilePic)
        // The reset also closes the picture screen.
        assertTrue(TestBackend.idleUntil { head.isFinishing })
    }

    /**
     * Cid, a plain member, reports the group. The test passes only when the server's reports hold
     * the exact line built from his uid, the group id and the text he typed.
     */
    @Test
    fun reportOfTheGroupReachesTheStandIn() {
        val (_, cid, group) = groupWithCid()
        val (activity, settings) = openSettings(cid, group)
        settings.requireView().findViewById<View>(R.id.rightIcon).performClick()
        TestBackend.idle(1)
        // The report is looked up among the fragments and their children, and single() fails when
        // there is none or more than one.
        val report = TestScreens.fragmentsWithChildren(activity.supportFragmentManager.fragments).filterIsInstance<ReportGroupFragment>().single()
        report.dialog!!.findViewById<EditText>(R.id.editDescInput).setText("spam links")
        report.dialog!!.findViewById<View>(R.id.textComplete).performClick()
        assertTrue(TestBackend.idleUntil { "${cid.user.uid} reported group ${group.groupId} spam links" in TestBackend.server.reports() })
        assertTrue(TestBackend.idleUntil { report.dialog?.isShowing != true })
    }

    /**
     * Dan joins too, so the search has a member to filter out. Typing "ci" must leave exactly Cid.
     */
    @Test
    fun removeMembersSearchListsTheMemberItNames() {
        val (bob, _, group) = groupWithCid()
        call(TestBackend.signUp("Dan"), "POST", "group/JoinGroup", "group_id=" + group.groupId)
        val (activity, settings) = openSettings(bob, group)
        settingsRow(settings, GroupSettingMemberItemTitle::class.java).findViewById<View>(R.id.groupMemberEditBtn).performClick()
        TestBackend.idle(1)
        val edit = activity.shown() as GroupMemberEditFragment
        val box = edit.requireView().findViewById<EditText>(R.id.groupMemberEdit)
        box.setText("ci")
        // The search runs on the keyboard's search action, not on each typed letter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(TestBackend.idleUntil { edit.filteredMembers.map { it.groupUser.userPB.nickname } == listOf("Cid") })
        rowShowing(edit.requireView().findViewById(R.id.groupMemberEditRecyclerView), "Cid")
    }

    /**
     * The mute must reach the server and also GroupManager's local state, so the two waits check
     * both.
     */
    @Test
    fun memberMutesTheGroupsPopUpParties() {
        val (_, cid, group) = groupWithCid()
        val (_, settings) = openSettings(cid, group)
        settingsRow(settings, GroupSettingHeader::class.java).findViewById<SwitchCompat>(R.id.groupMutePopUpPartySwitch).performClick()
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).mutePopUpParty })
        assertTrue(TestBackend.idleUntil { GroupManager.isPopupPartyMuted(group.groupId) })
    }

    /**
     * Pia hosts a new group, and the test checks that its switch is on while the server says the
     * group is not muted.
     */
    @Test
    fun notificationsSwitchShowsTheGroupUnmutedAndItsTapsMuteAndUnmuteIt() {
        val pia = TestBackend.signUp("Pia")
        val group = createGroup(pia, "Book club")
        val (_, settings) = openSettings(pia, group)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView)
        // Unlike row, this reads the holder the real list has bound, so it shows the switch's
        // state after each tap. It is null while that switch is hidden.
        fun switch() = list.findViewHolderForAdapterPosition(settings.items.indexOfFirst { it is GroupSettingHeader })
            ?.itemView?.findViewById<SwitchCompat>(R.id.groupMuteSwitch)?.takeIf { it.isShown }
        assertTrue(TestBackend.idleUntil { switch() != null })
        // More idling after the switch appears, before its state is read.
        TestBackend.idle(2)
        assertTrue(switch()!!.isChecked)
        assertFalse(groupOnServer(group.groupId).mute)
        // A touch tap, not performClick. Each tap must flip the server's mute, and then the switch
        // follows.
        tap(switch()!!)
        assertTrue(TestBackend.idleUntil { groupOnServer(group.groupId).mute })
        assertTrue(TestBackend.idleUntil { !switch()!!.isChecked })
        tap(switch()!!)
        assertTrue(TestBackend.idleUntil { !groupOnServer(group.groupId).mute })
        assertTrue(TestBackend.idleUntil { switch()!!.isChecked })
    }
}
