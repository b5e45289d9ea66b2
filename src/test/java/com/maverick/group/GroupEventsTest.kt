package com.maverick.group

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import com.maverick.base.entity.GroupSettingAdminSettings
import com.maverick.base.entity.GroupSettingDeleteOrLeave
import com.maverick.base.entity.GroupSettingHeader
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.group.fragment.GroupInfoFragment
import com.maverick.group.fragment.GroupSettingFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** What a group member's app shows when the server tells it of a change another member made to the group. */
@RunWith(RobolectricTestRunner::class)
class GroupEventsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    @After
    fun signOut() {
        LoginUtil.logout()
        TestBackend.idle(1)
    }

    /** Bob's group with Cid as a member. */
    private fun bobsGroupWithCid(): Triple<LobbyProto.EnumResponse, LobbyProto.EnumResponse, LobbyProto.GroupPB> {
        val bob = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val group = LobbyProto.EnumResponse.parseFrom(call(bob, "POST", "group/CreateGroup", "name=Chess+nights")).group
        call(cid, "POST", "group/JoinGroup", "group_id=" + group.groupId)
        return Triple(bob, cid, group)
    }

    /** [me] opens the app as the splash does for a signed-in user, connected to the broker, with [group] fetched. */
    private fun openMainAs(me: LobbyProto.EnumResponse, group: LobbyProto.GroupPB): MainActivity {
        val activity = TestScreens.openMainAs(me)
        assertTrue(TestBackend.idleUntil { GroupModule.service.getGroupInCacheById(group.groupId) != null })
        return activity
    }

    /** The group's settings, opened from the group, once they list the member's own rows (leave, and admin settings for admins). */
    private fun openSettings(activity: MainActivity, group: LobbyProto.GroupPB): GroupSettingFragment {
        GroupModule.service.launchGroupSettingFragment(GroupModule.service.getGroupInCacheById(group.groupId)!!)
        TestBackend.idle(2)
        val settings = TestBackend.shownIn(activity, R.id.navHostForMain) as GroupSettingFragment
        assertTrue(TestBackend.idleUntil { settings.items.any { it is GroupSettingDeleteOrLeave } })
        return settings
    }

    private fun GroupSettingFragment.offersAdminSettings() = items.any { it is GroupSettingAdminSettings }

    @Test
    fun promotedByTheHostMySettingsOfferTheAdminSettings() {
        val (bob, cid, group) = bobsGroupWithCid()
        val settings = openSettings(openMainAs(cid, group), group)
        assertFalse(settings.offersAdminSettings())
        // Bob makes Cid a manager on his phone
        call(bob, "POST", "group/PromoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        assertTrue(TestBackend.idleUntil { settings.offersAdminSettings() })
    }

    @Test
    fun demotedByTheHostMySettingsNoLongerOfferTheAdminSettings() {
        val (bob, cid, group) = bobsGroupWithCid()
        call(bob, "POST", "group/PromoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        val settings = openSettings(openMainAs(cid, group), group)
        assertTrue(TestBackend.idleUntil { settings.offersAdminSettings() })
        // Bob makes Cid a plain member again on his phone
        call(bob, "POST", "group/DemoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        assertTrue(TestBackend.idleUntil { !settings.offersAdminSettings() })
    }

    @Test
    fun theHostDeletingTheGroupClosesItsOpenChat() {
        val (bob, cid, group) = bobsGroupWithCid()
        val activity = openMainAs(cid, group)
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)))
        TestBackend.idle(2)
        val chat = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(chat is ChatRoomFragment && chat.isResumed)
        // Bob deletes the group on his phone
        call(bob, "POST", "group/DelGroup", "group_id=${group.groupId}")
        assertTrue(TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForMain) !is ChatRoomFragment })
        assertTrue(GroupModule.service.getGroupInCacheById(group.groupId) == null)
    }

    @Test
    fun theHostRenamingTheGroupRenamesItOnMyOpenGroupInfo() {
        val (bob, cid, group) = bobsGroupWithCid()
        // the group info opens from the settings for the group's admins: Cid is a manager
        call(bob, "POST", "group/PromoteGroupManager", "group_id=${group.groupId}&user_ids=${cid.user.uid}")
        val activity = openMainAs(cid, group)
        val settings = openSettings(activity, group)
        assertTrue(TestBackend.idleUntil { settings.offersAdminSettings() })
        // the settings header opens the group info (the header row built as the settings list builds it)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.groupSettingMemberRecyclerView)
        val header = list.adapter!!.let { a ->
            val position = settings.items.indexOfFirst { it is GroupSettingHeader }
            a.createViewHolder(list, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView
        }
        header.findViewById<View>(R.id.viewGroupInfoRoot).performClick()
        TestBackend.idle(2)
        val info = TestBackend.shownIn(activity, R.id.navHostForMain) as GroupInfoFragment
        val name = info.requireView().findViewById<TextView>(R.id.groupNameTv)
        assertEquals("Chess nights", name.text.toString())
        // Bob renames the group on his phone
        call(bob, "POST", "group/UpdateGroup", "group_id=${group.groupId}&name=Go+nights")
        assertTrue(TestBackend.idleUntil { name.text.toString() == "Go nights" })
    }
}
