package com.maverick.invite

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.roomitem.LobbyUserInfo
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.call.manager.RoomCallManager
import com.maverick.invite.fragment.InviteInGroupRoomDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_ui.fragment.RoomFragment
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

/** The invite sheet of a group's room: its member list and paging, and the invite tap on a user row. */
@RunWith(RobolectricTestRunner::class)
class InviteInGroupRoomTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /**
         * [host] signs in and opens the app; once the group shows as joined, the group chat's header join button
         * (which starts the group's room) is tapped. Returns the main screen; the caller waits for the room as it needs.
         */
        fun tapJoinInTheGroupChatHeader(host: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): MainActivity {
            LoginUtil.handleLoginUserInfo(Response.success(host), 3)
            // what the splash does for a signed-in user: it fetches the chats and groups
            LoginUtil.doSthSuccessLogin(2)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
            assertTrue(TestBackend.idleUntil { GroupModule.service.meJoined(group.groupId) })
            // the app's start-up look for a room it was in before has answered; answered later, it would open the room
            // the tap creates a second time
            assertTrue(TestBackend.idleUntil { !RoomManagerImpl.isJoiningRoom.get() })
            TestScreens.allowRoomPermissionsAndPlayer(activity)
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
            ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
            TestBackend.idle(2)
            activity.findViewById<View>(R.id.viewGroupHeaderJoin).performClick()
            return activity
        }

        /** [host] opens the app and starts the group's room from the group chat header's join button; returns the main screen and the room. */
        fun startGroupRoomFromTheChatHeader(host: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): Pair<MainActivity, RoomFragment> {
            if (LoginUtil.hasApiToken()) LoginUtil.logout().also { TestBackend.idle(1) }
            val activity = tapJoinInTheGroupChatHeader(host, group)
            assertTrue(TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForRoom) is RoomFragment })
            return activity to TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
        }

        /** Closes an invite sheet the room opened by itself and taps the room footer's invite button; returns the sheet that opens. */
        fun openInviteSheet(activity: MainActivity, room: RoomFragment): InviteInGroupRoomDialogFragment {
            fun all() = TestScreens.fragmentsWithChildren(activity.supportFragmentManager.fragments)
            all().filterIsInstance<InviteInGroupRoomDialogFragment>().forEach { it.dismissAllowingStateLoss() }
            TestBackend.idle(1)
            TestScreens.tapInTheRoom(room, room.requireView().findViewById(R.id.imageInviteFriend))
            assertTrue(TestBackend.idleUntil { all().any { it is InviteInGroupRoomDialogFragment && it.isResumed } })
            return all().filterIsInstance<InviteInGroupRoomDialogFragment>().single()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** [host] creates a group that [members] join. */
    private fun groupOf(host: LobbyProto.EnumResponse, members: List<LobbyProto.EnumResponse>): LobbyProto.GroupPB {
        val group = LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=Book+club")).group
        members.forEach { call(it, "POST", "group/JoinGroup", "group_id=" + group.groupId) }
        return group
    }

    /**
     * [host] opens the app, starts the group's room from the group chat header's join button and taps the room
     * footer's invite button; returns the sheet that opens.
     */
    private fun inviteSheetOfGroupRoom(host: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): InviteInGroupRoomDialogFragment {
        val (activity, room) = startGroupRoomFromTheChatHeader(host, group)
        assertEquals(group.groupId, RoomModule.service.roomGroupId)
        return openInviteSheet(activity, room)
    }

    /** Lays the list out at the phone screen's size, shorter than a page of rows, so the user can scroll it. */
    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 470)
    }

    private fun InviteInGroupRoomDialogFragment.memberRows(): List<String> =
        inviteInAppUserAdapter.items.filterIsInstance<LobbyUserInfo>().map { it.getUid() }

    @Test
    fun groupRoomInviteSheetListsTheMembersAndLoadsTheNextPageOnScroll() {
        val host = TestBackend.signUp("Bob")
        // one more than a page (the view model's 50) together with the host
        val members = (1..50).map { TestBackend.signUp("Member $it") }
        val sheet = inviteSheetOfGroupRoom(host, groupOf(host, members))
        assertTrue("first page", TestBackend.idleUntil { sheet.memberRows().size == 49 })
        assertTrue(sheet.groupViewModel.hasMoreData)
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layOut()
        // the user scrolls to the end of the list
        list.smoothScrollToPosition(sheet.inviteInAppUserAdapter.itemCount - 1)
        assertTrue("second page", TestBackend.idleUntil { list.layOut(); sheet.memberRows().size == 50 })
        assertEquals(members.map { it.user.uid }.toSet(), sheet.memberRows().toSet())
    }

    @Test
    fun inviteTapOnAMemberRowInvitesThemIntoTheRoom() {
        val host = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val sheet = inviteSheetOfGroupRoom(host, groupOf(host, listOf(cid)))
        // Cid's own device listens for what the server sends him
        val toCid = CopyOnWriteArrayList<LobbyProto.MQTTResponse>()
        val cidDevice = MqttClient(TestBackend.server.mqttUrl(), "device-${cid.user.uid}", MemoryPersistence())
        cidDevice.connect(MqttConnectOptions().apply { userName = cid.user.uid; password = cid.oauth.accessToken.toCharArray() })
        cidDevice.subscribe(AppMqttClient.userTopic(cid.user.uid), 1) { _, m -> toCid.add(LobbyProto.MQTTResponse.parseFrom(m.payload)) }
        assertTrue(TestBackend.idleUntil { cid.user.uid in sheet.memberRows() })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layOut()
        val row = sheet.inviteInAppUserAdapter.items.indexOfFirst { it is LobbyUserInfo && it.getUid() == cid.user.uid }
        list.scrollToPosition(row)
        list.layOut()
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.viewRoomInviteIcon).performClick()
        val roomId = RoomModule.service.getCurrentRoomId()
        assertTrue("Cid invited", TestBackend.idleUntil {
            toCid.any { it.chat.type == LobbyProto.MessageType.MESSAGE_TYPE_INVITE_USER_GAME && it.chat.room.roomId == roomId }
        })
        cidDevice.disconnect()
        cidDevice.close()
        RoomModule.service.leaveRoom()
        TestBackend.idle(3)
    }

    @Test
    fun callTapOnAMemberRowCallsThemIntoTheRoom() {
        val host = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val sheet = inviteSheetOfGroupRoom(host, groupOf(host, listOf(cid)))
        assertTrue(TestBackend.idleUntil { cid.user.uid in sheet.memberRows() })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layOut()
        val row = sheet.inviteInAppUserAdapter.items.indexOfFirst { it is LobbyUserInfo && it.getUid() == cid.user.uid }
        list.scrollToPosition(row)
        list.layOut()
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.viewRoomCallKitIcon).performClick()
        // the server took the call and the room's call strip holds Cid
        assertTrue("Cid called", TestBackend.idleUntil { RoomCallManager.getActiveCalls().any { it.user.uid == cid.user.uid } })
        RoomModule.service.leaveRoom()
        TestBackend.idle(3)
    }
}
