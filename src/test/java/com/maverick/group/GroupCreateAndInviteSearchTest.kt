/*
 * Robolectric tests for four group flows, each reached the way the app reaches it. They cover the
 * group settings' report dialog, the translucent send-to page opened for a room photo share, the
 * prompt that appears when inviting a friend who is outside the group from the group room's invite
 * sheet, and the new-group search that filters friends by name. Users, friendships, groups and
 * rooms are created on the backend through call and sign-up, and then the device user's screens
 * are driven. The router is rebound to the current application before every test, and dialog
 * fragments are found by flattening each fragment together with its children.
 */
package com.maverick.group

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.LobbyUserInfo
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.main.MainTab
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SendToModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.utils.report.fragment.ReportGroupFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.group.fragment.NewGroupChatFragment
import com.maverick.group.manager.GroupManager
import com.maverick.invite.fragment.GroupInvitePromptDialogFragment
import com.maverick.invite.fragment.InviteInGroupRoomDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestScreens.shows
import com.maverick.invite.InviteInGroupRoomTest
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.sendto.activity.SendToTranslucentActivity
import com.maverick.sendto.fragment.SendToFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import room.status.RoomStatusText

/** The group report dialog, the prompt to add a friend to the group from its room's invite sheet and the translucent send-to page, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner::class)
class GroupCreateAndInviteSearchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Selects the backend once for all tests of the class.
            TestBackend.use()
        }
    }

    /**
     * Rebinds the router to the current application before each test, because its providers are
     * otherwise built with the first test's application.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /**
     * Flattens the given fragments and their child fragments, so dialogs hosted inside other
     * fragments are found too.
     */
    private fun all(fs: List<Fragment>): List<Fragment> = TestScreens.fragmentsWithChildren(fs)

    @Test
    fun groupSettingsReportIconOpensTheReportDialog() {
        val bob = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        // One user creates the group and the other joins it; the joining user is then signed in on
        // the device.
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup", "name=Chess+nights")).group
        call(cid, "POST", "group/JoinGroup", "group_id=" + group.groupId)
        // Signs the joining user in the way a login response does, before the main screen is
        // built.
        LoginUtil.handleLoginUserInfo(Response.success(cid), 3)
        LoginUtil.doSthSuccessLogin(2)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
        // Resets static refresh times and the group cache that earlier tests in this JVM may have
        // filled, so this user's groups are fetched fresh.
        RoomStatusText.lastRefreshTime = 0L
        RoomStatusText.lastBannerTime = 0L
        GroupManager.groupsCache.clear()
        // Fills the group cache from the server, since the settings launch below looks the group
        // up there by id.
        runBlocking { GroupModule.service.initGroupInfoOnline() }
        GroupModule.service.launchGroupSettingFragment(GroupModule.service.getGroupInCacheById(group.groupId)!!)
        TestBackend.idle(2)
        val settings = TestBackend.shownIn(activity, R.id.navHostForMain) as GroupSettingFragment
        // the report icon at the right of the title
        settings.requireView().findViewById<View>(R.id.rightIcon).performClick()
        TestBackend.idle(1)
        // single() fails if the report dialog was never added or was added more than once.
        val report = all(activity.supportFragmentManager.fragments).filterIsInstance<ReportGroupFragment>().single()
        assertTrue(report.isResumed && report.dialog!!.isShowing)
        assertEquals(group.groupId, report.groupId)
    }

    @Test
    fun roomPhotoShareOpensTheTranslucentSendToPage() {
        val activity = TestBackend.openMain("Gem")
        // what the room summary's share of a room photo sends
        SendToModule.service.launchSendToActivity(activity, SendToDataEntity(fromSource = SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT))
        TestBackend.idle(1)
        // The send-to page is started from the application context, so its start is read from the
        // application.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
        assertEquals(SendToTranslucentActivity::class.java.name, intent.component!!.className)
        val sendTo = Robolectric.buildActivity(SendToTranslucentActivity::class.java, intent).setup().get()
        TestBackend.idle(2)
        // The page shows its send-to fragment only after the idle lets it attach.
        assertTrue(sendTo.shows(SendToFragment::class.java))
    }

    @Test
    fun invitingAFriendOutsideTheGroupFromItsRoomAsksToAddThemFirst() {
        val bob = TestBackend.signUp("Bob")
        val dan = TestBackend.signUp("Dan")
        // Bob and Dan are friends; Dan is not in Bob's (private) group
        call(bob, "POST", "follow/Follow", "followee_ids=" + dan.user.uid)
        call(dan, "POST", "follow/Follow", "followee_ids=" + bob.user.uid)
        // Dan is in a room of his own, so Bob's home lists him among the friends playing
        call(dan, "GET", "room/Create", "game_id=3")
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup", "name=Book+club")).group
        // Bob starts the group's room from the group chat header and taps the room's invite button
        val (activity, room) = InviteInGroupRoomTest.startGroupRoomFromTheChatHeader(bob, group)
        val sheet = InviteInGroupRoomTest.openInviteSheet(activity, room)
        // Re-evaluated on each use, because the invite list fills in as data arrives and row
        // positions can shift.
        val danRow = { sheet.inviteInAppUserAdapter.items.indexOfFirst { it is LobbyUserInfo && it.getUid() == dan.user.uid } }
        assertTrue("Dan listed", TestBackend.idleUntil { danRow() >= 0 })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val layOut = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        // The list is laid out at 1080×1920, scrolled to the row and laid out again, so a view
        // holder exists at that position.
        layOut(); list.scrollToPosition(danRow()); layOut()
        list.findViewHolderForAdapterPosition(danRow())!!.itemView.findViewById<View>(R.id.viewRoomInviteIcon).performClick()
        TestBackend.idle(1)
        // Because the friend is not in the group, the invite opens this prompt instead of sending
        // an invite straight away.
        val prompt = all(activity.supportFragmentManager.fragments).filterIsInstance<GroupInvitePromptDialogFragment>().single()
        assertTrue(prompt.isResumed && prompt.dialog!!.isShowing)
        // the prompt's invite adds Dan to the group on the server
        prompt.dialog!!.findViewById<View>(R.id.cardInvite).performClick()
        // A member count of 2 means the creator and the invited friend.
        assertTrue(TestBackend.idleUntil {
            runBlocking { ApiServices.api.getGroupInfo(group.groupId) }.body()!!.memberCount == 2
        })
        // Leaves the group room and lets the leave finish before the test ends.
        RoomModule.service.leaveRoom()
        TestBackend.idle(3)
    }

    @Test
    fun newGroupSearchListsTheFriendsItNames() {
        val marta = TestBackend.signUp("Marta")
        val friends = listOf(TestBackend.signUp("Ines"), TestBackend.signUp("Theo"))
        // Follows in both directions make each of the two a friend of the first user.
        for (f in friends) {
            call(marta, "POST", "follow/Follow", "followee_ids=" + f.user.uid)
            call(f, "POST", "follow/Follow", "followee_ids=" + marta.user.uid)
        }
        val activity = TestScreens.openMainAs(marta)
        // Opens the chat tab; its list fragment is then looked up by the tab's name as its tag.
        activity.findViewById<View>(R.id.viewTabChat).performClick()
        TestBackend.idle(3)
        (activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment)
            .requireView().findViewById<View>(R.id.viewCreateGroup).performClick()
        TestBackend.idle(2)
        val screen = TestBackend.shownIn(activity, R.id.navHostForMain) as NewGroupChatFragment
        val box = screen.requireView().findViewById<View>(R.id.viewSearchUser)
        // The search box is measured at full width with at most 400 px of height and then laid out
        // at its measured height, so its chips list creates its cells.
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        box.layout(0, 0, 1080, box.measuredHeight)
        // Nicknames of the user rows in the adapter; rows of other types are skipped.
        val listed = { screen.userAdapter.items.mapNotNull { (it as? GroupSelectUserItem)?.user?.nickname } }
        // the box's input is the last cell of its chips list
        val input = box.findViewById<RecyclerView>(R.id.recyclerViewUsers).let { it.getChildAt(it.childCount - 1) }.findViewById<EditText>(R.id.editSearch)
        // "Ine" matches only one of the two friends, so the list narrows to that single name.
        input.setText("Ine")
        assertTrue(TestBackend.idleUntil { listed() == listOf("Ines") })
        // With no match, the list empties and the no-result view is shown.
        input.setText("zz")
        assertTrue(TestBackend.idleUntil { listed().isEmpty() })
        assertTrue(screen.requireView().findViewById<View>(R.id.searchNoResultView).visibility == View.VISIBLE)
    }
}
