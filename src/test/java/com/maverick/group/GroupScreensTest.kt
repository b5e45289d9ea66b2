package com.maverick.group

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.GroupInvitingAcceptFragment
import com.maverick.chat.fragment.GroupInvitingApplyToJoinFragment
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.group.fragment.GroupInfoFragment
import com.maverick.group.fragment.GroupRoomListFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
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
import java.net.URLEncoder
import java.util.UUID

/** Group screens: invitation pages opened from a chat message, the group's room list and its info page. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** [from] sends a message to the private chat with [toUid] from its own device, as the app does over MQTT; returns its id. */
        fun sendAsOtherUser(
            from: LobbyProto.EnumResponse, toUid: String, text: String,
            type: LobbyProto.MessageType = LobbyProto.MessageType.MESSAGE_TYPE_TEXT, group: LobbyProto.GroupPB? = null,
        ): String {
            val uid = from.user.uid
            val chat = LobbyProto.ChatPB.newBuilder()
                .setChatId("${minOf(uid, toUid)}_${maxOf(uid, toUid)}")
                .setMessageId(UUID.randomUUID().toString())
                .setType(type)
                .setMessage(text)
            group?.let { chat.setGroup(it) }
            TestScreens.publishChatFromDevice(from, chat)
            return chat.messageId
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /** [host] creates a group named [name] on the server. */
    private fun createGroup(host: LobbyProto.EnumResponse, name: String): LobbyProto.GroupPB =
        LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=" + URLEncoder.encode(name, "UTF-8"))).group

    private fun signIn(who: LobbyProto.EnumResponse) {
        // an earlier test left its user signed in: the app signs one account out before another signs in
        // (that also ends the account's caches, e.g. the throttle of the group list fetch)
        if (LoginUtil.hasApiToken()) LoginUtil.logout().also { TestBackend.idle(1) }
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
    }

    private fun openMainAs(who: LobbyProto.EnumResponse): MainActivity {
        signIn(who)
        // what the splash does for a signed-in user: it fetches the chats and groups
        LoginUtil.doSthSuccessLogin(2)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
    }

    private fun MainActivity.showsOnMain(): Fragment? = TestBackend.shownIn(this, R.id.navHostForMain)

    /** Bob invites Ann to his group with a message of [type]; then Ann opens the app, which fetches her chats as the splash does. */
    private fun invitationFromBob(type: LobbyProto.MessageType): Triple<MainActivity, String, LobbyProto.GroupPB> {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val group = createGroup(bob, "Book club")
        val id = sendAsOtherUser(bob, ann.user.uid, "join us", type, group)
        val activity = openMainAs(ann)
        assertTrue("the invitation reached Ann", TestBackend.idleUntil { runBlocking { createChatRepository().getItemByMsgIdClient(id) } != null })
        return Triple(activity, id, group)
    }

    @Test
    fun groupInvitationOpensTheAcceptPage() {
        val (activity, id, group) = invitationFromBob(LobbyProto.MessageType.MESSAGE_TYPE_INVITE_GROUP_USER)
        // what the invitation's row in the chat does when tapped
        ChatModule.service.launchGroupAccept(activity, id)
        val name = { (activity.showsOnMain() as? GroupInvitingAcceptFragment)?.view?.findViewById<TextView>(R.id.viewGroupName)?.text?.toString() }
        assertTrue(TestBackend.idleUntil { name() == group.name })
        assertTrue(activity.showsOnMain()!!.isResumed)
        assertTrue(activity.showsOnMain()!!.requireView().findViewById<View>(R.id.viewApplyBtn).isShown)
    }

    @Test
    fun groupApprovalInvitationOpensTheApplyPage() {
        val (activity, id, group) = invitationFromBob(LobbyProto.MessageType.MESSAGE_TYPE_INVITATION_APPROVAL)
        ChatModule.service.launchGroupInvitingApplyToJoin(activity, id, group.groupId)
        val name = { (activity.showsOnMain() as? GroupInvitingApplyToJoinFragment)?.view?.findViewById<TextView>(R.id.viewGroupName)?.text?.toString() }
        assertTrue(TestBackend.idleUntil { name() == group.name })
        assertTrue(activity.showsOnMain()!!.isResumed)
    }

    @Test
    fun groupChatHeaderOpensTheRoomListWhenSeveralRoomsAreLive() {
        val bob = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val ann = TestBackend.signUp("Ann")
        val group = createGroup(bob, "Board games")
        for (member in listOf(cid, ann)) call(member, "POST", "group/JoinGroup", "group_id=" + group.groupId)
        for (host in listOf(bob, cid)) call(host, "GET", "room/Create", "game_id=3&group_id=" + group.groupId)
        val activity = openMainAs(ann)
        assertTrue(TestBackend.idleUntil { GroupModule.service.getGroupInCacheById(group.groupId) != null })
        // the group's row in a chat list or profile opens its chat
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
        TestBackend.idle(2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the header has fetched the group's live rooms
        assertTrue(TestBackend.idleUntil { activity.findViewById<View>(R.id.viewGroupHeaderRoomInfo)?.visibility == View.VISIBLE })
        activity.findViewById<View>(R.id.viewGroupHeaderJoin).performClick()
        assertTrue(TestBackend.idleUntil { activity.showsOnMain() is GroupRoomListFragment })
        val list = activity.showsOnMain() as GroupRoomListFragment
        assertTrue(TestBackend.idleUntil { list.isResumed && list.groupRoomsAdapter.itemCount == 3 })
        assertEquals(group.name, list.requireView().findViewById<TextView>(R.id.viewOwnerNameGroup).text.toString())
    }

    @Test
    fun groupSettingsOpenTheGroupInfoForItsHost() {
        val bob = TestBackend.signUp("Bob")
        val group = createGroup(bob, "Chess nights")
        val activity = openMainAs(bob)
        assertTrue(TestBackend.idleUntil { GroupModule.service.isGroupOwner(group.groupId, bob.user.uid) })
        GroupModule.service.launchGroupSettingFragment(GroupModule.service.getGroupInCacheById(group.groupId)!!)
        TestBackend.idle(2)
        val settings = activity.showsOnMain() as GroupSettingFragment
        val infoRow = { settings.view?.findViewById<View>(R.id.viewGroupInfoRoot) }
        val rows = settings.requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView)
        assertTrue(TestBackend.idleUntil {
            // the list has no height of its own here: give it the screen's to lay out its rows
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            infoRow() != null
        })
        infoRow()!!.performClick()
        TestBackend.idle(2)
        val info = activity.showsOnMain()
        assertTrue(info is GroupInfoFragment && info.isResumed)
        assertEquals("Chess nights", info!!.requireView().findViewById<TextView>(R.id.groupNameTv).text.toString())
    }

}
