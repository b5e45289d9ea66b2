package com.maverick.invite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.group.popup.GroupPopupPartyAdapter
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.chat.data.AddToGroupItem
import com.maverick.common.group.data.GroupWithState
import com.maverick.common.share.adapter.InGroupsState
import com.maverick.common.share.adapter.UnselectedState
import com.maverick.invite.fragment.GroupPopupPartyDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/**
 * The add-to-group row of a direct chat: the group sheet it opens, the new group made there with the friend, and the
 * invite into one of my pop-up party groups.
 */
@RunWith(RobolectricTestRunner::class)
class GroupPopupPartyTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * The row at [position] of the list in [root] that shows [adapter], scrolled to and laid out on a phone-sized screen
     * (the stand-in layouts leave the list no height of its own, and each row fills it).
     */
    private fun shownRow(root: View, adapter: RecyclerView.Adapter<*>, position: Int): View {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val list = all(root).filterIsInstance<RecyclerView>().single { it.adapter === adapter }
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The group sheet opened from the add-to-group row of my chat with [friend], and that chat. */
    private fun groupSheetFromChatWith(activity: MainActivity, friend: LobbyProto.EnumResponse): Pair<ChatRoomFragment, GroupPopupPartyDialogFragment> {
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, friend.user.uid)))
        TestBackend.idle(2)
        val room = TestBackend.shownIn(activity, R.id.navHostForMain) as ChatRoomFragment
        val adapter = room.listViewController.getChatAdapter()
        assertTrue(TestBackend.idleUntil { adapter.messageList.any { it is AddToGroupItem } })
        shownRow(room.requireView(), adapter, adapter.messageList.indexOfFirst { it is AddToGroupItem })
            .findViewById<View>(R.id.viewAddToGroup).performClick()
        TestBackend.idle(1)
        val sheet = activity.supportFragmentManager.findFragmentByTag(GroupPopupPartyDialogFragment.TAG) as GroupPopupPartyDialogFragment
        assertTrue(sheet.isResumed && sheet.dialog!!.isShowing)
        assertTrue(TestBackend.idleUntil { sheet.groupPopupPartyAdapter.itemCount > 0 })
        return room to sheet
    }

    @Test
    fun newGroupFromTheDirectChatSheetTakesInTheFriendAndOpensTheGroupChat() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        val activity = TestScreens.openMainAs(ann)
        // her chat with Bob, and in it the row to take him into a group
        val (room, sheet) = groupSheetFromChatWith(activity, bob)
        // the sheet's row to start a new group
        val groups = sheet.groupPopupPartyAdapter
        val newGroup = (0 until groups.itemCount).first { groups.getItemViewType(it) == GroupPopupPartyAdapter.TYPE_CREATE_GROUP }
        shownRow(sheet.dialog!!.window!!.decorView, groups, newGroup).findViewById<View>(R.id.viewRoot).performClick()
        // a new group with Ann and Bob on the server, whose chat opens
        fun shared() = LobbyProto.GroupList.parseFrom(call(ann, "GET", "group/MutualGroupList", "user_id=${bob.user.uid}")).groupsList
        fun shownGroup() = (TestBackend.shownIn(activity, R.id.navHostForMain) as? ChatRoomFragment)?.takeIf { it !== room && it.isResumed }
            ?.viewModel?.chatIdInfo?.chatId
        assertTrue(TestBackend.idleUntil { shared().size == 1 && shownGroup() != null })
        assertEquals(ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, shared().single().groupId), shownGroup())
        assertTrue("the sheet has closed", !sheet.isAdded)
    }

    @Test
    fun inviteOnMyPopupPartyGroupInTheDirectChatSheetAddsTheFriendThere() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        // Ann's pop-up party group, made as the app's pop-up party create makes one (privacy 1, the venue it started from)
        val party = LobbyProto.EnumResponse.parseFrom(call(ann, "POST", "group/CreateGroup", "privacy=1&venue=chatlist")).group
        val activity = TestScreens.openMainAs(ann)
        assertTrue(TestBackend.idleUntil { GroupModule.service.fetchMyEnablePopupPartyGroup().any { it.groupId == party.groupId } })
        val (room, sheet) = groupSheetFromChatWith(activity, bob)
        // the sheet lists her group, open to invite Bob
        val groups = sheet.groupPopupPartyAdapter
        fun partyRow(): Int = (0 until groups.itemCount).single { (groups.getItem(it) as? GroupWithState)?.group?.groupId == party.groupId }
        assertTrue((groups.getItem(partyRow()) as GroupWithState).state is UnselectedState)
        shownRow(sheet.dialog!!.window!!.decorView, groups, partyRow()).findViewById<View>(R.id.viewPopupPartyGroupInvite).performClick()
        // Bob is in the group on the server, and the sheet, still open over the chat, marks it as one they share
        fun shared() = LobbyProto.GroupList.parseFrom(call(ann, "GET", "group/MutualGroupList", "user_id=${bob.user.uid}")).groupsList
        assertTrue(TestBackend.idleUntil { shared().any { it.groupId == party.groupId } && (groups.getItem(partyRow()) as GroupWithState).state is InGroupsState })
        val row = shownRow(sheet.dialog!!.window!!.decorView, groups, partyRow())
        assertEquals(View.GONE, row.findViewById<View>(R.id.viewPopupPartyGroupInvite).visibility)
        val state = row.findViewById<TextView>(R.id.textPopupPartyGroupState)
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals(activity.getString(R.string.groups_invite_in_groups), state.text.toString())
        assertTrue(sheet.isResumed && sheet.dialog!!.isShowing)
        assertTrue(room.isResumed)
    }
}
